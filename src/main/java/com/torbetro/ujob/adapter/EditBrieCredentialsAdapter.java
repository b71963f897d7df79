/*
 * Shows each certificate of a resume as a row in a RecyclerView, reusing the education row layout.
 * The constructor keeps the caller's list and context. onCreateViewHolder inflates a row, and the
 * ViewHolder looks up its four text views once. onBindViewHolder then puts the formatted get time
 * in the title and the certificate name on the second line.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.BriefInfoBean;
import com.torbetro.ujob.utils.DateUitl;

import java.util.List;

/**
 * 编辑簡歷——>证书
 */

public class EditBrieCredentialsAdapter extends RecyclerView.Adapter<EditBrieCredentialsAdapter.ViewHolder> {
    private Context context;
    private List<BriefInfoBean.DataBean.CredentialsBean> credentials;

    public EditBrieCredentialsAdapter(Context context, List<BriefInfoBean.DataBean.CredentialsBean> credentials){
        this.context=context;
        this.credentials=credentials;
    }
    @NonNull
    @Override
    public EditBrieCredentialsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_brie_education_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditBrieCredentialsAdapter.ViewHolder holder, final int position) {
        // get_time must hold a decimal number string, because Long.parseLong throws
        // NumberFormatException for null or any other text, which aborts the bind.
        String timeSt = DateUitl.timestampToDateSt2(Long.parseLong(credentials.get(position).getGet_time()));
        holder.title_info.setText(timeSt);
        holder.ther_info.setText(credentials.get(position).getName());
        // Certificates do not use the shared layout's time field, so it is hidden on every bind
        // and recycled rows never show stale text there.
        holder.time_info.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list held since construction, so that list must be
        // non-null.
        return credentials.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_info;
        TextView ther_info;
        TextView content_info;
        TextView time_info;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title_info=itemView.findViewById(R.id.title_info);
            ther_info=itemView.findViewById(R.id.ther_info);
            content_info=itemView.findViewById(R.id.content_info);
            time_info=itemView.findViewById(R.id.time_info);
        }
    }
}
