/*
 * Shows filter tags, each a map with "title" and "select" entries, and highlights rows whose
 * "select" is "1". A tap only reports the row index and this adapter's selectType to the listener.
 * To move the highlight, the caller must change the maps and refresh the adapter.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页筛选条件列表；"select" 为 "1" 的行显示为选中
 */
public class PositinRequireAdapter extends RecyclerView.Adapter<PositinRequireAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, so edits the caller makes show after a notify call.
     */
    private ArrayList<HashMap<String, String>> list;
    //0 学历，1 薪资，2 工作年限，3 公司类型
    private int selectType;
    private SelectItemTypeClickListener listener;

    public PositinRequireAdapter(Context context, ArrayList<HashMap<String, String>> list, int selectType, SelectItemTypeClickListener listener) {
        this.context = context;
        this.list = list;
        this.selectType = selectType;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.positin_require_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title_tv.setText(list.get(position).get("title"));
        // Comparing from the literal side means a row with no "select" entry is drawn unselected
        // instead of throwing.
        if ("1".equals(list.get(position).get("select"))) {
            holder.title_tv.setTextColor(context.getResources().getColor(R.color.font_ff7));
            holder.title_tv.setBackgroundResource(R.drawable.round_f77_full_line);
        } else {
            holder.title_tv.setTextColor(context.getResources().getColor(R.color.font_999));
            holder.title_tv.setBackgroundResource(R.drawable.round_e0_full_line);
        }
        holder.title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. Passing selectType lets one
                // listener tell the four filter lists apart; for example, (2, 1) means the third
                // row of the salary list.
                listener.onItemClick(position, selectType);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly, so an empty list shows no tags.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }
    }
}
