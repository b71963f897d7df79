/*
 * Generic click callback that carries only the adapter position of the tapped row.
 */
package com.torbetro.ujob.callback;

public interface OnItemClickListener {
    void onItemClick(int position);
}
