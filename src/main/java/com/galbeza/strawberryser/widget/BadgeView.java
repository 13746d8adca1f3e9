package com.galbeza.strawberryser.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.utils.UIUtils;

/**
 * 红点: a small round red count shown over a corner of another view (the shop cart icon). It
 * puts itself and its target into one FrameLayout in the target's place; a count of 0 or less
 * hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // A 16 dp minimum with an 8 dp radius makes a one-digit badge a circle; longer counts
        // stretch it into a pill.
        int padding = UIUtils.dip2px(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(UIUtils.dip2px(16));
        setMinHeight(UIUtils.dip2px(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        background.setCornerRadius(UIUtils.dip2px(8));
        setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params are meant for the FrameLayout that setTargetView puts the badge in.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        setLayoutParams(params);
        // Stays hidden until setBadgeCount gets a positive count.
        setVisibility(View.GONE);
    }

    /**
     * Shows the count (99+ above 99); 0 or less hides the badge.
     */
    public void setBadgeCount(int count) {
        // The text is updated even when hidden. 150 shows "99+".
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Where the badge sits over its target, e.g. Gravity.TOP | Gravity.RIGHT.
     */
    public void setBadgeGravity(int gravity) {
        // Relies on the FrameLayout params set in the constructor; other params would fail this
        // cast.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Sets the badge over {@code target}: the target is taken out of its parent and put, with
     * its own layout params, into a FrameLayout that also holds this badge.
     */
    public void setTargetView(View target) {
        // Leaving the old container lets the badge be moved. The old target stays wrapped in that
        // container.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target or one without a parent view group leaves the badge detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        // The container takes the target's index and params, so the parent lays it out where the
        // target was.
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the target, so it is drawn above it.
        container.addView(this);
    }
}
