/*
 * Hosts the app's three main pages, jobs, messages and mine, in a ViewPager with three text tabs.
 * Tapping a tab changes the pager page, and the pager's page listener marks the matching tab, so
 * both swipes and taps update the tabs through setTabSelected. Location permissions are requested
 * at start. Two EventBus events send the user back to the role selection screen and close this
 * one.
 */
package com.torbetro.ujob.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.ViewPagerFragmentPagerAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.fragment.JobsFragment;
import com.torbetro.ujob.fragment.MessageFragment;
import com.torbetro.ujob.fragment.MineFragment;
import com.torbetro.ujob.utils.SPUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：职位、消息、我的三个页签，求职者、企业和游客共用
 */
public class MainActivity extends BaseNewActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private TextView tab_jobs, tab_message, tab_mine;
    private ViewPagerFragmentPagerAdapter tabStripAdapter;
    /**
     * Pages and their titles are parallel lists, and index 0, 1 and 2 must match in both; onClick
     * and setTabSelected assume that order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> userChannelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tab_jobs = (TextView) findViewById(R.id.tab_jobs);
        tab_message = (TextView) findViewById(R.id.tab_message);
        tab_mine = (TextView) findViewById(R.id.tab_mine);
        tab_jobs.setOnClickListener(this);
        tab_message.setOnClickListener(this);
        tab_mine.setOnClickListener(this);

        fragments.add(JobsFragment.newInstance("职位"));
        fragments.add(MessageFragment.newInstance("消息"));
        fragments.add(MineFragment.newInstance("我的"));
        userChannelList.add("职位");
        userChannelList.add("消息");
        userChannelList.add("我的");
        tabStripAdapter = new ViewPagerFragmentPagerAdapter(getSupportFragmentManager(), userChannelList, fragments);
        viewpager.setAdapter(tabStripAdapter);
        // With the limit equal to the page count, all three fragments stay alive when switching
        // tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelected(position);
            }
        });
        // The listener does not fire for the page shown at start, so the first tab is marked here
        // by hand.
        setTabSelected(0);
        // 选城市、附近职位都要定位
        addPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        addPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both location permissions are added before requestPermission is called.
        requestPermission();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_jobs:
                // Changing the page fires onPageSelected, which updates the tab highlight; onClick
                // itself never touches the tabs.
                viewpager.setCurrentItem(0);
                break;
            case R.id.tab_message:
                viewpager.setCurrentItem(1);
                break;
            case R.id.tab_mine:
                viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * For positions 0 to 2 exactly one tab is selected.
     */
    private void setTabSelected(int position) {
        tab_jobs.setSelected(position == 0);
        tab_message.setSelected(position == 1);
        tab_mine.setSelected(position == 2);
    }

    /**
     * 退出登录或帐号下线：回到身份选择页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ExitSucceed(EventCenter.ExitSucceed succeed) {
        // This activity is finished so that pressing back on the selection screen does not return
        // to the home page.
        startActivity(new Intent(this, LoginSelectActivity.class));
        finish();
    }

    /**
     * 离开了公司：和启动时没有公司的企业用户一样，回到身份选择页（招聘再去建名片、找公司）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ExitCompanySucceed(EventCenter.ExitCompanySucceed succeed) {
        startActivity(new Intent(this, LoginSelectActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
