/*
 * Base fragment that calls requestData at most once per instance, and only after its view exists
 * and it is marked visible to the user. It also gives subclasses stored-profile getters and a
 * loading dialog. setUserVisibleHint and onViewCreated both check the two flags, so whichever of
 * them happens second starts the load. onVisible and onInvisible are empty hooks called on each
 * hint change.
 */
package com.torbetro.ujob.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torbetro.ujob.R;
import com.torbetro.ujob.utils.DialogFactory;
import com.torbetro.ujob.utils.SPUtils;

public abstract class BaseNewFragment extends Fragment {
    /**
     * Set by either onAttach overload and never cleared here, so getters that pass it to SPUtils
     * need the fragment to have attached first.
     */
    protected Context mContext = null;
    protected AlertDialog progressDialog;
    /**
     * View是否创建
     */
    protected boolean isViewCreated;
    /**
     * 数据是否请求过
     */
    protected boolean isRequstData;
    private String title;

    //配合setUserVisibleHint分发数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Trace for a pager page: the hint arrives false before the view exists, and onViewCreated
        // then sees a false hint and waits. When the page is shown, the hint turns true while
        // isViewCreated is set, so requestData runs here.
        if (getUserVisibleHint()) {
            onVisible();
            // isRequstData is never reset in this class, so later changes of the hint to visible
            // only call onVisible.
            if (isViewCreated && !isRequstData) {
                isRequstData = true;
                requestData();
            }
        } else {
            onInvisible();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //View创建完毕，当前可见时请求数据
        isViewCreated = true;
        // Covers a fragment that is already visible when its view is created, such as a plain
        // fragment whose hint keeps its default of true, so the load starts as soon as the view is
        // ready.
        if (getUserVisibleHint()) {
            isRequstData = true;
            requestData();
        }
    }

    /**
     * Subclasses load their data here; it is invoked from one of the two callbacks above, at most
     * once per instance.
     */
    protected abstract void requestData();

    protected void onVisible() {

    }

    protected void onInvisible() {

    }


    /**
     * The same SPUtils-backed lookups as in the base activity, with "" or 0 as defaults; getUserId
     * reads the "user_ujob_uid" key.
     */
    public String getToken() {
        return (String) SPUtils.get(mContext, "token", "");
    }
    public String getUserId() {
        return (String) SPUtils.get(mContext, "user_ujob_uid", "");
    }
    public String getUserName() {
        return (String) SPUtils.get(mContext, "user_name", "");
    }
    public String getUserHeaderImg() {
        return (String) SPUtils.get(mContext, "user_avatar", "");
    }
    public String getUserSdHeaderImg() {
        return (String) SPUtils.get(mContext, "user_sd_avatar", "");
    }
    public String getUserPhone() {
        return (String) SPUtils.get(mContext, "user_phone", "");
    }
    public String getIdentty() {
        return (String) SPUtils.get(mContext, "identity", "");
    }
    public String getCompanyToken() {
        return (String) SPUtils.get(mContext, "companyToken", "");
    }
    public String getCompanyAdress() {
        return (String) SPUtils.get(mContext, "company_address", "");
    }
    public String getCompanyAvatary() {
        return (String) SPUtils.get(mContext, "company_avatar", "");
    }
    public String getCompanyUserName() {
        return (String) SPUtils.get(mContext, "company_user_name", "");
    }
    public String getCompanyNet() {
        return (String) SPUtils.get(mContext, "company_net", "");
    }
    public String getCompanyNature() {
        return (String) SPUtils.get(mContext, "company_nature", "");
    }
    public String getCompanyScale() {
        return (String) SPUtils.get(mContext, "company_scale", "");
    }
    public String getCompanyOpton() {
        return (String) SPUtils.get(mContext, "company_option", "");
    }
    public String getCompanyAddJob() {
        return (String) SPUtils.get(mContext, "add_job", "");
    }
    public String getCompanyName() {
        return (String) SPUtils.get(mContext, "company_name", "");
    }
    public String getCompanyLogo() {
        return (String) SPUtils.get(mContext, "company_logo", "");
    }
    public String getSelectTilte() {
        return (String) SPUtils.get(mContext, "select_title", "");
    }
    public String getLatitude() {
        return (String) SPUtils.get(mContext, "latitude", "");
    }
    public String getLongtiude() {
        return (String) SPUtils.get(mContext, "longitude", "");
    }
    public int getCompanyStatus() {
        return (Integer) SPUtils.get(mContext, "company_status", 0);
    }
    public int getCompanyUserBindStatus() {
        return (Integer) SPUtils.get(mContext, "bind_status", 0);
    }

    public void showProgressDialog(String title, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The dialog is built on getActivity, so this must be called while the fragment is
        // attached. Unlike the activity version, a back-press can cancel the dialog but a touch
        // outside it cannot.
        progressDialog = new DialogFactory.LoginDialogBuilder(getActivity()).message("正在加载").imageViewId(R.mipmap.jiazai).hasAnimation(true).build().create();

        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; exceptions from dismiss are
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
     * Subclass overrides of onResume and onPause must still call super, as the Fragment lifecycle
     * requires.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
