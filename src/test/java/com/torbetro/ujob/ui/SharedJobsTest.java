/*
 * Tests screens used by both seekers and company users, checking navigation by taking the next
 * started intent and checking stored login state through SP. The splash waits one second before it
 * acts, so the tests advance the main Looper's clock by that second instead of sleeping. Identity
 * flags and tokens written by Harness registration or by SPUtils.put decide where the splash and
 * the identity screen route, so each test sets that state before opening a screen. Helpers at the
 * end wrap the splash delay and the city screen setup.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.clickRow;
import static com.torbetro.ujob.Harness.drainStarted;
import static com.torbetro.ujob.Harness.follow;
import static com.torbetro.ujob.Harness.idle;
import static com.torbetro.ujob.Harness.mainTab;
import static com.torbetro.ujob.Harness.nextIntent;
import static com.torbetro.ujob.Harness.nextStarted;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;
import com.torbetro.ujob.utils.Constants;
import com.torbetro.ujob.utils.SDCardUtils;
import com.torbetro.ujob.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** B.1 两端共用的工作：首次启动、引导、启动分流、选身份、切换身份、设置、反馈、协议页、选城市、消息页 */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {
    /**
     * Shared by the SP writes, the permission grants and the asset reads below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeAll() {
        Harness.closeOpened();
    }

    @Test
    public void installTipOnFirstLaunch() {
        // Opened with no intent and empty SP, as on a first launch; the tip only appears once the
        // delay has passed.
        SplashActivity splash = open(SplashActivity.class, null);
        Dialog tip = tipAfterOneSecond();
        // Tapping cance must finish the splash.
        tip.findViewById(R.id.cance).performClick();
        assertTrue(splash.isFinishing());
        // 取消不记任何东西，下次启动还会提示
        open(SplashActivity.class, null);
        tip = tipAfterOneSecond();
        tip.findViewById(R.id.agreement).performClick();
        // The agreement and privacy links start ActionUrlActivity with the Constants URLs and
        // leave the tip open, so ok can still be tapped afterwards.
        assertEquals(Constants.XY, nextIntent(ActionUrlActivity.class).getStringExtra("url"));
        tip.findViewById(R.id.privacy).performClick();
        assertEquals(Constants.YS, nextIntent(ActionUrlActivity.class).getStringExtra("url"));
        tip.findViewById(R.id.ok).performClick();
        // Accepting the tip leads to the guide.
        nextIntent(GuideActivity.class);
    }

    /** 启动页一秒内按返回：之后不再跳到别的界面 */
    @Test
    public void backOnSplashWithinTheSecondOpensNothing() {
        // With isFirstStart set, the splash routes after its delay without the tip, as
        // launchRouting relies on.
        SPUtils.put(app, "isFirstStart", true);
        SplashActivity splash = open(SplashActivity.class, null);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // 按返回后系统销毁启动页，一秒的延时随后才到
        Harness.closeOpened();
        // Advancing the full second is what would fire the delayed routing if back had not
        // cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, nextStarted());
    }

    @Test
    public void guideLastPageLeadsToLoginSelect() {
        GuideActivity guide = open(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Index 2 is taken as the last guide page.
        pager.setCurrentItem(2);
        idle();
        // Every pager child with a click listener is clicked, since the order of child views need
        // not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        follow(LoginSelectActivity.class);
        // 下次启动不再提示，直接到身份选择
        assertEquals(LoginSelectActivity.class.getName(), splashGoesTo());
    }

    @Test
    public void launchRouting() {
        // Routing, traced: seeker logged in goes to Main; identity forced to tob with only a
        // seeker account goes to identity selection; a company user without a company
        // (has_bind_company 2) goes there too; has_bind_company 1 goes to Main.
        SPUtils.put(app, "isFirstStart", true);
        Harness.registerSeeker();
        assertEquals(MainActivity.class.getName(), splashGoesTo());
        // Switches identity without a company login, so the company side has no token yet.
        SPUtils.put(app, "identity", "tob");
        assertEquals(LoginSelectActivity.class.getName(), splashGoesTo());
        Harness.registerCompanyUser();
        // 企业用户还没有公司（has_bind_company 2）回到身份选择，有了才进首页
        assertEquals(2, sp("has_bind_company", 0));
        assertEquals(LoginSelectActivity.class.getName(), splashGoesTo());
        SPUtils.put(app, "has_bind_company", 1);
        assertEquals(MainActivity.class.getName(), splashGoesTo());
    }

    @Test
    public void chooseSide() {
        LoginSelectActivity select = open(LoginSelectActivity.class, null);
        // With nobody logged in, each side's button opens that side's login screen.
        select.findViewById(R.id.wanted_ly).performClick();
        nextIntent(LoginActivity.class);
        select.findViewById(R.id.invite_ly).performClick();
        nextIntent(CompanyLoginNewActivity.class);
        select.findViewById(R.id.privacy).performClick();
        assertEquals(Constants.YS, nextIntent(ActionUrlActivity.class).getStringExtra("url"));

        // 两端都登录过，当前是企业端
        Harness.registerSeeker();
        Harness.registerCompanyUser();
        drainStarted();
        select = open(LoginSelectActivity.class, null);
        // A logged-in company user with no company is sent to create a card, not to log in.
        select.findViewById(R.id.invite_ly).performClick();
        nextIntent(CompanyCreateUserCardActivity.class);
        // Seeker login already exists, so this only switches identity to toc, goes to Main and
        // closes the selector.
        select.findViewById(R.id.wanted_ly).performClick();
        assertEquals("toc", sp("identity"));
        nextIntent(MainActivity.class);
        assertTrue(select.isFinishing());
    }

    @Test
    public void switchIdentitySeekerToCompany() {
        String phone = Harness.registerSeeker();
        MainActivity main = mainTab(R.id.tab_mine);
        main.findViewById(R.id.change_identity).performClick();
        LoginSelectActivity select = follow(LoginSelectActivity.class);
        select.findViewById(R.id.invite_ly).performClick();
        // The switch logs in on the network with the seeker's phone, so the test waits for
        // companyToken before checking SP.
        Harness.await(() -> !sp("companyToken").isEmpty());
        assertEquals("tob", sp("identity"));
        assertEquals(phone, sp("company_phone"));
        // 同一个人的企业账号还没有公司，去创建名片
        nextIntent(CompanyCreateUserCardActivity.class);
    }

    @Test
    public void switchIdentityCompanyToSeeker() {
        String phone = Harness.registerCompanyUser();
        MainActivity main = mainTab(R.id.tab_mine);
        assertEquals(View.VISIBLE, main.findViewById(R.id.company_set).getVisibility());
        main.findViewById(R.id.change_identity).performClick();
        LoginSelectActivity select = follow(LoginSelectActivity.class);
        select.findViewById(R.id.wanted_ly).performClick();
        // Unlike the company direction, this side finishes the selector once the seeker login is
        // done.
        Harness.await(select::isFinishing);
        assertEquals("toc", sp("identity"));
        assertFalse(sp("token").isEmpty());
        assertEquals(phone, sp("user_phone"));
        // The same Main instance, which stays open, must now show the seeker panel instead of the
        // company one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.individual_set).getVisibility());
    }

    @Test
    public void settings() throws IOException {
        String phone = Harness.registerSeeker();
        // 2048 zero bytes in the cache dir show as 2.00KB (2048 / 1024 = 2.00); clearing the cache
        // then shows 0B.
        try (FileOutputStream out = new FileOutputStream(new File(SDCardUtils.getCacheFile(app), "old.cache"))) {
            out.write(new byte[2048]);
        }
        MainActivity main = mainTab(R.id.tab_mine);
        main.findViewById(R.id.me_set_ly).performClick();
        SetActivity set = follow(SetActivity.class);
        assertEquals(phone, text(set, R.id.phone_num));
        assertEquals("2.00KB", text(set, R.id.chace_num));
        set.findViewById(R.id.chace_ly).performClick();
        assertEquals("0B", text(set, R.id.chace_num));
        set.findViewById(R.id.version_ly).performClick();
        // The version check replies asynchronously, so the toast is awaited rather than asserted
        // at once.
        Harness.await(() -> "已是最新版本".equals(toast()));
        set.findViewById(R.id.privacy).performClick();
        assertEquals(Constants.YS, nextIntent(ActionUrlActivity.class).getStringExtra("url"));

        set.findViewById(R.id.exit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the logout callbacks run before token and identity are checked to be empty.
        idle();
        assertEquals("", sp("token"));
        assertEquals("", sp("identity"));
        assertTrue(set.isFinishing());
        // 首页收到 ExitSucceed，回到身份选择
        assertTrue(main.isFinishing());
        nextIntent(LoginSelectActivity.class);
    }

    @Test
    public void feedback() {
        Harness.registerSeeker();
        MainActivity main = mainTab(R.id.tab_mine);
        main.findViewById(R.id.me_help_ly).performClick();
        ProposeActivity propose = follow(ProposeActivity.class);
        // Whitespace alone must keep submit disabled.
        Harness.type(propose, R.id.edit, "   ");
        assertFalse(propose.findViewById(R.id.submit).isEnabled());
        Harness.type(propose, R.id.edit, "希望多些职位");
        // The counter counts the six characters typed against a 200 limit.
        assertEquals("6/200", text(propose, R.id.num));
        propose.findViewById(R.id.submit).performClick();
        Harness.await(propose::isFinishing);
        assertEquals("反馈成功", toast());
    }

    @Test
    public void privacyPageShowsTheAssetPage() throws IOException {
        LoginSelectActivity select = open(LoginSelectActivity.class, null);
        select.findViewById(R.id.privacy).performClick();
        ActionUrlActivity page = follow(ActionUrlActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(Constants.YS, url);
        // Strips the asset URL prefix to open the same file through AssetManager and decode it as
        // UTF-8.
        String asset = new String(app.getAssets().open(url.replace("file:///android_asset/", "")).readAllBytes(), "UTF-8");
        assertTrue(asset.contains("隐私政策"));
    }

    @Test
    public void pickProvinceAndCity() {
        // 没有定位权限：区县未知，为 "0"（发布职位时 area 不能为空）
        CitySelectActivity unlocated = cityScreen();
        unlocated.findViewById(R.id.affirm).performClick();
        // The screen is opened with from set to CompanyInvitationActivity.
        assertEquals("0", shadowOf(unlocated).getResultIntent().getStringExtra("areaId"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location is fed through the ujob.location system property; the result must carry its
        // district code 510105.
        System.setProperty("ujob.location", "30.657,104.066,四川省,成都市,青羊区,510105");
        try {
            // 定位到的城市预先选中，直接确定就是它
            CitySelectActivity city = cityScreen();
            assertEquals("成都市", text(city, R.id.location_city));
            city.findViewById(R.id.affirm).performClick();
            Intent result = shadowOf(city).getResultIntent();
            // The confirmed choice must come back with result code 240.
            assertEquals(240, shadowOf(city).getResultCode());
            assertEquals("510000", result.getStringExtra("provineId"));
            assertEquals("成都市", result.getStringExtra("cityName"));
            assertEquals("510100", result.getStringExtra("cityId"));
            assertEquals("510105", result.getStringExtra("areaId"));

            city = cityScreen();
            // Picks the province row at index 10 and the first city row, which the asserts expect
            // to be 浙江省 and 杭州市.
            clickRow(city.findViewById(R.id.provinceRecyclerView), 10, R.id.onclick_ly);
            clickRow(city.findViewById(R.id.cityRecyclerView), 0, R.id.onclick_ly);
            city.findViewById(R.id.affirm).performClick();
            result = shadowOf(city).getResultIntent();
            assertEquals("浙江省", result.getStringExtra("provineName"));
            assertEquals("杭州市", result.getStringExtra("cityName"));
            assertEquals("330100", result.getStringExtra("cityId"));
            // 手选的城市不带定位到的区县
            assertEquals("0", result.getStringExtra("areaId"));
        } finally {
            // Cleared in finally so later tests never see a location, even after a failed assert.
            System.clearProperty("ujob.location");
        }
    }

    @Test
    public void messagesTabRouting() {
        // With no login, the message-tab entry must send a guest to login.
        MainActivity guest = mainTab(R.id.tab_message);
        guest.findViewById(R.id.send_record_ly).performClick();
        nextIntent(LoginActivity.class);

        Harness.registerSeeker();
        drainStarted();
        guest.findViewById(R.id.send_record_ly).performClick();
        nextIntent(SendRecordActivity.class);
        guest.findViewById(R.id.ace_invitation_ly).performClick();
        nextIntent(InterviewJobActivity.class);

        Harness.registerCompanyUser();
        // A new Main opened after the company registration must show the company message panel and
        // hide the seeker one.
        MainActivity company = mainTab(R.id.tab_message);
        assertEquals(View.VISIBLE, company.findViewById(R.id.company_message_ly).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.user_message_ly).getVisibility());
        company.findViewById(R.id.company_send_record_ly).performClick();
        nextIntent(CompanySendRecordActivity.class);
        company.findViewById(R.id.company_ace_invitation_ly).performClick();
        nextIntent(InterviewRecordActivity.class);
        company.findViewById(R.id.company_communication_ly).performClick();
        nextIntent(CompanyContactListActivity.class);
    }

    // ---------------- 辅助 ----------------

    private Dialog tipAfterOneSecond() {
        // Runs the splash's one-second delay, then expects the tip dialog to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        return tip;
    }

    /** 启动页一秒后去的界面 */
    private String splashGoesTo() {
        // Earlier starts are drained first so nextStarted returns the splash's own target.
        drainStarted();
        open(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nextStarted().getComponent().getClassName();
    }

    private CitySelectActivity cityScreen() {
        return open(CitySelectActivity.class, new Intent(app, CitySelectActivity.class).putExtra("from", "CompanyInvitationActivity"));
    }
}
