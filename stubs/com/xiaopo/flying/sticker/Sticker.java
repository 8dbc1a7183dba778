// Stand-in for com.xiaopo.flying.sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * The flip setters here return nothing, unlike the library's Sticker, whose setters return the
 * sticker itself so calls can be chained.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flipH, flipV;

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedHorizontally() {
        return flipH;
    }

    public boolean isFlippedVertically() {
        return flipV;
    }

    public void setFlippedHorizontally(boolean f) {
        flipH = f;
    }

    public void setFlippedVertically(boolean f) {
        flipV = f;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(flipH ? -1 : 1, flipV ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    public boolean contains(float x, float y) {
        Matrix inv = new Matrix();
        if (!matrix.invert(inv)) {
            return false;
        }
        float[] p = {x, y};
        inv.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
