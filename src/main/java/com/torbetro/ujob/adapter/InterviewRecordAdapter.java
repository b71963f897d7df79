/*
 * Binds interview-record rows in a plain RecyclerView adapter whose backing list and display mode
 * are fixed at construction. Each row shows the name and title together, plus salary, city,
 * work-year and education labels looked up by code from JSON text, and the interview time. A mode
 * string decides which action buttons appear: "1" shows the invitation and type actions, "3" shows
 * only the feedback action, and "4" hides all three. Row taps and type taps go back to the two
 * callbacks. The invitation and feedback buttons start InvitationActivity or
 * InterviewProposeActivity directly, with extras copied from the bean.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;
import com.torbetro.ujob.model.InterviewRecordBean;
import com.torbetro.ujob.ui.InterviewProposeActivity;
import com.torbetro.ujob.ui.InvitationActivity;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;

import java.util.ArrayList;

public class InterviewRecordAdapter extends RecyclerView.Adapter<InterviewRecordAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list object is kept as passed. getItemCount and every bind and click read it
     * directly, so edits to the list affect the displayed rows.
     */
    private ArrayList<InterviewRecordBean.DataBean> dataBeans;
    private OnItemClickListener listener;
    private SelectItemTypeClickListener typeClickListener;
    /**
     * The display mode for all rows. It must be non-null because onBindViewHolder calls equals on
     * it.
     */
    private String interview_type;

    public InterviewRecordAdapter(Context context, ArrayList<InterviewRecordBean.DataBean> dataBeans, OnItemClickListener listener, SelectItemTypeClickListener typeClickListener,String interview_type) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.listener = listener;
        this.typeClickListener = typeClickListener;
        this.interview_type = interview_type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. The parent is
        // passed so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.interview_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InterviewRecordBean.DataBean dataBean = dataBeans.get(position);
        // For example, the name "Li" and the title "Engineer" produce "Li--Engineer".
        holder.title_info.setText(dataBean.getName() + "--" + dataBean.getTitle());

        if (!TextUtils.isEmpty(dataBean.getCompany_name())) {
            holder.company_name.setVisibility(View.GONE);

            holder.company_name.setText(dataBean.getCompany_name());
        } else {
            holder.company_name.setVisibility(View.GONE);
        }

        // The salary label comes from a lookup of salary_id in the salary.json text. Unlike the
        // other labels, it is set even when the lookup returns empty.
        String salary = AppUtils.getJosnStr(new GetJsonDataUtil().getJson(context, "salary.json"), dataBean.getSalary_id());
        holder.pay_info.setText(salary);

        // City, work-year and education each use the same pattern: an empty lookup hides the view,
        // and any other result shows it with the label.
        String cityJosnStr = AppUtils.getCityJosnStr(new GetJsonDataUtil().getJson(context, "hnyx_cities.json"), dataBean.getCity());

        if (TextUtils.isEmpty(cityJosnStr)) {
            holder.city_tv.setVisibility(View.GONE);
        } else {
            holder.city_tv.setVisibility(View.VISIBLE);
            holder.city_tv.setText(cityJosnStr);
        }

        String workYear = AppUtils.getJosnStr(new GetJsonDataUtil().getJson(context, "work_year_section.json"), dataBean.getWork_year_section());

        if (TextUtils.isEmpty(workYear)) {
            holder.year_tv.setVisibility(View.GONE);
        } else {
            holder.year_tv.setText(workYear);
            holder.year_tv.setVisibility(View.VISIBLE);

        }
        String educat = AppUtils.getJosnStr(new GetJsonDataUtil().getJson(context, "education.json"), dataBean.getEducation());
        if (TextUtils.isEmpty(educat)) {
            holder.education_tv.setVisibility(View.GONE);
        } else {
            holder.education_tv.setText(educat);
            holder.education_tv.setVisibility(View.VISIBLE);
        }
        //面试时间
        String day = DateUitl.timestampToDateSt3(Long.parseLong(dataBean.getInterview_time()));
        // The interview time is parsed as a long, so a non-numeric value throws
        // NumberFormatException from this bind.
        holder.send_tiime.setText(day);

         // Any mode other than "1", "3" or "4" changes no button visibility. Those buttons then
         // keep whatever state the layout or an earlier bind left on a recycled holder.
         if (interview_type.equals("1")) {

            holder.interview_look.setVisibility(View.VISIBLE);
            holder.interview_type.setVisibility(View.VISIBLE);

            holder.interview_res.setVisibility(View.GONE);
        }else if (interview_type.equals("3")){

            holder.interview_look.setVisibility(View.GONE);
            holder.interview_type.setVisibility(View.GONE);

            // Empty or null feedback shows the give-feedback label. Existing feedback shows the
            // view-feedback label.
            if (TextUtils.isEmpty(dataBeans.get(position).getFeed_back())) {
                holder.interview_res.setText("面试反馈");
            } else {
                holder.interview_res.setText("查看反馈");
            }

            holder.interview_res.setVisibility(View.VISIBLE);
        }else if (interview_type.equals("4")){

            holder.interview_look.setVisibility(View.GONE);
            holder.interview_type.setVisibility(View.GONE);

            holder.interview_res.setVisibility(View.GONE);
        }

        // All four listeners are replaced on every bind, so a recycled holder's clicks use the
        // position from its latest bind.
        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        holder.interview_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row with the fixed type code 3 to the type callback.
                typeClickListener.onItemClick(position, 3);
            }
        });
        holder.interview_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be able to start an activity. The extras carry the invitation's
                // company, interview, job, contact and join details, with "from" fixed to
                // "company".
                Intent intent = new Intent(context, InvitationActivity.class);
                intent.putExtra("companyName", dataBeans.get(position).getCompany_name());
                intent.putExtra("interview_id", dataBeans.get(position).getInterview_id());
                intent.putExtra("postionName", dataBeans.get(position).getTitle());
                intent.putExtra("time", dataBeans.get(position).getInterview_time());
                intent.putExtra("address", dataBeans.get(position).getInterview_address_info());
                intent.putExtra("is_join", dataBeans.get(position).getIs_join());
                intent.putExtra("contact", dataBeans.get(position).getCompany_user_name());
                intent.putExtra("phone", dataBeans.get(position).getPhone());
                intent.putExtra("from", "company");
                context.startActivity(intent);


            }
        });

        holder.interview_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are passed as strings through String.valueOf. The feedback extra may be
                // empty, which matches the give-feedback label shown for that case.
                Intent intent = new Intent(context, InterviewProposeActivity.class);
                intent.putExtra("feed_back", dataBeans.get(position).getFeed_back());
                intent.putExtra("interview_id", String.valueOf(dataBeans.get(position).getInterview_id()));
                intent.putExtra("job_id", String.valueOf(dataBeans.get(position).getJob_id()));
                intent.putExtra("ujob_uid", dataBeans.get(position).getUjob_uid());
                intent.putExtra("interview_time", dataBeans.get(position).getInterview_time());
                intent.putExtra("interview_province", dataBeans.get(position).getInterview_province());
                intent.putExtra("interview_city", dataBeans.get(position).getInterview_city());
                intent.putExtra("interview_address_info", dataBeans.get(position).getInterview_address_info());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the live list size, so the list must not change without the
        // RecyclerView being notified.
        return dataBeans.size();
    }

    /**
     * Looks up every row view once when the row is inflated, so binds reuse these references
     * instead of searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclick_ly;
        TextView title_info, pay_info, company_name, city_tv, year_tv, education_tv, send_tiime, interview_type, interview_look, interview_res;

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = (LinearLayout) itemView.findViewById(R.id.onclick_ly);
            title_info = (TextView) itemView.findViewById(R.id.title_info);
            pay_info = (TextView) itemView.findViewById(R.id.pay_info);
            company_name = (TextView) itemView.findViewById(R.id.company_name);
            city_tv = (TextView) itemView.findViewById(R.id.city_tv);
            year_tv = (TextView) itemView.findViewById(R.id.year_tv);
            education_tv = (TextView) itemView.findViewById(R.id.education_tv);
            send_tiime = (TextView) itemView.findViewById(R.id.send_tiime);
            interview_type = (TextView) itemView.findViewById(R.id.interview_type);
            interview_look = (TextView) itemView.findViewById(R.id.interview_look);
            interview_res = (TextView) itemView.findViewById(R.id.interview_res);


        }


    }


}
