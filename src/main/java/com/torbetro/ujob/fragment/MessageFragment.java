/*
 * Shows the message entry points for either a company account or a user account and opens the
 * matching screen for each one. setMessageView picks which of the two entry groups is visible from
 * getIdentty(). It runs on each view creation and again on an EventCenter.LoginSucceed event, so a
 * login switches the group without rebuilding the view. Each entry checks its token first and
 * opens LoginActivity when that token is empty.
 */
package com.torbetro.ujob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewFragment;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.ui.CompanyContactListActivity;
import com.torbetro.ujob.ui.CompanySendRecordActivity;
import com.torbetro.ujob.ui.InterviewJobActivity;
import com.torbetro.ujob.ui.InterviewRecordActivity;
import com.torbetro.ujob.ui.LoginActivity;
import com.torbetro.ujob.ui.SendRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Use the {@link MessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageFragment extends BaseNewFragment {


    /**
     * Root view cached across onCreateView calls, so children are looked up only once.
     */
    private View v;
    /**
     * These are the tappable entries: send_record_ly and ace_invitation_ly belong to the user
     * group, and the company_ ones to the company group.
     */
    private LinearLayout send_record_ly, ace_invitation_ly, company_send_record_ly, company_ace_invitation_ly;
    /**
     * Containers whose visibility setMessageView toggles; the two groups are never shown together.
     */
    private LinearLayout company_message_ly, user_message_ly,company_communication_ly;

    public MessageFragment() {
    }

    public static MessageFragment newInstance(String agrs1) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", agrs1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so a login event updates the visible group even
        // while this fragment's view is not on screen.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_message, container, false);
            user_message_ly = v.findViewById(R.id.user_message_ly);
            company_message_ly = v.findViewById(R.id.company_message_ly);
            send_record_ly = v.findViewById(R.id.send_record_ly);
            ace_invitation_ly = v.findViewById(R.id.ace_invitation_ly);
            company_send_record_ly = v.findViewById(R.id.company_send_record_ly);
            company_ace_invitation_ly = v.findViewById(R.id.company_ace_invitation_ly);
            company_communication_ly = v.findViewById(R.id.company_communication_ly);
        }
        // This runs on every view creation because the identity may have changed since the cached
        // view was built.
        setMessageView();

        // User entries check getToken(), while the company entries below check getCompanyToken(),
        // so each group depends on its own login.
        send_record_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, SendRecordActivity.class));
                }

            }
        });
        ace_invitation_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, InterviewJobActivity.class));
                }

            }
        });

        company_send_record_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company entries send the user to login when the company token is empty, and
                // otherwise open the company screens.
                if (TextUtils.isEmpty(getCompanyToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, CompanySendRecordActivity.class));
                }

            }
        });
        company_ace_invitation_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getCompanyToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, InterviewRecordActivity.class));
                }

            }
        });

        company_communication_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getCompanyToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, CompanyContactListActivity.class));
                }

            }
        });
        // The cached view may still sit in an earlier container and must be detached before it is
        // returned for reuse.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Override
    protected void requestData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSucceed(EventCenter.LoginSucceed loginSucceed) {
        setMessageView();
    }

    private void setMessageView(){
        // Only the exact identity "tob" shows the company group; any other value, including an
        // empty string, shows the user group.
        if (getIdentty().equals("tob")) {
            company_message_ly.setVisibility(View.VISIBLE);
            user_message_ly.setVisibility(View.GONE);
        }else {
            company_message_ly.setVisibility(View.GONE);
            user_message_ly.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
