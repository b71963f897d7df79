/*
 * Shows a full-screen splash and, after a one-second delay, decides where the app goes next. If
 * the "isFirstStart" preference is not set, it shows an agreement dialog that leads to
 * GuideActivity or closes the app. Otherwise it reads "identity", "token", "companyToken" and
 * "has_bind_company" from SharedPreferences and opens either LoginSelectActivity or MainActivity.
 * The delayed runnable is posted on a field Handler so onDestroy can cancel it.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torbetro.ujob.R;
import com.torbetro.ujob.utils.Constants;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.SPUtils;

public class SplashActivity extends FragmentActivity {

    /**
     * 判断是否第一次启动app
     */
    private boolean isFirstStartApp;
    /**
     * Held in a field so onDestroy can remove the pending delayed runnable from this same handler.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spalsh);

        // A missing key reads as false and counts as a first start; this class never writes
        // "isFirstStart".
        isFirstStartApp = (Boolean) SPUtils.get(this, "isFirstStart", false);
        //判断是否是第一次开启应用
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a first start the routing waits for the dialog buttons, and no activity is
                // opened from here.
                if (!isFirstStartApp){
                    installTip();
                } else {

                    //判断是否是第一次开启应用-终端（个人/企业）
                    String identity = (String) SPUtils.get(SplashActivity.this, "identity", "");
                    // Without a stored identity, neither token is checked.
                    if (TextUtils.isEmpty(identity)){
                        //直接到端选择界面
                        startActivity(new Intent(SplashActivity.this,LoginSelectActivity.class));
                        finish();
                    }else{
                        String token = (String) SPUtils.get(SplashActivity.this, "token", "");
                        String companyToken = (String) SPUtils.get(SplashActivity.this, "companyToken", "");
                        // A "tob" identity needs companyToken and a "toc" identity needs token; if
                        // the needed one is missing, the user goes to LoginSelectActivity. These
                        // early returns skip the fade transition at the end of the runnable.
                        if (identity.equals("tob") && TextUtils.isEmpty(companyToken)){
                            //直接到端选择界面
                            startActivity(new Intent(SplashActivity.this,LoginSelectActivity.class));
                            finish();
                            return;
                        }else{
                            if (identity.equals("toc") && TextUtils.isEmpty(token)){
                                //直接到端选择界面
                                startActivity(new Intent(SplashActivity.this,LoginSelectActivity.class));
                                finish();
                                return;
                            }else{

                                // Read as an int with a default of 0, so a missing key counts as
                                // not 2.
                                int hasBindCompany = (int) SPUtils.get(SplashActivity.this, "has_bind_company", 0);

                                if (identity.equals("tob")){
                                    // companyToken is always non-empty here because of the earlier
                                    // return, so in effect has_bind_company being 2 alone sends a
                                    // "tob" user back to LoginSelectActivity.
                                    if (hasBindCompany == 2 && !TextUtils.isEmpty(companyToken)){
                                        startActivity(new Intent(SplashActivity.this,LoginSelectActivity.class));
                                        finish();
                                    }else{
                                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                                        finish();
                                    }
                                }else{
                                    // This covers "toc" and any other non-empty identity; only a
                                    // non-empty token reaches MainActivity.
                                    if (!TextUtils.isEmpty(token)){
                                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                                        finish();
                                    }else{
                                        startActivity(new Intent(SplashActivity.this,LoginSelectActivity.class));
                                        finish();
                                    }
                                }

                            }
                        }
                    }

                }
                // Runs after the startActivity calls above and also after the install dialog is
                // shown, but not on the two early-return paths.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        },1000);
    }

    /***
     * 安装提示弹出框
     */
    private void installTip(){
        CustomDialogUitl dialogUitl = new CustomDialogUitl(this, R.layout.first_user_tip);
        TextView agreement = (TextView) dialogUitl.findViewById(R.id.agreement);
        TextView privacy = (TextView) dialogUitl.findViewById(R.id.privacy);
        Button ok = (Button) dialogUitl.findViewById(R.id.ok);
        Button cance = (Button) dialogUitl.findViewById(R.id.cance);
        // The dialog cannot be dismissed by back or by an outside touch, so the user must press
        // one of its two buttons.
        dialogUitl.setCancelable(false);
        dialogUitl.setCanceledOnTouchOutside(false);

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, ActionUrlActivity.class);
                intent.putExtra("url", Constants.XY);
                startActivity(intent);

            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, ActionUrlActivity.class);
                intent.putExtra("url", Constants.YS);
                startActivity(intent);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting opens GuideActivity; nothing here records that the first start has
                // been handled.
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                finish();
                dialogUitl.dismiss();
            }
        });

        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without opening another screen.
                finish();
                dialogUitl.dismiss();
            }
        });

        dialogUitl.show();


    }

    @Override
    protected void onDestroy() {
        // 按返回离开时一秒的延时还没到：不再提示或跳转
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
