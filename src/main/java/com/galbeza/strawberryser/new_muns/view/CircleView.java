/*
 * Draws a green ring-shaped progress arc that starts at the top of the view and runs clockwise.
 * After the first layout pass, a one-shot layout listener calls prepareRotate with stroke 3, which
 * sets the paint and uses the full view size as the arc bounds. startRotating turns a fraction
 * into a sweep angle and redraws. onDraw draws nothing until that preparation has set isReady.
 */
package com.galbeza.strawberryser.new_muns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

//绘制圆环进度条
public class CircleView extends View {
   private Paint paint;
   private RectF rectF;
   private int mTime;
   private float sweep;
   public boolean isReady = false;

    public CircleView(Context context) {
        super(context);
        initView();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    //初始化画笔，布局完成后准备绘制
    private void initView(){
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so that it runs only once; without
                        // this, every later relayout would call prepareRotate again and reset the
                        // colour, stroke and bounds.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        prepareRotate(60, 3);
                    }
                });
    }
    /**
     * 构建view
     *
     * @param time   默认旋转所需要的时间
     * @param stroke 默认圆环的大小
     */
    public void prepareRotate(int time, float stroke) {
        mTime = time;
        paint.setColor(0xFF00FF00);
        paint.setStrokeWidth(stroke);
        // getWidth and getHeight are only meaningful once layout is done, which is why this runs
        // from the layout listener.
        rectF = new RectF(0, 0, getWidth(), getHeight());
        isReady = true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // rectF is null until prepareRotate runs, so this flag stops drawArc from being called
        // with no bounds.
        if (isReady) {
            //传递Rect为了获取得到什么区域画图
            canvas.drawArc(rectF, -90, sweep, false, paint);
        }
    }
    /**
     * 开始旋转360*percent度
     *
     * @param percent 旋转的基线
     */
    public void startRotating(float percent) {
        // For example, percent 0.25 gives a sweep of 90 degrees, which at a start angle of -90
        // draws from twelve to three o'clock.
        sweep = 360 * percent;
        invalidate();
    }
}
