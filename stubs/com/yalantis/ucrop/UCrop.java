// Stand-in for com.yalantis.ucrop.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    /**
     * The extra keys here are short plain strings, whereas the library prefixes its keys with its
     * package name.
     */
    public static final String EXTRA_OUTPUT_URI = "out", EXTRA_X = "x", EXTRA_Y = "y",
            EXTRA_MAX_W = "w", EXTRA_MAX_H = "h";

    private final Intent intent = new Intent();

    public static UCrop of(Uri source, Uri destination) {
        UCrop c = new UCrop();
        c.intent.setData(source).putExtra(EXTRA_OUTPUT_URI, destination);
        return c;
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_X, x).putExtra(EXTRA_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int w, int h) {
        intent.putExtra(EXTRA_MAX_W, w).putExtra(EXTRA_MAX_H, h);
        return this;
    }

    public void start(Activity a) {
        a.startActivityForResult(intent.setClass(a, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent r) {
        return r.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
