/*
 * Sets up the application object. onCreate stores itself in a static field for getInstance and
 * getContext, then tracks live activities through lifecycle callbacks. Last, it requests the
 * position categories once and caches the raw reply under the "position_type" preference key. The
 * request is asynchronous, so onCreate returns before the cache is written, and readers may find
 * the value missing or stale on a first launch.
 */
package com.torbetro.ujob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainApp extends Application {
    private static MainApp instance;
    //未销毁的界面，AppUtils.isExistMainActivity 用它判断某个界面是否还在
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first in onCreate; getInstance and getContext return null until it has run.
        instance = this;
        // Only the created and destroyed events change the list, so it holds every activity
        // between those two events, stopped back-stack activities included.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // This runs after the callbacks are registered; it uses this object only as the context
        // for the HTTP check and the preference write.
        get_position_type();
    }

    /**
     * 启动时缓存职位类别，注册、登录后的各条路线都在其后（ExpectPostActivity、PublishPositionActivity读取position_type）
     */
    private void get_position_type() {
        Api.getDefault().get_position_type().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (new HttpResultCode(MainApp.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        // The whole raw body is stored, not a parsed object, and only for code
                        // 200; any other reply leaves the earlier cached value in place.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                            SPUtils.put(MainApp.this, "position_type", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged, so any categories cached earlier stay in use.
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static List<Activity> getActivities() {
        return activities;
    }
}
