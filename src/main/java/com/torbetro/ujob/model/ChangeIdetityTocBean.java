/*
 * Wraps the identity-switch reply in one data object whose member is typed as UserModel.DataBean.
 * The shape of that member is whatever UserModel defines, so changes there flow into this reply.
 */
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

    /**
     * Callers reach the personal record through getData().getMember(). Either step returns null
     * until it is set, so each level needs its own null check.
     */
    public static class DataBean {

        //token 和账号，与求职者登录返回的 data 相同
        private UserModel.DataBean member;

        public UserModel.DataBean getMember() {
            return member;
        }

        public void setMember(UserModel.DataBean member) {
            this.member = member;
        }
    }
}
