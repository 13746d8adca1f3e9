/*
 * Handles incoming-call broadcasts. It returns at once unless DemoHelper reports a logged-in user;
 * otherwise it reads the caller and call-type extras and logs that a call arrived.
 */
package com.galbeza.strawberryser.huanxinchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbeza.strawberryser.huanxinchat.DemoHelper;
import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DemoHelper.getInstance().isLoggedIn()) {
			return;
		}
		// 拨打方username
		String from = intent.getStringExtra("from");
		// call type
		String type = intent.getStringExtra("type");
		EMLog.d("CallReceiver", "app received a incoming call");
	}

}
