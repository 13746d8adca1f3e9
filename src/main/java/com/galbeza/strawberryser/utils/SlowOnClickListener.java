/*
 * Wraps a click listener and drops clicks that arrive within slowTime milliseconds of the last
 * accepted click, which is 300 ms by default.
 */
package com.galbeza.strawberryser.utils;

import android.view.View;

public class SlowOnClickListener implements View.OnClickListener {

    private View.OnClickListener listener;

    private int slowTime = 300;

    private long firstTime = 0;


    public SlowOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public SlowOnClickListener(View.OnClickListener listener, int slowTime) {
        this.listener = listener;
        this.slowTime = slowTime;
    }

    @Override
    public void onClick(View v) {
        long secondTime = System.currentTimeMillis();
        // With slowTime 300, a click at 1000 after one accepted at 800 has a gap of 200, so it is
        // dropped and firstTime stays 800.
        long df = Math.abs(secondTime - firstTime);
        if (df > slowTime) {
            firstTime = secondTime;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
