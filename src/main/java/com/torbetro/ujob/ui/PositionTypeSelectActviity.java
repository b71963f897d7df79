/*
 * Lets the user pick one of the company's published positions and returns it to whoever listens
 * for HomeSelectPostion. onCreate reads the "title" extra, builds the adapter and loads the list
 * through job_list. job_list fetches all positions in one request using the same logic as the
 * position management screen. A row tap reaches onItemClick through the adapter callback.
 * onItemClick posts the chosen position's fields on EventBus and closes the screen, so the result
 * travels by event rather than by activity result.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.PositionTypeSelectAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyPositionList;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 职位类型选择
 */
public class PositionTypeSelectActviity extends BaseNewActivity implements SelectItemTypeClickListener {

    private Toolbar toolbar;
    private MyPullRecyclerView recyclerView;
    private PositionTypeSelectAdapter adapter;
    /**
     * Read from the "title" intent extra, or set to "" when the extra is absent. It is passed to
     * the adapter as is.
     */
    private String title; //职位名称
    private ArrayList<CompanyPositionList.DataBean> dataBeans;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private LinearLayout loading_ly;
    /**
     * Holds this activity so the adapter can report a tapped row through onItemClick.
     */
    private SelectItemTypeClickListener itemTypeClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_type_select);

        itemTypeClickListener = PositionTypeSelectActviity.this;
        title = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "";

        dataBeans = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        materialHeader = (MaterialHeader) findViewById(R.id.materialHeader);
        recyclerView = (MyPullRecyclerView) findViewById(R.id.recyclerView);

        loading_ly = (LinearLayout) findViewById(R.id.loading_ly);
        loading_ly.setVisibility(View.VISIBLE);

        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));

        adapter = new PositionTypeSelectAdapter(PositionTypeSelectActviity.this, dataBeans, itemTypeClickListener, title);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                job_list();
            }
        });
        // First load; pull-to-refresh calls the same method again.
        job_list();
    }

    /**
     * 发布职位列表
     */
    private void job_list() {
        Api.getDefault().job_list(getCompanyToken()).enqueue(new Callback<CompanyPositionList>() {
            @Override
            public void onResponse(Call<CompanyPositionList> call, Response<CompanyPositionList> response) {
                if (new HttpResultCode(PositionTypeSelectActviity.this, response).isSuccess()) {
                    CompanyPositionList companyPositionList = response.body();
                    // Only the string code "200" loads data. That branch sets no paging, because
                    // the full list arrives at once, and stores "add_job" as "0" when the list is
                    // empty.
                    if (companyPositionList.getCode().equals("200")) {
                        adapter.setTotalPage(0);
                        adapter.setLoadMoreNoData(true);

                        refreshLayout.finishRefresh();
                        if (companyPositionList.getData().size() == 0) {
                            SPUtils.put(PositionTypeSelectActviity.this, "add_job", "0");
                        }

                        adapter.setPullData(companyPositionList.getData());
                    } else {
                        refreshLayout.finishRefresh();
                        Toast.makeText(getApplicationContext(), companyPositionList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The overlay and the refresh header are hidden after every response, whether
                // accepted or not.
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call<CompanyPositionList> call, Throwable t) {
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without posting any selection.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position, int type) {
        // The type argument is ignored; any tap selects the row. The position must be a valid
        // index into dataBeans.
        CompanyPositionList.DataBean dataBean = dataBeans.get(position);
        // The event carries nine fields of the chosen position, in the order the HomeSelectPostion
        // constructor takes them.
        EventBus.getDefault().post(new EventCenter.HomeSelectPostion(dataBean.getTitle(), dataBean.getJob_id(), dataBean.getCompany_id(), dataBean.getCity(),
                dataBean.getEducation(), dataBean.getSalary_min(), dataBean.getSalary_max(), dataBean.getWork_year_section(), dataBean.getType_grade_third()));
        // Closes right after posting, so the listener gets the selection once the user is back on
        // the earlier screen.
        finish();
    }
}
