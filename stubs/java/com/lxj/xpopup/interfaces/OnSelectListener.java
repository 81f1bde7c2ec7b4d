// Stand-in for the XPopup library's OnSelectListener (com.lxj.xpopup): told of a choice in an attach list.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
