package com.branonex.poros.bean;

/** A picture taken or picked on the phone; link is its local file path. */
public class FieldImage {
    private String link;

    public FieldImage(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
