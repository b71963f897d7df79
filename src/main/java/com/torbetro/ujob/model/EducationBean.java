/*
 * Holds a list of education entries, each a flat row of strings covering an id, school, time span,
 * degree and major. No dates are parsed and no order is imposed, so rows keep the order and text
 * format the response gives.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 教育经历列表
 */
public class EducationBean extends BaseBean {

    /**
     * Null until set; callers must handle both a null and an empty list.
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
         * The only field that tells two entries apart when their other fields are identical.
         */
        private String education_id;
        private String institution;
        /**
         * start_time and graduation_time are independent strings. Nothing checks that either is
         * present or that the start comes before graduation.
         */
        private String start_time;
        private String graduation_time;
        private String high_education;
        private String major;

        public String getEducation_id() {
            return education_id;
        }

        public void setEducation_id(String education_id) {
            this.education_id = education_id;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getGraduation_time() {
            return graduation_time;
        }

        public void setGraduation_time(String graduation_time) {
            this.graduation_time = graduation_time;
        }

        public String getHigh_education() {
            return high_education;
        }

        public void setHigh_education(String high_education) {
            this.high_education = high_education;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }
    }
}
