/*
 * Hosts the Home tab and checks its date labels, the daily sentence and notes loaded from the
 * network, the slow and normal audio buttons, and the mode menu that sets the flag passed to the
 * search screen. Audio goes through Robolectric's ShadowMediaPlayer. Each URL is registered with a
 * duration or an exception before its button is clicked, and a create listener records every
 * player the fragment builds. The recursive find helper locates a popup row by its text; popupRow
 * is public so other tests can reuse it.
 */
package com.oblatia.spanish.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The Home tab with the daily sentence from the dictionary site. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * These must match the fragment's audio URLs exactly, or the media info and exceptions
     * registered for them would not apply.
     */
    private static final String NORMAL = "http://www.esdict.cn/audio/daily/normal.mp3";
    private static final String SLOW = "http://www.esdict.cn/audio/daily/slow.mp3";

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** The row of the open popup menu that shows the given text. */
    public static TextView popupRow(String text) {
        // The menu is searched inside the latest dialog's window; the result is null when no row
        // has that text.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // contentEquals compares against the CharSequence directly, so styled text matches without
        // a toString.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The search is depth-first in child order, so when two views share a text, the first one
        // in that order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeShowsDailySentencePlaysAudioAndOpensSearchInChosenMode() {
        HomeFragment fragment = new HomeFragment();
        FragmentActivity activity = TestSupport.host(fragment);
        View root = fragment.getView();

        Calendar now = Calendar.getInstance();
        // Calendar months start at zero, hence the +1. Both labels are zero-padded to two digits,
        // so March gives "03/" and the 7th gives "07".
        assertEquals(String.format("%02d/", now.get(Calendar.MONTH) + 1), ((TextView) root.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(String.format("%02d", now.get(Calendar.DATE)), ((TextView) root.findViewById(R.id.tv_day)).getText().toString());

        TextView sentence = root.findViewById(R.id.tv_sentence);
        TestSupport.waitFor("daily sentence", () -> sentence.getText().length() > 0);
        assertEquals("El que no arriesga no gana.", sentence.getText().toString());
        assertEquals("不冒险就不会有收获。", ((TextView) root.findViewById(R.id.tv_translate)).getText().toString());
        // two notes, each an explanation and an example, with a blank line between them
        RecyclerView notes = root.findViewById(R.id.gv_one);
        // Items 0 and 1 are the first note, item 2 is the blank line, and items 3 and 4 are the
        // second note.
        assertEquals(5, notes.getAdapter().getItemCount());
        // The list is measured and laid out by hand so its view holders exist;
        // findViewHolderForAdapterPosition returns null for a position that was never bound.
        notes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        notes.layout(0, 0, 1000, 3000);
        assertEquals("arriesgar：冒险，冒……的风险", text(notes, 0));
        assertEquals("No quiero arriesgar mi dinero. 我不想拿我的钱冒险。", text(notes, 1));
        assertEquals("", text(notes, 2));
        assertEquals("ganar：赢，获得", text(notes, 3));

        // slow, then (after it ends) normal: each starts a player on that audio
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is set before any click, so it records every player the fragment creates.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        // MediaInfo(500, 0) means a 500 ms duration and no preparation delay, so playback ends
        // well within the one-second idle below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SLOW), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(NORMAL), new ShadowMediaPlayer.MediaInfo(500, 0));
        View slow = root.findViewById(R.id.cl_slow);
        View normal = root.findViewById(R.id.cl_uniform);
        slow.performClick();
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(SLOW), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // While the slow audio plays, the normal button is disabled.
        assertFalse(normal.isEnabled());
        // Advancing the looper one second passes the 500 ms end. By then the first player has
        // reached END and the normal button is enabled again.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(normal.isEnabled());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        normal.performClick();
        assertEquals(DataSource.toDataSource(NORMAL), players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

        // the mode menu toggles 例句 / 词典; the search box passes the mode shown
        TextView mode = root.findViewById(R.id.tv_spinner);
        assertEquals("词典", mode.getText().toString());
        root.findViewById(R.id.cl_spinner).performClick();
        popupRow("例句").performClick();
        assertEquals("例句", mode.getText().toString());
        root.findViewById(R.id.cl_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // 例句 sends flag 1 and 词典 sends 0; the default of -1 would reveal a missing extra.
        assertEquals(1, search.getIntExtra("flag", -1));
        root.findViewById(R.id.cl_spinner).performClick();
        popupRow("词典").performClick();
        assertEquals("词典", mode.getText().toString());
        root.findViewById(R.id.cl_search).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("flag", -1));

        // leaving releases the player
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void audioThatCannotLoadLeavesBothButtonsUsable() {
        HomeFragment fragment = new HomeFragment();
        TestSupport.host(fragment);
        View root = fragment.getView();
        TextView sentence = root.findViewById(R.id.tv_sentence);
        TestSupport.waitFor("daily sentence", () -> sentence.getText().length() > 0);
        // The registered IOException makes loading that data source fail, standing for audio that
        // cannot be reached.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SLOW), new IOException("unreachable"));
        root.findViewById(R.id.cl_slow).performClick();
        // After the failure, neither button is disabled and the slow icon is still the plain sound
        // drawable.
        assertTrue(root.findViewById(R.id.cl_slow).isEnabled());
        assertTrue(root.findViewById(R.id.cl_uniform).isEnabled());
        assertEquals(R.drawable.sound, shadowOf(((ImageView) root.findViewById(R.id.img_slow)).getDrawable()).getCreatedFromResId());
    }

    private static String text(RecyclerView list, int position) {
        // Reads the tv_example view of the holder bound at that position, which exists only after
        // the layout above.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_example)).getText().toString();
    }
}
