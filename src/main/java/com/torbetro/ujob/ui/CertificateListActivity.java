/*
 * Loads a list of certificates from the server, using the token from getToken(), and shows it in a
 * recycler view, or shows an empty-state panel when the list comes back empty. onCreate binds the
 * views, shows the loading panel, makes the toolbar's right text open AddCertificateActivity, and
 * calls getData once. The activity is registered on the default EventBus from onCreate until
 * onDestroy. While registered, any EventCenter.Refresh runs getData again and replaces the
 * adapter. The loading panel is hidden when the request either answers or fails.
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
import com.torbetro.ujob.adapter.CertificateListAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.CertificateBean;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.log.KLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateListActivity extends BaseNewActivity {

    private Toolbar toolbar;
    private TextView right_tv;
    private MyRecyclerView recyclerView;
    private LinearLayout loading_ly, empty_ly;
    private ImageView empty_iv;
    private TextView empty_tv;
    private CertificateListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        // Paired with the unregister in onDestroy, so the default bus stops delivering Refresh
        // events once this activity is gone.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        right_tv = (TextView) findViewById(R.id.right_tv);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        loading_ly = (LinearLayout) findViewById(R.id.loading_ly);
        // Shown only here, so only the first load displays it; later Refresh calls run without it,
        // and both callbacks hide it.
        loading_ly.setVisibility(View.VISIBLE);
        empty_ly = (LinearLayout) findViewById(R.id.empty_ly);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_iv.setBackgroundResource(R.mipmap.no_public_info);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        empty_tv.setText("暂无资格证书,快去添加吧");
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificateListActivity.this, AddCertificateActivity.class);
                startActivity(intent);
            }
        });
        getData();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(EventCenter.Refresh refresh) {
        getData();
    }

    private void getData() {
        // Each call enqueues its own asynchronous request, and each successful answer replaces the
        // adapter outright. If refreshes overlap, whichever response arrives last decides the
        // list.
        Api.getDefault().get_credential(getToken()).enqueue(new Callback<CertificateBean>() {
            @Override
            public void onResponse(Call<CertificateBean> call, Response<CertificateBean> response) {
                loading_ly.setVisibility(View.GONE);
                if (!new HttpResultCode(CertificateListActivity.this, response).isSuccess()) {
                    return;
                }
                CertificateBean bean = response.body();
                // The body carries its own code as the string "200". Any other value shows
                // bean.getMessage() as a toast and leaves the current list and empty panel as they
                // were.
                if (bean.getCode().equals("200")) {
                    List<CertificateBean.DataBean> data = bean.getData();
                    // A non-empty list gets a new adapter, the list is shown and the empty panel
                    // is hidden. An empty list swaps the two.
                    if (data.size() > 0) {
                        adapter = new CertificateListAdapter(data, CertificateListActivity.this);
                        recyclerView.setAdapter(adapter);
                        empty_ly.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        empty_ly.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CertificateBean> call, Throwable t) {
                // A failure only hides the loading panel and logs the message. The list and empty
                // panel keep whatever visibility they had.
                loading_ly.setVisibility(View.GONE);
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow closes the screen; every item still passes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
