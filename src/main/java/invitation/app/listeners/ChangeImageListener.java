/*
 * Dialog button handler for replacing the photo. It sets the activity's photoReplaced flag first,
 * then calls pickImageFromGallery, so the flag is already set when the pick begins.
 */
package invitation.app.listeners;

import android.content.DialogInterface;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class ChangeImageListener implements DialogInterface.OnClickListener {

    private final EditActivity activity;

    public ChangeImageListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.photoReplaced = true;
        activity.pickImageFromGallery();
    }
}
