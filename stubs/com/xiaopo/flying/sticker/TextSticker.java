// Stand-in for com.xiaopo.flying.sticker.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.*;
import android.text.*;
import androidx.core.content.ContextCompat;

/**
 * Width and height here come from the laid-out text, unlike the library's TextSticker, which takes
 * its size from the intrinsic size of a background drawable.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private StaticLayout layout;
    private int maxSize = 72;
    public String text = "";
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public String u;
    public int v = android.R.color.black;
    public Bitmap w;

    public TextSticker(Context context) {
        this.context = context;
    }

    public void o(int size) {
        maxSize = size;
    }

    public void n() {
        textPaint.setTextSize(maxSize);
        float max = 1;
        for (String line : text.split("\n")) {
            max = Math.max(max, textPaint.measureText(line));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint,
                (int) Math.ceil(max)).setAlignment(alignment).build();
    }

    private StaticLayout layout() {
        if (layout == null) {
            n();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return layout().getWidth();
    }

    @Override
    public int getHeight() {
        return layout().getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        layout().draw(canvas);
    }

    public void p(Bitmap bitmap) {
        w = bitmap;
        textPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT));
    }

    public void q(int colorRes) {
        v = colorRes;
        w = null;
        textPaint.setShader(null);
        textPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    public void r(String fontPath) {
        u = fontPath;
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
    }
}
