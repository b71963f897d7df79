package com.torbetro.ujob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbetro.ujob.ui.CompanyRegisterNewActivity;
import com.torbetro.ujob.ui.RegisterActivity;
import com.torbetro.ujob.utils.SPUtils;

import com.torbetro.ujob.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 测试公用：API 替身在本次运行里只启动一次，端口取自 ujob.api.url（pom 里设定，Api 加载前就有）。
 */
public final class Harness {
    public static final ApiServer SERVER = ApiServer.start(URI.create(System.getProperty("ujob.api.url")).getPort());
    private static final AtomicInteger phones = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));

    private Harness() {
    }

    /** 每个测试自己的账号：一个新手机号 */
    public static String newPhone() {
        return "139" + String.format("%08d", phones.incrementAndGet());
    }

    /** Retrofit 的回调在主线程上：一边空转主线程，一边等条件成立 */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 像用户一样点进输入框再打字（Robolectric 的 getCurrentFocus 要另外告诉它） */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** 求职者在注册界面用新手机号注册（验证码取自替身），SP 里留下 token 等；返回手机号 */
    public static String registerSeeker() {
        return register(RegisterActivity.class, "token");
    }

    /** 企业用户在企业注册界面注册，SP 里留下 companyToken 等；返回手机号 */
    public static String registerCompanyUser() {
        return register(CompanyRegisterNewActivity.class, "companyToken");
    }

    private static String register(Class<? extends Activity> screen, String tokenKey) {
        String phone = newPhone();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity activity = controller.get();
        type(activity, R.id.et_login_phone, phone);
        activity.findViewById(R.id.get_code).performClick();
        await(() -> SERVER.lastCode(phone) != null);
        type(activity, R.id.et_login_code, SERVER.lastCode(phone));
        activity.findViewById(R.id.register).performClick();
        await(() -> !String.valueOf(SPUtils.get(activity, tokenKey, "")).isEmpty());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return phone;
    }

    /** 直接向替身发一个表单请求（为测试备好别人的数据），返回整个应答 */
    public static JsonObject post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("ujob.api.url") + path).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
