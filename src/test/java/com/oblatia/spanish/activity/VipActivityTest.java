/*
 * Robolectric tests of the VIP purchase screen: its product list, buyer marquee, countdown,
 * sign-in and orders that end unpaid. setUp runs the shared preparation and App.initConfig, then
 * stores a fixed "today" value, and open waits for three product rows. Helpers read a row's name
 * colour, where SELECTED marks the chosen product, and gather all dialog text. The main test walks
 * one session in order: default selection, marquee, countdown, switching products and pay methods,
 * sign-in while logged out, WeChat then Alipay orders, then the support and auto-renew links. The
 * other tests cover rebinding a row, the fromVideo preselection, which activity results log in,
 * and an order refused for an unknown token.
 */
package com.oblatia.spanish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.SignIn;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.adapter.VipProductAdapter;
import com.oblatia.spanish.utils.ResponseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP screen, its products, marquee, countdown, sign-in and unpaid purchases. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /**
     * Name text colour of the chosen product; any other row shows a different colour, which is how
     * the tests tell which row is selected.
     */
    private static final int SELECTED = 0xffD74528;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // the launch sets up the pay stand-ins, and the home tab stores the first day
        App.initConfig();
        // The marquee entry checked later carries the same day as this stored value.
        SPUtils.getInstance().put("today", "2025-05-01 09:00:00");
    }

    private static VipActivity open(Intent intent) {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        RecyclerView products = vip.findViewById(R.id.rechage_rec_view);
        // Products load asynchronously; row 0 is selected by default and row 2 is the signType 1
        // product.
        TestSupport.waitFor("products", () -> products.getChildCount() == 3);
        return vip;
    }

    private static View product(Activity vip, int position) {
        return ((RecyclerView) vip.findViewById(R.id.rechage_rec_view)).getChildAt(position);
    }

    private static int nameColor(Activity vip, int position) {
        return ((TextView) product(vip, position).findViewById(R.id.tv_vip_name)).getCurrentTextColor();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads every text in the most recent dialog; it fails if none has been shown, so callers wait
     * for a dialog first.
     */
    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * Walks depth first and appends each TextView's text with a '|' after it, so separate texts
     * cannot run together into a false match; a TextView is not searched further, and views that
     * are neither kind are skipped.
     */
    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    @Test
    public void productsMarqueeCountdownSignInAndUnpaidPurchases() {
        VipActivity vip = open(new Intent());
        assertEquals(SELECTED, nameColor(vip, 0));
        assertFalse(SELECTED == nameColor(vip, 2));

        RecyclerView marquee = vip.findViewById(R.id.rv_marquee);
        // Waits for both six buyers in the adapter and at least one laid-out row, since
        // getChildAt(0) needs a real child.
        TestSupport.waitFor("buyers", () -> marquee.getAdapter().getItemCount() == 6 && marquee.getChildCount() > 0);
        // The buyer's name is masked with asterisks, keeping only its first character and last two
        // digits.
        assertEquals("用*****01   2025-05-01 10:12   购买了年度会员",
                ((TextView) marquee.getChildAt(0).findViewById(R.id.tv_pmd)).getText().toString());
        // The countdown text appears only after the timer has run, so the test waits for the
        // hh:mm:ss pattern with its suffix.
        TestSupport.waitFor("countdown", () -> text(vip, R.id.vip_time).matches("\\d\\d:\\d\\d:\\d\\d后失效"));

        // the signType 1 product is paid by Alipay only, and has a discount remark
        product(vip, 2).findViewById(R.id.ll_vip_name).performClick();
        TestSupport.waitFor("selected", () -> nameColor(vip, 2) == SELECTED);
        // its price is not struck through, though the row's was while not selected
        TextView price = product(vip, 2).findViewById(R.id.price);
        // Masking with the strike flag gives 0 exactly when the price is drawn without the line.
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("开通连续包月", text(vip, R.id.no_vip_goumai));
        assertEquals(View.GONE, vip.findViewById(R.id.ll_weixin).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.cl_preferential).getVisibility());
        // Selecting row 0 again switches back the button label, the WeChat option and the discount
        // panel, so both directions are checked.
        product(vip, 0).findViewById(R.id.ll_vip_name).performClick();
        assertEquals("开通月度会员", text(vip, R.id.no_vip_goumai));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_weixin).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.cl_preferential).getVisibility());

        // logged out: buying asks for the sign-in, whose token is kept and whose user is shown
        vip.findViewById(R.id.no_vip_goumai).performClick();
        // The token SignIn.answer returns must be the one ResponseUtils now holds.
        String token = SignIn.answer(vip, "vipbuyer01");
        assertEquals(token, ResponseUtils.getUserToken());
        TestSupport.waitFor("user shown", () -> text(vip, R.id.vip_tv3).equals("vipbuyer01"));
        assertEquals("成为会员享受更多特权", text(vip, R.id.vip_tv2));

        // WeChat: an order, then the stand-in leaves it unpaid
        vip.findViewById(R.id.no_vip_goumai).performClick();
        TestSupport.waitFor("wechat", () -> "微信支付不可用，未支付".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay: an order, then "支付失败"
        vip.findViewById(R.id.ll_alipay).performClick();
        vip.findViewById(R.id.no_vip_goumai).performClick();
        TestSupport.waitFor("alipay", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(latestDialogText().contains("支付失败"));
        // Neither failed payment makes the user a VIP.
        assertFalse(ResponseUtils.isVipUser());

        vip.findViewById(R.id.iv_kefu).performClick();
        // The support icon starts an activity whose data URI has this scheme prefix.
        assertTrue(shadowOf(vip).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
        vip.findViewById(R.id.to_auto).performClick();
        Intent auto = shadowOf(vip).getNextStartedActivity();
        assertEquals(AutoActivity.class.getName(), auto.getComponent().getClassName());
        // The terms page is built from the started intent, so it gets whatever extras the VIP
        // screen put in.
        AutoActivity page = Robolectric.buildActivity(AutoActivity.class, auto).setup().get();
        assertEquals("自动续费服务协议", text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.web_view);
        // The WebView loads asynchronously; String.valueOf turns a not-yet-set URL into "null"
        // instead of throwing.
        TestSupport.waitFor("terms page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/api/page/autorenew"));
    }

    @Test
    public void aRowBoundAgainShowsNoTagOfTheProductBefore() {
        VipActivity vip = open(new Intent());
        RecyclerView products = vip.findViewById(R.id.rechage_rec_view);
        // Row 1 shows a tag; binding product 0 into the same holder must hide it, so binding has
        // to reset visibility and not only set it when a tag exists.
        VipProductAdapter.RecyclerViewHolder row =
                (VipProductAdapter.RecyclerViewHolder) products.getChildViewHolder(product(vip, 1));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_label).getVisibility());
        ((VipProductAdapter) products.getAdapter()).bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_label).getVisibility());
    }

    @Test
    public void fromVideoSelectsTheSignTypeOneProduct() {
        // With fromVideo set, row 2 starts selected in place of row 0.
        VipActivity vip = open(new Intent().putExtra("fromVideo", true));
        assertEquals(SELECTED, nameColor(vip, 2));
        assertFalse(SELECTED == nameColor(vip, 0));
        // that product is paid by Alipay only
        assertEquals(View.GONE, vip.findViewById(R.id.ll_weixin).getVisibility());
        ImageView alipay = vip.findViewById(R.id.zfb_xuanzhong);
        // The Alipay check image is the selected drawable, so Alipay is the chosen method from the
        // start.
        assertEquals(R.drawable.selected_s, shadowOf(alipay.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlyTheSignInResultWithATokenLogsIn() {
        VipActivity vip = open(new Intent());
        // the pay page's answer (2184) and a sign-in answer without a token change nothing
        vip.onActivityResult(2184, Activity.RESULT_OK, new Intent().putExtra("resultKey", "tok"));
        vip.onActivityResult(2457, Activity.RESULT_OK, new Intent());
        assertFalse(ResponseUtils.isLogin());
    }

    @Test
    public void anOrderForAnUnknownTokenIsRefused() {
        // The token is set before opening, so the screen acts as logged in while the server knows
        // no such user.
        ResponseUtils.setUserToken("no-such-token");
        VipActivity vip = open(new Intent());
        vip.findViewById(R.id.ll_alipay).performClick();
        vip.findViewById(R.id.no_vip_goumai).performClick();
        TestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(latestDialogText().contains("支付异常"));
        // A refused order starts no pay screen.
        assertNull(shadowOf(vip).getNextStartedActivity());
    }
}
