/*
 * Lets the user view and edit a job expectation: work nature, location, up to three desired
 * positions, salary and work status. On open it loads the saved expectation from the server and
 * fills the five text rows. Nature, salary and status are picked from one shared bottom list
 * dialog fed from bundled JSON assets. Location and positions are picked on other screens that
 * answer through EventBus events. Each field keeps both a shown text and an id string; saveData
 * checks the texts, sends the ids, and on success posts EventCenter.setJobExpect with the texts
 * and closes.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.DialogAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.Intention;
import com.torbetro.ujob.model.PositionType;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobExpectActivity extends BaseNewActivity implements View.OnClickListener,OnItemClickListener {
    private Toolbar toolbar;
    private RelativeLayout job_property_ly;
    private RelativeLayout job_address_ly;
    private RelativeLayout job_title_ly;
    private RelativeLayout job_pay_ly;
    private RelativeLayout job_status_ly;
    private Button save;

    private TextView property_type;
    private TextView address_type;
    private TextView title_type;
    private TextView pay_type;
    private TextView status_type;

    private CustomDialogUitl customNewDialog;
    private DialogAdapter adapter;

    /**
     * Ids sent on save. "0" stands for not chosen, and initData treats "0" or empty as missing.
     */
    private String provinceId="0";
    private String cityId="0";
    private String address_info="";
    private String nature="0";
    private String salary_id="0";
    private String work_status="0";
    /**
     * Up to three position ids in selection order; unused slots hold "0".
     */
    private String position_one="0";
    private String position_two="0";
    private  String position_three="0";
    private String position_name="";

    /**
     * Rows of the list dialog, each a map with "id" and "title". The adapter holds this same list,
     * so it is refilled in place rather than replaced.
     */
    private ArrayList<HashMap<String,String>> mapArrayList;

    /**
     * Title of the list dialog; onItemClick reads it to know which field the picked row belongs
     * to.
     */
    private TextView type;

    private OnItemClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_expect);
        // Registered here so SelectProvinceCity and SelectPosition receive the pickers' events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // listener and mapArrayList must be set before initListDialog, which hands both to the
        // adapter.
        listener=this;
        mapArrayList=new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        job_property_ly= (RelativeLayout) findViewById(R.id.job_property_ly);
        job_address_ly= (RelativeLayout) findViewById(R.id.job_address_ly);
        job_title_ly= (RelativeLayout) findViewById(R.id.job_title_ly);
        job_pay_ly= (RelativeLayout) findViewById(R.id.job_pay_ly);
        job_status_ly= (RelativeLayout) findViewById(R.id.job_status_ly);

        job_property_ly.setOnClickListener(this);
        job_address_ly.setOnClickListener(this);
        job_title_ly.setOnClickListener(this);
        job_pay_ly.setOnClickListener(this);
        job_status_ly.setOnClickListener(this);

        property_type= (TextView) findViewById(R.id.property_type);
        address_type= (TextView) findViewById(R.id.address_type);
        title_type= (TextView) findViewById(R.id.title_type);
        pay_type= (TextView) findViewById(R.id.pay_type);
        status_type= (TextView) findViewById(R.id.status_type);

        save= (Button) findViewById(R.id.save);

        save.setOnClickListener(this);

        // The dialog is built once here and reused by all three list fields.
        initListDialog();

        get_intention();

    }

    //初始化dialog
    private void initListDialog() {
        // A dialog with the list layout anchored to the bottom; type and the recycler view are
        // looked up inside its content.
        customNewDialog = new CustomDialogUitl(this, R.layout.dialog_list, R.style.DialogBlack, Gravity.BOTTOM, 1);
        type= (TextView) customNewDialog.findViewById(R.id.type);
        MyRecyclerView recyclerView= (MyRecyclerView) customNewDialog.findViewById(R.id.recyclerView);

        adapter=new DialogAdapter(JobExpectActivity.this,mapArrayList,listener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Fetches the saved expectation with the user's token; the progress dialog closes on both the
     * success and failure paths.
     */
    private void get_intention(){
        showProgressDialog("加载中", "", true);
        Api.getDefault().get_intention(getToken()).enqueue(new Callback<Intention>() {
            @Override
            public void onResponse(Call<Intention> call, Response<Intention> response) {
                HttpResultCode code = new HttpResultCode(JobExpectActivity.this, response);
                if (code.isSuccess()) {
                    Intention intention=response.body();
                    // The body's code is compared as a string, unlike the numeric code read in
                    // saveData.
                    if (intention.getCode().equals("200")) {
                        List<Intention.DataBean> list=intention.getData();
                        // Only the first entry of data is used; an empty list leaves the default
                        // ids and the layout's texts in place.
                        if(list.size()>0){
                            Intention.DataBean dataBean=list.get(0);
                            initData(dataBean);
                        }
                    }
                }
                dismissProgressDialog();
            }
            @Override
            public void onFailure(Call<Intention> call, Throwable t) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Copies every id from the server entry into the fields so an unchanged save sends them back,
     * then turns each id into row text, falling back to "待补充" (to be completed) when it is unset.
     */
    private void initData(Intention.DataBean dataBean){
        provinceId=dataBean.getProvince();
        cityId=dataBean.getCity();
        address_info=dataBean.getAddress_info();
        nature=dataBean.getNature();
        salary_id=dataBean.getSalary_id();
        work_status=dataBean.getWork_status();
        position_one=dataBean.getPosition_one();
        position_two=dataBean.getPosition_two();
        position_three=dataBean.getPosition_three();
        position_name=dataBean.getPosition_name();

        // 1, 2 and 3 show full-time, part-time and internship; any other non-zero value leaves the
        // row's text unchanged.
        if(!TextUtils.isEmpty(nature)&&!nature.equals("0")) {
            if (nature.equals("1"))
                property_type.setText("全职");
            else if (nature.equals("2"))
                property_type.setText("兼职");
            else if (nature.equals("3"))
                property_type.setText("实习");
        }else {
            property_type.setText("待补充");
        }
        // The location row needs both a non-zero province and a non-empty address_info, which
        // SelectProvinceCity writes as "province-city".
        if(!TextUtils.isEmpty(provinceId)&&!provinceId.equals("0")&&!TextUtils.isEmpty(address_info)){
            address_type.setText(address_info);
        }else {
            address_type.setText("待补充");
        }
        if(!TextUtils.isEmpty(position_name)){
            title_type.setText(position_name);
        }else {
            title_type.setText("待补充");
        }
        if(!TextUtils.isEmpty(salary_id)&&!salary_id.equals("0")) {
            //期望薪资
            GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
            // salary.json nests its rows under RECORDS, then RECORD. Each level is read as text
            // with getString and parsed again.
            String JsonData = getJsonDataUtil.getJson(this,"salary.json");
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                String  RECORDS = jsonObject.getString("RECORDS");
                JSONObject js = new JSONObject(RECORDS);
                String  RECORD = js.getString("RECORD");
                JSONArray jsonArray = new JSONArray(RECORD);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = jsonArray.getJSONObject(i).getString("id");
                    String title = jsonArray.getJSONObject(i).getString("title");
                    // Finds the title for the saved id: a salary_id of "3" shows the title of the
                    // row whose id is "3". With no match the row keeps its previous text.
                    if(salary_id.equals(id)){
                        pay_type.setText(title);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            pay_type.setText("待补充");
        }
        // Codes 1 to 5 each map to one status label; other non-zero codes leave the row unchanged.
        if(!TextUtils.isEmpty(work_status)&&!work_status.equals("0")) {
            //工作状态
            if(work_status.equals("1"))
                status_type.setText("随时到岗");
            else if(work_status.equals("2"))
                status_type.setText("在职");
            else if(work_status.equals("3"))
                status_type.setText("看新机会");
            else if(work_status.equals("4"))
                status_type.setText("急换工作");
            else if(work_status.equals("5"))
                status_type.setText("暂不跳槽");
        }else {
            status_type.setText("待补充");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.job_property_ly://工作性质
                // type must be set before the list is shown, because onItemClick matches on this
                // exact text.
                type.setText("工作性质");
                String propertyJosn= new GetJsonDataUtil().getJson(this, "nature.json");
                josnData(propertyJosn);
                break;
            case R.id.job_address_ly://工作地点
                // Location and position are chosen in separate activities; their results come back
                // as the EventBus events handled below, not as activity results.
                startActivity(new Intent(this,CitySelectActivity.class));
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
                break;
            case R.id.job_title_ly://期望职位
                Intent intent=new Intent(JobExpectActivity.this, ExpectPostActivity.class);
                intent.putExtra("from","JobExpectActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
                break;
            case R.id.job_pay_ly://期望薪资
                type.setText("期望薪资");
                String  payJosn= new GetJsonDataUtil().getJson(this, "salary.json");
                josnData(payJosn);
                break;
            case R.id.job_status_ly://工作状态
                type.setText("工作状态");
                String  statusJosn= new GetJsonDataUtil().getJson(this, "workstatus.json");
                josnData(statusJosn);
                break;
            case  R.id.save:
                saveData();
                break;
        }
    }

    private void saveData(){
        // These checks test only the displayed text, not the ids sent below. The placeholder
        // "待补充" that initData shows for an unset field counts as not chosen.
        if(TextUtils.isEmpty(property_type.getText().toString().trim())||property_type.getText().toString().equals("待补充")){
            ToastUtil.showShort(this,"请选择工作性质");
            return;
        }
        if(TextUtils.isEmpty(address_type.getText().toString().trim())||address_type.getText().toString().equals("待补充")){
            ToastUtil.showShort(this,"请选择工作地点");
            return;
        }
        if(TextUtils.isEmpty(title_type.getText().toString().trim())||title_type.getText().toString().equals("待补充")){
            ToastUtil.showShort(this,"请选择期望职位");
            return;
        }
        if(TextUtils.isEmpty(pay_type.getText().toString().trim())||pay_type.getText().toString().equals("待补充")){
            ToastUtil.showShort(this,"请选择期望薪资");
            return;
        }
        if(TextUtils.isEmpty(status_type.getText().toString().trim())||status_type.getText().toString().equals("待补充")){
            ToastUtil.showShort(this,"请选择工作状态");
            return;
        }
        // Only after every row passes does the dialog show. The request is then built from the id
        // fields, not from the texts.
        showProgressDialog("加载中", "", true);

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("nature", nature);
        params.put("province", provinceId);
        params.put("city", cityId);
        // area is always sent empty and status always as "1".
        params.put("area", "");
        params.put("address_info",address_info);
        params.put("position_one",position_one);
        params.put("position_two",position_two);
        params.put("position_three",position_three);
        params.put("position_name",position_name);
        params.put("salary_id",salary_id);
        params.put("work_status",work_status);
        params.put("status","1");

        Api.getDefault().intention(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
                HttpResultCode code = new HttpResultCode(JobExpectActivity.this, response);
                if (code.isSuccess()) {

                    try {
                        String json = response.body().string();
                        if (!AppUtils.isJsonObject(json)) {
                            dismissProgressDialog();
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject object = AppUtils.filterNull(jsonObject);
                        if (object.has("code")) {
                            int success = object.getInt("code");
                            // msg is read before code is compared, so a reply must carry msg for
                            // either branch to run. Without it a JSONException goes to the catch,
                            // and the screen stays open.
                            String msg = object.getString("msg");
                            if (success == 200) {
                                Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                // Sends the five shown texts so a listening screen can display
                                // them without reloading; finish then returns the user there.
                                EventBus.getDefault().post(new EventCenter.setJobExpect(property_type.getText().toString(),address_type.getText().toString(),title_type.getText().toString(),
                                        pay_type.getText().toString(),status_type.getText().toString()));
                                JobExpectActivity.this.finish();
                            } else {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Reached on every path except the non-JSON early return, which dismisses on its
                // own.
                dismissProgressDialog();
            }


            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable e) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Rebuilds the dialog rows from one asset's text and shows the dialog. On a JSONException the
     * list keeps whatever rows were added before the error, possibly none, and the dialog still
     * opens.
     */
    private void josnData(String JsonData){
        mapArrayList.clear();
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String  RECORDS = jsonObject.getString("RECORDS");
            JSONObject js = new JSONObject(RECORDS);
            String  RECORD = js.getString("RECORD");
            JSONArray jsonArray = new JSONArray(RECORD);
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getString("id");
                String title = jsonArray.getJSONObject(i).getString("title");
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("title", title);
                mapArrayList.add(map);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // show is skipped when the dialog is already open, so a repeated tap only refreshes its
        // rows.
        if(customNewDialog!=null&&!customNewDialog.isShowing())
            customNewDialog.show();
    }

    //监听选择地址城市
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectProvinceCity(EventCenter.SelectProvinceCity event) {
        //选择的地址城市
        String provineName=event.getProvineName();
        // Province and city ids go into the save request; the names only form address_info, so
        // names A and B give "A-B".
        provinceId=event.getProvineId();
        String cityName=event.getCityName();
        cityId=event.getCityId();

        address_info=provineName+"-"+cityName;
        address_type.setText(provineName+"-"+cityName);

    }

    //监听选择期望职位
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectPosition(EventCenter.SelectPosition event) {
        List<PositionType.DataBean.SubBeanX.SubBean> selectdSubs=event.getSelectdSubs();
        // One to three picks fill the position ids in order and join names with commas: picks X
        // and Y give X's id, Y's id, "0" and the name "X,Y". Any other count leaves the fields as
        // they were, though the row is re-set to the current name.
        if(selectdSubs.size()==1){
            position_one=String.valueOf(selectdSubs.get(0).getPositiony_id());
            position_two="0";
            position_three="0";
            position_name=selectdSubs.get(0).getName();

        }else if(selectdSubs.size()==2){
            position_one=String.valueOf(selectdSubs.get(0).getPositiony_id());
            position_two=String.valueOf(selectdSubs.get(1).getPositiony_id());
            position_three="0";
            position_name=selectdSubs.get(0).getName()+","+selectdSubs.get(1).getName();

        }else if(selectdSubs.size()==3){
            position_one=String.valueOf(selectdSubs.get(0).getPositiony_id());
            position_two=String.valueOf(selectdSubs.get(1).getPositiony_id());
            position_three=String.valueOf(selectdSubs.get(2).getPositiony_id());
            position_name=selectdSubs.get(0).getName()+","+selectdSubs.get(1).getName()+","+selectdSubs.get(2).getName();

        }
        title_type.setText(position_name);
    }



    @Override
    public void onItemClick(int position) {
        String title=mapArrayList.get(position).get("title");
        // The dialog title set in onClick decides which text and id to update; the row's id
        // becomes the value sent on save.
        if(type.getText().equals("工作性质")){
            property_type.setText(title);
            nature=mapArrayList.get(position).get("id");
        }else if(type.getText().equals("期望薪资")){
            pay_type.setText(title);
            salary_id=mapArrayList.get(position).get("id");
        }else if(type.getText().equals("工作状态")){
            status_type.setText(title);
            work_status=mapArrayList.get(position).get("id");
        }
        // Closes the dialog after any pick.
        if(customNewDialog!=null&&customNewDialog.isShowing())
            customNewDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from calling this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
