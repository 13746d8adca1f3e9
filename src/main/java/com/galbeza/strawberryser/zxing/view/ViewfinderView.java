/*
 * Draws the scan overlay and defines the square that MipcaActivityCapture crops frames to, so the
 * overlay and decoding both use the one getFramingRect. Each onDraw schedules the next redraw of
 * the square, which drives the sweeping line as a continuous animation.
 */
package com.galbeza.strawberryser.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galbeza.strawberryser.R;

/**
 * Laid over the scan screen's camera preview: darkens everything but the centred square where a
 * code is read, marks that square's corners and sweeps a line down it.
 */
public class ViewfinderView extends View {

    /** Time between two steps of the sweeping line. */
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private final float density;
    /**
     * -1 lies outside any square, so the first draw puts the line at the square's top.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
        density = getResources().getDisplayMetrics().density;
    }

    /** The square, in this view's coordinates, where codes are read: centred, 5/8 of the shorter side. */
    public Rect getFramingRect() {
        // Example: a 1080×1920 view gives side 675, left 202 and top 622. The same Rect object is
        // set and returned on every call.
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        // Before layout the size is 0, the square is empty, and nothing is drawn or scheduled.
        if (frame.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands darken the view: one full-width band above the square, one left and one right
        // of it, and one full-width band below.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        // Each corner is two bars, 20dp long and 4dp thick, meeting at right angles.
        int length = (int) (20 * density);
        int thick = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // Each draw moves the line down by max(1, 3dp). Once it passes bottom - thick it jumps
        // back to the top; at density 3 that takes about 74 steps of 9 px.
        if (laserTop < frame.top || laserTop >= frame.bottom - thick) {
            laserTop = frame.top;
        } else {
            laserTop += Math.max(1, (int) (3 * density));
        }
        paint.setColor(laserColor);
        canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + thick / 2, paint);

        // Only the square is invalidated, so the mask and corners outside it are not redrawn on
        // each step.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
