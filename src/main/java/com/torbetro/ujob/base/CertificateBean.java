/*
 * Wraps the certificate list reply: BaseBean's code and msg plus a list of entries. Each entry
 * holds an id, name, grade and date, all as plain strings.
 */
package com.torbetro.ujob.base;

import java.util.List;

/**
 * 证书列表 get_credential
 */
public class CertificateBean extends BaseBean {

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

    public static class DataBean {
        private String credential_id;
        private String name;
        private String grade;
        /**
         * The date is kept as the server's text; nothing here parses it or checks its format.
         */
        private String get_time;

        public String getCredential_id() {
            return credential_id;
        }

        public void setCredential_id(String credential_id) {
            this.credential_id = credential_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGet_time() {
            return get_time;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }
    }
}
