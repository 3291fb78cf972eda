/*
 * Has one getter and no setter, so image is set only from the response.
 */
package com.valrira.ptolympiad.bean;

/**
 * Where the server keeps an uploaded image.
 */
public class ImageUploadData {
    private String image;

    public String getImage() {
        return image;
    }
}
