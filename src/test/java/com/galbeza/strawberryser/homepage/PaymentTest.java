/*
 * Drives the phone-consultation payment screen under Robolectric against the server that
 * AppRun.server() starts. Setup reaches the payment screen from the doctor's home page, and each
 * test pays or cancels from there. The two unpaid tests expect the cancel toast and no next
 * screen. The paid test expects the phone-connected screen and checks that the services row shows
 * the order's time, duration and rate. Teardown sets both payment paid switches back to false, so
 * a paid test can't make the next test's payment succeed.
 */
package com.galbeza.strawberryser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.ThePhoneIsConnectedActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private Activity pay;

    @Before
    public void orderPhoneConsultation() {
        AppRun.server();
        // Each test starts on a fresh payment screen for the same doctor, because setup runs
        // before every test.
        pay = ConsultSteps.phonePayment(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR));
    }

    @After
    public void unpaid() {
        // The Alipay and WeChat switches are separate, so each one is reset on its own.
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }

    @Test
    public void alipayUnpaidStaysOnThePaymentScreen() {
        // The WeChat test skips this tap, so this tap is what takes the Alipay path here.
        pay.findViewById(R.id.image_checked2).performClick();
        pay.findViewById(R.id.btn_immed_buy).performClick();

        // The toast is waited for rather than read at once, because the cancel result arrives
        // asynchronously.
        AppRun.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertStaysUnpaid();
    }

    @Test
    public void wechatUnpaidStaysOnThePaymentScreen() {
        // With no method tapped, buying opens the WeChat screen, which this test follows.
        Activity wechat = ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);

        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // The WeChat screen closes itself after the cancel, leaving the payment screen on top.
        assertTrue(wechat.isFinishing());
        assertStaysUnpaid();
    }

    @Test
    public void paidPhoneOrderGoesOnToThePhoneConnectedScreen() {
        pay.findViewById(R.id.image_checked2).performClick();
        // The switch is set before the buy tap, so the payment already counts as paid when it is
        // read.
        PayTask.setTestPaid(true);

        Activity connected = ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);

        assertTrue(connected instanceof ThePhoneIsConnectedActivity);
        Map<String, Object> order = ConsultSteps.lastOrder("phone");
        String texts = ConsultSteps.texts(connected);
        // The paid total matches the rate and duration checked below: 10 minutes at 50 yuan per
        // minute is 500.0.
        assertTrue(texts, texts.contains("订单号: " + order.get("order_sn")) && texts.contains("已支付: 500.0元")
                && texts.contains("预约时间: " + order.get("appointment")));
        // Once the connected screen is started, the payment screen finishes and can't be paid
        // again.
        assertTrue(pay.isFinishing());

        // The order must also appear in the user's services, under the 电话咨询 row.
        Activity row = ConsultSteps.serviceRow("电话咨询");
        String shown = ConsultSteps.texts(row);
        assertTrue(shown, shown.contains("预约时间: " + order.get("appointment")) && shown.contains("通话时长: 10分钟")
                && shown.contains("资费: 50元/分钟\n"));
    }

    private void assertStaysUnpaid() {
        // Letting a second of delayed posts run means a late navigation would still be seen by the
        // next check.
        AppRun.pass(Duration.ofSeconds(1));
        // A null next activity means the cancel started no screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }
}
