/*
 * Shows the token holder's saved jobs as a paged list with pull-to-refresh and load-more, and
 * opens a job's detail screen when a row is tapped. onCreate wires the views and listeners, then
 * fires the first request. get_collect builds each page request from the adapter's zero-based page
 * index. On reply it either shows the empty view or sets the adapter's no-more-data state and
 * hands it the page. Refresh resets the index, load-more advances it, and a failed request steps
 * it back. An EventBus event removes a cancelled entry from dataBeans, so the activity registers
 * in onCreate and unregisters in onDestroy.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.MyCollectAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.MyCollectBean;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.torbetro.ujob.utils.toast.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyCollectJobActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private MyPullRecyclerView recyclerView;

    /**
     * Rows shown in the list; this same list object is passed to the adapter's constructor, and
     * item clicks and the cancel-collect handler index into it by adapter position.
     */
    private List<MyCollectBean.DataBean> dataBeans;

    private MyCollectAdapter adapter;
    private LinearLayout empty_ly;
    private ImageView empty_iv;
    private TextView empty_tv;
    private LinearLayout loading_ly;
    /**
     * Rows requested per page; a reply shorter than this is taken as the last page.
     */
    private static final int page_size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_job);

        // Registered here so CanceCollectSus receives events for the whole life of the screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        dataBeans = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        materialHeader = (MaterialHeader) findViewById(R.id.materialHeader);
        recyclerView = (MyPullRecyclerView) findViewById(R.id.recyclerView);

        loading_ly = (LinearLayout) findViewById(R.id.loading_ly);
        // The loading layout stays visible until the first reply or failure hides it.
        loading_ly.setVisibility(View.VISIBLE);

        empty_ly = (LinearLayout) findViewById(R.id.empty_ly);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_tv = (TextView) findViewById(R.id.empty_tv);

        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));

        empty_iv.setBackgroundResource(R.mipmap.empty);
        empty_tv.setText("暂无记录");

        adapter = new MyCollectAdapter(this, dataBeans);
        adapter.setSmartRefreshLayout(refreshLayout);
        recyclerView.setAdapter(adapter);


        // Pull-to-refresh restarts from the first page: the index is reset to zero and the
        // no-more-data state is cleared before the request, so the reply is handled as page 0.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                adapter.setRefresh(true);
                adapter.setLoadMoreNoData(false);
                adapter.resetPageIndex();
                get_collect();
            }
        });
        // Load-more advances the page index before requesting, so get_collect asks for the
        // following page; onFailure steps the index back if that request fails.
        recyclerView.setOnAddMoreListener(new MyPullRecyclerView.OnAddMoreListener() {
            @Override
            public void addMoreListener() {
                adapter.addPageIndex();
                get_collect();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // the position past the last item is the load-more footer
                if (position == dataBeans.size()) {
                    return;
                }

                // Job and company ids arrive as strings and are parsed into int extras; a
                // non-numeric value throws NumberFormatException here.
                Intent intent = new Intent(MyCollectJobActivity.this, WorkPositionDetailsActivity.class);
                intent.putExtra("id", Integer.parseInt(dataBeans.get(position).getJob_id()));
                intent.putExtra("company_id", Integer.parseInt(dataBeans.get(position).getCompany_id()));
                startActivity(intent);
            }
        });
        get_collect();
    }

    /**
     * Requests one page of saved jobs. The server page number is one-based, so it is the adapter's
     * zero-based index plus one: index 0 asks for page 1, index 2 for page 3.
     */
    private void get_collect() {

        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("page", String.valueOf(adapter.getPageIndex() + 1));
        map.put("page_size", String.valueOf(page_size));
        Api.getDefault().get_collect(map).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The initial loading view and any refresh spinner are cleared as soon as a reply
                // arrives, whatever its content.
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                // HttpResultCode decides whether the HTTP reply counts as success; any other reply
                // leaves the list as it is.
                if (new HttpResultCode(MyCollectJobActivity.this, response).isSuccess()) {
                    try {
                        String s = response.body().string();
                        if (AppUtils.isJsonObject(s)) {
                            JSONObject jsonObject = new JSONObject(s);
                            jsonObject = AppUtils.filterNull(jsonObject);
                            int code = jsonObject.getInt("code");
                            // A JSON code other than 200 shows the server's msg as a toast; a 200
                            // whose data is not an array changes nothing.
                            if (code == 200) {
                                AppUtils.JSON_TYPE json_type = AppUtils.getJSONType(jsonObject.getString("data"));
                                if (json_type == AppUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
                                    MyCollectBean collectBean = new Gson().fromJson(s, MyCollectBean.class);
                                    // An empty first page swaps the list for the empty view and
                                    // returns before the adapter is touched.
                                    if (adapter.getPageIndex() == 0 && collectBean.getData().size() == 0) {
                                        empty_ly.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        refreshLayout.finishRefresh();
                                        return;
                                    } else {
                                        empty_ly.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    // A short first page, for example 7 rows against the size of
                                    // 20, sets total page 0 and no more data; a full page sets
                                    // total page 10000.
                                    if (adapter.getPageIndex() == 0 && collectBean.getData().size() < page_size) {
                                        adapter.setTotalPage(0);
                                        adapter.setLoadMoreNoData(true);
                                    } else {
                                        adapter.setTotalPage(10000);
                                    }
                                    // A short later page overrides the line above: 5 rows at index
                                    // 2 sets no more data and total page 2.
                                    if (adapter.getPageIndex() != 0 && collectBean.getData().size() < page_size) {
                                        adapter.setLoadMoreNoData(true);
                                        adapter.setTotalPage(adapter.getPageIndex());
                                    }
                                    // The rows reach the adapter only after its paging state has
                                    // been set for this page.
                                    adapter.setPullData(collectBean.getData());
                                }
                            } else {
                                ToastUtil.showShort(MyCollectJobActivity.this, jsonObject.getString("msg"));
                            }
                        } else {
                            ToastUtil.showShort(MyCollectJobActivity.this, "返回格式错误");
                        }
                    } catch (Exception e) {
                        // Parse and I/O errors are only logged; the list stays as it was, apart
                        // from the loading and refresh state already cleared above.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed load-more gives back its page index, so the next one asks for it again.
                adapter.backPageIndex();
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                KLog.e(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Removes the first row whose job id and company id both equal the event's, compared as
     * strings, then redraws the whole list; if no row matches, only the redraw happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CanceCollectSus(EventCenter.CanceCollectSus center) {
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getJob_id().equals(center.getJob_id())
                    && dataBeans.get(i).getCompany_id().equals(center.getCompany_id())) {
                dataBeans.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so the bus no longer holds or calls it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
