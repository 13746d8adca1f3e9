package com.galbeza.strawberryser.healthread;

import android.content.Context;
import android.util.AttributeSet;

import com.galbeza.strawberryser.homepage.views.PagerTab;

/**
 * The health reading screens' tab strip over the category pages. It is the home page's
 * PagerTab; being one lets the shared reading layout serve both reading screens.
 */
public class PagerTab1 extends PagerTab {

    /**
     * Both constructors only pass through. Layout inflation uses the two-argument one.
     */
    public PagerTab1(Context context) {
        super(context);
    }

    public PagerTab1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
