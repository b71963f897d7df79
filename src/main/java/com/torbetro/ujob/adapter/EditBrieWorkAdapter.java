/*
 * Fills resume work-experience rows in a RecyclerView using the shared education item layout. For
 * each entry the bind writes the company as title, the position on the second line and a
 * start-to-end range from two timestamps. It then makes the description field visible and writes
 * the work description into it.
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
 * 编辑簡歷——>工作经历
 */

public class EditBrieWorkAdapter extends RecyclerView.Adapter<EditBrieWorkAdapter.ViewHolder> {
    private Context context;
    private List<BriefInfoBean.DataBean.ExperiencesBean> experiences;

    public EditBrieWorkAdapter(Context context, List<BriefInfoBean.DataBean.ExperiencesBean> experiences){
        this.context=context;
        this.experiences=experiences;
    }
    @NonNull
    @Override
    public EditBrieWorkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_brie_education_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditBrieWorkAdapter.ViewHolder holder, final int position) {
        holder.title_info.setText(experiences.get(position).getWork_company());
        holder.ther_info.setText(experiences.get(position).getWork_position());
        // work_start and work_end must be numeric strings; Long.parseLong throws for null or other
        // text, so one bad entry stops binding. The two formatted dates are joined with a hyphen.
        String startTime = DateUitl.timestampToDateSt2(Long.parseLong(experiences.get(position).getWork_start()));
        String endTime = DateUitl.timestampToDateSt2(Long.parseLong(experiences.get(position).getWork_end()));
        holder.time_info.setText(startTime+"-"+endTime);
        // Visibility is set on every bind so that recycled views show the description field
        // whatever their earlier state.
        holder.content_info.setVisibility(View.VISIBLE);
        holder.content_info.setText(experiences.get(position).getWork_description());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list held since construction; that list must be
        // non-null.
        return experiences.size();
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
