// Stand-in for the maker's framework (com.zsxf.framework) app-store rating: a dialog that says
// rating is not available here.
package com.zsxf.framework.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class EvaluateDialogUtil {

    public static void showEvaluateDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("评分")
                .setMessage("此处无法打开应用市场评分")
                .setPositiveButton("确定", null)
                .setOnDismissListener(listener)
                .show();
    }
}
