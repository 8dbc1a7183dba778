/*
 * Dialog button handler that only closes the dialog and leaves the photo as it was; it doesn't
 * keep the activity it is given.
 */
package invitation.app.listeners;

import android.content.DialogInterface;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class CancelImageListener implements DialogInterface.OnClickListener {

    public CancelImageListener(EditActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
