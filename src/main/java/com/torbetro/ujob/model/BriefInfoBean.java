/*
 * Maps a résumé reply: BaseBean's code and msg plus a list of DataBean. Each DataBean groups six
 * lists: basic info, job intention, education, work history, training and certificates. Every
 * entry type is a plain holder with getters, setters and no logic. Most values stay strings,
 * including dates, ids and coded fields such as nature, salary_id and work_status, so formatting
 * and mapping codes to text happen in the screens that read them. Only gender and age in the basic
 * info are ints.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 简历：基本信息、求职意向、教育、工作、培训和证书
 */
public class BriefInfoBean extends BaseBean {

    private List<DataBean> data;

    /**
     * Returns the stored list itself, which stays null until setData is called or a parser fills
     * it.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Holds one résumé's six sections. Each getter returns the list reference held here, so
     * changing the returned list changes this bean.
     */
    public static class DataBean {

        /**
         * basic_info and intention are lists like the other four sections, so a reader must handle
         * an empty or null list before taking a first entry.
         */
        private List<BasicInfoBean> basic_info;
        private List<IntentionBean> intention;
        private List<EducationsBean> educations;
        private List<ExperiencesBean> experiences;
        private List<TrainsBean> trains;
        private List<CredentialsBean> credentials;

        public List<BasicInfoBean> getBasic_info() {
            return basic_info;
        }

        public void setBasic_info(List<BasicInfoBean> basic_info) {
            this.basic_info = basic_info;
        }

        public List<IntentionBean> getIntention() {
            return intention;
        }

        public void setIntention(List<IntentionBean> intention) {
            this.intention = intention;
        }

        public List<EducationsBean> getEducations() {
            return educations;
        }

        public void setEducations(List<EducationsBean> educations) {
            this.educations = educations;
        }

        public List<ExperiencesBean> getExperiences() {
            return experiences;
        }

        public void setExperiences(List<ExperiencesBean> experiences) {
            this.experiences = experiences;
        }

        public List<TrainsBean> getTrains() {
            return trains;
        }

        public void setTrains(List<TrainsBean> trains) {
            this.trains = trains;
        }

        public List<CredentialsBean> getCredentials() {
            return credentials;
        }

        public void setCredentials(List<CredentialsBean> credentials) {
            this.credentials = credentials;
        }

        public static class BasicInfoBean {

            private String ujob_uid;
            private String name;
            /**
             * The contact fields are plain strings, and nothing here checks their format.
             */
            private String avatar;
            private String phone;
            private String email;
            /**
             * As an int, gender is 0 until set, which is distinct from the coded value 1.
             */
            private int gender;// 1 男
            /**
             * birthday and age are stored separately, and nothing here derives one from the other,
             * so the two can disagree.
             */
            private String birthday;
            /**
             * age is an int and reads 0 when never set, so an age of 0 cannot be told apart from
             * an unset one.
             */
            private int age;
            /**
             * IntentionBean has a field with the same name; the two are separate values.
             */
            private String address_info;
            private String work_year_section;
            private String education;
            private String member_description;

            public String getUjob_uid() {
                return ujob_uid;
            }

            public void setUjob_uid(String ujob_uid) {
                this.ujob_uid = ujob_uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getAddress_info() {
                return address_info;
            }

            public void setAddress_info(String address_info) {
                this.address_info = address_info;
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

            public String getMember_description() {
                return member_description;
            }

            public void setMember_description(String member_description) {
                this.member_description = member_description;
            }
        }

        /**
         * Keeps coded values: nature and work_status are codes and salary_id is an id rather than
         * display text, so they need mapping before they are shown.
         */
        public static class IntentionBean {

            private String nature;// 1 全职 2 兼职 3 实习
            private String address_info;
            private String position_name;
            private String salary_id;
            private String work_status;// 1 随时到岗 … 5 暂不跳槽

            public String getNature() {
                return nature;
            }

            public void setNature(String nature) {
                this.nature = nature;
            }

            public String getAddress_info() {
                return address_info;
            }

            public void setAddress_info(String address_info) {
                this.address_info = address_info;
            }

            public String getPosition_name() {
                return position_name;
            }

            public void setPosition_name(String position_name) {
                this.position_name = position_name;
            }

            public String getSalary_id() {
                return salary_id;
            }

            public void setSalary_id(String salary_id) {
                this.salary_id = salary_id;
            }

            public String getWork_status() {
                return work_status;
            }

            public void setWork_status(String work_status) {
                this.work_status = work_status;
            }
        }

        public static class EducationsBean {

            private String institution;
            /**
             * start_time and graduation_time are strings; nothing here orders or validates them.
             */
            private String start_time;
            private String graduation_time;
            /**
             * high_education holds the degree as sent, in a string field like education in
             * BasicInfoBean.
             */
            private String high_education;
            private String major;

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

        /**
         * Work entries keep their start and end as strings, and nothing here checks work_end
         * against work_start.
         */
        public static class ExperiencesBean {

            private String work_company;
            private String work_position;
            private String work_start;
            private String work_end;
            private String work_description;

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

        /**
         * Has the same five fields as TrainBean.DataBean except train_id, so an entry read from a
         * résumé cannot be matched back to an id through this class.
         */
        public static class TrainsBean {

            private String train_name;
            private String train_organization;
            private String train_description;
            private String start_date;
            private String end_date;

            public String getTrain_name() {
                return train_name;
            }

            public void setTrain_name(String train_name) {
                this.train_name = train_name;
            }

            public String getTrain_organization() {
                return train_organization;
            }

            public void setTrain_organization(String train_organization) {
                this.train_organization = train_organization;
            }

            public String getTrain_description() {
                return train_description;
            }

            public void setTrain_description(String train_description) {
                this.train_description = train_description;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }
        }

        /**
         * Keeps only name and get_time, without the credential_id and grade that
         * CertificateBean.DataBean carries.
         */
        public static class CredentialsBean {

            private String name;
            private String get_time;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGet_time() {
                return get_time;
            }

            public void setGet_time(String get_time) {
                this.get_time = get_time;
            }
        }
    }
}
