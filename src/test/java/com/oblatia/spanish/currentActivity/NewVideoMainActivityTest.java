/*
 * Robolectric tests of the series screen, opened with a title, series id, vote count, episode
 * count and an HTML description. open waits for the first page of 20 episodes, then switches to
 * the directory tab. The tests cover the details and paging up to 23, VIP gating of later episodes
 * by user type and app.pay.switch, the episode strip and its 更多 row, an empty description,
 * recommendations that open SpanishVideoMainActivity, a load-more that fails and then succeeds,
 * row highlighting, and back in full screen. setUp stores "0" under app.pay.switch, which the
 * tests treat as paying on; "1" turns paying off.
 */
package com.oblatia.spanish.currentActivity;

import static com.oblatia.spanish.TestSupport.waitFor;
import static com.oblatia.spanish.VideoScreens.playerUrl;
import static com.oblatia.spanish.VideoScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.oblatia.spanish.R;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.activity.SpanishVideoMainActivity;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.utils.ResponseUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zsxf.framework.bean.VideoInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp") // a phone's screen: room for the episode list below the player
public class NewVideoMainActivityTest {

    /**
     * The "二十三课" in this HTML is what the test looks for after decoding the WebView's load data.
     */
    private static final String DESCRIPTION = "<p>二十三课，从字母发音讲到点餐、购物和问路。</p>";

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        SPUtils.getInstance().put("app.pay.switch", "0");
    }

    /** The series screen as the Study tab opens it for the 23-lesson series. */
    private NewVideoMainActivity open(String description) {
        // getParams1 is the episode count shown in tv_num, and upVote the count shown in
        // tv_number.
        Intent intent = new Intent().putExtra("videoTitle", "零基础西班牙语").putExtra("videoId", "2001")
                .putExtra("upVote", "5320").putExtra("getParams1", "23").putExtra("Description", description);
        NewVideoMainActivity activity = Robolectric.buildActivity(NewVideoMainActivity.class, intent).setup().get();
        RecyclerView episodes = activity.findViewById(R.id.gv_there);
        // The first page holds 20 of the series' 23 episodes; the rest need a load-more.
        waitFor("first page", () -> episodes.getAdapter().getItemCount() == 20);
        // open leaves the screen on the directory tab; tests that need the strip or
        // recommendations click tv_details afterwards.
        activity.findViewById(R.id.tv_directory).performClick();
        waitFor("directory laid out", () -> episodes.getChildCount() > 1);
        return activity;
    }

    private static String text(NewVideoMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void seriesScreenShowsDetailsAndPagesEpisodes() {
        NewVideoMainActivity activity = open(DESCRIPTION);
        assertEquals("零基础西班牙语", text(activity, R.id.Titles));
        assertEquals("23", text(activity, R.id.tv_num));
        assertEquals("5320", text(activity, R.id.tv_number));
        WebView description = activity.findViewById(R.id.wb);
        assertEquals(View.VISIBLE, description.getVisibility());
        // The description is loaded as Base64 data, so it is decoded before the text is searched.
        String html = new String(Base64.decode(shadowOf(description).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("二十三课"));

        // episode 0, a bilibili one, is set up with its resolved stream and waits for play
        View player = activity.findViewById(R.id.dk);
        // Episode 0's bilibili page must be resolved before the player has a URL; the visible
        // background shows playback has not started.
        waitFor("episode 0 resolved", () -> playerUrl(player) != null);
        assertTrue(playerUrl(player), playerUrl(player).contains("BV1Ob411c7Es"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_music_bg).getVisibility());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.directory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_details).getVisibility());
        RecyclerView episodes = activity.findViewById(R.id.gv_there);
        SmartRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        refresh.autoLoadMore();
        // 20 plus the 3 of the next page makes 23; also waiting for state None lets the first pull
        // finish, so the second pull is not ignored.
        waitFor("last 3 episodes", () -> episodes.getAdapter().getItemCount() == 23
                && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // With all 23 loaded, a further pull only gives this toast and adds nothing.
        waitFor("end of list", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, episodes.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_details).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_details).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.directory).getVisibility());

        activity.findViewById(R.id.cl_play_btn).performClick();
        // Starting playback hides the background image, and the test waits because playback starts
        // asynchronously.
        waitFor("playing", () -> activity.findViewById(R.id.img_music_bg).getVisibility() == View.GONE);
    }

    @Test
    public void laterEpisodesNeedVipWhilePaying() {
        NewVideoMainActivity activity = open(DESCRIPTION);
        RecyclerView episodes = activity.findViewById(R.id.gv_there);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_toVip).getVisibility());
        activity.findViewById(R.id.tv_toVip).performClick();
        // the VIP page is told it comes from a video, so it preselects the video product
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("fromVideo", false));
        tap(episodes, 0);
        // Episode 0 is free, so tapping it starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(episodes, 1);
        // Episode 1 needs VIP while paying is on, so the tap opens VipActivity and closes this
        // screen.
        assertTrue(activity.isFinishing());
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a VIP plays it; so does anyone once paying is off
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2099-12-31 23:59:59");
        activity = open(DESCRIPTION);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_toVip).getVisibility());
        tap((RecyclerView) activity.findViewById(R.id.gv_there), 1);
        assertFalse(activity.isFinishing());
        // URLs number episodes from one: row 1 plays e2, row 2 plays e3 and strip row 19 plays
        // e20.
        assertEquals("http://media.oblatia.test/s2001e2.mp4", playerUrl(activity.findViewById(R.id.dk)));

        // Back to a plain user, so only the switch to "1" lets episode 2 play.
        ResponseUtils.setUserType("0");
        SPUtils.getInstance().put("app.pay.switch", "1");
        activity = open(DESCRIPTION);
        tap((RecyclerView) activity.findViewById(R.id.gv_there), 2);
        assertFalse(activity.isFinishing());
        assertEquals("http://media.oblatia.test/s2001e3.mp4", playerUrl(activity.findViewById(R.id.dk)));
    }

    @Test
    public void theStripPlaysItsEpisodeRowsAndItsMoreRowOpensTheDirectory() {
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2099-12-31 23:59:59");
        NewVideoMainActivity activity = open(DESCRIPTION);
        ((SmartRefreshLayout) activity.findViewById(R.id.swipe_refresh)).autoLoadMore();
        waitFor("all 23 episodes", () -> ((RecyclerView) activity.findViewById(R.id.gv_there)).getAdapter().getItemCount() == 23);
        activity.findViewById(R.id.tv_details).performClick();
        RecyclerView strip = activity.findViewById(R.id.gv_one);

        // Scrolling first makes row 19 an attached child that tap can reach.
        strip.scrollToPosition(19);
        tap(strip, 19);
        assertEquals("http://media.oblatia.test/s2001e20.mp4", playerUrl(activity.findViewById(R.id.dk)));
        // Playing from the strip leaves the details tab showing, so the directory stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.directory).getVisibility());

        strip.scrollToPosition(22);
        // Position 22 holds 更多 in place of episode 23; tapping it opens the directory and leaves
        // the current episode playing.
        waitFor("更多 row", () -> strip.findViewHolderForAdapterPosition(22) != null);
        assertEquals("更多", ((TextView) strip.findViewHolderForAdapterPosition(22).itemView.findViewById(R.id.num)).getText().toString());
        tap(strip, 22);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.directory).getVisibility());
        assertEquals("http://media.oblatia.test/s2001e20.mp4", playerUrl(activity.findViewById(R.id.dk)));
    }

    @Test
    public void emptyDescriptionHiddenAndRecommendationOpensVideo() {
        NewVideoMainActivity activity = open("");
        // An empty description hides the WebView together with textView22.
        assertEquals(View.GONE, activity.findViewById(R.id.wb).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView22).getVisibility());

        activity.findViewById(R.id.tv_details).performClick();
        RecyclerView recommended = activity.findViewById(R.id.gv_two);
        // The recommendations load asynchronously and show four rows.
        waitFor("recommendations", () -> recommended.getChildCount() == 4);
        tap(recommended, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpanishVideoMainActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the same bundle shape as open in
        // SpanishVideoMainActivityTest: the tapped position becomes videoIndex and pageMax is 10.
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals("问候与自我介绍", new Gson().fromJson(bundle.getString("toVideo"), VideoInfoBean.class).getTitle());
        assertEquals(1, bundle.getInt("videoIndex"));
        assertEquals(10, bundle.getInt("pageMax"));
    }

    @Test
    public void aFailedLoadMoreLetsALaterPullLoad() {
        NewVideoMainActivity activity = open(DESCRIPTION);
        RecyclerView episodes = activity.findViewById(R.id.gv_there);
        SmartRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // The screen's requests follow this system property, so it is saved and restored in
        // finally, or every later test would point at the dead port.
        String server = System.getProperty("zsxf.server");
        System.setProperty("zsxf.server", "http://localhost:1"); // nothing listens there
        try {
            refresh.autoLoadMore();
            // The failed pull must return the layout to None; otherwise the retry below would be
            // ignored.
            waitFor("failed pull over", () -> refresh.getState() == RefreshState.None);
        } finally {
            System.setProperty("zsxf.server", server);
        }
        // With the server restored, a new pull loads the three remaining episodes.
        refresh.autoLoadMore();
        waitFor("last 3 episodes", () -> episodes.getAdapter().getItemCount() == 23);
    }

    @Test
    public void scrolledEpisodeRowsAreNotHighlightedWhilePaying() {
        NewVideoMainActivity activity = open(DESCRIPTION);
        RecyclerView episodes = activity.findViewById(R.id.gv_there);
        // Scrolling one full height makes rows that leave the top get reused below; a reused row
        // must not keep a highlight from its earlier episode.
        episodes.scrollBy(0, episodes.getHeight()); // the rows that leave are reused below
        for (int i = 0; i < episodes.getChildCount(); i++) {
            View row = episodes.getChildAt(i).findViewById(R.id.videoList);
            // While paying is on, every laid-out row has the plain white background.
            assertEquals(0xFFFFFFFF, ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    @Test
    public void tappingTheLastOfFewEpisodesMovesTheHighlight() {
        // Paying is off here, so tapping any row plays it without the VIP screen.
        SPUtils.getInstance().put("app.pay.switch", "1");
        // Series 2002, opened with only its id, has three episodes.
        NewVideoMainActivity activity = Robolectric.buildActivity(NewVideoMainActivity.class,
                new Intent().putExtra("videoId", "2002")).setup().get();
        RecyclerView strip = activity.findViewById(R.id.gv_one);
        waitFor("3 episodes", () -> strip.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.tv_details).performClick();
        tap(strip, 2);
        // The highlight moves asynchronously to the tapped last row, and row 0 loses its own.
        waitFor("row 2 highlighted", () -> strip.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void backLeavesFullScreenBeforeClosing() {
        NewVideoMainActivity activity = open(DESCRIPTION);
        VideoView player = activity.findViewById(R.id.dk);
        waitFor("episode 0 resolved", () -> playerUrl(player) != null);
        player.startFullScreen();
        // The first back only leaves full screen and keeps the screen open; the second one closes
        // it.
        activity.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
