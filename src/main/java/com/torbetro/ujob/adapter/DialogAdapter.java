/*
 * Shows a list of titles, one row per map, with each row's text taken from that map's "title" key.
 * Tapping a row reports its position to the OnItemClickListener. No other keys in the maps are
 * read here.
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

import java.util.ArrayList;
import java.util.HashMap;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder> {

    /**
     * Each map is one row, and only its "title" entry is used.
     */
    private ArrayList<HashMap<String,String>> mapArrayList;
    private Context context;
    private OnItemClickListener listener;

    public DialogAdapter(Context context,ArrayList<HashMap<String,String>> mapArrayList, OnItemClickListener listener) {
        this.context=context;
        this.mapArrayList = mapArrayList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A map with no "title" key yields null, and TextView shows null text as an empty row.
        holder.title_tv.setText(mapArrayList.get(position).get("title"));
        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time.
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mapArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclick_ly;
        TextView title_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            onclick_ly = itemView.findViewById(R.id.onclick_ly);
            title_tv = itemView.findViewById(R.id.title_tv);
        }
    }
}
