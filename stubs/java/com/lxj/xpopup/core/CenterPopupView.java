// Stand-in for the XPopup library's CenterPopupView (com.lxj.xpopup): a FrameLayout shown in a plain
// Dialog. On show its getImplLayoutId() layout is inflated into it and onCreate() runs; on dismissal
// onDestroy() runs, and a later show builds it afresh.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class CenterPopupView extends FrameLayout {
    // set by XPopup.Builder
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public View atView;

    private Dialog dialog;
    private boolean created;

    public CenterPopupView(Context context) {
        super(context);
    }

    /** The layout inflated into the popup; 0 for popups that build their views in onCreate. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    public CenterPopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        if (!created) {
            removeAllViews();
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            created = true;
            onCreate();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setOnDismissListener(d -> {
            created = false;
            onDestroy();
        });
        Window window = dialog.getWindow();
        if (!hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (atView != null) {
            // shown just below the view it is attached to
            int[] at = new int[2];
            atView.getLocationOnScreen(at);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = at[0];
            lp.y = at[1] + atView.getHeight();
            window.setAttributes(lp);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
