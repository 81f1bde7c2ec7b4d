package com.oblatia.spanish;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared by the video screens' tests: reading lists and the player. */
public final class VideoScreens {

    private VideoScreens() {
    }

    /** The texts of the given view in the list's rows, in order. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the row at the adapter position, once the list has laid it out. */
    public static void tap(RecyclerView list, int position) {
        TestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The address last handed to the player. */
    public static String playerUrl(View videoView) {
        try {
            Field url = xyz.doikki.videoplayer.player.BaseVideoView.class.getDeclaredField("mUrl");
            url.setAccessible(true);
            return (String) url.get(videoView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
