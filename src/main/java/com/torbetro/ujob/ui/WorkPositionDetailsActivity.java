/*
 * Shows one job posting loaded from the server by the id in the launching intent, and lets the
 * viewer collect or uncollect it, report it, open a chat with the posting's company user, or send
 * a resume to it. onCreate reads the intent extras, binds the views and starts get_job_detail; its
 * callback parses the body into PositionDetailsBean and inttData fills the views and decides the
 * state of the submit button. The contact and submit buttons first check eight locally stored
 * profile fields, then get_resume checks the server copy of the resume before startChatActivity or
 * send_resume runs. The is_collect and collect_id fields are written by inttData and toggled by
 * collect, so a collect request depends on a detail load having finished first. The activity is
 * registered with EventBus between onCreate and onDestroy so that a login event reloads the
 * details.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torbetro.ujob.MainApp;
import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.BriefInfoBean;
import com.torbetro.ujob.model.JvBaoBean;
import com.torbetro.ujob.model.PositionDetailsBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.GlideUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.torbetro.ujob.utils.toast.ToastUtil;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Desc 职位详情
 */
public class WorkPositionDetailsActivity extends BaseNewActivity {
    /**
     * Read from the intent extras "id" and "company_id", defaulting to 0; sent with the detail,
     * resume, collect and report requests and passed on to the chat screen.
     */
    private int job_id, company_id;
    /**
     * Report reasons, re-read from the asset jvbao.json on every tap of the report icon; the
     * picker's selected index picks the entry whose id becomes report_type.
     */
    private List<JvBaoBean.DataBean> JvBaoDatas;
    private Button go_contact, submit;
    private ImageView collect, jvbao, publish_iv, company_iv;
    private Toolbar toolbar;
    private TextView title_info, pay_info, city_tv, year_tv, education_tv, publish_name,
            publish_address, publish_time, position_content, position_yaoqiu, company_name,
            company_name2, company_details;
    /**
     * Never null: a missing "type" extra becomes an empty string, so the equals("chat") checks
     * below cannot throw.
     */
    private String type;
    /**
     * Set in inttData from the company user's uid; startChatActivity refuses to open a chat while
     * it is still empty, which is the case before the details load.
     */
    private String chatUserId;
    /**
     * Set only when the company user's name is non-empty, otherwise it stays null and the chat
     * opens with no name.
     */
    private String chatUserTitle;
    /**
     * Collect state from the server: 0 or 1 are shown and handled as not collected, 2 as
     * collected; collect() flips it locally after each successful request.
     */
    private int is_collect;
    /**
     * Needed only when cancelling a collect; replaced by the id the server returns after a
     * successful collect.
     */
    private int collect_id;
    /**
     * Forwarded to the chat screen as the "companyUserPosition" extra; stays null when the company
     * user has no name.
     */
    private String companyUserPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_position_details);
        // Registered here and unregistered in onDestroy, so LoginSucceed events reach this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar shows no title text; the job title goes into title_info once details
        // load.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        job_id = getIntent().getIntExtra("id", 0);
        company_id = getIntent().getIntExtra("company_id", 0);
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "";
        // Must run before get_job_detail and the listeners below, since both use the bound view
        // fields; it also leaves submit disabled until inttData decides its state.
        initView();
        get_job_detail();
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
        jvbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is parsed on each tap, so the picker always reflects the asset file
                // as shipped.
                JvBaoDatas = new ArrayList<>();
                GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                String jvbaoJson = getJsonDataUtil.getJson(WorkPositionDetailsActivity.this, "jvbao.json");
                JvBaoDatas = JSON.parseObject(jvbaoJson, JvBaoBean.class).RECORDS.RECORD;
                initOptionPicker();
            }
        });
        // Any of the eight profile fields being empty shows the edit-resume tip; only when all are
        // filled does get_resume("contact") check the server-side resume.
        go_contact.setOnClickListener((v) -> {
            if (TextUtils.isEmpty(getUserName())) {
                addUserEditInfoTip();
                return;
            }
            if (TextUtils.isEmpty(getUserGendel())) {
                addUserEditInfoTip();
                return;
            }
            if (TextUtils.isEmpty(getUserBirthhady())) {
                addUserEditInfoTip();
                return;
            }
            if (TextUtils.isEmpty(getUserAddressInFo())) {
                addUserEditInfoTip();
                return;
            }
            if (TextUtils.isEmpty(getUserEducationo())) {
                addUserEditInfoTip();
                return;
            }
            if (TextUtils.isEmpty(getUserEmail())) {
                addUserEditInfoTip();
                return;
            }
            if (TextUtils.isEmpty(getUserPositionalTitle())) {
                addUserEditInfoTip();
                return;
            }
            if (TextUtils.isEmpty(getUserWorkYearSecton())) {
                addUserEditInfoTip();
                return;
            }
            get_resume("contact");
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A company identity without a company token is sent to login; with a token,
                // opening from the chat list just closes this screen, and otherwise the click
                // falls through to the user checks below.
                if (getIdentty().equals("tob")) {//登陆过企业
                    if (TextUtils.isEmpty(getCompanyToken())) {
                        Intent i = new Intent(WorkPositionDetailsActivity.this, LoginActivity.class);
                        startActivity(i);
                        return;
                    } else {
                        if (!TextUtils.isEmpty(type) && type.equals("chat")) {//从消息列表跳转
                            finish();
                            return;
                        }
                    }
                }
                // Same eight profile fields as the contact button, but a gap here shows the
                // base-info tip instead, and success leads to get_resume("post").
                if (TextUtils.isEmpty(getToken())) {//未登陆过用户
                    Intent i = new Intent(WorkPositionDetailsActivity.this, LoginActivity.class);
                    startActivity(i);
                } else {
                    if (TextUtils.isEmpty(getUserName())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    if (TextUtils.isEmpty(getUserGendel())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    if (TextUtils.isEmpty(getUserBirthhady())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    if (TextUtils.isEmpty(getUserAddressInFo())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    if (TextUtils.isEmpty(getUserEducationo())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    if (TextUtils.isEmpty(getUserEmail())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    if (TextUtils.isEmpty(getUserPositionalTitle())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    if (TextUtils.isEmpty(getUserWorkYearSecton())) {
                        addUserBaseInfoTip();
                        return;
                    }
                    get_resume("post");
                }
            }
        });
    }

    private void initView() {
        title_info = findViewById(R.id.title_info);
        pay_info = findViewById(R.id.pay_info);
        city_tv = findViewById(R.id.city_tv);
        year_tv = findViewById(R.id.year_tv);
        education_tv = findViewById(R.id.education_tv);
        publish_iv = findViewById(R.id.publish_iv);
        publish_name = findViewById(R.id.publish_name);
        publish_address = findViewById(R.id.publish_address);
        publish_time = findViewById(R.id.publish_time);
        position_content = findViewById(R.id.position_content);
        position_yaoqiu = findViewById(R.id.position_yaoqiu);
        company_iv = findViewById(R.id.company_iv);
        company_name = findViewById(R.id.company_name);
        company_name2 = findViewById(R.id.company_name2);
        company_details = findViewById(R.id.company_details);
        go_contact = findViewById(R.id.go_contact);
        submit = findViewById(R.id.submit);
        // Kept disabled until inttData sets the final text, background and enabled state from the
        // loaded details.
        submit.setEnabled(false);
        collect = findViewById(R.id.collect);
        jvbao = findViewById(R.id.jvbao);
    }

    /**
     * The parameter shadows the type field: "contact" leads to a chat, any other value to sending
     * the resume. Only the first entry of the returned data list is inspected; it must have at
     * least one education and one intention entry.
     */
    private void get_resume(final String type) {
        // When a gap is found, onResponse returns before its own dismissProgressDialog, so the
        // dialog stays up until one of the tip dialog's buttons dismisses it.
        showProgressDialog("加载中", "", false);
        Api.getDefault().get_resume(getToken()).enqueue(new Callback<BriefInfoBean>() {
            @Override
            public void onResponse(Call<BriefInfoBean> call, Response<BriefInfoBean> response) {
                if (new HttpResultCode(WorkPositionDetailsActivity.this, response).isSuccess()) {
                    BriefInfoBean bean = response.body();
                    // This endpoint's code is compared as the string "200", while the other
                    // requests read it as an int.
                    if (bean.getCode().equals("200")) {
                        BriefInfoBean.DataBean dataBean = bean.getData().get(0);
                        if (dataBean.getEducations() == null || dataBean.getEducations().size() == 0) {
                            // The contact path always shows the generic edit-resume tip; the post
                            // path names the missing part (education here, intention below).
                            if (type.equals("contact")) {
                                addUserEditInfoTip();
                            } else {
                                addUserEducationTip();
                            }
                            return;
                        }
                        if (dataBean.getIntention() == null || dataBean.getIntention().size() == 0) {
                            if (type.equals("contact")) {
                                addUserEditInfoTip();
                            } else {
                                addUserIntentionTip();
                            }
                            return;
                        }
                        if (type.equals("contact")) {
                            startChatActivity();
                        } else {
                            send_resume();
                        }
                    } else {
                        // A non-200 code only shows the server message; no tip dialog or
                        // navigation follows.
                        Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BriefInfoBean> call, Throwable t) {
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends the token with the job and company ids; on code 200 it locks submit into the same
     * "sent" look that inttData uses for is_send == 2, so a second send needs a reload showing a
     * different state.
     */
    private void send_resume() {
        Api.getDefault().send_resume(getToken(), String.valueOf(job_id), String.valueOf(company_id)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (new HttpResultCode(WorkPositionDetailsActivity.this, response).isSuccess()) {
                    //请求成功
                    try {
                        String json = response.body().string();
                        // A body that is not a JSON object ends the callback silently, skipping
                        // the dismiss below.
                        if (!AppUtils.isJsonObject(json)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject objectData = AppUtils.filterNull(jsonObject);
                        // A response without "code" produces neither a toast nor a state change.
                        if (objectData.has("code")) {
                            if (objectData.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "投递成功", Toast.LENGTH_SHORT).show();
                                submit.setBackgroundResource(R.drawable.round_ff7_trens40_full);
                                submit.setEnabled(false);
                                submit.setText("已投递");
                            } else {
                                if (objectData.has("msg")) {
                                    Toast.makeText(getApplicationContext(), objectData.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the job id together with the current user's uid. The body is parsed twice: org.json
     * checks code and data, then Gson maps the same text into PositionDetailsBean for inttData.
     */
    private void get_job_detail() {
        showProgressDialog("加载中", "", false);
        Api.getDefault().job_detail(job_id, getUserUjobUid()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (new HttpResultCode(WorkPositionDetailsActivity.this, response).isSuccess()) {
                    //请求成功
                    try {
                        String json = response.body().string();
                        if (!AppUtils.isJsonObject(json)) {
                            // Dismissed here because the early return skips the dismiss at the end
                            // of onResponse.
                            ToastUtil.showShort(WorkPositionDetailsActivity.this, "返回格式错误");
                            dismissProgressDialog();
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject objectData = AppUtils.filterNull(jsonObject);
                        if (objectData.getInt("code") == 200) {
                            // Empty data renders nothing, leaving blank views and a disabled
                            // submit button.
                            if (!TextUtils.isEmpty(objectData.getString("data"))) {
                                PositionDetailsBean positionDetailsBean = new Gson().fromJson(json, PositionDetailsBean.class);
                                inttData(positionDetailsBean);
                            }
                        } else {
                            // Any non-200 code shows the server's msg field; a missing msg throws
                            // into the catch below and only prints a stack trace.
                            Toast.makeText(getApplicationContext(), objectData.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //请求结束
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //请求异常
                dismissProgressDialog();
            }
        });
    }

    /**
     * After a login elsewhere, the details are fetched again so the collect icon and submit button
     * reflect the new token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSucceed(EventCenter.LoginSucceed loginSucceed) {
        get_job_detail();
    }

    /**
     * Writes the collect state, fills every view, then picks the submit button's state; the status
     * 5 and 4 checks come last so they override whatever the earlier branches set.
     */
    private void inttData(PositionDetailsBean positionDetailsBean) {
        PositionDetailsBean.DataBean dataBean = positionDetailsBean.getData();
        int status = positionDetailsBean.getData().getJob_detail().getJob_status();
        is_collect = dataBean.getIs_collect();
        collect_id = dataBean.getCollect_id();
        // The icon must agree with collect(), which treats 0 and 1 as not collected and 2 as
        // collected.
        if (is_collect == 1 || is_collect == 0) {
            collect.setBackgroundResource(R.mipmap.collect);
        } else {
            collect.setBackgroundResource(R.mipmap.collect_down);
        }
        title_info.setText(dataBean.getJob_detail().getTitle());
        // A max of "0" means negotiable. Otherwise both values are divided by 1000 with integer
        // division: min "8500", max "15000" gives "8k-15k"; max "60000" gives 60, which is at
        // least 50, so only "8k+" is shown.
        if (dataBean.getJob_detail().getSalary_max().equals("0")) {
            pay_info.setText("面议");
        } else {
            int min = Integer.parseInt(dataBean.getJob_detail().getSalary_min()) / 1000;
            int max = Integer.parseInt(dataBean.getJob_detail().getSalary_max()) / 1000;
            if (max >= 50) {
                pay_info.setText(min + "k+");
            } else {
                pay_info.setText(min + "k-" + max + "k");
            }
        }
        // The city code is resolved to a name through the hnyx_cities.json asset; an empty result
        // hides the city label instead of showing a blank one.
        String cityJson = new GetJsonDataUtil().getJson(WorkPositionDetailsActivity.this, "hnyx_cities.json");
        String city = AppUtils.getCityJosnStr(cityJson, dataBean.getJob_detail().getCity());
        if (TextUtils.isEmpty(city)) {
            city_tv.setVisibility(View.GONE);
        } else {
            city_tv.setVisibility(View.VISIBLE);
            city_tv.setText(city);
        }
        // Work-year and education values are codes mapped to display text through their own asset
        // files.
        String workJson = new GetJsonDataUtil().getJson(WorkPositionDetailsActivity.this, "work_year_section.json");
        String year = AppUtils.getJosnStr(workJson, dataBean.getJob_detail().getWork_year_section());
        year_tv.setText(year);
        String educationJson = new GetJsonDataUtil().getJson(WorkPositionDetailsActivity.this, "education.json");
        String edu = AppUtils.getJosnStr(educationJson, dataBean.getJob_detail().getEducation());
        education_tv.setText(edu);
        position_content.setText(dataBean.getJob_detail().getJob_description());
        position_yaoqiu.setText(dataBean.getJob_detail().getDuty());
        GlideUtils.loadCircleHeader(WorkPositionDetailsActivity.this, dataBean.getCompany_user().getAvatar(), publish_iv);
        // The company user's uid becomes the chat target id used by startChatActivity.
        chatUserId = String.valueOf(dataBean.getCompany_user().getCompany_uid());
        // Name, title and position are set together, only when a name exists; otherwise
        // publish_name keeps its layout text.
        if (!TextUtils.isEmpty(dataBean.getCompany_user().getName())) {
            chatUserTitle = dataBean.getCompany_user().getName();
            publish_name.setText(dataBean.getCompany_user().getName() + "  " + dataBean.getCompany_user().getPosition());
            companyUserPosition = dataBean.getCompany_user().getPosition();
        }
        publish_address.setText(dataBean.getJob_detail().getAddress_info());
        GlideUtils.loadCircleHeader(WorkPositionDetailsActivity.this, dataBean.getCompany().getLogo(), company_iv);
        company_name.setText(dataBean.getCompany().getCompany_name());
        company_name2.setText(dataBean.getCompany().getCompany_name());
        company_details.setText(dataBean.getCompany().getDescription());
        // job_create_time must parse as a long; DateUitl.getDayBef turns it into the text shown as
        // publish time.
        String date = DateUitl.getDayBef(Long.parseLong(dataBean.getJob_detail().getJob_create_time()));
        publish_time.setText(date);
        // On the chat-list path the contact button is hidden; a company identity gets "立即沟通",
        // whose click finishes the screen in onCreate, while a user gets the same states as the
        // job-list path below.
        if (!TextUtils.isEmpty(type) && type.equals("chat")) {//从消息列表跳转
            //隐藏联系HR按钮
            go_contact.setVisibility(View.GONE);
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.round_ff7_full);
            if (getIdentty().equals("tob")) {//登陆过企业
                submit.setText("立即沟通");
            } else {//登陆过用户
                if (TextUtils.isEmpty(getToken())) {//用户没登陆
                    submit.setBackgroundResource(R.drawable.round_ff7_full);
                    submit.setEnabled(true);
                    submit.setText("投递简历");
                } else {//用户登陆过
                    // is_send == 2 marks a resume already sent to this job, so submit is disabled
                    // and faded.
                    if (dataBean.getIs_send() == 2) {
                        submit.setBackgroundResource(R.drawable.round_ff7_trens40_full);
                        submit.setEnabled(false);
                        submit.setText("已投递");
                    } else {
                        submit.setBackgroundResource(R.drawable.round_ff7_full);
                        submit.setEnabled(true);
                        submit.setText("投递简历");
                    }
                }
            }
        } else {//从职位列表跳转
            // Without a user token submit stays enabled, so its click can lead the user to login.
            if (TextUtils.isEmpty(getToken())) {//用户没登陆
                submit.setBackgroundResource(R.drawable.round_ff7_full);
                submit.setEnabled(true);
                submit.setText("投递简历");
            } else {//用户登陆过
                if (dataBean.getIs_send() == 2) {
                    submit.setBackgroundResource(R.drawable.round_ff7_trens40_full);
                    submit.setEnabled(false);
                    submit.setText("已投递");
                } else {
                    submit.setBackgroundResource(R.drawable.round_ff7_full);
                    submit.setEnabled(true);
                    submit.setText("投递简历");
                }
            }
        }
        // Status 5 and status 4 both disable submit with an explanatory text and hide the contact,
        // report and collect controls, whatever was decided above.
        if (status == 5) {
            submit.setText("该职位已删除");
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            go_contact.setVisibility(View.GONE);
            jvbao.setVisibility(View.GONE);
            collect.setVisibility(View.GONE);
        } else if (status == 4) {
            submit.setText("该职位已停止招聘");
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            go_contact.setVisibility(View.GONE);
            jvbao.setVisibility(View.GONE);
            collect.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a one-column picker over JvBaoDatas; confirming sends a report with the id of the
     * entry at index options1, and index 4 is preselected.
     */
    private void initOptionPicker() {//条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String id = JvBaoDatas.get(options1).getId();
                report(id);
            }
        })
                .setDividerColor(getResources().getColor(R.color.color_eee))//设置分割线的颜色
                .setSelectOptions(4)//设置默认选中项
                .setBgColor(0xffffffff)//设置背景颜色
                .setTitleBgColor(getResources().getColor(R.color.bg_f8))//标题背景颜色
                .setLineSpacingMultiplier(2)
                .setTitleColor(0xff000000)//标题文字颜色
                .setContentTextSize(20)
                .setCancelColor(getResources().getColor(R.color.base_color_normal))
                .setSubmitColor(getResources().getColor(R.color.base_color_normal))
                .setTextColorCenter(getResources().getColor(R.color.font_black))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(0)//设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    // Selection changes are ignored; only a confirmed choice triggers report.
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
        // The list must be filled before setPicker, which the report icon's click does just before
        // calling this method.
        pvOptions.setPicker(JvBaoDatas);
        pvOptions.show();
    }

    /**
     * Shares its layout and button handling with the three tips below; only the message and the
     * target screen differ. Both buttons dismiss the progress dialog left open by get_resume.
     */
    private void addUserEducationTip() {
        //弹出Dialog提示
        CustomDialogUitl mCustomDialog = new CustomDialogUitl(this);
        mCustomDialog.setCenterMessShow();
        TextView tv = mCustomDialog.findViewById(R.id.center_message);
        tv.setText("请先完善您的教育经历后再投递简历");
        TextView left = mCustomDialog.findViewById(R.id.leftTextView);
        TextView right = mCustomDialog.findViewById(R.id.rightTextView);
        left.setText("取消");
        right.setText("去完善");
        right.setTextColor(getResources().getColor(R.color.base_color_normal));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgressDialog();
                mCustomDialog.cancel();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissProgressDialog();
                // Leads to adding an education entry, the part get_resume found missing.
                Intent intent = new Intent(WorkPositionDetailsActivity.this, AddEducationActivity.class);
                startActivity(intent);
                mCustomDialog.cancel();
            }
        });
        mCustomDialog.show();
    }

    /**
     * Shown from get_resume on the post path when the resume has no intention entries.
     */
    private void addUserIntentionTip() {
        //弹出Dialog提示
        CustomDialogUitl mCustomDialog = new CustomDialogUitl(this);
        mCustomDialog.setCenterMessShow();
        TextView tv = mCustomDialog.findViewById(R.id.center_message);
        tv.setText("请先完善您的求职意向后再投递简历");
        TextView left = mCustomDialog.findViewById(R.id.leftTextView);
        TextView right = mCustomDialog.findViewById(R.id.rightTextView);
        left.setText("取消");
        right.setText("去完善");
        right.setTextColor(getResources().getColor(R.color.base_color_normal));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgressDialog();
                mCustomDialog.cancel();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissProgressDialog();
                // Opens the job-intention screen so the missing intention can be added.
                Intent intent = new Intent(WorkPositionDetailsActivity.this, JobExpectActivity.class);
                startActivity(intent);
                mCustomDialog.cancel();
            }
        });
        mCustomDialog.show();
    }

    /**
     * Shown by the submit button when any of the eight locally stored profile fields is empty.
     */
    private void addUserBaseInfoTip() {
        //弹出Dialog提示
        CustomDialogUitl mCustomDialog = new CustomDialogUitl(this);
        mCustomDialog.setCenterMessShow();
        TextView tv = mCustomDialog.findViewById(R.id.center_message);
        tv.setText("请先完善您的基本信息后再投递简历");
        TextView left = mCustomDialog.findViewById(R.id.leftTextView);
        TextView right = mCustomDialog.findViewById(R.id.rightTextView);
        left.setText("取消");
        right.setText("去完善");
        right.setTextColor(getResources().getColor(R.color.base_color_normal));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgressDialog();
                mCustomDialog.cancel();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissProgressDialog();
                // Opens the basic-info screen where those profile fields are filled in.
                Intent intent = new Intent(WorkPositionDetailsActivity.this, BaseInfoActivity.class);
                startActivity(intent);
                mCustomDialog.cancel();
            }
        });
        mCustomDialog.show();
    }

    /**
     * Shown on the contact path for both kinds of gap: an empty local profile field or a server
     * resume missing education or intention.
     */
    private void addUserEditInfoTip() {
        //弹出Dialog提示
        CustomDialogUitl mCustomDialog = new CustomDialogUitl(this);
        mCustomDialog.setCenterMessShow();
        TextView tv = mCustomDialog.findViewById(R.id.center_message);
        tv.setText("请先完善您的简历后再进行沟通");
        TextView left = mCustomDialog.findViewById(R.id.leftTextView);
        TextView right = mCustomDialog.findViewById(R.id.rightTextView);
        left.setText("取消");
        right.setText("去完善");
        right.setTextColor(getResources().getColor(R.color.base_color_normal));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgressDialog();
                mCustomDialog.cancel();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissProgressDialog();
                // Opens the resume editor.
                Intent intent = new Intent(WorkPositionDetailsActivity.this, EditBriefActivity.class);
                startActivity(intent);
                mCustomDialog.cancel();
            }
        });
        mCustomDialog.show();
    }

    /**
     * The Up arrow closes the screen before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always sends the token, job id and company id; when is_collect is 2 it also adds collect_id
     * and status 2, otherwise the request is a plain collect. This progress dialog is created
     * cancelable, unlike the others.
     */
    private void collect() {
        showProgressDialog("加载中", "", true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getToken());
        paramsMap.put("job_id", String.valueOf(job_id));
        paramsMap.put("company_id", String.valueOf(company_id));
        if (is_collect == 2) {//取消收藏要提供collect_id， status=2
            paramsMap.put("collect_id", String.valueOf(collect_id));
            paramsMap.put("status", "2");
        }
        Api.getDefault().collect(paramsMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, so every return or exception path below leaves no dialog open.
                dismissProgressDialog();
                if (new HttpResultCode(WorkPositionDetailsActivity.this, response).isSuccess()) {
                    //请求成功
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject objectData = AppUtils.filterNull(jsonObject);
                        if (objectData.has("code")) {
                            if (objectData.getInt("code") == 200) {
                                // Toggles local state without reloading: 0 or 1 becomes 2, and 2
                                // becomes 1. A collect answers the new collect_id, which a later
                                // cancel sends.
                                if (is_collect == 1 || is_collect == 0) {//未登陆或者没有收藏
                                    collect.setBackgroundResource(R.mipmap.collect_down);
                                    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                                    is_collect = 2;
                                    // The new collect_id comes from data.collect_id in the
                                    // response and is what the next cancel request will send.
                                    collect_id = objectData.getJSONObject("data").getInt("collect_id");
                                } else if (is_collect == 2) {//登陆过或者收藏了
                                    collect.setBackgroundResource(R.mipmap.collect);
                                    Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                    // Posts the job and company ids so any subscriber of
                                    // CanceCollectSus can drop this job from its collected list.
                                    EventBus.getDefault().post(new EventCenter.CanceCollectSus(String.valueOf(job_id), String.valueOf(company_id)));
                                    is_collect = 1;
                                }
                            } else {
                                if (objectData.has("msg")) {
                                    Toast.makeText(getApplicationContext(), objectData.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                KLog.v(t.getLocalizedMessage());
            }
        });
    }

    /**
     * report_type is the id of the chosen entry from jvbao.json; the token, job id and company id
     * go with it.
     */
    private void report(String report_type) {
        showProgressDialog("加载中", "", false);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getToken());
        paramsMap.put("report_type", report_type);
        paramsMap.put("job_id", String.valueOf(job_id));
        paramsMap.put("company_id", String.valueOf(company_id));
        Api.getDefault().report(paramsMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before parsing so the non-JSON return below cannot leave the dialog
                // open.
                dismissProgressDialog();
                if (new HttpResultCode(WorkPositionDetailsActivity.this, response).isSuccess()) {
                    //请求成功
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject objectData = AppUtils.filterNull(jsonObject);
                        if (objectData.has("code")) {
                            if (objectData.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
                            } else {
                                if (objectData.has("msg")) {
                                    Toast.makeText(getApplicationContext(), objectData.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                KLog.v(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Opens a single chat (type 1) with the company user. The job summary extras are read back
     * from the text already on screen, so the chat receives the formatted values, for example
     * "8k-15k" rather than the raw salary numbers.
     */
    private void startChatActivity() {
        if (!TextUtils.isEmpty(chatUserId)) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(chatUserId);
            chatInfo.setChatName(chatUserTitle);
            // The chat starts from the application context, which Android only allows with
            // FLAG_ACTIVITY_NEW_TASK, added below.
            Intent intent = new Intent(MainApp.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.putExtra("id", job_id);
            intent.putExtra("company_id", company_id);
            intent.putExtra("title", title_info.getText().toString().trim());
            intent.putExtra("pay", pay_info.getText().toString().trim());
            intent.putExtra("companyName", company_name.getText().toString().trim());
            intent.putExtra("city", city_tv.getText().toString().trim());
            intent.putExtra("year", year_tv.getText().toString().trim());
            intent.putExtra("education", education_tv.getText().toString().trim());
            intent.putExtra("companyUserPosition", companyUserPosition);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(intent);
        } else {
            // Reached when chatUserId is still empty, such as when the contact path completes
            // before the details have loaded.
            Toast.makeText(getApplicationContext(), "用户id为空", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops LoginSucceed events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
