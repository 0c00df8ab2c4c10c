package com.lanridor.garrmmarapp.Utils;

/**
 * The web API's address and endpoint names. URL and ImagePath are settings: they point at this
 * machine, where the web API stand-in (stubs/webapi) listens, and tests change them.
 */
public class WebUtils {
    public static String URL = "http://127.0.0.1:8080/api/";
    public static String ImagePath = "http://127.0.0.1:8080/media/";
    public static final String token = "pupil-app-2019";

    public static final String Login = "Login";
    public static final String Registration = "Registration";
    public static final String ForgetPassword = "ForgetPassword";
    public static final String FetchProfile = "FetchProfile";
    public static final String UpdateProfile = "UpdateProfile";
    public static final String Slider = "Slider";
    public static final String Standard = "Standard";
    public static final String Category = "Category";
    public static final String Lesson = "Lesson";
    public static final String GetLession = "GetLession";
    public static final String FetchQuizDetails = "FetchQuizDetails";
    public static final String FetchQuiz = "FetchQuiz";
    public static final String FetchQuizAnswers = "FetchQuizAnswers";
}
