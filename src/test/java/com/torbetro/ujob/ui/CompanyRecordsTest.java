package com.torbetro.ujob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业端的记录与账号：面试记录、收到的简历、沟通记录、个人信息、解除认证、更换公司（B.3 45-47、52、53）
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyRecordsTest {
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        closeOpened();
    }

    /** 结束本测试打开的界面（EventBus 的订阅随之注销） */
    static void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void interviewRecordsMarkHeldAndGiveFeedback() {
        companyUser();
        String token = companyToken();
        String jobId = postJob(token, "Java工程师");
        JsonObject seeker = seeker("张三"), other = seeker("李四");
        postInterview(token, jobId, uid(seeker));
        String declined = postInterview(token, jobId, uid(other));
        Harness.post("/api/v1/update_interview", "token", token(other), "interview_id", declined, "is_join", "3");

        Activity records = open(fromMain(R.id.tab_message, R.id.company_ace_invitation_ly));
        RecyclerView pending = page(records, 0);
        Harness.await(() -> pending.getChildCount() == 1);
        assertEquals("张三--Java工程师", text(pending.getChildAt(0), R.id.title_info));
        Activity invitation = open(clickFor(pending.getChildAt(0), R.id.interview_look, records));
        assertEquals("Java工程师", text(invitation, R.id.position_name));
        assertEquals(View.GONE, invitation.findViewById(R.id.join).getVisibility());
        pending.getChildAt(0).findViewById(R.id.interview_type).performClick();
        Harness.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        Harness.await(() -> pageRoot(records, 0).findViewById(R.id.empty_ly).getVisibility() == View.VISIBLE);

        RecyclerView absent = tab(records, 2);
        Harness.await(() -> absent.getChildCount() == 1);
        assertEquals("李四--Java工程师", text(absent.getChildAt(0), R.id.title_info));
        assertEquals(View.GONE, absent.getChildAt(0).findViewById(R.id.interview_res).getVisibility());

        RecyclerView held = tab(records, 1);
        Harness.await(() -> held.getChildCount() == 1);
        assertEquals("面试反馈", text(held.getChildAt(0), R.id.interview_res));
        Activity propose = open(clickFor(held.getChildAt(0), R.id.interview_res, records));
        Harness.type(propose, R.id.edit, "沟通顺畅，技术扎实");
        propose.findViewById(R.id.submit).performClick();
        Harness.await(propose::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        Harness.await(() -> held.getChildCount() == 1 && "查看反馈".equals(text(held.getChildAt(0), R.id.interview_res)));
    }

    @Test
    public void receivedResumesSplitIntoUnsetAndUnsuitable() {
        companyUser();
        String token = companyToken();
        String jobId = postJob(token, "销售代表");
        JsonObject seeker = seeker("王五"), rejected = seeker("钱七");
        String companyId = SPUtils.getString(RuntimeEnvironment.getApplication(), "company_id");
        Harness.post("/api/v1/send_resume", "token", token(seeker), "job_id", jobId, "company_id", companyId);
        String sendId = Harness.post("/api/v1/send_resume", "token", token(rejected), "job_id", jobId, "company_id", companyId)
                .getAsJsonObject("data").get("send_resume_id").getAsString();
        Harness.post("/api/v1/company/send_resume_is_suitable", "token", token, "send_resume_id", sendId, "is_suitable", "3");

        Activity records = open(fromMain(R.id.tab_message, R.id.company_send_record_ly));
        RecyclerView unset = page(records, 0);
        Harness.await(() -> unset.getChildCount() == 2);
        assertEquals("销售代表", text(unset.getChildAt(0), R.id.title_info));
        assertEquals(View.GONE, unset.getChildAt(0).findViewById(R.id.pipei).getVisibility());
        unset.getChildAt(0).performClick();
        Intent toResume = shadowOf(records).getNextStartedActivity();
        assertEquals(uid(seeker), toResume.getStringExtra("user_ujob_uid"));
        assertEquals("投递职位-销售代表", toResume.getStringExtra("title"));
        assertEquals("", toResume.getStringExtra("type"));

        RecyclerView unsuitable = tab(records, 1);
        Harness.await(() -> unsuitable.getChildCount() == 2);
        assertEquals(View.VISIBLE, unsuitable.getChildAt(0).findViewById(R.id.pipei).getVisibility());
        unsuitable.getChildAt(0).performClick();
        Intent toRejected = shadowOf(records).getNextStartedActivity();
        assertEquals(uid(rejected), toRejected.getStringExtra("user_ujob_uid"));
        assertEquals(sendId, toRejected.getStringExtra("id"));
        assertEquals("3", toRejected.getStringExtra("type"));
    }

    @Test
    public void communicationRecordsShowInvitedCandidates() {
        companyUser();
        String token = companyToken();
        String jobId = postJob(token, "Android开发");
        Activity contacts = open(fromMain(R.id.tab_message, R.id.company_communication_ly));
        Harness.await(() -> contacts.findViewById(R.id.loading_ly).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.empty_ly).getVisibility());

        JsonObject seeker = seeker("赵六");
        postInterview(token, jobId, uid(seeker));
        pull(contacts.findViewById(R.id.refreshLayout));
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        Harness.await(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, contacts.findViewById(R.id.empty_ly).getVisibility());
        assertEquals("赵六", text(list.getChildAt(0), R.id.user_name));
        Intent toResume = clickFor(list.getChildAt(0), R.id.onclick_ly, contacts);
        assertEquals(uid(seeker), toResume.getStringExtra("user_ujob_uid"));
        assertEquals("3", toResume.getStringExtra("type"));
    }

    @Test
    public void companyUserEditsNameAndPosition() {
        String phone = companyUser();
        Activity info = open(fromMain(R.id.tab_mine, R.id.company_user_info));
        assertEquals(phone, text(info, R.id.phone_tv));
        assertEquals("公司" + phone, text(info, R.id.company_name));
        Harness.type(info, R.id.name_et, " ");
        info.findViewById(R.id.save).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        Harness.type(info, R.id.name_et, "李经理");
        Harness.type(info, R.id.position_et, "招聘主管");
        info.findViewById(R.id.save).performClick();
        Harness.await(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李经理", SPUtils.get(info, "company_user_name", ""));
        JsonObject user = Harness.post("/api/v1/company/get_company_user_info", "token", companyToken())
                .getAsJsonObject("data").getAsJsonObject("CompanyUserInfo");
        assertEquals("招聘主管", user.get("position").getAsString());
    }

    @Test
    public void leaveCompanyUnbindsTheUser() {
        String phone = companyUser();
        Activity info = open(fromMain(R.id.tab_mine, R.id.company_user_info));
        Activity company = open(clickFor(info, R.id.company_ly));
        assertEquals("公司" + phone, text(company, R.id.company_name));
        company.findViewById(R.id.exit_company).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        Harness.await(company::isFinishing);
        assertEquals(2, SPUtils.get(company, "has_bind_company", 0));
        assertEquals("", SPUtils.get(company, "company_name", ""));
        returnTo(info, company);
        assertEquals("", text(info, R.id.company_name));
        assertEquals("", Harness.post("/api/v1/company/get_company_user_info", "token", companyToken())
                .getAsJsonObject("data").getAsJsonObject("CompanyUserInfo").get("company_id").getAsString());
    }

    @Test
    public void changeCompanyJoinsAnotherWithALicence() {
        String otherName = "另一家公司" + Harness.newPhone();
        String otherToken = postCompanyUser();
        Harness.post("/api/v1/company/add_company", "token", otherToken, "company_name", otherName, "nature", "2", "scale", "2");
        companyUser();
        Activity info = open(fromMain(R.id.tab_mine, R.id.company_user_info));
        Activity current = open(clickFor(info, R.id.company_ly));
        current.findViewById(R.id.change_company).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        Activity card = open(shadowOf(current).getNextStartedActivity());
        card.findViewById(R.id.next).performClick();
        Harness.await(() -> shadowOf(card).peekNextStartedActivity() != null);
        Activity title = open(shadowOf(card).getNextStartedActivity());
        assertEquals("", text(title, R.id.company_name));
        Harness.type(title, R.id.company_name, otherName);
        title.findViewById(R.id.next).performClick();
        Harness.await(() -> shadowOf(title).peekNextStartedActivity() != null);
        Activity found = open(shadowOf(title).getNextStartedActivity());
        assertEquals(otherName, text(found, R.id.company_name));
        Activity license = open(clickFor(found, R.id.add_company));
        Intent pick = clickFor(license, R.id.license_ly);
        shadowOf(license).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        license.findViewById(R.id.submit).performClick();
        Harness.await(license::isFinishing);
        returnTo(found, license);
        assertTrue(card.isFinishing());
        assertEquals(240, shadowOf(card).getResultCode());
        returnTo(current, card);
        returnTo(info, current);
        assertEquals(otherName, text(info, R.id.company_name));
        assertEquals(otherName, Harness.post("/api/v1/company/get_company_info", "token", companyToken())
                .getAsJsonObject("data").get("company_name").getAsString());
    }

    // ---------------- 备数据与操作界面 ----------------

    static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 打开首页，点页签再点一行，返回这行打开的界面 */
    static Intent fromMain(int tab, int row) {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Harness.await(() -> !SPUtils.getString(main, "position_type").isEmpty());
        main.findViewById(tab).performClick();
        return clickFor(main, row);
    }

    static Intent clickFor(View row, int id, Activity host) {
        row.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    static Intent clickFor(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 子界面结束后把它的结果交给打开它的界面 */
    static void returnTo(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** ViewPager 第 n 页 Fragment 的界面和列表 */
    static View pageRoot(Activity activity, int n) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView();
    }

    static RecyclerView page(Activity activity, int n) {
        return pageRoot(activity, n).findViewById(R.id.recyclerView);
    }

    /** 点标签切到第 n 页 */
    static RecyclerView tab(Activity activity, int n) {
        ((ViewGroup) activity.findViewById(R.id.mtablyout)).getChildAt(n).performClick();
        return page(activity, n);
    }

    static void pull(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    static String companyToken() {
        return SPUtils.getString(RuntimeEnvironment.getApplication(), "companyToken");
    }

    /** 企业用户：在 app 里注册，在替身上建好公司，再用 app 的验证码登录存下公司信息；返回手机号 */
    static String companyUser() {
        String phone = Harness.registerCompanyUser();
        Harness.post("/api/v1/company/update_company_user_info", "token", companyToken(), "name", "王经理", "position", "人事");
        Harness.post("/api/v1/company/add_company", "token", companyToken(), "company_name", "公司" + phone,
                "nature", "1", "scale", "1", "province", "110000", "city", "110100",
                "address_info", "北京市-朝阳区 望京", "homepage", "www.example.com", "description", "一家公司");
        login(phone);
        return phone;
    }

    /** 用 app 的企业验证码登录，SP 里存下公司信息 */
    static void login(String phone) {
        String lastCode = Harness.SERVER.lastCode(phone);
        ActivityController<CompanyLoginNewActivity> login = Robolectric.buildActivity(CompanyLoginNewActivity.class).setup();
        Harness.type(login.get(), R.id.et_login_phone, phone);
        login.get().findViewById(R.id.get_code).performClick();
        Harness.await(() -> !lastCode.equals(Harness.SERVER.lastCode(phone)));
        Harness.type(login.get(), R.id.et_login_code, Harness.SERVER.lastCode(phone));
        login.get().findViewById(R.id.login).performClick();
        Harness.await(() -> login.get().isFinishing());
        login.pause().stop().destroy();
    }

    /** 别的企业用户（直接在替身上注册），返回其 token */
    static String postCompanyUser() {
        String phone = Harness.newPhone();
        Harness.post("/api/v1/send_message", "phone", phone, "action", "company_user_register");
        return Harness.post("/api/v1/company/register_company_user", "phone", phone, "captcha", Harness.SERVER.lastCode(phone))
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** 求职者（直接在替身上注册），返回注册的应答 data */
    static JsonObject seeker(String name) {
        String phone = Harness.newPhone();
        Harness.post("/api/v1/send_message", "phone", phone, "action", "register");
        JsonObject data = Harness.post("/api/v1/register", "phone", phone, "captcha", Harness.SERVER.lastCode(phone)).getAsJsonObject("data");
        Harness.post("/api/v1/update_member_info", "token", token(data), "name", name);
        return data;
    }

    static String token(JsonObject seeker) {
        return seeker.get("token").getAsString();
    }

    static String uid(JsonObject seeker) {
        return seeker.getAsJsonObject("member").get("ujob_uid").getAsString();
    }

    static String postJob(String token, String title) {
        return Harness.post("/api/v1/company/job", "token", token, "type_grade_first", "1", "type_grade_second", "101",
                "type_grade_third", "10101", "title", title, "salary_type", "4", "work_year_section", "3", "education", "5",
                "province", "110000", "city", "110100", "address_info", "北京市-朝阳区 望京", "description", "负责开发",
                "duty", "本科以上", "status", "3").getAsJsonObject("data").get("job_id").getAsString();
    }

    static String postInterview(String token, String jobId, String uid) {
        return Harness.post("/api/v1/company/interview", "token", token, "job_id", jobId, "ujob_uid", uid,
                "interview_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400), "interview_province", "110000",
                "interview_city", "110100", "interview_address_info", "望京SOHO", "is_interview", "1")
                .getAsJsonObject("data").get("interview_id").getAsString();
    }
}
