/*
 * Holds a list of entries, each describing a job with its company, salary and location, whose
 * fields are all Strings, ids included. job_id, is_send, company_id, education, work_year_section
 * and the two salary fields read "0" when null or empty; job_title and company_name read "";
 * collect_id, salary_type, create_time, status, provice, city, area and address_info come back
 * unchanged and may be null. getData returns the list as set, null included.
 */
package com.torbetro.ujob.model;

import android.text.TextUtils;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

public class MyCollectBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Ids and flags such as job_id and is_send are Strings here, so callers compare or parse text
     * rather than ints.
     */
    public static class DataBean {

        private String collect_id;
        private String job_id;
        private String is_send;
        private String job_title;
        private String salary_max;
        private String salary_min;
        private String salary_type;
        private String create_time;
        private String status;
        private String company_id;
        private String company_name;
        private String provice;
        private String city;
        private String area;
        private String address_info;
        private String education;
        private String work_year_section;

        /**
         * collect_id has no fallback and may be null.
         */
        public String getCollect_id() {
            return collect_id;
        }

        public void setCollect_id(String collect_id) {
            this.collect_id = collect_id;
        }

        /**
         * job_id reads "0" when null or empty, so Integer.parseInt on it gives 0 instead of
         * throwing.
         */
        public String getJob_id() {
            if (TextUtils.isEmpty(job_id)) {
                return "0";
            }
            return job_id;
        }

        public void setJob_id(String job_id) {
            this.job_id = job_id;
        }

        /**
         * is_send is a String flag; absent it reads "0", and any other text is returned as it was
         * set.
         */
        public String getIs_send() {
            if (TextUtils.isEmpty(is_send)) {
                return "0";
            }
            return is_send;
        }

        public void setIs_send(String is_send) {
            this.is_send = is_send;
        }

        public String getJob_title() {
            if (TextUtils.isEmpty(job_title)) {
                return "";
            }
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        /**
         * salary_max and salary_min default independently, so setting only a min of "6000" reads
         * max "0".
         */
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
         * salary_type, create_time and status have no fallback and may be null.
         */
        public String getSalary_type() {
            return salary_type;
        }

        public void setSalary_type(String salary_type) {
            this.salary_type = salary_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * company_id follows the same "0" rule as job_id.
         */
        public String getCompany_id() {
            if (TextUtils.isEmpty(company_id)) {
                return "0";
            }
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        /**
         * company_name reads "" rather than "0" when null or empty, like job_title.
         */
        public String getCompany_name() {
            if (TextUtils.isEmpty(company_name)) {
                return "";
            }
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * provice, city, area and address_info all return the raw field; unlike the location
         * getters of the other beans, none defaults to "0".
         */
        public String getProvice() {
            return provice;
        }

        public void setProvice(String provice) {
            this.provice = provice;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        /**
         * education and work_year_section read "0" when null or empty.
         */
        public String getEducation() {
            if (TextUtils.isEmpty(education)) {
                return "0";
            }
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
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
    }
}
