/*
 * Serialisable state of one invitation being edited, including its image and text stickers. The
 * photo is held in two forms: PNG bytes, which are serialised, and a transient Bitmap that is
 * decoded from those bytes only when first needed after loading.
 */
package invitation.app.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvitationDraft implements Serializable {

    public String templateId = "";
    public byte[] frameBytes;
    public byte[] previewBytes;
    public float[] matrixValues = new float[9];
    public List<ImageStickerData> imageStickerList = new ArrayList<>();
    public List<TextStickerData> textStickerList = new ArrayList<>();
    // PNG bytes, as a Bitmap can't be serialised
    private byte[] photoBytes;
    /**
     * Being transient, it is null after deserialisation until getPhotoBitmap rebuilds it from
     * photoBytes on the first call.
     */
    private transient Bitmap photo;

    public Bitmap getPhotoBitmap() {
        if (photo == null && photoBytes != null) {
            photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        }
        return photo;
    }

    public void setPhotoBitmap(Bitmap bitmap) {
        photo = bitmap;
        // The bytes are cleared first, so passing null removes both forms of the photo.
        photoBytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, and it ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            photoBytes = stream.toByteArray();
        }
    }
}
