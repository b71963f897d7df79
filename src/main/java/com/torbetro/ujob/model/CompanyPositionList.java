/*
 * Lists a company's job postings. Each row implements the picker library's IPickerViewData, so the
 * list can be handed to a picker that labels items by getPickerViewText. Rows mix primitive int
 * fields (status and send_count) with string summary fields. Because the ints are primitive, an
 * absent value reads as 0, while strings read as null.
 */
package com.torbetro.ujob.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 企业发布的职位列表
 */
public class CompanyPositionList extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Only title is exposed through the picker interface; every other field stays invisible to the
     * picker.
     */
    public static class DataBean implements IPickerViewData {

        private String job_id;
        private String company_id;
        private String title;
        /**
         * Primitive int, so a missing status key leaves 0, which none of the listed codes uses;
         * treat 0 as unknown.
         */
        private int status;// 3 招聘中 4 已停止 5 已删除
        /**
         * Also a primitive int defaulting to 0, so an absent count and a real zero look the same.
         */
        private int send_count;
        private String type_grade_third;
        private String city;
        private String education;
        private String work_year_section;
        /**
         * Salary bounds are strings. Comparing "12000" with "8000" as text puts "12000" first
         * because '1' sorts before '8', so parse before sorting or comparing.
         */
        private String salary_min;
        private String salary_max;

        public String getJob_id() {
            return job_id;
        }

        public void setJob_id(String job_id) {
            this.job_id = job_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSend_count() {
            return send_count;
        }

        public void setSend_count(int send_count) {
            this.send_count = send_count;
        }

        public String getType_grade_third() {
            return type_grade_third;
        }

        public void setType_grade_third(String type_grade_third) {
            this.type_grade_third = type_grade_third;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getWork_year_section() {
            return work_year_section;
        }

        public void setWork_year_section(String work_year_section) {
            this.work_year_section = work_year_section;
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

        //选择器显示职位名称
        @Override
        public String getPickerViewText() {
            // Returns title as stored, so a row whose title is unset hands null to the picker.
            return title;
        }
    }
}
