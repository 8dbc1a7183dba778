/*
 * Shows the card for whichever section's radio button becomes checked. It also provides pick,
 * which maps a radio button id to one of three values; the style listeners share pick.
 */
package invitation.app.listeners;

import android.view.View;
import android.widget.RadioGroup;

import quarorio.birthdayinvitationmaker.R;
import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class SectionToggleListener implements RadioGroup.OnCheckedChangeListener {

    private final View cdvDate, cdvTime, cdvVenue;

    public SectionToggleListener(EditActivity mContext, View cdvDate, View cdvTime,
                                 View cdvVenue) {
        this.cdvDate = cdvDate;
        this.cdvTime = cdvTime;
        this.cdvVenue = cdvVenue;
    }

    // The one of date, time and venue whose radio button has checkedId; null for none.
    public static <T> T pick(int checkedId, T date, T time, T venue) {
        // For example, with rbTime checked, pick(id, txtDate, txtTime, edtVenue) returns txtTime.
        // Any other id, including -1 for a cleared group, gives null.
        if (checkedId == R.id.rbDate) {
            return date;
        } else if (checkedId == R.id.rbTime) {
            return time;
        } else if (checkedId == R.id.rbVenue) {
            return venue;
        }
        return null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View card = pick(checkedId, cdvDate, cdvTime, cdvVenue);
        // This listener only ever makes cards visible, so switching sections leaves the earlier
        // card showing.
        if (card != null) {
            card.setVisibility(View.VISIBLE);
        }
    }
}
