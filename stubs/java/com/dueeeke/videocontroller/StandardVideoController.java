// Stand-in for the DKPlayer StandardVideoController under its old package (com.dueeeke): the same
// controller, served as xyz.doikki.android.dkplayer (dkplayer-ui), under the name the app uses.
package com.dueeeke.videocontroller;

import android.content.Context;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }
}
