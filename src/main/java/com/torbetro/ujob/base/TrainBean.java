/*
 * Wraps the training list reply: BaseBean's code and msg plus a list of entries. Each entry has an
 * id, name, organization, description and start and end dates. Unlike BriefInfoBean.TrainsBean,
 * each entry here carries train_id.
 */
package com.torbetro.ujob.base;

import java.util.List;

/**
 * 培训经历列表 get_train
 */
public class TrainBean extends BaseBean {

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
        /**
         * train_id is the only field that identifies an entry; the rest are plain text.
         */
        private String train_id;
        private String train_name;
        private String train_organization;
        private String train_description;
        /**
         * Both dates are plain strings; nothing here checks that start_date comes before end_date.
         */
        private String start_date;
        private String end_date;

        public String getTrain_id() {
            return train_id;
        }

        public void setTrain_id(String train_id) {
            this.train_id = train_id;
        }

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
}
