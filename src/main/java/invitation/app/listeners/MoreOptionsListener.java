/*
 * Handles the choices of an options dialog. Item 0 opens a new date, time and venue dialog; any
 * other item starts MainActivity for a result with request code 2.
 */
package invitation.app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import quarorio.birthdayinvitationmaker.activities.EditActivity;
import quarorio.birthdayinvitationmaker.activities.MainActivity;

public class MoreOptionsListener implements DialogInterface.OnClickListener {

    private final EditActivity activity;

    public MoreOptionsListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The type is -1 because a new entry has no single field to edit;
            // ScheduleSubmitListener reads type only when isEdit is true.
            EditActivity.showScheduleDialog(activity, false, -1);
        } else {
            activity.startActivityForResult(new Intent(activity, MainActivity.class), 2);
        }
    }
}
