// 替身：Android-PickerView 的条件选择回调（三级位置，本替身只有一级）。
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
