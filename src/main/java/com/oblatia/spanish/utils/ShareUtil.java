package com.oblatia.spanish.utils;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;

/**
 * Sets up the sign-in/share SDK. Called once the user has agreed to the privacy terms.
 */
public class ShareUtil {

    public static void init(Context context) {
        UMShareAPI.get(context);
    }
}
