/*
 * Hands out the ApiInterface service built by the shared HttpClient for myUrl.
 */
package com.torbetro.ujob.http;

public class Api {
    static String myUrl = HttpUrlUtil.APP_BASE_URL;

    public static ApiInterface getDefault() {
        return HttpClient.getIns(myUrl).createService(ApiInterface.class);
    }
}
