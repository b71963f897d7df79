/*
 * Static helpers used around the app: classifying and cleaning JSON from the server, looking up
 * values in record lists shaped like {"RECORDS":{"RECORD":[...]}}, checking MainApp's activity
 * list, MD5 hex, the app's version name, and an update check that reports by toast. The parsing
 * helpers catch JSONException, print it and return a fallback (ERROR, "", or a list built so far)
 * instead of throwing, so callers must read those values as "not found". getPackageInfo is the
 * exception: it throws an unchecked exception.
 */
package com.torbetro.ujob.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.torbetro.ujob.MainApp;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUtils {

    public enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
    }

    /**
     * 是否是 JSON 对象（数组、空串、普通文字都不是）
     */
    public static boolean isJsonObject(String content) {
        return getJSONType(content) == JSON_TYPE.JSON_TYPE_OBJECT;
    }

    /**
     * Only the first JSON value is read, so text that starts with a full object counts as an
     * object. Strings, numbers, booleans and null parse without error but still fall through to
     * ERROR. For example "[1]" gives ARRAY and "{}" gives OBJECT.
     */
    public static JSON_TYPE getJSONType(String str) {
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        try {
            Object json = new org.json.JSONTokener(str).nextValue();
            if (json instanceof JSONObject) {
                return JSON_TYPE.JSON_TYPE_OBJECT;
            } else if (json instanceof JSONArray) {
                return JSON_TYPE.JSON_TYPE_ARRAY;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSON_TYPE.JSON_TYPE_ERROR;
    }

    /**
     * 把值为 null 的字段改为 ""（保留字段，包括嵌套的对象和数组里的对象）
     */
    public static JSONObject filterNull(JSONObject jsonObject) {
        // The keys are collected into a list first, so the loop walks a fixed set of keys while
        // values are replaced.
        Iterator<String> keys = jsonObject.keys();
        ArrayList<String> keyList = new ArrayList<>();
        while (keys.hasNext()) {
            keyList.add(keys.next());
        }
        try {
            for (String key : keyList) {
                Object value = jsonObject.get(key);
                // JSONObject.NULL is a single shared object, so an identity check finds JSON
                // nulls. Nested objects are cleaned in place by recursion, but in arrays only
                // object elements are cleaned. For example
                // {"a":null,"b":{"c":null},"d":[null,{"e":null}]} becomes
                // {"a":"","b":{"c":""},"d":[null,{"e":""}]}.
                if (value == JSONObject.NULL) {
                    jsonObject.put(key, "");
                } else if (value instanceof JSONObject) {
                    filterNull((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) instanceof JSONObject) {
                            filterNull(array.getJSONObject(i));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same object is changed in place and returned, so the call can wrap a constructor, as
        // callers do.
        return jsonObject;
    }

    //{"RECORDS":{"RECORD":[...]}} 中的列表
    private static JSONArray getRecords(String json) throws JSONException {
        // Throws JSONException if the text does not parse or if RECORDS or RECORD is missing or
        // has the wrong type; each caller catches it.
        return new JSONObject(json).getJSONObject("RECORDS").getJSONArray("RECORD");
    }

    /**
     * 按 id 查 title，查不到返回 ""
     */
    public static String getJosnStr(String json, String id) {
        return findValue(json, "id", id, "title");
    }

    /**
     * 按 cityid 查城市名，查不到返回 ""
     */
    public static String getCityJosnStr(String json, String cityId) {
        return findValue(json, "cityid", cityId, "city");
    }

    /**
     * Scans the records in order, and the first match wins. Values are compared as text through
     * optString, so a numeric id in the JSON such as {"cityid":5} matches "5". An empty or null id
     * returns "" without parsing, and a match without valueKey also gives "".
     */
    private static String findValue(String json, String idKey, String id, String valueKey) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            JSONArray array = getRecords(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject record = array.getJSONObject(i);
                if (id.equals(record.optString(idKey))) {
                    return record.optString(valueKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 每条记录一个 HashMap（id、title）
     */
    public static ArrayList<HashMap<String, String>> getJosnList(String json) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = getRecords(json);
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                // getString throws on a record without id or title. That stops the loop, and the
                // records added before it are still returned.
                map.put("id", array.getJSONObject(i).getString("id"));
                map.put("title", array.getJSONObject(i).getString("title"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 该界面是否还在（已创建、未关闭）
     */
    public static boolean isExistMainActivity(Context context, Class<?> activity) {
        for (Activity a : MainApp.getActivities()) {
            // isInstance also matches subclasses of the given class, and an activity that is
            // finishing counts as gone.
            if (activity.isInstance(a) && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5(String string) {
        try {
            // Hashes the UTF-8 bytes. Masking with 0xff gives 0 to 255, so %02x writes each byte
            // as exactly two hex digits, for example -1 as ff and 10 as 0a, which gives 32
            // characters for the 16 bytes.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                result.append(String.format("%02x", b & 0xff));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 or UTF-8 is not available on the device.
        return "";
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so callers need no try block for their own package.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 检查更新（type 1 = Android），把结果提示给用户
     */
    public static void checkVersion(final Context context) {
        // Sends type 1 and the installed versionCode. On code 200 the user sees "new version" with
        // version_name when data.is_update is 1 and "up to date" otherwise. Any other code shows
        // the server's msg, which can be empty. A response that HttpResultCode does not accept
        // ends without a toast from this method.
        Api.getDefault().version(1, getPackageInfo(context).versionCode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!new HttpResultCode(context, response).isSuccess()) {
                    return;
                }
                try {
                    String body = response.body().string();
                    if (!isJsonObject(body)) {
                        Toast.makeText(context, "返回格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("code") == 200 && data != null && data.optInt("is_update") == 1) {
                        Toast.makeText(context, "发现新版本 V" + data.optString("version_name"), Toast.LENGTH_LONG).show();
                    } else if (jsonObject.optInt("code") == 200) {
                        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when the request itself fails, for example when there is no network.
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
