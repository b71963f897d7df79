package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

/**
 * 企业人员信息和公司信息（JSON键名首字母大写）
 */
public class CompanyInfoAndCompanyUserInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private CompanyUserInfoBean CompanyUserInfo;
        //与企业登录返回的 company_info 相同
        private CompanyRegisteNewBean.DataBean.MemberBean.CompanyInfoBean CompanyInfo;

        public CompanyUserInfoBean getCompanyUserInfo() {
            return CompanyUserInfo;
        }

        public void setCompanyUserInfo(CompanyUserInfoBean CompanyUserInfo) {
            this.CompanyUserInfo = CompanyUserInfo;
        }

        public CompanyRegisteNewBean.DataBean.MemberBean.CompanyInfoBean getCompanyInfo() {
            return CompanyInfo;
        }

        public void setCompanyInfo(CompanyRegisteNewBean.DataBean.MemberBean.CompanyInfoBean CompanyInfo) {
            this.CompanyInfo = CompanyInfo;
        }

        public static class CompanyUserInfoBean {

            private String phone;
            private String name;
            private String position;
            private String company_uid;
            private String avatar;
            private String license;
            private String bind_reject_reason;
            private int bind_status;// 1 审核中 2 审核通过 3 审核驳回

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

            public String getBind_reject_reason() {
                return bind_reject_reason;
            }

            public void setBind_reject_reason(String bind_reject_reason) {
                this.bind_reject_reason = bind_reject_reason;
            }

            public int getBind_status() {
                return bind_status;
            }

            public void setBind_status(int bind_status) {
                this.bind_status = bind_status;
            }
        }
    }
}
