package com.galbeza.strawberryser;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test host: Robolectric's clock stands still while the main thread runs, so a scroll animation
 * that re-posts itself until its Scroller finishes (the pull-to-refresh header) would never end.
 * Here a scroll reaches its end at its first step. Registered in robolectric.properties.
 */
@Implements(Scroller.class)
public class InstantScroller {

    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        // False once the scroll is finished, so the re-posting animation stops.
        if (real.isFinished()) {
            return false;
        }
        // abortAnimation jumps to the end position; true lets the caller apply that position once,
        // and the next call returns false.
        real.abortAnimation();
        return true;
    }
}
