/*
 * Groups the event types posted and received through EventBus; subscribers pick an event by its
 * class. The marker classes carry no data. The others set their fields once in the constructor and
 * only read them afterwards. Every value is a string or a reference handed in by the poster, so
 * parsing and null handling are left to each subscriber.
 */
package com.torbetro.ujob.base;

import com.torbetro.ujob.model.CompanyInfoBean;
import com.torbetro.ujob.model.PositionType;

import java.util.List;

/**
 * EventBus 事件
 */
public class EventCenter {

    //登录成功（或切换身份）
    public static class LoginSucceed {
    }

    //退出登录
    public static class ExitSucceed {
    }

    //刷新列表
    public static class Refresh {
    }

    //发布/修改职位成功
    public static class PublishPositionSuss {
    }

    //企业注册成功
    public static class CompanyRegisterSucceed {
    }

    //解除企业认证成功
    public static class ExitCompanySucceed {
    }

    //标记候选人不合适成功
    public static class SetBriefSuitableSuss {
    }

    //完善企业信息成功
    public static class AddCompanyInfoSucceed {
    }

    //添加公司认证
    public static class AddCompany {
        /**
         * The bean is held by reference, so a subscriber sees the same object the poster built,
         * along with any later change made to it.
         */
        private CompanyInfoBean.DataBean dataBean;

        public AddCompany(CompanyInfoBean.DataBean dataBean) {
            this.dataBean = dataBean;
        }

        public CompanyInfoBean.DataBean getDataBean() {
            return dataBean;
        }
    }

    //企业首页选择职位
    public static class HomeSelectPostion {
        private String title;
        private String job_id;
        private String company_id;
        private String city;
        private String education;
        /**
         * The salary bounds are strings, so a subscriber must parse them before any numeric
         * comparison or range check.
         */
        private String salary_min;
        private String salary_max;
        private String work_year_section;
        private String type_grade_third;

        /**
         * All nine parameters are strings, so swapped arguments still compile and land silently in
         * the wrong getter; callers must keep exactly this order.
         */
        public HomeSelectPostion(String title, String job_id, String company_id, String city, String education,
                                 String salary_min, String salary_max, String work_year_section, String type_grade_third) {
            this.title = title;
            this.job_id = job_id;
            this.company_id = company_id;
            this.city = city;
            this.education = education;
            this.salary_min = salary_min;
            this.salary_max = salary_max;
            this.work_year_section = work_year_section;
            this.type_grade_third = type_grade_third;
        }

        public String getTitle() {
            return title;
        }

        public String getJob_id() {
            return job_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getCity() {
            return city;
        }

        public String getEducation() {
            return education;
        }

        public String getSalary_min() {
            return salary_min;
        }

        public String getSalary_max() {
            return salary_max;
        }

        public String getWork_year_section() {
            return work_year_section;
        }

        public String getType_grade_third() {
            return type_grade_third;
        }
    }

    //选择期望职位
    public static class SelectPosition {
        /**
         * form is carried unchanged next to the selection, so subscribers can compare it before
         * acting on the event.
         */
        private String form;
        /**
         * The list reference is stored as given, so later changes made by the poster are visible
         * to any subscriber that keeps it.
         */
        private List<PositionType.DataBean.SubBeanX.SubBean> selectdSubs;

        public SelectPosition(String form, List<PositionType.DataBean.SubBeanX.SubBean> selectdSubs) {
            this.form = form;
            this.selectdSubs = selectdSubs;
        }

        public String getForm() {
            return form;
        }

        public List<PositionType.DataBean.SubBeanX.SubBean> getSelectdSubs() {
            return selectdSubs;
        }
    }

    //选择省市
    public static class SelectProvinceCity {
        /**
         * Each of the two levels carries a display name and an id as separate strings, so a
         * subscriber can show one and send the other without a lookup.
         */
        private String provineName;
        private String provineId;
        private String cityName;
        private String cityId;
        private String form;

        /**
         * Five string parameters in a row mean a swapped name and id still compile; the order is
         * province name, province id, city name, city id, form.
         */
        public SelectProvinceCity(String provineName, String provineId, String cityName, String cityId, String form) {
            this.provineName = provineName;
            this.provineId = provineId;
            this.cityName = cityName;
            this.cityId = cityId;
            this.form = form;
        }

        public String getProvineName() {
            return provineName;
        }

        public String getProvineId() {
            return provineId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityId() {
            return cityId;
        }

        public String getForm() {
            return form;
        }
    }

    //首页筛选条件（companyId 为公司类型 id）
    public static class setHomePostionRequire {
        /**
         * The four ids are held as strings exactly as chosen; nothing here checks whether any of
         * them is null or empty.
         */
        private String eduId;
        private String salaId;
        private String workId;
        private String companyId;

        public setHomePostionRequire(String eduId, String salaId, String workId, String companyId) {
            this.eduId = eduId;
            this.salaId = salaId;
            this.workId = workId;
            this.companyId = companyId;
        }

        public String getEduId() {
            return eduId;
        }

        public String getSalaId() {
            return salaId;
        }

        public String getWorkId() {
            return workId;
        }

        public String getCompanyId() {
            return companyId;
        }
    }

    //取消收藏
    public static class CanceCollectSus {
        /**
         * The event carries both the job id and the company id, so a subscriber can match the
         * affected row by either one.
         */
        private String job_id;
        private String company_id;

        public CanceCollectSus(String job_id, String company_id) {
            this.job_id = job_id;
            this.company_id = company_id;
        }

        public String getJob_id() {
            return job_id;
        }

        public String getCompany_id() {
            return company_id;
        }
    }

    //选择附近地址
    public static class SelectNearbyAdress {
        /**
         * The coordinates are kept as strings, so a subscriber must parse them before using them
         * as numbers.
         */
        private String selectTitle;
        private String latitude;
        private String longitude;

        public SelectNearbyAdress(String selectTitle, String latitude, String longitude) {
            this.selectTitle = selectTitle;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getSelectTitle() {
            return selectTitle;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    //公司介绍
    public static class SetCompanyIntroduction {
        private String introduction;

        /**
         * The text is stored as given, including empty input; any length or content check happens
         * before posting.
         */
        public SetCompanyIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIntroduction() {
            return introduction;
        }
    }

    //自我评价
    public static class setSelfEvaluation {
        private String evaluation;

        /**
         * The text is stored as given, so an empty evaluation is passed on as an empty string.
         */
        public setSelfEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        public String getEvaluation() {
            return evaluation;
        }
    }

    //基本信息（显示文字）
    public static class setUserBaseInfo {
        private String name;
        /**
         * Here age and workYear are strings, unlike the int age in BriefInfoBean's basic info, so
         * no number conversion happens on this path.
         */
        private String age;
        private String gender;
        private String city;
        private String education;
        private String workYear;
        private String email;

        public setUserBaseInfo(String name, String age, String gender, String city, String education, String workYear, String email) {
            this.name = name;
            this.age = age;
            this.gender = gender;
            this.city = city;
            this.education = education;
            this.workYear = workYear;
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public String getEducation() {
            return education;
        }

        public String getWorkYear() {
            return workYear;
        }

        public String getEmail() {
            return email;
        }
    }

    //求职意向（显示文字）
    public static class setJobExpect {
        /**
         * property, pay and status hold text ready to display. BriefInfoBean's intention keeps the
         * matching values as codes, such as nature, salary_id and work_status.
         */
        private String property;
        private String address;
        private String title;
        private String pay;
        private String status;

        public setJobExpect(String property, String address, String title, String pay, String status) {
            this.property = property;
            this.address = address;
            this.title = title;
            this.pay = pay;
            this.status = status;
        }

        public String getProperty() {
            return property;
        }

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public String getPay() {
            return pay;
        }

        public String getStatus() {
            return status;
        }
    }
}
