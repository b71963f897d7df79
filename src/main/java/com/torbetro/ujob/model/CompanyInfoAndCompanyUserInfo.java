/*
 * Pairs a company member's profile with the company's record. It reuses the two innermost types
 * from CompanyRegisteNewBean, so an object from either reply can be passed wherever those types
 * are expected.
 */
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

    /**
     * Each field may be null on its own. The two records carry separate review codes, bind_status
     * on the user and status on the company, and these are read independently.
     */
    public static class DataBean {

        //与企业登录返回的 company_user 相同
        private CompanyRegisteNewBean.DataBean.MemberBean.CompanyUserBean CompanyUserInfo;
        //与企业登录返回的 company_info 相同
        private CompanyRegisteNewBean.DataBean.MemberBean.CompanyInfoBean CompanyInfo;

        public CompanyRegisteNewBean.DataBean.MemberBean.CompanyUserBean getCompanyUserInfo() {
            return CompanyUserInfo;
        }

        public void setCompanyUserInfo(CompanyRegisteNewBean.DataBean.MemberBean.CompanyUserBean CompanyUserInfo) {
            this.CompanyUserInfo = CompanyUserInfo;
        }

        public CompanyRegisteNewBean.DataBean.MemberBean.CompanyInfoBean getCompanyInfo() {
            return CompanyInfo;
        }

        public void setCompanyInfo(CompanyRegisteNewBean.DataBean.MemberBean.CompanyInfoBean CompanyInfo) {
            this.CompanyInfo = CompanyInfo;
        }
    }
}
