/*
 * Shows interview records in three swipeable tabs, each an InterviewRecordFragment created with
 * its tab's title. onCreate binds the toolbar, tab strip and pager, and builds the pager adapter
 * over the fragment and title lists. initFragment then fills those lists and attaches the adapter
 * and tabs.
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
import com.torbetro.ujob.fragment.InterviewRecordFragment;
import com.torbetro.ujob.tablayout.TabLayout;

import java.util.ArrayList;

public class InterviewRecordActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout mtablyout;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPagerFragmentPagerAdapter tabStripAdapter;
    private ArrayList<String> userChannelList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_record);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mtablyout = (TabLayout) findViewById(R.id.mtablyout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter receives both lists while they are still empty; initFragment fills them and
        // then calls notifyDataSetChanged.
        tabStripAdapter = new ViewPagerFragmentPagerAdapter(getSupportFragmentManager(), userChannelList, fragments);
        initFragment();
    }
    private void initFragment() {
        //加载栏目
        InterviewRecordFragment fragment_a = InterviewRecordFragment.newInstance("待面试");
        InterviewRecordFragment fragment_b = InterviewRecordFragment.newInstance("已面试");
        InterviewRecordFragment fragment_c = InterviewRecordFragment.newInstance("暂不参加");

        fragments.add(fragment_a);
        fragments.add(fragment_b);
        fragments.add(fragment_c);

        // Titles are added in the same order as the fragments, so tab i is labeled for fragment i.
        userChannelList.add("待面试");
        userChannelList.add("已面试");
        userChannelList.add("暂不参加");
        viewpager.setAdapter(tabStripAdapter);
        tabStripAdapter.notifyDataSetChanged();
        // 4 dp is converted to pixels for the current screen density and used as the gap between
        // pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewpager.setPageMargin(margin);
        // The offscreen limit equals the page count, 3, so all three fragments stay alive while
        // the user switches tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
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
