package com.megvii.facedetect;

/**
 * 用来存储Face++ apiKey 和 apiSecret的类
 */
public class ApiKeys {

    // Face++ 开发者key
    public static String apiKey = "YOUR_API_KEY";
    /**
     * Both values are sent as api_key and api_secret when the local license check fails.
     */
    public static String apiSecret = "YOUR_API_SECRET";

}
