/*
 * Maps the report-reason list: RECORDS holds RECORD, a list of DataBean entries pairing an id with
 * a title, and each DataBean can go straight into a picker because it implements IPickerViewData.
 */
package com.torbetro.ujob.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 举报原因，读自 assets/jvbao.json
 */
public class JvBaoBean {

    /**
     * Public field with no accessor; null until filled.
     */
    public RecordBean RECORDS;

    public static class RecordBean {
        public List<DataBean> RECORD;
    }

    public static class DataBean implements IPickerViewData {

        private String id;// 上报的 report_type
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        //选择器显示举报原因
        @Override
        public String getPickerViewText() {
            return title;
        }
    }

}
