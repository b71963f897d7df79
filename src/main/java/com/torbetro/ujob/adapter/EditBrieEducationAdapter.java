/*
 * Lists the education entries of a resume in a RecyclerView, one row per entry. Each bind writes
 * the institution as the title and a start-to-graduation range built from two timestamps. It also
 * writes a line joining the education level label with the major; that label comes from the
 * bundled education.json text, looked up by the entry's high_education value.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.BriefInfoBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;

import java.util.List;

/**
 * 编辑簡歷——>教育经历
 */

public class EditBrieEducationAdapter extends RecyclerView.Adapter<EditBrieEducationAdapter.ViewHolder> {
    private Context context;
    private List<BriefInfoBean.DataBean.EducationsBean> educations;

    public EditBrieEducationAdapter(Context context, List<BriefInfoBean.DataBean.EducationsBean> educations){
        this.context=context;
        this.educations=educations;
    }
    @NonNull
    @Override
    public EditBrieEducationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_brie_education_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditBrieEducationAdapter.ViewHolder holder, final int position) {
        holder.title_info.setText(educations.get(position).getInstitution());
        // Both times must be numeric strings, as Long.parseLong throws on null or non-digit text;
        // the range is shown as the start date, a plain hyphen, then the graduation date.
        String startTime = DateUitl.timestampToDateSt2(Long.parseLong(educations.get(position).getStart_time()));
        String endTime = DateUitl.timestampToDateSt2(Long.parseLong(educations.get(position).getGraduation_time()));
        holder.time_info.setText(startTime+"-"+endTime);
        // The JSON asset is read again on every bind, once per bound row. AppUtils.getJosnStr
        // turns the stored high_education value into the text shown before the " | " separator.
        GetJsonDataUtil mGetJsonDataUtil = new GetJsonDataUtil();
        String mJsonStr = mGetJsonDataUtil.getJson(context,"education.json");
        String educationSt = AppUtils.getJosnStr(mJsonStr,educations.get(position).getHigh_education());
        holder.ther_info.setText(educationSt+" | "+educations.get(position).getMajor());
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list given to the constructor, so that list must be non-null and
        // the adapter must be notified after it changes.
        return educations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_info;
        TextView ther_info;
        TextView content_info;
        TextView time_info;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title_info=itemView.findViewById(R.id.title_info);
            ther_info=itemView.findViewById(R.id.ther_info);
            content_info=itemView.findViewById(R.id.content_info);
            time_info=itemView.findViewById(R.id.time_info);
        }
    }
}
