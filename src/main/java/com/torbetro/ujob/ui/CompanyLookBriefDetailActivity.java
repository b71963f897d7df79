/*
 * Shows a job seeker's resume to a company user and offers the actions a company can take on it.
 * onCreate reads the candidate id, sent-resume id, type flag and title from the launching Intent,
 * binds the views and attaches four list adapters to empty backing lists. It then calls
 * getCompanyresume, which fetches the resume asynchronously and passes each part of the first data
 * entry to an init method; each one either fills text views or refills a backing list and notifies
 * its adapter. The type flag decides which of the three bottom buttons are hidden. The buttons
 * open chat, open the invitation screen, or mark the sent resume unsuitable, and tapping the phone
 * number records a contact on the server before opening the dialer.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.MainApp;
import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.EditBrieCredentialsAdapter;
import com.torbetro.ujob.adapter.EditBrieEducationAdapter;
import com.torbetro.ujob.adapter.EditBrieTrainAdapter;
import com.torbetro.ujob.adapter.EditBrieWorkAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.BriefInfoBean;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.GlideUtils;
import com.torbetro.ujob.utils.PermissionsUtil;
import com.torbetro.ujob.utils.SPUtils;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企业端查看简历详情
 **/
public class CompanyLookBriefDetailActivity extends BaseNewActivity {
    private Toolbar toolbar;
    /**
     * Created in onCreate and used only to forward runtime permission results in
     * onRequestPermissionsResult.
     */
    private PermissionsUtil permissionsUtil;
    private TextView title_tv;//简历标题
    private ImageView user_header_iv;//头像
    /**
     * Filled by initbasicInfo; each of these views is paired with a row layout below that is
     * hidden when the view's text ends up empty.
     */
    private TextView name, eage, gender, city, education, job_year;//简历详情基本信息
    /**
     * property, address, position_name, salary and work_status are filled by initJobExpectData,
     * while phone_num and email_num are filled by initbasicInfo; the text of phone_num is also the
     * number add_contact dials.
     */
    private TextView property, address, position_name, salary, work_status, phone_num, email_num;
    private LinearLayout name_ly, eage_ly, gender_ly, city_ly, education_ly, job_year_ly;//整介linearLayout（控制隐藏显示）
    private MyRecyclerView educationRecyclerView, workRecyclerView, trainRecyclerView;//教育，工作，培训经历
    private MyRecyclerView certificateRecyclerView;//获得证书
    private TextView selt_evaluation_tv;//自我评价
    private RelativeLayout communication_ly, interview_ly, inappropriate_ly;//沟通，邀请面试，不合适
    private EditBrieEducationAdapter educationAdapter;//教育经历
    /**
     * The backing lists are created once in onCreate and handed to the adapters in initAdapter;
     * the init methods clear and refill these same instances, never replacing them, so each
     * adapter keeps reading the list it was given.
     */
    private List<BriefInfoBean.DataBean.EducationsBean> educationData;
    private EditBrieWorkAdapter editBrieWorkAdapter;//工作经历
    private EditBrieTrainAdapter editBrieTrainAdapter;//培训经历
    private EditBrieCredentialsAdapter credentialsAdapter;//证书，荣誉
    private List<BriefInfoBean.DataBean.CredentialsBean> credentialsData;
    private List<BriefInfoBean.DataBean.TrainsBean> trainsData;//培训经历
    private List<BriefInfoBean.DataBean.ExperiencesBean> experiencesData;//工作经历
    /**
     * Empty string when the Intent has no "id" extra; sent as send_resume_id when marking the
     * resume unsuitable and forwarded to the invitation screen.
     */
    private String send_resume_id;//发送简历id
    /**
     * Sent as the ujob_uid parameter for both the resume fetch and add_contact, and forwarded to
     * the invitation screen.
     */
    private String ujob_uid;//对方用户身份id
    /**
     * Never null after onCreate, so the equals checks in initView and in the communication click
     * cannot throw.
     */
    private String type;//标记，控制底部按钮的显示
    /**
     * Stays null until initbasicInfo runs with a non-empty basic_info list; startChatActivity
     * refuses to open chat while it is empty.
     */
    private String chatUserId;//聊天对象id
    private String chatUserTitle;//聊天对象标题
    /**
     * Only forwarded to the invitation screen; the heading text is built from the candidate's name
     * instead.
     */
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_look_brief_detail);

        permissionsUtil = new PermissionsUtil(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Each extra is read twice and replaced by an empty string when missing, so later
        // comparisons and request map values never see null.
        ujob_uid = getIntent().getStringExtra("user_ujob_uid") != null ? getIntent().getStringExtra("user_ujob_uid") : "";
        send_resume_id = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "";
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "";
        title = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "";
        // The lists must exist before initAdapter runs, because it passes these exact instances to
        // the adapters.
        educationData = new ArrayList<>();
        experiencesData = new ArrayList<>();
        trainsData = new ArrayList<>();
        credentialsData = new ArrayList<>();
        // Order matters: initView binds the RecyclerViews that initAdapter needs, and the fetch is
        // started last so that the adapters exist when its callback fills the lists.
        initView();
        initAdapter();
        getCompanyresume();

    }

    private void initView() {

        title_tv = findViewById(R.id.title_tv);
        user_header_iv = findViewById(R.id.user_header_iv);
        phone_num = findViewById(R.id.phone_num);
        name = findViewById(R.id.name);
        eage = findViewById(R.id.eage);
        gender = findViewById(R.id.gender);
        city = findViewById(R.id.city);
        education = findViewById(R.id.education);
        job_year = findViewById(R.id.job_year);
        property = findViewById(R.id.property);
        address = findViewById(R.id.address);
        position_name = findViewById(R.id.position_name);
        salary = findViewById(R.id.salary);
        work_status = findViewById(R.id.work_status);
        email_num = findViewById(R.id.email_num);
        name_ly = findViewById(R.id.name_ly);
        eage_ly = findViewById(R.id.eage_ly);
        gender_ly = findViewById(R.id.gender_ly);
        city_ly = findViewById(R.id.city_ly);
        education_ly = findViewById(R.id.education_ly);
        job_year_ly = findViewById(R.id.job_year_ly);
        educationRecyclerView = findViewById(R.id.educationRecyclerView);
        // All four list views are forced visible, whatever visibility the layout gives them.
        educationRecyclerView.setVisibility(View.VISIBLE);
        workRecyclerView = findViewById(R.id.workRecyclerView);
        workRecyclerView.setVisibility(View.VISIBLE);
        trainRecyclerView = findViewById(R.id.trainRecyclerView);
        trainRecyclerView.setVisibility(View.VISIBLE);
        certificateRecyclerView = findViewById(R.id.certificateRecyclerView);
        certificateRecyclerView.setVisibility(View.VISIBLE);
        selt_evaluation_tv = findViewById(R.id.selt_evaluation_tv);
        communication_ly = findViewById(R.id.communication_ly);
        interview_ly = findViewById(R.id.interview_ly);
        inappropriate_ly = findViewById(R.id.inappropriate_ly);
        // The type flag only removes buttons. "3" and "6" hide the unsuitable button, "10" also
        // hides the invitation button, and "5" hides all three. Any other value, including the
        // empty default, keeps all three.
        if (type.equals("3")) {
            inappropriate_ly.setVisibility(View.GONE);
        }
        if (type.equals("10")) {
            inappropriate_ly.setVisibility(View.GONE);
            interview_ly.setVisibility(View.GONE);
        }
        if (type.equals("5")) {
            inappropriate_ly.setVisibility(View.GONE);
            interview_ly.setVisibility(View.GONE);
            communication_ly.setVisibility(View.GONE);
        }
        if (type.equals("6")) {
            inappropriate_ly.setVisibility(View.GONE);
        }
        // 点电话号码：记下沟通记录，再打开拨号
        phone_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_contact();
            }
        });
        communication_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With type "6" the chat button just closes this screen instead of opening chat.
                if (type.equals("6")) {
                    finish();
                } else {
                    startChatActivity();
                }

            }
        });
        interview_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invitation screen receives the same candidate id, sent-resume id and title
                // this screen was opened with.
                Intent intent = new Intent(CompanyLookBriefDetailActivity.this, CompanyInvitationActivity.class);
                intent.putExtra("user_ujob_uid", ujob_uid);
                intent.putExtra("id", send_resume_id);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        inappropriate_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirm dialog guards the unsuitable action ("is this candidate unsuitable?").
                // Only the right-hand confirm button sends the request, and both buttons close the
                // dialog.
                CustomDialogUitl dialogUitl = new CustomDialogUitl(CompanyLookBriefDetailActivity.this);
                dialogUitl.setLeftText("取消");
                dialogUitl.setRightText("确定");
                dialogUitl.setCenterMessShow();
                dialogUitl.setMessage("是否确定此候选人不合适");
                dialogUitl.setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is closed right after the request is started; the request
                        // carries on asynchronously and shows its own progress dialog.
                        send_resume_is_suitable();
                        dialogUitl.cancel();
                    }
                });
                dialogUitl.setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogUitl.cancel();
                    }
                });
                dialogUitl.show();
            }
        });
    }

    /**
     * Each adapter is bound to the list instance it displays; the init methods later mutate those
     * lists and call notifyDataSetChanged.
     */
    private void initAdapter() {
        educationAdapter = new EditBrieEducationAdapter(this, educationData);
        educationRecyclerView.setAdapter(educationAdapter);
        editBrieWorkAdapter = new EditBrieWorkAdapter(this, experiencesData);
        workRecyclerView.setAdapter(editBrieWorkAdapter);
        editBrieTrainAdapter = new EditBrieTrainAdapter(this, trainsData);
        trainRecyclerView.setAdapter(editBrieTrainAdapter);
        credentialsAdapter = new EditBrieCredentialsAdapter(this, credentialsData);
        certificateRecyclerView.setAdapter(credentialsAdapter);
    }

    private void getCompanyresume() {
        // The progress dialog is dismissed on every path: before the early return for a non-object
        // body, by the trailing call after the success handling (also reached when isSuccess is
        // false or an exception is caught), and in onFailure.
        showProgressDialog("加载中", "", false);
        Map<String, String> maps = new HashMap<>();
        maps.put("token", getCompanyToken());
        maps.put("ujob_uid", ujob_uid);
        Api.getDefault().get_company_resume(maps).enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (new HttpResultCode(CompanyLookBriefDetailActivity.this, response).isSuccess()) {

                    try {
                        String str = response.body().string();
                        if (!AppUtils.isJsonObject(str)) {
                            dismissProgressDialog();
                            return;
                        }
                        // filterNull is applied before any field is read. Code 200 with an
                        // array-typed data field leads to parsing; any other code shows the
                        // server's msg when present; a body without code does nothing.
                        JSONObject objectData = AppUtils.filterNull(new JSONObject(str));
                        if (objectData.has("code")) {
                            int code = objectData.getInt("code");
                            if (code == 200) {
                                if (objectData.has("data") && AppUtils.getJSONType(objectData.getString("data")) == AppUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
                                    Gson gson = new Gson();
                                    // Gson parses the whole body string, not the filtered object,
                                    // and only the first element of data is used. An empty data
                                    // array makes get(0) throw into the catch below, so nothing on
                                    // screen is filled in.
                                    BriefInfoBean briefInfoBean = gson.fromJson(str, BriefInfoBean.class);
                                    BriefInfoBean.DataBean dataBean = briefInfoBean.getData().get(0);
                                    // The self-evaluation comes from the first basic_info entry's
                                    // member_description; an empty basic_info list passes an empty
                                    // string, which initEvaluation ignores.
                                    initEvaluation(dataBean.getBasic_info().size() == 0 ? "" : dataBean.getBasic_info().get(0).getMember_description());
                                    initJobExpectData(dataBean.getIntention());
                                    // This call also sets chatUserId and chatUserTitle, so chat
                                    // only becomes possible after a successful fetch.
                                    initbasicInfo(dataBean.getBasic_info());
                                    initTransInfo(dataBean.getTrains());
                                    initEducationInfo(dataBean.getEducations());
                                    initWorkInfo(dataBean.getExperiences());
                                    initCredentialsInfo(dataBean.getCredentials());
                                }
                            } else if (objectData.has("msg")) {
                                Toast.makeText(CompanyLookBriefDetailActivity.this, objectData.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissProgressDialog();
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fills the profile header from the first basic_info entry. An empty list returns at once,
     * leaving every field, the chat id and the chat title unset.
     */
    private void initbasicInfo(List<BriefInfoBean.DataBean.BasicInfoBean> basic_info) {
        if (basic_info.size() == 0) return;
        chatUserId = basic_info.get(0).getUjob_uid();
        chatUserTitle = basic_info.get(0).getName();
        title_tv.setText(basic_info.get(0).getName() + "的简历");
        name.setText(basic_info.get(0).getName());
        GlideUtils.loadCircleHeader(this, basic_info.get(0).getAvatar(), user_header_iv);
        phone_num.setText(basic_info.get(0).getPhone());
        email_num.setText(basic_info.get(0).getEmail());
        // Age is shown only when birthday is non-empty and not "0"; otherwise eage stays empty and
        // its row is hidden below.
        if (!TextUtils.isEmpty(basic_info.get(0).getBirthday()) && !basic_info.get(0).getBirthday().equals("0")) {
            eage.setText(basic_info.get(0).getAge() + "岁");
        }
        // Only the first "-"-separated segment of address_info is shown. Longer than 8 characters,
        // it is cut to its first 6 characters plus "...", so a 10-character segment shows 6
        // characters and an ellipsis, while an 8-character segment is shown whole.
        String[] address_info = basic_info.get(0).getAddress_info().split("-");
        if (address_info[0].length() > 8) {
            city.setText(address_info[0].substring(0, 6) + "...");
        } else {
            city.setText(address_info[0]);
        }

        // Gender 1 shows 男 (male) and any other value, including 0, shows 女 (female), so the
        // gender row is never hidden below.
        if (basic_info.get(0).getGender() == 1) {
            gender.setText("男");
        } else {
            gender.setText("女");
        }

        // The candidate's work_year_section and education values are each looked up through
        // AppUtils.getJosnStr in a bundled JSON asset to get their display text.
        String work_year_section_josn = new GetJsonDataUtil().getJson(this, "work_year_section.json");
        String work_year_section = AppUtils.getJosnStr(work_year_section_josn, basic_info.get(0).getWork_year_section());
        job_year.setText(work_year_section);

        String education_josn = new GetJsonDataUtil().getJson(this, "education.json");
        String education_str = AppUtils.getJosnStr(education_josn, basic_info.get(0).getEducation());
        education.setText(education_str);
        // Rows are hidden only after all texts are set, based on what was actually displayed.
        // Nothing here sets a row visible again, so a row hidden once stays hidden.
        if (TextUtils.isEmpty(name.getText().toString())) {
            name_ly.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(eage.getText().toString())) {
            eage_ly.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(gender.getText().toString())) {
            gender_ly.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(city.getText().toString())) {
            city_ly.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(education.getText().toString())) {
            education_ly.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(job_year.getText().toString())) {
            job_year_ly.setVisibility(View.GONE);
        }
    }

    private void initJobExpectData(List<BriefInfoBean.DataBean.IntentionBean> intention) {
        // Fills the job-expectation fields from the first intention entry; an empty list returns
        // immediately and leaves them as the layout shows them.
        if (intention.size() == 0) return;
        String address_info = intention.get(0).getAddress_info();
        String nature = intention.get(0).getNature();
        String salary_id = intention.get(0).getSalary_id();
        // nature "1", "2" and "3" map to full-time, part-time and internship; any other value
        // leaves property unchanged.
        if (nature.equals("1")) {
            property.setText("全职");
        } else if (nature.equals("2")) {
            property.setText("兼职");
        } else if (nature.equals("3")) {
            property.setText("实习");
        }
        address.setText(address_info);
        position_name.setText(intention.get(0).getPosition_name());
        // salary_id is compared with the id of each entry under RECORDS.RECORD in the bundled
        // salary.json asset. The loop stops at the first match and shows that entry's title; with
        // no match, salary keeps its previous text.
        String salary_josn = new GetJsonDataUtil().getJson(this, "salary.json");
        try {
            JSONObject json = new JSONObject(salary_josn);
            // RECORDS and RECORD are read as strings and parsed again, so each level must itself
            // be valid JSON text. A parse error only prints a stack trace and skips the salary,
            // and work_status is still filled below.
            String RECORDS_josn = json.getString("RECORDS");
            JSONObject jsonRecords = new JSONObject(RECORDS_josn);
            String RECORD_josn = jsonRecords.getString("RECORD");
            JSONArray array = new JSONArray(RECORD_josn);
            for (int i = 0; i < array.length(); i++) {
                String id = array.getJSONObject(i).getString("id");
                String title = array.getJSONObject(i).getString("title");
                if (salary_id.equals(id)) {
                    salary.setText(title);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // work_status "1" to "5" map to available at once, currently employed, looking at new
        // chances, urgently changing jobs and not changing for now; any other value leaves the
        // text untouched.
        if (intention.get(0).getWork_status().equals("1")) {
            work_status.setText("随时到岗");
        } else if (intention.get(0).getWork_status().equals("2")) {
            work_status.setText("在职");
        } else if (intention.get(0).getWork_status().equals("3")) {
            work_status.setText("看新机会");
        } else if (intention.get(0).getWork_status().equals("4")) {
            work_status.setText("急换工作");
        } else if (intention.get(0).getWork_status().equals("5")) {
            work_status.setText("暂不跳槽");
        }
    }

    //教育经历
    private void initEducationInfo(List<BriefInfoBean.DataBean.EducationsBean> educations) {
        // Clearing and then calling addAll keeps the same list object the adapter holds, so
        // notifyDataSetChanged redraws from the new contents. The three methods below follow the
        // same pattern.
        educationData.clear();
        educationData.addAll(educations);
        educationAdapter.notifyDataSetChanged();
    }

    //工作经历
    private void initWorkInfo(List<BriefInfoBean.DataBean.ExperiencesBean> workExperience) {
        experiencesData.clear();
        experiencesData.addAll(workExperience);
        editBrieWorkAdapter.notifyDataSetChanged();
    }

    //培训经历
    private void initTransInfo(List<BriefInfoBean.DataBean.TrainsBean> trains) {
        trainsData.clear();
        trainsData.addAll(trains);
        editBrieTrainAdapter.notifyDataSetChanged();
    }

    //证书荣誉
    private void initCredentialsInfo(List<BriefInfoBean.DataBean.CredentialsBean> credentials) {
        credentialsData.clear();
        credentialsData.addAll(credentials);
        credentialsAdapter.notifyDataSetChanged();
    }

    /**
     * An empty description leaves whatever selt_evaluation_tv already shows.
     */
    private void initEvaluation(String member_description) {
        if (!TextUtils.isEmpty(member_description)) {
            selt_evaluation_tv.setText(member_description);
        }
    }

    /**
     * Records the contact on the server first. The dialer opens only when the response code is 200
     * and the phone text is non-empty; any other outcome, including a failed request, dials
     * nothing.
     */
    private void add_contact() {
        Api.getDefault().add_contact(getCompanyToken(), ujob_uid).enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                HttpResultCode httpResultCode = new HttpResultCode(CompanyLookBriefDetailActivity.this, response);
                dismissProgressDialog();
                if (httpResultCode.isSuccess()) {
                    try {
                        String str = response.body().string();
                        if (!AppUtils.isJsonObject(str)) {
                            return;
                        }
                        JSONObject objectData = AppUtils.filterNull(new JSONObject(str));
                        if (objectData.has("code")) {
                            int code = objectData.getInt("code");
                            if (code == 200) {
                                if (!TextUtils.isEmpty(phone_num.getText().toString().trim())) {
                                    // ACTION_DIAL only pre-fills the number in the dialer and does
                                    // not place the call, so no call permission is involved.
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + phone_num.getText().toString().trim()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else if (objectData.has("msg")) {
                                Toast.makeText(getApplicationContext(), objectData.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends is_suitable "3" for this sent resume with a progress dialog, which is dismissed on
     * every path as in getCompanyresume.
     */
    private void send_resume_is_suitable() {
        showProgressDialog("加载中", "", false);
        Map<String, String> maps = new HashMap<>();
        maps.put("token", getCompanyToken());
        maps.put("send_resume_id", send_resume_id);
        maps.put("is_suitable", "3");
        Api.getDefault().send_resume_is_suitable(maps).enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                HttpResultCode httpResultCode = new HttpResultCode(CompanyLookBriefDetailActivity.this, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        String str = response.body().string();
                        if (!AppUtils.isJsonObject(str)) {
                            dismissProgressDialog();
                            return;
                        }
                        JSONObject objectData = AppUtils.filterNull(new JSONObject(str));
                        if (objectData.has("code")) {
                            int code = objectData.getInt("code");
                            if (code == 200) {
                                // On success, SetBriefSuitableSuss is posted on EventBus for other
                                // subscribers. The unsuitable button is then hidden on this screen
                                // and a "set successfully" toast is shown.
                                EventBus.getDefault().post(new EventCenter.SetBriefSuitableSuss());
                                inappropriate_ly.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                            } else if (objectData.has("msg")) {
                                Toast.makeText(getApplicationContext(), objectData.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissProgressDialog();
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Opens chat with the candidate. It needs chatUserId from initbasicInfo and job details saved
     * through SPUtils under the custom_chat_* keys; without a user id it shows a "user id is
     * empty" toast instead.
     */
    private void startChatActivity() {
        if (!TextUtils.isEmpty(chatUserId)) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(chatUserId);
            chatInfo.setChatName(chatUserTitle);
            Intent intent = new Intent(MainApp.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);

            // Each stored value is read with an empty-string default and cast to String.
            String job_id = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_job_id", "");
            String company_id = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_company_id", "");
            String custom_chat_title = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_title", "");
            String custom_chat_company_salary = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_company_salary", "");
            String custom_chat_company_name = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_company_name", "");
            String custom_chat_company_city = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_company_city", "");
            String custom_chat_company_work_section_year = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_company_work_section_year", "");
            String custom_chat_company_education = (String) SPUtils.get(CompanyLookBriefDetailActivity.this, "custom_chat_company_education", "");

            // With no stored job id, the chat is not opened and the user is asked to pick a
            // position first; company_id is parsed only after this check.
            if (TextUtils.isEmpty(job_id)) {
                ToastUtil.showShort(CompanyLookBriefDetailActivity.this, "请先指定职位");
                return;
            }
            // id and company_id go to the chat screen as ints parsed from the stored strings; the
            // other values pass through as strings.
            intent.putExtra("id", Integer.parseInt(job_id));
            intent.putExtra("company_id", Integer.parseInt(company_id));
            intent.putExtra("title", custom_chat_title);
            intent.putExtra("pay", custom_chat_company_salary);
            intent.putExtra("companyName", custom_chat_company_name);
            intent.putExtra("city", custom_chat_company_city);
            intent.putExtra("year", custom_chat_company_work_section_year);
            intent.putExtra("education", custom_chat_company_education);

            // The activity is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(intent);
        } else {
            Toast.makeText(this.getApplicationContext(), "用户id为空", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button closes the screen; the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are handed to PermissionsUtil before the default handling.
        permissionsUtil.permissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
