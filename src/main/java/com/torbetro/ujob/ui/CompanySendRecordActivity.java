/*
 * Shows sent-resume records as a two-tab pager of CompanySendRecordFragment pages. onCreate builds
 * the adapter over two empty lists, and initFragment then fills them and attaches the adapter and
 * the tab bar.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.ViewPagerFragmentPagerAdapter;
import com.torbetro.ujob.fragment.CompanySendRecordFragment;
import com.torbetro.ujob.tablayout.TabLayout;

import java.util.ArrayList;

/**
 *  已发送的简历列表
 */
public class CompanySendRecordActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout mtablyout;
    private ViewPager viewpager;
    private ViewPagerFragmentPagerAdapter tabStripAdapter;
    /**
     * fragments and userChannelList run in parallel: the title at index i labels the fragment at
     * index i. The adapter is given these same list objects.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> userChannelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_send_record);
          toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        
         mtablyout = (TabLayout) this.findViewById(R.id.mtablyout);
        viewpager = (ViewPager) this.findViewById(R.id.viewpager);
        // The adapter is created while both lists are still empty; initFragment adds the pages
        // before setting it on the pager.
        tabStripAdapter = new ViewPagerFragmentPagerAdapter(getSupportFragmentManager(), userChannelList, fragments);
        initFragment();
    }

    private void initFragment(){
        // The argument given to newInstance is kept apart from the tab title; the two are paired
        // only by list position.
        CompanySendRecordFragment companySendRecordFragment1 = CompanySendRecordFragment.newInstance("未设置");
        
        CompanySendRecordFragment companySendRecordFragment2 = CompanySendRecordFragment.newInstance("不合适");
        fragments.add(companySendRecordFragment1);
        fragments.add(companySendRecordFragment2);
        userChannelList.add("未查看");
        userChannelList.add("不合适");

        viewpager.setAdapter(tabStripAdapter);
        tabStripAdapter.notifyDataSetChanged();
        // Converts 4 dp to pixels using the screen density; at a density of 2.0 this gives 8 px,
        // and the int cast drops any fraction.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewpager.setPageMargin(spacing);
        // The limit equals the page count, two, so both pages stay loaded while the user switches
        // between tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        mtablyout.setupWithViewPager(viewpager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
