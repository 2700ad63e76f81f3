package com.common;

public class Constant {
    /** The server every relative path ("apps/...") goes to: this machine. */
    public static String BASE_URL = "http://127.0.0.1:8080/";
    /** Share dialog width as a fraction of the display width. */
    public static final double WIDTH = 0.8;
}
