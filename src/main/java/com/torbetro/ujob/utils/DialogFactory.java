/*
 * Builds the content of the loading dialog. LoginDialogBuilder collects a message, an image
 * resource and an animation flag through chained setters. build() inflates loading_dialog, fills
 * in the image and text, starts an endless rotation if the flag is set, and returns an
 * AlertDialog.Builder for the caller to create and show. The setters must be called before
 * build(), because build() reads the fields only once.
 */
package com.torbetro.ujob.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torbetro.ujob.R;

public class DialogFactory {

    /**
     * 加载中对话框：图片（可旋转）+ 文字
     */
    public static class LoginDialogBuilder {
        private Context context;
        private String message;
        private int imageViewId;
        private boolean hasAnimation;

        public LoginDialogBuilder(Context context) {
            this.context = context;
        }

        public LoginDialogBuilder message(String message) {
            this.message = message;
            return this;
        }

        public LoginDialogBuilder imageViewId(int imageViewId) {
            this.imageViewId = imageViewId;
            return this;
        }

        public LoginDialogBuilder hasAnimation(boolean hasAnimation) {
            this.hasAnimation = hasAnimation;
            return this;
        }

        public AlertDialog.Builder build() {
            // Inflated without a parent, because the AlertDialog supplies the container when
            // setView is used.
            View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
            ImageView imageView = view.findViewById(R.id.loading_iv);
            TextView textView = view.findViewById(R.id.loading_tv);
            imageView.setImageResource(imageViewId);
            textView.setText(message);
            if (hasAnimation) {
                // Pivots at half of the view's own width and height, so the image spins about its
                // centre: one turn per second, at steady speed, without end.
                RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1000);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                imageView.startAnimation(animation);
            }
            // Returns the builder rather than a dialog, so the caller can still set options such
            // as cancelable before create().
            return new AlertDialog.Builder(context).setView(view);
        }
    }
}
