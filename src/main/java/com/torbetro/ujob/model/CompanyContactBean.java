/*
 * Carries a list of contact rows, each holding identifiers, display fields and a contact time, all
 * as strings. Nothing is parsed, validated or sorted here. Time, experience and education reach
 * callers in whatever text form the response gives, and formatting or ordering is left to the
 * reader.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 沟通记录
 */
public class CompanyContactBean extends BaseBean {

    /**
     * Null until set; a missing list and an empty list are separate cases that callers must both
     * handle.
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
         * ujob_uid and resume_id are independent fields, and nothing here ties one to the other.
         */
        private String ujob_uid;
        private String resume_id;
        private String avatar;
        private String name;
        /**
         * Plain text, so ordering rows by it only works if the text format sorts lexically. This
         * class does not ensure that.
         */
        private String contact_time;
        private String city;
        private String work_year_section;
        private String education;

        public String getUjob_uid() {
            return ujob_uid;
        }

        public void setUjob_uid(String ujob_uid) {
            this.ujob_uid = ujob_uid;
        }

        public String getResume_id() {
            return resume_id;
        }

        public void setResume_id(String resume_id) {
            this.resume_id = resume_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContact_time() {
            return contact_time;
        }

        public void setContact_time(String contact_time) {
            this.contact_time = contact_time;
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
    }
}
