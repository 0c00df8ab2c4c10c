/*
 * Holds a video link and its thumbnail, both as plain strings.
 */
package com.lanridor.garrmmarapp.model;

public class ImageSliderObject {
    public String VideoUrl;
    public String Thumbnail;

}
