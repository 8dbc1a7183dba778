package quarorio.birthdayinvitationmaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

/**
 * Drives the app as a user would: taps, waits for Glide and the main looper.
 */
public final class TestSupport {

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The editor on a bundled frame, once the frame has loaded.
     */
    public static EditActivity openFrame(String name) {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, new Intent()
            .putExtra("url", "file:///android_asset/frames/" + name)).setup().get();
        waitFor(() -> !activity.invitation.templateId.isEmpty());
        return activity;
    }

    public static void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A tap at (x, y) of view.
     */
    public static void tap(View view, float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, downTime);
        touch(view, MotionEvent.ACTION_UP, x, y, downTime);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapItem(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        tap(list, item.getLeft() + 1, item.getTop() + 1);
    }
}
