// Stand-in for the XPopup library's OnConfirmListener (com.lxj.xpopup): told of the confirm button.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
