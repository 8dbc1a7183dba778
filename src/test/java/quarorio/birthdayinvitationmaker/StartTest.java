package quarorio.birthdayinvitationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quarorio.birthdayinvitationmaker.TestSupport.openFrame;
import static quarorio.birthdayinvitationmaker.TestSupport.waitFor;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import quarorio.birthdayinvitationmaker.activities.EditActivity;
import quarorio.birthdayinvitationmaker.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsFramesAndOpensTheTappedOneInTheEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content))
            .getChildAt(0);
        assertEquals(19, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///android_asset/frames/0061.png", started.getStringExtra("url"));
    }

    @Test
    public void frameNameGivesTemplateAndPhotoSlot() {
        EditActivity editor = openFrame("0061.png");
        assertEquals("61", editor.invitation.templateId);
        assertEquals(1, editor.inflateContainer.getChildCount());
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) editor.photoView.getLayoutParams();
        assertTrue(params.getRule(RelativeLayout.CENTER_IN_PARENT) != 0);

        EditActivity noSlot = openFrame("0060.png");
        assertEquals("60", noSlot.invitation.templateId);
        assertEquals(0, noSlot.inflateContainer.getChildCount());
    }

    @Test
    public void frameThatCannotLoadShowsTheError() {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
            new Intent().putExtra("url", "file:///android_asset/frames/missing.png")).setup().get();
        waitFor(() -> editor.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView text = editor.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(text.getText().length() > 0);
        assertEquals("", editor.invitation.templateId);
    }

    @Test
    public void leavingTheEditorCancelsItsRequests() {
        ActivityController<EditActivity> controller = Robolectric.buildActivity(
            EditActivity.class, new Intent().putExtra("url", "file:///android_asset/frames/0060.png"))
            .setup();
        Request<String> request = new StringRequest("http://localhost:1/", null, null);
        request.setTag(EditActivity.TAG);
        App.getInstance().requestQueue.add(request);
        controller.pause().stop().destroy();
        assertTrue(request.isCanceled());
    }
}
