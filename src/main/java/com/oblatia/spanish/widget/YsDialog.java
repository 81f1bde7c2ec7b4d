/*
 * Gates launch on privacy consent. Once the user has agreed, the stored flag makes showYsDialog
 * call success at once; otherwise it shows a dialog that cannot be cancelled, whose two buttons
 * end in success or error.
 */
package com.oblatia.spanish.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.spanish.R;

/**
 * The privacy consent dialog shown at launch. Agreeing is remembered, so later launches go on at
 * once without showing it.
 */
public class YsDialog {

    private static final String AGREED_KEY = "app.ys.agree";

    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(View parent, Activity activity, YsDialogListener listener) {
        if (SPUtils.getInstance().getBoolean(AGREED_KEY, false)) {
            listener.success();
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ys);
        // Not cancellable, so Back cannot close the dialog without the listener hearing one of the
        // two outcomes.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.ys_agree).setOnClickListener(v -> {
            // Only agreeing is stored; disagreeing leaves the flag unset, so the dialog is shown
            // again on the next call.
            SPUtils.getInstance().put(AGREED_KEY, true);
            dialog.dismiss();
            listener.success();
        });
        dialog.findViewById(R.id.ys_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.error();
        });
        dialog.show();
    }
}
