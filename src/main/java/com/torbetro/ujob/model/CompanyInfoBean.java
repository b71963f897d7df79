/*
 * Holds a list of company matches, each a flat record of identifying and descriptive strings. The
 * row type shares its simple name with CompanyRegisteNewBean's nested company type but lacks that
 * type's description, province, city and status. The two are not interchangeable, and imports must
 * name the intended one.
 */
package com.torbetro.ujob.model;

import com.torbetro.ujob.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 按名称查到的公司
 */
public class CompanyInfoBean extends BaseBean {

    /**
     * Null until set; treat null and an empty list alike when there are no matches.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Java serialization works here because every field is a String. No serialVersionUID is
     * declared, so the id is computed from the class shape, and adding or removing a field makes
     * copies serialized before the change unreadable.
     */
    public static class DataBean implements Serializable {

        private String company_id;
        private String company_name;
        private String logo;
        private String address_info;
        private String homepage;
        private String nature;
        private String scale;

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

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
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
    }
}
