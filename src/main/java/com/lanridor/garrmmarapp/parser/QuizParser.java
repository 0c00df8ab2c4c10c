/*
 * Gson fills these fields from the responsecode, responsemessage and fetch_data keys, and each
 * fetch_data item becomes a question with four answers.
 */
package com.lanridor.garrmmarapp.parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuizParser implements Serializable {

    @SerializedName("responsecode")
    public String responsecode;
    @SerializedName("responsemessage")
    public String responsemessage;

    @SerializedName("fetch_data")
    public List<QuestionParserList> fetch_data;
}
