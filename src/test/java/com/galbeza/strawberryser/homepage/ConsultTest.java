package com.galbeza.strawberryser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.alipay.sdk.app.PayTask;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentFailActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentSuccess;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.homepage.activity.MethodOfPaymentActivity;
import com.galbeza.strawberryser.wxapi.WXPayEntryActivity;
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
public class ConsultTest {

    @Before
    public void startServer() {
        AppRun.server();
    }

    @Test
    public void phoneConsultationAtAChosenTimeIsOrderedAndPaidNext() {
        Activity pay = ConsultSteps.phonePayment(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR));

        assertTrue(pay instanceof MethodOfPaymentActivity);
        Map<String, Object> order = ConsultSteps.lastOrder("phone");
        assertEquals("2", order.get("type"));
        assertEquals("500.0", order.get("price"));
        String texts = ConsultSteps.texts(pay);
        assertTrue(texts, texts.contains("电话咨询") && texts.contains("500.0元"));
    }

    @Test
    public void appointmentIsRegisteredAndTheWaitingScreenShowsTheServersDetails() {
        Activity pay = ConsultSteps.appointmentPayment(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR));
        pay.findViewById(R.id.image_checked2).performClick();
        PayTask.setTestPaid(true);

        Activity waiting = ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);

        assertTrue(waiting instanceof MakeAppointmentSuccess);
        AppRun.waitFor(() -> ConsultSteps.texts(waiting).contains("姓名: " + ConsultSteps.PHONE));
        String texts = ConsultSteps.texts(waiting);
        assertTrue(texts, texts.contains("预约医院:北京协和皮肤中心  皮肤科") && texts.contains("上午"));
        assertEquals("预约确认中", ConsultSteps.lastOrder("yuyue").get("status"));
    }

    @Test
    public void privateDoctorForAWeekIsOrderedAndTheSuccessScreenShown() {
        Activity details = ConsultSteps.tileAndBuy(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR), R.id.layout_private_consulting);
        details.findViewById(R.id.button1).performClick();
        Activity pay = ConsultSteps.tapAndFollow(details, R.id.btn_liji_zhifu);
        WXAPIFactory.setTestPaid(true);

        Activity wechat = ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);
        Activity success = ConsultSteps.next(pay);

        assertTrue(wechat instanceof WXPayEntryActivity);
        String texts = ConsultSteps.texts(success);
        assertTrue(texts, texts.contains("7天内有效") && texts.contains("您已成功预约王丽医生为您的私人医生"));
        Map<String, Object> order = ConsultSteps.lastOrder("private");
        assertEquals("7", order.get("days"));
        assertEquals(ConsultSteps.PHONE, order.get("username"));
    }

    @Test
    public void refusedBookingShowsTheFailureScreen() {
        ConsultSteps.appointmentPayment(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR));
        Map<String, Object> order = ConsultSteps.lastOrder("yuyue");

        // Opened as the services list opens a booking the doctor refused (预约失败).
        Intent intent = new Intent().putExtra("name", "王丽").putExtra("yname", "北京协和皮肤中心")
                .putExtra("username", (String) order.get("username")).putExtra("tele", (String) order.get("mobile"))
                .putExtra("time", (String) order.get("slot")).putExtra("hospital", (String) order.get("hospital"))
                .putExtra("office_name", (String) order.get("office_name")).putExtra("orderid", (String) order.get("id"));
        Activity fail = AppRun.launch(MakeAppointmentFailActivity.class, intent);

        String texts = ConsultSteps.texts(fail);
        assertTrue(texts, texts.contains("手机号: " + ConsultSteps.PHONE) && texts.contains("上午")
                && texts.contains("预约医院:北京协和皮肤中心  皮肤科"));
    }

    @Test
    public void missingNameOrPhoneIsCaughtByTheScreensCheck() {
        Activity home = ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR);
        int orders = AppRun.server().store.orders.size();
        Activity phone = ConsultSteps.tileAndBuy(home, R.id.layout_phone_consulting);
        ((EditText) phone.findViewById(R.id.answer_phone)).setText("");
        phone.findViewById(R.id.btn_tatol_price).performClick();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

        Activity appointment = ConsultSteps.tileAndBuy(home, R.id.layout_registered_consulting);
        ((EditText) appointment.findViewById(R.id.make_name)).setText("");
        appointment.findViewById(R.id.guahao_liji_zhifu).performClick();
        assertEquals("姓名不能为空！请输入姓名", ShadowToast.getTextOfLatestToast());

        AppRun.pass(Duration.ofSeconds(1));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertNull(shadowOf(appointment).getNextStartedActivity());
        assertEquals(orders, AppRun.server().store.orders.size());
    }

    @Test
    public void privateDoctorAlreadyOrderedOpensTheChat() {
        Activity home = ConsultSteps.doctorHomePage("102");
        Activity details = ConsultSteps.tileAndBuy(home, R.id.layout_private_consulting);
        details.findViewById(R.id.btn_liji_zhifu).performClick();
        ConsultSteps.next(details);

        Activity again = ConsultSteps.tapAndFollow(home, R.id.layout_private_consulting);

        assertTrue(again instanceof ChatActivity);
        assertEquals("hx102", again.getIntent().getStringExtra("userId"));
    }

    @After
    public void unpaid() {
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }
}
