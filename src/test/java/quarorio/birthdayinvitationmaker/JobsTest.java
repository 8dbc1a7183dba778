/*
 * Robolectric tests that drive the real activities end to end. They cover the frame list, editor
 * loading, photo crop and pan, the text, sticker, schedule and template dialogs, and saving drafts
 * to view and reopen them. Most helpers act on a view and then pump the main looper through
 * waitFor, and idle returns the newest dialog so chained clicks can reach nested dialogs. Tests
 * read the editor's public fields and the stored draft list under "galleryList", so they depend on
 * those names and on the frame assets listed by the launcher.
 */
package quarorio.birthdayinvitationmaker;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import d.e.a.a.f_2;

import invitation.app.data.StickerAssets;
import invitation.app.models.InvitationDraft;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quarorio.birthdayinvitationmaker.activities.EditActivity;
import quarorio.birthdayinvitationmaker.activities.MainActivity;
import quarorio.birthdayinvitationmaker.activities.ViewActivity;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Runs at least one pass even when done is already true, so pending looper work always runs
     * once. The deadline is checked before each idle, so the 10 s limit fails the test instead of
     * hanging it.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs everything due on the main looper. The 10 ms sleep then gives background
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        } while (!done.getAsBoolean());
    }

    private static EditActivity open(Intent intent) {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The editor loads its frame in the background behind this dialog, so its fields are not
        // ready until the dialog closes.
        waitFor(() -> !activity.loadingDialog.isShowing());
        return activity;
    }

    private static Intent frame(String name) {
        return new Intent().putExtra("url", "file:///android_asset/frames/" + name);
    }

    private static EditActivity openFrame(String name) {
        return open(frame(name));
    }

    /**
     * With a condition that is already true, waitFor does exactly one idle and one sleep. The
     * dialog returned is the latest one shown anywhere, so callers must expect it to be whatever
     * the last action opened.
     */
    private static Dialog idle() {
        waitFor(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(View view) {
        view.performClick();
        return idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time is 0 for every event, and the event time is current uptime. That lets two
        // taps in a row fall inside the sticker view's double-tap timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // The idle lets any click or dialog posted by the touch run before the caller inspects
        // state.
        idle();
    }

    private static void tapItem(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        View item = list.getLayoutManager().findViewByPosition(position);
        // The one-pixel offset puts the touch inside the item rather than on an edge it shares
        // with a neighbour or the list's padding.
        tap(list, item.getLeft() + 1, item.getTop() + 1);
    }

    private static List<Sticker> stickers(EditActivity editor) {
        return editor.stickerView.getStickersList();
    }

    private static String text(EditActivity editor, int index) {
        return ((TextSticker) stickers(editor).get(index)).text;
    }

    // Answers the pick that a click on view starts with a 40x20 image, then crops it.
    private static void pickImage(EditActivity editor, View view) throws Exception {
        // The click must start the pick with request code 1. The asserts fail fast if the editor
        // used another code or started nothing.
        view.performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        File file = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 40 by 20 source lets tests check the crop. The photo test expects the result to
            // be 20 by 20.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI is returned as data, and the editor's handler answers by starting
        // UCrop.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
            new Intent().setData(Uri.fromFile(file)));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // UCropActivity really runs on the crop intent. Its own result code and data are passed
        // back, so the editor receives whatever the crop produced.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
            shadowOf(cropper).getResultIntent());
    }

    private static void addText(EditActivity editor, String text) {
        // The click returns the text dialog, and setting the text field directly skips typing.
        Dialog dialog = click(editor.findViewById(R.id.iv_quote));
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        click(dialog.findViewById(R.id.fabSet));
    }

    private static Dialog doubleTap(EditActivity editor, Sticker sticker) {
        // The sticker's centre in its own coordinates is mapped through its matrix into view
        // coordinates. The taps then land on the sticker wherever addSticker placed and scaled it.
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(centre);
        tap(editor.stickerView, centre[0], centre[1]);
        // The second down on the same sticker within the timeout triggers onStickerDoubleTapped in
        // the sticker view.
        tap(editor.stickerView, centre[0], centre[1]);
        return idle();
    }

    private static Dialog more(EditActivity editor, int item) {
        AlertDialog more = (AlertDialog) click(editor.findViewById(R.id.iv_more));
        // The position selects a menu entry: these tests use 0 for the schedule dialog and 1 for
        // change template.
        more.getListView().performItemClick(null, item, item);
        return idle();
    }

    private static Intent save(EditActivity editor) {
        // Clearing first ensures the peek below only sees an activity started by this save.
        shadowOf(editor).clearNextStartedActivities();
        // In the save prompt the negative button is the one these tests press to store the draft.
        click(((AlertDialog) click(editor.findViewById(R.id.iv_save)))
            .getButton(BUTTON_NEGATIVE));
        // The store completes asynchronously, so the test waits until the editor has started the
        // next screen. That intent carries the new draft's galleryIndex.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return shadowOf(editor).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static List<InvitationDraft> drafts(Activity activity) throws Exception {
        // The result is null until the first successful save.
        return (List<InvitationDraft>) f_2.g(activity, "galleryList");
    }

    @Test
    public void launcherListsFramesAndOpensTheTappedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content))
            .getChildAt(0);
        // 19 is the number of frame assets bundled, so adding or removing a frame changes this
        // count.
        assertEquals(19, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///android_asset/frames/0061.png", started.getStringExtra("url"));
    }

    @Test
    public void frameNameGivesTemplateAndPhotoSlot() {
        EditActivity editor = openFrame("0061.png");
        // The template id is the frame's number without leading zeros: "0061.png" gives "61".
        assertEquals("61", editor.invitation.templateId);
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) editor.photoView.getLayoutParams();
        assertTrue(params.getRule(RelativeLayout.CENTER_IN_PARENT) != 0);
        // Frame 0060 inflates nothing into the container, while frame 0068 inflates one child in
        // the template test.
        assertEquals(0, openFrame("0060.png").inflateContainer.getChildCount());

        TextView error = openFrame("missing.png")
            .findViewById(com.google.android.material.R.id.snackbar_text);
        // A frame that does not exist ends in a snackbar with some error text rather than a crash.
        assertTrue(error.getText().length() > 0);
    }

    @Test
    public void leavingTheEditorCancelsItsRequests() {
        var controller = Robolectric.buildActivity(EditActivity.class, frame("0060.png")).setup();
        // The request is never expected to get an answer; only its tag matters for the cancel
        // check.
        Request<String> request = new StringRequest("http://localhost:1/", null, null);
        request.setTag(EditActivity.TAG);
        App.getInstance().requestQueue.add(request);
        // The tag cancel happens at some point in pause, stop or destroy, so all three run before
        // the check.
        controller.pause().stop().destroy();
        assertTrue(request.isCanceled());
    }

    @Test
    public void photoIsCroppedPannedAndDeletedAndImageButtonMakesSticker() throws Exception {
        EditActivity editor = openFrame("0061.png");
        pickImage(editor, editor.photoView);
        waitFor(() -> editor.invitation.getPhotoBitmap() != null);
        assertEquals(20, editor.invitation.getPhotoBitmap().getWidth());
        assertEquals(20, editor.invitation.getPhotoBitmap().getHeight());

        float[] before = new float[9], after = new float[9];
        editor.photoView.getImageMatrix().getValues(before);
        touch(editor.photoView, MotionEvent.ACTION_DOWN, 10, 10);
        // A 50 pixel move to the right: MTRANS_X, value index 2, must grow by exactly 50.
        touch(editor.photoView, MotionEvent.ACTION_MOVE, 60, 10);
        touch(editor.photoView, MotionEvent.ACTION_UP, 60, 10);
        editor.photoView.getImageMatrix().getValues(after);
        assertEquals(before[2] + 50, after[2], 0.01);

        editor.photoView.performClick();
        // The second click on the photo opens a prompt, and its negative button removes the photo.
        click(((AlertDialog) click(editor.photoView)).getButton(BUTTON_NEGATIVE));
        assertNull(editor.invitation.getPhotoBitmap());

        // The same pick and crop started from the image button adds a DrawableSticker and leaves
        // the photo slot empty.
        pickImage(editor, editor.findViewById(R.id.iv_image));
        waitFor(() -> stickers(editor).size() == 1);
        assertTrue(stickers(editor).get(0) instanceof DrawableSticker);
        assertNull(editor.invitation.getPhotoBitmap());
    }

    @Test
    public void textDialogAddsStyledStickerAndRefusesEmptyText() {
        EditActivity editor = openFrame("0060.png");
        Dialog dialog = click(editor.findViewById(R.id.iv_quote));
        tapItem(dialog, R.id.rcvQuotes, 1);
        tapItem(dialog, R.id.rcvColors, 2);
        // Font position 0 is expected to be DejaVuSans-Bold, checked through the sticker's u
        // field. The colour is read from v, a resource id.
        tapItem(dialog, R.id.rcvFonts, 0);
        click(dialog.findViewById(R.id.fabSet));
        TextSticker sticker = (TextSticker) stickers(editor).get(0);
        assertEquals(StickerAssets.quotes.get(1), sticker.text);
        assertEquals(StickerAssets.colors[2], sticker.v);
        assertEquals("fonts/DejaVuSans-Bold.ttf", sticker.u);

        // Empty text leaves the dialog open with an error on the field and adds no second sticker.
        addText(editor, "");
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.edtText);
        assertNotNull(text.getError());
        assertEquals(1, stickers(editor).size());
    }

    @Test
    public void stickerPanelAddsStickerAndBackClosesItFirst() {
        EditActivity editor = openFrame("0060.png");
        click(editor.findViewById(R.id.iv_sticker));
        editor.stickerRecycler.getLayoutManager().findViewByPosition(0).performClick();
        assertTrue(stickers(editor).get(0) instanceof DrawableSticker);

        // The first back press only hides the open sticker panel. The second opens the leave
        // prompt, whose neutral button finishes the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.stickerRecycler.getVisibility());
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(BUTTON_NEUTRAL));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void scheduleDialogAddsStyledStickersAndEditsOneSection() {
        EditActivity editor = openFrame("0060.png");
        Dialog dialog = more(editor, 0);
        DatePickerDialog date = (DatePickerDialog) click(dialog.findViewById(R.id.fabDate));
        // DatePicker months start at 0, so 0 is January and gives "05 Jan 2027".
        date.updateDate(2027, 0, 5);
        click(date.getButton(BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) click(dialog.findViewById(R.id.fabTime));
        // 18:30 is shown in 12-hour form as "06:30 PM".
        time.updateTime(18, 30);
        click(time.getButton(BUTTON_POSITIVE));
        ((TextView) dialog.findViewById(R.id.edtVenue)).setText("Park");
        // The selected radio button decides which section the chosen colour applies to. Only the
        // venue sticker gets colors[2], while the date keeps the default black.
        dialog.findViewById(R.id.rbVenue).performClick();
        tapItem(dialog, R.id.rcvColors, 2);
        click(dialog.findViewById(R.id.fabSubmit));
        assertEquals("05 Jan 2027", text(editor, 0));
        assertEquals("06:30 PM", text(editor, 1));
        assertEquals("Venue : Park", text(editor, 2));
        assertEquals(StickerAssets.colors[2], ((TextSticker) stickers(editor).get(2)).v);
        assertEquals(android.R.color.black, ((TextSticker) stickers(editor).get(0)).v);

        // A double tap on the venue sticker reopens the schedule dialog for that section only,
        // with the date card hidden. An empty venue is refused there and the sticker keeps its
        // text.
        Dialog edit = doubleTap(editor, stickers(editor).get(2));
        assertEquals(View.GONE, edit.findViewById(R.id.cdvDate).getVisibility());
        TextView venue = edit.findViewById(R.id.edtVenue);
        assertEquals("Park", venue.getText().toString());
        venue.setText("");
        click(edit.findViewById(R.id.fabSubmit));
        assertNotNull(venue.getError());
        assertTrue(edit.isShowing());
        assertEquals("Venue : Park", text(editor, 2));
    }

    @Test
    public void doubleTapOnTextStickerEditsIt() {
        EditActivity editor = openFrame("0060.png");
        addText(editor, "Hello");
        Dialog dialog = doubleTap(editor, stickers(editor).get(0));
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Bye");
        click(dialog.findViewById(R.id.fabSet));
        assertEquals(1, stickers(editor).size());
        assertEquals("Bye", text(editor, 0));
    }

    @Test
    public void changeTemplateReloadsTheChosenFrame() {
        EditActivity editor = openFrame("0060.png");
        more(editor, 1);
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Change template asks the launcher for a frame with request code 2.
        assertEquals(2, request.requestCode);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, request.intent)
            .setup().get();
        // Setting a calling activity makes MainActivity take its return-a-result branch.
        shadowOf(main).setCallingActivity(editor.getComponentName());
        // Position 8 is frame 0068, which the editor turns into template "68" with one inflated
        // child.
        main.onItemClick(null, null, 8, 8);
        shadowOf(editor).receiveResult(request.intent, shadowOf(main).getResultCode(),
            shadowOf(main).getResultIntent());
        waitFor(() -> editor.invitation.templateId.equals("68"));
        assertEquals(1, editor.inflateContainer.getChildCount());
    }

    @Test
    public void savedDraftIsViewedAndReopenedWhole() throws Exception {
        EditActivity noPhoto = openFrame("0061.png");
        // Frame 0061 has a photo slot, so saving it without a photo shows this snackbar and stores
        // nothing. Frame 0060 has no slot and saves straight away to index 0.
        click(noPhoto.findViewById(R.id.iv_save));
        TextView snack = noPhoto.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please add profile..!", snack.getText().toString());
        assertNull(drafts(noPhoto));
        assertEquals(0, save(openFrame("0060.png")).getIntExtra("galleryIndex", -1));
        assertEquals(1, drafts(noPhoto).size());

        EditActivity editor = openFrame("0061.png");
        pickImage(editor, editor.photoView);
        waitFor(() -> editor.invitation.getPhotoBitmap() != null);
        addText(editor, "Hello");
        click(editor.findViewById(R.id.iv_sticker));
        editor.stickerRecycler.getLayoutManager().findViewByPosition(0).performClick();
        Intent view = save(editor);
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class, view).setup().get();
        // Tapping the preview starts EditActivity with the same galleryIndex, which open then
        // loads.
        click(((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0));
        EditActivity reopened = open(shadowOf(viewer).getNextStartedActivity());
        assertEquals("61", reopened.invitation.templateId);
        assertEquals(20, reopened.invitation.getPhotoBitmap().getWidth());
        assertTrue(stickers(reopened).get(0) instanceof DrawableSticker);
        assertEquals("Hello", text(reopened, 1));

        EditActivity first = open(new Intent().putExtra("galleryIndex", 0));
        // Reopening draft 0 and saving it again stores it at index 1, so an index taken before a
        // save no longer points at the same draft.
        assertEquals(1, save(first).getIntExtra("galleryIndex", -1));
        assertEquals("60", drafts(editor).get(1).templateId);

        // Runs background tasks inline, so the save below finishes before the size check without
        // polling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File stored = new File(editor.getFilesDir(), "galleryList");
        // One byte cannot be read back as a draft list. The save then leaves the file at that
        // single byte instead of rewriting it.
        Files.write(stored.toPath(), new byte[1]);
        click(((AlertDialog) click(openFrame("0060.png").findViewById(R.id.iv_save)))
            .getButton(BUTTON_NEGATIVE));
        assertEquals(1, stored.length());
    }
}
