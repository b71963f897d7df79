/*
 * Checks HttpResultCode against hand-built Retrofit responses under Robolectric. A success
 * response with a body and a context reports success and shows no toast. Each failure case reports
 * false, and the NO_NETWORK and 500 cases must leave their message as the latest toast.
 * ShadowToast records the latest toast, so each check reads it right after the call.
 */
package com.torbetro.ujob.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpResultCodeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ResponseBody body() {
        return ResponseBody.create(MediaType.parse("application/json"), "{}");
    }

    @Test
    public void onlyA200WithABodyPasses() {
        assertTrue(new HttpResultCode(context, Response.success(body())).isSuccess());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresToastTheirReason() {
        assertFalse(new HttpResultCode(context, Response.error(HttpResultCode.NO_NETWORK, body())).isSuccess());
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
        assertFalse(new HttpResultCode(context, Response.error(500, body())).isSuccess());
        assertEquals("服务器响应异常", ShadowToast.getTextOfLatestToast());
        // The reset keeps the next check from passing on the text left by the 500 case, since both
        // expect the same message.
        ShadowToast.reset();
        assertFalse(new HttpResultCode(context, Response.success(null)).isSuccess());
        assertEquals("服务器响应异常", ShadowToast.getTextOfLatestToast());
        assertFalse(new HttpResultCode(null, Response.success(body())).isSuccess());
        assertFalse(new HttpResultCode(context, null).isSuccess());
    }
}
