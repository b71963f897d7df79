/*
 * Holds a three-level tree of position categories: a list of DataBean at the top, each with a sub
 * list of SubBeanX, each with a sub list of SubBean leaves. Top rows and leaves also carry a
 * select flag, so a picker can mark choices in place; the middle level has none. The key
 * positiony_id is a String at the first two levels but an int at the leaf level.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

/**
 * 职位类别，三级
 */
public class PositionType extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String positiony_id;
        private String name;
        /**
         * Either sub list may be null as well as empty, so walking down the tree needs a check at
         * each level.
         */
        private List<SubBeanX> sub;
        /**
         * Defaults to false; nothing here clears it on other rows, so single-choice behaviour must
         * be kept by the caller.
         */
        private boolean select;

        public String getPositiony_id() {
            return positiony_id;
        }

        public void setPositiony_id(String positiony_id) {
            this.positiony_id = positiony_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SubBeanX> getSub() {
            return sub;
        }

        public void setSub(List<SubBeanX> sub) {
            this.sub = sub;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class SubBeanX {

            private String positiony_id;
            private String name;
            private List<SubBean> sub;

            public String getPositiony_id() {
                return positiony_id;
            }

            public void setPositiony_id(String positiony_id) {
                this.positiony_id = positiony_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SubBean> getSub() {
                return sub;
            }

            public void setSub(List<SubBean> sub) {
                this.sub = sub;
            }

            public static class SubBean {

                /**
                 * Unlike the upper levels this key is an int, so matching it against a parent's
                 * String key needs a conversion.
                 */
                private int positiony_id;
                private String name;
                private boolean select;

                public int getPositiony_id() {
                    return positiony_id;
                }

                public void setPositiony_id(int positiony_id) {
                    this.positiony_id = positiony_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
