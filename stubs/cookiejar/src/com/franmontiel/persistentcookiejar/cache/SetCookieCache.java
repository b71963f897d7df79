// 替身：PersistentCookieJar 的 SetCookieCache：内存里的 cookie 集合，同名同域同路径的新 cookie 顶替旧的。
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {
    /**
     * Cookies keep the order they were first added, and a replacement takes the old one's slot,
     * while the library's HashSet keeps no set order.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /** cookie 的身份：名称、域、路径、是否安全、是否仅本主机 */
    public static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path()
                + "|" + cookie.name() + (cookie.hostOnly() ? "|hostOnly" : "");
    }

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(key(cookie), cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
