/*
 * Holds one lesson's details, including image, document, video and audio fields, all as strings.
 */
package com.lanridor.garrmmarapp.model;

public class LessiondetailsObject {
    public String less_id;
    public String less_name;
    public String description;
    public String image;
    public String document;
    public String video;
    public String audio;
    public String status;

}
