// Stand-in for the XPopup library's OnCancelListener (com.lxj.xpopup): told of the cancel button.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
