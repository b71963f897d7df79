/*
 * Shows map points of interest in a RecyclerView, one row per PoiItem, with the title on top and
 * the city, district and snippet text joined below it. A tap on a row passes that row's position
 * to the OnItemClickListener. The adapter keeps the caller's list itself, not a copy, and reads
 * its size each time, so after changing the list the caller must call the adapter's notify
 * methods.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.OnItemClickListener;

import java.util.List;

public class AddressMapAdapter extends RecyclerView.Adapter<AddressMapAdapter.ViewHolder> {
    private List<PoiItem> poiItems;
    private Context context;
    private OnItemClickListener listener;

    public AddressMapAdapter(Context context, List<PoiItem> poiItems, OnItemClickListener listener) {
        this.context = context;
        this.poiItems = poiItems;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_map_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // If the position is past the end of the list, binding is skipped and the recycled row
        // keeps its old text.
        if (position >= poiItems.size())
            return;
        PoiItem poiItem = poiItems.get(position);
        holder.address.setText(poiItem.getTitle());
        // The three parts are joined with no separator between them.
        holder.text_title_sub.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        // The subtitle is hidden only on the first row, and only when that row's POI id is exactly
        // "regeo". Every other row shows it.
        holder.text_title_sub.setVisibility(position == 0 && poiItem.getPoiId().equals("regeo") ? View.GONE : View.VISIBLE);
        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position that was captured when this row was bound.
                listener.onItemClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclick_ly;
        TextView address;
        TextView text_title_sub;

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            address = itemView.findViewById(R.id.address);
            text_title_sub = itemView.findViewById(R.id.text_title_sub);
        }
    }
}
