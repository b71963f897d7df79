/*
 * Runs the seeker's flows end to end against the test server: SMS login, registration with basic
 * info and job expectation, the home job list and its filters, nearby, search, job detail,
 * collecting, reporting and delivering a resume. Tests that need jobs first create a company and
 * publish through company and publish, then register a seeker and drive the screens.
 * detailOfNewJob keeps the job id and company token in fields for tests that check the company's
 * side afterwards. rows, titles and rowWithTitle lay the RecyclerView out before reading it.
 * Location is injected through the ujob.location system property, which closeAll clears after each
 * test along with the opened screens.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.awaitStarted;
import static com.torbetro.ujob.Harness.awaitToast;
import static com.torbetro.ujob.Harness.clickRow;
import static com.torbetro.ujob.Harness.dialogText;
import static com.torbetro.ujob.Harness.jobsView;
import static com.torbetro.ujob.Harness.listOf;
import static com.torbetro.ujob.Harness.nextIntent;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.pick;
import static com.torbetro.ujob.Harness.pickFromList;
import static com.torbetro.ujob.Harness.resume;
import static com.torbetro.ujob.Harness.row;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职者的工作：短信登录、注册与基本信息、求职意向、首页职位与筛选、附近、搜索、职位详情、收藏、举报、投递
 */
@RunWith(RobolectricTestRunner.class)
public class SeekerJobsTest {
    /**
     * The application context, used to build intents and to read and write preferences through
     * SPUtils.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // 本测试自己的职位名后缀
    private final String tag = Harness.newPhone().substring(5);
    // detailOfNewJob 发布的职位和发布它的公司
    private String token;
    /**
     * JUnit builds a new instance for each test method, so token and jobId set by detailOfNewJob
     * never carry over between tests.
     */
    private int jobId;

    @BeforeClass
    public static void serverFirst() {
        Harness.startServerBeforeApp();
    }

    /**
     * The location property is also cleared here, because tests such as the home-list test set it
     * without a finally block of their own.
     */
    @After
    public void closeAll() {
        Harness.closeOpened();
        System.clearProperty("ujob.location");
    }

    @Test
    public void smsLogin() {
        // 已注册的手机号，本机未登录
        String phone = Harness.registerSeeker();
        // Removing only the local token leaves the phone registered on the server while the app
        // starts logged out.
        SPUtils.remove(app, "token");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        Harness.type(login, R.id.et_login_phone, phone);
        requestCode(login);
        // The typed code is the last one the test server issued for this phone.
        Harness.type(login, R.id.et_login_code, Harness.SERVER.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        Harness.await(() -> !sp("token").isEmpty());
        // A successful login opens MainActivity, finishes the login screen and stores the token,
        // identity toc and phone. The token is then accepted by get_resume with code 200.
        nextIntent(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("toc", sp("identity"));
        assertEquals(phone, sp("user_phone"));
        assertEquals(200, Harness.post("/api/v1/get_resume", "token", sp("token")).get("code").getAsInt());
    }

    @Test
    public void smsLoginRejectsAWrongCodeAndAnUnregisteredPhone() {
        // Uses a fresh phone that was never registered. A wrong code fails with the code error
        // first, and only the correct code reaches the unregistered-phone message, so the code is
        // checked before the phone.
        String phone = Harness.newPhone();
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        Harness.type(login, R.id.et_login_phone, phone);
        requestCode(login);
        // Appending 9 to the issued code gives a code that cannot match.
        Harness.type(login, R.id.et_login_code, Harness.SERVER.lastCode(phone) + "9");
        login.findViewById(R.id.login).performClick();
        Harness.await(() -> "验证码错误或已过期".equals(dialogText(R.id.tip_tv)));
        Harness.type(login, R.id.et_login_code, Harness.SERVER.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        Harness.await(() -> "该手机号未注册，请先注册".equals(dialogText(R.id.tip_tv)));
        assertEquals("", sp("token"));
        assertFalse(login.isFinishing());
        // 回答未到就按返回离开：晚到的错误不在已关的界面上弹出
        Harness.type(login, R.id.et_login_code, Harness.SERVER.lastCode(phone) + "9");
        login.findViewById(R.id.login).performClick();
        // The latest dialog right after the click is taken as the loading dialog. Back is pressed
        // before the reply arrives, and the test waits for that dialog to close and expects no
        // dialog left showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        login.onBackPressed();
        Harness.await(() -> !loading.isShowing());
        assertTrue(login.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerThenBasicInfoThenJobExpectation() {
        // 新装的 app：职位类别只由启动时的 MainApp 取来，主页没有打开过
        Harness.registerSeeker();
        // 最后打开的是基本信息（from=register），其下是主页
        Intent next = nextIntent(BaseInfoActivity.class);
        // Registration hands BaseInfoActivity the extra from=register. The intent is reused below
        // so the screen behaves as it does after signing up.
        assertEquals("register", next.getStringExtra("from"));
        nextIntent(MainActivity.class);
        BaseInfoActivity info = open(BaseInfoActivity.class, next);
        info.findViewById(R.id.next).performClick();
        // The name is checked before any other field.
        assertEquals("请填写姓名", toast());
        Harness.type(info, R.id.name_et, "张三");
        Harness.type(info, R.id.email_et, "zs@example.com");
        pickFromList(info, R.id.gender_ly, 0);
        info.findViewById(R.id.birthday_ly).performClick();
        pick("year", 1995, "month", 6, "day", 15);
        info.findViewById(R.id.address_ly).performClick();
        // pickCity(-1) confirms the city page without changing the province. The saved city is
        // 110100.
        pickCity(-1);
        pickFromList(info, R.id.title_ly, 1);
        pickFromList(info, R.id.education_ly, 4);
        pickFromList(info, R.id.job_year_ly, 2);
        info.findViewById(R.id.next).performClick();
        awaitToast("保存成功");
        JobExpectActivity expect = open(awaitStarted(JobExpectActivity.class));
        // The preferences cache the labels 本科 and 男, while the server keeps codes such as
        // education 5.
        assertEquals("本科", sp("education"));
        assertEquals("男", sp("gender"));
        JsonObject basic = resume().getAsJsonArray("basic_info").get(0).getAsJsonObject();
        assertEquals("张三", basic.get("name").getAsString());
        assertEquals("zs@example.com", basic.get("email").getAsString());
        assertEquals("5", basic.get("education").getAsString());
        assertEquals("3", basic.get("work_year_section").getAsString());
        assertEquals("110100", basic.get("city").getAsString());
        // Birthday is stored as a timestamp, and DateUitl turns it back into the picked date.
        assertEquals("1995-06-15", DateUitl.timestampToDateStr(basic.get("birthday").getAsLong()));
        // 求职意向：期望职位从缓存的类别树里选两个
        pickFromList(expect, R.id.job_property_ly, 0);
        pickFromList(expect, R.id.job_pay_ly, 3);
        pickFromList(expect, R.id.job_status_ly, 0);
        expect.findViewById(R.id.job_address_ly).performClick();
        pickCity(-1);
        // Waits for the category tree to be cached under position_type before opening the picker
        // that lists it.
        Harness.await(() -> !sp("position_type").isEmpty());
        expect.findViewById(R.id.job_title_ly).performClick();
        ExpectPostActivity post = open(awaitStarted(ExpectPostActivity.class));
        category(post, 0, 0).performClick();
        category(post, 0, 0).performClick();
        // Clicking the same tag twice gives the toast 重复选择 instead of a second entry.
        assertEquals("重复选择", toast());
        category(post, 0, 1).performClick();
        post.findViewById(R.id.right_tv).performClick();
        // With PHP added, the field shows both names joined by a comma. They are stored as
        // position_one 10101 and position_two 10102.
        assertEquals("Java,PHP", text(expect, R.id.title_type));
        expect.findViewById(R.id.save).performClick();
        awaitToast("保存成功");
        JsonObject it = listOf("/api/v1/get_intention", "token", sp("token")).get(0).getAsJsonObject();
        assertEquals("10101", it.get("position_one").getAsString());
        assertEquals("10102", it.get("position_two").getAsString());
        assertEquals("Java,PHP", it.get("position_name").getAsString());
        assertEquals("1", it.get("nature").getAsString());
        assertEquals("110100", it.get("city").getAsString());
        // 再次编辑（如从我的简历进来）只改邮箱：城市不能丢
        BaseInfoActivity again = open(BaseInfoActivity.class, new Intent(app, BaseInfoActivity.class));
        Harness.type(again, R.id.email_et, "zs2@example.com");
        again.findViewById(R.id.next).performClick();
        Harness.await(again::isFinishing);
        basic = resume().getAsJsonArray("basic_info").get(0).getAsJsonObject();
        assertEquals("zs2@example.com", basic.get("email").getAsString());
        // The city is still 110100 after a save that never touched the address.
        assertEquals("110100", basic.get("city").getAsString());
    }

    @Test
    public void homeListShowsPublishedJobsAndFiltersNarrowIt() {
        String token = company();
        String java = "Java本科" + tag, sales = "销售" + tag, javaJunior = "Java大专" + tag, chengdu = "成都Java" + tag;
        // Four jobs differ in category, education and city, so each filter step below removes a
        // known one.
        int javaId = publish(token, java, "10101", "110100", "5", "0", "0");
        publish(token, sales, "20101", "110100", "4", "0", "0");
        publish(token, javaJunior, "10101", "110100", "4", "0", "0");
        publish(token, chengdu, "10101", "510100", "5", "0", "0");
        Harness.registerSeeker();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // 首次打开主页就要定位权限
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        View jobs = jobsView(main);
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        // Waits for the three jobs in 110100 and for the category cache. The 510100 job is absent,
        // so the list follows the current city.
        Harness.await(() -> titles(list).containsAll(List.of(java, sales, javaJunior)) && !sp("position_type").isEmpty());
        assertFalse(titles(list).contains(chengdu));
        // 职位类别：Java
        jobs.findViewById(R.id.position_tv).performClick();
        ExpectPostActivity post = open(awaitStarted(ExpectPostActivity.class));
        // Tag 0 of group 0 is the category with code 10101, which the Java jobs use. Picking it
        // drops the sales job published under 20101.
        category(post, 0, 0).performClick();
        post.findViewById(R.id.right_tv).performClick();
        Harness.awaitFrames(() -> !titles(list).contains(sales) && titles(list).containsAll(List.of(java, javaJunior)));
        // 要求：本科
        jobs.findViewById(R.id.toc_requi).performClick();
        PositinRequireActivity require = open(awaitStarted(PositinRequireActivity.class));
        // Row 5 of the education list drops the job published with education code 4 and keeps the
        // one with code 5.
        clickRow(require.findViewById(R.id.educationRecyclerView), 5, R.id.title_tv);
        require.findViewById(R.id.affirm).performClick();
        Harness.awaitFrames(() -> !titles(list).contains(javaJunior) && titles(list).contains(java));
        // 点一行进详情
        rowWithTitle(list, java).performClick();
        Intent detail = awaitStarted(WorkPositionDetailsActivity.class);
        // The detail screen receives the job id as the int extra id.
        assertEquals(javaId, detail.getIntExtra("id", 0));
        // 城市：允许定位后，定位到的成都预先选中，直接确定
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("ujob.location", "30.657,104.066,四川省,成都市,青羊区,510105");
        jobs.findViewById(R.id.city_tv).performClick();
        pickCity(-1);
        // After Chengdu is confirmed, the list holds the 510100 job and no longer the 110100 one.
        Harness.await(() -> titles(list).contains(chengdu));
        assertFalse(titles(list).contains(java));
        assertEquals("成都市", text(jobs, R.id.city_tv));
    }

    @Test
    public void nearbyListsJobsAroundThePickedPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String token = company();
        String near = "附近" + tag, far = "远郊" + tag;
        // Both jobs are in 110100 but have different coordinates. Confirming the map place narrows
        // the list to the nearer one.
        publish(token, near, "10101", "110100", "5", "39.9095", "116.4600");
        publish(token, far, "10101", "110100", "5", "40.6000", "116.0000");
        Harness.registerSeeker();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        View jobs = jobsView(main);
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        Harness.await(() -> titles(list).containsAll(List.of(near, far)));
        jobs.findViewById(R.id.nearby_tv).performClick();
        SelectNearbyMapActivity map = open(awaitStarted(SelectNearbyMapActivity.class));
        RecyclerView places = map.findViewById(R.id.recyclerView);
        // right_tv is clicked only after the map has listed places.
        Harness.await(() -> places.getAdapter().getItemCount() > 0);
        map.findViewById(R.id.right_tv).performClick();
        assertTrue(map.isFinishing());
        Harness.awaitFrames(() -> !titles(list).contains(far) && titles(list).contains(near));
        assertEquals(View.VISIBLE, jobs.findViewById(R.id.toc_address_tv).getVisibility());
        // The distance reads as whole metres, a space, then the area name, for example 350m 望京.
        assertTrue(text(rowWithTitle(list, near), R.id.distance).matches("\\d+m 望京"));
    }

    @Test
    public void searchJobsByKeywordAndHistory() {
        String token = company();
        String title = "搜索" + tag;
        int id = publish(token, title, "10101", "110100", "5", "0", "0");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        jobsView(main).findViewById(R.id.search_ly).performClick();
        SearchJobActivity search = open(awaitStarted(SearchJobActivity.class));
        // An empty word is refused with a toast. A word with no match shows empty_ly.
        search(search, "");
        assertEquals("请填写搜索内容", toast());
        search(search, "无此职位" + tag);
        Harness.await(() -> search.findViewById(R.id.empty_ly).getVisibility() == View.VISIBLE);
        search(search, title);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        Harness.await(() -> titles(list).equals(List.of(title)));
        // A search that returns results stores its word at the head of search_history.
        assertEquals(title, SPUtils.getList(app, "search_history").get(0));
        rowWithTitle(list, title).performClick();
        assertEquals(id, awaitStarted(WorkPositionDetailsActivity.class).getIntExtra("id", 0));
        // his_all_ly stays hidden on the screen that shows results. A freshly opened
        // SearchJobActivity shows it, because a history entry now exists.
        assertEquals(View.GONE, search.findViewById(R.id.his_all_ly).getVisibility());
        // 重新打开，点历史标签再搜
        SearchJobActivity again = open(SearchJobActivity.class, new Intent(app, SearchJobActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.his_all_ly).getVisibility());
        ((ViewGroup) again.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        Harness.await(() -> titles(list2).equals(List.of(title)));
    }

    @Test
    public void viewAJobAndItsStoppedState() {
        String title = "详情" + tag;
        WorkPositionDetailsActivity detail = detailOfNewJob(title);
        // The expected values come from publish's fixed salary range 5000-10000, education 5,
        // address and description, and from city 110100 shown as 北京市.
        assertEquals("5k-10k", text(detail, R.id.pay_info));
        assertEquals("北京市", text(detail, R.id.city_tv));
        assertEquals("1-3年", text(detail, R.id.year_tv));
        assertEquals("本科", text(detail, R.id.education_tv));
        assertEquals("望京 SOHO", text(detail, R.id.publish_address));
        assertEquals("负责后端开发", text(detail, R.id.position_content));
        assertEquals("公司" + tag, text(detail, R.id.company_name));
        assertEquals("投递简历", text(detail, R.id.submit));
        assertTrue(detail.findViewById(R.id.submit).isEnabled());
        // 公司停止招聘后再看
        Harness.post("/api/v1/company/job", "token", token, "id", String.valueOf(jobId), "title", title, "status", "4");
        WorkPositionDetailsActivity again = open(WorkPositionDetailsActivity.class, detail.getIntent());
        Harness.await(() -> "该职位已停止招聘".equals(text(again, R.id.submit)));
        assertFalse(again.findViewById(R.id.submit).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.collect).getVisibility());
    }

    @Test
    public void collectAndUncollectAJob() {
        WorkPositionDetailsActivity detail = detailOfNewJob("收藏" + tag);
        // One view toggles: the first click adds one collect record for jobId, and the second
        // click removes it.
        detail.findViewById(R.id.collect).performClick();
        awaitToast("收藏成功");
        JsonArray collected = collects();
        assertEquals(1, collected.size());
        assertEquals(jobId, collected.get(0).getAsJsonObject().get("job_id").getAsInt());
        detail.findViewById(R.id.collect).performClick();
        awaitToast("取消成功");
        assertEquals(0, collects().size());
    }

    @Test
    public void reportAJob() {
        WorkPositionDetailsActivity detail = detailOfNewJob("举报" + tag);
        detail.findViewById(R.id.jvbao).performClick();
        // The report click opens a picker. pick chooses option 0 on its options1 wheel, and the
        // report is then sent.
        pick("options1", 0);
        awaitToast("举报成功");
    }

    @Test
    public void deliverAResumeAfterTheProfileChecks() {
        WorkPositionDetailsActivity detail = detailOfNewJob("投递" + tag);
        // Delivery is gated in a fixed order: basic info in preferences, then an education, then
        // an intention. Each gap shows its own dialog message.
        detail.findViewById(R.id.submit).performClick();
        assertEquals("请先完善您的基本信息后再投递简历", dialogText(R.id.center_message));
        // 基本信息是 BaseInfoActivity 存进 SP 的那些项
        for (String key : new String[]{"user_name", "gender", "birthday", "address_info", "education", "email", "positional_title", "work_year_section"}) {
            // The value 1 under each key is enough for the basic-info check to pass, as the next
            // dialog shows.
            SPUtils.put(app, key, "1");
        }
        detail.findViewById(R.id.submit).performClick();
        Harness.await(() -> "请先完善您的教育经历后再投递简历".equals(dialogText(R.id.center_message)));
        // The dialog's right button opens AddEducationActivity. The education is then posted to
        // the server directly rather than through that form.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        awaitStarted(AddEducationActivity.class);
        Harness.post("/api/v1/education", "token", sp("token"), "status", "1", "institution", "某大学", "high_education", "5");
        detail.findViewById(R.id.submit).performClick();
        Harness.await(() -> "请先完善您的求职意向后再投递简历".equals(dialogText(R.id.center_message)));
        Harness.post("/api/v1/intention", "token", sp("token"), "status", "1", "position_one", "10101", "position_name", "Java");
        detail.findViewById(R.id.submit).performClick();
        awaitToast("投递成功");
        // After a successful delivery, submit reads 已投递 and is disabled.
        assertEquals("已投递", text(detail, R.id.submit));
        assertFalse(detail.findViewById(R.id.submit).isEnabled());
        JsonArray received = listOf("/api/v1/company/resume_send_list", "token", token);
        // The company's received list holds the delivery under the same job_id.
        assertEquals(jobId, received.get(0).getAsJsonObject().get("job_id").getAsInt());
        WorkPositionDetailsActivity again = open(WorkPositionDetailsActivity.class, detail.getIntent());
        // Reopening the job shows 已投递 again, so the delivered state is loaded, not only set after
        // the click.
        Harness.await(() -> "已投递".equals(text(again, R.id.submit)));
    }

    // ---------------- 备数据：另一方（公司）发布职位 ----------------

    /** 注册一个企业用户并建公司，返回它的 token */
    private String company() {
        // The company name includes tag, and viewAJobAndItsStoppedState expects it as 公司 followed
        // by tag.
        String token = Harness.postCompanyUser(Harness.newPhone());
        Harness.postCompany(token, "公司" + tag, false);
        return token;
    }

    /** 公司发布一个招聘中的职位（5k-10k，1-3年），返回 job_id */
    private static int publish(String token, String title, String third, String city, String education, String lat, String lng) {
        // province is built from the first two digits of city followed by 0000, so 510100 gives
        // 510000 and 110100 gives 110000. The job id string is parsed to an int so it can be
        // compared with intent extras.
        return Integer.parseInt(Harness.postJob(token, title, third, "salary_type", "4", "salary_min", "5000",
                "salary_max", "10000", "education", education, "province", city.substring(0, 2) + "0000", "city", city,
                "area", "0", "address_info", "望京 SOHO", "description", "负责后端开发", "latitude", lat, "longitude", lng));
    }

    /** 公司发布职位 title，求职者注册后从首页点进它的详情 */
    private WorkPositionDetailsActivity detailOfNewJob(String title) {
        // Sets the token and jobId fields, which the calling test reads later.
        token = company();
        jobId = publish(token, title, "10101", "110100", "5", "0", "0");
        Harness.registerSeeker();
        return detailFromHome(title);
    }

    // ---------------- 界面操作 ----------------

    private void requestCode(LoginActivity login) {
        // Resetting the toasts first means awaitToast waits for this click's 发送成功 rather than one
        // shown earlier.
        ShadowToast.reset();
        login.findViewById(R.id.get_code).performClick();
        awaitToast("发送成功");
    }

    /** 城市选择页：等定位回来，选第 province 个省（-1 不改），确定 */
    private static void pickCity(int province) {
        CitySelectActivity city = open(awaitStarted(CitySelectActivity.class));
        // Harness.idle is called before any row is clicked or the city is confirmed.
        Harness.idle();
        if (province >= 0) {
            clickRow(city.findViewById(R.id.provinceRecyclerView), province, R.id.onclick_ly);
        }
        city.findViewById(R.id.affirm).performClick();
    }

    /** 职位类别页右侧第 group 组的第 index 个标签 */
    private static View category(ExpectPostActivity post, int group, int index) {
        // row returns the group's row in treeView. Its tags are the flow layout's children, in
        // order.
        ViewGroup flow = row(post.findViewById(R.id.treeView), group).findViewById(R.id.id_flowlayout);
        return flow.getChildAt(index);
    }

    private static void search(SearchJobActivity search, String word) {
        EditText field = search.findViewById(R.id.search_ed);
        field.setText(word);
        // Setting the text and then firing IME_ACTION_SEARCH imitates pressing search on the
        // keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private WorkPositionDetailsActivity detailFromHome(String title) {
        // Waits for the title on the home list and clicks its row. The detail is returned only
        // once title_info matches, so callers get a screen that has loaded the job.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView list = jobsView(main).findViewById(R.id.recyclerView);
        Harness.await(() -> titles(list).contains(title));
        rowWithTitle(list, title).performClick();
        WorkPositionDetailsActivity detail = open(awaitStarted(WorkPositionDetailsActivity.class));
        Harness.await(() -> title.equals(text(detail, R.id.title_info)));
        return detail;
    }

    /** 列表排版后的各行 */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // A list that is not visible counts as having no rows, so title checks treat a hidden list
        // as empty.
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        // The list is laid out before its children are read, so the rows reflect the current data.
        Harness.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without a title_info view are skipped, so only rows that carry a title are
            // counted.
            if (row.findViewById(R.id.title_info) != null) {
                titles.add(text(row, R.id.title_info));
            }
        }
        return titles;
    }

    private static View rowWithTitle(RecyclerView list, String title) {
        for (View row : rows(list)) {
            if (row.findViewById(R.id.title_info) != null && title.equals(text(row, R.id.title_info))) {
                return row;
            }
        }
        // Throwing AssertionError fails the test with the missing title in the message.
        throw new AssertionError("列表里没有 " + title);
    }

    private JsonArray collects() {
        // Only the first page of up to 20 collects is read, which covers the single collected job
        // checked here.
        return listOf("/api/v1/get_collect", "token", sp("token"), "page", "1", "page_size", "20");
    }
}
