/*
 * Holds a list of entries of profile fields such as name, gender, education, location, positions
 * and a resume id, each read through getter and setter pairs. Several getters swap a null or empty
 * value for a fixed default, so callers read "" for the two ids and "0" for code-like fields
 * instead of null. The remaining getters return whatever was set. No getter or setter depends on
 * another, so calls may come in any order.
 */
package com.torbetro.ujob.model;

import android.text.TextUtils;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

public class CompanyHomeJobBean extends BaseBean {

    /**
     * Set only through setData; getData returns it as is, so it is null until set, unlike
     * CompanySendRecordBean and InterviewJob, which hand back an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry; unset String fields start null and gender starts 0.
     */
    public static class DataBean {

        private String ujob_uid;
        private String name;
        private int gender;
        private String avatar;
        private String education;
        private String work_year_section;
        private String province;
        private String city;
        private String address_info;
        private String position_one;
        private String position_two;
        private String position_three;
        private String position_name;
        private String resume_id;
        private String update_time;

        /**
         * TextUtils.isEmpty is true for null and for "", so both come back as "" and callers never
         * see null here.
         */
        public String getUjob_uid() {
            if(TextUtils.isEmpty(ujob_uid))
            {
                return "";
            }
            return ujob_uid;
        }

        public void setUjob_uid(String ujob_uid) {
            this.ujob_uid = ujob_uid;
        }

        /**
         * Returns the raw field, which may be null; name, avatar, address_info and position_name
         * have no default.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * gender is an int, so an entry never given a value reads 0.
         */
        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Null or empty becomes "0", so a caller that parses the value as an integer gets 0
         * instead of a NumberFormatException; the same rule holds for work_year_section, province,
         * city and the three position fields.
         */
        public String getEducation() {
            if(TextUtils.isEmpty(education))
            {
                return "0";
            }
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getWork_year_section() {
            if(TextUtils.isEmpty(work_year_section))
            {
                return "0";
            }
            return work_year_section;
        }

        public void setWork_year_section(String work_year_section) {
            this.work_year_section = work_year_section;
        }

        public String getProvince() {
            if(TextUtils.isEmpty(province))
            {
                return "0";
            }
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            if(TextUtils.isEmpty(city))
            {
                return "0";
            }
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        /**
         * position_one, position_two and position_three each default to "0" on their own, so an
         * entry with only position_one set to "12" reads "12", "0", "0".
         */
        public String getPosition_one() {
            if(TextUtils.isEmpty(position_one))
            {
                return "0";
            }
            return position_one;
        }

        public void setPosition_one(String position_one) {
            this.position_one = position_one;
        }

        public String getPosition_two() {
            if(TextUtils.isEmpty(position_two))
            {
                return "0";
            }
            return position_two;
        }

        public void setPosition_two(String position_two) {
            this.position_two = position_two;
        }

        public String getPosition_three() {
            if(TextUtils.isEmpty(position_three))
            {
                return "0";
            }
            return position_three;
        }

        public void setPosition_three(String position_three) {
            this.position_three = position_three;
        }

        public String getPosition_name() {
            return position_name;
        }

        public void setPosition_name(String position_name) {
            this.position_name = position_name;
        }

        /**
         * Unlike the code-like fields, resume_id defaults to "" rather than "0", matching
         * ujob_uid.
         */
        public String getResume_id() {
            if(TextUtils.isEmpty(resume_id))
            {
                return "";
            }
            return resume_id;
        }

        public void setResume_id(String resume_id) {
            this.resume_id = resume_id;
        }

        /**
         * update_time also reads "0" when null or empty, so an absent time parses as 0.
         */
        public String getUpdate_time() {
            if(TextUtils.isEmpty(update_time))
            {
                return "0";
            }
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
