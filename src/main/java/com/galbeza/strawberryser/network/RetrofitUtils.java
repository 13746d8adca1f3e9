package com.galbeza.strawberryser.network;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.interfaces.Constants;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Builds the Retrofit services of the app's server ({@link Constants#DOMAIN_ID}).
 */
public class RetrofitUtils {

    /**
     * Built on first use and shared by every service after that; Constants.DOMAIN_ID is read only
     * at that moment.
     */
    private static RestAdapter restAdapter;

    public static <T> T createApi(Class<T> service) {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder().setEndpoint(Constants.DOMAIN_ID).build();
        }
        return restAdapter.create(service);
    }

    /**
     * A callback tied to a screen: nothing is delivered once the activity is finishing, and a
     * failed request is told to the user.
     */
    public abstract static class ActivityCallback<T> implements Callback<T> {

        private final Context context;

        public ActivityCallback(Context context) {
            this.context = context;
        }

        /** The screen this callback belongs to. */
        public Activity getActivity() {
            // Callers must pass an Activity, since any other Context makes this cast throw
            // ClassCastException.
            return (Activity) context;
        }

        /**
         * Declared again as abstract, so every subclass has to handle the answer.
         */
        public abstract void success(T t, retrofit.client.Response response);

        @Override
        public void failure(RetrofitError error) {
            // No toast once the screen is finishing, so a late failure stays silent.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // A null context, for example from a detached fragment, also gets no toast.
            if (context != null) {
                Toast.makeText(context, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
