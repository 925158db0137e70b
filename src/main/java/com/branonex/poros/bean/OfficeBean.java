package com.branonex.poros.bean;

/** An office or client place; the tracking services only keep a list of these. */
public class OfficeBean {
    public static class Result {
    }
}
