package com.galbeza.strawberryser.homepage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a frame round each face the camera finds, laid over the preview. The camera reports faces
 * in its own coordinates (-1000..1000 on both axes, before the preview is turned or mirrored);
 * setFaces maps them onto this view.
 */
public class FaceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Reused on every draw so onDraw allocates nothing per face.
     */
    private final RectF rect = new RectF();
    private Camera.Face[] faces;
    private boolean mirror;
    private int displayOrientation;

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows these faces.
     *
     * @param mirror             true for the front camera, whose preview is mirrored
     * @param displayOrientation degrees the preview is turned on screen
     */
    public void setFaces(Camera.Face[] faces, boolean mirror, int displayOrientation) {
        this.faces = faces;
        this.mirror = mirror;
        this.displayOrientation = displayOrientation;
        invalidate();
    }

    /** Removes every frame. */
    public void clearFaces() {
        faces = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faces == null || faces.length == 0) {
            return;
        }
        matrix.reset();
        // Order matters: mirror, turn, scale the 2000-unit span to the view, then move the origin
        // from the centre to the top left. On a 1000x800 view with no mirror or turn, camera point
        // (500, -500) lands at (750, 200).
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        for (Camera.Face face : faces) {
            // Faces without a rect are skipped; the rest are still drawn.
            if (face == null || face.rect == null) {
                continue;
            }
            rect.set(face.rect);
            matrix.mapRect(rect);
            canvas.drawRect(rect, paint);
        }
    }
}
