/*
 * Holds the code and msg fields common to replies; code is kept as a string, and msg is read
 * through getMessage.
 */
package com.torbetro.ujob.base;

/**
 * 接口返回的公共部分：{"code":200,"msg":"..."}
 */
public class BaseBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
