/*
 * A view holder that caches findViewById results per id in a SparseArray, so rebinding a recycled
 * row skips searching the view tree.
 */
package com.torbetro.ujob.myrecyclerview.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    //缓存已查找过的控件
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null lookup is stored too, but get still returns null for it, so a missing id is
            // searched again on each call.
            views.put(id, view);
        }
        return (T) view;
    }
}
