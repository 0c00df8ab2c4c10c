/*
 * Holds one standard record: id, name and status, all as strings.
 */
package com.lanridor.garrmmarapp.model;

public class StandardObject {
    public String std_id;
    public String std_name;
    public String status;
}
