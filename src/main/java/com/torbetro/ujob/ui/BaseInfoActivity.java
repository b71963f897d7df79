/*
 * Runs a form where a member edits basic profile data (name, gender, birthday, city, title, email,
 * education and work-start year) and saves it to the server. On creation the fields are filled
 * from the stored user values, and each stored title is mapped back to its numeric id through a
 * bundled JSON asset. Gender, title, education and work year share one bottom list dialog, and the
 * header text tells onItemClick which field to set. The city arrives as an EventBus event and the
 * birthday comes from a date picker. On submit the form is checked, the ids are posted, and on
 * code 200 an event is broadcast, the values are saved locally and the screen closes (going on to
 * JobExpectActivity after registration).
 */
package com.torbetro.ujob.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.DialogAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.torbetro.ujob.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BaseInfoActivity extends BaseNewActivity implements View.OnClickListener,OnItemClickListener {
    private Toolbar toolbar;
    private EditText name_et,email_et;
    private Button next;
    private LinearLayout gender_ly, birthday_ly, address_ly,title_ly,education_ly,job_year_ly;
    private TextView gender_tv, birthday_tv, address_tv,phone_tv,title_tv,education_tv,year_tv;
    private String from,cityName;
    /**
     * Hidden values that are sent to the server: ids taken from the JSON assets (defaulting to
     * "0"), the "province-city" text and the birthday as a timestamp string. The TextViews show
     * the matching titles, and the submit checks look only at those titles.
     */
    private String provinceId="0",cityId="0",address_info="",birthday="",genderid="0",positional_title="",education="0",work_year_section="0";
    /**
     * One list dialog reused for every option list. The text of its header view `type` doubles as
     * the state that tells onItemClick which field a tapped row belongs to.
     */
    private CustomDialogUitl customNewDialog;
    private TextView type;
    private DialogAdapter adapter;
    private OnItemClickListener listener;
    /**
     * Rows of {"id","title"} that back the dialog's adapter by reference. josnData clears and
     * refills this list each time a selector row is tapped.
     */
    private ArrayList<HashMap<String,String>> mapArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        // Registered before any city event can arrive so SelectProvinceCity receives it; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Handed to DialogAdapter in initListDialog, so a tap on a dialog row reaches this
        // activity's onItemClick.
        this.listener = this;
        mapArrayList = new ArrayList<HashMap<String,String>>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        from = getIntent().getStringExtra("from");
        next = (Button) findViewById(R.id.next);
        name_et = (EditText) findViewById(R.id.name_et);
        // The name cursor stays hidden until the first touch. onTouch returns false so the
        // EditText still handles the touch itself (focus, keyboard).
        name_et.setCursorVisible(false);
        name_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        name_et.setCursorVisible(true);
                        break;
                }
                return false;
            }
        });

        gender_ly = (LinearLayout) findViewById(R.id.gender_ly);
        gender_tv = (TextView) findViewById(R.id.gender_tv);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_member_info();
            }
        });
        // Order matters: initView binds the views that setUserBaseInfos writes into, and
        // initListDialog builds the adapter that josnData later notifies.
        initView();
        setUserBaseInfos();
        initListDialog();
    }
    private void initView() {
        gender_ly = (LinearLayout) findViewById(R.id.gender_ly);
        gender_ly.setOnClickListener(this);
        birthday_ly = (LinearLayout) findViewById(R.id.birthday_ly);
        birthday_ly.setOnClickListener(this);
        address_ly = (LinearLayout) findViewById(R.id.address_ly);
        address_ly.setOnClickListener(this);
        title_ly = (LinearLayout) findViewById(R.id.title_ly);
        title_ly.setOnClickListener(this);
        education_ly = (LinearLayout) findViewById(R.id.education_ly);
        education_ly.setOnClickListener(this);
        job_year_ly = (LinearLayout) findViewById(R.id.job_year_ly);
        job_year_ly.setOnClickListener(this);

        gender_tv = (TextView) findViewById(R.id.gender_tv);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        email_et = (EditText) findViewById(R.id.email_et);
        education_tv = (TextView) findViewById(R.id.education_tv);
        year_tv = (TextView) findViewById(R.id.year_tv);
    }
    /**
     * Copies stored profile values into the form, showing each non-empty one in black. For title,
     * education and work year the stored value is a display title, so the hidden id is found by
     * looking that title up in the matching asset. Province and city ids are copied even when
     * empty.
     */
    private void setUserBaseInfos(){
        provinceId = getUserPROVINCE();
        cityId = getUserCITY();
        if(!TextUtils.isEmpty(getUserName())) {
            name_et.setText(getUserName());
            name_et.setTextColor(getResources().getColor(R.color.font_black));
        }
        if(!TextUtils.isEmpty(getUserPhone())) {
            phone_tv.setText(getUserPhone());
            phone_tv.setTextColor(getResources().getColor(R.color.font_black));
        }
        if(!TextUtils.isEmpty(getUserEmail())) {
            email_et.setText(getUserEmail());
            email_et.setTextColor(getResources().getColor(R.color.font_black));
        }
        if(!TextUtils.isEmpty(getUserGendel())) {
            gender_tv.setText(getUserGendel());
            gender_tv.setTextColor(getResources().getColor(R.color.font_black));
            // Any non-empty stored gender other than "男" counts as "2"; for example "男" gives
            // genderid "1" and "女" gives "2".
            if(getUserGendel().equals("男")){
                genderid = "1";
            }else {
                genderid = "2";
            }
        }
        if(!TextUtils.isEmpty(getUserWorkYearSecton())) {
            year_tv.setText(getUserWorkYearSecton());
            year_tv.setTextColor(getResources().getColor(R.color.font_black));
            String workYear = new GetJsonDataUtil().getJson(BaseInfoActivity.this, "work_year_section.json");
            // getJosnId returns null when no record's title matches, and that null then becomes
            // the value sent for this field.
            work_year_section = getJosnId(workYear,getUserWorkYearSecton());
        }
        if(!TextUtils.isEmpty(getUserEducationo())) {
            education_tv.setText(getUserEducationo());
            education_tv.setTextColor(getResources().getColor(R.color.font_black));
            String xueli = new GetJsonDataUtil().getJson(BaseInfoActivity.this, "education.json");
            education = getJosnId(xueli,getUserEducationo());
        }
        if(!TextUtils.isEmpty(getUserAddressInFo())) {
            address_tv.setText(getUserAddressInFo());
            address_tv.setTextColor(getResources().getColor(R.color.font_black));
            address_info = getUserAddressInFo();
        }
        // The stored birthday is a timestamp string, and "0" is treated as no birthday. The value
        // must be numeric, because Long.parseLong throws otherwise.
        if(!TextUtils.isEmpty(getUserBirthhady()) && !getUserBirthhady().equals("0")) {
            birthday_tv.setText(DateUitl.timestampToDateStr(Long.parseLong(getUserBirthhady())));
            birthday_tv.setTextColor(getResources().getColor(R.color.font_black));
            birthday = getUserBirthhady();
        }
        if(!TextUtils.isEmpty(getUserPositionalTitle())) {
            title_tv.setText(getUserPositionalTitle());
            title_tv.setTextColor(getResources().getColor(R.color.font_black));
            String title = new GetJsonDataUtil().getJson(BaseInfoActivity.this, "title.json");
            positional_title = getJosnId(title,getUserPositionalTitle());
        }

    }
    /**
     * Builds the bottom-anchored list dialog once; josnData reuses it and only swaps the data in
     * mapArrayList.
     */
    private void initListDialog(){
        customNewDialog = new CustomDialogUitl(this, R.layout.dialog_list, R.style.DialogBlack,
                Gravity.BOTTOM, 1);
        type = (TextView) customNewDialog.findViewById(R.id.type);
        MyRecyclerView recyclerView = (MyRecyclerView) customNewDialog
                .findViewById(R.id.recyclerView);
        adapter = new DialogAdapter(this,mapArrayList,listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    /**
     * 菜单、返回键响应
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow closes the screen; the item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Delivered on the main thread so the TextView can be updated directly. address_info becomes
     * "province-city", so province "A" and city "B" give "A-B". cityName is set only here, so it
     * stays null in the save event unless a city was picked on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectProvinceCity(EventCenter.SelectProvinceCity event) {
        String provineName =  event.getProvineName();
        provinceId =  event.getProvineId();
         cityName =  event.getCityName();
        cityId =  event.getCityId();
        this.address_info = provineName+"-"+cityName;
        address_tv.setText(provineName+"-"+cityName);
        address_tv.setTextColor(getResources().getColor(R.color.font_black));

    }


    /**
     * For the four list rows, the matching asset is loaded into the dialog and then the header
     * text is set. These header strings must equal the ones onItemClick compares against, or a
     * selection would change nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_ly:
                String gender = new GetJsonDataUtil().getJson(this,"gender.json");
                josnData(gender);
                type.setText("性别");
                break;
            case R.id.address_ly:
                startActivity(new Intent(this,CitySelectActivity.class));
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
                break;
            case R.id.birthday_ly:
                initTimePicker(birthday_ly);
                break;
            case R.id.education_ly:
                String education = new GetJsonDataUtil().getJson(this,"education.json");
                josnData(education);
                type.setText("最高学历");
                break;
            case R.id.job_year_ly:
                String work_year_section = new GetJsonDataUtil().getJson(this,"work_year_section.json");
                josnData(work_year_section);
                type.setText("参加工作年份");
                break;
            case R.id.title_ly:
                String title = new GetJsonDataUtil().getJson(this,"title.json");
                josnData(title);
                type.setText("职称");
                break;
            default:
                break;
        }
    }
    /**
     * Builds a new picker on each tap with only year, month and day columns (setType's first three
     * flags). A confirmed date is shown through DateUitl.getTime and kept in `birthday` as a
     * timestamp string for the request.
     */
    private void initTimePicker(View v) {//Dialog 模式下，在底部弹出
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                birthday_tv.setText(DateUitl.getTime(date));
                birthday_tv.setTextColor(getResources().getColor(R.color.font_black));
                birthday = String.valueOf(DateUitl.dateToTimestamp(date));
                Log.v("BaseInfo", "eeee"+birthday);

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setSubmitColor(getResources().getColor(R.color.base_color_normal))
                .setCancelColor(getResources().getColor(R.color.base_color_normal))
                .build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Makes the picker container full width and pinned to the bottom of the dialog window.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        // The birthday row is passed as the view that onTimeSelect receives.
        pvTime.show(v);
    }

    /**
     * Checks the displayed texts in form order; the first empty one shows a toast and stops the
     * submit. The request then sends the hidden ids rather than the shown titles, plus the stored
     * phone and token.
     */
    private void update_member_info() {
        if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(gender_tv.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birthday_tv.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请选择出生年月");
            return;
        }
        if (TextUtils.isEmpty(address_tv.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请选择现居城市");
            return;
        }
        if (TextUtils.isEmpty(title_tv.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请选择职称");
            return;
        }
        if (TextUtils.isEmpty(email_et.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请填写email");
            return;
        }
        if (TextUtils.isEmpty(education_tv.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请选择最高学历");
            return;
        }
        if (TextUtils.isEmpty(year_tv.getText().toString().trim())) {
            ToastUtil.showShort(BaseInfoActivity.this, "请选择工作年份");
            return;
        }
        showProgressDialog("加载中", "",false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("name",name_et.getText().toString());
        params.put("gender",genderid);
        params.put("birthday",birthday);
        params.put("province",provinceId);
        params.put("city",cityId);
        params.put("address_info",address_info);
        params.put("phone",getUserPhone());
        params.put("positional_title",positional_title);
        params.put("email",email_et.getText().toString());
        params.put("education",education);
        params.put("work_year_section",work_year_section);
        params.put("token",getToken());
        Api.getDefault().update_member_info(params).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the result is checked, so the progress dialog closes on every
                // response path.
                dismissProgressDialog();
                HttpResultCode resultCode = new HttpResultCode(BaseInfoActivity.this,response);
                // A response that HttpResultCode does not report as successful ends handling here,
                // with no local save.
                if(!resultCode.isSuccess()){
                    return;
                }
               try{
                   // OkHttp's ResponseBody.string() consumes the body, so it is read once into
                   // `body` and parsed from there.
                   String body = response.body().string();
                   if(!AppUtils.isJsonObject(body)){
                       return;
                   }
                   JSONObject jb = AppUtils.filterNull(new JSONObject(body));
                   // Only a numeric code of 200 counts as saved. Any other code shows the server's
                   // msg when present, and a reply without "code" does nothing.
                   if(jb.has("code")) {
                       int code = jb.getInt("code");
                       if (code == 200) {
                           Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                           // The age sent in this event is derived from the displayed birthday
                           // text, not from the `birthday` timestamp field.
                           EventBus.getDefault().post(new EventCenter.setUserBaseInfo(name_et.getText().toString(), DateUitl.getAgeFromBirthTime(birthday_tv.getText().toString())+"", gender_tv.getText().toString(), cityName, education_tv.getText().toString(), year_tv.getText().toString(), email_et.getText().toString()));
                           saveBaseInfo();
                           // A "from" extra of "register" continues the sign-up flow to
                           // JobExpectActivity. Any other value, or none, just closes this screen.
                           if(!TextUtils.isEmpty(from)){
                               if(from.equals("register")){
                                   startActivity(new Intent(BaseInfoActivity.this,JobExpectActivity.class));
                               }
                           }
                           finish();
                       } else {
                           if(jb.has("msg")) {
                               Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
                           }
                       }
                   }
               }catch (Exception e){
                    e.printStackTrace();
               }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure is only logged and the progress dialog dismissed; the user sees
                // no message.
                KLog.e(t.getLocalizedMessage());
                dismissProgressDialog();
            }
        });
    }
    /**
     * Stores the saved values so the next setUserBaseInfos can restore them. Gender is stored as a
     * label: "1" becomes "男" and any other id becomes "女". Title, education and work year go from
     * id back to title through AppUtils.getJosnStr, and setUserBaseInfos looks them up by title
     * again.
     */
    private void saveBaseInfo(){
        SPUtils.put(this,"user_name",name_et.getText().toString());
        if(genderid.equals("1")) {
            SPUtils.put(this,"gender","男");
        }else {
            SPUtils.put(this,"gender","女");
        }
        SPUtils.put(this,"birthday",birthday);
        SPUtils.put(this,"address_info",address_info);
        SPUtils.put(this,"province",provinceId);
        SPUtils.put(this,"city",cityId);
        String title = new GetJsonDataUtil().getJson(BaseInfoActivity.this, "title.json");
        SPUtils.put(this,"positional_title",AppUtils.getJosnStr(title,positional_title));
        SPUtils.put(this,"email",email_et.getText().toString());
        String workYear = new GetJsonDataUtil().getJson(BaseInfoActivity.this, "work_year_section.json");
        String xueli = new GetJsonDataUtil().getJson(BaseInfoActivity.this, "education.json");
        SPUtils.put(this,"education",AppUtils.getJosnStr(xueli,education));
        SPUtils.put(this,"work_year_section",AppUtils.getJosnStr(workYear,work_year_section));
    }
    /**
     * Scans the asset's RECORDS.RECORD array for entries whose "title" equals the given text and
     * returns that entry's "id". The loop does not stop at the first hit, so with
     * [{id:"3",title:"X"},{id:"5",title:"X"}] and "X" it returns "5". It returns null when nothing
     * matches or the JSON fails to parse.
     */
    private String getJosnId(String result,String title){
        String id = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String records = jsonObject.getString("RECORDS");
            JSONObject record = new JSONObject(records);
            String RECORD = record.getString("RECORD");
            JSONArray array = new JSONArray(RECORD);
            for (int i = 0; i <array.length();i++){
                if(title.equals(array.getJSONObject(i).getString("title"))){
                    id = array.getJSONObject(i).getString("id");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }
    /**
     * Refills the shared list from an asset's RECORDS.RECORD array. Clearing first keeps rows from
     * the previously opened list out of this one. If parsing fails partway, only the rows read so
     * far are shown.
     */
    private void josnData(String json){
        mapArrayList.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String records = jsonObject.getString("RECORDS");
            JSONObject record = new JSONObject(records);
            String RECORD = record.getString("RECORD");
            JSONArray array = new JSONArray(RECORD);
        for (int i = 0; i <array.length();i++){
            String id = array.getJSONObject(i).getString("id");
            String title = array.getJSONObject(i).getString("title");
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("id",id);
            map.put("title",title);
            mapArrayList.add(map);
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter holds mapArrayList itself, so notifying is enough to show the new rows.
        adapter.notifyDataSetChanged();
        // Shown only if not already open, so tapping another row while the dialog is up just swaps
        // its contents.
        if(customNewDialog!= null && !customNewDialog.isShowing()) {
            customNewDialog.show();
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further city events reach this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The position indexes mapArrayList as filled by the last josnData call. The dialog header
     * text decides which id field and TextView receive the row. A header that matches none of the
     * four labels changes nothing, though the dialog is still dismissed.
     */
    @Override
    public void onItemClick(int position) {
        HashMap<String,String> mapString = mapArrayList.get(position);
        String id = mapString.get("id");
        String title = mapString.get("title");
        if(type.getText().toString().equals("性别")) {
            genderid = id;
            gender_tv.setText(title);
            gender_tv.setTextColor(getResources().getColor(R.color.font_black));
        }else if(type.getText().toString().equals("职称")){
            positional_title = id;
            title_tv.setText(title);
            title_tv.setTextColor(getResources().getColor(R.color.font_black));
        }else if(type.getText().toString().equals("最高学历")){
            education = id;
            education_tv.setText(title);
            education_tv.setTextColor(getResources().getColor(R.color.font_black));
        }else if(type.getText().toString().equals("参加工作年份")){
            work_year_section = id;
            year_tv.setText(title);
            year_tv.setTextColor(getResources().getColor(R.color.font_black));
        }
        if(customNewDialog!= null && customNewDialog.isShowing()) {
            customNewDialog.dismiss();
        }
    }


}
