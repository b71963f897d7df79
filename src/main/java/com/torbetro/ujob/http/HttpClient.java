/*
 * Builds one Retrofit instance on the first getIns call. Its OkHttp client has 30-second timeouts,
 * a 100 * 1024 * 1024 = 104,857,600-byte disk cache and cookies persisted through
 * SharedPreferences. It also has one interceptor for offline caching. Retrofit gets RxJava call
 * adapters and a Gson converter that writes nulls and skips final, transient and static fields.
 * createService turns an interface such as ApiInterface into a client, and every service shares
 * this client, cache and cookie jar.
 */
package com.torbetro.ujob.http;

import com.torbetro.ujob.MainApp;
import com.torbetro.ujob.utils.NetUtil;
import com.torbetro.ujob.utils.SDCardUtils;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    private static HttpClient mInstance;
    private Retrofit singleton;
    /**
     * Creates the instance only while mInstance is null, so getIns(a) followed by getIns(b) still
     * returns a client bound to a.
     */
    public static HttpClient getIns(String url){
        if (mInstance==null){
            mInstance = new HttpClient(url);
        }
        return mInstance;
    }

    /**用来存放COOKIES**/
    public static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    /**HttpClient初始化**/
    private HttpClient(String url){
        //获取cache路径
        File cacheFile = SDCardUtils.getCacheFile(MainApp.getContext());
        // 创建cache对象
        Cache cache = new Cache(cacheFile, 100 * 1024 * 1024);
        //定义一个cookiejar对象来设置cookie
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MainApp.getContext()));
        //定义okhttp对象
        OkHttpClient client = new OkHttpClient.Builder()

                .readTimeout(30, TimeUnit.SECONDS) //读超时
                .connectTimeout(30, TimeUnit.SECONDS) //连接超时
                .writeTimeout(30, TimeUnit.SECONDS) //写超时
                //假如有网络  还是使用网络上的数据
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                //使用缓存拦截器
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                //添加持久化Cookie
                .cookieJar(cookieJar)
                //设置缓存
                .cache(cache)
                .build();
        //定义retrofit
        singleton = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .serializeNulls().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .create()))
                //注入客户端
                .client(client)
                .build();

    }
    /**
     * Registered as both application and network interceptor, so it wraps the whole call and again
     * the real network exchange, whose rewritten headers the cache stores.
     */
    static Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            //没有网络时强制使用缓存
            if(!NetUtil.checkNet(MainApp.getContext())){
                // FORCE_CACHE makes OkHttp answer from the cache regardless of age; with nothing
                // cached OkHttp returns a 504 response instead of using the network.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            Response originalResponse = chain.proceed(request);
            if (NetUtil.checkNet(MainApp.getContext())) {
                String cacheControl = "Cache-Control:public,max-age=0";
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // 60 * 60 * 24 * 28 = 2,419,200 seconds, written as max-stale on responses
                // produced while offline.
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };


    public <T> T createService(Class<T> service){
        return singleton.create(service);
    }
}
