package com.galbeza.strawberryser.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galbeza.strawberryser.R;

/**
 * Common parent of the app's screens: short messages and the no-network notice.
 */
public class BaseActivity extends FragmentActivity {

    public void showToast(String text) {
        showToast(this, text);
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user that the network is off. */
    public void showNetworkDialog() {
        showToast(getString(R.string.network_isnot_available));
    }
}
