/*
 * Holds a list of interview entries that mix int fields (ids, location codes, is_read and is_join
 * flags) with String fields. getData never returns null, handing out a fresh empty list instead.
 * String getters fall back to "0" for salary and interview_time and to "" for names, contact,
 * phone, logo, address and job title, while company_user_name is returned raw. Int getters return
 * 0 when the value was never set.
 */
package com.torbetro.ujob.model;

import android.text.TextUtils;

import com.torbetro.ujob.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class InterviewJob extends BaseBean {

    /**
     * Can be null; only getData shields callers from that.
     */
    private List<DataBean> data;

    /**
     * Each call with a null field builds a new empty ArrayList, so adding to it does not populate
     * the bean.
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

    /**
     * Location fields are ints here, while InterviewRecordBean keeps interview_province and
     * interview_city as Strings.
     */
    public static class DataBean {

        private int interview_id;
        private int job_id;
        private String job_title;
        private int is_read;
        private String interview_time;
        private int interview_province;
        private int interview_city;
        private int interview_area;
        private String interview_address_info;
        private int is_join;
        private int company_id;
        private String contact;
        private String company_name;
        private String phone;
        private String logo;
        private String salary_max;
        private String salary_min;
        private String company_user_name;

        /**
         * Null or empty salary_max reads "0", so a min of "5000" with no max reads max "0".
         */
        public String getSalary_max() {
            if(TextUtils.isEmpty(salary_max))
            {
                return "0";
            }
            return salary_max;
        }

        public void setSalary_max(String salary_max) {
            this.salary_max = salary_max;
        }

        /**
         * salary_min defaults the same way, independently of salary_max.
         */
        public String getSalary_min() {
            if(TextUtils.isEmpty(salary_min))
            {
                return "0";
            }
            return salary_min;
        }

        public void setSalary_min(String salary_min) {
            this.salary_min = salary_min;
        }

        /**
         * company_id is an int, so an entry never given one reports 0, which a caller cannot tell
         * apart from a real 0.
         */
        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            if(TextUtils.isEmpty(company_name))
            {
                return "";
            }
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getInterview_address_info() {
            if(TextUtils.isEmpty(interview_address_info))
            {
                return "";
            }
            return interview_address_info;
        }

        public void setInterview_address_info(String interview_address_info) {
            this.interview_address_info = interview_address_info;
        }

        /**
         * interview_area, interview_city and interview_province are plain ints that read 0 when
         * unset.
         */
        public int getInterview_area() {
            return interview_area;
        }

        public void setInterview_area(int interview_area) {
            this.interview_area = interview_area;
        }

        public int getInterview_city() {
            return interview_city;
        }

        public void setInterview_city(int interview_city) {
            this.interview_city = interview_city;
        }

        public int getInterview_id() {
            return interview_id;
        }

        public void setInterview_id(int interview_id) {
            this.interview_id = interview_id;
        }

        public int getInterview_province() {
            return interview_province;
        }

        public void setInterview_province(int interview_province) {
            this.interview_province = interview_province;
        }

        /**
         * is_join and is_read are ints rather than booleans; unset they read 0, and any other
         * value is passed through as is.
         */
        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getJob_id() {
            return job_id;
        }

        public void setJob_id(int job_id) {
            this.job_id = job_id;
        }

        public String getJob_title() {
            if(TextUtils.isEmpty(job_title))
            {
                return "";
            }
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        /**
         * interview_time reads "0" when null or empty, so parsing it as a number gives 0 rather
         * than an exception.
         */
        public String getInterview_time() {
            if(TextUtils.isEmpty(interview_time))
            {
                return "0";
            }
            return interview_time;
        }

        public void setInterview_time(String interview_time) {
            this.interview_time = interview_time;
        }

        /**
         * logo, contact, phone, company_name and job_title read "" when null or empty, so callers
         * can use them without a null check.
         */
        public String getLogo() {
            if(TextUtils.isEmpty(logo))
            {
                return "";
            }
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getContact() {
            if(TextUtils.isEmpty(contact))
            {
                return "";
            }
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhone() {
            if(TextUtils.isEmpty(phone))
            {
                return "";
            }
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * The one String getter in this entry with no fallback; it returns null when unset.
         */
        public String getCompany_user_name() {
            return company_user_name;
        }

        public void setCompany_user_name(String company_user_name) {
            this.company_user_name = company_user_name;
        }
    }
}
