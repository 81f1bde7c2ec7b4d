// Stand-in for the DKPlayer ControlWrapper under its old package (com.dueeeke): the same wrapper,
// served as xyz.doikki.android.dkplayer, under the name the app uses.
package com.dueeeke.videoplayer.controller;

import xyz.doikki.videoplayer.controller.IVideoController;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;

public class ControlWrapper extends xyz.doikki.videoplayer.controller.ControlWrapper {

    public ControlWrapper(MediaPlayerControl playerControl, IVideoController controller) {
        super(playerControl, controller);
    }
}
