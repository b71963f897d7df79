/*
 * Click callback with the row position plus a type value; PositinRequireAdapter passes its
 * selectType as the type.
 */
package com.torbetro.ujob.callback;

public interface SelectItemTypeClickListener {
    void onItemClick(int position, int type);
}
