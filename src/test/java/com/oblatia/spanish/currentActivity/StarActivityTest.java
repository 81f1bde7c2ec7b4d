/*
 * Checks the launch screen: the consent dialog on first start, what agreeing stores and
 * initialises, and the hand-off to MainActivity. launchAndAgree builds the screen and clicks agree
 * on its dialog. awaitMain then polls for the started MainActivity intent and checks that the
 * launch screen is finishing. One test launches twice to show consent is asked only once; the
 * others vary the channel or point the server property at an unreachable port.
 */
package com.oblatia.spanish.currentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.spanish.MainActivity;
import com.oblatia.spanish.R;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.config.InitAdConfig;
import com.zsxf.framework.pay.InitPayConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch, its consent dialog, the stored config and the way on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StarActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * The start happens asynchronously, so the test polls for it. The assignment inside the
     * condition keeps the intent that ended the wait, since getNextStartedActivity removes each
     * intent it returns.
     */
    private static Intent awaitMain(StarActivity star) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor("MainActivity", () -> (next[0] = shadowOf(star).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(star.isFinishing());
        return next[0];
    }

    private static StarActivity launchAndAgree() {
        StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
        // Right after setup, the consent dialog must be the latest dialog shown.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.ys_agree).performClick();
        assertFalse(consent.isShowing());
        return star;
    }

    @Test
    public void agreeingStoresTheConfigAndOpensTheMainScreenAndIsRemembered() {
        // Both flags are cleared first, so the assertion below proves that agreeing set them and
        // not an earlier test.
        InitPayConfig.WX_INIT_FLAG = false;
        InitPayConfig.ALI_INIT_FLAG = false;
        StarActivity star = launchAndAgree();
        assertTrue(InitPayConfig.WX_INIT_FLAG && InitPayConfig.ALI_INIT_FLAG);
        awaitMain(star);

        // the server's app.ad.switch row: ad switch "1", pay type "0", ad type "csjad"
        SPUtils sp = SPUtils.getInstance();
        assertEquals("0", sp.getString("app.pay.switch"));
        assertEquals("1", sp.getString("app.ad.switch"));
        assertEquals("csjad", sp.getString("app.ad.type"));
        // This key is stored after the other config values, so the test waits for it instead of
        // reading it at once.
        TestSupport.waitFor("qq group key", () -> sp.contains("app.qq.group.switch"));
        assertEquals("oblatiaGroupKey300100200", sp.getString("app.qq.group.switch"));
        // the switch is not "0": the logo stays
        assertEquals(View.VISIBLE, star.findViewById(R.id.app_logo).getVisibility());
        // the splash ad went to the device id kept for this install
        assertNotNull(star.getSharedPreferences("device_id", 0).getString("device_id", null));

        // a second launch asks no more
        int shown = ShadowDialog.getShownDialogs().size();
        StarActivity again = Robolectric.buildActivity(StarActivity.class).setup().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        awaitMain(again);
    }

    @Test
    public void aChannelWhoseAdSwitchIsOnHidesTheLogo() {
        // A channel number stored before the launch selects a different config row from the
        // server.
        SPUtils.getInstance().put("app_channel_no", "huawei");
        StarActivity star = launchAndAgree();
        awaitMain(star);
        // that channel's row: ad switch "0", pay type "1", an empty ad type
        assertEquals(View.GONE, star.findViewById(R.id.app_logo).getVisibility());
        // Although that row's ad type is empty, the stored ad type still reads "csjad".
        assertEquals("csjad", SPUtils.getInstance().getString("app.ad.type"));
        // That row's pay type "1" turns the paying flag off.
        assertFalse(InitAdConfig.isOpenPayFlag());
    }

    @Test
    public void serverDownStillOpensTheMainScreen() {
        String server = System.getProperty("zsxf.server");
        System.setProperty("zsxf.server", "http://localhost:1");
        try {
            StarActivity star = launchAndAgree();
            awaitMain(star);
            // nothing was stored, and the paying limits still hold
            assertFalse(SPUtils.getInstance().contains("app.pay.switch"));
            assertTrue(InitAdConfig.isOpenPayFlag());
        } finally {
            System.setProperty("zsxf.server", server);
        }
    }
}
