/*
 * Builds a bottom tab bar from three parallel arrays and switches tabs by showing and hiding
 * fragments in one container. Each fragment is found in the FragmentManager by its class's simple
 * name, so it is created on first use and kept afterwards. setUpTabs is public and static, so
 * another activity with the same view ids can reuse it. An incoming "tabIndex" extra picks the
 * starting tab by clicking that indicator once the first tab's transaction has run.
 */
package com.galbeza.strawberryser.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.fragment.FragmentPage1;
import com.galbeza.strawberryser.fragment.FragmentPage2;
import com.galbeza.strawberryser.fragment.FragmentPage3;
import com.galbeza.strawberryser.fragment.MoreFragment;

/**
 * The old main screen: home, doctors, services and more, as tabs along the bottom.
 */
public class MainTabActivity extends BaseActivity {

    /** Each tab's fragment, title and icon, in order. */
    private static final Class<?>[] TAB_FRAGMENTS = {FragmentPage1.class, FragmentPage2.class,
            FragmentPage3.class, MoreFragment.class};
    /**
     * Parallel to TAB_FRAGMENTS: setUpTabs reads titles[i] and icons[i] for each fragment index i,
     * so each array needs at least as many entries.
     */
    private static final int[] TAB_TITLES = {R.string.tab_home, R.string.tab_doctor, R.string.tab_service,
            R.string.tab_more};
    private static final int[] TAB_ICONS = {R.drawable.tab_home_btn, R.drawable.tab_doctor_btn,
            R.drawable.tab_service_btn, R.drawable.tab_more_btn};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        setUpTabs(this, TAB_FRAGMENTS, TAB_TITLES, TAB_ICONS);
        // Screens coming back here name the tab to show ("tabIndex").
        if (getIntent().hasExtra("tabIndex")) {
            // setUpTabs committed tab 0 without running it. For "tabIndex" 0, showTab would then
            // find no FragmentPage1 by tag and add a second one, so the pending add runs first.
            getSupportFragmentManager().executePendingTransactions();
            ((ViewGroup) findViewById(R.id.tab_bar)).getChildAt(getIntent().getIntExtra("tabIndex", 0)).performClick();
        }
    }

    /**
     * Puts one indicator per tab in R.id.tab_bar; tapping one shows its fragment in
     * R.id.realtabcontent. The first tab is shown.
     */
    public static void setUpTabs(final BaseActivity activity, final Class<?>[] fragments, int[] titles, int[] icons) {
        // Indicators are appended, so in an initially empty bar child i belongs to fragment i,
        // which showTab's getChildAt(i) relies on.
        final ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tab_bar);
        for (int i = 0; i < fragments.length; i++) {
            View indicator = LayoutInflater.from(activity).inflate(R.layout.tab_item_view, bar, false);
            ((ImageView) indicator.findViewById(R.id.imageview)).setImageResource(icons[i]);
            ((TextView) indicator.findViewById(R.id.textview)).setText(titles[i]);
            // The anonymous listener can only capture a final copy of the loop index.
            final int tab = i;
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(activity, bar, fragments, tab);
                }
            });
            bar.addView(indicator);
        }
        // An empty array gives an empty bar and no fragment.
        if (fragments.length > 0) {
            showTab(activity, bar, fragments, 0);
        }
    }

    /** Shows tab {@code tab}'s fragment (made once, tagged with its class's simple name, then kept) and hides the others. */
    private static void showTab(BaseActivity activity, ViewGroup bar, Class<?>[] fragments, int tab) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The tag is the simple class name, so two tab classes with the same simple name would
            // share one fragment.
            Fragment fragment = manager.findFragmentByTag(fragments[i].getSimpleName());
            // Example: first tap on tab 2 with tab 0 already added adds FragmentPage3 and hides
            // FragmentPage1. Tabs never opened are skipped.
            if (i == tab && fragment == null) {
                transaction.add(R.id.realtabcontent, Fragment.instantiate(activity, fragments[i].getName()), fragments[i].getSimpleName());
            } else if (i == tab) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Exactly one indicator, the chosen one, ends up selected.
            bar.getChildAt(i).setSelected(i == tab);
        }
        transaction.commit();
    }
}
