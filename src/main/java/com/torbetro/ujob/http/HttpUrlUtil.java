package com.torbetro.ujob.http;

public class HttpUrlUtil {
    /**
     * Copied into Api.myUrl when Api loads. Later changes here are not seen.
     */
    public static String APP_BASE_URL = "https://api.example";
}
