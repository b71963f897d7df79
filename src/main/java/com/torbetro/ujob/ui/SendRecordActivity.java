/*
 * Shows the job seeker's application records in two tabs, each a SendRecordFragment built from its
 * tab title. onCreate creates the pager adapter over two empty lists. initFragment then fills the
 * lists, attaches the adapter to the pager and links the tab strip to it.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.ViewPagerFragmentPagerAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.fragment.SendRecordFragment;
import com.torbetro.ujob.tablayout.TabLayout;

import java.util.ArrayList;

/**
 * 求职者的投递记录：已投递、不合适
 */
public class SendRecordActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private TabLayout mtablyout;
    private ViewPager viewpager;
    private ViewPagerFragmentPagerAdapter tabStripAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> userChannelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_record);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mtablyout = (TabLayout) findViewById(R.id.mtablyout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter holds references to the two lists, which are still empty here and are filled
        // by initFragment.
        tabStripAdapter = new ViewPagerFragmentPagerAdapter(getSupportFragmentManager(), userChannelList, fragments);
        initFragment();
    }

    private void initFragment() {
        // 标签名决定SendRecordFragment的筛选条件
        fragments.add(SendRecordFragment.newInstance("已投递"));
        fragments.add(SendRecordFragment.newInstance("不合适"));
        userChannelList.add("已投递");
        userChannelList.add("不合适");

        // The adapter is attached only after both lists are filled, so the pager sees two pages.
        viewpager.setAdapter(tabStripAdapter);
        tabStripAdapter.notifyDataSetChanged();
        // Converts 4 dp to pixels; for example, a density of 2.0 gives 8 pixels between pages.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewpager.setPageMargin(spacing);
        // Keeps both pages alive while switching tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        // The tab strip is linked only after the pager has its adapter.
        mtablyout.setupWithViewPager(viewpager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
