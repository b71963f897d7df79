// 替身：PersistentCookieJar 的 SharedPrefsCookiePersistor：把 cookie 用应用自己的
// SerializableOkHttpCookies 序列化成 Base64，存进 SharedPreferences。
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.torbetro.ujob.http.SerializableOkHttpCookies;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : sharedPreferences.getAll().values()) {
            try {
                // Entries are Base64 of the app's SerializableOkHttpCookies, whereas the library's
                // persistor stores hex of its own SerializableCookie.
                byte[] bytes = Base64.decode((String) value, Base64.NO_WRAP);
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
                cookies.add(((SerializableOkHttpCookies) in.readObject()).getCookies());
            } catch (IOException | ClassNotFoundException e) {
                // 读不出的条目跳过
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(new SerializableOkHttpCookies(cookie));
                out.close();
                // Unlike the library's persistor key, which leaves out hostOnly, this key keeps a
                // host-only cookie and a domain cookie of one name apart.
                editor.putString(SetCookieCache.key(cookie), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                // 写不出的条目跳过
            }
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.key(cookie));
        }
        editor.apply();
    }
}
