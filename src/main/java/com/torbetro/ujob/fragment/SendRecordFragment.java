/*
 * Lists the current user's application records for one tab, paged and pull-to-refresh, with the
 * tab label picking the is_suitable filter sent to the server. requestData and the refresh
 * listener both reset the adapter to page index 0 and call getData; the load-more listener
 * advances the index first. getData asks for index plus one with page_size rows, then either shows
 * the empty layout or hands the rows to the adapter and sets its total-page and no-more flags from
 * the row count. Clicking a record opens its job detail with the job and company ids.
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
import com.torbetro.ujob.adapter.SendRecordAdapter;
import com.torbetro.ujob.base.BaseNewFragment;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.SendRecordBean;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;
import com.torbetro.ujob.ui.WorkPositionDetailsActivity;
import com.torbetro.ujob.utils.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendRecordFragment extends BaseNewFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Rows per request; a page shorter than this is treated as the last one.
     */
    private static final int page_size = 20;
    /**
     * Passed to the adapter's constructor and read by the item click handler to find a record's
     * ids.
     */
    private List<SendRecordBean.DataBean> data;
    private View v;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private MyPullRecyclerView recyclerView;
    private SendRecordAdapter adapter;
    // 加载中布局
    private LinearLayout loading_ly;
    // 空数据布局
    private LinearLayout empty_ly;
    // 空数据图片
    private ImageView empty_iv;
    private TextView empty_tv;
    /**
     * is_suitable stays null when the label matches neither value below.
     */
    private String mParam1, is_suitable;

    public static SendRecordFragment newInstance(String param1) {
        SendRecordFragment fragment = new SendRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ArrayList<>();
        // Needs the arguments set by newInstance.
        mParam1 = getArguments().getString(ARG_PARAM1);

        // 根据标签名确定投递状态筛选参数
        if (mParam1.equals("已投递")) {
            is_suitable = "0";
        } else if (mParam1.equals("不合适")) {
            is_suitable = "3";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and adapter are created once; the setup after this block runs on every call, so
        // listeners and the adapter are attached again each time the view is requested.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_send_record, container, false);

            refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
            materialHeader = (MaterialHeader) v.findViewById(R.id.materialHeader);
            recyclerView = (MyPullRecyclerView) v.findViewById(R.id.recyclerView);
            loading_ly = (LinearLayout) v.findViewById(R.id.loading_ly);
            empty_ly = (LinearLayout) v.findViewById(R.id.empty_ly);
            empty_iv = (ImageView) v.findViewById(R.id.empty_iv);
            empty_tv = (TextView) v.findViewById(R.id.empty_tv);
            adapter = new SendRecordAdapter(mContext, data);
        }
        // Colors the refresh spinner with the app's base color and fills the empty-state image and
        // text.
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));
        empty_iv.setBackgroundResource(R.mipmap.empty);
        empty_tv.setText("暂无记录");
        adapter.setSmartRefreshLayout(refreshLayout);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh marks the next result as replacing the list, clears the no-more
                // flag and goes back to page index 0 before fetching.
                adapter.setRefresh(true);
                adapter.setLoadMoreNoData(false);
                adapter.resetPageIndex();
                getData();
            }
        });

        recyclerView.setOnAddMoreListener(new MyPullRecyclerView.OnAddMoreListener() {
            @Override
            public void addMoreListener() {
                // The index moves forward before the request, so getData asks for the next page.
                adapter.addPageIndex();
                getData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to data.size() lies past the last record, so the click is
                // ignored.
                if (position == data.size())
                    return;
                Intent intent = new Intent(mContext, WorkPositionDetailsActivity.class);
                intent.putExtra("id", data.get(position).getJob_id());
                intent.putExtra("company_id", data.get(position).getCompany_id());
                startActivity(intent);
            }
        });

        // Detaches the cached view from any earlier container before it is returned again.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }


    @Override
    protected void requestData() {
        // Runs again when the view is rebuilt, so it starts from page 1 and replaces the rows.
        adapter.setRefresh(true);
        adapter.setLoadMoreNoData(false);
        adapter.resetPageIndex();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The request sends the adapter's index plus one, so index 0 asks for page 1 and index 2
        // for page 3.
        Api.getDefault().get_send_record(getToken(), adapter.getPageIndex() + 1, page_size, is_suitable)
                .enqueue(new Callback<SendRecordBean>() {
                    @Override
                    public void onResponse(Call<SendRecordBean> call, Response<SendRecordBean> response) {
                        // The loading layout is hidden on any response, before the result is
                        // checked.
                        loading_ly.setVisibility(View.GONE);
                        if (new HttpResultCode(mContext, response).isSuccess()) {
                            SendRecordBean bean = response.body();
                            if (bean.getCode().equals("200")) {
                                //如果是第一页的空数据
                                if ((adapter.getPageIndex() == 0) && bean.getData().size() == 0) {
                                    // An empty first page shows the empty layout and returns
                                    // before setPullData, so the adapter's rows are left as they
                                    // were.
                                    empty_ly.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    refreshLayout.finishRefresh();
                                    return;
                                }
                                empty_ly.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // With page_size 20, a first page of 12 rows sets total page 0 and
                                // no-more; a first page of 20 sets 10000, so loading more stays
                                // open.
                                if ((adapter.getPageIndex() == 0) && response.body().getData().size() < page_size) {
                                    // 当前页记录数，小于每页请求数，表明无需再翻页
                                    adapter.setTotalPage(0);
                                    adapter.setLoadMoreNoData(true);
                                } else {
                                    adapter.setTotalPage(10000);
                                }
                                // A later page shorter than page_size ends paging, and the total
                                // becomes its index. On such a page this overrides the 10000 set
                                // just above.
                                if ((adapter.getPageIndex() != 0) && response.body().getData().size() < page_size) {
                                    // 当前页记录数，不足每页请求数，表明无需再翻页
                                    adapter.setLoadMoreNoData(true);
                                    // For example, a load-more at index 2 that returns 5 rows sets
                                    // no-more and a total page of 2.
                                    adapter.setTotalPage(adapter.getPageIndex());
                                }
                                adapter.setPullData(bean.getData());
                            } else {
                                // A non-200 body code shows the server's message and leaves the
                                // list unchanged; the refresh indicator still stops below.
                                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached on every response path except the empty first page, which
                        // finishes the refresh itself.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Call<SendRecordBean> call, Throwable t) {
                        KLog.e(t.getLocalizedMessage());
                        // A failed request hides the loading view and stops the refresh
                        // indicator; the list is not touched. A failed load-more gives back its
                        // page index, so the next one asks for the same page again.
                        adapter.backPageIndex();
                        loading_ly.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    }
                });

    }
}
