/*
 * Lists the user's training entries, each showing the course name and a start-end date range.
 * Tapping a row opens AddTrainActivity with that entry's fields. onBindViewHolder formats both
 * dates once with DateUitl. The same strings are used for display and for the intent extras, so
 * the opened screen receives exactly what the row shows.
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
import com.torbetro.ujob.base.TrainBean;
import com.torbetro.ujob.ui.AddTrainActivity;
import com.torbetro.ujob.utils.DateUitl;

import java.util.List;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, and read live by getItemCount and by the click handler. The click handler
     * looks up the entry at the bound position when tapped.
     */
    List<TrainBean.DataBean> data;

    public TrainListAdapter(Context context, final List<TrainBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_brie_item_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title_tv.setText(data.get(position).getTrain_name());
        // start_date and end_date must be numeric strings, or parseLong throws during binding.
        final String startTime = DateUitl.timestampToDateStr(Long.parseLong(data.get(position).getStart_date()));
        final String endTime = DateUitl.timestampToDateStr(Long.parseLong(data.get(position).getEnd_date()));
        // The range is shown as start, a hyphen, then end, with no spaces.
        holder.title_tip.setText(startTime + "-" + endTime);

        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a context no Intent can be built, so the tap is ignored.
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, AddTrainActivity.class);
                intent.putExtra("name", data.get(position).getTrain_name());
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("organization", data.get(position).getTrain_organization());
                intent.putExtra("description", data.get(position).getTrain_description());
                intent.putExtra("id", data.get(position).getTrain_id());
                // Extras use fixed keys, and "form" is "list" for every launch from this adapter.
                intent.putExtra("form", "list");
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

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            title_tv = itemView.findViewById(R.id.title_tv);
            title_tip = itemView.findViewById(R.id.title_tip);
        }
    }
}
