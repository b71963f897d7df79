/*
 * Carries one job posting's editable fields in a single data object. These are a three-level job
 * type, title, salary terms, requirements, location from province down to street address, free
 * text, and coordinates. Every field is a String, so numbers such as salary bounds and coordinates
 * must be parsed by whoever uses them. An empty or malformed value fails at that point, not here.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

/**
 * 企业编辑职位时的职位详情
 */
public class CompanyPositionDetails extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The three type_grade fields run from broadest to narrowest category. CompanyPositionList
         * rows keep only type_grade_third, so a list row alone cannot rebuild the first two
         * levels.
         */
        private String type_grade_first;
        private String type_grade_second;
        private String type_grade_third;
        private String title;
        /**
         * salary_type is stored apart from the bounds, so the meaning of salary_min and salary_max
         * depends on it. Neither bound is checked against the other here, so a min above the max
         * passes through unchanged.
         */
        private String salary_type;
        private String salary_min;
        private String salary_max;
        private String work_year_section;
        private String education;
        /**
         * Location is held both as administrative names (province, city, area) and as free-text
         * address_info. Nothing here keeps the two consistent.
         */
        private String province;
        private String city;
        private String area;
        private String address_info;
        private String job_description;
        private String duty;
        /**
         * Coordinates are text. For example, a latitude of "31.2" must go through
         * Double.parseDouble before any distance math, and an empty string makes that call throw
         * NumberFormatException.
         */
        private String job_latitude;
        private String job_longitude;

        public String getType_grade_first() {
            return type_grade_first;
        }

        public void setType_grade_first(String type_grade_first) {
            this.type_grade_first = type_grade_first;
        }

        public String getType_grade_second() {
            return type_grade_second;
        }

        public void setType_grade_second(String type_grade_second) {
            this.type_grade_second = type_grade_second;
        }

        public String getType_grade_third() {
            return type_grade_third;
        }

        public void setType_grade_third(String type_grade_third) {
            this.type_grade_third = type_grade_third;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSalary_type() {
            return salary_type;
        }

        public void setSalary_type(String salary_type) {
            this.salary_type = salary_type;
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

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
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

        public String getJob_description() {
            return job_description;
        }

        public void setJob_description(String job_description) {
            this.job_description = job_description;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getJob_latitude() {
            return job_latitude;
        }

        public void setJob_latitude(String job_latitude) {
            this.job_latitude = job_latitude;
        }

        public String getJob_longitude() {
            return job_longitude;
        }

        public void setJob_longitude(String job_longitude) {
            this.job_longitude = job_longitude;
        }
    }
}
