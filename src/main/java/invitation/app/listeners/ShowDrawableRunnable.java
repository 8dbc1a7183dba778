/*
 * Reads the photo view's size and the drawable's intrinsic size, builds a centre-crop matrix and
 * sets it on the view. It then stores the bitmap in the draft and updates the slot's tap handling.
 * getWidth and getHeight return zero before layout, so this must run after the view has been laid
 * out.
 */
package invitation.app.listeners;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import quarorio.birthdayinvitationmaker.activities.EditActivity;
import quarorio.birthdayinvitationmaker.views.ZoomImageView;

/**
 * Runs once the cropped photo is in the laid-out slot: centres it so that it fills the slot, keeps
 * it in the draft and switches the slot's taps to the photo options.
 */
public class ShowDrawableRunnable implements Runnable {

    private final EditActivity activity;
    private final Drawable drawable;

    public ShowDrawableRunnable(EditActivity activity, Drawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ZoomImageView photoView = activity.photoView;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The larger ratio makes the image cover the whole slot, so the other axis is cropped. For
        // example, a 1000x500 image in a 400x400 slot gives ratios 0.4 and 0.8, so the scale is
        // 0.8 and the image becomes 800x400.
        float scale = Math.max(photoView.getWidth() / (float) width,
            photoView.getHeight() / (float) height);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The image is then shifted by half the overflow on each axis: (400 - 800) / 2 = -200
        // horizontally and 0 vertically, which centres it.
        matrix.postTranslate((photoView.getWidth() - width * scale) / 2,
            (photoView.getHeight() - height * scale) / 2);
        photoView.setImageMatrix(matrix);
        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException.
        // setPhotoBitmap also encodes the bitmap as PNG bytes so it can be saved.
        activity.invitation.setPhotoBitmap(((BitmapDrawable) drawable).getBitmap());
        activity.setPhotoClickListener();
    }
}
