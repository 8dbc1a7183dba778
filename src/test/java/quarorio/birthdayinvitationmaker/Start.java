/*
 * A single Robolectric test captures the launcher's window, clicks the first row, then builds
 * EditActivity from the intent that click started. It captures the editor once its loading dialog
 * has closed. The native graphics mode makes drawing produce real pixels in the saved images.
 */
package quarorio.birthdayinvitationmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import quarorio.birthdayinvitationmaker.activities.EditActivity;
import quarorio.birthdayinvitationmaker.activities.MainActivity;

// The start (see README): saves the launcher and the editor on its first frame under target/.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
            Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(main, "launcher");
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content))
            .getChildAt(0);
        // Position 0 is the first listed frame. MainActivity sends it to EditActivity as its "url"
        // extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
            shadowOf(main).getNextStartedActivity()).setup().get();
        // Each pass idles the main looper so that work the editor posts there, including closing
        // the loading dialog, can run.
        while (editor.loadingDialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        save(editor, "editor");
    }
}
