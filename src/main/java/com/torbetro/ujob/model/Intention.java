/*
 * Holds a list of intention entries whose getters, apart from getIntention_id, turn null or empty
 * fields into "". Unlike the beans that use "0", province, city, area and salary_id default to ""
 * here, so code that parses them as integers has to check for empty first. getData returns the
 * list as set, null included.
 */
package com.torbetro.ujob.model;

import android.text.TextUtils;

import com.torbetro.ujob.base.BaseBean;

import java.util.List;

public class Intention extends BaseBean {

    /**
     * Null until setData is called; getData does not replace it with an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a String, so id-like values such as salary_id stay text.
     */
    public static class DataBean {

        private String address_info;
        private String area;
        private String city;
        private String intention_id;
        private String nature;
        private String position_name;
        private String position_one;
        private String position_three;
        private String position_two;
        private String province;
        private String salary_id;
        private String work_status;

        /**
         * The only getter in this entry without a fallback, so it returns null when the id was
         * never set.
         */
        public String getIntention_id() {
            return intention_id;
        }

        public void setIntention_id(String intention_id) {
            this.intention_id = intention_id;
        }

        /**
         * TextUtils.isEmpty covers null and "", so nature comes back as "" in both cases and never
         * as null.
         */
        public String getNature() {
            if (TextUtils.isEmpty(nature)) {
                return "";
            }
            return nature;
        }

        public void setNature(String nature) {
            this.nature = nature;
        }

        /**
         * province, city and area each default to "" here; Integer.parseInt on such a result would
         * throw NumberFormatException, so callers need an empty check.
         */
        public String getProvince() {
            if (TextUtils.isEmpty(province)) {
                return "";
            }
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            if (TextUtils.isEmpty(city)) {
                return "";
            }
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            if (TextUtils.isEmpty(area)) {
                return "";
            }
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress_info() {
            if (TextUtils.isEmpty(address_info)) {
                return "";
            }
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        /**
         * The three position fields default independently, so setting only position_one to "12"
         * gives "12", "", "".
         */
        public String getPosition_one() {
            if (TextUtils.isEmpty(position_one)) {
                return "";
            }
            return position_one;
        }

        public void setPosition_one(String position_one) {
            this.position_one = position_one;
        }

        public String getPosition_two() {
            if (TextUtils.isEmpty(position_two)) {
                return "";
            }
            return position_two;
        }

        public void setPosition_two(String position_two) {
            this.position_two = position_two;
        }

        public String getPosition_three() {
            if (TextUtils.isEmpty(position_three)) {
                return "";
            }
            return position_three;
        }

        public void setPosition_three(String position_three) {
            this.position_three = position_three;
        }

        public String getPosition_name() {
            if (TextUtils.isEmpty(position_name)) {
                return "";
            }
            return position_name;
        }

        public void setPosition_name(String position_name) {
            this.position_name = position_name;
        }

        /**
         * salary_id defaults to "" as well, not "0" as in the salary getters of the other beans.
         */
        public String getSalary_id() {
            if (TextUtils.isEmpty(salary_id)) {
                return "";
            }
            return salary_id;
        }

        public void setSalary_id(String salary_id) {
            this.salary_id = salary_id;
        }

        /**
         * work_status keeps the same "" fallback as the rest of the entry.
         */
        public String getWork_status() {
            if (TextUtils.isEmpty(work_status)) {
                return "";
            }
            return work_status;
        }

        public void setWork_status(String work_status) {
            this.work_status = work_status;
        }
    }
}
