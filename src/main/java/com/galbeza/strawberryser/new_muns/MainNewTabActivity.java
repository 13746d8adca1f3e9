package com.galbeza.strawberryser.new_muns;

import android.os.Bundle;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.base.BaseActivity;

/**
 * The main screen: its tabs along the bottom and the menu drawer on the left (R.id.menu_fragment).
 */
public class MainNewTabActivity extends BaseActivity {

    /** Each tab's fragment, title and icon, in order. */
    private static final Class<?>[] TAB_FRAGMENTS = {};
    private static final int[] TAB_TITLES = {};
    private static final int[] TAB_ICONS = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmain);
        MainTabActivity.setUpTabs(this, TAB_FRAGMENTS, TAB_TITLES, TAB_ICONS);
    }
}
