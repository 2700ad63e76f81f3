/*
 * Holds the app's fixed server addresses and the share dialog's width fraction. The three URL
 * fields are public and not final, so they can be reassigned at run time; only WIDTH is a true
 * constant.
 */
package com.common;

public class Constant {
    /** The server every relative path ("apps/...") goes to: this machine. */
    public static String BASE_URL = "http://127.0.0.1:8080/";
    /** WeChat's profile service (sns/userinfo) for the WeChat sign-in. */
    public static String WEIXIN_URL = "https://api.weixin.qq.com/";
    /** QQ's profile service (user/get_simple_userinfo) for the QQ sign-in. */
    public static String QQ_URL = "https://graph.qq.com/";
    /** Share dialog width as a fraction of the display width. */
    public static final double WIDTH = 0.8;
}
