/*
 * Robolectric tests that drive the company-side screens against the server reached through
 * Harness: SMS login, password reset, registration, the user card, and creating or joining a
 * company. Each test seeds accounts, companies or jobs with the Harness post helpers. It then
 * opens activities, types into fields and clicks, and checks the next started intent, toasts,
 * dialog text and the values read back through sp. Server replies arrive asynchronously, so the
 * tests wait with Harness.await or awaitStarted rather than asserting at once. returnTo hands a
 * finished screen's result back to the screen that opened it, which lets the tests check that each
 * earlier screen in the chain also finishes.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.awaitStarted;
import static com.torbetro.ujob.Harness.companyLogin;
import static com.torbetro.ujob.Harness.data;
import static com.torbetro.ujob.Harness.dialogText;
import static com.torbetro.ujob.Harness.follow;
import static com.torbetro.ujob.Harness.jobsView;
import static com.torbetro.ujob.Harness.nextIntent;
import static com.torbetro.ujob.Harness.nextStarted;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.pickFromList;
import static com.torbetro.ujob.Harness.postCompany;
import static com.torbetro.ujob.Harness.postCompanyUser;
import static com.torbetro.ujob.Harness.postJob;
import static com.torbetro.ujob.Harness.pull;
import static com.torbetro.ujob.Harness.returnTo;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 企业端：短信登录、注册、名片与公司、账号状态（B.3 的 35-38）
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    /**
     * Runs after every test, whether it passed or failed, so that screens opened through Harness
     * are closed.
     */
    @After
    public void closeAll() {
        Harness.closeOpened();
    }

    @Test
    public void companySmsLoginOpensMainWithTheCompanySession() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        // The last flag is true here; in the status-panel test it is false, and the jobs tab then
        // asks the user to complete the company information.
        postCompany(token, "登录测试公司" + phone, true);
        postJob(token, "Android开发", "10201");

        // companyLogin returns the intent started after a successful login, and the login has
        // already stored the session values that the assertions below read through sp.
        Intent next = companyLogin(phone);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tob", sp("identity"));
        assertFalse(sp("companyToken").isEmpty());
        // has_bind_company is 1 when the user has a company; the tests where the user has none
        // expect 2.
        assertEquals(1, sp("has_bind_company", 0));
        assertEquals(2, sp("company_status", 0));
        // add_job is "1" because a job was posted for this company before the login.
        assertEquals("1", sp("add_job"));
        assertEquals("民营企业", sp("company_nature"));
    }

    @Test
    public void companyLoginRefusesAWrongCodeAndSendsAUserWithoutCompanyToTheCard() {
        String phone = Harness.newPhone();
        postCompanyUser(phone);
        CompanyLoginNewActivity login = Harness.typeCompanyLogin(phone);
        // Picks whichever of two six-digit codes differs from the code the server last issued: if
        // that code is 000000 the test types 111111, otherwise 000000.
        Harness.type(login, R.id.et_login_code, "000000".equals(Harness.SERVER.lastCode(phone)) ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        // The server rejects the code, and its message appears in a dialog's tip_tv; the test
        // waits because the reply is asynchronous.
        Harness.await(() -> "验证码错误或已过期".equals(dialogText(R.id.tip_tv)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A failed login stores no token and leaves the login screen open.
        assertEquals("", sp("companyToken"));
        assertFalse(login.isFinishing());

        // Retries on the same screen with the code the server actually issued.
        Harness.type(login, R.id.et_login_code, Harness.SERVER.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        Harness.await(login::isFinishing);
        // The user has no company yet, so the login leads to the user card rather than
        // MainActivity.
        nextIntent(CompanyCreateUserCardActivity.class);
        assertEquals(2, sp("has_bind_company", 0));
    }

    @Test
    public void forgottenPasswordIsResetForTheRegisteredPhone() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        ForgetPasswordActivity reset = open(ForgetPasswordActivity.class, new Intent().putExtra("user_phone", phone));
        Harness.type(reset, R.id.company_password, "abc123");
        Harness.type(reset, R.id.affirm_password, "abc124");
        reset.findViewById(R.id.save).performClick();
        // This check runs right after the click with no wait, so the mismatch is reported before
        // any request is made.
        assertEquals("两次密码不一致", dialogText(R.id.tip_tv));
        Harness.type(reset, R.id.affirm_password, "abc123");
        reset.findViewById(R.id.save).performClick();
        Harness.await(reset::isFinishing);
        assertEquals("重置成功", toast());
        // 新密码生效：以它为原密码才能修改密码
        assertEquals(200, Harness.post("/api/v1/company/change_password", "token", token,
                "old_password", AppUtils.md5("abc123"), "new_password", AppUtils.md5("xyz789")).get("code").getAsInt());
    }

    @Test
    public void companyRegistrationClosesTheLoginAndGoesToTheUserCard() {
        CompanyLoginNewActivity login = open(CompanyLoginNewActivity.class, null);
        // right_tv on the login screen opens registration.
        login.findViewById(R.id.right_tv).performClick();
        nextIntent(CompanyRegisterNewActivity.class);

        // Once Harness completes the registration, the login screen must finish and the flow moves
        // on to the user card.
        Harness.registerCompanyUser();

        nextIntent(CompanyCreateUserCardActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(2, sp("has_bind_company", 0));
    }

    @Test
    public void userCardThenNewCompanyOpensMainAsTob() {
        Harness.registerCompanyUser();
        CompanyCreateUserCardActivity card = follow(CompanyCreateUserCardActivity.class);
        // The card is still empty here, so next is refused with a toast.
        card.findViewById(R.id.next).performClick();
        assertEquals("请填写姓名", toast());
        CompanyAddTitleActivity addTitle = fillCard(card);

        String name = "新建测试公司" + Harness.newPhone();
        Harness.type(addTitle, R.id.company_name, name);
        addTitle.findViewById(R.id.next).performClick();
        // The typed name matches no company on the server, so the title screen opens the create
        // screen and passes the name as the "title" extra.
        Intent createIntent = awaitStarted(CompanyNewCreateActivity.class);
        assertEquals(name, createIntent.getStringExtra("title"));
        CompanyNewCreateActivity create = open(CompanyNewCreateActivity.class, createIntent);
        // Save checks the required fields, and company nature comes first.
        create.findViewById(R.id.save).performClick();
        assertEquals("请选择公司性质", toast());

        // Index 0 of the nature list is stored on the server as nature "1", as the check below
        // shows.
        pickFromList(create, R.id.nature_tv, 0);
        pickFromList(create, R.id.scale_tv, 1);
        create.findViewById(R.id.address_tv).performClick();
        // Gives the create screen result code 242 with an address text and province and city
        // codes, as the address screen would return them.
        shadowOf(create).receiveResult(nextIntent(SetCompanyAddressActivity.class), 242, new Intent()
                .putExtra("addressContent", "北京市朝阳区建国路1号").putExtra("province", "110000").putExtra("city", "110100"));
        create.findViewById(R.id.description_tv).performClick();
        // right_tv confirms the introduction text back to the create screen.
        CompanyIntroductionActivity intro = follow(CompanyIntroductionActivity.class);
        Harness.type(intro, R.id.edit, "一家做招聘软件的公司");
        intro.findViewById(R.id.right_tv).performClick();
        Harness.type(create, R.id.homepage_et, "www.example.com");
        create.findViewById(R.id.save).performClick();

        Harness.await(create::isFinishing);
        // The create screen finishes with 240; returnTo passes that result to the title screen,
        // which then finishes, and the card finishes as well.
        assertEquals(240, shadowOf(create).getResultCode());
        returnTo(addTitle, create);
        assertTrue(addTitle.isFinishing());
        assertTrue(card.isFinishing());
        assertEquals("tob", sp("identity"));
        // Once a company exists, the jobs tab on MainActivity offers to publish a position.
        View jobs = jobsView(follow(MainActivity.class));
        Harness.await(() -> "发布职位".equals(text(jobs, R.id.status_bt)));
        // Checks on the server that both the company and the card fields were saved.
        JsonObject info = companyUserInfo();
        assertEquals(name, info.getAsJsonObject("CompanyInfo").get("company_name").getAsString());
        assertEquals("1", info.getAsJsonObject("CompanyInfo").get("nature").getAsString());
        assertEquals("一家做招聘软件的公司", info.getAsJsonObject("CompanyInfo").get("description").getAsString());
        assertEquals("张经理", info.getAsJsonObject("CompanyUserInfo").get("name").getAsString());
    }

    @Test
    public void userCardThenJoinAnExistingCompanyWithALicence() {
        String name = "已有测试公司" + Harness.newPhone();
        // The existing company belongs to a different user, and the new user will try to join it
        // by name.
        String companyId = postCompany(postCompanyUser(Harness.newPhone()), name, true);
        Harness.registerCompanyUser();
        CompanyAddTitleActivity addTitle = fillCard(follow(CompanyCreateUserCardActivity.class));
        Harness.type(addTitle, R.id.company_name, name);
        addTitle.findViewById(R.id.next).performClick();
        // The name matches an existing company, so the title screen opens CompanyInfoActivity
        // instead of the create screen.
        CompanyInfoActivity info = open(CompanyInfoActivity.class, awaitStarted(CompanyInfoActivity.class));
        assertEquals(name, text(info, R.id.company_name));
        assertEquals("20-99人", text(info, R.id.company_scale));

        info.findViewById(R.id.add_company).performClick();
        UploadLicenseActivity upload = follow(UploadLicenseActivity.class);
        assertEquals(name, text(upload, R.id.company_name));
        // Submitting without a licence image is refused.
        upload.findViewById(R.id.submit).performClick();
        assertEquals("请上传营业执照", toast());
        upload.findViewById(R.id.license_ly).performClick();
        // nextStarted is the image-picker intent, and the test answers it with RESULT_OK and an
        // image content Uri.
        shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        upload.findViewById(R.id.submit).performClick();
        Harness.await(upload::isFinishing);
        // Result 240 travels back: the info screen finishes, then the title screen, and
        // MainActivity is started.
        assertEquals(240, shadowOf(upload).getResultCode());

        returnTo(info, upload);
        assertTrue(info.isFinishing());
        returnTo(addTitle, info);
        assertTrue(addTitle.isFinishing());
        nextIntent(MainActivity.class);
        // The session now holds the existing company's id and details, as Harness.postCompany
        // created them.
        assertEquals(companyId, sp("company_id"));
        assertEquals("20-99人", sp("company_scale"));
        assertEquals("www.example.com", sp("company_net"));
        assertEquals("做软件的公司", sp("company_option"));
        assertEquals(companyId, companyUserInfo().getAsJsonObject("CompanyUserInfo").get("company_id").getAsString());
    }

    @Test
    public void statusPanelAsksToCompleteTheCompanyThenToPublishAPosition() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        // The flag is false, so the jobs tab opens in the "complete company info" state.
        postCompany(token, "状态测试公司" + phone, false);
        // Opens MainActivity with the intent that the login produced.
        View jobs = jobsView(open(MainActivity.class, companyLogin(phone)));
        Harness.await(() -> jobs.findViewById(R.id.company_info_status).getVisibility() == View.VISIBLE);
        assertEquals("完善企业信息后 使用平台全部功能", text(jobs, R.id.status_info));
        TextView button = jobs.findViewById(R.id.status_bt);
        assertEquals("去完善企业信息", button.getText().toString());
        button.performClick();
        nextIntent(AddCompanyInfoActivity.class);

        // Completes the company information directly on the server; the pull-to-refresh below
        // makes the jobs tab reload it.
        Harness.post("/api/v1/company/update_company_info", "token", token, "homepage", "www.example.com",
                "description", "补全后的介绍");
        pull(jobs.findViewById(R.id.refreshLayout));
        // With the company complete but no jobs, the same button switches to publishing, and the
        // list is hidden.
        Harness.await(() -> "发布职位".equals(button.getText().toString()));
        assertTrue(text(jobs, R.id.status_info).contains("您还没有添加职位"));
        assertEquals(View.GONE, jobs.findViewById(R.id.recyclerView).getVisibility());
        button.performClick();
        nextIntent(PublishPositionActivity.class);
    }

    // ---------------- 辅助 ----------------

    /** 名片填好后进入填写公司名称 */
    private static CompanyAddTitleActivity fillCard(CompanyCreateUserCardActivity card) {
        Harness.type(card, R.id.name_et, "张经理");
        Harness.type(card, R.id.position_et, "人事经理");
        card.findViewById(R.id.next).performClick();
        // The title screen only starts after the card is saved, so the test waits for it.
        Intent intent = awaitStarted(CompanyAddTitleActivity.class);
        // Saving the card also stores the user's name in the session.
        assertEquals("张经理", sp("company_user_name"));
        return open(CompanyAddTitleActivity.class, intent);
    }

    private static JsonObject companyUserInfo() {
        // Reads the current user's data from the server using the token stored in the session.
        return data(Harness.post("/api/v1/company/get_company_user_info", "token", sp("companyToken")));
    }
}
