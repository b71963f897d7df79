/*
 * Holds a list of interview-record entries pairing a person, a job, the company and its address
 * with the interview's own place, time and feedback. Getters fall into three groups: location,
 * experience, education, salary and interview_time fields turn null or empty into "0"; feed_back
 * turns them into ""; the rest, ujob_uid included, return whatever was set. getData returns the
 * list unchanged, so it is null until setData runs.
 */
package com.torbetro.ujob.model;

import android.text.TextUtils;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

public class InterviewRecordBean extends BaseBean {

    /**
     * No empty-list fallback here, unlike InterviewJob.getData.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Four fields are ints (is_join, job_id, is_interview, interview_id) and read 0 when unset;
     * the other fields are Strings that start null.
     */
    public static class DataBean {

        private String ujob_uid;// 用户id
        private String name;
        private String title;// 职位名称
        private String company_name;// 公司名称
        private String contact;//联系人
        private String province;// 公司所在省份
        private String city;// 公司所在城市
        private String address_info;// 公司所在地详细地址
        private String phone;
        private String work_year_section;
        private String education;
        private String salary_id;
        private String salary_max;
        private String salary_min;
        private String interview_time;
        private String feed_back;
        private String interview_province;
        private String interview_city;
        private String interview_address_info;
        private int is_join;
        private int job_id;
        private int is_interview;
        private int interview_id;
        private String company_user_name;

        /**
         * interview_id is an int, so an unset id cannot be told apart from an id of 0.
         */
        public int getInterview_id() {
            return interview_id;
        }

        public void setInterview_id(int interview_id) {
            this.interview_id = interview_id;
        }

        /**
         * Returned raw, so it may be null, whereas CompanyHomeJobBean and CompanySendRecordBean
         * turn an empty ujob_uid into "".
         */
        public String getUjob_uid() {
            return ujob_uid;
        }

        public void setUjob_uid(String ujob_uid) {
            this.ujob_uid = ujob_uid;
        }

        /**
         * name, title, company_name, contact, address_info and phone all return their field
         * unchanged and may be null.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        /**
         * Company province falls back to "0" when null or empty, as does city, so both parse as
         * integers even when absent.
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * job_id is an int and reads 0 when the entry never received one.
         */
        public int getJob_id() {
            return job_id;
        }

        public void setJob_id(int job_id) {
            this.job_id = job_id;
        }

        /**
         * The interview location is kept apart from the company location: interview_province and
         * interview_city have their own fields and the same "0" fallback, while
         * interview_address_info has none.
         */
        public String getInterview_province() {
            if (TextUtils.isEmpty(interview_province)) {
                return "0";
            }
            return interview_province;
        }

        public void setInterview_province(String interview_province) {
            this.interview_province = interview_province;
        }

        public String getInterview_city() {
            if (TextUtils.isEmpty(interview_city)) {
                return "0";
            }
            return interview_city;
        }

        public void setInterview_city(String interview_city) {
            this.interview_city = interview_city;
        }

        public String getInterview_address_info() {
            return interview_address_info;
        }

        public void setInterview_address_info(String interview_address_info) {
            this.interview_address_info = interview_address_info;
        }

        /**
         * work_year_section, education and the three salary fields each default to "0" on their
         * own; a min of "4000" with no max reads max "0".
         */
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
         * interview_time reads "0" when missing, so parsing it as a number yields 0 instead of
         * failing.
         */
        public String getInterview_time() {
            if (TextUtils.isEmpty(interview_time)) {
                return "0";
            }
            return interview_time;
        }

        public void setInterview_time(String interview_time) {
            this.interview_time = interview_time;
        }

        /**
         * feed_back is the one String in this entry that falls back to "" instead of "0".
         */
        public String getFeed_back() {
            if (TextUtils.isEmpty(feed_back)) {
                return "";
            }
            return feed_back;
        }

        public void setFeed_back(String feed_back) {
            this.feed_back = feed_back;
        }

        /**
         * is_join and is_interview are int flags; unset they read 0 and any other value passes
         * through unchanged.
         */
        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIs_interview() {
            return is_interview;
        }

        public void setIs_interview(int is_interview) {
            this.is_interview = is_interview;
        }

        /**
         * Returned raw and may be null.
         */
        public String getCompany_user_name() {
            return company_user_name;
        }

        public void setCompany_user_name(String company_user_name) {
            this.company_user_name = company_user_name;
        }
    }
}
