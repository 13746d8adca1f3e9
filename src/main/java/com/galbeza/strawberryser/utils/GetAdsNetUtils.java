/*
 * Requests the pop-up advertisement for the given type and shows the first returned entry as an
 * AdsPop centered over the given view. The request runs asynchronously through RetrofitUtils, and
 * the popup appears only in the success callback. Failures are ignored and show nothing.
 */
package com.galbeza.strawberryser.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.more.model.MyNewsModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.widget.AdsPop;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAdsNetUtils {
    public static void getAdsDialog(final Activity context, final View view, String type) {
        RetrofitUtils.createApi(KangZhiUserApi.class).getAdsDialog(type, new RetrofitUtils.ActivityCallback<MyNewsModel>(context) {
            @Override
            public void success(MyNewsModel expert, Response arg1) {
                // Only status 10000 proceeds; any other status, or an empty or null data list,
                // shows nothing.
                if (expert.getStatus() == 10000) {
                    if (expert.getData() != null && expert.getData().size() > 0) {
                        // Only the first entry is used; any later entries are ignored.
                        MyNewsModel myNewsModel = expert.getData().get(0);
                        AdsPop adsPop = new AdsPop(getActivity(), myNewsModel.getId(), myNewsModel.getImgUrl(), myNewsModel.getUrl());
                        adsPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
