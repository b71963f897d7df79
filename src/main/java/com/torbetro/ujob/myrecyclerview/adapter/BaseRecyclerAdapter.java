/*
 * Base adapter that holds the caller's list and a row-click listener; subclasses inflate and bind
 * rows, while onBindViewHolder here wires the whole-row click.
 */
package com.torbetro.ujob.myrecyclerview.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    /**
     * The same list the caller passed in, not a copy; changing it from outside needs a notify call
     * on the adapter.
     */
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 返回的就是构造时传入的列表
     */
    public List<T> getData() {
        return data;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        //只设置整行点击，子类先调或后调都可以
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // right after rows move; it can be RecyclerView.NO_POSITION (-1) mid-update.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
