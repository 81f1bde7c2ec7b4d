/*
 * Robolectric tests of the single-video screen, opened from a JSON video entry, its index and a
 * page max of ten. Each test builds the screen through open, which waits until the gv_video list
 * holds the six entries after the chosen one. The tests then check the title, the six next titles,
 * and the URL the player gets on play or on a tap. The next entries wrap past the end of the ten,
 * and a tap plays the tapped entry and reloads the six after it.
 */
package com.oblatia.spanish.activity;

import static com.oblatia.spanish.TestSupport.waitFor;
import static com.oblatia.spanish.VideoScreens.playerUrl;
import static com.oblatia.spanish.VideoScreens.tap;
import static com.oblatia.spanish.VideoScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpanishVideoMainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs the shared TestSupport preparation before each test, so the test methods can run in
        // any order.
        TestSupport.setUp();
    }

    /** The screen as the Study tab opens it for the video at the index, of ten. */
    private SpanishVideoMainActivity open(String video, int index) {
        // The extras sit inside a Bundle stored under the "bundle" key; NewVideoMainActivityTest
        // reads toVideo, videoIndex and pageMax back from this same shape.
        Bundle bundle = new Bundle();
        bundle.putString("toVideo", video);
        bundle.putInt("videoIndex", index);
        bundle.putInt("pageMax", 10);
        Intent intent = new Intent().putExtra("bundle", bundle);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        SpanishVideoMainActivity activity = Robolectric.buildActivity(SpanishVideoMainActivity.class, intent)
                .setup().get();
        RecyclerView next = activity.findViewById(R.id.gv_video);
        // The next list fills asynchronously, so this blocks until six rows are laid out; every
        // later texts() check assumes that count.
        waitFor("next six", () -> next.getChildCount() == 6);
        return activity;
    }

    private static String title(SpanishVideoMainActivity activity) {
        return ((TextView) activity.findViewById(R.id.execlTitles)).getText().toString();
    }

    @Test
    public void playsTheChosenVideoAndTheNextOnesOnTap() {
        // This entry has an empty link and only a bilibili source page, and index 2 makes the next
        // six indexes 3 to 8.
        SpanishVideoMainActivity activity = open("{\"videoId\":\"1003\",\"title\":\"数字与时间\",\"adFlag\":\"0\","
                + "\"author\":\"bilibili\",\"link\":\"\",\"sourceLink\":\"http://www.bilibili.com/video/BV1Ob4y1S7Nm\"}", 2);
        RecyclerView next = activity.findViewById(R.id.gv_video);
        View player = activity.findViewById(R.id.dk);
        assertEquals("数字与时间", title(activity));
        assertEquals(Arrays.asList("在餐厅点餐", "问路与交通", "购物常用语", "家庭成员", "天气与季节", "酒店入住"),
                texts(next, R.id.video_title));

        // a bilibili entry plays the stream its page resolves to
        activity.findViewById(R.id.ic_play_btn).performClick();
        // The player gets no URL until the bilibili page has been resolved to a stream, so the
        // test waits for one instead of reading it at once.
        waitFor("resolved stream", () -> playerUrl(player) != null);
        String stream = playerUrl(player);
        // Passing the stream as the message shows the resolved URL if the check fails.
        assertTrue(stream, stream.contains("BV1Ob4y1S7Nm") && stream.endsWith(".mp4"));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_music_bg).getVisibility());

        // Row 0 is index 3, whose entry carries its own link, so the player gets that URL with no
        // resolving and no wait.
        tap(next, 0);
        assertEquals("在餐厅点餐", title(activity));
        assertEquals("http://media.oblatia.test/v1004.mp4", playerUrl(player));
        // The list reloads asynchronously; once row 0 is index 4, row 5 must be index 9, the last
        // of the ten.
        waitFor("following six", () -> texts(next, R.id.video_title).get(0).equals("问路与交通"));
        assertEquals("机场常用语", texts(next, R.id.video_title).get(5));
    }

    @Test
    public void nextEntriesAndTapsWrapRound() {
        // From index 7 the next six are 8, 9, then 0 to 3 after wrapping at the page max of ten.
        SpanishVideoMainActivity activity = open("{\"videoId\":\"1008\",\"title\":\"天气与季节\",\"adFlag\":\"0\","
                + "\"author\":\"oblatia\",\"link\":\"http://media.oblatia.test/v1008.mp4\"}", 7);
        RecyclerView next = activity.findViewById(R.id.gv_video);
        assertEquals(Arrays.asList("酒店入住", "机场常用语", "西班牙语发音入门", "问候与自我介绍", "数字与时间", "在餐厅点餐"),
                texts(next, R.id.video_title));

        // the fourth entry after index 7 is index 1 once wrapped
        tap(next, 3);
        // Tapping row 3 plays index 1, and the list then shows indexes 2 to 7, so row 0 is index 2
        // and row 4 is index 6.
        assertEquals("问候与自我介绍", title(activity));
        assertEquals("http://media.oblatia.test/v1002.mp4", playerUrl(activity.findViewById(R.id.dk)));
        waitFor("six after index 1", () -> texts(next, R.id.video_title).get(0).equals("数字与时间"));
        assertEquals("家庭成员", texts(next, R.id.video_title).get(4));
    }
}
