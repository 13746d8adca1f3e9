package com.galbeza.strawberryser.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The app's pull-to-refresh frame: ultra-ptr's classic frame with its default header.
 */
public class MyPtrClassicFrameLayout extends PtrClassicFrameLayout {

    /**
     * Only the inflation constructor exists, so this frame can't be built from a Context alone.
     */
    public MyPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
