// 替身：Android-PickerView 所用 wheelview 的 IPickerViewData（选项列表的条目显示文字）。
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
