/*
 * Exercises the settings screen under Robolectric by clicking its views and checking the intents,
 * dialogs, toasts and preferences that follow. Each test starts from TestSupport.setUp. A sign-in
 * through SignIn.asUser comes before open(), because the deletion and logout rows are hidden until
 * a user is logged in. Account deletion is checked two ways: against the server, by asking for the
 * deleted user's info, and with the server property pointed at an unreachable port, where a
 * failure toast must appear and the login must stay.
 */
package com.oblatia.spanish.currentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.spanish.R;
import com.oblatia.spanish.SignIn;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.request.RequestGetUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Call;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SetMainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * setup() drives the activity through create, start and resume, so its views are inflated and
     * their listeners bound before any click.
     */
    private static SetMainActivity open() {
        return Robolectric.buildActivity(SetMainActivity.class).setup().get();
    }

    /**
     * Clicks the positive button of the most recent dialog, then idles the main looper so anything
     * the click posted has run before the caller checks its effects.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's answer to a user-info request for this token. */
    private static String userInfo(String token) {
        ReqUser req = new ReqUser();
        req.setAppId("spanish");
        req.setToken(token);
        // A one-slot array lets the anonymous callback hand its result back to this method, which
        // an inner class can only do through an effectively final local; null in the slot means no
        // answer yet.
        String[] answer = new String[1];
        RequestGetUserInfo.getUserInfo(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = "error";
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = ResponseBaseUtils.getRealResponse(response);
            }
        });
        // The wait ends on either callback, because an error fills the slot with "error" rather
        // than leaving it null.
        TestSupport.waitFor("user info", () -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void pagesCacheSwitchCommentDeletionAndLogout() {
        SetMainActivity set = open();
        // Before any sign-in, both account rows are hidden.
        assertEquals(View.GONE, set.findViewById(R.id.remove_container).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.login_out_container).getVisibility());

        set.findViewById(R.id.ll_zc).performClick();
        Intent privacy = shadowOf(set).getNextStartedActivity();
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The page loads its URL asynchronously, so the test polls the WebView's last loaded URL
        // instead of checking it once.
        TestSupport.waitFor("privacy page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/api/page/privacy"));
        set.findViewById(R.id.ll_xy).performClick();
        // The terms row is checked only through the key it passes in the "keyword" extra.
        assertEquals("app.protocol.url", shadowOf(set).getNextStartedActivity().getStringExtra("keyword"));

        set.findViewById(R.id.clear_cache_container).performClick();
        // Idling 1900 ms and then 100 ms more brackets the toast: none exists at 1.9 s, and "清理成功"
        // exists by 2.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        // recommendations start on; off stores "1", on again "0"
        View switcher = set.findViewById(R.id.switcher);
        switcher.performClick();
        assertEquals("1", SPUtils.getInstance().getString("app.recommend.switch"));
        switcher.performClick();
        assertEquals("0", SPUtils.getInstance().getString("app.recommend.switch"));

        // ad switch off (the server's "1"): straight to feedback; on ("0"): rate or feedback
        SPUtils.getInstance().put("app.ad.switch", "1");
        set.findViewById(R.id.comment_container).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        SPUtils.getInstance().put("app.ad.switch", "0");
        set.findViewById(R.id.comment_container).performClick();
        // The dialog is kept so the check after confirm() can tell that a different dialog opened,
        // rather than the first one still being the latest.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        confirm();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != choice);

        // account deletion, confirmed, reaches the server
        String token = SignIn.asUser("setmainuser");
        set = open();
        assertEquals(View.VISIBLE, set.findViewById(R.id.remove_container).getVisibility());
        set.findViewById(R.id.remove_container).performClick();
        confirm();
        TestSupport.waitFor("deleted", () -> !ResponseUtils.isLogin());
        assertEquals(View.GONE, set.findViewById(R.id.remove_container).getVisibility());
        // Polls the server until a user-info request for the old token stops succeeding, so the
        // deletion is confirmed on the server side as well as locally.
        TestSupport.waitFor("user removed", () -> !ResponseBaseUtils.isSuccess(userInfo(token)));

        // logout, after its confirmation, ends the login and closes the screen
        SignIn.asUser("setmainuser2");
        set = open();
        set.findViewById(R.id.login_out_container).performClick();
        // The logout click alone leaves the login in place; only the confirmation ends it and
        // finishes the screen.
        assertTrue(ResponseUtils.isLogin());
        confirm();
        assertFalse(ResponseUtils.isLogin());
        assertTrue(set.isFinishing());
    }

    @Test
    public void aFailedDeletionKeepsTheLoginAndSaysSo() {
        String token = SignIn.asUser("setmainkept");
        SetMainActivity set = open();
        // The saved address lets the finally block restore the property, so later tests reach the
        // server even if this one fails.
        String server = System.getProperty("zsxf.server");
        // Port 1 on localhost normally refuses connections, so the deletion request fails quickly.
        System.setProperty("zsxf.server", "http://localhost:1");
        try {
            set.findViewById(R.id.remove_container).performClick();
            confirm();
            TestSupport.waitFor("the failure", () -> "注销失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("zsxf.server", server);
        }
        // After the failure, the stored token is unchanged and the deletion row is still visible.
        assertEquals(token, ResponseUtils.getUserToken());
        assertEquals(View.VISIBLE, set.findViewById(R.id.remove_container).getVisibility());
    }
}
