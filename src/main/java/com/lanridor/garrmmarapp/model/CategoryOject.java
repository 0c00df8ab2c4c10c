/*
 * Holds one category record: id, name and status, all as strings.
 */
package com.lanridor.garrmmarapp.model;

public class CategoryOject {
    public String cat_id;
    public String cat_name;
    public String status;
}
