/*
 * Holds a lesson entry that points by id to a standard and a category.
 */
package com.lanridor.garrmmarapp.model;

public class LessonObject {
    public String less_id;

    public String std_id;
    public String cat_id;
    public String media_title;
    public String less_name;
}
