/*
 * Holds the user id and OTP code, both as strings, for a login.
 */
package com.lanridor.garrmmarapp.model;

public class LoginUserObject {
    public String u_id;
    public String otp_code;
}
