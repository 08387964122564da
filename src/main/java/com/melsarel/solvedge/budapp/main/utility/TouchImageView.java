/*
 * Keeps two matrices: fitMatrix is rebuilt on each update to fit and centre the drawable,
 * zoomMatrix accumulates the pinch scaling, and applyMatrix combines them into the image matrix.
 * The ScaleGestureDetector feeds onScale, which clamps the running scale and posts only the
 * clamped ratio, so zoomMatrix and scale stay in step. Size changes and new drawables both re-run
 * applyMatrix, and a new drawable also resets the zoom.
 */
package com.melsarel.solvedge.budapp.main.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image fitted to the view and zooms it with a pinch, between 1x and 4x,
 * about the pinch's focus point.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * The running total of the zoom held in zoomMatrix, kept between 1 and 4.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type makes the view draw through setImageMatrix instead of fitting the
        // image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 3.5 and a pinch factor of 1.5 give 5.25, which is clamped to 4,
                // so factor becomes 4/3.5 ≈ 1.14 and the zoom stops at exactly 4x.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // Scaling about the focus point keeps the spot under the fingers fixed. Each call
                // composes onto the previous ones, so scale must track their product.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed.
        scale = 1f;
        // The superclass constructor can call setImageDrawable before this class's field
        // initializers have run, so zoomMatrix may still be null here.
        if (zoomMatrix != null) {
            zoomMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    // The image fitted and centred in the view, then the pinch zoom on top.
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        fitMatrix.reset();
        // Fitting is skipped while the view has no width or the drawable has no positive intrinsic
        // width, which leaves fitMatrix as the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // postConcat applies the zoom after the fit, so the pinch focus coordinates act in view
        // space.
        fitMatrix.postConcat(zoomMatrix);
        setImageMatrix(fitMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture; if the first down event were not consumed,
        // later move events would not reach this view.
        return true;
    }
}
