/*
 * Shows the user's interview records as a paged list with pull-to-refresh and load-more, and opens
 * InvitationActivity with the details of a tapped record. onCreate binds the views, wires the
 * refresh, load-more and click listeners, and makes the first getData call. Each later load also
 * goes through getData, after a listener or the Refresh event has adjusted the adapter's page
 * index and flags. getData's callback chooses between the empty layout and the list, and sets how
 * many pages remain. The activity stays subscribed to EventBus from onCreate until onDestroy.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.InterviewJobAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.InterviewJob;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;
import com.torbetro.ujob.utils.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterviewJobActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private LinearLayout loading_ly;
    private LinearLayout empty_ly;
    private ImageView empty_iv;
    private TextView empty_tv;

    //下拉刷新布局（外部）
    private SmartRefreshLayout refreshLayout;
    //下拉刷新样式（内部）
    private MaterialHeader materialHeader;
    //RecyclerView
    private MyPullRecyclerView recyclerView;
    private InterviewJobAdapter adapter;

    /**
     * Holds the records on screen. The same list object is handed to the adapter at construction,
     * and the click handler reads tapped positions from it.
     */
    private List<InterviewJob.DataBean> interData;
    /**
     * Rows asked for per request; a reply shorter than this is read as the last page.
     */
    private static final int page_size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册注册发布订阅
        EventBus.getDefault().register(InterviewJobActivity.this);
        setContentView(R.layout.activity_interview_job);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        interData = new ArrayList<>();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        materialHeader = (MaterialHeader) findViewById(R.id.materialHeader);
        recyclerView = (MyPullRecyclerView) findViewById(R.id.recyclerView);

        loading_ly = (LinearLayout) findViewById(R.id.loading_ly);
        // The loading layout stays visible until the first reply or failure hides it in the
        // getData callback.
        loading_ly.setVisibility(View.VISIBLE);
        empty_ly = (LinearLayout) findViewById(R.id.empty_ly);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_tv = (TextView) findViewById(R.id.empty_tv);

        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));

        empty_iv.setBackgroundResource(R.mipmap.postion_empty);
        empty_tv.setText("暂无面试记录");

        adapter = new InterviewJobAdapter(InterviewJobActivity.this, interData);

        adapter.setSmartRefreshLayout(refreshLayout);
        recyclerView.setAdapter(adapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down starts over: the adapter goes into refresh mode, its no-more-data
                // flag is cleared and its page index returns to the start before the reload.
                adapter.setRefresh(true);
                adapter.setLoadMoreNoData(false);
                adapter.resetPageIndex();
                getData();
            }
        });
        //上拉加载
        recyclerView.setOnAddMoreListener(new MyPullRecyclerView.OnAddMoreListener() {
            @Override
            public void addMoreListener() {
                // The index is raised before getData so the request asks for the next page;
                // onFailure lowers it again.
                adapter.addPageIndex();
                getData();
            }
        });
        //item点击事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size has no record behind it, so the click is
                // ignored instead of reading past the end of the list.
                if (position == interData.size()) {
                    return;
                }
                // Each detail the invitation screen shows is passed as an extra taken from the
                // tapped record.
                Intent intent = new Intent(InterviewJobActivity.this, InvitationActivity.class);
                intent.putExtra("companyName",interData.get(position).getCompany_name());
                intent.putExtra("interview_id",interData.get(position).getInterview_id());
                intent.putExtra("postionName",interData.get(position).getJob_title());
                intent.putExtra("time",interData.get(position).getInterview_time());
                intent.putExtra("address",interData.get(position).getInterview_address_info());
                intent.putExtra("is_join",interData.get(position).getIs_join());
                intent.putExtra("is_read",interData.get(position).getIs_read());
                intent.putExtra("contact",interData.get(position).getCompany_user_name());
                intent.putExtra("phone",interData.get(position).getPhone());
                startActivity(intent);
            }
        });
        getData();
    }

    /**
     * Requests one page of records. The server page number is one above the adapter's zero-based
     * index, so index 0 asks for page 1 and index 2 asks for page 3.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("page", String.valueOf(adapter.getPageIndex() + 1));
        map.put("page_size", String.valueOf(page_size));
        Api.getDefault().get_interview(map).enqueue(new Callback<InterviewJob>() {
            @Override
            public void onResponse(Call<InterviewJob> call, Response<InterviewJob> response) {
                // Only a reply that HttpResultCode accepts and whose body code is the string "200"
                // changes the list; any other code shows the server message as a toast.
                if (new HttpResultCode(InterviewJobActivity.this,response).isSuccess()){
                    InterviewJob interviewJob = response.body();
                    if (interviewJob.getCode().equals("200")) {
                        List<InterviewJob.DataBean> dataBeans = interviewJob.getData();
                        // An empty first page means there are no records at all, so the empty
                        // layout replaces the list.
                        if (adapter.getPageIndex() == 0 && dataBeans.size() == 0) {
                            empty_ly.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            empty_ly.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A short first page, say 12 of 20 rows, is the whole list, so the
                            // total is set to 0 and load-more is switched off. A full page sets a
                            // large total so load-more stays open until a short page arrives.
                            if (adapter.getPageIndex() == 0 && dataBeans.size() < page_size) {
                                adapter.setTotalPage(0);
                                adapter.setLoadMoreNoData(true);
                            } else {
                                adapter.setTotalPage(10000);
                            }
                            // On later pages, a reply shorter than page_size ends paging and
                            // fixes the total at the current index.
                            if (adapter.getPageIndex() != 0 && dataBeans.size() < page_size) {
                                adapter.setLoadMoreNoData(true);
                                // For example, 5 rows at index 2 stop paging and set the total to
                                // 2.
                                adapter.setTotalPage(adapter.getPageIndex());
                            }
                            adapter.setPullData(dataBeans);

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), interviewJob.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // These steps run whatever the reply held, so the refresh spinner, the loading
                // layout and the dialog are cleared even on an error code.
                refreshLayout.finishRefresh();
                loading_ly.setVisibility(View.GONE);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<InterviewJob> call, Throwable t) {
                // A failed load-more gives back its page index, so the next one asks for it again.
                adapter.backPageIndex();
                dismissProgressDialog();
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }
    /**
     * Runs on the main thread when an EventCenter.Refresh is posted, for example by
     * InterviewProposeActivity after feedback is sent. The progress dialog shown here is dismissed
     * by the getData callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(EventCenter.Refresh event) {
        showProgressDialog("加载中", "", false);
        // Reloads from the first page, like pull-down, so pages loaded before are replaced.
        adapter.setRefresh(true);
        adapter.setLoadMoreNoData(false);
        adapter.resetPageIndex();
        getData();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; every item still goes on to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters before the base teardown, matching the registration in onCreate so that no event
     * reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        //解绑注册的事件
        EventBus.getDefault().unregister(InterviewJobActivity.this);
        super.onDestroy();
    }
}
