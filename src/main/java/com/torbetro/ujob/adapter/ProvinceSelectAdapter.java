/*
 * Shows a plain RecyclerView list of provinces and forwards taps by position. Each bind sets the
 * name, colours it by the bean's isSelcet flag, and shows tem_v only on the last row. The adapter
 * reads the selection but never changes it. The owner flips isSelcet in the shared list and
 * rebinds.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.model.AddressProvinceBean;

import java.util.List;

public class ProvinceSelectAdapter extends RecyclerView.Adapter<ProvinceSelectAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, and read live by getItemCount and onBindViewHolder. The owner's changes
     * show after a notify call.
     */
    private List<AddressProvinceBean.ProvinceBean> provinceBeans;
    private OnItemClickListener listener;

    public ProvinceSelectAdapter(Context context, List<AddressProvinceBean.ProvinceBean> provinceBeans, OnItemClickListener listener) {
        this.context = context;
        this.provinceBeans = provinceBeans;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.province_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //region province
        holder.province.setText(provinceBeans.get(position).province);

        // With 5 provinces only position 4 shows tem_v. Every other row hides it, so a recycled
        // view does not keep it.
        if (position == provinceBeans.size() - 1) {
            holder.tem_v.setVisibility(View.VISIBLE);
        } else {
            holder.tem_v.setVisibility(View.GONE);
        }
        // Both branches set a colour, so a recycled row never keeps the previous row's highlight.
        if (provinceBeans.get(position).isSelcet) {
            holder.province.setTextColor(context.getResources().getColor(R.color.font_ee7));
        } else {
            holder.province.setTextColor(context.getResources().getColor(R.color.font_black));
        }
        //endregion

        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time. The listener maps it back into the
                // same list.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return provinceBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclick_ly;
        TextView province;
        View tem_v;

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            province = itemView.findViewById(R.id.province);
            tem_v = itemView.findViewById(R.id.tem_v);
        }
    }
}
