/*
 * Holds a job seeker's application history: a list of DataBean rows, each a flat record of one
 * posting the seeker sent to, with job and company keys, display text and the send time. Only
 * getters and setters exist; nothing is derived or checked.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 求职者的投递记录
 */
public class SendRecordBean extends BaseBean {

    /**
     * May be null until set, and empty when there are no records; callers need to handle both.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The posting key is named job_id here, whereas HomeJobBean rows use id, so one adapter
         * cannot read both models through a shared getter.
         */
        private int job_id;
        private int company_id;
        private String title;
        private String name;// 公司名称
        /**
         * Salaries are Strings; parse them before comparing.
         */
        private String salary_min;
        private String salary_max;
        private String city;
        private String work_year_section;
        private String education;
        /**
         * Stored as a raw String with no date parsing.
         */
        private String send_time;

        public int getJob_id() {
            return job_id;
        }

        public void setJob_id(int job_id) {
            this.job_id = job_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSalary_min() {
            return salary_min;
        }

        public void setSalary_min(String salary_min) {
            this.salary_min = salary_min;
        }

        public String getSalary_max() {
            return salary_max;
        }

        public void setSalary_max(String salary_max) {
            this.salary_max = salary_max;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getWork_year_section() {
            return work_year_section;
        }

        public void setWork_year_section(String work_year_section) {
            this.work_year_section = work_year_section;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }
    }
}
