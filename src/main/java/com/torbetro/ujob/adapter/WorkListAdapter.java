/*
 * Shows work-experience entries as rows, each with the company name and a start-to-end date range,
 * and opens AddWorkActivity prefilled with an entry when its row is tapped. The list passed to the
 * constructor is kept by reference, so getItemCount and each bind read whatever it holds at that
 * moment.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.ExperienceBean;
import com.torbetro.ujob.ui.AddWorkActivity;
import com.torbetro.ujob.utils.DateUitl;

import java.util.List;

public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.ViewHolder> {
    private Context context;
    private List<ExperienceBean.DataBean> data;


    public WorkListAdapter(Context context, List<ExperienceBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_brie_item_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title_tv.setText(data.get(position).getWork_company());
        // work_start and work_end must hold decimal digit strings, because Long.parseLong throws
        // NumberFormatException otherwise; each number goes through DateUitl.timestampToDateStr
        // and the two results are joined with "-" for the subtitle.
        final String startTime = DateUitl.timestampToDateStr(Long.parseLong(data.get(position).getWork_start()));
        final String endTime = DateUitl.timestampToDateStr(Long.parseLong(data.get(position).getWork_end()));
        holder.title_tip.setText(startTime + "-" + endTime);

        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a null context the tap starts nothing, since the Intent needs a Context to
                // name the target activity.
                if (context == null){
                    return;
                }
                Intent intent = new Intent(context, AddWorkActivity.class);
                intent.putExtra("experience_id",data.get(position).getExperience_id());
                // The editor receives the already formatted date strings, not the raw values held
                // in the bean.
                intent.putExtra("work_start",startTime);
                intent.putExtra("work_end",endTime);
                intent.putExtra("work_company",data.get(position).getWork_company());
                intent.putExtra("work_position",data.get(position).getWork_position());
                intent.putExtra("work_description",data.get(position).getWork_description());
                intent.putExtra("form","list");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the three views once per inflated row, so onBindViewHolder can reuse them each time
     * the row is recycled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout onclick_ly;
        TextView title_tv, title_tip;

        public ViewHolder(View view) {
            super(view);
            onclick_ly = view.findViewById(R.id.onclick_ly);
            title_tv = view.findViewById(R.id.title_tv);
            title_tip = view.findViewById(R.id.title_tip);

        }

    }

}
