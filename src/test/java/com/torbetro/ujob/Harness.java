/*
 * Gives the UI tests one ApiServer for the whole JVM run, started when the class first loads on
 * the port from the ujob.api.url system property, plus helpers of three kinds. Screen helpers
 * build activities through Robolectric and record them so that closeOpened can tear them down
 * after each test. They follow navigation by reading the application's queue of started intents.
 * Waiting helpers spin the main looper until a condition holds or 15 seconds pass. Data helpers
 * post forms straight to the server with OkHttp to create other users, companies, jobs and
 * interviews, and check the code field of each JSON answer.
 */
package com.torbetro.ujob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbetro.ujob.fragment.JobsFragment;
import com.torbetro.ujob.ui.CompanyLoginNewActivity;
import com.torbetro.ujob.ui.CompanyRegisterNewActivity;
import com.torbetro.ujob.ui.MainActivity;
import com.torbetro.ujob.ui.RegisterActivity;
import com.torbetro.ujob.utils.SPUtils;

import com.torbetro.ujob.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 测试公用：API 替身在本次运行里只启动一次，端口取自 ujob.api.url（pom 里设定，Api 加载前就有）。
 * 另有各测试类共用的界面操作和备数据的小工具。
 */
public final class Harness {
    /**
     * Static initialization starts the server once per JVM, so any first use of Harness, such as
     * startServerBeforeApp, brings it up; URI.getPort gives -1 when the URL has no explicit port.
     */
    public static final ApiServer SERVER = ApiServer.start(URI.create(System.getProperty("ujob.api.url")).getPort());
    /**
     * Seeded from the last six digits of the clock's milliseconds so that separate runs rarely
     * reuse numbers; incrementAndGet keeps the numbers distinct within a run, even across threads.
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    /**
     * Controllers recorded by open during the current test, in opening order; closeOpened empties
     * it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Harness() {
    }

    /**
     * app 一启动（MainApp）就取职位类别：要用类别的测试类在 @BeforeClass 里调它，
     * 让替身先于 app 启动（Robolectric 先跑 @BeforeClass，再为每个测试建 app）
     */
    public static void startServerBeforeApp() {
        SERVER.port();
    }

    /** 每个测试自己的账号：一个新手机号 */
    public static String newPhone() {
        // Pads the counter to eight digits after 139, so a counter of 42 gives the 11-digit
        // 13900000042.
        return "139" + String.format("%08d", phones.incrementAndGet());
    }

    /** Retrofit 的回调在主线程上：一边空转主线程，一边等条件成立 */
    public static void await(BooleanSupplier done) {
        // The 15-second limit is wall-clock time, not the looper's simulated time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            // Each round drains the main looper first, so queued callbacks can make the condition
            // true, then sleeps 10 ms to let background threads such as network calls progress.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final drain runs whatever was queued by the time the condition held.
        idle();
    }

    /** 同 await，但每轮都让界面排版（等列表的行时用） */
    public static void awaitFrames(BooleanSupplier done) {
        await(() -> {
            // Layout runs inside the condition, so each poll sees freshly bound rows.
            frames();
            return done.getAsBoolean();
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让界面排版一次（列表的行在排版时才生成） */
    public static void frames() {
        // Advancing 100 ms of looper time lets delayed frame work such as layout run, unlike idle,
        // which runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** 像用户一样点进输入框再打字（Robolectric 的 getCurrentFocus 要另外告诉它） */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** 求职者在注册界面用新手机号注册（验证码取自替身），SP 里留下 token 等；返回手机号 */
    public static String registerSeeker() {
        return register(RegisterActivity.class, "token");
    }

    /** 企业用户在企业注册界面注册，SP 里留下 companyToken 等；返回手机号 */
    public static String registerCompanyUser() {
        return register(CompanyRegisterNewActivity.class, "companyToken");
    }

    private static String register(Class<? extends Activity> screen, String tokenKey) {
        String phone = newPhone();
        // This controller is destroyed here and never recorded in opened, so register leaves no
        // screen behind for closeOpened.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity activity = controller.get();
        type(activity, R.id.et_login_phone, phone);
        activity.findViewById(R.id.get_code).performClick();
        // get_code sends its request in the background, so the wait lasts until the server has
        // recorded a code for this phone.
        await(() -> SERVER.lastCode(phone) != null);
        type(activity, R.id.et_login_code, SERVER.lastCode(phone));
        activity.findViewById(R.id.register).performClick();
        // Registration counts as done once the token key holds a non-empty value; String.valueOf
        // turns the Object result into text.
        await(() -> !String.valueOf(SPUtils.get(activity, tokenKey, "")).isEmpty());
        // pause, stop and destroy follow the normal lifecycle order, and idle then runs whatever
        // the teardown posted.
        controller.pause().stop().destroy();
        idle();
        return phone;
    }

    /** 企业用户：在 app 里注册，在替身上建好公司，再用 app 的验证码登录存下公司信息；返回手机号 */
    public static String companyUser() {
        String phone = registerCompanyUser();
        // The token saved at registration signs these requests, and the profile and company must
        // exist before companyLogin runs.
        post("/api/v1/company/update_company_user_info", "token", sp("companyToken"), "name", "王经理", "position", "人事");
        postCompany(sp("companyToken"), "公司" + phone, true);
        companyLogin(phone);
        // 注册和登录启动过的界面不再有用，免得后面错取
        drainStarted();
        return phone;
    }

    /** 在企业登录界面用短信验证码登录，返回它启动的下一个界面 */
    public static Intent companyLogin(String phone) {
        CompanyLoginNewActivity login = typeCompanyLogin(phone);
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        return nextStarted();
    }

    /** 打开企业登录界面，填手机号，取验证码并填上 */
    public static CompanyLoginNewActivity typeCompanyLogin(String phone) {
        CompanyLoginNewActivity login = open(CompanyLoginNewActivity.class, null);
        type(login, R.id.et_login_phone, phone);
        // Keeping the previous code lets the wait detect a new one even when this phone already
        // received a code, for example during registration.
        String old = SERVER.lastCode(phone);
        login.findViewById(R.id.get_code).performClick();
        await(() -> !Objects.equals(SERVER.lastCode(phone), old));
        type(login, R.id.et_login_code, SERVER.lastCode(phone));
        return login;
    }

    // ---------------- 打开与关闭界面 ----------------

    /** 打开界面并记下，测试结束时 closeOpened 关掉它 */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // The controller is recorded before frames, so a failure during layout still leaves the
        // screen for closeOpened to close.
        opened.add(controller);
        frames();
        return controller.get();
    }

    /** 打开 intent 指向的界面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's explicit component; the cast to Class<T> is
            // unchecked, so a wrong T fails only where the result is used.
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 倒序关掉本测试打开的界面（EventBus 的订阅随之注销） */
    public static void closeOpened() {
        // Screens are closed newest first, and a screen the test already destroyed is skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
        // idle runs work posted during teardown before the next test starts.
        idle();
    }

    /** 取出最近启动的界面（app 和各界面共用一个后进先出的队列） */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, and null means the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 最近启动的必须是 screen，取出它的 intent */
    public static Intent nextIntent(Class<?> screen) {
        Intent intent = nextStarted();
        assertNotNull("没有启动 " + screen.getSimpleName(), intent);
        // Fully qualified names are compared, so a screen with the same simple name in another
        // package fails.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 像系统一样打开最近启动的界面（必须是 screen） */
    public static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, nextIntent(screen));
    }

    /** 等到 screen 被启动（回调里启动的），跳过之前启动的界面，返回它的 intent */
    public static Intent awaitStarted(Class<? extends Activity> screen) {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = nextStarted();
            // Intents for other screens are consumed and dropped while polling, so they can't be
            // read afterwards.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 清掉之前启动过的界面 */
    public static void drainStarted() {
        // The body is empty because the loop condition itself removes each intent until none
        // remain.
        while (nextStarted() != null) {
        }
    }

    /** 点一下，返回它启动的界面 */
    public static Intent clickFor(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // If the click started nothing, an intent queued earlier comes back instead, or null.
        return nextStarted();
    }

    /** 点列表一行里的 id，返回它启动的界面 */
    public static Intent clickFor(View row, int id) {
        row.findViewById(id).performClick();
        return nextStarted();
    }

    /** 子界面结束后把它的结果交给打开它的界面 */
    public static void returnTo(Activity caller, Activity child) {
        // Robolectric pairs the child's intent with the caller's earlier request and delivers the
        // child's result code and data to the caller.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** 打开首页，点页签；之前启动过的界面清掉 */
    public static MainActivity mainTab(int tab) {
        MainActivity main = open(MainActivity.class, null);
        // frames lets the selected tab's fragment attach and lay out before callers look for its
        // views.
        main.findViewById(tab).performClick();
        frames();
        // Draining after the tab click discards whatever startup queued, so a later clickFor sees
        // only the intent of its own click.
        drainStarted();
        return main;
    }

    /** 打开首页，点页签再点一行，返回这行启动的界面 */
    public static Intent fromMain(int tab, int row) {
        return clickFor(mainTab(tab), row);
    }

    /** 首页的职位页 */
    public static View jobsView(MainActivity main) {
        // Only fragments currently in the manager are searched, and the first JobsFragment found
        // is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JobsFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("没有职位页");
    }

    // ---------------- 读与点界面 ----------------

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** 显示着这段文字的 View（没有为 null） */
    public static View findText(View root, String text) {
        // A hidden subtree is skipped, so text inside a gone or invisible view is never found, and
        // a match needs the whole text to be equal.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first in child index order, and the first match wins.
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 像用户一样点这段文字所在的行 */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("看不到：" + text, v);
        // Climbs to the nearest ancestor with a click listener, because the label itself may not
        // listen for clicks.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        frames();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** 最近一个对话框的界面 */
    public static View dialog() {
        // The latest dialog Robolectric recorded is used whether or not it is still showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** 最近一个对话框里 id 的文字（没有为 ""） */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** 把列表排开（行在排版时才生成） */
    public static void layOut(RecyclerView list) {
        // Measures at a fixed 1080 by 8000 pixels, so every row that fits in that height is bound
        // without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    /** 排开后的第 position 行 */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        // findViewByPosition gives null for a position that was not laid out within that height.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** 点第 position 行（clickId 为行里接点击的视图，0 为整行） */
    public static void clickRow(RecyclerView list, int position, int clickId) {
        View row = row(list, position);
        (clickId == 0 ? row : row.findViewById(clickId)).performClick();
        // idle runs what the click posted without advancing the clock.
        idle();
    }

    /** 点开底部列表对话框，选第 position 行 */
    public static void pickFromList(Activity activity, int id, int position) {
        activity.findViewById(id).performClick();
        // The RecyclerView is looked up in the latest dialog, so the click on id has to show that
        // dialog before the lookup.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), position, R.id.onclick_ly);
    }

    /** 在选择器对话框里拨到给定的值（标签、值成对），再点确定 */
    public static void pick(Object... tagsAndValues) {
        frames();
        // Arguments alternate a tag and an Integer value: ("hour", 10, "min", 30) sets two
        // pickers, and an odd count or a non-Integer value fails here.
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            ((NumberPicker) dialog().findViewWithTag(tagsAndValues[i])).setValue((Integer) tagsAndValues[i + 1]);
        }
        dialog().findViewWithTag("submit").performClick();
        frames();
    }

    /** 在下拉刷新布局上往下拉 */
    public static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // A down event at y 10, a move to y 400 and an up event there, over 100 ms, give a
        // downward drag of 390 px at x 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** SP 里的字符串（没有为 ""） */
    public static String sp(String key) {
        return SPUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    /** SP 里其他类型的值 */
    public static Object sp(String key, Object missing) {
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, missing);
    }

    // ---------------- 为测试备好别人的数据（直接向替身发请求） ----------------

    /** 直接向替身发一个表单请求（为测试备好别人的数据），返回整个应答 */
    public static JsonObject post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            // keyValues alternate a name and a value; an odd count throws
            // ArrayIndexOutOfBoundsException.
            form.add(keyValues[i], keyValues[i + 1]);
        }
        // The path is appended to the same base URL the server's port was taken from.
        Request request = new Request.Builder().url(System.getProperty("ujob.api.url") + path).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // try-with-resources closes the response; a reply that isn't a JSON object fails
            // inside Gson, not in an assertion.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 应答必须成功，取其 data */
    public static JsonObject data(JsonObject answer) {
        // The whole answer is the assertion message, so a failure shows the server's reply.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    public static JsonArray listOf(String path, String... keyValues) {
        // No code check here: a missing data field gives null, and a data field that isn't an
        // array throws ClassCastException.
        return post(path, keyValues).getAsJsonArray("data");
    }

    /** 当前求职者在服务器上的简历 */
    public static JsonObject resume() {
        // Uses the token saved in SharedPreferences and takes the first element, so the signed-in
        // seeker must have at least one resume.
        return listOf("/api/v1/get_resume", "token", sp("token")).get(0).getAsJsonObject();
    }

    /** 用短信验证码注册的企业用户，返回 token */
    public static String postCompanyUser(String phone) {
        post("/api/v1/send_message", "phone", phone, "action", "company_user_register");
        // Sending the message first makes the server record the code that lastCode reads next.
        return data(post("/api/v1/company/register_company_user", "phone", phone,
                "captcha", SERVER.lastCode(phone))).get("token").getAsString();
    }

    /** 新建公司（民营，20-99人，北京；complete 时主页、介绍也填好），返回 company_id */
    public static String postCompany(String token, String name, boolean complete) {
        return data(post("/api/v1/company/register_company", "token", token, "company_name", name,
                "nature", "1", "scale", "2", "province", "110000", "city", "110100", "address_info", "北京市朝阳区建国路1号",
                "homepage", complete ? "www.example.com" : "", "description", complete ? "做软件的公司" : ""))
                .get("company_id").getAsString();
    }

    /** 发布一个招聘中的职位（第三级类别 type，北京，本科，1-3年，8k-15k），别的字段成对改写；返回 job_id */
    public static String postJob(String token, String title, String type, String... keyValues) {
        // LinkedHashMap keeps the default field order while a later put with the same key replaces
        // that value in place.
        Map<String, String> form = new LinkedHashMap<>();
        // The category levels are prefixes of type: "10201" gives first "1", second "102" and
        // third "10201", so type needs at least three characters.
        String[] fields = {"token", token, "title", title, "type_grade_first", type.substring(0, 1),
                "type_grade_second", type.substring(0, 3), "type_grade_third", type, "salary_type", "3",
                "salary_min", "8000", "salary_max", "15000", "work_year_section", "3", "education", "5",
                "province", "110000", "city", "110100", "area", "110105", "address_info", "北京市朝阳区建国路1号",
                "description", "做安卓", "duty", "三年经验", "status", "3"};
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            // Overrides are applied after the defaults, so ("status", "1") replaces the default
            // status.
            form.put(keyValues[i], keyValues[i + 1]);
        }
        // The map is flattened back into alternating name and value pairs for post.
        List<String> pairs = new ArrayList<>();
        form.forEach((k, v) -> {
            pairs.add(k);
            pairs.add(v);
        });
        return data(post("/api/v1/company/job", pairs.toArray(new String[0]))).get("job_id").getAsString();
    }

    /** 有求职意向和简历的求职者，返回 {ujob_uid, token} */
    public static String[] postSeeker(String name, String education, String position) {
        String phone = newPhone();
        post("/api/v1/send_message", "phone", phone, "action", "register");
        // The registration answer carries both the token and the member's ujob_uid.
        JsonObject d = data(post("/api/v1/register", "phone", phone, "captcha", SERVER.lastCode(phone)));
        String token = d.get("token").getAsString();
        // Profile, intention and education are posted in that order with the new token, and their
        // answers aren't checked.
        post("/api/v1/update_member_info", "token", token, "name", name, "gender", "1", "birthday", "631152000",
                "education", education, "work_year_section", "3", "email", "a@example.com",
                "address_info", "北京市-朝阳区", "member_description", name + "的自我评价");
        post("/api/v1/intention", "token", token, "nature", "1", "province", "110000", "city", "110100",
                "address_info", "北京市", "position_one", position, "position_name", "Android", "salary_id", "3",
                "work_status", "1");
        post("/api/v1/education", "token", token, "status", "1", "start_time", "1251763200",
                "graduation_time", "1372608000", "high_education", education, "institution", "北京大学", "major", "计算机");
        // Element 0 is the uid and element 1 the token.
        return new String[]{d.getAsJsonObject("member").get("ujob_uid").getAsString(), token};
    }

    /** 公司邀请求职者明天去 address 面试，返回 interview_id */
    public static String postInterview(String token, String jobId, String uid, String address) {
        // interview_time is in Unix seconds: current milliseconds divided by 1000, plus 86400,
        // which is one day ahead.
        return data(post("/api/v1/company/interview", "token", token, "job_id", jobId, "ujob_uid", uid,
                "interview_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400), "interview_province", "110000",
                "interview_city", "110100", "interview_address_info", address, "is_interview", "1"))
                .get("interview_id").getAsString();
    }
}
