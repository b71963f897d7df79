/*
 * Binds resume training entries to rows of the shared education item layout. Each row gets the
 * training name as title, the organization on the second line and the description in the content
 * field. It also shows a start-to-end date range formatted from the two stored timestamps.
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
import com.torbetro.ujob.utils.DateUitl;

import java.util.List;

/**
 * 编辑簡歷——>培训经历
 */

public class EditBrieTrainAdapter extends RecyclerView.Adapter<EditBrieTrainAdapter.ViewHolder> {
    private Context context;
    private List<BriefInfoBean.DataBean.TrainsBean> trains;

    public EditBrieTrainAdapter(Context context, List<BriefInfoBean.DataBean.TrainsBean> trains){
        this.context=context;
        this.trains=trains;
    }
    @NonNull
    @Override
    public EditBrieTrainAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_brie_education_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditBrieTrainAdapter.ViewHolder holder, final int position) {
        holder.title_info.setText(trains.get(position).getTrain_name());
        holder.ther_info.setText(trains.get(position).getTrain_organization());
        // The content view is made visible on each bind before its text is written, so a recycled
        // row always shows this entry's description.
        holder.content_info.setVisibility(View.VISIBLE);
        holder.content_info.setText(trains.get(position).getTrain_description());
        // start_date and end_date are parsed as long timestamps; null or non-numeric strings make
        // Long.parseLong throw NumberFormatException.
        String startTime = DateUitl.timestampToDateSt2(Long.parseLong(trains.get(position).getStart_date()));
        String endTime = DateUitl.timestampToDateSt2(Long.parseLong(trains.get(position).getEnd_date()));
        holder.time_info.setText(startTime+"-"+endTime);
    }

    @Override
    public int getItemCount() {
        // The item count is the size of the list passed in, which the adapter keeps by reference;
        // it must be non-null and the adapter notified after it changes.
        return trains.size();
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
