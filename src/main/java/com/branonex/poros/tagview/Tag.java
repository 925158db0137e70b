package com.branonex.poros.tagview;

/** One chip of a TagView: its text and how it is drawn. */
public class Tag {
    public String text;
    public int tagTextColor = 0xffffffff;
    public float tagTextSize = 14f;
    public int layoutColor = 0xff00bfff;
    public int layoutColorPress = 0x88363636;
    public boolean isDeletable;
    public int deleteIndicatorColor = 0xffffffff;
    public float radius = 100f;
    public float layoutBorderSize;
    public int layoutBorderColor = 0xffffffff;

    public Tag(String text) {
        this.text = text;
    }
}
