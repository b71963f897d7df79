/*
 * Holds a list of work-history entries, each a flat row of strings covering an id, employer, role,
 * time span and free-text description. No dates are parsed and no order is imposed, so rows keep
 * the order and format the response gives.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 工作经历列表
 */
public class ExperienceBean extends BaseBean {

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
        private String experience_id;
        private String work_company;
        private String work_position;
        /**
         * work_start and work_end are plain strings. Nothing here fills, parses or compares them,
         * so an empty work_end or a start after the end reaches callers unchanged.
         */
        private String work_start;
        private String work_end;
        private String work_description;

        public String getExperience_id() {
            return experience_id;
        }

        public void setExperience_id(String experience_id) {
            this.experience_id = experience_id;
        }

        public String getWork_company() {
            return work_company;
        }

        public void setWork_company(String work_company) {
            this.work_company = work_company;
        }

        public String getWork_position() {
            return work_position;
        }

        public void setWork_position(String work_position) {
            this.work_position = work_position;
        }

        public String getWork_start() {
            return work_start;
        }

        public void setWork_start(String work_start) {
            this.work_start = work_start;
        }

        public String getWork_end() {
            return work_end;
        }

        public void setWork_end(String work_end) {
            this.work_end = work_end;
        }

        public String getWork_description() {
            return work_description;
        }

        public void setWork_description(String work_description) {
            this.work_description = work_description;
        }
    }
}
