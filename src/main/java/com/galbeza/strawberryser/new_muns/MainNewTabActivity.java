/*
 * Builds the main screen in one pass of onCreate: it lays out the tabs from three constant arrays,
 * puts the menu drawer fragment into its container, then wires the title bar's menu button to open
 * that drawer.
 */
package com.galbeza.strawberryser.new_muns;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.medicinal.MedicinalFragment;
import com.galbeza.strawberryser.new_muns.fragment.MenZhenFragmeng;
import com.galbeza.strawberryser.new_muns.fragment.MyLeftFragment;
import com.galbeza.strawberryser.new_muns.fragment.WenZhengFragment;
import com.galbeza.strawberryser.new_muns.fragment.YueDuFragmeng;

/**
 * The main screen: its tabs along the bottom and the menu drawer (MyLeftFragment) on the left,
 * opened from the title bar's menu button.
 */
public class MainNewTabActivity extends BaseActivity {

    /** Each tab's fragment, title and icon, in order. */
    private static final Class<?>[] TAB_FRAGMENTS = {WenZhengFragment.class, MenZhenFragmeng.class,
            MedicinalFragment.class, YueDuFragmeng.class};
    private static final int[] TAB_TITLES = {R.string.tab_wenzheng, R.string.tab_menzhen,
            R.string.tab_medicinal, R.string.tab_yuedu};
    private static final int[] TAB_ICONS = {R.drawable.tab_home_btn, R.drawable.tab_doctor_btn,
            R.drawable.tab_service_btn, R.drawable.tab_more_btn};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmain);
        // Each of the three arrays holds four entries in the same order, so a tab added or removed
        // must change all three together.
        MainTabActivity.setUpTabs(this, TAB_FRAGMENTS, TAB_TITLES, TAB_ICONS);
        // replace rather than add, so when the activity is recreated the drawer container holds a
        // single MyLeftFragment, not one per onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_fragment, new MyLeftFragment()).commit();
        // Declared final so the click listener below can capture it; the layout's root R.id.main
        // must be the DrawerLayout.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main);
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer attached at the left edge, where the menu fragment was placed.
                drawer.openDrawer(Gravity.LEFT);
            }
        });
    }
}
