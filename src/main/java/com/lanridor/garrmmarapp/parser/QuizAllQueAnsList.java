/*
 * Holds a question and its is_right value, which here is kept as a string.
 */
package com.lanridor.garrmmarapp.parser;

import java.io.Serializable;

public class QuizAllQueAnsList implements Serializable {

    public String is_right;

    public String question;
}
