// Stand-in for com.xiaopo.flying.sticker.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    /**
     * Only the double-tap callback exists here, unlike the library's listener, which also reports
     * adding, clicking, deleting, dragging, zooming and flipping stickers.
     */
    public interface OnStickerOperationListener {
        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker cur, last;
    private OnStickerOperationListener listener;
    private boolean locked, constrained;
    private long downTime;
    private float px, py;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener l) {
        listener = l;
    }

    public List<Sticker> getStickersList() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return cur;
    }

    public void setLocked(boolean l) {
        locked = l;
    }

    public void setConstrained(boolean c) {
        constrained = c;
    }

    public void addSticker(Sticker s) {
        float w = s.getWidth(), h = s.getHeight(), k = 1;
        if (getWidth() > 0 && getHeight() > 0) {
            k = Math.min(1, Math.min(getWidth() / w, getHeight() / h));
        }
        s.getMatrix().setScale(k, k);
        s.getMatrix().postTranslate((getWidth() - w * k) / 2, (getHeight() - h * k) / 2);
        stickers.add(s);
        cur = s;
        invalidate();
    }

    public void replace(Sticker s) {
        if (cur == null) {
            return;
        }
        if (s != cur) {
            s.getMatrix().set(cur.getMatrix());
            stickers.set(stickers.indexOf(cur), s);
        }
        cur = s;
        invalidate();
    }

    public Bitmap createBitmap() {
        Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(b));
        return b;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            s.draw(canvas);
        }
    }

    private Sticker find(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && find(ev.getX(), ev.getY()) != null;
    }

    /**
     * Only one-finger dragging and double taps are handled in this stub, unlike the library's
     * StickerView, which also zooms and rotates stickers with two fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked) {
            return super.onTouchEvent(e);
        }
        float x = e.getX(), y = e.getY();
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) {
            cur = find(x, y);
            if (cur == null) {
                return false;
            }
            if (cur == last && listener != null
                    && e.getEventTime() - downTime <= ViewConfiguration.getDoubleTapTimeout()) {
                listener.onStickerDoubleTapped(cur);
            }
            last = cur;
            downTime = e.getEventTime();
        } else if (a == MotionEvent.ACTION_MOVE && cur != null) {
            Matrix m = cur.getMatrix();
            m.postTranslate(x - px, y - py);
            if (constrained) {
                float[] c = {cur.getWidth() / 2f, cur.getHeight() / 2f};
                m.mapPoints(c);
                m.postTranslate(
                        Math.max(0, Math.min(getWidth(), c[0])) - c[0],
                        Math.max(0, Math.min(getHeight(), c[1])) - c[1]);
            }
            invalidate();
        }
        px = x;
        py = y;
        return true;
    }
}
