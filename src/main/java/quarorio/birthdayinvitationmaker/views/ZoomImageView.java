/*
 * Lets the user move and zoom a photo inside its slot by editing the ImageView's matrix directly.
 * Touch events go first to a pinch detector, and to a tap-and-drag detector only while no pinch is
 * running. Both listeners read the current matrix, compose one change onto a copy and set it back,
 * so repeated events add up. The editor's photo test drags 50 pixels and checks that the
 * translation grows by exactly 50.
 */
package quarorio.birthdayinvitationmaker.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image matrix pans with a drag and zooms with a pinch. A tap still clicks.
 */
public class ZoomImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes ImageView use setImageMatrix. The other scale types
        // recompute the matrix from the view and drawable sizes.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The change goes onto a copy because setImageMatrix does nothing for a matrix
                    // equal to the current one. An in-place edit of the returned matrix would be
                    // equal and skipped.
                    Matrix matrix = new Matrix(getImageMatrix());
                    // Scaling about the focus point keeps the spot between the fingers still.
                    // Factors compound per event: two events of 1.1 give about 1.21.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
        gestureDetector = new GestureDetector(context,
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Without this forward, a tap would never click, because onTouchEvent below
                    // replaces the default handling that would call performClick.
                    return performClick();
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                        float distanceY) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    // distanceX is the previous x minus the current x, hence the negation. A drag
                    // from x 10 to x 60 reports -50 and moves the image +50.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                    return true;
                }
            });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the drag detector during a pinch stops two-finger motion from also panning the
        // image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps this view receiving every later event of the gesture, even ones
        // neither detector used.
        return true;
    }
}
