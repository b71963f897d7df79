/*
 * Shows the settings screen: the signed-in phone number, the app version, the size of the cache
 * directory, a privacy link, and rows for clearing the cache, checking the version and signing
 * out. onCreate binds the views and routes clicks on the cache, version and exit rows to onClick.
 * Clearing the cache works in three steps: clearCacheMemory empties Glide's caches, the cache
 * directory's files are deleted, and the size is measured again. Signing out asks for confirmation
 * first. It then deletes both the user and the company SharedPreferences keys, posts ExitSucceed
 * on the default EventBus and closes the screen.
 */
package com.torbetro.ujob.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.Constants;
import com.torbetro.ujob.utils.FilesUtil;
import com.torbetro.ujob.utils.SDCardUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SetActivity extends BaseNewActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private LinearLayout change_password;
    private RelativeLayout chace_ly,version_ly;
    private TextView chace_num,version_num,phone_num;
    private Button exit;
    /**
     * Human-readable size string from FilesUtil for the cache directory; it is set in onCreate and
     * set again only after a clear in onClick.
     */
    private String fileSize;
    private TextView privacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        change_password = (LinearLayout) findViewById(R.id.change_password);
        change_password.setOnClickListener(this);
        chace_ly = (RelativeLayout) findViewById(R.id.chace_ly);
        chace_ly.setOnClickListener(this);
        version_ly = (RelativeLayout) findViewById(R.id.version_ly);
        version_ly.setOnClickListener(this);

        chace_num = (TextView) findViewById(R.id.chace_num);
        version_num = (TextView) findViewById(R.id.version_num);
        phone_num = (TextView) findViewById(R.id.phone_num);
        exit = (Button) findViewById(R.id.exit);
        exit.setOnClickListener(this);
        privacy = (TextView) findViewById(R.id.privacy);

        // Only the exact string "tob" selects the company phone; any other identity value shows
        // the user phone. Both branches hide the change-password row, so the phone source is the
        // only difference.
        if (getIdentty().equals("tob")){
            phone_num.setText(getCompanyPhone());
            change_password.setVisibility(View.GONE);
        }else{
            phone_num.setText(getUserPhone());
            change_password.setVisibility(View.GONE);
        }

        version_num.setText("V"+AppUtils.getVersionName(this));
        // The size is measured once on creation and is not refreshed on resume, so files cached
        // while the screen stays open are not reflected until the next clear.
        fileSize = FilesUtil.getAutoFileOrFilesSize(SDCardUtils.getCacheFile(this).getPath());
        chace_num.setText(fileSize);

        //隐私协议
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, ActionUrlActivity.class);
                intent.putExtra("url", Constants.YS);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen, but the item is still passed to super so the
        // base class can handle it too.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /***
     * 清除内存中的缓存  需在UI线程执行
     */
    public boolean clearCacheMemory() {
        try {
            // Glide requires clearMemory on the main thread and clearDiskCache off it, so the
            // memory clear runs inline and the disk clear gets its own thread.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(this).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(SetActivity.this).clearDiskCache();
                    }
                }).start();
                // True means the disk clear was started, not that it has finished.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_password:
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
            case R.id.chace_ly:
                // The returned flag is not checked; the directory delete and the re-measure run
                // whether or not Glide was cleared. The background disk clear may still be running
                // when the size is measured.
                clearCacheMemory();
                SDCardUtils.deleteAllFiles(SDCardUtils.getCacheFile(this));
                fileSize = FilesUtil.getAutoFileOrFilesSize(SDCardUtils.getCacheFile(this).getPath());
                chace_num.setText(fileSize);
                break;
            case R.id.version_ly:
                AppUtils.checkVersion(this);
                break;
            case R.id.exit:

                // Nothing is removed until the positive button is pressed; the negative button
                // only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.custom_dialog);
                builder.setMessage(getResources().getString(R.string.exit_makesure));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Both key sets are removed whatever the current identity is. Once
                        // "identity", "token" and "companyToken" are gone, SplashActivity sends
                        // the next launch to LoginSelectActivity.
                        removeUserInfo();
                        removeComPanyInfo();
                        // ExitSucceed is posted on the default EventBus so other subscribers can
                        // react to the sign-out before this screen finishes.
                        EventBus.getDefault().post(new EventCenter.ExitSucceed());
                        finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            default:
                break;

        }
    }

    /***
     * 清除用户信息
     */
    private void removeUserInfo(){
        /**
         * 把信息都清除
         */
        SPUtils.remove(SetActivity.this, "token");
        // Any preference key not listed in this method survives sign-out. "token" (removed just
        // above) and "identity" are the two keys SplashActivity reads to choose the user route.
        SPUtils.remove(SetActivity.this, "user_ujob_uid");
        SPUtils.remove(SetActivity.this, "user_avatar");
        SPUtils.remove(SetActivity.this, "user_name");
        SPUtils.remove(SetActivity.this, "user_phone");
        SPUtils.remove(SetActivity.this, "email");
        SPUtils.remove(SetActivity.this, "gender");
        SPUtils.remove(SetActivity.this, "age");
        SPUtils.remove(SetActivity.this, "work_year_section");
        SPUtils.remove(SetActivity.this, "education");
        SPUtils.remove(SetActivity.this, "address");
        SPUtils.remove(SetActivity.this, "birthday");
        SPUtils.remove(SetActivity.this, "positional_title");
        SPUtils.remove(SetActivity.this, "province");
        SPUtils.remove(SetActivity.this, "city");
        SPUtils.remove(SetActivity.this, "address_info");
        SPUtils.remove(SetActivity.this, "identity");
    }
    /***
     * 清除企业信息
     */
    private void removeComPanyInfo(){
        // SplashActivity checks companyToken and has_bind_company for "tob" users, so removing
        // them here forces the login selection on the next start.
        SPUtils.remove(SetActivity.this, "companyToken");
        SPUtils.remove(SetActivity.this, "company_province_id");
        SPUtils.remove(SetActivity.this, "company_scale_id");
        SPUtils.remove(SetActivity.this, "company_scale");
        SPUtils.remove(SetActivity.this, "company_nature_id");
        SPUtils.remove(SetActivity.this, "company_nature");
        SPUtils.remove(SetActivity.this, "company_address");
        SPUtils.remove(SetActivity.this, "company_logo");
        SPUtils.remove(SetActivity.this, "company_uid");
        SPUtils.remove(SetActivity.this, "company_city_id");
        SPUtils.remove(SetActivity.this, "company_avatar");
        SPUtils.remove(SetActivity.this, "company_phone");
        SPUtils.remove(SetActivity.this, "company_name");
        SPUtils.remove(SetActivity.this, "company_phone");
        SPUtils.remove(SetActivity.this, "add_job");
        SPUtils.remove(SetActivity.this, "company_option");
        SPUtils.remove(SetActivity.this, "company_net");
        SPUtils.remove(SetActivity.this, "company_id");
        SPUtils.remove(SetActivity.this, "company_user_name");
        SPUtils.remove(SetActivity.this, "has_bind_company");
        SPUtils.remove(SetActivity.this, "company_user_position");
        SPUtils.remove(SetActivity.this, "company_status");
        SPUtils.remove(SetActivity.this, "company_license_pic");
        SPUtils.remove(SetActivity.this, "bind_status");
    }
}
