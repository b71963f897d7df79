/*
 * Wraps the identity-switch reply in one data object whose member reuses the company login's
 * DataBean type. Any field added, removed or renamed in CompanyRegisteNewBean.DataBean changes
 * what this reply carries.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

/**
 * 求职者切换到企业身份，返回企业token、账号和公司信息
 */
public class ChangeIdetityTobBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The token sits one level deeper here than in CompanyRegisteNewBean: it is read through
     * getData().getMember().getToken(), not getData().getToken().
     */
    public static class DataBean {

        //token 和账号，与企业登录返回的 data 相同
        private CompanyRegisteNewBean.DataBean member;

        public CompanyRegisteNewBean.DataBean getMember() {
            return member;
        }

        public void setMember(CompanyRegisteNewBean.DataBean member) {
            this.member = member;
        }
    }
}
