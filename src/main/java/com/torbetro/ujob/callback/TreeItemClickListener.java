/*
 * Click callback with the chosen SubBean item together with its group and child indexes.
 */
package com.torbetro.ujob.callback;

import com.torbetro.ujob.model.PositionType;

public interface TreeItemClickListener {
    void onItemClick(PositionType.DataBean.SubBeanX.SubBean item, int groupPosition, int childPosition);
}
