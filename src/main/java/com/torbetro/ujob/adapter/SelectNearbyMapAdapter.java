/*
 * Lists nearby points of interest from a map search so the user can pick one. The chosen row gets
 * a different pin icon, a check image and a highlight colour. The owner passes a Boolean list
 * parallel to poiItems through setCuSelectList, then rebinds. Taps go by position to the
 * OnItemClickListener, which can then update that list.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.OnItemClickListener;

import java.util.List;

public class SelectNearbyMapAdapter extends RecyclerView.Adapter<SelectNearbyMapAdapter.ViewHolder> {
    private Context context;
    private List<PoiItem> poiItems;
    private OnItemClickListener listener;
    /**
     * Parallel to poiItems: element i says whether row i is selected. When it is null or empty, no
     * selection styling is applied.
     */
    private List<Boolean> cuSelectList;

    public SelectNearbyMapAdapter(Context context, List<PoiItem> poiItems, OnItemClickListener listener) {
        this.context = context;
        this.poiItems = poiItems;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_nearby_map_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A position past the end of poiItems returns early and leaves the view as it was.
        if (position >= poiItems.size()) {
            return;
        }
        PoiItem poiItem = poiItems.get(position);

        holder.address.setText(poiItem.getTitle());

        // The city, district name and snippet are joined with no separator.
        holder.text_title_sub.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        // Only row 0 with POI id "regeo" hides its subtitle. Any other row, including row 0 with
        // another id, shows it.
        if (position == 0 && poiItem.getPoiId().equals("regeo")) {//最上边的一个当前定位的地点不显示这个classifyvalues
            holder.text_title_sub.setVisibility(View.GONE);
        } else {
            holder.text_title_sub.setVisibility(View.VISIBLE);
        }

        // Without a selection list, the icon, check image and title colour keep whatever the
        // layout or the previous binding set.
        if (cuSelectList != null && cuSelectList.size() > 0) {
            // Selected rows get the down pin, the visible check and base_color_normal. Others get
            // the up pin, a hidden check and font_c_52.
            if (cuSelectList.get(position)) {
                holder.left_tag_iv.setBackgroundResource(R.mipmap.adress_tag_down);
                holder.right_tag_iv.setVisibility(View.VISIBLE);
                holder.address.setTextColor(context.getResources().getColor(R.color.base_color_normal));
            } else {
                holder.left_tag_iv.setBackgroundResource(R.mipmap.adress_tag_up);
                holder.right_tag_iv.setVisibility(View.GONE);
                holder.address.setTextColor(context.getResources().getColor(R.color.font_c_52));
            }
        }

        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    /**
     * Stores the reference only. A notify call is needed before visible rows show the new state.
     */
    public void setCuSelectList(List<Boolean> cuSelectList) {
        this.cuSelectList = cuSelectList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclick_ly;
        TextView address;
        TextView text_title_sub;
        ImageView left_tag_iv;
        ImageView right_tag_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            address = itemView.findViewById(R.id.address);
            text_title_sub = itemView.findViewById(R.id.text_title_sub);
            left_tag_iv = itemView.findViewById(R.id.left_tag_iv);
            right_tag_iv = itemView.findViewById(R.id.right_tag_iv);
        }
    }
}
