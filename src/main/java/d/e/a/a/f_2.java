/*
 * Static helpers for an activity: a fresh cache-file URI for crop output, hiding the soft
 * keyboard, and a pair that saves and loads one serialised object per key as a file in the app's
 * private files directory. g reads back what j wrote under the same key.
 */
package d.e.a.a;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class f_2 {

    // A new file for each crop, so Glide never shows an earlier one from its cache.
    public static Uri b(Context context) {
        return Uri.fromFile(new File(context.getCacheDir(),
            "crop_" + System.currentTimeMillis() + ".png"));
    }

    /**
     * Keeps the soft keyboard hidden whenever this activity's window gets focus.
     */
    public static void e(Activity activity) {
        activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static Object g(Context context, String key)
        throws IOException, ClassNotFoundException {
        File file = new File(context.getFilesDir(), key);
        // A key never written yields null instead of an exception; a file that exists but can't be
        // read still throws.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }

    /**
     * Overwrites any earlier file under the same key. Every object reachable from value must be
     * Serializable, or writeObject throws.
     */
    public static void j(Context context, String key, Object value) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(
            new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(value);
        }
    }
}
