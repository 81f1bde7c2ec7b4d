/*
 * Checks the Translate tab with Robolectric: input checks, the AI translation request and its
 * polling, copy and label swap, and the per-day use count. show() hosts a new fragment each time,
 * so a test can change the pay switch or the VIP state and call it again. translateAndWait is the
 * only path that proves a request was sent: it requires a new LoadingDialog. The daily count is
 * read and written in SharedPreferences under today's GMT+08 date.
 */
package com.oblatia.spanish.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.spanish.R;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.utils.LoadingDialog;
import com.oblatia.spanish.utils.ResponseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The Translate tab, its AI task polling and its daily limit. */
@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest {

    /**
     * Both fields are replaced on each show(), so the helpers always act on the fragment shown
     * last.
     */
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private void show() {
        TranslateFragment fragment = new TranslateFragment();
        activity = TestSupport.host(fragment);
        root = fragment.getView();
    }

    private TextView text(int id) {
        return root.findViewById(id);
    }

    private void tapTranslate(String input) {
        ((EditText) root.findViewById(R.id.editText)).setText(input);
        root.findViewById(R.id.btn_translate).performClick();
        // Runs the work the click posted to the main looper before the test asserts anything.
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * The date serves both as the SharedPreferences file name and as its key. Because it is taken
     * in GMT+08, at 20:00 UTC the counter already belongs to the next day.
     */
    private static String today() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf.format(new Date());
    }

    private int usedToday() {
        // Gives 0 when nothing was counted today.
        return activity.getSharedPreferences(today(), 0).getInt(today(), 0);
    }

    private void setUsedToday(int count) {
        // commit() writes synchronously, so the fragment shown next reads the new count.
        RuntimeEnvironment.getApplication().getSharedPreferences(today(), 0).edit().putInt(today(), count).commit();
    }

    /** The latest toast's text, also when the toast shows it in its own view (blankj ToastUtils). */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // ShadowToast records text only for toasts given text directly. When a toast exists but
        // has no recorded text, the text is read from the message TextView in the toast's own
        // view.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the text, taps translate, sees a new loading dialog and waits until it is gone. */
    private LoadingDialog translateAndWait(String input) {
        // Compared by identity below, so a dialog left from an earlier translation does not pass
        // as a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tapTranslate(input);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog != before);
        TestSupport.waitFor("the loading dialog to close", () -> !dialog.isShowing());
        return (LoadingDialog) dialog;
    }

    @Test
    public void translatesAfterPollingThenCopiesAndSwapsLabels() {
        show();
        // Under Robolectric, uptime moves as the main looper runs delayed tasks, so the difference
        // measures the delay before the second poll.
        long start = SystemClock.uptimeMillis();
        translateAndWait("你好朋友");
        // The first poll answers "not finished": the result comes with the poll 3 s later.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertEquals("hola amigo", text(R.id.tv_translation).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_copy).getVisibility());

        root.findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the shown translation on the system clipboard and toasts a
        // confirmation.
        assertEquals("hola amigo", clipboard.getText().toString());
        assertEquals("复制成功", lastToast());

        translateAndWait("Hola amigo, gracias");
        assertEquals("你好 朋友, 谢谢", text(R.id.tv_translation).getText().toString());

        // Each tap swaps the two language labels, so two taps restore them.
        root.findViewById(R.id.img_switch).performClick();
        assertEquals("西班牙语", text(R.id.tv_chinese).getText().toString());
        assertEquals("中文", text(R.id.tv_spanish).getText().toString());
        root.findViewById(R.id.img_switch).performClick();
        assertEquals("中文", text(R.id.tv_chinese).getText().toString());
        assertEquals("西班牙语", text(R.id.tv_spanish).getText().toString());
    }

    @Test
    public void refusedInputsSendNothingAndServerRefusalShowsItsMessage() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        show();
        // Empty input is refused before any request is made, and so is the sensitive phrase next.
        // The null latest dialog proves no loading dialog ever opened.
        tapTranslate("");
        assertEquals("内容不能为空", lastToast());
        tapTranslate("我们在天安门见");
        assertEquals("抱歉，小助手不能为您生成涉及政治敏感文字", lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Blank text passes the app's own check; the service refuses it with its message.
        translateAndWait("   ");
        assertEquals("翻译内容不能为空", lastToast());
        assertEquals("", text(R.id.tv_translation).getText().toString());
        // A translation the service refuses is not counted toward today's uses.
        assertEquals(0, usedToday());
    }

    @Test
    public void dailyLimitHoldsOnlyForNonVipUsersWhilePayingIsOn() {
        // Paying on, not VIP, one use today: one more, then the limit panel.
        SPUtils.getInstance().put("app.pay.switch", "0");
        // With one use already stored, the label shows 1 left, so the daily limit here is 2.
        setUsedToday(1);
        show();
        assertEquals("(剩余次数：1次)", text(R.id.number).getText().toString());
        Dialog dialog = translateAndWait("谢谢");
        assertEquals("gracias", text(R.id.tv_translation).getText().toString());
        assertEquals("(剩余次数：0次)", text(R.id.number).getText().toString());
        assertEquals(2, usedToday());
        // The third attempt shows the limit panel in place of the translate area. The latest
        // dialog is still the earlier one, so no request was sent.
        tapTranslate("水");
        assertEquals(View.VISIBLE, root.findViewById(R.id.maxContent).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cl_translate).getVisibility());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        root.findViewById(R.id.toVip).performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Paying off: no count shown and no limit.
        SPUtils.getInstance().put("app.pay.switch", "1");
        // A stored count of 5 is past the limit of 2, yet translateAndWait still sees a new
        // loading dialog, because paying is off.
        setUsedToday(5);
        show();
        assertEquals(View.GONE, text(R.id.number).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.maxContent).getVisibility());
        translateAndWait("   ");

        // Paying on, VIP user (set by the test alone): no limit either.
        SPUtils.getInstance().put("app.pay.switch", "0");
        ResponseUtils.setUserType("1");
        // 86_400_000L ms is one day, so the end date is 30 days ahead, formatted in the host's
        // default zone.
        ResponseUtils.setExpiresDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000L * 30)));
        show();
        assertEquals(View.GONE, text(R.id.number).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.maxContent).getVisibility());
        // The refused blank text left the count at 5, so this request proves the limit does not
        // apply to a VIP.
        translateAndWait("   ");
    }
}
