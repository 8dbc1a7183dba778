package quarorio.birthdayinvitationmaker.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image matrix pans with a drag and zooms with a pinch. A tap that does
 * neither still clicks.
 */
public class ZoomImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float lastX, lastY;
    private boolean moved;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context,
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with the pointer that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(index);
                y = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()
                    && (moved || Math.hypot(x - lastX, y - lastY) > touchSlop)) {
                    moved = true;
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(matrix);
                } else if (!moved) {
                    // Below the touch slop the drag has not begun.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
