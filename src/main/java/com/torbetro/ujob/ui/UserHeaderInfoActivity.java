/*
 * Lets a job seeker change their avatar and name. onCreate fills the screen from the stored avatar
 * and name, tapping the header row opens the gallery picker, onActivityResult swaps in the chosen
 * image, and the save button sends avatar and name to the server. The avatar field is the shared
 * state: it starts as the stored value and changes only after a successful pick, so saving without
 * picking sends the old value again. The local preferences are written only after the server
 * answers with code 200, and then the screen closes.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.GlideUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 求职者的头像和姓名
 */
public class UserHeaderInfoActivity extends BaseNewActivity {
    /**
     * Request code that onActivityResult checks to tell the gallery result apart from any other
     * result.
     */
    private static final int PICK_HEADER = 1;
    private Toolbar toolbar;
    private RelativeLayout header_ly;
    private ImageView header_iv;
    private EditText name_et;
    private Button save;
    /**
     * Value that is sent and stored as the avatar; after a pick it is the picker's content URI as
     * a string.
     */
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_header_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        header_ly = (RelativeLayout) findViewById(R.id.header_ly);
        header_iv = (ImageView) findViewById(R.id.header_iv);
        name_et = (EditText) findViewById(R.id.name_et);
        save = (Button) findViewById(R.id.save);

        // Read once at creation, so the screen shows what was stored before it opened.
        avatar = getUserHeaderImg();
        GlideUtils.loadCircleHeader(this, avatar, header_iv);
        name_et.setText(getUserName());

        header_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从相册选择头像
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_HEADER);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the check, so a name of only spaces is rejected with
                // a toast and no request is sent.
                if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                update_member_info();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a URI, leaves the current avatar and image
        // unchanged.
        if (requestCode == PICK_HEADER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            avatar = data.getData().toString();
            GlideUtils.loadCircleHeader(this, avatar, header_iv);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void update_member_info() {
        // Every path through the callbacks below dismisses this dialog first, including a body
        // that fails to parse.
        showProgressDialog("加载中", "", true);
        // Captured before the request, so the callback stores exactly the name that was sent, even
        // if the field is edited while the request is pending.
        final String name = name_et.getText().toString().trim();
        Api.getDefault().update_member_info(getToken(), avatar, name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                // HttpResultCode judges the HTTP response; the server's own code field inside the
                // body is checked after that.
                if (new HttpResultCode(UserHeaderInfoActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        // A body that is not a JSON object is ignored without a message, and the
                        // screen stays open.
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        // Null fields are turned into empty strings before code and msg are read.
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        if (jsonObject.has("code")) {
                            // Only code 200 saves the values locally under user_avatar and
                            // user_name and closes the screen. Any other code shows msg if it is
                            // present, and a body without a code field does nothing.
                            if (jsonObject.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                SPUtils.put(UserHeaderInfoActivity.this, "user_avatar", avatar);
                                SPUtils.put(UserHeaderInfoActivity.this, "user_name", name);
                                finish();
                            } else if (jsonObject.has("msg")) {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
                // A network failure is only logged; the screen stays open, so the user can tap
                // save again.
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
