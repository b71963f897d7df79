package com.torbetro.ujob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.fragment.JobsFragment;
import com.torbetro.ujob.server.ApiServer;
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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 企业端：短信登录、注册、名片与公司、账号状态（B.3 的 35-38）
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    private static final ApiServer server = Harness.SERVER;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        closeOpened();
    }

    /** 关掉测试里打开的界面（EventBus 的订阅随之注销） */
    static void closeOpened() {
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void companySmsLoginOpensMainWithTheCompanySession() {
        String phone = Harness.newPhone();
        String token = companyUser(phone);
        company(token, "登录测试公司" + phone, true);
        job(token, "Android开发", "10201");

        Intent next = login(phone);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tob", sp("identity"));
        assertFalse(String.valueOf(sp("companyToken")).isEmpty());
        assertEquals(1, sp("has_bind_company", 0));
        assertEquals(2, sp("company_status", 0));
        assertEquals("1", sp("add_job"));
        assertEquals("民营企业", sp("company_nature"));
    }

    @Test
    public void companyLoginRefusesAWrongCodeAndSendsAUserWithoutCompanyToTheCard() {
        String phone = Harness.newPhone();
        companyUser(phone);
        CompanyLoginNewActivity login = typeLogin(phone);
        Harness.type(login, R.id.et_login_code, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        Harness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tip_tv) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("验证码错误或已过期", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_tv)).getText().toString());
        assertEquals("", sp("companyToken"));
        assertFalse(login.isFinishing());

        Harness.type(login, R.id.et_login_code, server.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        Harness.await(login::isFinishing);
        assertEquals(CompanyCreateUserCardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, sp("has_bind_company", 0));
    }

    @Test
    public void companyRegistrationClosesTheLoginAndGoesToTheUserCard() {
        CompanyLoginNewActivity login = open(CompanyLoginNewActivity.class, null);
        login.findViewById(R.id.right_tv).performClick();
        assertEquals(CompanyRegisterNewActivity.class.getName(), nextStarted().getComponent().getClassName());

        Harness.registerCompanyUser();

        assertEquals(CompanyCreateUserCardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(2, sp("has_bind_company", 0));
    }

    @Test
    public void userCardThenNewCompanyOpensMainAsTob() {
        Harness.registerCompanyUser();
        CompanyCreateUserCardActivity card = open(CompanyCreateUserCardActivity.class, nextStarted());
        card.findViewById(R.id.next).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        CompanyAddTitleActivity addTitle = fillCard(card);

        String name = "新建测试公司" + Harness.newPhone();
        Harness.type(addTitle, R.id.company_name, name);
        addTitle.findViewById(R.id.next).performClick();
        Intent createIntent = awaitStarted(CompanyNewCreateActivity.class);
        assertEquals(name, createIntent.getStringExtra("title"));
        CompanyNewCreateActivity create = open(CompanyNewCreateActivity.class, createIntent);
        create.findViewById(R.id.save).performClick();
        assertEquals("请选择公司性质", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.nature_tv).performClick();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0, R.id.onclick_ly);
        create.findViewById(R.id.scale_tv).performClick();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1, R.id.onclick_ly);
        create.findViewById(R.id.address_tv).performClick();
        Intent address = nextStarted();
        shadowOf(create).receiveResult(address, 242, new Intent().putExtra("addressContent", "北京市朝阳区建国路1号")
                .putExtra("province", "110000").putExtra("city", "110100"));
        create.findViewById(R.id.description_tv).performClick();
        CompanyIntroductionActivity intro = open(CompanyIntroductionActivity.class, nextStarted());
        Harness.type(intro, R.id.edit, "一家做招聘软件的公司");
        intro.findViewById(R.id.right_tv).performClick();
        Harness.type(create, R.id.homepage_et, "www.example.com");
        create.findViewById(R.id.save).performClick();

        Harness.await(create::isFinishing);
        assertEquals(240, shadowOf(create).getResultCode());
        shadowOf(addTitle).receiveResult(createIntent, 240, null);
        assertTrue(addTitle.isFinishing());
        assertTrue(card.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("tob", sp("identity"));
        View jobs = jobsFragment(open(MainActivity.class, main)).getView();
        Harness.await(() -> "发布职位".equals(text(jobs, R.id.status_bt)));
        JsonObject info = data(Harness.post("/api/v1/company/get_company_user_info", "token", (String) sp("companyToken")));
        assertEquals(name, info.getAsJsonObject("CompanyInfo").get("company_name").getAsString());
        assertEquals("1", info.getAsJsonObject("CompanyInfo").get("nature").getAsString());
        assertEquals("一家做招聘软件的公司", info.getAsJsonObject("CompanyInfo").get("description").getAsString());
        assertEquals("张经理", info.getAsJsonObject("CompanyUserInfo").get("name").getAsString());
    }

    @Test
    public void userCardThenJoinAnExistingCompanyWithALicence() {
        String name = "已有测试公司" + Harness.newPhone();
        String companyId = company(companyUser(Harness.newPhone()), name, true);
        Harness.registerCompanyUser();
        CompanyAddTitleActivity addTitle = fillCard(open(CompanyCreateUserCardActivity.class, nextStarted()));
        Harness.type(addTitle, R.id.company_name, name);
        addTitle.findViewById(R.id.next).performClick();
        Intent infoIntent = awaitStarted(CompanyInfoActivity.class);
        CompanyInfoActivity info = open(CompanyInfoActivity.class, infoIntent);
        assertEquals(name, text(info, R.id.company_name));
        assertEquals("20-99人", text(info, R.id.company_scale));

        info.findViewById(R.id.add_company).performClick();
        Intent uploadIntent = nextStarted();
        UploadLicenseActivity upload = open(UploadLicenseActivity.class, uploadIntent);
        assertEquals(name, text(upload, R.id.company_name));
        upload.findViewById(R.id.submit).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.license_ly).performClick();
        shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        upload.findViewById(R.id.submit).performClick();
        Harness.await(upload::isFinishing);
        assertEquals(240, shadowOf(upload).getResultCode());

        shadowOf(info).receiveResult(uploadIntent, 240, null);
        assertTrue(info.isFinishing());
        shadowOf(addTitle).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
        assertTrue(addTitle.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(companyId, sp("company_id"));
        JsonObject user = data(Harness.post("/api/v1/company/get_company_user_info", "token", (String) sp("companyToken")));
        assertEquals(companyId, user.getAsJsonObject("CompanyUserInfo").get("company_id").getAsString());
    }

    @Test
    public void statusPanelAsksToCompleteTheCompanyThenToPublishAPosition() {
        String phone = Harness.newPhone();
        String token = companyUser(phone);
        company(token, "状态测试公司" + phone, false);
        MainActivity main = open(MainActivity.class, login(phone));
        View jobs = jobsFragment(main).getView();
        Harness.await(() -> jobs.findViewById(R.id.company_info_status).getVisibility() == View.VISIBLE);
        assertEquals("完善企业信息后 使用平台全部功能", text(jobs, R.id.status_info));
        TextView button = jobs.findViewById(R.id.status_bt);
        assertEquals("去完善企业信息", button.getText().toString());
        button.performClick();
        assertEquals(AddCompanyInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        Harness.post("/api/v1/company/update_company_info", "token", token, "homepage", "www.example.com",
                "description", "补全后的介绍");
        pull(jobs.findViewById(R.id.refreshLayout));
        Harness.await(() -> "发布职位".equals(button.getText().toString()));
        assertTrue(text(jobs, R.id.status_info).contains("您还没有添加职位"));
        assertEquals(View.GONE, jobs.findViewById(R.id.recyclerView).getVisibility());
        button.performClick();
        assertEquals(PublishPositionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------- 辅助 ----------------

    /** 名片填好后进入填写公司名称 */
    private static CompanyAddTitleActivity fillCard(CompanyCreateUserCardActivity card) {
        Harness.type(card, R.id.name_et, "张经理");
        Harness.type(card, R.id.position_et, "人事经理");
        card.findViewById(R.id.next).performClick();
        Intent intent = awaitStarted(CompanyAddTitleActivity.class);
        assertEquals("张经理", sp("company_user_name"));
        return open(CompanyAddTitleActivity.class, intent);
    }

    /** 在企业登录界面用短信验证码登录，返回它启动的下一个界面 */
    static Intent login(String phone) {
        CompanyLoginNewActivity login = typeLogin(phone);
        login.findViewById(R.id.login).performClick();
        Harness.await(login::isFinishing);
        return nextStarted();
    }

    /** 打开企业登录界面，填手机号，取验证码并填上 */
    private static CompanyLoginNewActivity typeLogin(String phone) {
        CompanyLoginNewActivity login = open(CompanyLoginNewActivity.class, null);
        Harness.type(login, R.id.et_login_phone, phone);
        String old = server.lastCode(phone);
        login.findViewById(R.id.get_code).performClick();
        Harness.await(() -> !Objects.equals(server.lastCode(phone), old));
        Harness.type(login, R.id.et_login_code, server.lastCode(phone));
        return login;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent awaitStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        Harness.await(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Object sp(String key) {
        return sp(key, "");
    }

    static Object sp(String key, Object missing) {
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, missing);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static JobsFragment jobsFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JobsFragment) return (JobsFragment) f;
        }
        throw new AssertionError("没有职位页");
    }

    /** 把列表排开，点第 pos 行（clickId 为行里接点击的视图，0 为整行） */
    static void clickRow(RecyclerView list, int pos, int clickId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        (clickId == 0 ? row : row.findViewById(clickId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 下拉刷新 */
    static void pull(View layout) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    // ---------------- 为测试备好别人的数据（直接向替身发请求） ----------------

    static JsonObject data(JsonObject answer) {
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /** 用短信验证码注册的企业用户，返回 token */
    static String companyUser(String phone) {
        Harness.post("/api/v1/send_message", "phone", phone, "action", "company_user_register");
        return data(Harness.post("/api/v1/company/register_company_user", "phone", phone,
                "captcha", Harness.SERVER.lastCode(phone))).get("token").getAsString();
    }

    /** 新建公司（complete 时主页、介绍也填好），返回 company_id */
    static String company(String token, String name, boolean complete) {
        return data(Harness.post("/api/v1/company/register_company", "token", token, "company_name", name,
                "nature", "1", "scale", "2", "province", "110000", "city", "110100", "address_info", "北京市朝阳区建国路1号",
                "homepage", complete ? "www.example.com" : "", "description", complete ? "做软件的公司" : ""))
                .get("company_id").getAsString();
    }

    /** 发布一个招聘中的职位（第三级类别 type，北京，本科，8k-15k），返回 job_id */
    static String job(String token, String title, String type) {
        return data(Harness.post("/api/v1/company/job", "token", token, "title", title, "type_grade_first", "1",
                "type_grade_second", type.substring(0, 3), "type_grade_third", type, "salary_type", "3", "salary_min", "8000",
                "salary_max", "15000", "work_year_section", "3", "education", "5", "province", "110000",
                "city", "110100", "area", "110105", "address_info", "北京市朝阳区建国路1号", "description", "做安卓",
                "duty", "三年经验", "status", "3")).get("job_id").getAsString();
    }

    /** 有求职意向和简历的求职者，返回 {ujob_uid, token} */
    static String[] seeker(String name, String education, String position) {
        String phone = Harness.newPhone();
        Harness.post("/api/v1/send_message", "phone", phone, "action", "register");
        JsonObject d = data(Harness.post("/api/v1/register", "phone", phone, "captcha", Harness.SERVER.lastCode(phone)));
        String token = d.get("token").getAsString();
        Harness.post("/api/v1/update_member_info", "token", token, "name", name, "gender", "1", "birthday", "631152000",
                "education", education, "work_year_section", "3", "email", "a@example.com",
                "address_info", "北京市-朝阳区", "member_description", name + "的自我评价");
        Harness.post("/api/v1/intention", "token", token, "nature", "1", "province", "110000", "city", "110100",
                "address_info", "北京市", "position_one", position, "position_name", "Android", "salary_id", "3",
                "work_status", "1");
        Harness.post("/api/v1/education", "token", token, "status", "1", "start_time", "1251763200",
                "graduation_time", "1372608000", "high_education", education, "institution", "北京大学", "major", "计算机");
        return new String[]{d.getAsJsonObject("member").get("ujob_uid").getAsString(), token};
    }
}
