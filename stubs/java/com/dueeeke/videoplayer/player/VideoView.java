// Stand-in for the DKPlayer VideoView under its old package (com.dueeeke): the same player, served as
// xyz.doikki.android.dkplayer, under the name the app and its layouts use.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends xyz.doikki.videoplayer.player.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
