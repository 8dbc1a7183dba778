/*
 * Reacts to operations reported by the sticker view, but only double taps on text stickers do
 * anything. The checks run in a fixed order: the venue prefix, then the time format, then the date
 * format. Text that matches none of them opens the plain text dialog.
 */
package invitation.app.listeners;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A double tap on a text sticker opens its edit dialog: the date, time and venue dialog for the
 * stickers that dialog wrote (told apart by their text), else the text dialog.
 */
public class StickerEventListener implements StickerView.OnStickerOperationListener {

    private final EditActivity activity;

    public StickerEventListener(EditActivity activity) {
        this.activity = activity;
    }

    private static boolean hasFormat(String text, String format) {
        try {
            // parse only needs the text to begin with a match and ignores anything after it, so
            // text with extra words at the end still counts as that format.
            new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        if (!(sticker instanceof TextSticker)) {
            return;
        }
        String text = ((TextSticker) sticker).text;
        // The number passed matches ScheduleSubmitListener's type: 0 for venue, 1 for time, 2 for
        // date.
        if (text.startsWith("Venue : ")) {
            EditActivity.showScheduleDialog(activity, true, 0);
        } else if (hasFormat(text, TimeClickListener.FORMAT)) {
            EditActivity.showScheduleDialog(activity, true, 1);
        } else if (hasFormat(text, DateClickListener.FORMAT)) {
            EditActivity.showScheduleDialog(activity, true, 2);
        } else {
            activity.showTextStickerDialog(true);
        }
    }
}
