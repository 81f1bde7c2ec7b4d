// Stand-in for the XPopup library's XPopup.Builder (com.lxj.xpopup): sets how a popup is dismissed and
// where it shows, and gives the confirm popup, the attach list and custom popups, each a
// CenterPopupView with show(). The confirm popup and the list build their views in code.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        /** The popup shows just below this view. */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            this.dismissOnBackPressed = dismiss;
            return this;
        }

        public CenterPopupView asCustom(CenterPopupView popup) {
            popup.hasShadowBg = hasShadowBg;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.atView = atView;
            return popup;
        }

        /** Title, content and two buttons; an empty cancel text or isHideCancel leaves only confirm. */
        public CenterPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                         CharSequence confirmText, OnConfirmListener confirmListener,
                                         OnCancelListener cancelListener, boolean isHideCancel) {
            // Unlike the library, which returns its confirm popup type and skips a null listener,
            // this stub returns a plain CenterPopupView and calls cancelListener or
            // confirmListener with no null check.
            return asCustom(new CenterPopupView(context) {
                @Override
                protected void onCreate() {
                    LinearLayout box = column(getContext());
                    TextView tvTitle = text(getContext(), title, 18);
                    tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    box.addView(tvTitle);
                    box.addView(text(getContext(), content, 15));
                    LinearLayout buttons = new LinearLayout(getContext());
                    buttons.setGravity(Gravity.END);
                    Button cancel = new Button(getContext());
                    cancel.setText(cancelText);
                    cancel.setTextColor(Color.parseColor("#666666"));
                    cancel.setVisibility(isHideCancel || TextUtils.isEmpty(cancelText) ? GONE : VISIBLE);
                    cancel.setOnClickListener(v -> {
                        dismiss();
                        cancelListener.onCancel();
                    });
                    Button confirm = new Button(getContext());
                    confirm.setText(confirmText);
                    confirm.setTextColor(Color.parseColor("#FF8A00"));
                    confirm.setOnClickListener(v -> {
                        dismiss();
                        confirmListener.onConfirm();
                    });
                    buttons.addView(cancel);
                    buttons.addView(confirm);
                    box.addView(buttons);
                    addView(box);
                }
            });
        }

        /** One row per item; a tap dismisses the list and reports the row. Icons are not drawn. */
        public CenterPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener,
                                            int bindLayoutId, int bindItemLayoutId) {
            // bindLayoutId and bindItemLayoutId are ignored here, while the library inflates those
            // layouts for the list and its rows when they are non-zero.
            return asCustom(new CenterPopupView(context) {
                @Override
                protected void onCreate() {
                    LinearLayout box = column(getContext());
                    for (int i = 0; i < data.length; i++) {
                        final int position = i;
                        final String item = data[i];
                        TextView row = text(getContext(), item, 16);
                        row.setOnClickListener(v -> {
                            dismiss();
                            selectListener.onSelect(position, item);
                        });
                        box.addView(row);
                    }
                    addView(box);
                }
            });
        }
    }

    static LinearLayout column(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        box.setPadding(pad, pad, pad, pad);
        return box;
    }

    static TextView text(Context context, CharSequence s, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = dp(context, 8);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
