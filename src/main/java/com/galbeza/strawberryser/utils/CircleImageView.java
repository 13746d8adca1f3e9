package com.galbeza.strawberryser.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.galbeza.strawberryser.widget.RoundImageView;

/**
 * An image shown in a circle (head pictures): a round image whose corners take half its side.
 * The experts' row layout holds one, which some screens read as a RoundImageView.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius() {
        // Half the shorter side rounds a square into a circle. A 100×60 view gets radius 30, a
        // pill shape.
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
