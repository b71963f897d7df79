/*
 * Shows the signed-in user's profile header and a menu whose items open other screens, with a
 * company panel or an individual panel chosen by the stored identity value. The root view is
 * inflated once and kept, and its header is refilled from stored values on every resume and on
 * each LoginSucceed event posted through EventBus, which the fragment joins in onCreate and leaves
 * in onDestroy. For a non-empty identity other than "tob", the refill also fetches the resume from
 * the server, which overwrites the header and writes the basic fields back through SPUtils. Most
 * menu clicks check the identity or the matching token and open a login screen when it is empty.
 */
package com.torbetro.ujob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewFragment;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.BriefInfoBean;
import com.torbetro.ujob.ui.AddCompanyInfoActivity;
import com.torbetro.ujob.ui.CompanySendRecordActivity;
import com.torbetro.ujob.ui.CompanyUserInfoActivity;
import com.torbetro.ujob.ui.EditBriefActivity;
import com.torbetro.ujob.ui.InterviewJobActivity;
import com.torbetro.ujob.ui.InterviewRecordActivity;
import com.torbetro.ujob.ui.JobExpectActivity;
import com.torbetro.ujob.ui.LoginActivity;
import com.torbetro.ujob.ui.LoginSelectActivity;
import com.torbetro.ujob.ui.MyCollectJobActivity;
import com.torbetro.ujob.ui.PositionManagementActivity;
import com.torbetro.ujob.ui.ProposeActivity;
import com.torbetro.ujob.ui.SendRecordActivity;
import com.torbetro.ujob.ui.SetActivity;
import com.torbetro.ujob.ui.UserHeaderInfoActivity;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.GlideUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.TextUtil;
import com.torbetro.ujob.utils.log.KLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人页面
 */
public class MineFragment extends BaseNewFragment implements View.OnClickListener {

    /**
     * Root view cached across view re-creation; onCreateView inflates and binds the widgets only
     * while it is null, so the fields below keep pointing at the same views afterwards.
     */
    private View v;
    /**
     * Menu rows; all of them use this fragment as click listener and are told apart by view id in
     * onClick.
     */
    private RelativeLayout header_ly, me_send_ly, me_invite_ly,
            me_bio_ly, me_job_ly, company_position, company_info,
            change_identity, my_collect, company_user_info, me_help_ly, me_set_ly;
    private ImageView header_img, me_edit;
    private TextView header_name, header_num;
    /**
     * Containers for the two menu variants; setView shows exactly one of them.
     */
    private LinearLayout individual_set, company_set;


    /**
     * Builds the fragment with param1 stored in its arguments under the key "agrs1".
     */
    public static MineFragment newInstance(String param1) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here until onDestroy, so LoginSucceed events are received even
        // while the view is not on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view binding happen only on the first call; later calls reuse the same
        // tree and the listeners already set on it.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_mine, container, false);

            header_ly = (RelativeLayout) v.findViewById(R.id.header_ly);
            me_send_ly = (RelativeLayout) v.findViewById(R.id.me_send_ly);
            me_invite_ly = (RelativeLayout) v.findViewById(R.id.me_invite_ly);
            individual_set = (LinearLayout) v.findViewById(R.id.individual_set);
            company_set = (LinearLayout) v.findViewById(R.id.company_set);
            me_bio_ly = (RelativeLayout) v.findViewById(R.id.me_bio_ly);
            me_job_ly = (RelativeLayout) v.findViewById(R.id.me_job_ly);
            my_collect = (RelativeLayout) v.findViewById(R.id.my_collect);
            company_position = (RelativeLayout) v.findViewById(R.id.company_position);
            company_info = (RelativeLayout) v.findViewById(R.id.company_info);
            company_user_info = (RelativeLayout) v.findViewById(R.id.company_user_info);
            change_identity = (RelativeLayout) v.findViewById(R.id.change_identity);
            me_help_ly = (RelativeLayout) v.findViewById(R.id.me_help_ly);
            me_set_ly = (RelativeLayout) v.findViewById(R.id.me_set_ly);
            header_ly.setOnClickListener(this);
            me_send_ly.setOnClickListener(this);
            me_invite_ly.setOnClickListener(this);
            me_bio_ly.setOnClickListener(this);
            me_job_ly.setOnClickListener(this);
            company_position.setOnClickListener(this);
            company_info.setOnClickListener(this);
            company_user_info.setOnClickListener(this);
            change_identity.setOnClickListener(this);
            my_collect.setOnClickListener(this);
            me_help_ly.setOnClickListener(this);
            me_set_ly.setOnClickListener(this);


            header_img = (ImageView) v.findViewById(R.id.header_img);
            me_edit = (ImageView) v.findViewById(R.id.me_edit);

            header_name = (TextView) v.findViewById(R.id.header_name);
            header_num = (TextView) v.findViewById(R.id.header_num);

        }

        // A cached view can still be attached to the container from an earlier creation; detaching
        // it first avoids the exception Android throws when a view that already has a parent is
        // added again.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }


    @Override
    protected void requestData() {

    }

    /**
     * Re-reads identity and user data each time the fragment resumes, so values stored while
     * another screen was in front show on return; both calls touch views bound in onCreateView.
     */
    @Override
    public void onResume() {
        setUserInfo();
        setView();
        super.onResume();
    }

    /**
     * Delivered on the main thread, so it may update views directly; it does the same refresh as
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSucceed(EventCenter.LoginSucceed loginSucceed) {
        setUserInfo();
        setView();

    }

    // 根据个人和招聘方显示不同布局
    private void setView() {
        // "tob" shows the company menu and hides the individual one; any other value gets the
        // individual menu.
        if (getIdentty().equals("tob")) {
            company_set.setVisibility(View.VISIBLE);
            individual_set.setVisibility(View.GONE);
        } else {
            company_set.setVisibility(View.GONE);
            individual_set.setVisibility(View.VISIBLE);
        }
    }

    private void setUserInfo() {
        // Three cases: an empty identity shows a login prompt with no phone line or edit icon;
        // "tob" shows the company user's name and avatar; any other identity shows the
        // individual's stored name, masked phone and avatar, then starts the resume request that
        // may replace them.
        if (!TextUtils.isEmpty(getIdentty())) {
            if (getIdentty().equals("tob")) {
                me_edit.setVisibility(View.GONE);
                header_num.setVisibility(View.GONE);
                header_name.setText(getCompanyUserName());
                GlideUtils.loadCircleHeader(mContext, getCompanyAvatary(), header_img);
            } else {
                me_edit.setVisibility(View.VISIBLE);
                header_num.setVisibility(View.VISIBLE);
                header_name.setText(getUserName());
                header_num.setText(TextUtil.hidePhoneNum(getUserPhone()));
                GlideUtils.loadCircleHeader(mContext, getUserHeaderImg(), header_img);
                // Asynchronous; the header shows the stored values until a successful response
                // reaches initbasicInfo and overwrites them.
                get_resume();
            }
        } else {
            header_num.setVisibility(View.GONE);
            me_edit.setVisibility(View.GONE);
            header_name.setText("登录/注册");
            GlideUtils.loadCircleHeader(mContext, getUserHeaderImg(), header_img);
        }
    }

    @Override
    public void onClick(View v) {
        // Routing by view id. Resume, job expectation and favourites need the individual token;
        // positions, company info and company user info need the company token; send and invite
        // records need the token of the current side.
        switch (v.getId()) {
            case R.id.header_ly:
                // Only "toc" opens the header detail screen; "tob" or any other non-empty identity
                // makes this click do nothing.
                if (TextUtils.isEmpty(getIdentty())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    if (getIdentty().equals("toc")) {
                        startActivity(new Intent(mContext, UserHeaderInfoActivity.class));
                    }
                }
                break;
            case R.id.me_send_ly:
                // Send and invite records open a different screen for each side, and a missing
                // token leads to LoginActivity, whereas the other items go to LoginSelectActivity.
                if (getIdentty().equals("tob")) {
                    if (TextUtils.isEmpty(getCompanyToken())) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, CompanySendRecordActivity.class));
                    }
                } else {
                    if (TextUtils.isEmpty(getToken())) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, SendRecordActivity.class));
                    }
                }
                break;
            case R.id.me_invite_ly:
                if (getIdentty().equals("tob")) {
                    if (TextUtils.isEmpty(getCompanyToken())) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, InterviewRecordActivity.class));
                    }
                } else {
                    if (TextUtils.isEmpty(getToken())) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, InterviewJobActivity.class));
                    }
                }
                break;
            case R.id.me_bio_ly:
                if (TextUtils.isEmpty(getToken())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    startActivity(new Intent(mContext, EditBriefActivity.class));
                }
                break;
            case R.id.me_job_ly:
                if (TextUtils.isEmpty(getToken())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    startActivity(new Intent(mContext, JobExpectActivity.class));
                }
                break;
            case R.id.company_position:
                if (TextUtils.isEmpty(getCompanyToken())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    startActivity(new Intent(mContext, PositionManagementActivity.class));
                }
                break;
            case R.id.company_info:
                if (TextUtils.isEmpty(getCompanyToken())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    // Passes "from" with the value "mineFragment" as an extra.
                    Intent intent = new Intent(mContext, AddCompanyInfoActivity.class);
                    intent.putExtra("from", "mineFragment");
                    startActivity(intent);
                }
                break;
            case R.id.company_user_info:
                if (TextUtils.isEmpty(getCompanyToken())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    startActivity(new Intent(mContext, CompanyUserInfoActivity.class));
                }
                break;
            // Needs no token or identity; opens LoginSelectActivity with "from" set to
            // "MineFragment".
            case R.id.change_identity:
                Intent intent = new Intent(mContext, LoginSelectActivity.class);
                intent.putExtra("from", "MineFragment");
                startActivity(intent);
                break;
            case R.id.my_collect:
                if (TextUtils.isEmpty(getToken())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    startActivity(new Intent(mContext, MyCollectJobActivity.class));
                }
                break;
            // Help and settings only require some identity, not a token.
            case R.id.me_help_ly:
                if (TextUtils.isEmpty(getIdentty())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    startActivity(new Intent(mContext, ProposeActivity.class));
                }
                break;
            case R.id.me_set_ly:
                if (TextUtils.isEmpty(getIdentty())) {
                    startActivity(new Intent(mContext, LoginSelectActivity.class));
                } else {
                    startActivity(new Intent(mContext, SetActivity.class));
                }
                break;
        }
    }


    /**
     * 获取个人简历
     */
    private void get_resume() {
        // Uses the individual token. Both callbacks dismiss the progress dialog; a failure is only
        // logged and leaves the header as setUserInfo filled it.
        Api.getDefault().get_resume(getToken()).enqueue(new Callback<BriefInfoBean>() {
            @Override
            public void onResponse(Call<BriefInfoBean> call, Response<BriefInfoBean> response) {

                // Data is used only when HttpResultCode accepts the response and the body code is
                // "200"; only the first element of data is read.
                if (new HttpResultCode(mContext, response).isSuccess()) {
                    BriefInfoBean bean = response.body();
                    if (bean.getCode().equals("200")) {
                        List<BriefInfoBean.DataBean> data = bean.getData();
                        BriefInfoBean.DataBean dataBean = data.get(0);
                        initbasicInfo(dataBean.getBasic_info());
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
     * An empty list returns early so the stored values stay on screen; otherwise the first record
     * supplies name, phone and avatar and is then saved.
     */
    private void initbasicInfo(List<BriefInfoBean.DataBean.BasicInfoBean> basicInfo) {
        if (basicInfo.size() == 0) {
            return;
        } else {
            header_name.setText(basicInfo.get(0).getName());
            // The next setText replaces this one, so the masked phone is what ends up displayed.
            header_num.setText(basicInfo.get(0).getPhone());
            header_num.setText(TextUtil.hidePhoneNum(basicInfo.get(0).getPhone()));
            GlideUtils.loadCircleHeader(mContext, basicInfo.get(0).getAvatar(), header_img);
            saveUserInfo(basicInfo);
        }
    }

    /**
     * Copies the first record's fields into SPUtils storage, one key each.
     */
    private void saveUserInfo(List<BriefInfoBean.DataBean.BasicInfoBean> basicInfo) {
        SPUtils.put(mContext, "user_phone", basicInfo.get(0).getPhone());

        SPUtils.put(mContext, "user_name", basicInfo.get(0).getName());

        SPUtils.put(mContext, "user_avatar", basicInfo.get(0).getAvatar());

        SPUtils.put(mContext, "email", basicInfo.get(0).getEmail());
        SPUtils.put(mContext, "birthday", basicInfo.get(0).getBirthday());
        // Gender is compared as text: a value whose string form is "1" stores 男, anything else
        // stores 女.
        if (String.valueOf(basicInfo.get(0).getGender()).equals("1")) {
            SPUtils.put(mContext, "gender", "男");
        } else {
            SPUtils.put(mContext, "gender", "女");
        }
        // Age is stored as a string; concatenating with "" turns the value into text, e.g. 28
        // becomes "28".
        SPUtils.put(mContext, "age", "" + basicInfo.get(0).getAge());
        // Work years and education are stored as what AppUtils.getJosnStr returns for the JSON
        // text read from the named file and the record's field; each file is read again on every
        // save.
        String work_year = new GetJsonDataUtil().getJson(mContext, "work_year_section.json");
        String work_year_section = AppUtils.getJosnStr(work_year, basicInfo.get(0).getWork_year_section());
        String education = new GetJsonDataUtil().getJson(mContext, "education.json");
        String educations = AppUtils.getJosnStr(education, basicInfo.get(0).getEducation());
        SPUtils.put(mContext, "education", educations);
        SPUtils.put(mContext, "work_year_section", work_year_section);
    }


    @Override
    public void onDestroy() {
        // Balances the register in onCreate; unregistering before super.onDestroy stops further
        // LoginSucceed deliveries to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
