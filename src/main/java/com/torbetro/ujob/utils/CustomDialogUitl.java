/*
 * Dialog whose constructors set the layout right away, so the setters can look up views as soon as
 * the dialog is built. The one-argument form uses the default confirm layout, and both buttons
 * cancel it until setLeftClick or setRightClick replace that. The text and click setters look up
 * center_message, leftTextView and rightTextView, so they work only with layouts that contain
 * those ids.
 */
package com.torbetro.ujob.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbetro.ujob.R;

/**
 * 自定义对话框：构造时就设置好布局，可直接 findViewById
 */
public class CustomDialogUitl extends Dialog {

    /**
     * 默认的确认框（center_message、leftTextView、rightTextView），两个按钮默认关闭对话框
     */
    public CustomDialogUitl(Context context) {
        this(context, R.layout.custom_dialog_default);
        // One listener is shared by both buttons; a later setLeftClick or setRightClick replaces
        // it for that button only.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        };
        setLeftClick(close);
        setRightClick(close);
    }

    /**
     * 居中显示自定义布局
     */
    public CustomDialogUitl(Context context, int layoutId) {
        super(context);
        // Android requires window features to be requested before content is set, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    /**
     * 指定样式和位置；flag 为 1 时宽度铺满屏幕（底部列表）
     */
    public CustomDialogUitl(Context context, int layoutId, int style, int gravity, int flag) {
        // style is a theme resource for the dialog window.
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        window.setGravity(gravity);
        // Only flag 1 makes the window full width; any other value keeps the theme's default
        // width.
        if (flag == 1) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setMessage(String message) {
        TextView textView = findViewById(R.id.center_message);
        textView.setText(message);
    }

    //显示中间的提示文字
    public void setCenterMessShow() {
        // Only makes the text visible; nothing in this class hides it again.
        findViewById(R.id.center_message).setVisibility(View.VISIBLE);
    }

    public void setLeftText(String text) {
        TextView textView = findViewById(R.id.leftTextView);
        textView.setText(text);
    }

    public void setRightText(String text) {
        TextView textView = findViewById(R.id.rightTextView);
        textView.setText(text);
    }

    public void setLeftClick(View.OnClickListener listener) {
        findViewById(R.id.leftTextView).setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        findViewById(R.id.rightTextView).setOnClickListener(listener);
    }
}
