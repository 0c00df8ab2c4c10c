/*
 * Holds a quiz's name and description with two int values; the class is Serializable.
 */
package com.lanridor.garrmmarapp.parser;

import java.io.Serializable;

public class FetchQuizParserList implements Serializable {
    public int PointsPerMarks;
    public int Question;
    public String QuizName;
    public String DetailDescription;
}
