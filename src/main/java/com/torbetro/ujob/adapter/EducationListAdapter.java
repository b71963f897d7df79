/*
 * Shows the user's saved education records as tappable rows and opens the edit screen for the
 * tapped one. Binding writes the institution and a start-to-graduation range. The click listener
 * made in the same bind passes that record's id, its fields and the two already-formatted date
 * strings to AddEducationActivity as intent extras, with "form" set to "list".
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.EducationBean;
import com.torbetro.ujob.ui.AddEducationActivity;
import com.torbetro.ujob.utils.DateUitl;

import java.util.List;

/**
 * 编辑簡歷
 */

public class EducationListAdapter extends RecyclerView.Adapter<EducationListAdapter.ViewHolder> {
    private Context context;
    private List<EducationBean.DataBean> data;

    public EducationListAdapter(Context context, List<EducationBean.DataBean> data){
        this.context=context;
        this.data = data;
    }
    @NonNull
    @Override
    public EducationListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_brie_item_info,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EducationListAdapter.ViewHolder holder, final int position) {
        holder.title_tv.setText(data.get(position).getInstitution());
        // This uses DateUitl.timestampToDateStr, not the St2 variant the resume adapters use. The
        // results are kept as final locals so the click handler below can pass the same strings
        // without formatting them again.
        final String startTime = DateUitl.timestampToDateStr(Long.parseLong(data.get(position).getStart_time()));
        final String endTime = DateUitl.timestampToDateStr(Long.parseLong(data.get(position).getGraduation_time()));
        holder.title_tip.setText(startTime+"-"+endTime);
        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null context would make both the Intent and startActivity fail, so the tap is
                // ignored instead.
                if (context==null) return;
                Intent intent = new Intent(context, AddEducationActivity.class);
                // position is the value captured at bind time, so the extras match the row only
                // while the list is unchanged or the adapter has been notified of changes.
                intent.putExtra("education_id",data.get(position).getEducation_id());
                intent.putExtra("graduation_time",endTime);
                intent.putExtra("startTime",startTime);
                intent.putExtra("high_education",data.get(position).getHigh_education());
                intent.putExtra("institution",data.get(position).getInstitution());
                intent.putExtra("major",data.get(position).getMajor());
                intent.putExtra("form","list");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout onclick_ly;
        TextView title_tv;
        TextView title_tip;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            title_tv=itemView.findViewById(R.id.title_tv);
            title_tip=itemView.findViewById(R.id.title_tip);
        }
    }
}
