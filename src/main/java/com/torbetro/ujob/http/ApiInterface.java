package com.torbetro.ujob.http;

import com.torbetro.ujob.base.CertificateBean;
import com.torbetro.ujob.base.TrainBean;
import com.torbetro.ujob.model.BriefInfoBean;
import com.torbetro.ujob.model.CompanyPositionList;
import com.torbetro.ujob.model.EducationBean;
import com.torbetro.ujob.model.ExperienceBean;
import com.torbetro.ujob.model.HomeJobBean;
import com.torbetro.ujob.model.Intention;
import com.torbetro.ujob.model.InterviewJob;
import com.torbetro.ujob.model.SendRecordBean;
import com.torbetro.ujob.model.UserModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface<T> {
    /**
     * 版本更新
     * @param type
     * @param version_code
     */
    @FormUrlEncoded
    @POST("/api/v1/version")
    Call<ResponseBody> version(@Field("type") int type,
                               @Field("version_code") int version_code);

    /**
     * 获取短信验证码
     * @param phone 手机号
     * @param action 类型
     */
    @FormUrlEncoded
    @POST("/api/v1/send_message")
    Call<ResponseBody> send_message(@Field("phone") String phone,@Field("action") String action);

    /**
     * 注册第一步验证手机号
     * @param phone 手机号
     * @param captcha 验证码
     */
    @FormUrlEncoded
    @POST("/api/v1/register")
    Call<UserModel> register(@Field("phone") String phone,@Field("captcha") String captcha);

    /**
     * 登录
     * @param phone 手机号
     * @param captcha 验证码
     */
    @FormUrlEncoded
    @POST("/api/v1/login")
    Call<ResponseBody> login(@Field("phone") String phone,@Field("captcha") String captcha);

    /**
     * 编辑个人信息
     * @param token
     * @param avatar
     * @param name
     */
    @FormUrlEncoded
    @POST("/api/v1/update_member_info")
    Call<ResponseBody> update_member_info(@Field("token")String token, @Field("avatar")String avatar, @Field("name")String name);

    /**
     * 编辑个人信息
     */
    @FormUrlEncoded
    @POST("/api/v1/update_member_info")
    Call<ResponseBody> update_member_info(@FieldMap Map<String,String> map);

    /**
     * 搜索职位
     */
    @FormUrlEncoded
    @POST("/api/v1/job_search")
    Call<HomeJobBean> job_search(@FieldMap Map<String,String> map);

    /**
     * 获取简历
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/get_resume")
    Call<BriefInfoBean> get_resume(@Field("token") String token);

    /**
     * 投递简历
     * @param token
     * @param job_id
     * @param company_id
     */
    @FormUrlEncoded
    @POST("/api/v1/send_resume")
    Call<ResponseBody> send_resume(@Field("token") String token,@Field("job_id") String job_id,@Field("company_id") String company_id);

    /**
     * 职位收藏
     */
    @FormUrlEncoded
    @POST("/api/v1/collect")
    Call<ResponseBody> collect(@FieldMap Map<String,String> map);

    /**
     * 获取收藏职位
     */
    @FormUrlEncoded
    @POST("/api/v1/get_collect")
    Call<ResponseBody> get_collect(@FieldMap Map<String,String> map);

    /**
     * 求职日历
     */
    @FormUrlEncoded
    @POST("/api/v1/intention")
    Call<ResponseBody> intention(@FieldMap Map<String,String> map);

    /**
     * 获取求职日历
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/get_intention")
    Call<Intention> get_intention(@Field("token")String token);

    /**
     * 获取职位详情
     * @param job_id
     * @param ujob_uid
     */
    @FormUrlEncoded
    @POST("/api/v1/job_detail")
    Call<ResponseBody> job_detail(@Field("job_id") int job_id, @Field("ujob_uid") String ujob_uid);

    /**
     * 获取投递记录
     * @param token
     * @param page
     * @param page_size
     * @param is_suitable
     */
    @FormUrlEncoded
    @POST("/api/v1/get_send_record")
    Call<SendRecordBean> get_send_record(@Field("token") String token, @Field("page") int page, @Field("page_size") int page_size, @Field("is_suitable") String is_suitable);

    /**
     * 发送意见反馈
     * @param token
     * @param content
     */
    @FormUrlEncoded
    @POST("/api/v1/opinion")
    Call<ResponseBody> opinion(@Field("token") String token, @Field("content") String content);

    /**
     * 职业培训
     */
    @FormUrlEncoded
    @POST("/api/v1/train")
    Call<ResponseBody> train(@FieldMap Map<String,String> map);

    /**
     * 获取职业培训
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/get_train")
    Call<TrainBean> get_train(@Field("token") String token);

    /**
     * 工作经历
     */
    @FormUrlEncoded
    @POST("/api/v1/experience")
    Call<ResponseBody> experience(@FieldMap Map<String,String> map);

    /**
     * 获取工作经历
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/get_experience")
    Call<ExperienceBean> get_experience(@Field("token") String token);

    /**
     * 教育背景
     */
    @FormUrlEncoded
    @POST("/api/v1/education")
    Call<ResponseBody> education(@FieldMap Map<String,String> map);

    /**
     * 获取教育背景
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/get_educations")
    Call<EducationBean> get_educations(@Field("token") String token);

    /**
     * 证书
     */
    @FormUrlEncoded
    @POST("/api/v1/credential")
    Call<ResponseBody> credential(@FieldMap Map<String,String> map);

    /**
     * 获取证书
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/get_credential")
    Call<CertificateBean> get_credential(@Field("token") String token);

    /**
     * Posts every map entry to /api/v1/report as a form field in the map's iteration order and
     * returns the raw body; nothing here checks the keys, so a map {token=abc, job_id=7} is sent
     * as token=abc&job_id=7 exactly as given.
     */
    @FormUrlEncoded
    @POST("/api/v1/report")
    Call<ResponseBody> report(@FieldMap Map<String,String> map);

    /**
     * Posts the map to /api/v1/jobs and, like job_search, parses the reply into HomeJobBean, so
     * that one bean has to fit the JSON of both endpoints. Gson leaves bean fields absent from the
     * JSON at their Java defaults. A reply whose JSON types do not match the bean fails the call
     * with a conversion error instead of yielding a body.
     */
    @FormUrlEncoded
    @POST("/api/v1/jobs")
    Call<HomeJobBean> jobs(@FieldMap Map<String,String> map);

    /**
     *获取人才直聘的招聘词列表
     */
    @POST("/api/v1/get_position_type")
    Call<ResponseBody> get_position_type();

    /**
     * 获取面试日历
     */
    @FormUrlEncoded
    @POST("/api/v1/get_interview")
    Call<InterviewJob> get_interview(@FieldMap Map<String,String> map);

    /**
     * 面试日历编辑
     */
    @FormUrlEncoded
    @POST("/api/v1/update_interview")
    Call<ResponseBody> update_interview(@FieldMap Map<String,String> map);

/////////////////////////////////////////////////B端API//////////////////////////////////////////////////////////

    /**
     * 注册B端公司
     */
    @FormUrlEncoded
    @POST("/api/v1/company/register_company")
    Call<ResponseBody> register_company(@FieldMap Map<String,String> map);

    /**
     * 注册公司用户
     */
    @FormUrlEncoded
    @POST("/api/v1/company/register_company_user")
    Call<ResponseBody> register_company_user(@FieldMap Map<String,String> map);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("/api/v1/company/account_login")
    Call<ResponseBody> account_login(@FieldMap Map<String,String> map);

    /**
     *修改公司信息
     */
    @FormUrlEncoded
    @POST("/api/v1/company/update_company_info")
    Call<ResponseBody> update_company_info(@FieldMap Map<String,String> map);

    /**
     * 公司用户登录
     */
    @FormUrlEncoded
    @POST("/api/v1/company/company_user_login")
    Call<ResponseBody> company_user_login(@FieldMap Map<String,String> map);

    /**
     * 免密码找回密码
     * @param phone
     * @param new_password
     * @param repeat_new_password
     */
    @FormUrlEncoded
    @POST("/api/v1/company/password_reset")
    Call<ResponseBody> password_reset(@Field("phone") String phone,@Field("password") String new_password, @Field("repassword") String repeat_new_password);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/api/v1/company/change_password")
    Call<ResponseBody> change_password(@FieldMap Map<String,String> map);

    /**
     * 忘记密码
     * @param phone_number
     * @param captcha
     */
    @FormUrlEncoded
    @POST("/api/v1/company/forget_message")
    Call<ResponseBody> forget_message(@Field("phone") String phone_number, @Field("captcha") String captcha);

    /**
     * 获取公司职位
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/company/job_list")
    Call<CompanyPositionList> job_list(@Field("token") String token);

    /**
     * 修改公司用户信息
     */
    @FormUrlEncoded
    @POST("/api/v1/company/update_company_user_info")
    Call<ResponseBody> update_company_user_info(@FieldMap Map<String,String> map);

    /**
     * 获取公司用户信息
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/company/get_company_user_info")
    Call<ResponseBody> get_company_user_info(@Field("token") String token);

    /**
     * 获取公司信息
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/company/get_company_info")
    Call<ResponseBody> get_company_info(@Field("token") String token);


    /**
     * 切换身份
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/change_identity")
    Call<ResponseBody> change_identity_tob(@Field("token") String token);

    /**
     * 切换身份
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/company/change_identity")
    Call<ResponseBody> change_identity_toc(@Field("token") String token);

    /**
     * 添加小管家
     * @param token
     * @param ujob_uid
     */
    @FormUrlEncoded
    @POST("/api/v1/company/add_contact")
    Call<ResponseBody> add_contact(@Field("token") String token, @Field("ujob_uid") String ujob_uid);

    /**
     * 小管家列表
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/company/contact_list")
    Call<ResponseBody> contact_list(@Field("token") String token);

    /**
     * 按公司名称查询公司
     */
    @FormUrlEncoded
    @POST("/api/v1/company/get_company_by_name")
    Call<ResponseBody> get_company_by_name(@FieldMap Map<String,String> map);

    /**
     * 添加公司
     */
    @FormUrlEncoded
    @POST("/api/v1/company/add_company")
    Call<ResponseBody> add_company(@FieldMap Map<String,String> map);

    /**
     * 添加同事
     */
    @FormUrlEncoded
    @POST("/api/v1/company/add_company_only")
    Call<ResponseBody> add_company_only(@FieldMap Map<String,String> map);

    /**
     * 获取简历列表
     */
    @FormUrlEncoded
    @POST("/api/v1/company/resume_list")
    Call<ResponseBody> resume_list(@FieldMap Map<String,String> map);

    /**
     * 获取投递简历列表
     */
    @FormUrlEncoded
    @POST("/api/v1/company/resume_send_list")
    Call<ResponseBody> resume_send_list(@FieldMap Map<String,String> map);


    /**
     * 标记投递简历是否合适
     */
    @FormUrlEncoded
    @POST("/api/v1/company/send_resume_is_suitable")
    Call<ResponseBody> send_resume_is_suitable(@FieldMap Map<String,String> map);

    /**
     * 获取简历请求
     */
    @FormUrlEncoded
    @POST("/api/v1/company/get_resume")
    Call<ResponseBody> get_company_resume(@FieldMap Map<String,String> map);

    /**
     * 离开企业
     * @param token
     */
    @FormUrlEncoded
    @POST("/api/v1/company/leave_company")
    Call<ResponseBody> leave_company(@Field("token") String token);

    /**
     * Posts the map to /api/v1/company/job with no fixed fields, so the caller's keys alone form
     * the request body; an empty map sends an empty form.
     */
    @FormUrlEncoded
    @POST("/api/v1/company/job")
    Call<ResponseBody> job(@FieldMap Map<String,String> map);

    /**
     * 面试列表
     * @param token
     * @param interview_type
     */
    @FormUrlEncoded
    @POST("/api/v1/company/interview_list")
    Call<ResponseBody> interview_list(@Field("token") String token,@Field("interview_type") String interview_type);

    /**
     * Posts the map to /api/v1/company/interview and returns the raw body, while interview_list
     * under the same prefix takes token and interview_type as two fixed fields instead.
     */
    @FormUrlEncoded
    @POST("/api/v1/company/interview")
    Call<ResponseBody> companInterview(@FieldMap Map<String,String> map);

    /**
     * Sends token and job_id as two fixed String fields; unlike job_detail's int, this job_id goes
     * out exactly as given, and a null job_id drops the field rather than failing.
     */
    @FormUrlEncoded
    @POST("/api/v1/company/job_info")
    Call<ResponseBody> job_info(@Field("token") String token,@Field("job_id") String job_id);


}
