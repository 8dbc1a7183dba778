/*
 * Handles the submit button of the date, time and venue dialog. The three text stickers belong to
 * the activity and are reused, so both modes change them in place. Afterwards it marks the
 * activity saved, redraws and closes the dialog. In edit mode, type picks the field: 0 is venue, 1
 * is time, and any other value is date.
 */
package invitation.app.listeners;

import android.app.Dialog;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaopo.flying.sticker.TextSticker;

import quarorio.birthdayinvitationmaker.R;
import quarorio.birthdayinvitationmaker.activities.EditActivity;

/**
 * New: adds a sticker for each filled field. Edit: writes the field of type back into its sticker.
 */
public class ScheduleSubmitListener implements View.OnClickListener {

    private final EditActivity mContext;
    private final boolean isEdit;
    private final int type;
    private final TextView edtVenue, txtTime, txtDate;
    private final Dialog dialog;

    public ScheduleSubmitListener(EditActivity mContext, boolean isEdit, int type,
                                  TextView edtVenue, TextView txtTime, TextView txtDate,
                                  Dialog dialog) {
        this.mContext = mContext;
        this.isEdit = isEdit;
        this.type = type;
        this.edtVenue = edtVenue;
        this.txtTime = txtTime;
        this.txtDate = txtDate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isEdit) {
            TextView field = type == 0 ? edtVenue : type == 1 ? txtTime : txtDate;
            // An empty field in edit mode shows an error and returns early, which keeps the dialog
            // open and leaves the sticker unchanged.
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(mContext.getString(R.string.empty));
                return;
            }
            TextSticker sticker = type == 0 ? mContext.venueSticker
                : type == 1 ? mContext.timeSticker : mContext.dateSticker;
            // Only the venue gets the "Venue : " prefix. StickerEventListener looks for it, while
            // date and time text stays bare so it still parses in their formats.
            sticker.text = (type == 0 ? "Venue : " : "") + field.getText();
            sticker.n();
            mContext.stickerView.replace(sticker);
        } else {
            // Date and time are added only when filled (see add). The venue is checked here
            // instead, because once the prefix is added the text is never empty.
            add(mContext.dateSticker, txtDate.getText().toString());
            add(mContext.timeSticker, txtTime.getText().toString());
            if (!TextUtils.isEmpty(edtVenue.getText())) {
                add(mContext.venueSticker, "Venue : " + edtVenue.getText());
            }
        }
        mContext.isSaved = true;
        mContext.stickerView.invalidate();
        dialog.dismiss();
    }

    private void add(TextSticker sticker, String text) {
        // Empty text adds nothing and leaves the sticker as it was.
        if (!text.isEmpty()) {
            sticker.text = text;
            // o gets 72, and the text, o and alignment are all set before n and before the sticker
            // is added.
            sticker.o(72);
            sticker.alignment = Layout.Alignment.ALIGN_CENTER;
            sticker.n();
            mContext.stickerView.addSticker(sticker);
        }
    }
}
