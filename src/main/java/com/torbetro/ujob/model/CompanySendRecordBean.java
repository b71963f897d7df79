/*
 * Holds a list of record entries whose getters mostly replace null or empty values with defaults.
 * getData never returns null: a missing list becomes a fresh empty ArrayList. In each entry,
 * ujob_uid falls back to "", the location, experience, education, salary and send_time fields fall
 * back to "0", and send_resume_id, title and address_info are returned unchanged.
 */
package com.torbetro.ujob.model;

import android.text.TextUtils;

import com.torbetro.ujob.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CompanySendRecordBean extends BaseBean {

    /**
     * Stays null when never set or after setData(null); only getData hides that.
     */
    private List<DataBean> data;

    /**
     * A null list yields a new ArrayList on every call, so items added to that result are not kept
     * in the bean; setData is the only way to store a list.
     */
    public List<DataBean> getData() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String ujob_uid;
        private String title;
        private String province;
        private String city;
        private String address_info;
        private String work_year_section;
        private String education;
        private String salary_id;
        private String salary_max;
        private String salary_min;
        private String send_time;
        private String send_resume_id;

        /**
         * Returned raw, so it may be null, unlike most getters in this entry.
         */
        public String getSend_resume_id() {
            return send_resume_id;
        }

        public void setSend_resume_id(String send_resume_id) {
            this.send_resume_id = send_resume_id;
        }

        /**
         * Null or empty ujob_uid reads as "", never null.
         */
        public String getUjob_uid() {
            if (TextUtils.isEmpty(ujob_uid)) {
                return "";
            }
            return ujob_uid;
        }

        public void setUjob_uid(String ujob_uid) {
            this.ujob_uid = ujob_uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * province and city read "0" when null or empty, so they parse as integers even when
         * absent.
         */
        public String getProvince() {
            if (TextUtils.isEmpty(province)) {
                return "0";
            }
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            if (TextUtils.isEmpty(city)) {
                return "0";
            }
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        public String getWork_year_section() {
            if (TextUtils.isEmpty(work_year_section)) {
                return "0";
            }
            return work_year_section;
        }

        public void setWork_year_section(String work_year_section) {
            this.work_year_section = work_year_section;
        }

        public String getEducation() {
            if (TextUtils.isEmpty(education)) {
                return "0";
            }
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        /**
         * salary_id, salary_max and salary_min each default to "0" independently, so a min of
         * "3000" with no max reads min "3000" and max "0".
         */
        public String getSalary_id() {
            if (TextUtils.isEmpty(salary_id)) {
                return "0";
            }
            return salary_id;
        }

        public void setSalary_id(String salary_id) {
            this.salary_id = salary_id;
        }

        public String getSalary_max() {
            if (TextUtils.isEmpty(salary_max)) {
                return "0";
            }
            return salary_max;
        }

        public void setSalary_max(String salary_max) {
            this.salary_max = salary_max;
        }

        public String getSalary_min() {
            if (TextUtils.isEmpty(salary_min)) {
                return "0";
            }
            return salary_min;
        }

        public void setSalary_min(String salary_min) {
            this.salary_min = salary_min;
        }

        /**
         * send_time also reads "0" when absent, so parsing an absent time as a number gives 0
         * rather than failing.
         */
        public String getSend_time() {
            if (TextUtils.isEmpty(send_time)) {
                return "0";
            }
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }
    }
}
