/*
 * Shows the top level of position types as a list; each row's background reflects the bean's
 * select flag, and a tap is reported to the OnItemClickListener by row index. The adapter never
 * changes the flag itself. Whoever handles the click must update the beans and refresh the adapter
 * for the highlight to move.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.model.PositionType;

import java.util.List;

/**
 * 期望工作职位
 */

public class ExpectPostAdapter extends RecyclerView.Adapter<ExpectPostAdapter.ViewHolder> {
    private Context context;
    private List<PositionType.DataBean> data;
    private OnItemClickListener listener;

    public ExpectPostAdapter(Context context,OnItemClickListener listener,List<PositionType.DataBean> data){
        this.context=context;
        this.listener = listener;
        this.data = data;
    }
    @NonNull
    @Override
    public ExpectPostAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expect_pos_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpectPostAdapter.ViewHolder holder, final int position) {
        holder.title_tv.setText(data.get(position).getName());
        // Selected rows get a white background and all others bg_f4f4. Both branches set it, so a
        // recycled row never keeps the previous row's color.
        if(data.get(position).isSelect()){
            holder.onclick_ly.setBackgroundResource(R.color.white);
        }else {
            holder.onclick_ly.setBackgroundResource(R.color.bg_f4f4);
        }
        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed, and it is the one captured when this row was last
                // bound.
                listener.onItemClick(position);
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclick_ly=itemView.findViewById(R.id.onclick_ly);
            title_tv=itemView.findViewById(R.id.title_tv);
        }
    }
}
