/*
 * Opens a 12-hour time picker preset to the current time and writes the choice into the time field
 * in FORMAT. That English AM/PM text is what StickerEventListener later parses to recognise time
 * stickers.
 */
package invitation.app.listeners;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    // StickerEventListener tells time stickers apart by this format.
    public static final String FORMAT = "hh:mm a";
    private final EditActivity mContext;
    private final TextView txtTime;

    public TimeClickListener(EditActivity mContext, TextView txtTime, View cdvTime, View view) {
        this.mContext = mContext;
        this.txtTime = txtTime;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // false requests a 12-hour picker, matching the hh and a in FORMAT.
        new TimePickerDialog(mContext, this, calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE), false).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute are used; the fixed day just gives a complete calendar to
        // format. For example, hourOfDay 18 with minute 5 gives "06:05 PM".
        txtTime.setText(new SimpleDateFormat(FORMAT, Locale.ENGLISH)
            .format(new GregorianCalendar(2000, 0, 1, hourOfDay, minute).getTime()));
    }
}
