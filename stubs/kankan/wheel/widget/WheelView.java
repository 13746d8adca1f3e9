/*
 * Stand-in for the Android-wheel library's WheelView (kankan.wheel, not served by Maven Central):
 * a small working wheel picker. It draws the adapter's items in a vertical column with the current
 * one in the middle band; dragging or flinging moves the column, the item that comes to rest in
 * the band becomes current, and each change of the current item is told to the listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 16;
    private static final int SELECTED_TEXT_SIZE_SP = 18;
    private static final int JUSTIFY_DURATION_MS = 250;
    private static final int FRAME_DELAY_MS = 16;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint textPaint;
    private Paint selectedPaint;
    private Paint linePaint;
    private int itemHeight;

    /** How far the items are drawn below their resting place while dragged or flung, in pixels. */
    private float scrollOffset;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    private boolean justifying;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int dy = y - lastScrollY;
                lastScrollY = y;
                boolean stopped = scrollBy(dy);
                if (stopped && !justifying) {
                    // The fling ran into the first or last item.
                    scroller.forceFinished(true);
                    justify();
                } else {
                    postDelayed(this, FRAME_DELAY_MS);
                }
            } else if (!justifying) {
                justify();
            } else {
                justifying = false;
                scrollOffset = 0;
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        itemHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics()));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(0xFF333333);
        selectedPaint.setTextSize(selectedTextSize);
        selectedPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopScrolling();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which brings later items up.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                stopScrolling();
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                post(scrollStep);
                return true;
            }
        });
    }

    /** Shows the adapter's items; the current item is kept when it still exists. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        stopScrolling();
        viewAdapter = adapter;
        scrollOffset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    /** How many items are shown at once, the current one in the middle. */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at {@code index} current (kept within the items) and tells the listeners when
     * that changes it. Without items nothing happens.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        stopScrolling();
        scrollOffset = 0;
        // This stub clamps an index outside the items, while android-wheel's non-cyclic WheelView
        // leaves the current item as it is.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Moves the items down by {@code dy} pixels (up when negative); whenever another item comes
     * nearer the middle band it becomes current. Returns true when the first or last item stopped
     * the move.
     */
    private boolean scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        scrollOffset += dy;
        int item = currentItem;
        while (scrollOffset > itemHeight / 2f && item > 0) {
            item--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f && item < count - 1) {
            item++;
            scrollOffset += itemHeight;
        }
        boolean stopped = false;
        if (item == 0 && scrollOffset > 0) {
            scrollOffset = 0;
            stopped = true;
        }
        if (item == count - 1 && scrollOffset < 0) {
            scrollOffset = 0;
            stopped = true;
        }
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, item);
        }
        invalidate();
        return stopped;
    }

    /** Brings the current item back into the middle band after a drag or a fling. */
    private void justify() {
        if (Math.round(scrollOffset) == 0) {
            scrollOffset = 0;
            justifying = false;
            invalidate();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), JUSTIFY_DURATION_MS);
        post(scrollStep);
    }

    private void stopScrolling() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        justifying = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            // A drag without a fling: settle on the item now in the band.
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                width = Math.max(width, (int) Math.ceil(selectedPaint.measureText(text.toString())));
            }
        }
        width += getPaddingLeft() + getPaddingRight() + itemHeight / 2;
        width = Math.max(width, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The middle band that marks the current item.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text == null) {
                continue;
            }
            Paint paint = i == currentItem ? selectedPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float itemCenter = centerY + (i - currentItem) * itemHeight + scrollOffset;
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text.toString(), centerX, baseline, paint);
        }
    }
}
