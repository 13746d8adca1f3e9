/*
 * Registers a JPush alias for one Context. setAlias posts a message to a Handler, the Handler
 * calls JPushInterface.setAliasAndTags, and the callback logs the result. On code 6002 the
 * callback posts the alias again after a delay, so the alias is retried once a minute for as long
 * as that code keeps coming back. Any other nonzero code is only logged.
 */
package com.galbeza.strawberryser.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JpushUtil {

    private static final String TAG = "JpushUtil";
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Kept for the life of this object and passed to every JPush call the Handler makes.
     */
    Context context;

    public JpushUtil(Context context) {
        this.context = context;
    }

    public void setAlias(String key) {
        // The first attempt and every retry go through the same Handler message.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, key));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    String logs1 = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs1);
                    // 1000 * 60 ms is 60 seconds; the retry resends the alias reported back in the
                    // callback.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    String logs2 = "Failed with errorCode = " + code;
                    Log.e(TAG, logs2);
            }

        }

    };

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * JpushUtil, and that thread must have one, such as the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
