/*
 * Robolectric tests for the company side's record and account screens: interview records, received
 * resumes, communication records, personal information, leaving a company and changing it. Each
 * test signs in a company user through Harness.companyUser. Seeker actions such as invitations,
 * resumes or refusals are made directly through Harness.post, using the token of the side that
 * acts. The screens are reached from MainActivity with fromMain, and the tests check what each
 * list shows and which intents its items start. The pager helpers at the end read a ViewPager
 * page's fragment view straight from its adapter, so the tests can check each tab's list without
 * searching the view tree.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.awaitStarted;
import static com.torbetro.ujob.Harness.awaitToast;
import static com.torbetro.ujob.Harness.clickFor;
import static com.torbetro.ujob.Harness.companyUser;
import static com.torbetro.ujob.Harness.data;
import static com.torbetro.ujob.Harness.follow;
import static com.torbetro.ujob.Harness.fromMain;
import static com.torbetro.ujob.Harness.nextIntent;
import static com.torbetro.ujob.Harness.nextStarted;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.postCompany;
import static com.torbetro.ujob.Harness.postCompanyUser;
import static com.torbetro.ujob.Harness.postInterview;
import static com.torbetro.ujob.Harness.postJob;
import static com.torbetro.ujob.Harness.postSeeker;
import static com.torbetro.ujob.Harness.pull;
import static com.torbetro.ujob.Harness.returnTo;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 企业端的记录与账号：面试记录、收到的简历、沟通记录、个人信息、解除认证、更换公司（B.3 45-47、52、53）
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyRecordsTest {

    /**
     * Runs after every test, whether it passed or failed, so that screens opened through Harness
     * are closed.
     */
    @After
    public void closeAll() {
        Harness.closeOpened();
    }

    @Test
    public void interviewRecordsMarkHeldAndGiveFeedback() {
        companyUser();
        String token = sp("companyToken");
        String jobId = postJob(token, "Java工程师", "10101");
        // postSeeker returns a pair: index 0 is the seeker's user id and index 1 is their token.
        String[] seeker = postSeeker("张三", "5", "10101"), other = postSeeker("李四", "5", "10101");
        postInterview(token, jobId, seeker[0], "望京SOHO");
        String declined = postInterview(token, jobId, other[0], "望京SOHO");
        // The second seeker declines with is_join "3", posted with their own token.
        Harness.post("/api/v1/update_interview", "token", other[1], "interview_id", declined, "is_join", "3");

        // fromMain goes from MainActivity through the message tab to the entry and returns the
        // intent, which open then starts.
        Activity records = open(fromMain(R.id.tab_message, R.id.company_ace_invitation_ly));
        // Page 0 lists only pending invitations, so the declined one does not appear and exactly
        // one row is expected.
        RecyclerView pending = page(records, 0);
        Harness.await(() -> pending.getChildCount() == 1);
        // Each row's title is the seeker's name and the job joined by "--".
        assertEquals("张三--Java工程师", text(pending.getChildAt(0), R.id.title_info));
        Activity invitation = open(clickFor(pending.getChildAt(0), R.id.interview_look));
        assertEquals("Java工程师", text(invitation, R.id.position_name));
        // On the company side the invitation view hides the join button.
        assertEquals(View.GONE, invitation.findViewById(R.id.join).getVisibility());
        // Marking the interview as held removes it from the pending page, and that page then shows
        // its empty layout.
        pending.getChildAt(0).findViewById(R.id.interview_type).performClick();
        awaitToast("设置成功");
        Harness.await(() -> pageRoot(records, 0).findViewById(R.id.empty_ly).getVisibility() == View.VISIBLE);

        // Tab 2 holds the declined invitation, and that row has no feedback button.
        RecyclerView absent = tab(records, 2);
        Harness.await(() -> absent.getChildCount() == 1);
        assertEquals("李四--Java工程师", text(absent.getChildAt(0), R.id.title_info));
        assertEquals(View.GONE, absent.getChildAt(0).findViewById(R.id.interview_res).getVisibility());

        // Tab 1 holds the interview that was marked as held, which offers feedback.
        RecyclerView held = tab(records, 1);
        Harness.await(() -> held.getChildCount() == 1);
        assertEquals("面试反馈", text(held.getChildAt(0), R.id.interview_res));
        Activity propose = open(clickFor(held.getChildAt(0), R.id.interview_res));
        Harness.type(propose, R.id.edit, "沟通顺畅，技术扎实");
        propose.findViewById(R.id.submit).performClick();
        Harness.await(propose::isFinishing);
        assertEquals("反馈成功", toast());
        // After feedback is sent, the same row's button reads 查看反馈.
        Harness.await(() -> held.getChildCount() == 1 && "查看反馈".equals(text(held.getChildAt(0), R.id.interview_res)));
    }

    @Test
    public void receivedResumesSplitIntoUnsetAndUnsuitable() {
        companyUser();
        String token = sp("companyToken");
        String jobId = postJob(token, "销售代表", "10101");
        String[] seeker = postSeeker("王五", "5", "10101"), rejected = postSeeker("钱七", "5", "10101");
        // data unwraps the reply; only the second reply's send_resume_id is kept, because only
        // that resume is later marked.
        data(Harness.post("/api/v1/send_resume", "token", seeker[1], "job_id", jobId, "company_id", sp("company_id")));
        String sendId = data(Harness.post("/api/v1/send_resume", "token", rejected[1], "job_id", jobId,
                "company_id", sp("company_id"))).get("send_resume_id").getAsString();
        // is_suitable "3" marks the second resume as unsuitable.
        Harness.post("/api/v1/company/send_resume_is_suitable", "token", token, "send_resume_id", sendId, "is_suitable", "3");

        Activity records = open(fromMain(R.id.tab_message, R.id.company_send_record_ly));
        RecyclerView unset = page(records, 0);
        // Page 0 is expected to hold two rows, and its first row is the resume that was not
        // marked.
        Harness.await(() -> unset.getChildCount() == 2);
        assertEquals("销售代表", text(unset.getChildAt(0), R.id.title_info));
        assertEquals(View.GONE, unset.getChildAt(0).findViewById(R.id.pipei).getVisibility());
        unset.getChildAt(0).performClick();
        Intent toResume = nextStarted();
        assertEquals(seeker[0], toResume.getStringExtra("user_ujob_uid"));
        assertEquals("投递职位-销售代表", toResume.getStringExtra("title"));
        // An unset resume opens the detail screen with an empty type, while an unsuitable one
        // passes "3" together with its send id.
        assertEquals("", toResume.getStringExtra("type"));

        RecyclerView unsuitable = tab(records, 1);
        Harness.await(() -> unsuitable.getChildCount() == 2);
        // On tab 1 the first row is the rejected seeker's, and it shows the pipei marker.
        assertEquals(View.VISIBLE, unsuitable.getChildAt(0).findViewById(R.id.pipei).getVisibility());
        unsuitable.getChildAt(0).performClick();
        Intent toRejected = nextStarted();
        assertEquals(rejected[0], toRejected.getStringExtra("user_ujob_uid"));
        assertEquals(sendId, toRejected.getStringExtra("id"));
        assertEquals("3", toRejected.getStringExtra("type"));
    }

    @Test
    public void communicationRecordsShowCalledCandidates() {
        companyUser();
        String token = sp("companyToken");
        String jobId = postJob(token, "Android开发", "10201");
        String[] seeker = postSeeker("赵六", "5", "10201");
        // 发面试邀请不算沟通
        postInterview(token, jobId, seeker[0], "望京SOHO");
        Activity contacts = open(fromMain(R.id.tab_message, R.id.company_communication_ly));
        // The empty layout is only checked after loading has ended.
        Harness.await(() -> contacts.findViewById(R.id.loading_ly).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.empty_ly).getVisibility());

        // 在简历上点电话号码：记下沟通，再打开拨号
        CompanyLookBriefDetailActivity resume = open(CompanyLookBriefDetailActivity.class,
                new Intent().putExtra("user_ujob_uid", seeker[0]).putExtra("type", "3"));
        Harness.await(() -> !text(resume, R.id.phone_num).isEmpty());
        resume.findViewById(R.id.phone_num).performClick();
        // A one-element array lets the lambda store the intent it polls for: await keeps calling
        // nextStarted until it returns one.
        Intent[] dial = new Intent[1];
        Harness.await(() -> (dial[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // The dial intent carries tel: followed by the number shown on the resume.
        assertEquals("tel:" + text(resume, R.id.phone_num), dial[0].getDataString());
        // The list does not reload by itself, so a pull-to-refresh fetches the new communication
        // record.
        pull(contacts.findViewById(R.id.refreshLayout));
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        Harness.await(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, contacts.findViewById(R.id.empty_ly).getVisibility());
        assertEquals("赵六", text(list.getChildAt(0), R.id.user_name));
        // clickFor clicks the view and returns the intent it starts.
        Intent toResume = clickFor(list.getChildAt(0), R.id.onclick_ly);
        assertEquals(seeker[0], toResume.getStringExtra("user_ujob_uid"));
        assertEquals("3", toResume.getStringExtra("type"));
    }

    @Test
    public void companyUserEditsNameAndPosition() {
        // companyUser returns the phone, and the company's name is "公司" followed by that phone.
        String phone = companyUser();
        Activity info = open(fromMain(R.id.tab_mine, R.id.company_user_info));
        assertEquals(phone, text(info, R.id.phone_tv));
        assertEquals("公司" + phone, text(info, R.id.company_name));
        // A name made only of a space counts as empty.
        Harness.type(info, R.id.name_et, " ");
        info.findViewById(R.id.save).performClick();
        assertEquals("请填写姓名", toast());

        Harness.type(info, R.id.name_et, "李经理");
        Harness.type(info, R.id.position_et, "招聘主管");
        info.findViewById(R.id.save).performClick();
        Harness.await(info::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("李经理", sp("company_user_name"));
        // The position is checked on the server, because the session check covers only the name.
        assertEquals("招聘主管", companyUserInfo().get("position").getAsString());
    }

    @Test
    public void leaveCompanyUnbindsTheUser() {
        String phone = companyUser();
        Activity info = open(fromMain(R.id.tab_mine, R.id.company_user_info));
        Activity company = open(clickFor(info, R.id.company_ly));
        assertEquals("公司" + phone, text(company, R.id.company_name));
        company.findViewById(R.id.exit_company).performClick();
        // rightTextView is the confirm button in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        Harness.await(company::isFinishing);
        // Leaving sets has_bind_company back to 2 and clears the stored company name.
        assertEquals(2, sp("has_bind_company", 0));
        assertEquals("", sp("company_name"));
        returnTo(info, company);
        // After returnTo, the info screen shows no company.
        assertEquals("", text(info, R.id.company_name));
        assertEquals("", companyUserInfo().get("company_id").getAsString());
        // 主页像启动时对待没有公司的企业用户一样，回到身份选择页
        nextIntent(LoginSelectActivity.class);
    }

    @Test
    public void changeCompanyJoinsAnotherWithALicence() {
        String otherName = "另一家公司" + Harness.newPhone();
        // The other company is created with the flag false, and it can still be joined.
        postCompany(postCompanyUser(Harness.newPhone()), otherName, false);
        companyUser();
        Activity info = open(fromMain(R.id.tab_mine, R.id.company_user_info));
        Activity current = open(clickFor(info, R.id.company_ly));
        current.findViewById(R.id.change_company).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        Activity card = follow(CompanyCreateUserCardActivity.class);
        // Here next moves on without typing anything into the card.
        card.findViewById(R.id.next).performClick();
        // 名片保存的回调里才启动下一步：等它，而不是取队列里已有的界面
        Activity title = open(awaitStarted(CompanyAddTitleActivity.class));
        // Changing company starts the title screen with an empty name.
        assertEquals("", text(title, R.id.company_name));
        Harness.type(title, R.id.company_name, otherName);
        title.findViewById(R.id.next).performClick();
        Activity found = open(awaitStarted(CompanyInfoActivity.class));
        assertEquals(otherName, text(found, R.id.company_name));
        Activity license = open(clickFor(found, R.id.add_company));
        // The licence picker intent is answered with an image Uri, just as in the join flow.
        Intent pick = clickFor(license, R.id.license_ly);
        shadowOf(license).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        license.findViewById(R.id.submit).performClick();
        Harness.await(license::isFinishing);
        returnTo(found, license);
        // The 240 result travels back through the screens until the card finishes with it.
        assertTrue(card.isFinishing());
        assertEquals(240, shadowOf(card).getResultCode());
        returnTo(current, card);
        returnTo(info, current);
        assertEquals(otherName, text(info, R.id.company_name));
        // 原公司的主页、地址等不能留在新公司名下
        assertEquals("", sp("company_net"));
        assertEquals("", sp("company_option"));
        // The server now reports the new company for this token.
        assertEquals(otherName, data(Harness.post("/api/v1/company/get_company_info", "token", sp("companyToken")))
                .get("company_name").getAsString());
    }

    // ---------------- 操作界面 ----------------

    /** ViewPager 第 n 页 Fragment 的界面和列表 */
    private static View pageRoot(Activity activity, int n) {
        // The cast requires the pager's adapter to be a FragmentPagerAdapter; the fragment's view
        // is null until that page has been created.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView();
    }

    private static RecyclerView page(Activity activity, int n) {
        // Every page is expected to hold its list under R.id.recyclerView.
        return pageRoot(activity, n).findViewById(R.id.recyclerView);
    }

    /** 点标签切到第 n 页 */
    private static RecyclerView tab(Activity activity, int n) {
        ((ViewGroup) activity.findViewById(R.id.mtablyout)).getChildAt(n).performClick();
        // Clicking child n of the tab layout switches the pager first, so that page's fragment is
        // loaded before its list is read.
        return page(activity, n);
    }

    private static JsonObject companyUserInfo() {
        // Unlike the helper in the company jobs tests, this returns only the CompanyUserInfo part
        // of the reply.
        return data(Harness.post("/api/v1/company/get_company_user_info", "token", sp("companyToken"))).getAsJsonObject("CompanyUserInfo");
    }
}
