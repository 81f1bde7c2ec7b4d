package com.oblatia.spanish.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * The switches read from the stored config: "0" means on. StarActivity stores app.pay.switch and
 * app.ad.switch from the server; SetMainActivity stores app.recommend.switch.
 */
public class InitAdConfig {

    private static boolean isOn(String key, String whenUnset) {
        return "0".equals(SPUtils.getInstance().getString(key, whenUnset));
    }

    /**
     * Paying (VIP offers and limits) is on. Until the server has said otherwise it is on, so the
     * limits hold when the config could not be fetched.
     */
    public static boolean isOpenPayFlag() {
        return isOn("app.pay.switch", "0");
    }

    /** Personalised recommendations are on; on until the user turns them off in the settings. */
    public static boolean isOpenRecommendFlag() {
        return isOn("app.recommend.switch", "0");
    }

    /** The ad switch from the server is on. Off until the server has said otherwise. */
    public static boolean isOpenFlag() {
        return isOn("app.ad.switch", "-1");
    }
}
