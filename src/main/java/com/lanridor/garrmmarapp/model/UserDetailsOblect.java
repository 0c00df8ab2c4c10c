/*
 * Holds a user's profile fields, birthdate and standard included, all as unchecked strings.
 */
package com.lanridor.garrmmarapp.model;

public class UserDetailsOblect {
    public String user_name;
    public String first_name;
    public String last_name;
    public String gender;
    public String mobile;
    public String birthdate;
    public String school;
    public String address;
    public String standard;
}
