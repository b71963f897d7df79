/*
 * Holds one job-list response used by both the home page and search: the outer object carries a
 * single DataBean, which carries a list of JobsBean rows. Each JobsBean is a flat record of one
 * posting with plain getters and setters, so callers read rows through getData().getJobs().
 * Nothing is computed or checked here, and every reference field, data and jobs included, stays
 * null until something sets it.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 首页和搜索的职位列表
 */
public class HomeJobBean extends BaseBean {

    /**
     * Null until setData is called; check it before calling getJobs, or a missing payload throws
     * NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * May be null as well as empty, since this class never creates a list; code that iterates
         * it must handle both.
         */
        private List<JobsBean> jobs;

        public List<JobsBean> getJobs() {
            return jobs;
        }

        public void setJobs(List<JobsBean> jobs) {
            this.jobs = jobs;
        }

        /**
         * id and company_id are two separate int keys; both default to 0 when never set, which
         * cannot be told apart from a real 0.
         */
        public static class JobsBean {

            private int id;
            private int company_id;
            private String title;
            private String company_name;
            /**
             * Salaries are Strings, not numbers, so any sorting or range check must parse them
             * first and cope with values that do not parse.
             */
            private String salary_min;
            private String salary_max;
            private String city;
            private String area_name;
            /**
             * distance is also a String with no unit or format fixed here.
             */
            private String distance;
            private String work_year_section;
            private String education;
            private String create_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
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

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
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

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
