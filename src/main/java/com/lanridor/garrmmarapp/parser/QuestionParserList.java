/*
 * Holds one quiz question with four answer strings and an int is_right value.
 */
package com.lanridor.garrmmarapp.parser;

import java.io.Serializable;

public class QuestionParserList implements Serializable {

    public int is_right;
    public String question;
    public String Answer1;
    public String Answer2;
    public String Answer3;
    public String Answer4;

}
