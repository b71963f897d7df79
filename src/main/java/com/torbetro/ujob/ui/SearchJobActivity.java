/*
 * Searches jobs by keyword, narrowed by a province and city that CitySelectActivity sends back as
 * an EventBus SelectProvinceCity event. A keyword comes either from the keyboard's search action
 * or from a tapped history tag. History is kept in SPUtils under "search_history", newest first
 * and without duplicates. job_search sends the page, the page size, the keyword and the location
 * filters. The adapter owns the page index and the no-more-data state: refresh and new searches
 * reset them, and load-more advances them. The activity registers on EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.torbetro.ujob.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.SearchJobAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.HomeJobBean;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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

/**
 * Description:职位搜索
 */

public class SearchJobActivity extends BaseNewActivity {
    private LinearLayout address_ly;
    private LinearLayout his_all_ly;
    private TextView address;
    private EditText search_ed;
    private TextView cance;
    private ImageView cance_iv;
    private TagFlowLayout id_flowlayout;
    /**
     * Feeds the tag layout; when stored history exists, initTagData makes it the same list object
     * as historyStrList, so changes to the history also change this list.
     */
    private List<String> tagList;
    private List<String> historyStrList;

    /**
     * Shared with SearchJobAdapter, which fills it through setPullData; item clicks index into it.
     */
    private List<HomeJobBean.DataBean.JobsBean> jobs;
    //刷新，加载更多
    private SmartRefreshLayout refreshLayout;
    //下拉刷新属性
    private MaterialHeader materialHeader;
    private MyPullRecyclerView recyclerView;

    private SearchJobAdapter adapter;
    //每页的条数
    private static final int page_size = 20;

    private LinearLayout empty_ly;
    private ImageView empty_iv;
    private TextView empty_tv;

    /**
     * Last keyword searched, reused by pull-to-refresh and load-more.
     */
    private String word;
    //筛选参数
    private String intention_province = "110000";
    private String intention_city = "110100";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_job);
        // Registering here lets the SelectProvinceCity event from the city picker arrive;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        jobs = new ArrayList<>();
        tagList = new ArrayList<>();
        historyStrList = new ArrayList<>();
        address_ly = findViewById(R.id.address_ly);
        his_all_ly = findViewById(R.id.his_all_ly);
        address = findViewById(R.id.address);
        search_ed = findViewById(R.id.search_ed);
        cance = findViewById(R.id.cance);
        cance_iv = findViewById(R.id.cance_iv);
        id_flowlayout = findViewById(R.id.id_flowlayout);

        refreshLayout = findViewById(R.id.refreshLayout);
        materialHeader = findViewById(R.id.materialHeader);
        recyclerView = findViewById(R.id.recyclerView);

        empty_ly = findViewById(R.id.empty_ly);
        empty_iv = findViewById(R.id.empty_iv);
        empty_tv = findViewById(R.id.empty_tv);
        empty_iv.setBackgroundResource(R.mipmap.no_public_info);
        empty_tv.setText("暂无相关职位");
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));

        adapter = new SearchJobAdapter(this, jobs);
        adapter.setSmartRefreshLayout(refreshLayout);
        recyclerView.setAdapter(adapter);
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cance_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list in memory, saves the empty list under the same key and hides the
                // tag layout.
                historyStrList.clear();
                SPUtils.putList(SearchJobActivity.this, "search_history", historyStrList);
                id_flowlayout.setVisibility(View.GONE);
            }
        });
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search_str = search_ed.getText().toString().trim();
                    if (TextUtils.isEmpty(search_str)) {
                        Toast.makeText(getApplicationContext(), "请填写搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        hideKeyboard(search_ed);
                        // A new search resets paging: refresh mode on, the no-more-data flag
                        // cleared and the page index reset, so job_search asks for the first page.
                        adapter.setRefresh(true);
                        adapter.setLoadMoreNoData(false);
                        adapter.resetPageIndex();
                        // History is saved before the request is sent, so the keyword stays in
                        // history even if the search fails.
                        addhistoryStrList(search_str);
                        word = search_str;
                        job_search(word);
                    }
                    return true;
                }

                return false;
            }
        });
        recyclerView.setOnAddMoreListener(new MyPullRecyclerView.OnAddMoreListener() {
            @Override
            public void addMoreListener() {
                // Advances the adapter's page index before the request; onFailure calls
                // backPageIndex to undo it.
                adapter.addPageIndex();
                job_search(word);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                adapter.setRefresh(true);
                adapter.setLoadMoreNoData(false);
                adapter.resetPageIndex();
                job_search(word);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // A position equal to jobs.size() lies past the last job and is ignored.
                if (pos == jobs.size()) {
                    return;
                }
                Intent intent = new Intent(SearchJobActivity.this, WorkPositionDetailsActivity.class);
                intent.putExtra("id", jobs.get(pos).getId());
                intent.putExtra("company_id", jobs.get(pos).getCompany_id());
                startActivity(intent);
            }
        });
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Searches with the tag text as the keyword, without resetting paging or
                // reordering the history.
                word = tagList.get(position);
                job_search(word);
                hideKeyboard(search_ed);
                return false;
            }
        });
        address_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city picker with a custom enter animation; the choice comes back as an
                // event handled by SelectProvinceCity.
                startActivity(new Intent(SearchJobActivity.this, CitySelectActivity.class));
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });
        initTagData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectProvinceCity(EventCenter.SelectProvinceCity eventCenter) {
        intention_province = eventCenter.getProvineId();
        intention_city = eventCenter.getCityId();
        String city = eventCenter.getCityName();
        address.setText(city);
    }


    /**
     * Loads saved history into the tag layout; with nothing stored it returns early, leaving both
     * lists empty and no adapter set.
     */
    private void initTagData() {
        tagList.clear();
        final LayoutInflater mInflater = LayoutInflater.from(this);
        List<String> data = SPUtils.getList(SearchJobActivity.this, "search_history");
        if (null == data || data.size() == 0) {
            return;
        }
        historyStrList = data;
        tagList = historyStrList;
        id_flowlayout.setAdapter(new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // attachToRoot is false, so the flow layout adds each inflated tag itself.
                LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.text_tag,
                        id_flowlayout, false);
                TextView tv = (TextView) layout.findViewById(R.id.text);
                tv.setText(s);
                return layout;
            }
        });
    }

    /**
     * Moves a keyword to the front: any equal entry is removed first, so searching "java" with
     * history [a, java] stores [java, a]. The whole list is saved after each change.
     */
    private void addhistoryStrList(String search_str) {
        int index = -1;
        // Scans the whole list and keeps the index of the last equal entry.
        for (int i = 0; i < historyStrList.size(); i++) {
            if (historyStrList.get(i).equals(search_str)) {
                index = i;
            }
        }
        //如果已经存则删除，去重
        if (index != -1) {
            historyStrList.remove(index);
        }

        historyStrList.add(0, search_str);
        SPUtils.putList(this, "search_history", historyStrList);
    }


    private void job_search(String key_word) {
        showProgressDialog("加载中", "", true);
        Map<String, String> params = new HashMap<>();
        // The adapter's page index starts at zero, so index 0 requests page 1 and index 2 requests
        // page 3.
        params.put("page", String.valueOf(adapter.getPageIndex() + 1));
        params.put("page_size", String.valueOf(page_size));
        params.put("key_word", key_word);
        if (!TextUtils.isEmpty(intention_province)) {
            params.put("intention_province", intention_province);
        }
        if (!TextUtils.isEmpty(intention_city)) {
            params.put("intention_city", intention_city);
        }

        Api.getDefault().job_search(params).enqueue(new Callback<HomeJobBean>() {

            @Override
            public void onResponse(Call<HomeJobBean> call, Response<HomeJobBean> response) {
                if (new HttpResultCode(SearchJobActivity.this, response).isSuccess()) {
                    HomeJobBean bean = response.body();
                    if (bean.getCode().equals("200")) {//请求成功
                        List<HomeJobBean.DataBean.JobsBean> data = bean.getData().getJobs();
                        // An empty first page shows the empty view; an empty later page falls
                        // through to the paging checks below.
                        if (adapter.getPageIndex() == 0 && data.size() == 0) {
                            empty_ly.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {//有数据
                            empty_ly.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            //当是第一页并且小于每页条数
                            if (adapter.getPageIndex() == 0 && data.size() < page_size) {
                                // For example, 7 results on the first page with page_size 20 set
                                // totalPage to 0 and stop load-more at once; a full first page
                                // sets 10000 and keeps paging open.
                                adapter.setTotalPage(0);
                                adapter.setLoadMoreNoData(true);
                            } else {
                                adapter.setTotalPage(10000);
                            }
                            // A short later page caps totalPage at the current index, so 12
                            // results at index 3 end paging there; a full page leaves it open.
                            if (adapter.getPageIndex() != 0 && data.size() < page_size) {
                                adapter.setLoadMoreNoData(true);
                                adapter.setTotalPage(adapter.getPageIndex());
                            }
                            adapter.setPullData(data);

                        }
                        // Any response with code 200 hides the history area so the results take
                        // its place.
                        his_all_ly.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(SearchJobActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The progress dialog and the refresh spinner are closed after every response,
                // including codes other than 200.
                dismissProgressDialog();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call<HomeJobBean> call, Throwable t) {
                // A failed load-more gives back its page index, so the next one asks for it again.
                adapter.backPageIndex();
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
                refreshLayout.finishRefresh();
            }
        });
    }

    public void hideKeyboard(View view) {
        // Uses the given view's context and window token, so it works for any view attached to
        // this window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
