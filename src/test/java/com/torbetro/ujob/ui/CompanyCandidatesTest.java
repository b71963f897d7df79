/*
 * Drives the company-side candidate screens end to end. Each test creates its company user,
 * company, jobs and seekers directly on the server, then logs in through the app and acts on real
 * activities. Candidate lists are checked through the uids in the adapter's data, and outcomes are
 * confirmed on screen and, where needed, by querying the server again. Screens opened through
 * Harness.open are closed after each test.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.awaitToast;
import static com.torbetro.ujob.Harness.clickRow;
import static com.torbetro.ujob.Harness.companyLogin;
import static com.torbetro.ujob.Harness.data;
import static com.torbetro.ujob.Harness.dialogText;
import static com.torbetro.ujob.Harness.follow;
import static com.torbetro.ujob.Harness.jobsView;
import static com.torbetro.ujob.Harness.listOf;
import static com.torbetro.ujob.Harness.nextIntent;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.pick;
import static com.torbetro.ujob.Harness.postCompany;
import static com.torbetro.ujob.Harness.postCompanyUser;
import static com.torbetro.ujob.Harness.postJob;
import static com.torbetro.ujob.Harness.postSeeker;
import static com.torbetro.ujob.Harness.returnTo;
import static com.torbetro.ujob.Harness.row;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.model.CompanyHomeJobBean;
import com.torbetro.ujob.model.CompanySendRecordBean;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业端：首页人才、查看简历、沟通、不合适、邀请面试（B.3 的 39-44）
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCandidatesTest {

    @After
    public void closeAll() {
        Harness.closeOpened();
    }

    @Test
    public void browseCandidatesForTheJobWithAnEducationFilter() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        postCompany(token, "人才测试公司" + phone, true);
        postJob(token, "Java开发", "10101");
        postJob(token, "Android开发", "10201");
        // Two seekers share the category 10201 of the second job with different education codes,
        // and a third wants 10101, the category of the first job.
        String graduate = postSeeker("本科生", "5", "10201")[0];
        String college = postSeeker("大专生", "4", "10201")[0];
        String javaOne = postSeeker("写Java的", "5", "10101")[0];
        // companyLogin returns the intent the login screen started, so MainActivity opens with
        // exactly that intent.
        View jobs = jobsView(open(MainActivity.class, companyLogin(phone)));
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        // At first the list follows the second posted job: both 10201 seekers appear and the 10101
        // seeker does not.
        Harness.await(() -> uids(list).contains(graduate));
        assertTrue(uids(list).contains(college));
        assertFalse(uids(list).contains(javaOne));
        assertEquals("Android开发", text(jobs, R.id.jot_expect_tv));

        jobs.findViewById(R.id.requi).performClick();
        PositinRequireActivity require = follow(PositinRequireActivity.class);
        assertEquals(View.GONE, require.findViewById(R.id.company_type).getVisibility());
        // Selects education row 5, which must be saved as eduId "5", as checked below.
        clickRow(require.findViewById(R.id.educationRecyclerView), 5, R.id.title_tv);
        require.findViewById(R.id.affirm).performClick();
        // Waits with layout so the refreshed rows are bound; the college seeker must drop out
        // while the graduate stays.
        Harness.awaitFrames(() -> !uids(list).contains(college) && uids(list).contains(graduate));
        // 再打开时记得所选的学历
        assertEquals("5", sp("eduId"));
        jobs.findViewById(R.id.requi).performClick();
        RecyclerView restored = follow(PositinRequireActivity.class).findViewById(R.id.educationRecyclerView);
        // The chosen row is told apart by the text colour font_ff7, and the first row must not
        // carry it.
        int picked = require.getResources().getColor(R.color.font_ff7);
        assertEquals(picked, ((TextView) row(restored, 5).findViewById(R.id.title_tv)).getCurrentTextColor());
        assertNotEquals(picked, ((TextView) row(restored, 0).findViewById(R.id.title_tv)).getCurrentTextColor());

        // 换一个职位：按它的类别列出
        pickPosition(jobs, 1);
        Harness.await(() -> uids(list).contains(javaOne));
        assertFalse(uids(list).contains(graduate));
        assertEquals("Java开发", text(jobs, R.id.jot_expect_tv));
        // Choosing the job also saves its title as custom_chat_title.
        assertEquals("Java开发", sp("custom_chat_title"));

        // Clicking the whole row at the Java seeker's adapter index must start the resume screen
        // with the uid and type "3".
        clickRow(list, uids(list).indexOf(javaOne), 0);
        Intent detail = nextIntent(CompanyLookBriefDetailActivity.class);
        assertEquals(javaOne, detail.getStringExtra("user_ujob_uid"));
        assertEquals("3", detail.getStringExtra("type"));
    }

    @Test
    public void anotherJobAfterLoadingMoreReplacesTheList() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        postCompany(token, "翻页测试公司" + phone, true);
        postJob(token, "前台", "30202");
        postJob(token, "招聘专员", "30101");
        String desk = postSeeker("想做前台的", "5", "30202")[0];
        List<String> recruiters = new ArrayList<>();
        // Twenty-one seekers exceed the first page, which the wait below expects to hold exactly
        // 20 rows.
        for (int i = 0; i < 21; i++) {
            recruiters.add(postSeeker("招聘" + i, "5", "30101")[0]);
        }
        View jobs = jobsView(open(MainActivity.class, companyLogin(phone)));
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        Harness.awaitFrames(() -> uids(list).size() == 20);
        // 滑到底加载第二页
        list.scrollBy(0, 100000);
        // All 21 uids must be present, so the second page was appended to the first.
        Harness.awaitFrames(() -> uids(list).containsAll(recruiters));

        // 换成另一个职位：只列它的候选人，不接在旧列表后面
        pickPosition(jobs, 1);
        Harness.await(() -> uids(list).contains(desk));
        // The first recruiter being gone shows the new job's candidates replaced the old rows
        // rather than being appended.
        assertFalse(uids(list).contains(recruiters.get(0)));
        assertEquals("前台", text(jobs, R.id.jot_expect_tv));
    }

    @Test
    public void viewACandidatesResume() {
        String phone = Harness.newPhone();
        postCompany(postCompanyUser(phone), "简历测试公司" + phone, true);
        String uid = postSeeker("李四", "5", "10201")[0];
        // The login runs only for the state it saves in the app; its started intent is not used.
        companyLogin(phone);
        CompanyLookBriefDetailActivity detail = openResume(uid, "李四");

        assertEquals("本科", text(detail, R.id.education));
        assertEquals("全职", text(detail, R.id.property));
        assertEquals("Android", text(detail, R.id.position_name));
        assertEquals("随时到岗", text(detail, R.id.work_status));
        assertEquals("李四的自我评价", text(detail, R.id.selt_evaluation_tv));
        // One education entry, matching the single entry postSeeker creates.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.educationRecyclerView)).getAdapter().getItemCount());
        // Opened with type "3", the resume hides the unsuitable action and shows the interview
        // action.
        assertEquals(View.GONE, detail.findViewById(R.id.inappropriate_ly).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.interview_ly).getVisibility());
    }

    @Test
    public void chatWithACandidateNeedsTheChosenJob() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        postCompany(token, "沟通测试公司" + phone, true);
        String jobId = postJob(token, "Android开发", "10201");
        String uid = postSeeker("王五", "5", "10201")[0];
        Intent main = companyLogin(phone);
        CompanyLookBriefDetailActivity detail = openResume(uid, "王五");
        detail.findViewById(R.id.communication_ly).performClick();
        assertEquals("请先指定职位", toast());

        // 首页选定职位（custom_chat_*）后再沟通
        RecyclerView list = jobsView(open(MainActivity.class, main)).findViewById(R.id.recyclerView);
        // Waiting until this seeker is listed means the home page has finished loading for the job
        // before chat is tried again.
        Harness.await(() -> uids(list).contains(uid));
        detail.findViewById(R.id.communication_ly).performClick();
        Intent chat = nextIntent(ChatActivity.class);
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(uid, info.getId());
        assertEquals("王五", info.getChatName());
        // The job id travels as an int extra, so the server's string id is parsed for the
        // comparison.
        assertEquals(Integer.parseInt(jobId), chat.getIntExtra("id", 0));
        assertEquals("Android开发", chat.getStringExtra("title"));
        assertEquals("8k-15k", chat.getStringExtra("pay"));
        assertEquals("本科", chat.getStringExtra("education"));
    }

    @Test
    public void markAReceivedResumeUnsuitable() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        String companyId = postCompany(token, "筛选测试公司" + phone, true);
        String jobId = postJob(token, "Android开发", "10201");
        String[] seeker = postSeeker("赵六", "5", "10201");
        // The seeker sends the resume through the server, so the company has a received record
        // with this send_resume_id.
        String sendId = data(Harness.post("/api/v1/send_resume", "token", seeker[1], "job_id", jobId,
                "company_id", companyId)).get("send_resume_id").getAsString();
        companyLogin(phone);
        CompanySendRecordActivity records = open(CompanySendRecordActivity.class, null);
        // Both tab lists are taken before any action, so the test can watch the unsuitable tab
        // reload later.
        RecyclerView unset = tab(records, "未设置"), unsuitable = tab(records, "不合适");
        Harness.await(() -> sendIds(unset).contains(sendId));
        clickRow(unset, sendIds(unset).indexOf(sendId), 0);
        CompanyLookBriefDetailActivity detail = follow(CompanyLookBriefDetailActivity.class);
        Harness.await(() -> text(detail, R.id.title_tv).equals("赵六的简历"));

        detail.findViewById(R.id.inappropriate_ly).performClick();
        assertEquals("是否确定此候选人不合适", dialogText(R.id.center_message));
        // The dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        awaitToast("设置成功");
        assertEquals(View.GONE, detail.findViewById(R.id.inappropriate_ly).getVisibility());
        // SetBriefSuitableSuss 让收到的简历两个标签重新加载
        Harness.await(() -> sendIds(unsuitable).contains(sendId));
        // The server list filtered by is_suitable "3" must return this company's only record with
        // is_suitable "3".
        assertEquals("3", listOf("/api/v1/company/resume_send_list", "token", token, "is_suitable", "3")
                .get(0).getAsJsonObject().get("is_suitable").getAsString());
    }

    @Test
    public void inviteACandidateToAnInterview() {
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        postCompany(token, "面试测试公司" + phone, true);
        String jobId = postJob(token, "Android开发", "10201");
        String[] seeker = postSeeker("孙七", "5", "10201");
        companyLogin(phone);
        CompanyLookBriefDetailActivity detail = openResume(seeker[0], "孙七");
        detail.findViewById(R.id.interview_ly).performClick();
        CompanyInvitationActivity invite = follow(CompanyInvitationActivity.class);
        Harness.await(() -> text(invite, R.id.position).equals("Android开发"));
        invite.findViewById(R.id.affirm).performClick();
        // Confirming before a date is picked must be refused with a toast.
        assertEquals("请选择面试日期", toast());

        invite.findViewById(R.id.date_ly).performClick();
        // Pickers are set by tag; month 6 appears as 06 in the date text checked below.
        pick("year", 2030, "month", 6, "day", 15);
        invite.findViewById(R.id.time_ly).performClick();
        pick("hour", 10, "min", 30);
        assertEquals("2030-06-15", text(invite, R.id.date_tv));
        assertEquals("10:30", text(invite, R.id.time_tv));
        invite.findViewById(R.id.address_ly).performClick();
        CitySelectActivity city = follow(CitySelectActivity.class);
        city.findViewById(R.id.affirm).performClick();
        // The city screen's result reaches the invitation screen only through returnTo; confirming
        // it without changes yields the address checked next.
        returnTo(invite, city);
        assertEquals("北京市-北京市", text(invite, R.id.address_tv));
        Harness.type(invite, R.id.address_content, "建国路1号3层");
        invite.findViewById(R.id.affirm).performClick();
        Harness.await(invite::isFinishing);
        assertEquals("邀请成功", toast());

        // 求职者从 get_interview 看到这次邀请
        JsonObject seen = listOf("/api/v1/get_interview", "token", seeker[1], "page", "1", "page_size", "20")
                .get(0).getAsJsonObject();
        assertEquals(jobId, seen.get("job_id").getAsString());
        assertEquals("Android开发", seen.get("job_title").getAsString());
        // The picked date and time are compared as epoch seconds in the JVM's default zone, such
        // as 2030-06-15 10:30 local time.
        assertEquals(LocalDateTime.of(2030, 6, 15, 10, 30).atZone(ZoneId.systemDefault()).toEpochSecond(),
                seen.get("interview_time").getAsLong());
        assertEquals("110100", seen.get("interview_city").getAsString());
        assertEquals("建国路1号3层", seen.get("interview_address_info").getAsString());
        assertEquals(1, seen.get("is_join").getAsInt());
    }

    // ---------------- 辅助 ----------------

    /** 像首页点一行那样打开候选人的简历（type 3），等它加载完 */
    private static CompanyLookBriefDetailActivity openResume(String uid, String name) {
        Intent intent = new Intent().putExtra("user_ujob_uid", uid).putExtra("title", name).putExtra("type", "3");
        CompanyLookBriefDetailActivity detail = open(CompanyLookBriefDetailActivity.class, intent);
        // Loading is done when the title reads the name followed by 的简历.
        Harness.await(() -> text(detail, R.id.title_tv).equals(name + "的简历"));
        return detail;
    }

    /** 点首页的职位名，在职位列表里选第 row 行 */
    private static void pickPosition(View jobs, int row) {
        jobs.findViewById(R.id.jot_expect_tv).performClick();
        RecyclerView jobRows = follow(PositionTypeSelectActviity.class).findViewById(R.id.recyclerView);
        // More than two rows must be loaded before row 1 is clicked.
        Harness.await(() -> jobRows.getAdapter().getItemCount() > 2);
        clickRow(jobRows, row, R.id.onclick_ly);
    }

    @SuppressWarnings("unchecked")
    private static List<String> uids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than laid-out views, so rows off screen count too.
        for (CompanyHomeJobBean.DataBean row : ((BaseRecyclerAdapter<CompanyHomeJobBean.DataBean>) list.getAdapter()).getData()) {
            out.add(row.getUjob_uid());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<String> sendIds(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (CompanySendRecordBean.DataBean row : ((BaseRecyclerAdapter<CompanySendRecordBean.DataBean>) list.getAdapter()).getData()) {
            // send_resume_id is turned into a String so it can be compared with the ids taken from
            // the server's JSON.
            out.add(String.valueOf(row.getSend_resume_id()));
        }
        return out;
    }

    private static RecyclerView tab(CompanySendRecordActivity records, String label) {
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by the param1 argument each fragment was created with, not by their
            // position.
            if (label.equals(f.getArguments().getString("param1"))) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("没有标签 " + label);
    }
}
