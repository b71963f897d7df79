/*
 * Lists the user's training entries fetched with get_train using the stored token. The list, or an
 * empty-state panel, is shown once the response arrives. The same load runs again when an
 * EventCenter.Refresh event arrives on the default EventBus or when a request with code 240
 * returns result 240. The add button in the toolbar opens AddTrainActivity.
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
import com.torbetro.ujob.adapter.TrainListAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.base.TrainBean;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 培训经历列表
 **/
public class TrainListActivity extends BaseNewActivity {


    private Toolbar toolbar;
    private MyRecyclerView recyclerView;
    private ImageView empty_iv;
    private TextView empty_tv,right_tv;
    private LinearLayout empty_ly;
    private LinearLayout loading_ly;
    /**
     * A new adapter is built on every non-empty successful load instead of updating the existing
     * one.
     */
    private TrainListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_list);
        // Registration here is paired with the unregister in onDestroy, so Refresh events are only
        // delivered while this activity exists.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        right_tv = (TextView) findViewById(R.id.right_tv);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        loading_ly = (LinearLayout) findViewById(R.id.loading_ly);
        // The loading panel is shown only on first creation; reloads from Refresh or
        // onActivityResult run without it.
        loading_ly.setVisibility(View.VISIBLE);
        empty_ly = (LinearLayout) findViewById(R.id.empty_ly);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_iv.setBackgroundResource(R.mipmap.no_public_info);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        empty_tv.setText("暂无培训经历,快去添加吧");

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TrainListActivity.this,AddTrainActivity.class);
                startActivity(intent);

            }
        });


        // The loading layout stays visible from onCreate until a response arrives or the request
        // fails.
        getData();

    }

    private void getData(){
        Api.getDefault().get_train(getToken()).enqueue(new Callback<TrainBean>() {
            @Override
            public void onResponse(Call<TrainBean> call, Response<TrainBean> response) {
                // When HttpResultCode reports failure, the list and empty panel are left as they
                // were and only the loading panel is hidden.
                HttpResultCode httpResultCode = new HttpResultCode(TrainListActivity.this,response);
                if (httpResultCode.isSuccess()){

                    TrainBean trainBean = response.body();
                    // The business code is compared as the string "200". Any other code shows the
                    // server message and keeps the previous list on screen.
                    if (trainBean.getCode().equals("200")){

                        List<TrainBean.DataBean> data = trainBean.getData();
                        // An empty list shows the empty-state panel and hides the list.
                        if (data.size()>0){
                            adapter = new TrainListAdapter(TrainListActivity.this,data);
                            recyclerView.setAdapter(adapter);
                            empty_ly.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            empty_ly.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }else{
                        Toast.makeText(getApplicationContext(),trainBean.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

                // Reached on every onResponse path, so the spinner never stays up after a reply.
                loading_ly.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<TrainBean> call, Throwable t) {
                // A network failure only hides the loading panel; no message is shown and earlier
                // data remains.
                loading_ly.setVisibility(View.GONE);
            }
        });
    }

    /***
     *刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(EventCenter.Refresh event) {

        // Delivered on the main thread, so getData and its UI updates start from the UI thread.
        getData();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 240 to trigger a reload; other returns leave the list unchanged.
        if (requestCode == 240 &&resultCode == 240){
            getData();

        }
        super.onActivityResult(requestCode, resultCode, data);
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
        // Unregistering before super.onDestroy stops further Refresh deliveries to this finishing
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
