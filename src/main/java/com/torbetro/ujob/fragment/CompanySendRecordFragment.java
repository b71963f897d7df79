/*
 * Lists the résumés a company received for one tag, loading 20 records per page into a list shared
 * with CompanySendRecordAdapter. The tag name given to newInstance picks the is_suitable filter.
 * requestData, pull-to-refresh and the SetBriefSuitableSuss event all go through reload, which
 * resets the adapter's paging before calling getData. Scrolling to the end first moves the page
 * index forward, then calls getData. Each reply hides the loading layout and ends the refresh. It
 * then either shows the empty layout or hands the rows to the adapter and says whether more pages
 * exist.
 */
package com.torbetro.ujob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.CompanySendRecordAdapter;
import com.torbetro.ujob.base.BaseNewFragment;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanySendRecordBean;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;
import com.torbetro.ujob.ui.CompanyLookBriefDetailActivity;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.log.KLog;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企业收到的简历，按标签名筛选，下拉刷新、上拉加载
 */
public class CompanySendRecordFragment extends BaseNewFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * This value is both the request size and the end test: a page with fewer rows than this is
     * treated as the last.
     */
    private static final int page_size = 20;
    /**
     * This list instance is passed to the adapter in onCreateView and read by position on row
     * clicks; replacing the field would split the two.
     */
    private List<CompanySendRecordBean.DataBean> data;
    private View v;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private MyPullRecyclerView recyclerView;
    private CompanySendRecordAdapter adapter;
    // 加载中布局
    private LinearLayout loading_ly;
    // 空数据布局
    private LinearLayout empty_ly;
    private ImageView empty_iv;
    private TextView empty_tv;
    /**
     * is_suitable is assigned only for the two tag names handled in onCreate.
     */
    private String mParam1, is_suitable;

    public static CompanySendRecordFragment newInstance(String param1) {
        CompanySendRecordFragment fragment = new CompanySendRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps events arriving while the view is
        // torn down and rebuilt.
        EventBus.getDefault().register(this);
        data = new ArrayList<>();
        // The arguments bundle is set only by newInstance, so the fragment must be created through
        // it.
        mParam1 = getArguments().getString(ARG_PARAM1);
        // 根据标签名确定筛选参数：1 未设置，3 不合适
        if (mParam1.equals("未设置")) {
            is_suitable = "1";
        } else if (mParam1.equals("不合适")) {
            is_suitable = "3";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and adapter are built once and reused when the pager recreates the view, which
        // keeps the loaded rows; the setup below runs on every call.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_company_send_record, container, false);
            refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
            materialHeader = (MaterialHeader) v.findViewById(R.id.materialHeader);
            recyclerView = (MyPullRecyclerView) v.findViewById(R.id.recyclerView);
            loading_ly = (LinearLayout) v.findViewById(R.id.loading_ly);
            empty_ly = (LinearLayout) v.findViewById(R.id.empty_ly);
            empty_iv = (ImageView) v.findViewById(R.id.empty_iv);
            empty_tv = (TextView) v.findViewById(R.id.empty_tv);
            adapter = new CompanySendRecordAdapter(mContext, data, is_suitable);
        }
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));
        empty_iv.setBackgroundResource(R.mipmap.empty);
        empty_tv.setText("暂无记录");
        adapter.setSmartRefreshLayout(refreshLayout);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });

        recyclerView.setOnAddMoreListener(new MyPullRecyclerView.OnAddMoreListener() {
            @Override
            public void addMoreListener() {
                // The index moves forward before the request so getData asks for the next page;
                // onFailure moves it back.
                adapter.addPageIndex();
                getData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to data.size() is the extra row after the last record, and no
                // record stands behind it.
                if (position == data.size())
                    return;
                Intent intent = new Intent(mContext, CompanyLookBriefDetailActivity.class);
                intent.putExtra("user_ujob_uid", data.get(position).getUjob_uid());
                intent.putExtra("id", data.get(position).getSend_resume_id());
                // "-"后面的职位名供邀请面试时默认选中
                intent.putExtra("title", "投递职位-" + data.get(position).getTitle());
                // 不合适的简历不再显示"不合适"按钮
                intent.putExtra("type", is_suitable.equals("3") ? "3" : "");
                startActivity(intent);
            }
        });

        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Override
    protected void requestData() {
        // Runs again when the view is rebuilt, so it starts from page 1 and replaces the rows.
        reload();
    }

    /**
     * The flags and page index are reset before getData because getData reads the page index to
     * build the request.
     */
    private void reload() {
        adapter.setRefresh(true);
        adapter.setLoadMoreNoData(false);
        adapter.resetPageIndex();
        getData();
    }

    /**
     * 获取收到的简历
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getCompanyToken());
        // The adapter's index counts from 0 while the server's page counts from 1: index 0 sends
        // page=1, and index 2 sends page=3.
        map.put("page", String.valueOf(adapter.getPageIndex() + 1));
        map.put("page_size", String.valueOf(page_size));
        map.put("is_suitable", is_suitable);
        Api.getDefault().resume_send_list(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // These run before the success check, so every reply, an HTTP error included,
                // stops the loading view and the refresh spinner.
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                if (new HttpResultCode(mContext, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                            CompanySendRecordBean bean = new Gson().fromJson(result, CompanySendRecordBean.class);
                            //如果是第一页的空数据
                            if (adapter.getPageIndex() == 0 && bean.getData().size() == 0) {
                                empty_ly.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                return;
                            }
                            empty_ly.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // 当前页记录数小于每页请求数，表明无需再翻页
                            if (bean.getData().size() < page_size) {
                                adapter.setLoadMoreNoData(true);
                                adapter.setTotalPage(adapter.getPageIndex());
                            } else {
                                adapter.setTotalPage(10000);
                            }
                            adapter.setPullData(bean.getData());
                        } else if (jsonObject.has("msg")) {
                            Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                KLog.e(t.getLocalizedMessage());
                // A failed load-more gives back its page index, so the next one asks for it again.
                adapter.backPageIndex();
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 简历被设为不合适后两个标签都重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetBriefSuitableSuss(EventCenter.SetBriefSuitableSuss suss) {
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
