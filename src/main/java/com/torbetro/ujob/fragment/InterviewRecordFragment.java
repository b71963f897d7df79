/*
 * Shows one filtered list of interview records for a company account and lets the company change a
 * record's interview status. The label passed to newInstance picks the interview_type code, which
 * is sent with every list request and handed to the adapter. interview_list fetches records and
 * appends them to dataBeans, which the adapter displays. Every caller clears that list first, so
 * each load replaces the rows instead of adding to them. Pull-to-refresh, requestData, a
 * successful status change and an EventCenter.Refresh event all take this clear-then-load path,
 * and the fragment stays registered with EventBus from onCreate to onDestroy.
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
import com.torbetro.ujob.adapter.InterviewRecordAdapter;
import com.torbetro.ujob.base.BaseNewFragment;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.InterviewRecordBean;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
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
 * Use the {@link InterviewRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InterviewRecordFragment extends BaseNewFragment implements OnItemClickListener,SelectItemTypeClickListener{
    /**
     * Bundle key under which newInstance stores the label and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and its children looked
     * up only once per fragment instance.
     */
    private View v;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private MyRecyclerView recyclerView;
    private InterviewRecordAdapter adapter;
    private LinearLayout loading_ly;
    private OnItemClickListener listener;
    private SelectItemTypeClickListener typeClickListener;
    /**
     * Backing list shared with the adapter; both click callbacks index into it by row position, so
     * its order must match what the adapter shows.
     */
    private ArrayList<InterviewRecordBean.DataBean> dataBeans;
    /**
     * Filter code set once in onCreate from the label and used unchanged for every request and
     * every adapter built.
     */
    private String interview_type;
    private LinearLayout empty_ly;
    private ImageView empty_iv;
    private TextView empty_tv;

    public InterviewRecordFragment() {
        // Required empty public constructor


    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment InterviewRecordFragment.
     */
    public static InterviewRecordFragment newInstance(String param1) {
        // The label travels in the arguments Bundle, so the system can restore it when it
        // recreates the fragment.
        InterviewRecordFragment fragment = new InterviewRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Refresh events reach this fragment for
        // its whole life, not only while its view exists.
        EventBus.getDefault().register(this);
        // The fragment itself takes the adapter's row clicks and status-button clicks, which the
        // two onItemClick overloads handle.
        listener = this;
        typeClickListener = this;
        dataBeans = new ArrayList<>();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // Label to code: "待面试" gives "1", "已面试" gives "3", and any other label gives "4"; with
            // no arguments, interview_type stays null.
            if (mParam1.equals("待面试")){
                interview_type = "1";
            }else if (mParam1.equals("已面试")){
                interview_type = "3";
            }else {
                interview_type = "4";
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        if (v == null) {
            v = inflater.inflate(R.layout.fragment_interview_record, container, false);
            refreshLayout = v.findViewById(R.id.refreshLayout);
            materialHeader = v.findViewById(R.id.materialHeader);
            recyclerView = v.findViewById(R.id.recyclerView);
            loading_ly = v.findViewById(R.id.loading_ly);
            empty_ly = v.findViewById(R.id.empty_ly);
            empty_iv = v.findViewById(R.id.empty_iv);
            empty_tv = v.findViewById(R.id.empty_tv);
        }
        // The loading view is shown on every view creation and is hidden only by the response or
        // failure callback of interview_list.
        loading_ly.setVisibility(View.VISIBLE);
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));
        empty_iv.setBackgroundResource(R.mipmap.empty);
        empty_tv.setText("暂无记录");
        // A new adapter is built on each onCreateView, but it wraps the same dataBeans list, so
        // rows loaded earlier show again; a repeated requestData replaces them.
        adapter = new InterviewRecordAdapter(mContext, dataBeans, listener,typeClickListener, interview_type);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh empties and redraws the list before reloading, because interview_list
        // only appends.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                dataBeans.clear();
                adapter.notifyDataSetChanged();
                interview_list();
            }
        });
        // The cached view may still be attached to a previous container; Android throws if a view
        // that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Override
    protected void requestData() {
        // Runs again when the view is rebuilt; the rows loaded before are replaced, not doubled.
        dataBeans.clear();
        adapter.notifyDataSetChanged();
        interview_list();
    }

    /**
     * 面试记录列表
     */
    private void interview_list() {
        // The company token and interview_type go with the request, and the result arrives
        // asynchronously in the callbacks below.
        Api.getDefault().interview_list(getCompanyToken(), interview_type).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loading view and refresh indicator are reset before the result is checked,
                // so they stop for error responses too.
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                HttpResultCode httpResultCode = new HttpResultCode(mContext, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        // A body that is not a JSON object is dropped silently, leaving the list
                        // as empty as the caller cleared it.
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        if (jsonObject.has("code")) {
                            if (jsonObject.getInt("code") == 200) {

                                // Parsing happens only when "data" is an array; Gson then maps the
                                // whole response into InterviewRecordBean. Any other shape leaves
                                // both the list and the empty view unchanged.
                                if (jsonObject.has("data") && AppUtils.getJSONType(jsonObject.getString("data")) == AppUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
                                    Gson gson = new Gson();
                                    InterviewRecordBean bean = gson.fromJson(result, InterviewRecordBean.class);
                                    // An empty array swaps the list for the empty-state view
                                    // prepared in onCreateView; otherwise the rows are appended
                                    // and the list is shown.
                                    if (bean.getData().size()==0){
                                       empty_ly.setVisibility(View.VISIBLE);
                                       recyclerView.setVisibility(View.GONE);
                                    }else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        empty_ly.setVisibility(View.GONE);
                                        dataBeans.addAll(bean.getData());
                                        adapter.notifyDataSetChanged();
                                    }

                                }

                            } else {
                                // For any code other than 200, the server's "msg" is shown as a
                                // toast when it is present.
                                if (jsonObject.has("msg")) {
                                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Read and parse errors are only printed, and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure, the indicators stop and the list stays as the caller
                // cleared it.
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                KLog.v(t.getLocalizedMessage());
            }
        });
    }

    /**
     * 设置面试状态（is_interview = 3），成功后刷新列表
     */
    private void companInterview(final InterviewRecordBean.DataBean dataBean) {
        // The progress dialog stays up until either callback dismisses it.
        showProgressDialog("加载中", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", getCompanyToken());
        params.put("job_id", String.valueOf(dataBean.getJob_id()));
        // The status sent is always "3", whichever row is tapped; job_id and interview_id pick the
        // record.
        params.put("is_interview", "3");
        params.put("interview_id", String.valueOf(dataBean.getInterview_id()));
        Api.getDefault().companInterview(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                HttpResultCode httpResultCode = new HttpResultCode(mContext, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        if (jsonObject.has("code")) {
                            if (jsonObject.getInt("code") == 200) {
                                // On success, the list is cleared and reloaded under the same
                                // interview_type, so the rows show the server's state after the
                                // change.
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                                dataBeans.clear();
                                adapter.notifyDataSetChanged();
                                interview_list();
                            } else {
                                if (jsonObject.has("msg")) {
                                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
                KLog.v(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent(mContext, CompanyLookBriefDetailActivity.class);
        // The row's ujob_uid and the type "10" go to the detail screen as extras.
        intent.putExtra("user_ujob_uid", dataBeans.get(pos).getUjob_uid());
        intent.putExtra("type", "10");
        startActivity(intent);
    }

    @Override
    public void onItemClick(int pos, int type) {
        // The type argument is ignored: every status click sends the same change for the record at
        // pos.
        companInterview(dataBeans.get(pos));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(EventCenter.Refresh refresh) {
        // A Refresh event posted elsewhere triggers the same clear-then-reload.
        dataBeans.clear();
        adapter.notifyDataSetChanged();
       interview_list();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so the destroyed fragment no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }
}
