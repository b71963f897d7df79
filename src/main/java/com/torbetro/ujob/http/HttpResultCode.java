/*
 * Checks a Retrofit response, returning true only for a non-null context and response with code
 * 200 and a non-null body; otherwise false, with a long Toast unless either input is null.
 */
package com.torbetro.ujob.http;

import android.content.Context;
import android.widget.Toast;

import retrofit2.Response;

public class HttpResultCode {
    private Context mContent;
    public HttpResultCode(Context mContent, Response response){
        this.response = response;
        this.mContent = mContent;
    }
    /**没有网络**/
    public final static int NO_NETWORK = 460;

    private Response response;

    public boolean isSuccess() {
        if (mContent==null){
            return false;
        }
        if (response==null){
            return false;
        }
        // 460 is tested before the general non-200 test so it gets its own message; a 404 gets the
        // server-error Toast.
        if (response!=null&&response.code() ==NO_NETWORK){
            Toast.makeText(mContent,"没有网络",Toast.LENGTH_LONG).show();
            return false;
        }else if (response!=null&&response.code()!=200){
            Toast.makeText(mContent,"服务器响应异常",Toast.LENGTH_LONG).show();
            return false;
        }else if (response!=null&&response.body()==null){
            Toast.makeText(mContent,"服务器响应异常",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
