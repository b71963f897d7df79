package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

/**
 * 企业端切换到求职者身份，返回个人token和个人资料
 */
public class ChangeIdetityTocBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private MemberBeanX member;

        public MemberBeanX getMember() {
            return member;
        }

        public void setMember(MemberBeanX member) {
            this.member = member;
        }

        public static class MemberBeanX {

            private String token;
            private MemberBean member;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public MemberBean getMember() {
                return member;
            }

            public void setMember(MemberBean member) {
                this.member = member;
            }

            public static class MemberBean {

                private String ujob_uid;
                private String phone;
                private String name;
                private String avatar;
                private String email;
                private String gender;
                private String province;
                private String city;
                private String birthday;
                private String address_info;
                private String positional_title;
                private String education;
                private String work_year_section;

                public String getUjob_uid() {
                    return ujob_uid;
                }

                public void setUjob_uid(String ujob_uid) {
                    this.ujob_uid = ujob_uid;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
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

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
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

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getAddress_info() {
                    return address_info;
                }

                public void setAddress_info(String address_info) {
                    this.address_info = address_info;
                }

                public String getPositional_title() {
                    return positional_title;
                }

                public void setPositional_title(String positional_title) {
                    this.positional_title = positional_title;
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
            }
        }
    }
}
