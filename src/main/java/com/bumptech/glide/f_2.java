package com.bumptech.glide;

import android.content.res.Resources;

/** Size helpers the views call as f_2.x: R is density-independent pixels to pixels. */
public final class f_2 {
    private f_2() {
    }

    public static float R(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
