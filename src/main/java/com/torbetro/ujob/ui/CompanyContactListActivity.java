/*
 * Shows the company's contact records in a pull-to-refresh list and opens a record's detail screen
 * when a row is tapped. dataBeans is the list given to the adapter; contact_list appends server
 * results to it and calls notifyDataSetChanged, and a refresh clears it first so rows are not
 * duplicated. The loading layout is visible from onCreate until the first request ends, and the
 * empty layout is shown when the server returns an empty array. onItemClick reads the same list by
 * position to build the intent for CompanyLookBriefDetailActivity.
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
import com.torbetro.ujob.adapter.CompanyContactAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyContactBean;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyContactListActivity extends BaseNewActivity implements OnItemClickListener {

    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private LinearLayout loading_ly;
    private LinearLayout empty_ly;
    private ImageView empty_iv;
    private TextView empty_tv;
    private MyRecyclerView recyclerView;
    private ArrayList<CompanyContactBean.DataBean> dataBeans;
    private CompanyContactAdapter adapter;
    /**
     * Holds this activity so the adapter's row clicks come back to onItemClick.
     */
    private OnItemClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_contact_list);
        listener = this;
        // Created before the adapter so that it is the list the adapter is given, which the code
        // below clears, fills and then notifies about.
        dataBeans = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        loading_ly = (LinearLayout) findViewById(R.id.loading_ly);
        // Kept visible until contact_list finishes, whether it succeeds, fails or gets an unusable
        // body.
        loading_ly.setVisibility(View.VISIBLE);
        empty_ly = (LinearLayout) findViewById(R.id.empty_ly);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        empty_iv.setBackgroundResource(R.mipmap.empty);
        empty_tv.setText("暂无沟通记录");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        materialHeader = (MaterialHeader) findViewById(R.id.materialHeader);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));

        adapter = new CompanyContactAdapter(this, dataBeans,listener);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing and notifying before the request removes the old rows at once;
                // contact_list only appends, so without this every refresh would duplicate the
                // list.
                dataBeans.clear();
                adapter.notifyDataSetChanged();
                contact_list();
            }
        });

        contact_list();
    }

    private void contact_list() {
        Api.getDefault().contact_list(getCompanyToken())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        HttpResultCode resultCode = new HttpResultCode(CompanyContactListActivity.this, response);
                        if (resultCode.isSuccess()) {
                            try {
                                String body = response.body().string();
                                // This return skips the shared cleanup at the end of onResponse,
                                // so the refresh spinner and loading layout are stopped here as
                                // well.
                                if (!AppUtils.isJsonObject(body)) {
                                    refreshLayout.finishRefresh();
                                    loading_ly.setVisibility(View.GONE);
                                    return;
                                }
                                JSONObject result = AppUtils.filterNull(new JSONObject(body));
                                if (result.has("code")) {
                                    if (result.getInt("code") == 200) {
                                        if (result.has("data")) {
                                            String tempData = result
                                                    .getString("data");
                                            if (AppUtils.getJSONType(tempData) == AppUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
                                                // The body is parsed twice: org.json checks the code
                                                // and the data type, then Gson builds the typed list
                                                // from the whole body.
                                                CompanyContactBean companyContactBean = new Gson().fromJson(body,CompanyContactBean.class);
                                                // With an empty array the list stays as it is and
                                                // the empty layout is shown; otherwise that layout
                                                // is hidden and the rows are added.
                                                if (companyContactBean.getData().size()==0){
                                                    empty_ly.setVisibility(View.VISIBLE);
                                                }else {
                                                    empty_ly.setVisibility(View.GONE);
                                                    dataBeans.addAll(companyContactBean.getData());
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } else if (result.has("msg")) {
                                        // A non-200 code shows the server's message only when it
                                        // has one; the list and empty layout are left unchanged.
                                        Toast.makeText(CompanyContactListActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions are only printed; because the catch does not return,
                                // the cleanup below still runs.
                                e.printStackTrace();
                            }
                        }
                        // Reached on every onResponse path except the early return above,
                        // including when resultCode reports failure, so the spinner and loading
                        // layout never stay on.
                        refreshLayout.finishRefresh();
                        loading_ly.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On failure the empty layout is not shown, so after a refresh that
                        // cleared the list the screen is left blank.
                        loading_ly.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        KLog.e(t.getLocalizedMessage());
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position) {
        // The position is an index into dataBeans, which lines up with the adapter rows because
        // the adapter was built on this same list.
        CompanyContactBean.DataBean data = dataBeans.get(position);
        Intent intent = new Intent(CompanyContactListActivity.this, CompanyLookBriefDetailActivity.class);
        intent.putExtra("user_ujob_uid", data.getUjob_uid());
        intent.putExtra("id", data.getResume_id());
        // The type extra is always "3" from this screen, and the two ids come from the tapped
        // record.
        intent.putExtra("type", "3");
        startActivity(intent);
    }
}
