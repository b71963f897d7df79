/*
 * Shows one interview invitation whose details all arrive as intent extras, and lets the candidate
 * accept or decline it. onCreate reads the extras through getIntentData, fills the text views,
 * then picks which of the accept, decline and status buttons are visible from is_join and the
 * "from" extra. A button click calls update_interview with 2 or 3. On a 200 reply the buttons are
 * swapped for a status line, and an EventCenter.Refresh event is posted so other screens listening
 * on the bus can reload their invitation lists.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.log.KLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationActivity extends BaseNewActivity {
    private Toolbar toolbar;
    /**
     * Server id of the invitation, 0 when the extra is absent, sent unchanged with every update.
     */
    private int interview_id;
    private String companyName;
    private String postionName;
    private String time;
    private String address;
    private String contact;
    private String phone;

    /**
     * Reply state from the extras: 0 or 1 shows the accept and decline buttons, 2 means already
     * accepted, 3 means declined. It is not changed after a successful update.
     */
    private int is_join;
    private int is_read;
    /**
     * Holds the "from" extra and is never null; the value "company" hides every action button.
     */
    private String form;

    private TextView company_name;
    private TextView invitation_info;
    private TextView position_name;
    private TextView position_time;
    private TextView position_adress;
    private TextView contact_tv;
    private TextView phone_num_tv;
    private Button join;
    private Button no_join;
    private Button status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Must run before the setText calls below, which read the fields it fills.
        getIntentData();

        company_name= (TextView) findViewById(R.id.company_name);
        invitation_info= (TextView) findViewById(R.id.invitation_info);
        position_name= (TextView) findViewById(R.id.position_name);
        position_time= (TextView) findViewById(R.id.position_time);
        position_adress= (TextView) findViewById(R.id.position_adress);
        contact_tv= (TextView) findViewById(R.id.contacts_tv);
        phone_num_tv=(TextView) findViewById(R.id.phone_num_tv);
        join= (Button) findViewById(R.id.join);//接受邀请
        no_join= (Button) findViewById(R.id.no_join);//不接受邀请
        status= (Button) findViewById(R.id.status);

        company_name.setText(companyName+"面试邀请");

        // Html.fromHtml renders the font tag, so only the position name appears in orange.
        String text=" 感谢您投递公司<font color=\"#FF7F00\">"+postionName+"</font>职位,经公司审核符合我公司用人需要,请按照公司约定时间来面试";
        invitation_info.setText(Html.fromHtml(text));
        position_name.setText(postionName);
        // time holds a timestamp as text. The "0" used for a missing extra parses, but any
        // non-numeric text throws NumberFormatException here and ends onCreate.
        position_time.setText(DateUitl.timestampToDateSt3(Long.parseLong(time)));
        position_adress.setText(address);
        contact_tv.setText(contact);
        phone_num_tv.setText(phone);

        // Any is_join outside 0 to 3 leaves the three buttons as the layout declares them.
        if(is_join==0||is_join==1) {
            join.setVisibility(View.VISIBLE);
            no_join.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
        }else if(is_join==2){
            join.setVisibility(View.GONE);
            no_join.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText("您已选择参加面试");
        }else if(is_join==3){
            join.setVisibility(View.GONE);
            no_join.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText("暂时无法参加面试");
        }

        // Runs after the is_join branch, so for "company" it overrides whatever that branch
        // showed.
        if(form.equals("company")) {//来自招聘单位
            join.setVisibility(View.GONE);
            no_join.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
        }


        // 2 accepts and 3 declines; the same codes choose the status text in the reply handler.
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_interview(2);
            }
        });
        no_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_interview(3);
            }
        });

    }

    private void getIntentData() {
        interview_id=getIntent().getIntExtra("interview_id",0);
        // Each string extra falls back to "" so later setText and equals calls never see null.
        companyName=getIntent().getStringExtra("companyName")==null?"":getIntent().getStringExtra("companyName");
        postionName=getIntent().getStringExtra("postionName")==null?"":getIntent().getStringExtra("postionName");
        time=getIntent().getStringExtra("time")==null?"0":getIntent().getStringExtra("time");
        address=getIntent().getStringExtra("address")==null?"":getIntent().getStringExtra("address");
        contact=getIntent().getStringExtra("contact")==null?"":getIntent().getStringExtra("contact");
        phone=getIntent().getStringExtra("phone")==null?"":getIntent().getStringExtra("phone");


        is_join=getIntent().getIntExtra("is_join",0);
        is_read=getIntent().getIntExtra("is_read",0);

        form=getIntent().getStringExtra("from")==null?"":getIntent().getStringExtra("from");
    }


    /**
     * The parameter shadows the field of the same name, so the request and the success branch use
     * the clicked choice while the field keeps the value from the intent.
     */
    private void  update_interview(final int is_join){
        showProgressDialog("加载中", "", true);

        Map<String,String> params=new HashMap<>();
        params.put("token",getToken());
        params.put("interview_id",String.valueOf(interview_id));
        // is_read is forwarded exactly as it came in the extras.
        params.put("is_read",String.valueOf(is_read));
        params.put("is_join",String.valueOf(is_join));

        Api.getDefault().update_interview(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // HttpResultCode judges the HTTP response; the body is read only when it reports
                // success.
                HttpResultCode code = new HttpResultCode(InvitationActivity.this, response);
                if (code.isSuccess()) {

                    try {
                        String json = response.body().string();
                        // A body that is not a JSON object closes the progress dialog and returns
                        // early, skipping the dismiss at the end.
                        if (!AppUtils.isJsonObject(json)) {
                            dismissProgressDialog();
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject object = AppUtils.filterNull(jsonObject);
                        if (object.has("code")) {
                            int success = object.getInt("code");
                            if (success == 200) {
                                // Mirrors the onCreate branches for 2 and 3 so the screen matches
                                // the new choice without reloading.
                                if(is_join==2) {//参加面试
                                    join.setVisibility(View.GONE);
                                    no_join.setVisibility(View.GONE);
                                    status.setVisibility(View.VISIBLE);
                                    status.setText("您已选择参加面试");
                                }else if(is_join==3){
                                    join.setVisibility(View.GONE);
                                    no_join.setVisibility(View.GONE);
                                    status.setVisibility(View.VISIBLE);
                                    status.setText("暂时无法参加面试");
                                }
                                EventBus.getDefault().post(new EventCenter.Refresh());//发接受邀请刷新面试邀请
                            } else {
                                // A non-200 code shows the server's msg, if one is present, and
                                // leaves the buttons in place so the user can try again.
                                if(object.has("msg")){
                                    Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Parsing and IO errors are only printed; control then falls through to
                        // the dismiss below.
                        ex.printStackTrace();
                    }
                }
                dismissProgressDialog();
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure closes the dialog and logs the message; the user sees nothing
                // else.
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
