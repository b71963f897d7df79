/*
 * Runs the seeker's record screens end to end under Robolectric against the backend. Every test
 * registers a seeker, then has a separate company user publish a job through companyJob. The test
 * then seeds a collect, resume sends or interview invitations with direct API posts before opening
 * the screen. Assertions read rendered text, adapter rows and started intents, and some results
 * are checked again with a server query.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.awaitFrames;
import static com.torbetro.ujob.Harness.clickText;
import static com.torbetro.ujob.Harness.data;
import static com.torbetro.ujob.Harness.dialog;
import static com.torbetro.ujob.Harness.drainStarted;
import static com.torbetro.ujob.Harness.findText;
import static com.torbetro.ujob.Harness.follow;
import static com.torbetro.ujob.Harness.frames;
import static com.torbetro.ujob.Harness.fromMain;
import static com.torbetro.ujob.Harness.listOf;
import static com.torbetro.ujob.Harness.nextStarted;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.postCompany;
import static com.torbetro.ujob.Harness.postCompanyUser;
import static com.torbetro.ujob.Harness.postInterview;
import static com.torbetro.ujob.Harness.postJob;
import static com.torbetro.ujob.Harness.pull;
import static com.torbetro.ujob.Harness.root;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.InterviewJobAdapter;
import com.torbetro.ujob.model.InterviewJob;
import com.torbetro.ujob.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * 求职者的沟通、收藏、投递记录、面试邀请（B.2 的 23-26），以及列表分页（PullRefreshAdapter）
 */
@RunWith(RobolectricTestRunner.class)
public class SeekerRecordsTest {

    /**
     * JUnit runs this after every test, even a failed one, so screens opened through Harness do
     * not carry over into the next test.
     */
    @After
    public void closeAll() {
        Harness.closeOpened();
    }

    /** 另一方：一个企业用户建好公司并发布一个职位；返回 {token, company_id, job_id} */
    private static String[] companyJob(String title) {
        // A new phone on each call gives a new company user, so calling this twice yields two
        // unrelated companies; the phone suffix also keeps company names distinct.
        String phone = Harness.newPhone();
        String token = postCompanyUser(phone);
        // The contact name set here is the one the chat screen must show as chat_name.
        Harness.post("/api/v1/company/update_company_user_info", "token", token, "name", "王经理", "position", "人事");
        String companyId = postCompany(token, "星辰科技" + phone, false);
        // salary_max 12000 is the upper bound the chat job card shows as 12k.
        String jobId = postJob(token, title, "10101", "salary_max", "12000");
        // Callers rely on this order: index 0 is the company token, 1 the company id, 2 the job
        // id.
        return new String[]{token, companyId, jobId};
    }

    private static Intent detailIntent(String[] job) {
        // Both ids are parsed to int because the detail screen is started with int extras, the
        // same ones the send-record test checks on the intent a row click starts.
        return new Intent().putExtra("id", Integer.parseInt(job[2])).putExtra("company_id", Integer.parseInt(job[1]));
    }

    /** 公司邀请当前求职者面试 */
    private static void invite(String[] job, String address) {
        // Posted with the company's token for the current seeker's uid, read from SP, so
        // registerSeeker must have run first.
        postInterview(job[0], job[2], sp("user_ujob_uid"), address);
    }

    private static List<InterviewJob.DataBean> rows(InterviewJobActivity list) {
        // The adapter is looked up again on every call, so polling loops always see the current
        // rows.
        return ((InterviewJobAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    // ---------------- 23 联系HR ----------------

    /** 简历齐全（资料存在 SP，教育和意向在服务器）时才可沟通 */
    private static void completeProfile(boolean withEducation) {
        // The local half of the resume: each pair is written into SP under its key.
        String[][] profile = {{"user_name", "李雷"}, {"gender", "男"}, {"birthday", "631152000"},
                {"address_info", "北京市"}, {"education", "本科"}, {"email", "li@example.com"},
                {"positional_title", "工程师"}, {"work_year_section", "1-3年"}};
        for (String[] kv : profile) {
            SPUtils.put(RuntimeEnvironment.getApplication(), kv[0], kv[1]);
        }
        // Passing false leaves the seeker with no education record on the server, and the contact
        // check then shows the complete-your-resume dialog.
        if (withEducation) {
            data(Harness.post("/api/v1/education", "token", sp("token"), "status", "1", "institution", "北京大学",
                    "high_education", "5", "start_time", "1283270400", "graduation_time", "1404144000", "major", "计算机"));
        }
        // The intention is posted in both cases, so education is the only piece the false case
        // lacks.
        data(Harness.post("/api/v1/intention", "token", sp("token"), "status", "1", "nature", "1", "province", "110000",
                "city", "110100", "position_one", "1", "salary_id", "3", "work_status", "1", "area", ""));
    }

    @Test
    public void contactHrOpensTheChatWithTheJobCard() {
        Harness.registerSeeker();
        // Must follow registerSeeker, because both posts send the token it stored in SP.
        completeProfile(true);
        String[] job = companyJob("Java开发");
        WorkPositionDetailsActivity detail = open(WorkPositionDetailsActivity.class, detailIntent(job));
        awaitFrames(() -> text(detail, R.id.title_info).equals("Java开发"));
        // 清掉注册时启动过的界面，沟通在回调里才启动
        drainStarted();
        detail.findViewById(R.id.go_contact).performClick();
        // Only waits for some activity to be started, since the chat starts asynchronously from a
        // callback.
        Harness.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChatActivity screen = follow(ChatActivity.class);
        assertEquals("王经理", ((TextView) root(screen).findViewWithTag("chat_name")).getText().toString());
        View card = root(screen).findViewWithTag("job_card");
        // Each text is searched inside the card view only; the string doubles as the failure
        // message, so a failure names the missing text.
        for (String shown : new String[]{"Java开发", "8k-12k", "北京市 | 1-3年 | 本科"}) {
            assertNotNull(shown, findText(card, shown));
        }
    }

    @Test
    public void contactHrWithoutEducationAsksToCompleteTheResume() {
        Harness.registerSeeker();
        completeProfile(false);
        WorkPositionDetailsActivity detail = open(WorkPositionDetailsActivity.class, detailIntent(companyJob("测试工程师")));
        awaitFrames(() -> text(detail, R.id.title_info).equals("测试工程师"));
        detail.findViewById(R.id.go_contact).performClick();
        // getLatestDialog is null until the click is handled, so the null check must come before
        // the dialog's text is searched.
        awaitFrames(() -> ShadowDialog.getLatestDialog() != null && findText(dialog(), "请先完善您的简历后再进行沟通") != null);
        clickText(dialog(), "去完善");
        follow(EditBriefActivity.class);
    }

    // ---------------- 24 我的收藏 ----------------

    @Test
    public void myCollectionsListTheCollectedJobAndDropItWhenUncollected() {
        Harness.registerSeeker();
        String[] job = companyJob("产品经理");
        // The collect is made through the API, so the list starts with exactly this one job.
        data(Harness.post("/api/v1/collect", "token", sp("token"), "job_id", job[2], "company_id", job[1]));
        MyCollectJobActivity collects = open(fromMain(R.id.tab_mine, R.id.my_collect));
        awaitFrames(() -> findText(root(collects), "产品经理") != null);
        clickText(root(collects), "产品经理");
        WorkPositionDetailsActivity detail = follow(WorkPositionDetailsActivity.class);
        awaitFrames(() -> text(detail, R.id.title_info).equals("产品经理"));
        // Tapping collect on an already collected job uncollects it.
        detail.findViewById(R.id.collect).performClick();
        awaitFrames(() -> "取消成功".equals(toast()));
        // The collection screen opened earlier is checked without reopening it, so its rows must
        // drop the job on their own.
        assertNull(findText(root(collects), "产品经理"));
        assertEquals(0, listOf("/api/v1/get_collect", "token", sp("token"), "page", "1", "page_size", "20").size());
    }

    // ---------------- 25 投递记录 ----------------

    @Test
    public void sendRecordsShowSentJobsAndTheUnsuitableTab() {
        Harness.registerSeeker();
        String[] first = companyJob("前端开发");
        String[] second = companyJob("运维工程师");
        data(Harness.post("/api/v1/send_resume", "token", sp("token"), "job_id", first[2], "company_id", first[1]));
        // Only the second send's id is kept, because only that one gets a verdict.
        String sendId = data(Harness.post("/api/v1/send_resume", "token", sp("token"), "job_id", second[2],
                "company_id", second[1])).get("send_resume_id").getAsString();
        // The second job's company marks its send with is_suitable 3, which must put it in the 不合适
        // tab and leave the first job out.
        data(Harness.post("/api/v1/company/send_resume_is_suitable", "token", second[0], "send_resume_id", sendId,
                "is_suitable", "3"));
        SendRecordActivity records = open(fromMain(R.id.tab_mine, R.id.me_send_ly));
        // Fragment 0 is taken to be the sent tab.
        View sent = records.getSupportFragmentManager().getFragments().get(0).getView();
        awaitFrames(() -> findText(sent, "前端开发") != null && findText(sent, "运维工程师") != null);
        clickText(records.findViewById(R.id.mtablyout), "不合适");
        // The second fragment's view is read only after switching tabs.
        View unsuitable = records.getSupportFragmentManager().getFragments().get(1).getView();
        awaitFrames(() -> findText(unsuitable, "运维工程师") != null);
        assertNull(findText(unsuitable, "前端开发"));
        clickText(unsuitable, "运维工程师");
        Intent detail = nextStarted();
        assertEquals(Integer.parseInt(second[2]), detail.getIntExtra("id", 0));
        assertEquals(Integer.parseInt(second[1]), detail.getIntExtra("company_id", 0));
    }

    // ---------------- 26 面试邀请 ----------------

    @Test
    public void interviewInvitationsAreAcceptedOrDeclined() {
        Harness.registerSeeker();
        String[] job = companyJob("算法工程师");
        // Two invitations with different addresses let the rows be told apart by their address
        // text.
        invite(job, "望京SOHO T1");
        invite(job, "中关村大街1号");
        InterviewJobActivity list = open(fromMain(R.id.tab_mine, R.id.me_invite_ly));
        awaitFrames(() -> findText(root(list), "面试地址：望京SOHO T1") != null);
        ((RecyclerView) list.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        awaitFrames(() -> findText(root(list), "没有更多数据了") != null);
        clickText(root(list), "面试地址：望京SOHO T1");
        InvitationActivity invitation = follow(InvitationActivity.class);
        assertEquals("算法工程师", text(invitation, R.id.position_name));
        invitation.findViewById(R.id.join).performClick();
        awaitFrames(() -> invitation.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        assertEquals("您已选择参加面试", text(invitation, R.id.status));
        assertEquals(View.GONE, invitation.findViewById(R.id.join).getVisibility());
        // 列表随 Refresh 重新加载：再点进去看到的是已选的状态
        awaitFrames(() -> rows(list).stream().anyMatch(r -> r.getIs_join() == 2));
        clickText(root(list), "面试地址：望京SOHO T1");
        assertEquals("您已选择参加面试", text(follow(InvitationActivity.class), R.id.status));
        clickText(root(list), "面试地址：中关村大街1号");
        InvitationActivity other = follow(InvitationActivity.class);
        other.findViewById(R.id.no_join).performClick();
        awaitFrames(() -> "暂时无法参加面试".equals(text(other, R.id.status)));
        // From the company side, the interview_type 4 query returns exactly one of the two
        // invitations after one was joined and one declined.
        assertEquals(1, listOf("/api/v1/company/interview_list", "token", job[0], "interview_type", "4").size());
    }

    // ---------------- 列表分页（PullRefreshAdapter + MyPullRecyclerView） ----------------

    @Test
    public void listPagesAppendAtTheBottomAndRefreshReplacesThem() {
        Harness.registerSeeker();
        String[] job = companyJob("分页职位");
        // With pages of 20, 45 invitations load as 20, 20 and 5 rows: 20, then 40, then 45.
        for (int i = 1; i <= 45; i++) {
            invite(job, "地点" + i);
        }
        InterviewJobActivity list = open(fromMain(R.id.tab_mine, R.id.me_invite_ly));
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        awaitFrames(() -> rows(list).size() == 20);
        // 滑到底：还有下一页，送 page=2、page=3，每页接在后面
        recycler.scrollBy(0, 100000);
        awaitFrames(() -> rows(list).size() == 40);
        // After page two the footer must not show yet, because a third page still exists.
        assertNull(findText(recycler, "没有更多数据了"));
        recycler.scrollBy(0, 100000);
        awaitFrames(() -> rows(list).size() == 45);
        // 45 distinct addresses prove no page was loaded twice or skipped.
        assertEquals(45, rows(list).stream().map(InterviewJob.DataBean::getInterview_address_info).distinct().count());
        // A scroll past 45 rows finds no further page and only adds the footer.
        recycler.scrollBy(0, 100000);
        awaitFrames(() -> findText(recycler, "没有更多数据了") != null);
        // 下拉刷新：回到第一页，替换而不是追加
        recycler.scrollToPosition(0);
        // One frame after jumping to the top lets the list settle before the pull gesture.
        frames();
        pull(list.findViewById(R.id.refreshLayout));
        awaitFrames(() -> rows(list).size() == 20);
        // 翻到第二页后答复一条邀请：列表随 Refresh 从第一页重新加载，不接在后面
        recycler.scrollBy(0, 100000);
        awaitFrames(() -> rows(list).size() == 40);
        // The first visible child is whatever row is on screen after scrolling; any invitation
        // works here.
        recycler.getChildAt(0).performClick();
        follow(InvitationActivity.class).findViewById(R.id.join).performClick();
        // Back to 20 rows, not 40 plus more, proves the reload after answering replaces the pages.
        awaitFrames(() -> rows(list).size() == 20);
    }
}
