/*
 * Base activity that gives its subclasses session handling, stored-profile lookups, a loading
 * dialog and runtime-permission requests. Each onCreate registers one static IM event listener
 * with TUIKit. When the IM side reports a forced offline or an expired user signature, that
 * listener shows a toast, clears the login state through logout and posts EventCenter.ExitSucceed
 * on the default EventBus. The many getters each read one key from SPUtils, with "" or 0 as the
 * default. Permissions are queued with addPermission, and requestPermission then asks only for
 * those not yet granted.
 */
package com.torbetro.ujob.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torbetro.ujob.Imlogin.UserInfo;
import com.torbetro.ujob.MainApp;
import com.torbetro.ujob.R;
import com.torbetro.ujob.utils.DialogFactory;
import com.torbetro.ujob.utils.SPUtils;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseNewActivity extends AppCompatActivity {
    /**
     * Request code that ties requestPermission to the matching branch in
     * onRequestPermissionsResult; results with any other code go to the default branch.
     */
    protected static final int PERMISSION_REQUEST_CODE = 123;

    /**
     * Static, so a single listener object is shared by every subclass instance and holds no
     * activity reference; it acts on MainApp.getInstance() instead.
     */
    private static IMEventListener mIMEventListener = new IMEventListener() {
        //IM断开通知
        @Override
        public void onForceOffline() {
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            // logout runs first, so the token and auto-login flag in UserInfo are already reset
            // when ExitSucceed is posted.
            logout(MainApp.getInstance());
            EventBus.getDefault().post(new EventCenter.ExitSucceed());
        }

        //用户登录的userSig过期（用户设置过期时间）
        @Override
        public void onUserSigExpired() {
            ToastUtil.toastLongMessage("账号已过期，请重新登录");
            logout(MainApp.getInstance());
            EventBus.getDefault().post(new EventCenter.ExitSucceed());
        }
    };

    protected AlertDialog progressDialog;
    /**
     * Permissions queued by addPermission. This class never clears the list and keeps duplicates,
     * so each requestPermission call rechecks the whole list.
     */
    private List<String> mPermissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base layout; a subclass that calls setContentView after super.onCreate replaces
        // it.
        setContentView(R.layout.activity_base_new);
        // Registration happens on every onCreate of any subclass, with the same static listener
        // object each time.
        TUIKit.addIMEventListener(mIMEventListener);
    }
    /**
     * Ends the session by emptying the UserInfo token and turning auto-login off; onStart and both
     * IM callbacks rely on this.
     */
    public static void logout(Context context) {
        Log.i("tencenIm", "logout");
        UserInfo.getInstance().setToken("");
        UserInfo.getInstance().setAutoLogin(false);
    }

    /**
     * Each getter reads one key through SPUtils with a typed default: "" for String getters and 0
     * for int ones. For example, getToken yields "" when no token was stored. The cast assumes the
     * stored value has the same type as the default.
     */
    public String getToken() {
        return (String) SPUtils.get(this, "token", "");
    }
    public String getUserUjobUid() {
        return (String) SPUtils.get(this, "user_ujob_uid", "");
    }
    public String getUserName() {
        return (String) SPUtils.get(this, "user_name", "");
    }
    public String getUserHeaderImg() {
        return (String) SPUtils.get(this, "user_avatar", "");
    }
    public String getUserSdHeaderImg() {
        return (String) SPUtils.get(this, "user_sd_avatar", "");
    }
    public String getUserPhone() {
        return (String) SPUtils.get(this, "user_phone", "");
    }
    public String getUserEmail() {
        return (String) SPUtils.get(this, "email", "");
    }
    public String getUserGendel() {
        return (String) SPUtils.get(this, "gender", "");
    }
    public String getUserPROVINCE() {
        return (String) SPUtils.get(this, "province", "");
    }
    public String getUserCITY() {
        return (String) SPUtils.get(this, "city", "");
    }
    public String getUserBirthhady() {
        return (String) SPUtils.get(this, "birthday", "");
    }
    public String getUserAge() {
        return (String) SPUtils.get(this, "age", "");
    }
    public String getUserEducationo() {
        return (String) SPUtils.get(this, "education", "");
    }
    public String getUserAddressInFo() {
        return (String) SPUtils.get(this, "address_info", "");
    }
    public String getUserAddress() {
        return (String) SPUtils.get(this, "address", "");
    }
    public String getUserWorkYearSecton() {
        return (String) SPUtils.get(this, "work_year_section", "");
    }
    public String getUserPositionalTitle() {
        return (String) SPUtils.get(this, "positional_title", "");
    }
    public String getCompanyToken() {
        return (String) SPUtils.get(this, "companyToken", "");
    }
    public String getCompanyName() {
        return (String) SPUtils.get(this, "company_name", "");
    }
    public String getCompanyUserName() {
        return (String) SPUtils.get(this, "company_user_name", "");
    }
    public String getCompanyUserPosition() {
        return (String) SPUtils.get(this, "company_user_position", "");
    }
    public String getCompanyId() {
        return (String) SPUtils.get(this, "company_id", "");
    }
    public String getCompanyPhone() {
        return (String) SPUtils.get(this, "company_phone", "");
    }
    public String getCompanyAvatary() {
        return (String) SPUtils.get(this, "company_avatar", "");
    }
    public String getCompanyLogo() {
        return (String) SPUtils.get(this, "company_logo", "");
    }
    public String getCompanyLicensePic() {
        return (String) SPUtils.get(this, "company_license_pic", "");
    }
    public String getCompanyUid() {
        return (String) SPUtils.get(this, "company_uid", "");
    }
    public String getIdentty() {
        return (String) SPUtils.get(this, "identity", "");
    }
    public String getCompanyAdress() {
        return (String) SPUtils.get(this, "company_address", "");
    }
    public String getCompanyNet() {
        return (String) SPUtils.get(this, "company_net", "");
    }
    public String getCompanyNature() {
        return (String) SPUtils.get(this, "company_nature", "");
    }
    public String getCompanyScale() {
        return (String) SPUtils.get(this, "company_scale", "");
    }
    public String getCompanyOpton() {
        return (String) SPUtils.get(this, "company_option", "");
    }
    public String getCompanyAddJob() {
        return (String) SPUtils.get(this, "add_job", "");
    }
    public String getCompanyNatureId() {
        return (String) SPUtils.get(this, "company_nature_id", "");
    }
    public String getCompanyScaleId() {
        return (String) SPUtils.get(this, "company_scale_id", "");
    }

    public String getCompanyProvinceId() { return (String) SPUtils.get(this, "company_province_id", ""); }
    public String getCompanyCityId() {
        return (String) SPUtils.get(this, "company_city_id", "");
    }
    public int getCompanyHasBind() {
        // The Integer result is unboxed, so any value stored under these keys must be an Integer;
        // the default 0 covers a missing key.
        return (Integer) SPUtils.get(this, "has_bind_company", 0);
    }
    public int getCompanyStatus() {
        return (Integer) SPUtils.get(this, "company_status", 0);
    }
    public int getCompanyUserBindStatus() {
        return (Integer) SPUtils.get(this, "bind_status", 0);
    }
    public String getSelectTilte() {
        return (String) SPUtils.get(this, "select_title", "");
    }
    public String getLatitude() {
        return (String) SPUtils.get(this, "latitude", "");
    }
    public String getLongtiude() {
        return (String) SPUtils.get(this, "longitude", "");
    }

    public void addPermission(String permission) {
        mPermissionList.add(permission);
    }
    /**
     * Any dialog already showing is dismissed before the field is replaced, so only one loading
     * dialog is on screen at a time. The cancelable flag controls both back-press and
     * outside-touch cancellation.
     */
    public void showProgressDialog(String title, String message, boolean cancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Built through DialogFactory.LoginDialogBuilder with a fixed message string and the
        // R.mipmap.jiazai image.
        progressDialog = new DialogFactory.LoginDialogBuilder(this).message("正在加载").imageViewId(R.mipmap.jiazai).hasAnimation(true).build().create();
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        // Any exception from show is printed and swallowed, so callers get no signal when no
        // dialog appears.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden; exceptions from dismiss are
     * printed and swallowed.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 申请权限
     */
    public void requestPermission() {
        // Runtime permission checks apply from API 23 (Build.VERSION_CODES.M); on older versions
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = findDeniedPermissions(mPermissionList);
            // Only still-denied permissions are requested, so no system dialog appears when the
            // queue is empty or fully granted. Results come back to onRequestPermissionsResult
            // with PERMISSION_REQUEST_CODE.
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(List<String> permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            // Example: with READ_PHONE_STATE granted and READ_CONTACTS not, only READ_CONTACTS is
            // returned; the input order is kept.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time a subclass activity starts, a false auto-login flag triggers logout, which
        // clears the token in UserInfo.
        if (!UserInfo.getInstance().isAutoLogin()) {
            logout(MainApp.getInstance());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the loading dialog from outliving the activity
        // window it belongs to.
        dismissProgressDialog();
        super.onDestroy();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults[i] is the outcome for permissions[i]; only granted entries reach
                // the inner switch on the permission name.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        switch (permissions[i]) {
                            case Manifest.permission.READ_PHONE_STATE:
                                break;
                            case Manifest.permission.READ_CONTACTS:
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;

        }
    }
}
