/*
 * Shows contact records. Each row has a round avatar, a name, a contact-time label, and optional
 * city, work-experience and education labels. Each label is found by reading a JSON file by name
 * through GetJsonDataUtil and looking up the row's value in it with AppUtils. A label whose lookup
 * comes back empty is hidden. Taps pass the row position to the OnItemClickListener.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.model.CompanyContactBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.GlideUtils;

import java.util.ArrayList;

public class CompanyContactAdapter extends RecyclerView.Adapter<CompanyContactAdapter.ViewHolder> {
    private ArrayList<CompanyContactBean.DataBean> dataBeans;
    private Context context;
    private OnItemClickListener listener;

    public CompanyContactAdapter(Context context, ArrayList<CompanyContactBean.DataBean> dataBeans, OnItemClickListener listener) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_contact_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CompanyContactBean.DataBean dataBean = dataBeans.get(position);
        GlideUtils.loadCircleHeader(context, dataBean.getAvatar(), holder.user_header_iv);
        holder.user_name.setText(dataBean.getName());
        //联系时间
        String daybef = DateUitl.getDayBef(Long.parseLong(dataBean.getContact_time()));
        // The text comes from DateUitl.getDayBef, applied to contact_time parsed as a long. A
        // null, empty or non-numeric contact_time throws NumberFormatException during binding.
        holder.time.setText(daybef);

        // A new GetJsonDataUtil reads the city file on every bind, and the two files below are
        // read the same way. The lookup key is the row's getCity() value.
        String cityjosn = new GetJsonDataUtil().getJson(context, "hnyx_cities.json");
        String cityresult = AppUtils.getCityJosnStr(cityjosn, dataBean.getCity());
        // TextUtils.isEmpty is true for both null and an empty string, so either result hides the
        // city label.
        if (TextUtils.isEmpty(cityresult)) {
            holder.city_tv.setVisibility(View.GONE);
        } else {
            holder.city_tv.setVisibility(View.VISIBLE);
            // subStr holds the name that is shown. A name over 8 characters becomes its first 6
            // characters plus "...", so a 10-character name shows as 9 characters. A name of 8 or
            // fewer characters stays whole, so an 8-character name is longer on screen than a cut
            // 9-character one.
            String subStr = "";
            //处理城市名太长问题
            if (cityresult.length() > 8)
                subStr = cityresult.substring(0, 6) + "...";
            else
                subStr = cityresult;
            holder.city_tv.setText(subStr);

        }


        // The work-year and education labels follow the same hide-when-empty pattern. They use
        // AppUtils.getJosnStr instead of the city-specific getCityJosnStr and are never truncated.
        String jsftgzyear = new GetJsonDataUtil().getJson(context, "work_year_section.json");
        String jsresultyear = AppUtils.getJosnStr(jsftgzyear, dataBean.getWork_year_section());
        if (TextUtils.isEmpty(jsresultyear)) {
            holder.year_tv.setVisibility(View.GONE);
        } else {
            holder.year_tv.setVisibility(View.VISIBLE);
            holder.year_tv.setText(jsresultyear);
        }

        String xl = new GetJsonDataUtil().getJson(context, "education.json");
        String jsresultxueli = AppUtils.getJosnStr(xl, dataBean.getEducation());
        if (TextUtils.isEmpty(jsresultxueli)) {
            holder.education_tv.setVisibility(View.GONE);
        } else {
            holder.education_tv.setText(jsresultxueli);
            holder.education_tv.setVisibility(View.VISIBLE);
        }

        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout onclick_ly;

        ImageView user_header_iv;
        TextView user_name;
        TextView time;
        TextView city_tv;
        TextView year_tv;
        TextView education_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            user_header_iv = itemView.findViewById(R.id.user_header_iv);
            user_name = itemView.findViewById(R.id.user_name);
            time = itemView.findViewById(R.id.time);
            city_tv = itemView.findViewById(R.id.city_tv);
            year_tv = itemView.findViewById(R.id.year_tv);
            education_tv = itemView.findViewById(R.id.education_tv);

        }
    }
}
