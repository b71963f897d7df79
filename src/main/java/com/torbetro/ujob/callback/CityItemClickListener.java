/*
 * Click callback that reports only the index of the tapped city row.
 */
package com.torbetro.ujob.callback;

public interface CityItemClickListener {
    void onCityItemClick(int position);
}
