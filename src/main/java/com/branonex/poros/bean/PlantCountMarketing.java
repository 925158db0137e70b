package com.branonex.poros.bean;

/** A plant with its marketing staff: present are the client visits of the day. */
public class PlantCountMarketing extends PlantCount {
}
