package com.torbetro.ujob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torbetro.ujob.Harness;
import com.torbetro.ujob.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Test
    public void seekerAndCompanyUserRegisterWithTheSmsCode() {
        String phone = Harness.registerSeeker();
        assertEquals(phone, SPUtils.get(RuntimeEnvironment.getApplication(), "user_phone", ""));
        assertEquals("toc", SPUtils.get(RuntimeEnvironment.getApplication(), "identity", ""));
        Harness.registerCompanyUser();
        assertEquals("tob", SPUtils.get(RuntimeEnvironment.getApplication(), "identity", ""));
        assertFalse(String.valueOf(SPUtils.get(RuntimeEnvironment.getApplication(), "company_uid", "")).isEmpty());
    }
}
