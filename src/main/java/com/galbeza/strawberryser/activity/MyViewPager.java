package com.galbeza.strawberryser.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager under a tab header (doctors/hospitals, the service lists): pages change only through
 * the header's tabs (setCurrentItem), not by swiping, so the header and the page stay in step.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches go to the page's own views (lists, buttons) instead of turning the page.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Swipes that reach the pager itself are refused too, so it never scrolls by touch;
		// setCurrentItem still works.
		return false;
	}
}
