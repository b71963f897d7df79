/*
 * Reads the API base URL from system property ujob.api.url, with a fixed fallback.
 */
package com.torbetro.ujob.http;

public class HttpUrlUtil {
    public static String APP_BASE_URL = System.getProperty("ujob.api.url", "https://api.example");
}
