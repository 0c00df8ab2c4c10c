/*
 * Gson fills these fields from the responsecode, responsemessage and fetch_data JSON keys, and
 * fetch_data becomes a list of question entries that have string is_right values.
 */
package com.lanridor.garrmmarapp.parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuizAllQueAnsParser implements Serializable {

    @SerializedName("responsecode")
    public String responsecode;
    @SerializedName("responsemessage")
    public String responsemessage;

    @SerializedName("fetch_data")
    public List<QuizAllQueAnsList> fetch_data;
}
