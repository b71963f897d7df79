/*
 * Reads a text file from assets as UTF-8 into one string; the reader is closed by
 * try-with-resources. If reading fails, the error is printed and the text read so far, possibly
 * "", is returned.
 */
package com.torbetro.ujob.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 目录下的 json 文件
 */
public class GetJsonDataUtil {

    /**
     * 读取失败返回 ""
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so lines are joined with no separator; this is
                // harmless for JSON.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
