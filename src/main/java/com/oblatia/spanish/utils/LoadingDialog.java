/*
 * Builds a modal loading dialog with no title from the loading layout. Builder collects a message
 * and two cancel flags, and create() inflates the layout, fills or hides the message line and
 * applies the flags to a new dialog. Each create() call makes a fresh dialog from the builder's
 * current values, so one builder can make several.
 */
package com.oblatia.spanish.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.spanish.R;

/**
 * 加载中对话框：一个转圈和一行提示文字，由 Builder 设置后创建。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private String message;
        /**
         * Both cancel options start as true, so a dialog built without setting them closes on Back
         * and on a touch outside it.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // Must run before setContentView below, since Android rejects window feature requests
            // once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(context, R.layout.dialog_loading, null);
            TextView tvMessage = view.findViewById(R.id.tv_loading_message);
            if (message != null) {
                tvMessage.setText(message);
            } else {
                // Only a null message hides the line; an empty string leaves an empty line
                // visible.
                tvMessage.setVisibility(View.GONE);
            }
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
