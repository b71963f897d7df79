/*
 * Robolectric tests that pin three helpers which startup routing and identity switching rely on.
 * One checks SPUtils storage: each value type must come back as stored, and null or never-written
 * keys give empty strings. One checks AppUtils.filterNull on nested JSON. One checks DateUitl: a
 * round trip from date to seconds to date string, then whole-year age from that string. Every test
 * uses the Robolectric application context.
 */
package com.torbetro.ujob.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** 启动分流、切换身份所依赖的规则：SP 值的类型、空值过滤、日期与年龄 */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void spKeepsIntegerAndBooleanAndTakesNull() {
        SPUtils.put(app, "has_bind_company", 2);
        SPUtils.put(app, "isFirstStart", true);
        // Storing null is expected to save an empty string, so the read below returns "" and not
        // its default "x".
        SPUtils.put(app, "company_name", null);
        // The value must come back boxed as an Integer; a Long or String would make this cast
        // throw ClassCastException.
        assertEquals(2, (int) (Integer) SPUtils.get(app, "has_bind_company", 0));
        assertEquals(true, SPUtils.get(app, "isFirstStart", false));
        assertEquals("", SPUtils.get(app, "company_name", "x"));
        // A key this test never writes must still give "" from getString, not null.
        assertEquals("", SPUtils.getString(app, "token"));
    }

    @Test
    public void filterNullBlanksNullsAndKeepsKeys() throws Exception {
        JSONObject json = AppUtils.filterNull(new JSONObject(
                "{\"code\":200,\"data\":{\"member\":{\"token\":\"t\",\"birthday\":null,\"list\":[{\"name\":null}]}}}"));
        JSONObject member = json.getJSONObject("data").getJSONObject("member");
        // Null fields must become "" at every depth, including inside objects held in arrays.
        assertEquals("", member.getString("birthday"));
        assertEquals("", member.getJSONArray("list").getJSONObject(0).getString("name"));
        // Values that are not null, text and numbers alike, must pass through unchanged.
        assertEquals("t", member.getString("token"));
        assertEquals(200, json.getInt("code"));
    }

    @Test
    public void birthdayTimestampGivesWholeYears() {
        // Birth date is 20 years ago plus one day, so the 20th birthday falls tomorrow.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -20);
        birth.add(Calendar.DAY_OF_MONTH, 1);
        long seconds = DateUitl.dateToTimestamp(birth.getTime());
        String day = DateUitl.timestampToDateStr(seconds);
        // The seconds-to-string path must give the same text as getTime on the same date, so the
        // two formats agree.
        assertEquals(DateUitl.getTime(birth.getTime()), day);
        // 明天才满 20 岁
        assertEquals(19, DateUitl.getAgeFromBirthTime(day));
        // Moving back one day puts the birthday on today, which must count as a full 20 years.
        birth.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(20, DateUitl.getAgeFromBirthTime(DateUitl.timestampToDateStr(DateUitl.dateToTimestamp(birth.getTime()))));
        // Timestamp 0 is the epoch, more than 50 years back, so any working age calculation gives
        // over 50.
        assertTrue(DateUitl.getAgeFromBirthTime(DateUitl.timestampToDateStr(0)) > 50);
    }
}
