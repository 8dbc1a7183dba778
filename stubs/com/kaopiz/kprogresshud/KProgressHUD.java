// Stand-in for com.kaopiz.kprogresshud.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.*;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog d;
    private final TextView label;

    public KProgressHUD(Context context) {
        d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        box.addView(label);
        d.setContentView(box);
    }

    /**
     * The style is ignored in this stub, which always shows a plain ProgressBar, unlike
     * KProgressHUD, which picks its indicator view from the style.
     */
    public void setStyle(Style style) {
    }

    public void setDimAmount(float dim) {
        d.getWindow().setDimAmount(dim);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setCancellable(boolean c) {
        d.setCancelable(c);
    }

    private static void run(Runnable r) {
        if (Looper.getMainLooper().isCurrentThread()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public void show() {
        run(d::show);
    }

    public void dismiss() {
        run(() -> {
            if (d.isShowing()) {
                d.dismiss();
            }
        });
    }

    public boolean isShowing() {
        return d.isShowing();
    }
}
