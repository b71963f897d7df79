/*
 * Keeps the IM token and auto-login flag in one shared instance, which getInstance creates on its
 * first call. The values live only in memory and are lost when the process ends.
 */
package com.torbetro.ujob.Imlogin;

/**
 * IM 登录信息（只在内存中）
 */
public class UserInfo {
    private static UserInfo instance;
    private String token;
    private boolean autoLogin;

    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
