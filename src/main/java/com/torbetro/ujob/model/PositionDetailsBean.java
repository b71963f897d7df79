/*
 * Holds one posting's detail as a job seeker sees it: a single DataBean groups the posting
 * (JobDetailBean), the recruiter (CompanyUserBean) and the company (CompanyBean), next to the
 * seeker's own int flags is_collect, collect_id and is_send. The flags carry meaning by exact
 * value, per the notes beside them, so callers compare against those numbers rather than treat
 * them as booleans. Every class only stores and returns values; none derive or validate anything,
 * and each nested object stays null until set.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

/**
 * 求职者看到的职位详情
 */
public class PositionDetailsBean extends BaseBean {

    /**
     * Null until set; reach nested parts such as getData().getJob_detail() only after checking
     * each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int is_collect;// 0、1 未收藏 2 已收藏
        /**
         * An int that defaults to 0 when never set, so 0 cannot be told apart from a missing
         * value.
         */
        private int collect_id;
        private int is_send;// 2 已投递
        private JobDetailBean job_detail;
        private CompanyUserBean company_user;
        private CompanyBean company;

        /**
         * Not a boolean: both 0 and 1 mean not collected, so the collected state is is_collect ==
         * 2.
         */
        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getCollect_id() {
            return collect_id;
        }

        public void setCollect_id(int collect_id) {
            this.collect_id = collect_id;
        }

        /**
         * Only the value 2 is named beside the field; every other value, the 0 default included,
         * falls outside that case.
         */
        public int getIs_send() {
            return is_send;
        }

        public void setIs_send(int is_send) {
            this.is_send = is_send;
        }

        public JobDetailBean getJob_detail() {
            return job_detail;
        }

        public void setJob_detail(JobDetailBean job_detail) {
            this.job_detail = job_detail;
        }

        public CompanyUserBean getCompany_user() {
            return company_user;
        }

        public void setCompany_user(CompanyUserBean company_user) {
            this.company_user = company_user;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public static class JobDetailBean {

            private int job_status;// 4 已停止 5 已删除
            private String title;
            /**
             * Salaries are Strings here too, so they need parsing before any arithmetic.
             */
            private String salary_min;
            private String salary_max;
            private String city;
            private String work_year_section;
            private String education;
            private String job_description;
            private String duty;
            private String address_info;
            private String job_create_time;

            /**
             * Read as a raw int; 4 and 5 are two distinct states, so a check for one does not
             * cover the other.
             */
            public int getJob_status() {
                return job_status;
            }

            public void setJob_status(int job_status) {
                this.job_status = job_status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getAddress_info() {
                return address_info;
            }

            public void setAddress_info(String address_info) {
                this.address_info = address_info;
            }

            public String getJob_create_time() {
                return job_create_time;
            }

            public void setJob_create_time(String job_create_time) {
                this.job_create_time = job_create_time;
            }
        }

        /**
         * company_uid is a String, unlike the int ids in the list models, so comparing it with one
         * of those needs a conversion.
         */
        public static class CompanyUserBean {

            private String company_uid;
            private String name;
            private String position;
            private String avatar;

            public String getCompany_uid() {
                return company_uid;
            }

            public void setCompany_uid(String company_uid) {
                this.company_uid = company_uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        public static class CompanyBean {

            private String company_name;
            /**
             * logo, like avatar above, is a plain String; nothing here checks its form before it
             * reaches a caller.
             */
            private String logo;
            private String description;

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
