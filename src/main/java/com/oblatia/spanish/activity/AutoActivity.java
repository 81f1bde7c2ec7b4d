package com.oblatia.spanish.activity;

import com.oblatia.spanish.currentActivity.CommentActivity;

/**
 * The auto-renewal terms page, opened from the VIP screen without extras: shown as CommentActivity
 * shows its pages, under its own title and config key.
 */
public class AutoActivity extends CommentActivity {

    @Override
    protected String getPageTitle() {
        return "自动续费服务协议";
    }

    @Override
    protected String getConfigKey() {
        return "app.auto.url";
    }
}
