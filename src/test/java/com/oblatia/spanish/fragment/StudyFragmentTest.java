/*
 * Checks the Study tab against its data, end to end, with Robolectric. Each test stores the
 * first-launch time and a pay switch, then opens a bare activity that holds a StudyFragment. The
 * first test pages the video grid and opens a video and a series. The next two check when the tip
 * popup shows. The last one binds the cover adapter directly to check that a rebound row keeps its
 * bundled image.
 */
package com.oblatia.spanish.fragment;

import static com.oblatia.spanish.TestSupport.waitFor;
import static com.oblatia.spanish.VideoScreens.tap;
import static com.oblatia.spanish.VideoScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.Gson;
import com.oblatia.spanish.R;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.activity.SpanishVideoMainActivity;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.adapter.StudysVideoListAdapter;
import com.oblatia.spanish.currentActivity.NewVideoMainActivity;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.VideoInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    /**
     * The activity that holds the fragment, kept so a test can pause and resume it and read the
     * intents it started.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // as the Home tab stores it: the first launch's time (here an hour ago), in GMT+08
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The stored string is read back as wall-clock time in this zone, so formatting it in the
        // host's default zone would shift the countdown by the host's offset.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // 3_600_000 ms is one hour, which is why the tip's countdown starts just under 23:00:00.
        SPUtils.getInstance().put("today", format.format(new Date(System.currentTimeMillis() - 3_600_000)));
    }

    /**
     * Adds a new StudyFragment to android.R.id.content of a freshly set-up activity, and keeps the
     * controller in host.
     */
    private View openStudyTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        StudyFragment fragment = new StudyFragment();
        // commitNow runs the transaction synchronously, so requireView below already has a view
        // and does not throw.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    @Test
    public void studyTabPagesVideosAndOpensVideosAndSeries() {
        // "1" turns paying off, so this test sees no tip popup, and the indulgence icon stays
        // GONE.
        SPUtils.getInstance().put("app.pay.switch", "1");
        View tab = openStudyTab();
        RecyclerView videos = tab.findViewById(R.id.gv_one);
        RecyclerView series = tab.findViewById(R.id.gv_two);
        // The lists bind only after their data arrives, so this polls until the first page's four
        // videos and the three series rows are laid out.
        waitFor("first page and series", () -> videos.getChildCount() == 4 && series.getChildCount() == 3);
        assertEquals(Arrays.asList("西班牙语发音入门", "问候与自我介绍", "数字与时间", "在餐厅点餐"), texts(videos, R.id.video_title));
        assertEquals(Arrays.asList("旅游西班牙语", "零基础西班牙语", "西班牙语语法精讲"), texts(series, R.id.video_title));
        assertEquals(View.GONE, tab.findViewById(R.id.img_indulgence).getVisibility());

        // ten videos make two full pages: change batch goes to page 2, then back to page 1
        tab.findViewById(R.id.cl_Change).performClick();
        // The click starts an animation on the change icon, seen here as a non-null animation.
        assertTrue(tab.findViewById(R.id.img_Change).getAnimation() != null);
        waitFor("page 2", () -> texts(videos, R.id.video_title).contains("问路与交通"));
        assertEquals(Arrays.asList("问路与交通", "购物常用语", "家庭成员", "天气与季节"), texts(videos, R.id.video_title));

        // Row 1 of page 2 is the sixth video overall: page size 4 × page index 1 + row 1 =
        // videoIndex 5, and pageMax is the total of 10 videos.
        tap(videos, 1);
        Intent video = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SpanishVideoMainActivity.class.getName(), video.getComponent().getClassName());
        Bundle bundle = video.getBundleExtra("bundle");
        assertEquals("购物常用语", new Gson().fromJson(bundle.getString("toVideo"), VideoInfoBean.class).getTitle());
        assertEquals(5, bundle.getInt("videoIndex"));
        assertEquals(10, bundle.getInt("pageMax"));

        // Page 3 would hold only videos 9 and 10, so the next click wraps to page 1.
        tab.findViewById(R.id.cl_Change).performClick();
        waitFor("page 1 again", () -> texts(videos, R.id.video_title).contains("西班牙语发音入门"));

        // The series rows open NewVideoMainActivity, with their fields passed as string extras:
        // the lesson count "23" goes in getParams1 and the like count in upVote.
        tap(series, 1);
        Intent course = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NewVideoMainActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2001", course.getStringExtra("videoId"));
        assertEquals("零基础西班牙语", course.getStringExtra("videoTitle"));
        assertEquals("23", course.getStringExtra("getParams1"));
        assertEquals("5320", course.getStringExtra("upVote"));
        assertTrue(course.getStringExtra("Description").contains("二十三课"));
    }

    @Test
    public void tipPopupShowsOnFirstResumeForNonVipWhilePaying() {
        // "0" turns paying on, and with no VIP user stored, the tip opens on the fragment's first
        // resume.
        SPUtils.getInstance().put("app.pay.switch", "0");
        View tab = openStudyTab();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        TextView price = tip.findViewById(R.id.tv_preferential);
        // The price arrives later from the config, so the text is polled rather than read once.
        waitFor("price from config", () -> "19.9元".contentEquals(price.getText()));
        // counted from the stored time an hour ago: 23 hours left
        String left = ((TextView) tip.findViewById(R.id.countdown)).getText().toString();
        // The seconds that pass between setUp and this read keep the countdown below 23:00:00, so
        // only the seconds digits vary.
        assertTrue(left, left.matches("22:59:\\d\\d后失效"));

        // The toVip button both dismisses the tip and starts VipActivity.
        tip.findViewById(R.id.toVip).performClick();
        assertFalse(tip.isShowing());
        assertEquals(VipActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        // A second resume does not reopen the tip, because it shows only on the first resume.
        host.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With paying on and no VIP user, the indulgence icon is visible, and tapping it reopens
        // the tip.
        tab.findViewById(R.id.img_indulgence).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noTipForVipUser() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        // User type "1" with an end date far ahead makes a VIP, so no dialog is ever created, not
        // even a dismissed one.
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2099-12-31 23:59:59");
        View tab = openStudyTab();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, tab.findViewById(R.id.img_indulgence).getVisibility());
    }

    @Test
    public void aSeriesRowKeepsItsBundledCoverWhenTheRowsEarlierCoverLoadEnds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Gson gson = new Gson();
        StudysVideoListAdapter adapter = new StudysVideoListAdapter(activity, new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"tags\":\"\",\"coverImage\":\"http://media.oblatia.test/c2001.jpg\"}", VideoInfoBean.class),
                gson.fromJson("{\"tags\":\"pic1\"}", VideoInfoBean.class))));
        // Builds a single holder, so binding row 1 reuses the view that row 0's cover load
        // targets.
        StudysVideoListAdapter.RecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView cover = holder.itemView.findViewById(R.id.img_video);
        adapter.onBindViewHolder(holder, 0);
        // Glide keeps its request on the view itself, so a new target over the same ImageView
        // returns the load started for row 0.
        Request load = new DrawableImageViewTarget(cover).getRequest();
        adapter.onBindViewHolder(holder, 1); // the holder recycled for the bundled-cover row
        // Once that load is no longer running, its result must not have replaced the bundled
        // cover. getCreatedFromResId then shows which resource the drawable came from.
        waitFor("earlier cover load over", () -> !load.isRunning());
        assertEquals(R.drawable.pic1, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }
}
