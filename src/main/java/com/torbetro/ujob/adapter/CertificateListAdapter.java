/*
 * Lists certificate entries, showing each entry's name and a date formatted from its timestamp.
 * Tapping a row starts AddCertificateActivity. The intent carries the entry's name, its raw time
 * string, its grade and its credential id as extras, plus a "form" extra set to "list".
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
import com.torbetro.ujob.base.CertificateBean;
import com.torbetro.ujob.ui.AddCertificateActivity;
import com.torbetro.ujob.utils.DateUitl;

import java.util.List;

public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.ViewHolder> {
    List<CertificateBean.DataBean> data;
    private Context context;

    public CertificateListAdapter(List<CertificateBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_brie_item_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title_tv.setText(data.get(position).getName());
        // get_time must be numeric text. Long.parseLong throws NumberFormatException on null,
        // empty or non-numeric text, so binding fails for that entry. The parsed value is
        // formatted by DateUitl.timestampToDateStr.
        holder.title_tip.setText(DateUitl.timestampToDateStr(Long.parseLong(data.get(position).getGet_time())));
        holder.onclick_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null context no activity can be started, so the tap does nothing.
                if (context == null)
                    return;
                // Each extra reads the entry again through the position captured at bind time.
                Intent intent = new Intent(context, AddCertificateActivity.class);
                intent.putExtra("name", data.get(position).getName());
                // The time is passed as the raw stored string, not as the formatted date shown in
                // the row.
                intent.putExtra("time", data.get(position).getGet_time());
                intent.putExtra("grade", data.get(position).getGrade());
                intent.putExtra("credential_id", data.get(position).getCredential_id());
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
