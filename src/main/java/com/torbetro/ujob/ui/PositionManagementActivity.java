/*
 * Shows the company's published positions in a pull-to-refresh list and lets the user open the
 * publish screen, edit a position or change its status. onCreate builds the views and adapter,
 * then calls job_list, which fetches the whole list in one request and hands it to the adapter. A
 * status change goes through onItemClick and job. When the server accepts it, job posts a
 * PublishPositionSuss event, which this same activity receives in PublishPositionSuss and answers
 * by calling job_list again. The activity stays registered on EventBus from onCreate until
 * onDestroy, so that event reaches it only while it exists.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.PositionManageAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyPositionList;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.torbetro.ujob.utils.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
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
 * 发布职位管理
 */
public class PositionManagementActivity extends BaseNewActivity implements SelectItemTypeClickListener {

    private Toolbar toolbar;
    private RelativeLayout publish;
    private MyPullRecyclerView recyclerView;
    private PositionManageAdapter adapter;

    /**
     * Created empty in onCreate and passed to the adapter; the item click handler and onItemClick
     * both index into it by adapter position.
     */
    private ArrayList<CompanyPositionList.DataBean> dataBeans;

    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private LinearLayout loading_ly;
    /**
     * Holds this activity so the adapter can call back onItemClick(position, type) for its per-row
     * status actions.
     */
    private SelectItemTypeClickListener itemTypeClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_management);

        // Registration comes before the first request, so a PublishPositionSuss posted while the
        // activity exists is never missed; onDestroy undoes it.
        itemTypeClickListener = PositionManagementActivity.this;
        EventBus.getDefault().register(this);

        dataBeans = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        publish = (RelativeLayout) findViewById(R.id.publish);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        materialHeader = (MaterialHeader) findViewById(R.id.materialHeader);
        recyclerView = (MyPullRecyclerView) findViewById(R.id.recyclerView);

        loading_ly = (LinearLayout) findViewById(R.id.loading_ly);
        // The loading overlay stays visible until the first job_list call ends, whether it
        // succeeds or fails.
        loading_ly.setVisibility(View.VISIBLE);

        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));

        adapter = new PositionManageAdapter(PositionManagementActivity.this, dataBeans, itemTypeClickListener);
        recyclerView.setAdapter(adapter);

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values default to 0 when nothing is stored, and a company_status of 0 falls
                // through to the last branch, which opens the publish screen.
                int company_status = (int) SPUtils.get(PositionManagementActivity.this, "company_status", 0);
                int bind_status = (int) SPUtils.get(PositionManagementActivity.this, "bind_status", 0);

                // Only status 1, 3 and 4 block publishing with a toast; status 2 then checks
                // bind_status. For example, company_status 2 with bind_status 3 shows a toast,
                // while company_status 2 with bind_status 2 opens PublishPositionActivity.
                if (company_status == 4) {
                    ToastUtil.showShort(PositionManagementActivity.this, "账号已被禁用");
                } else if (company_status == 3) {
                    ToastUtil.showShort(PositionManagementActivity.this, "账号审核驳回");
                } else if (company_status == 1) {
                    ToastUtil.showShort(PositionManagementActivity.this, "账号待审核");
                } else if (company_status == 2) {
                    if (bind_status == 1) {
                        ToastUtil.showShort(PositionManagementActivity.this, "用户账号审核中");
                    } else if (bind_status == 3) {
                        ToastUtil.showShort(PositionManagementActivity.this, "用户账号审核驳回");
                    } else {
                        // This intent carries no job_id extra, unlike the one built for a row
                        // click, which passes the id of the chosen position.
                        Intent intent = new Intent(PositionManagementActivity.this, PublishPositionActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(PositionManagementActivity.this, PublishPositionActivity.class);
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                job_list();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Positions at or beyond the list size are ignored. For example, with 3 positions,
                // a click reported at position 3 returns without opening anything.
                if (position >= dataBeans.size()) {
                    return;
                }

                String job_id = dataBeans.get(position).getJob_id();
                Intent intent = new Intent(PositionManagementActivity.this, PublishPositionActivity.class);
                intent.putExtra("job_id", job_id);
                startActivity(intent);
            }
        });

        // First load; a pull-to-refresh and the PublishPositionSuss event call this same method
        // again.
        job_list();
    }

    /**
     * 发布职位列表
     */
    private void job_list() {
        // Uses the company token rather than the user token. The request is asynchronous, and
        // Retrofit on Android runs these callbacks on the main thread, so they can touch the views
        // directly.
        Api.getDefault().job_list(getCompanyToken()).enqueue(new Callback<CompanyPositionList>() {
            @Override
            public void onResponse(Call<CompanyPositionList> call, Response<CompanyPositionList> response) {
                if (new HttpResultCode(PositionManagementActivity.this, response).isSuccess()) {

                    CompanyPositionList companyPositionList = response.body();
                    // The body's code is compared as the string "200". Any other code leaves the
                    // list unchanged and shows the server message.
                    if (companyPositionList.getCode().equals("200")) {
                        // The list comes back in one response, so the adapter gets no page count
                        // and is told there is nothing more to load.
                        adapter.setTotalPage(0);
                        adapter.setLoadMoreNoData(true);

                        refreshLayout.finishRefresh();
                        // An empty list stores "add_job" as "0" in preferences; a non-empty list
                        // leaves the stored value as it was.
                        if (companyPositionList.getData().size() == 0) {
                            SPUtils.put(PositionManagementActivity.this, "add_job", "0");
                        }

                        adapter.setPullData(companyPositionList.getData());
                    } else {
                        refreshLayout.finishRefresh();
                        Toast.makeText(getApplicationContext(), companyPositionList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The overlay and the refresh header are hidden after every response, including
                // ones HttpResultCode does not accept.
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

    /**
     * Runs on the main thread whenever a PublishPositionSuss event is posted, including the one
     * posted by job after a status change succeeds, and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PublishPositionSuss(EventCenter.PublishPositionSuss event) {
        job_list();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event is delivered to an activity being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, int type) {

        // Type 1 sets the local status to 3 and any other type sets it to 4. The loop changes only
        // the entry at index position. For example, position 2 with type 1 marks entry 2 as status
        // 3 and sends job(title, "3", id). The local change is made and shown before the server
        // answers, and it is kept whatever the reply.
        CompanyPositionList.DataBean dataBean = dataBeans.get(position);
        for (int i = 0; i < dataBeans.size(); i++) {
            if (position == i) {
                if (type == 1) {
                    dataBeans.get(i).setStatus(3);
                } else {
                    dataBeans.get(i).setStatus(4);
                }
            }
        }
        if (type == 1) {
            job(dataBean.getTitle(), "3", dataBean.getJob_id());
        } else {
            job(dataBean.getTitle(), "4", dataBean.getJob_id());
        }

        // Redraws every row so the new local status shows at once.
        adapter.notifyDataSetChanged();
    }

    /**
     * 更改职位状态
     */
    private void job(String title, final String status, String id) {
        // The dialog is dismissed first thing in both onResponse and onFailure.
        showProgressDialog("加载中", "", false);
        // The request sends four form values: the company token, the position title, the new
        // status as a string ("3" or "4") and the position id.
        final Map<String, String> parmeterMap = new HashMap<>();
        parmeterMap.put("token", getCompanyToken());
        parmeterMap.put("title", title);
        parmeterMap.put("status", status);
        parmeterMap.put("id", id);

        Api.getDefault().job(parmeterMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                dismissProgressDialog();
                if (new HttpResultCode(PositionManagementActivity.this, response).isSuccess()) {
                    try {
                        String responseJsonStr = response.body().string();

                        // A body that is not a JSON object is dropped without any message.
                        if (!AppUtils.isJsonObject(responseJsonStr)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(responseJsonStr));
                        if (jsonObject.has("code")) {
                            int jsonCode = jsonObject.getInt("code");
                            // Success only posts the refresh event, which makes this activity call
                            // job_list. Any other code shows "msg" if the body has it.
                            if (jsonCode == 200) {
                                EventBus.getDefault().post(new EventCenter.PublishPositionSuss());

                            } else {
                                if (jsonObject.has("msg")) {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }
}
