package com.torbetro.ujob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torbetro.ujob.server.ApiServer;

import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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
}
