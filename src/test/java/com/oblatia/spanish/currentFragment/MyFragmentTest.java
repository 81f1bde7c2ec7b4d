/*
 * Checks the My tab: its signed-out texts, the contact values it fetches, sign-in from its header,
 * the VIP badge and entry, and the screens its rows open. show() hosts a new fragment and keeps
 * its activity and root view in fields that text(), opens() and resume() read, so show() must run
 * before any of them. A return to the tab is simulated by capping the fragment at STARTED and then
 * at RESUMED, which runs its resume step again. Two tests point the server property at an
 * unreachable port and restore it in a finally block.
 */
package com.oblatia.spanish.currentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.SignIn;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.activity.CollectActivity;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.currentActivity.FeedBackActivity;
import com.oblatia.spanish.currentActivity.SetMainActivity;
import com.oblatia.spanish.utils.ResponseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The My tab, its sign-in, contact values and entries. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Set by show(). Each call replaces the fragment, host activity and root view, so the helpers
     * act on the most recently shown tab.
     */
    private MyFragment fragment;
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private void show() {
        fragment = new MyFragment();
        activity = TestSupport.host(fragment);
        root = fragment.getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity hands out intents in order and removes each one, so every call checks
     * exactly the intent that this click started.
     */
    private void opens(int id, Class<?> screen) {
        root.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInShowsTheUserAndEntriesOpenTheirScreens() {
        // the launch stores the server's pay switch: "0", paying on
        SPUtils.getInstance().put("app.pay.switch", "0");
        show();
        assertEquals("登录/注册", text(R.id.text_userName));
        assertEquals("请点击图像登录注册", text(R.id.tips));
        // Both contact values arrive from the server after the view exists, so the test polls
        // until they appear.
        TestSupport.waitFor("contact values", () -> text(R.id.mine_qq).equals("300100200")
                && text(R.id.mine_us).equals("service@oblatia.test"));

        root.findViewById(R.id.cl_login).performClick();
        // Completes the sign-in flow that the header click started, and returns the new token.
        String token = SignIn.answer(activity, "mytabuser");
        assertEquals(token, ResponseUtils.getUserToken());
        TestSupport.waitFor("user shown", () -> text(R.id.text_userName).equals("mytabuser"));
        assertEquals("成为会员享受更多特权", text(R.id.tips));
        // A newly signed-in plain user gets no VIP badge.
        assertEquals(View.GONE, root.findViewById(R.id.img_vip).getVisibility());

        opens(R.id.ll_idea, FeedBackActivity.class);
        opens(R.id.me_shizhe, SetMainActivity.class);
        opens(R.id.ll_collect, CollectActivity.class);
        opens(R.id.rl_vip, VipActivity.class);

        // the VIP screen opened after the sign-in shows the user
        VipActivity vip = openVip();
        TestSupport.waitFor("user on the VIP screen", () -> vipText(vip, R.id.vip_tv3).equals("mytabuser"));
        assertEquals("成为会员享受更多特权", vipText(vip, R.id.vip_tv2));
    }

    /** The VIP screen, as the launch and the home tab leave the app for it. */
    private static VipActivity openVip() {
        // The config and the stored "today" value are set before setup(), so they are in place
        // when the VIP screen is created.
        App.initConfig();
        SPUtils.getInstance().put("today", "2025-05-01 09:00:00");
        return Robolectric.buildActivity(VipActivity.class).setup().get();
    }

    private static String vipText(VipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignInOnTheVipScreenShowsTheUserBackOnThisTab() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        show();
        VipActivity vip = openVip();
        vip.findViewById(R.id.no_vip_goumai).performClick();
        SignIn.answer(vip, "mateo_iglesias");
        TestSupport.waitFor("user on the VIP screen", () -> vipText(vip, R.id.vip_tv3).equals("mateo_iglesias"));

        // back to the My tab
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow();
        TestSupport.waitFor("user shown", () -> text(R.id.text_userName).equals("mateo_iglesias"));
        assertEquals("成为会员享受更多特权", text(R.id.tips));
    }

    /**
     * The same two-step lifecycle bounce, kept in a helper because the badge test repeats it three
     * times.
     */
    private void resume() {
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow();
    }

    /** Runs the main looper for a second, long enough for a request to the stub server to end. */
    private static void aSecond() {
        // The deadline uses the wall clock, so the wait lasts a real second no matter where the
        // looper's clock stands.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void theVipBadgeFollowsTheUser() throws Exception {
        String vip = SignIn.asUser("mytabvip");
        // Marks the account as a VIP with an expiry far in the future, so the badge should appear.
        TestSupport.setUser(vip, "1", "2099-12-31 23:59:59");
        show();
        View badge = root.findViewById(R.id.img_vip);
        TestSupport.waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);

        // a non-VIP account signs in
        SignIn.asUser("mytabplain");
        resume();
        TestSupport.waitFor("user shown", () -> text(R.id.text_userName).equals("mytabplain"));
        assertEquals(View.GONE, badge.getVisibility());

        // the VIP again, then logged out as the settings screen does it
        ResponseUtils.setUserToken(vip);
        resume();
        TestSupport.waitFor("badge again", () -> badge.getVisibility() == View.VISIBLE);
        // The logout is followed by the update flag "1", matching the settings screen's sequence,
        // before the tab resumes.
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        resume();
        assertEquals("登录/注册", text(R.id.text_userName));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aNetworkErrorKeepsTheLoginAndAnAnswerAfterTheTabIsGoneIsIgnored() {
        String token = SignIn.asUser("mytabkept");
        String server = System.getProperty("zsxf.server");
        System.setProperty("zsxf.server", "http://localhost:1");
        try {
            // on the VIP screen and on this tab
            openVip();
            show();
            // After a second with the server unreachable, both the VIP screen's request and this
            // tab's request have failed, and the stored token is still the same.
            aSecond();
        } finally {
            System.setProperty("zsxf.server", server);
        }
        assertEquals(token, ResponseUtils.getUserToken());

        // the user's answer comes after the tab has left its screen
        show();
        // The fragment is removed right after show(), while its user request is still pending, so
        // the answer arrives after the tab has left its screen.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        aSecond();
        assertFalse(fragment.isAdded());
    }

    @Test
    public void theVipEntryIsHiddenWhilePayingIsOff() {
        // Pay switch "1" means paying is off, so the VIP row is hidden.
        SPUtils.getInstance().put("app.pay.switch", "1");
        show();
        assertEquals(View.GONE, root.findViewById(R.id.rl_vip).getVisibility());
    }
}
