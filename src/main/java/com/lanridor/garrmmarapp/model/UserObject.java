/*
 * Holds user fields as strings, plus an int user id that defaults to zero.
 */
package com.lanridor.garrmmarapp.model;

public class UserObject {

    public String firstname;
    public String lastname;
    public String address;
    public String email;
    public String mobile;
    public String password;
    public String confirmpassword;
    public int userid;
}
