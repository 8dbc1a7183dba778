/*
 * Rebuilds the saved draft's stickers on the editing canvas: image stickers first, then text
 * stickers, each from its stored bytes, settings and nine matrix values. It reads the activity's
 * invitation lists and sticker view, then redraws and closes the loading dialog. Both must exist
 * before it runs, and it must run on the UI thread because it touches views.
 */
package invitation.app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.TextUtils;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import invitation.app.models.ImageStickerData;
import invitation.app.models.TextStickerData;

import quarorio.birthdayinvitationmaker.activities.EditActivity;

public class InitStickerRunnable implements Runnable {

    private final EditActivity activity;

    public InitStickerRunnable(EditActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for bytes that don't decode as an image. bytes itself must not be null, since
     * its length is read.
     */
    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void restore(Sticker sticker, float[] matrixValues, boolean flippedHorizontally,
                         boolean flippedVertically) {
        // The sticker is added before its matrix is overwritten, so the saved position and scale
        // replace any placement addSticker gave it.
        activity.stickerView.addSticker(sticker);
        // matrixValues must hold at least nine values in Matrix order.
        sticker.getMatrix().setValues(matrixValues);
        sticker.setFlippedHorizontally(flippedHorizontally);
        sticker.setFlippedVertically(flippedVertically);
    }

    @Override
    public void run() {
        for (ImageStickerData image : activity.invitation.imageStickerList) {
            restore(new DrawableSticker(new BitmapDrawable(activity.getResources(),
                decode(image.imageBytes))), image.matrixValues, image.posX, image.posY);
        }
        for (TextStickerData text : activity.invitation.textStickerList) {
            TextSticker textSticker = new TextSticker(activity);
            textSticker.text = text.text;
            textSticker.q(text.textColor);
            // Texture and font are optional: null texture bytes or an empty or null font path
            // leave the sticker's defaults in place.
            if (text.textureBytes != null) {
                textSticker.p(decode(text.textureBytes));
            }
            if (!TextUtils.isEmpty(text.fontPath)) {
                textSticker.r(text.fontPath);
            }
            // Text, colour, texture, font and alignment are all set before n is called, the same
            // order ScheduleSubmitListener uses.
            textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
            textSticker.n();
            restore(textSticker, text.matrixValues, text.textWidth, text.textHeight);
        }
        // One invalidate after every sticker is restored redraws the canvas once.
        activity.stickerView.invalidate();
        activity.loadingDialog.dismiss();
    }
}
