/*
 * Keeps values in one private SharedPreferences file under their own types. put picks putInt,
 * putBoolean or putString from the value's runtime class, and get picks the matching getter from
 * the class of the default. String lists are stored as Gson JSON text under one key and parsed
 * back into an ArrayList. Every write goes through apply, so it is visible in memory at once and
 * reaches disk asynchronously.
 */
package com.torbetro.ujob.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存取，每个值按自己的类型保存（String / Integer / Boolean）
 */
public class SPUtils {
    /**
     * Every method opens this same name in private mode, so all keys share one namespace.
     */
    private static final String FILE_NAME = "ujob_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null 保存为 ""
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null) {
            editor.putString(key, "");
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Any other type, such as a Long, is stored as its toString text, so reading it back
            // takes a String default in get.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取，没有时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }
        // A null default, or a default of another type, never touches the file and is returned as
        // it is.
        return defaultObject;
    }

    /**
     * 没有时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * 列表按顺序存为 JSON 数组
     */
    public static void putList(Context context, String key, List<String> list) {
        getSp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * 没有时返回空列表；返回的列表可修改
     */
    public static List<String> getList(Context context, String key) {
        String json = getSp(context).getString(key, "");
        // For a missing key the JSON is an empty string, which Gson parses to null, so the line
        // below turns that into a new empty list.
        List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }
}
