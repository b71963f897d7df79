/*
 * Keeps the first three characters and everything after the seventh, with four asterisks between
 * them.
 */
package com.torbetro.ujob.utils;

public class TextUtil {

    /**
     * 隐藏手机号中间四位：13800001234 -> 138****1234，不足 11 位原样返回
     */
    public static String hidePhoneNum(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
