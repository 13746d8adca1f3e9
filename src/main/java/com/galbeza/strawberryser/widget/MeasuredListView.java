package com.galbeza.strawberryser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for lists inside a ScrollView (the related
 * doctors and questions of an encyclopedia entry): the outer ScrollView does the scrolling.
 */
public class MeasuredListView extends ListView {

    public MeasuredListView(Context context) {
        super(context);
    }

    public MeasuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every row is measured and laid out, so rows get no recycling while scrolling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height makes the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The parent's height spec is dropped; the outer ScrollView sees the list's full height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
