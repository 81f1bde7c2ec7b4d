// Stand-in for the PromptDialog library (me.leefeng.promptlibrary): shows an error or success
// message as a Toast; dismiss() hides the message still showing.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.widget.Toast;

public class PromptDialog {
    private final Activity activity;
    private Toast toast;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showError(String msg) {
        show(msg);
    }

    public void showSuccess(String msg) {
        show(msg);
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void show(String msg) {
        dismiss();
        toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
