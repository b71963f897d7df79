/*
 * Shows the signed-in user's resume on one read-only screen and opens a separate editor activity
 * for each section. onCreate binds the views and adapters, then starts three independent Retrofit
 * calls. get_resume fills basic info, job intention, self-evaluation, training and certificates,
 * while get_educations and get_experience each fill their own list. Each list field is handed to
 * its adapter once and later refilled in place. Editors report back through EventBus, and each
 * handler fetches again only the requests whose data the event could have changed.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.EditBrieCredentialsAdapter;
import com.torbetro.ujob.adapter.EditBrieTrainAdapter;
import com.torbetro.ujob.adapter.EducationListAdapter;
import com.torbetro.ujob.adapter.WorkListAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.BriefInfoBean;
import com.torbetro.ujob.model.EducationBean;
import com.torbetro.ujob.model.ExperienceBean;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.GlideUtils;
import com.torbetro.ujob.utils.log.KLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的简历：查看并进入各部分的编辑
 */
public class EditBriefActivity extends BaseNewActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView user_header_iv;//头像
    private TextView name, eage, gender, city, education, job_year, phone_num, email_num;//基本信息
    private TextView property, address, position_name, salary, work_status;//求职意向
    private TextView selt_evaluation_tv;//自我评价
    private MyRecyclerView educationRecyclerView, workRecyclerView, trainRecyclerView, certificateRecyclerView;
    private EducationListAdapter educationAdapter;//教育经历
    private WorkListAdapter workAdapter;//工作经历
    private EditBrieTrainAdapter trainAdapter;//培训经历
    private EditBrieCredentialsAdapter credentialsAdapter;//证书
    /**
     * The four lists are the same instances given to the adapters in initView, so every refresh
     * clears and refills them in place instead of reassigning them.
     */
    private List<EducationBean.DataBean> educationData = new ArrayList<>();
    private List<ExperienceBean.DataBean> workData = new ArrayList<>();
    private List<BriefInfoBean.DataBean.TrainsBean> trainsData = new ArrayList<>();
    private List<BriefInfoBean.DataBean.CredentialsBean> credentialsData = new ArrayList<>();
    /**
     * Filled by initbasicInfo and forwarded to the self-evaluation editor; it stays empty until
     * the first resume response arrives.
     */
    private String member_description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_brief);
        // Registered before any request so that edits made in child activities are received;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // initView must run before the three requests, because their callbacks write into the
        // views and adapters it creates.
        initView();
        // The three calls run in parallel and may finish in any order; only get_resume shows the
        // progress dialog.
        get_resume();
        get_educations();
        get_experience();
    }

    private void initView() {
        user_header_iv = findViewById(R.id.user_header_iv);
        name = findViewById(R.id.name);
        eage = findViewById(R.id.eage);
        gender = findViewById(R.id.gender);
        city = findViewById(R.id.city);
        education = findViewById(R.id.education);
        job_year = findViewById(R.id.job_year);
        phone_num = findViewById(R.id.phone_num);
        email_num = findViewById(R.id.email_num);
        property = findViewById(R.id.property);
        address = findViewById(R.id.address);
        position_name = findViewById(R.id.position_name);
        salary = findViewById(R.id.salary);
        work_status = findViewById(R.id.work_status);
        selt_evaluation_tv = findViewById(R.id.selt_evaluation_tv);
        educationRecyclerView = findViewById(R.id.educationRecyclerView);
        workRecyclerView = findViewById(R.id.workRecyclerView);
        trainRecyclerView = findViewById(R.id.trainRecyclerView);
        certificateRecyclerView = findViewById(R.id.certificateRecyclerView);
        educationAdapter = new EducationListAdapter(this, educationData);
        educationRecyclerView.setAdapter(educationAdapter);
        workAdapter = new WorkListAdapter(this, workData);
        workRecyclerView.setAdapter(workAdapter);
        trainAdapter = new EditBrieTrainAdapter(this, trainsData);
        trainRecyclerView.setAdapter(trainAdapter);
        credentialsAdapter = new EditBrieCredentialsAdapter(this, credentialsData);
        certificateRecyclerView.setAdapter(credentialsAdapter);
        // Each section header opens its editor: education and work open an add screen, while
        // training and certificates open list screens.
        findViewById(R.id.base_info_ly).setOnClickListener(this);
        findViewById(R.id.job_expect_ly).setOnClickListener(this);
        findViewById(R.id.evaluation_ly).setOnClickListener(this);
        findViewById(R.id.education_add).setOnClickListener(this);
        findViewById(R.id.work_add).setOnClickListener(this);
        findViewById(R.id.train_ly).setOnClickListener(this);
        findViewById(R.id.certificate_ly).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_info_ly:
                startActivity(new Intent(this, BaseInfoActivity.class));
                break;
            case R.id.job_expect_ly:
                startActivity(new Intent(this, JobExpectActivity.class));
                break;
            case R.id.evaluation_ly:
                Intent intent = new Intent(this, AddEvaluationActivity.class);
                // Passes the text last loaded from the server so the editor starts with it; before
                // the first response this is the empty string.
                intent.putExtra("content", member_description);
                startActivity(intent);
                break;
            case R.id.education_add:
                startActivity(new Intent(this, AddEducationActivity.class));
                break;
            case R.id.work_add:
                startActivity(new Intent(this, AddWorkActivity.class));
                break;
            case R.id.train_ly:
                startActivity(new Intent(this, TrainListActivity.class));
                break;
            case R.id.certificate_ly:
                startActivity(new Intent(this, CertificateListActivity.class));
                break;
        }
    }

    /**
     * 获取简历：基本信息、求职意向、自我评价、培训经历、证书
     */
    private void get_resume() {
        showProgressDialog("加载中", "", true);
        Api.getDefault().get_resume(getToken()).enqueue(new Callback<BriefInfoBean>() {
            @Override
            public void onResponse(Call<BriefInfoBean> call, Response<BriefInfoBean> response) {
                // The dialog is closed first so that it goes away on every branch below, including
                // the early return.
                dismissProgressDialog();
                // HttpResultCode decides whether the HTTP response succeeded; if not, the screen
                // keeps whatever it showed before.
                if (!new HttpResultCode(EditBriefActivity.this, response).isSuccess()) {
                    return;
                }
                BriefInfoBean bean = response.body();
                // The body's own code is a string and only "200" counts; any other value shows the
                // server message instead.
                if (bean.getCode().equals("200")) {
                    // Only the first DataBean of the data list is read.
                    BriefInfoBean.DataBean dataBean = bean.getData().get(0);
                    initbasicInfo(dataBean.getBasic_info());
                    initJobExpectData(dataBean.getIntention());
                    // Clearing first means a refresh after an edit replaces the rows rather than
                    // appending a second copy.
                    trainsData.clear();
                    trainsData.addAll(dataBean.getTrains());
                    trainAdapter.notifyDataSetChanged();
                    credentialsData.clear();
                    credentialsData.addAll(dataBean.getCredentials());
                    credentialsAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BriefInfoBean> call, Throwable t) {
                dismissProgressDialog();
                // A failed request is only logged; views and lists keep their earlier content.
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    //教育经历
    private void get_educations() {
        Api.getDefault().get_educations(getToken()).enqueue(new Callback<EducationBean>() {
            @Override
            public void onResponse(Call<EducationBean> call, Response<EducationBean> response) {
                // Both the HTTP check and a body code of "200" must pass; otherwise the education
                // list is left unchanged and no message is shown.
                if (new HttpResultCode(EditBriefActivity.this, response).isSuccess() && response.body().getCode().equals("200")) {
                    educationData.clear();
                    educationData.addAll(response.body().getData());
                    educationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<EducationBean> call, Throwable t) {
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    //工作经历
    private void get_experience() {
        Api.getDefault().get_experience(getToken()).enqueue(new Callback<ExperienceBean>() {
            @Override
            public void onResponse(Call<ExperienceBean> call, Response<ExperienceBean> response) {
                // Same rule as get_educations, applied to the work experience list.
                if (new HttpResultCode(EditBriefActivity.this, response).isSuccess() && response.body().getCode().equals("200")) {
                    workData.clear();
                    workData.addAll(response.body().getData());
                    workAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ExperienceBean> call, Throwable t) {
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Copies the first basic-info record into the header views; an empty list returns without
     * touching them, so earlier values stay.
     */
    private void initbasicInfo(List<BriefInfoBean.DataBean.BasicInfoBean> basic_info) {
        if (basic_info.size() == 0) return;
        BriefInfoBean.DataBean.BasicInfoBean info = basic_info.get(0);
        GlideUtils.loadCircleHeader(this, info.getAvatar(), user_header_iv);
        name.setText(info.getName());
        phone_num.setText(info.getPhone());
        email_num.setText(info.getEmail());
        // The age label is written only when a birthday is set and is not "0"; otherwise the view
        // keeps its previous text. For example, an age of 28 shows as "28岁".
        if (!TextUtils.isEmpty(info.getBirthday()) && !info.getBirthday().equals("0")) {
            eage.setText(info.getAge() + "岁");
        }
        // Gender 1 and 2 map to the male and female labels; any other value leaves the view as it
        // was.
        if (info.getGender() == 1) {
            gender.setText("男");
        } else if (info.getGender() == 2) {
            gender.setText("女");
        }
        city.setText(info.getAddress_info());
        // Work-year range and education arrive as ids; AppUtils.getJosnStr looks each id up in a
        // JSON asset to get the label shown.
        String work_year_section_josn = new GetJsonDataUtil().getJson(this, "work_year_section.json");
        job_year.setText(AppUtils.getJosnStr(work_year_section_josn, info.getWork_year_section()));
        String education_josn = new GetJsonDataUtil().getJson(this, "education.json");
        education.setText(AppUtils.getJosnStr(education_josn, info.getEducation()));
        // Kept in the field as well as shown, so a later tap on the evaluation section passes the
        // current text.
        member_description = info.getMember_description();
        selt_evaluation_tv.setText(member_description);
    }

    /**
     * Fills the job-intention views from the first record; an empty list returns early.
     */
    private void initJobExpectData(List<BriefInfoBean.DataBean.IntentionBean> intention) {
        if (intention.size() == 0) return;
        BriefInfoBean.DataBean.IntentionBean bean = intention.get(0);
        // Job nature codes "1" to "3" are compared as strings; an unknown code leaves the label
        // unchanged.
        if (bean.getNature().equals("1")) {
            property.setText("全职");
        } else if (bean.getNature().equals("2")) {
            property.setText("兼职");
        } else if (bean.getNature().equals("3")) {
            property.setText("实习");
        }
        address.setText(bean.getAddress_info());
        position_name.setText(bean.getPosition_name());
        String salary_josn = new GetJsonDataUtil().getJson(this, "salary.json");
        salary.setText(AppUtils.getJosnStr(salary_josn, bean.getSalary_id()));
        // Work status codes "1" to "5" each map to a fixed label; any other value leaves the label
        // unchanged.
        if (bean.getWork_status().equals("1")) {
            work_status.setText("随时到岗");
        } else if (bean.getWork_status().equals("2")) {
            work_status.setText("在职");
        } else if (bean.getWork_status().equals("3")) {
            work_status.setText("看新机会");
        } else if (bean.getWork_status().equals("4")) {
            work_status.setText("急换工作");
        } else if (bean.getWork_status().equals("5")) {
            work_status.setText("暂不跳槽");
        }
    }

    /**
     * Basic info lives in the resume response, so only get_resume is repeated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUserBaseInfo(EventCenter.setUserBaseInfo event) {
        get_resume();
    }

    /**
     * Job intention is part of the resume response, so only that request is repeated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setJobExpect(EventCenter.setJobExpect event) {
        get_resume();
    }

    /**
     * The self-evaluation text comes from basic info in the resume response, so only get_resume is
     * repeated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSelfEvaluation(EventCenter.setSelfEvaluation event) {
        get_resume();
    }

    /**
     * 教育、工作、培训、证书保存或删除后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(EventCenter.Refresh event) {
        // Education and work come from their own endpoints, while training and certificates come
        // with the resume, so all three requests are repeated.
        get_resume();
        get_educations();
        get_experience();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
