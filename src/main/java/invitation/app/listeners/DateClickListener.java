/*
 * Opens a date picker preset to today and writes the chosen date into the date field in FORMAT.
 * That fixed English text is what lets StickerEventListener later recognise a date sticker by
 * parsing it.
 */
package invitation.app.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    // StickerEventListener tells date stickers apart by this format.
    public static final String FORMAT = "dd MMM yyyy";
    private final EditActivity mContext;
    private final TextView txtDate;

    public DateClickListener(EditActivity mContext, TextView txtDate, View cdvDate, View view) {
        this.mContext = mContext;
        this.txtDate = txtDate;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, and DatePickerDialog takes them in that form, so no
        // adjustment is needed.
        new DatePickerDialog(mContext, this, calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // For example, month 2 with day 5 formats as "05 Mar" followed by the four-digit year.
        // Locale.ENGLISH keeps month names parseable in FORMAT whatever the device language.
        txtDate.setText(new SimpleDateFormat(FORMAT, Locale.ENGLISH)
            .format(new GregorianCalendar(year, month, dayOfMonth).getTime()));
    }
}
