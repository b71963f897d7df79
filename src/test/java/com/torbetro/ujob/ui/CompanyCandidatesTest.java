package com.torbetro.ujob.ui;

import static com.torbetro.ujob.ui.CompanyJobsTest.clickRow;
import static com.torbetro.ujob.ui.CompanyJobsTest.company;
import static com.torbetro.ujob.ui.CompanyJobsTest.companyUser;
import static com.torbetro.ujob.ui.CompanyJobsTest.data;
import static com.torbetro.ujob.ui.CompanyJobsTest.job;
import static com.torbetro.ujob.ui.CompanyJobsTest.jobsFragment;
import static com.torbetro.ujob.ui.CompanyJobsTest.login;
import static com.torbetro.ujob.ui.CompanyJobsTest.nextStarted;
import static com.torbetro.ujob.ui.CompanyJobsTest.open;
import static com.torbetro.ujob.ui.CompanyJobsTest.seeker;
import static com.torbetro.ujob.ui.CompanyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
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
import org.robolectric.shadows.ShadowToast;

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
        CompanyJobsTest.closeOpened();
    }

    @Test
    public void browseCandidatesForTheJobWithAnEducationFilter() {
        String phone = Harness.newPhone();
        String token = companyUser(phone);
        company(token, "人才测试公司" + phone, true);
        job(token, "Java开发", "10101");
        job(token, "Android开发", "10201");
        String graduate = seeker("本科生", "5", "10201")[0];
        String college = seeker("大专生", "4", "10201")[0];
        String javaOne = seeker("写Java的", "5", "10101")[0];
        View jobs = jobsFragment(open(MainActivity.class, login(phone))).getView();
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        Harness.await(() -> uids(list).contains(graduate));
        assertTrue(uids(list).contains(college));
        assertFalse(uids(list).contains(javaOne));
        assertEquals("Android开发", text(jobs, R.id.jot_expect_tv));

        jobs.findViewById(R.id.requi).performClick();
        PositinRequireActivity require = open(PositinRequireActivity.class, nextStarted());
        assertEquals(View.GONE, require.findViewById(R.id.company_type).getVisibility());
        clickRow(require.findViewById(R.id.educationRecyclerView), 5, R.id.title_tv);
        require.findViewById(R.id.affirm).performClick();
        Harness.await(() -> !uids(list).contains(college));
        assertTrue(uids(list).contains(graduate));

        // 换一个职位：按它的类别列出
        jobs.findViewById(R.id.jot_expect_tv).performClick();
        PositionTypeSelectActviity positions = open(PositionTypeSelectActviity.class, nextStarted());
        RecyclerView jobRows = positions.findViewById(R.id.recyclerView);
        Harness.await(() -> jobRows.getAdapter().getItemCount() > 2);
        clickRow(jobRows, 1, R.id.onclick_ly);
        Harness.await(() -> uids(list).contains(javaOne));
        assertFalse(uids(list).contains(graduate));
        assertEquals("Java开发", text(jobs, R.id.jot_expect_tv));
        assertEquals("Java开发", CompanyJobsTest.sp("custom_chat_title"));

        clickRow(list, uids(list).indexOf(javaOne), 0);
        Intent detail = nextStarted();
        assertEquals(CompanyLookBriefDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(javaOne, detail.getStringExtra("user_ujob_uid"));
        assertEquals("3", detail.getStringExtra("type"));
    }

    @Test
    public void viewACandidatesResume() {
        String phone = Harness.newPhone();
        company(companyUser(phone), "简历测试公司" + phone, true);
        String uid = seeker("李四", "5", "10201")[0];
        login(phone);
        CompanyLookBriefDetailActivity detail = openResume(uid, "李四");

        assertEquals("本科", text(detail, R.id.education));
        assertEquals("全职", text(detail, R.id.property));
        assertEquals("Android", text(detail, R.id.position_name));
        assertEquals("随时到岗", text(detail, R.id.work_status));
        assertEquals("李四的自我评价", text(detail, R.id.selt_evaluation_tv));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.educationRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.inappropriate_ly).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.interview_ly).getVisibility());
    }

    @Test
    public void chatWithACandidateNeedsTheChosenJob() {
        String phone = Harness.newPhone();
        String token = companyUser(phone);
        company(token, "沟通测试公司" + phone, true);
        String jobId = job(token, "Android开发", "10201");
        String uid = seeker("王五", "5", "10201")[0];
        Intent main = login(phone);
        CompanyLookBriefDetailActivity detail = openResume(uid, "王五");
        detail.findViewById(R.id.communication_ly).performClick();
        assertEquals("请先指定职位", ShadowToast.getTextOfLatestToast());

        // 首页选定职位（custom_chat_*）后再沟通
        RecyclerView list = jobsFragment(open(MainActivity.class, main)).getView().findViewById(R.id.recyclerView);
        Harness.await(() -> uids(list).contains(uid));
        detail.findViewById(R.id.communication_ly).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(uid, info.getId());
        assertEquals("王五", info.getChatName());
        assertEquals(Integer.parseInt(jobId), chat.getIntExtra("id", 0));
        assertEquals("Android开发", chat.getStringExtra("title"));
        assertEquals("8k-15k", chat.getStringExtra("pay"));
        assertEquals("本科", chat.getStringExtra("education"));
    }

    @Test
    public void markAReceivedResumeUnsuitable() {
        String phone = Harness.newPhone();
        String token = companyUser(phone);
        String companyId = company(token, "筛选测试公司" + phone, true);
        String jobId = job(token, "Android开发", "10201");
        String[] seeker = seeker("赵六", "5", "10201");
        String sendId = data(Harness.post("/api/v1/send_resume", "token", seeker[1], "job_id", jobId,
                "company_id", companyId)).get("send_resume_id").getAsString();
        login(phone);
        CompanySendRecordActivity records = open(CompanySendRecordActivity.class, null);
        RecyclerView unset = tab(records, "未设置"), unsuitable = tab(records, "不合适");
        Harness.await(() -> sendIds(unset).contains(sendId));
        clickRow(unset, sendIds(unset).indexOf(sendId), 0);
        CompanyLookBriefDetailActivity detail = open(CompanyLookBriefDetailActivity.class, nextStarted());
        Harness.await(() -> text(detail, R.id.title_tv).equals("赵六的简历"));

        detail.findViewById(R.id.inappropriate_ly).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定此候选人不合适", ((TextView) confirm.findViewById(R.id.center_message)).getText().toString());
        confirm.findViewById(R.id.rightTextView).performClick();
        Harness.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.inappropriate_ly).getVisibility());
        // SetBriefSuitableSuss 让收到的简历两个标签重新加载
        Harness.await(() -> sendIds(unsuitable).contains(sendId));
        assertEquals("3", Harness.post("/api/v1/company/resume_send_list", "token", token, "is_suitable", "3")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("is_suitable").getAsString());
    }

    @Test
    public void inviteACandidateToAnInterview() {
        String phone = Harness.newPhone();
        String token = companyUser(phone);
        company(token, "面试测试公司" + phone, true);
        String jobId = job(token, "Android开发", "10201");
        String[] seeker = seeker("孙七", "5", "10201");
        login(phone);
        CompanyLookBriefDetailActivity detail = openResume(seeker[0], "孙七");
        detail.findViewById(R.id.interview_ly).performClick();
        CompanyInvitationActivity invite = open(CompanyInvitationActivity.class, nextStarted());
        Harness.await(() -> text(invite, R.id.position).equals("Android开发"));
        invite.findViewById(R.id.affirm).performClick();
        assertEquals("请选择面试日期", ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.date_ly).performClick();
        pick("year", 2030, "month", 6, "day", 15);
        invite.findViewById(R.id.time_ly).performClick();
        pick("hour", 10, "min", 30);
        assertEquals("2030-06-15", text(invite, R.id.date_tv));
        assertEquals("10:30", text(invite, R.id.time_tv));
        invite.findViewById(R.id.address_ly).performClick();
        Intent cityIntent = nextStarted();
        CitySelectActivity city = open(CitySelectActivity.class, cityIntent);
        city.findViewById(R.id.affirm).performClick();
        shadowOf(invite).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("北京市-北京市", text(invite, R.id.address_tv));
        Harness.type(invite, R.id.address_content, "建国路1号3层");
        invite.findViewById(R.id.affirm).performClick();
        Harness.await(invite::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        // 求职者从 get_interview 看到这次邀请
        JsonObject seen = Harness.post("/api/v1/get_interview", "token", seeker[1], "page", "1", "page_size", "20")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(jobId, seen.get("job_id").getAsString());
        assertEquals("Android开发", seen.get("job_title").getAsString());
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
        Harness.await(() -> text(detail, R.id.title_tv).equals(name + "的简历"));
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static List<String> uids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (CompanyHomeJobBean.DataBean row : ((BaseRecyclerAdapter<CompanyHomeJobBean.DataBean>) list.getAdapter()).getData()) {
            out.add(row.getUjob_uid());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<String> sendIds(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (CompanySendRecordBean.DataBean row : ((BaseRecyclerAdapter<CompanySendRecordBean.DataBean>) list.getAdapter()).getData()) {
            out.add(String.valueOf(row.getSend_resume_id()));
        }
        return out;
    }

    private static RecyclerView tab(CompanySendRecordActivity records, String label) {
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (label.equals(f.getArguments().getString("param1"))) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("没有标签 " + label);
    }

    /** 在选择器对话框里拨到给定的值（标签、值成对），再点确定 */
    private static void pick(Object... tagsAndValues) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            ((NumberPicker) root.findViewWithTag(tagsAndValues[i])).setValue((Integer) tagsAndValues[i + 1]);
        }
        root.findViewWithTag("submit").performClick();
    }
}
