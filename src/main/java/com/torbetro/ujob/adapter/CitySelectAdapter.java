/*
 * Shows cities as tappable rows. Selected cities are drawn in the font_ff7f color and the rest in
 * font_black. Selection is kept in each CityBean's isSelcet flag, which this adapter only reads.
 * The listener gets the tapped position, and the caller must update the flags and refresh the
 * adapter for the colors to change.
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
import com.torbetro.ujob.callback.CityItemClickListener;
import com.torbetro.ujob.model.AddressCityBean;

import java.util.List;

public class CitySelectAdapter extends RecyclerView.Adapter<CitySelectAdapter.ViewHolder> {
    private List<AddressCityBean.CityBean> cityBeans;
    private Context context;
    private CityItemClickListener listener;

    public CitySelectAdapter(Context context, List<AddressCityBean.CityBean> cityBeans, CityItemClickListener listener) {
        this.context = context;
        this.cityBeans = cityBeans;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.city.setText(cityBeans.get(position).city);
        // tem_v is shown only under the last row. For example, with 5 cities only position 4 shows
        // it. Both branches set the visibility because a recycled holder keeps the state of the
        // row it showed before.
        if (position == cityBeans.size() - 1) {
            holder.tem_v.setVisibility(View.VISIBLE);
        } else {
            holder.tem_v.setVisibility(View.GONE);
        }
        // Both colors are set explicitly so that a recycled row that was selected does not keep
        // its highlight.
        if (cityBeans.get(position).isSelcet) {
            holder.city.setTextColor(context.getResources().getColor(R.color.font_ff7f));
        } else {
            holder.city.setTextColor(context.getResources().getColor(R.color.font_black));
        }

        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to the CityItemClickListener.
                listener.onCityItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclick_ly;
        TextView city;
        View tem_v;

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            city = itemView.findViewById(R.id.city);
            tem_v = itemView.findViewById(R.id.tem_v);
        }
    }
}
