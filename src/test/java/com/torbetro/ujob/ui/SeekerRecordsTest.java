package com.torbetro.ujob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.InterviewJobAdapter;
import com.torbetro.ujob.model.InterviewJob;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 求职者的沟通、收藏、投递记录、面试邀请（B.2 的 23-26），以及列表分页（PullRefreshAdapter）
 */
@RunWith(RobolectricTestRunner.class)
public class SeekerRecordsTest {
    private final ApiServer server = Harness.SERVER;
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------- 公用小工具（ResumeJobsTest 也用） ----------------

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        frames();
        return c.get();
    }

    /** 打开 from 刚启动的界面 */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("没有启动新界面", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** 我的页签里点一行，打开那一行的界面 */
    static <T extends Activity> T fromMine(int row, Class<T> screen) {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        frames();
        main.findViewById(row).performClick();
        return follow(main, screen);
    }

    /** 让界面排版一次（列表的行在排版时才生成） */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void await(java.util.function.BooleanSupplier cond) {
        Harness.await(() -> {
            frames();
            return cond.getAsBoolean();
        });
    }

    /** 显示着这段文字的 View（没有为 null） */
    static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** 像用户一样点这段文字所在的行 */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("看不到：" + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        frames();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String token() {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "token", "");
    }

    static JsonObject data(JsonObject answer) {
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /** 另一方：一个企业用户建好公司并发布一个职位；返回 {token, company_id, job_id} */
    static String[] companyJob(String title) {
        String phone = Harness.newPhone();
        Harness.post("/api/v1/send_message", "phone", phone, "action", "company_user_register");
        String token = data(Harness.post("/api/v1/company/register_company_user", "phone", phone,
                "captcha", Harness.SERVER.lastCode(phone))).get("token").getAsString();
        Harness.post("/api/v1/company/update_company_user_info", "token", token, "name", "王经理", "position", "人事");
        String companyId = data(Harness.post("/api/v1/company/add_company", "token", token,
                "company_name", "星辰科技" + phone)).get("company_id").getAsString();
        String jobId = data(Harness.post("/api/v1/company/job", "token", token, "title", title,
                "salary_min", "8000", "salary_max", "12000", "province", "110000", "city", "110100",
                "education", "5", "work_year_section", "3", "address_info", "望京SOHO")).get("job_id").getAsString();
        return new String[]{token, companyId, jobId};
    }

    static JsonArray listOf(String path, String... keyValues) {
        return Harness.post(path, keyValues).getAsJsonArray("data");
    }

    static Intent detailIntent(String[] job) {
        return new Intent().putExtra("id", Integer.parseInt(job[2])).putExtra("company_id", Integer.parseInt(job[1]));
    }

    /** 公司邀请当前求职者面试 */
    private static void invite(String[] job, String address) {
        String uid = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "user_ujob_uid", "");
        data(Harness.post("/api/v1/company/interview", "token", job[0], "ujob_uid", uid, "job_id", job[2],
                "interview_time", "1767225600", "interview_province", "110000", "interview_city", "110100",
                "interview_address_info", address, "is_interview", "1"));
    }

    private static List<InterviewJob.DataBean> rows(InterviewJobActivity list) {
        return ((InterviewJobAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    // ---------------- 23 联系HR ----------------

    /** 简历齐全（资料存在 SP，教育和意向在服务器）时才可沟通 */
    private static void completeProfile(boolean withEducation) {
        String[][] profile = {{"user_name", "李雷"}, {"gender", "男"}, {"birthday", "631152000"},
                {"address_info", "北京市"}, {"education", "本科"}, {"email", "li@example.com"},
                {"positional_title", "工程师"}, {"work_year_section", "1-3年"}};
        for (String[] kv : profile) {
            SPUtils.put(RuntimeEnvironment.getApplication(), kv[0], kv[1]);
        }
        if (withEducation) {
            data(Harness.post("/api/v1/education", "token", token(), "status", "1", "institution", "北京大学",
                    "high_education", "5", "start_time", "1283270400", "graduation_time", "1404144000", "major", "计算机"));
        }
        data(Harness.post("/api/v1/intention", "token", token(), "status", "1", "nature", "1", "province", "110000",
                "city", "110100", "position_one", "1", "salary_id", "3", "work_status", "1", "area", ""));
    }

    @Test
    public void contactHrOpensTheChatWithTheJobCard() {
        Harness.registerSeeker();
        completeProfile(true);
        String[] job = companyJob("Java开发");
        WorkPositionDetailsActivity detail = open(WorkPositionDetailsActivity.class, detailIntent(job));
        await(() -> text(detail, R.id.title_info).equals("Java开发"));
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // 清掉注册时启动过的界面
        }
        detail.findViewById(R.id.go_contact).performClick();
        Harness.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity screen = open(ChatActivity.class, chat);
        assertEquals("王经理", ((TextView) root(screen).findViewWithTag("chat_name")).getText().toString());
        View card = root(screen).findViewWithTag("job_card");
        for (String shown : new String[]{"Java开发", "8k-12k", "北京市 | 1-3年 | 本科"}) {
            assertNotNull(shown, findText(card, shown));
        }
    }

    @Test
    public void contactHrWithoutEducationAsksToCompleteTheResume() {
        Harness.registerSeeker();
        completeProfile(false);
        WorkPositionDetailsActivity detail = open(WorkPositionDetailsActivity.class, detailIntent(companyJob("测试工程师")));
        await(() -> text(detail, R.id.title_info).equals("测试工程师"));
        detail.findViewById(R.id.go_contact).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先完善您的简历后再进行沟通") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去完善");
        follow(detail, EditBriefActivity.class);
    }

    // ---------------- 24 我的收藏 ----------------

    @Test
    public void myCollectionsListTheCollectedJobAndDropItWhenUncollected() {
        Harness.registerSeeker();
        String[] job = companyJob("产品经理");
        data(Harness.post("/api/v1/collect", "token", token(), "job_id", job[2], "company_id", job[1]));
        MyCollectJobActivity collects = fromMine(R.id.my_collect, MyCollectJobActivity.class);
        await(() -> findText(root(collects), "产品经理") != null);
        clickText(root(collects), "产品经理");
        WorkPositionDetailsActivity detail = follow(collects, WorkPositionDetailsActivity.class);
        await(() -> text(detail, R.id.title_info).equals("产品经理"));
        detail.findViewById(R.id.collect).performClick();
        await(() -> "取消成功".equals(toast()));
        assertNull(findText(root(collects), "产品经理"));
        assertEquals(0, listOf("/api/v1/get_collect", "token", token(), "page", "1", "page_size", "20").size());
    }

    // ---------------- 25 投递记录 ----------------

    @Test
    public void sendRecordsShowSentJobsAndTheUnsuitableTab() {
        Harness.registerSeeker();
        String[] first = companyJob("前端开发");
        String[] second = companyJob("运维工程师");
        data(Harness.post("/api/v1/send_resume", "token", token(), "job_id", first[2], "company_id", first[1]));
        String sendId = data(Harness.post("/api/v1/send_resume", "token", token(), "job_id", second[2],
                "company_id", second[1])).get("send_resume_id").getAsString();
        data(Harness.post("/api/v1/company/send_resume_is_suitable", "token", second[0], "send_resume_id", sendId,
                "is_suitable", "3"));
        SendRecordActivity records = fromMine(R.id.me_send_ly, SendRecordActivity.class);
        View sent = records.getSupportFragmentManager().getFragments().get(0).getView();
        await(() -> findText(sent, "前端开发") != null && findText(sent, "运维工程师") != null);
        clickText(records.findViewById(R.id.mtablyout), "不合适");
        View unsuitable = records.getSupportFragmentManager().getFragments().get(1).getView();
        await(() -> findText(unsuitable, "运维工程师") != null);
        assertNull(findText(unsuitable, "前端开发"));
        clickText(unsuitable, "运维工程师");
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(Integer.parseInt(second[2]), detail.getIntExtra("id", 0));
        assertEquals(Integer.parseInt(second[1]), detail.getIntExtra("company_id", 0));
    }

    // ---------------- 26 面试邀请 ----------------

    @Test
    public void interviewInvitationsAreAcceptedOrDeclined() {
        Harness.registerSeeker();
        String[] job = companyJob("算法工程师");
        invite(job, "望京SOHO T1");
        invite(job, "中关村大街1号");
        InterviewJobActivity list = fromMine(R.id.me_invite_ly, InterviewJobActivity.class);
        await(() -> findText(root(list), "面试地址：望京SOHO T1") != null);
        ((RecyclerView) list.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        await(() -> findText(root(list), "没有更多数据了") != null);
        clickText(root(list), "面试地址：望京SOHO T1");
        InvitationActivity invitation = follow(list, InvitationActivity.class);
        assertEquals("算法工程师", text(invitation, R.id.position_name));
        invitation.findViewById(R.id.join).performClick();
        await(() -> invitation.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        assertEquals("您已选择参加面试", text(invitation, R.id.status));
        assertEquals(View.GONE, invitation.findViewById(R.id.join).getVisibility());
        // 列表随 Refresh 重新加载：再点进去看到的是已选的状态
        await(() -> rows(list).stream().anyMatch(r -> r.getIs_join() == 2));
        clickText(root(list), "面试地址：望京SOHO T1");
        assertEquals("您已选择参加面试", text(follow(list, InvitationActivity.class), R.id.status));
        clickText(root(list), "面试地址：中关村大街1号");
        InvitationActivity other = follow(list, InvitationActivity.class);
        other.findViewById(R.id.no_join).performClick();
        await(() -> "暂时无法参加面试".equals(text(other, R.id.status)));
        assertEquals(1, listOf("/api/v1/company/interview_list", "token", job[0], "interview_type", "4").size());
    }

    // ---------------- 列表分页（PullRefreshAdapter + MyPullRecyclerView） ----------------

    @Test
    public void listPagesAppendAtTheBottomAndRefreshReplacesThem() {
        Harness.registerSeeker();
        String[] job = companyJob("分页职位");
        for (int i = 1; i <= 25; i++) {
            invite(job, "地点" + i);
        }
        InterviewJobActivity list = fromMine(R.id.me_invite_ly, InterviewJobActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        await(() -> rows(list).size() == 20);
        // 滑到底：还有下一页，送 page=2，第二页接在后面
        recycler.scrollBy(0, 100000);
        await(() -> rows(list).size() == 25);
        assertEquals(25, rows(list).stream().map(InterviewJob.DataBean::getInterview_address_info).distinct().count());
        recycler.scrollBy(0, 100000);
        await(() -> findText(recycler, "没有更多数据了") != null);
        // 下拉刷新：回到第一页，替换而不是追加
        recycler.scrollToPosition(0);
        frames();
        pull(list.findViewById(R.id.refreshLayout));
        await(() -> rows(list).size() == 20);
    }

    /** 在下拉刷新布局上往下拉 */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
