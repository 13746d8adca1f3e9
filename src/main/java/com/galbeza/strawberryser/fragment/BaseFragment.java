package com.galbeza.strawberryser.fragment;

import android.support.v4.app.Fragment;

/**
 * Common parent of the main screen's fragments.
 */
public class BaseFragment extends Fragment {
}
