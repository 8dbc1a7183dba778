/*
 * Dialog button handler that removes the photo. It clears both the draft's stored photo and the
 * on-screen image, then has the activity reset how taps on the photo slot are handled.
 */
package invitation.app.listeners;

import android.content.DialogInterface;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class DeleteImageListener implements DialogInterface.OnClickListener {

    private final EditActivity activity;

    public DeleteImageListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.invitation.setPhotoBitmap(null);
        activity.photoView.setImageDrawable(null);
        activity.setPhotoClickListener();
    }
}
