/*
 * Models the company sign-up and login reply as nested static classes. The data object holds the
 * token and a member; the member holds two flags plus the company user and company records.
 * ChangeIdetityTobBean reuses the whole DataBean, and CompanyInfoAndCompanyUserInfo reuses the two
 * innermost types, so any field added, removed or renamed here changes those replies too. Review
 * codes are primitive ints, so absent keys read as 0, while add_job is a String and must be
 * compared as text.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

/**
 * 企业用户注册、登录返回的token、账号和公司信息
 */
public class CompanyRegisteNewBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The token path here is getData().getToken(); ChangeIdetityTobBean places this same object
     * one level deeper, under its own member.
     */
    public static class DataBean {

        /**
         * Null until set; code that stores or sends it must handle a missing token rather than
         * pass null along.
         */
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

        /**
         * Holds two flags and two nested records. Each is read on its own, and none is derived
         * from another.
         */
        public static class MemberBean {

            /**
             * Primitive int: a reply without this key reads as 0, not 2, so a check for
             * has_company == 2 does not catch a missing value.
             */
            private int has_company;// 2 没有企业
            /**
             * Unlike has_company, this flag is a String. Compare with "1".equals(add_job): add_job
             * == 1 does not compile, and add_job == "1" compares references, not text.
             */
            private String add_job;// 1 发布过职位
            /**
             * company_user and company_info are separate objects, and either can be null until
             * set, so check each before reading its fields.
             */
            private CompanyUserBean company_user;
            private CompanyInfoBean company_info;

            public int getHas_company() {
                return has_company;
            }

            public void setHas_company(int has_company) {
                this.has_company = has_company;
            }

            public String getAdd_job() {
                return add_job;
            }

            public void setAdd_job(String add_job) {
                this.add_job = add_job;
            }

            public CompanyUserBean getCompany_user() {
                return company_user;
            }

            public void setCompany_user(CompanyUserBean company_user) {
                this.company_user = company_user;
            }

            public CompanyInfoBean getCompany_info() {
                return company_info;
            }

            public void setCompany_info(CompanyInfoBean company_info) {
                this.company_info = company_info;
            }

            /**
             * Person-level record whose bind_status review code is kept apart from
             * CompanyInfoBean.status. Nothing here ties the two, so their values can differ.
             */
            public static class CompanyUserBean {

                private String phone;
                private String name;
                private String position;
                private String company_uid;
                private String avatar;
                private String license;
                private String company_id;
                /**
                 * Primitive int, so 0 means the key was absent, which is outside the listed codes.
                 */
                private int bind_status;// 1 审核中 2 审核通过 3 审核驳回
                /**
                 * Null until set; read it together with bind_status rather than on its own.
                 */
                private String bind_reject_reason;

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

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public String getCompany_uid() {
                    return company_uid;
                }

                public void setCompany_uid(String company_uid) {
                    this.company_uid = company_uid;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getLicense() {
                    return license;
                }

                public void setLicense(String license) {
                    this.license = license;
                }

                public String getCompany_id() {
                    return company_id;
                }

                public void setCompany_id(String company_id) {
                    this.company_id = company_id;
                }

                public int getBind_status() {
                    return bind_status;
                }

                public void setBind_status(int bind_status) {
                    this.bind_status = bind_status;
                }

                public String getBind_reject_reason() {
                    return bind_reject_reason;
                }

                public void setBind_reject_reason(String bind_reject_reason) {
                    this.bind_reject_reason = bind_reject_reason;
                }
            }

            /**
             * Not the same class as the top-level CompanyInfoBean of the same simple name. That
             * one lacks description, province, city and status, so name this nested type
             * explicitly where both are visible.
             */
            public static class CompanyInfoBean {

                private String company_id;
                private String company_name;
                private String logo;
                private String homepage;
                private String address_info;
                private String description;
                private String nature;
                private String scale;
                private String province;
                private String city;
                /**
                 * Primitive int, so an absent key reads as 0, outside the listed codes. Code 4 has
                 * no counterpart among the codes listed for CompanyUserBean.bind_status.
                 */
                private int status;// 1 审核中 2 审核通过 3 审核驳回 4 账号被禁用

                public String getCompany_id() {
                    return company_id;
                }

                public void setCompany_id(String company_id) {
                    this.company_id = company_id;
                }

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

                public String getHomepage() {
                    return homepage;
                }

                public void setHomepage(String homepage) {
                    this.homepage = homepage;
                }

                public String getAddress_info() {
                    return address_info;
                }

                public void setAddress_info(String address_info) {
                    this.address_info = address_info;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getNature() {
                    return nature;
                }

                public void setNature(String nature) {
                    this.nature = nature;
                }

                public String getScale() {
                    return scale;
                }

                public void setScale(String scale) {
                    this.scale = scale;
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

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }
}
