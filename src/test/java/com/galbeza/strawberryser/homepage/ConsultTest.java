/*
 * Exercises the ordering and payment flows started from a doctor's home page: phone consultation,
 * registered appointment, private doctor and paid text consultation. Each test is built from
 * ConsultSteps and checked against the orders, stored questions and screens the test server backs.
 * Payment outcomes are switched with PayTask.setTestPaid and WXAPIFactory.setTestPaid, and the
 * @After method sets both back to false so a paid state cannot carry into the next test. A test
 * that never sets them, as the cancelled private-doctor test does, gets the cancelled path and its
 * toast.
 */
package com.galbeza.strawberryser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.alipay.sdk.app.PayTask;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.GraphicContentActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentFailActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentSuccess;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.homepage.activity.MethodOfPaymentActivity;
import com.galbeza.strawberryser.homepage.activity.PrivateDoctorZiXunDetailsActivity;
import com.galbeza.strawberryser.service.ServiceSteps;
import com.galbeza.strawberryser.service.model.NowService;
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
        // Started before every test because ConsultSteps and the assertions read
        // AppRun.server().store.
        AppRun.server();
    }

    @Test
    public void phoneConsultationAtAChosenTimeIsOrderedAndPaidNext() {
        // phonePayment picks tomorrow's first free time (day 1, time 0) and follows the
        // total-price button to the payment screen.
        Activity pay = ConsultSteps.phonePayment(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR));

        assertTrue(pay instanceof MethodOfPaymentActivity);
        Map<String, Object> order = ConsultSteps.lastOrder("phone");
        // Type and price come back as strings, as the server stored them in the order map.
        assertEquals("2", order.get("type"));
        assertEquals("500.0", order.get("price"));
        String texts = ConsultSteps.texts(pay);
        assertTrue(texts, texts.contains("电话咨询") && texts.contains("500.0元"));
    }

    @Test
    public void typedCallMinutesSetTheTotalAndTenIsTheLeast() {
        Activity phone = ConsultSteps.tileAndBuy(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR), R.id.layout_phone_consulting);
        phone.findViewById(R.id.phone_yuyue_layout).performClick();
        phone.findViewById(R.id.edit_time).performClick();
        ConsultSteps.pickTime(1);
        // Counted after the time is picked, so the rejected 5-minute attempt can be shown to add
        // no order.
        int orders = AppRun.server().store.orders.size();
        EditText minutes = phone.findViewById(R.id.tv_time_number);
        minutes.setText("5");
        phone.findViewById(R.id.btn_tatol_price).performClick();
        assertEquals("通话最低不能低于10分钟", ShadowToast.getTextOfLatestToast());
        // Rejected by the screen's own check: no new order reached the server.
        assertEquals(orders, AppRun.server().store.orders.size());

        minutes.setText("12");
        ConsultSteps.tapAndFollow(phone, R.id.btn_tatol_price);

        Map<String, Object> order = ConsultSteps.lastOrder("phone");
        assertEquals("12", order.get("whenlong"));
        // 12 minutes give 600.0, i.e. 50.0 a minute; at that rate the 500.0 of the untyped order
        // in the first test equals the 10-minute minimum.
        assertEquals("600.0", order.get("price"));
    }

    @Test
    public void appointmentIsRegisteredAndTheWaitingScreenShowsTheServersDetails() {
        Activity pay = ConsultSteps.appointmentPayment(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR));
        // image_checked2 selects the payment option that the PayTask switch below makes succeed.
        pay.findViewById(R.id.image_checked2).performClick();
        PayTask.setTestPaid(true);

        Activity waiting = ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);

        assertTrue(waiting instanceof MakeAppointmentSuccess);
        // The waiting screen loads the server's booking details asynchronously; the user's name is
        // shown as the phone number.
        AppRun.waitFor(() -> ConsultSteps.texts(waiting).contains("姓名: " + ConsultSteps.PHONE));
        String texts = ConsultSteps.texts(waiting);
        assertTrue(texts, texts.contains("预约医院:北京协和皮肤中心  皮肤科") && texts.contains("上午"));
        // After payment the stored appointment order carries the status 预约确认中.
        assertEquals("预约确认中", ConsultSteps.lastOrder("yuyue").get("status"));

        Activity row = ConsultSteps.serviceRow("预约确认中");
        assertTrue(row instanceof MakeAppointmentSuccess);
        AppRun.waitFor(() -> ConsultSteps.texts(row).contains("姓名: " + ConsultSteps.PHONE));
        // The text from "预约时间: " up to 上午 on the first screen must also appear on the screen
        // opened from the service list, so both show the same booking; both markers must be
        // present or substring throws.
        assertTrue(ConsultSteps.texts(row).contains(texts.substring(texts.indexOf("预约时间: "), texts.indexOf("上午"))));
    }

    @Test
    public void privateDoctorForAWeekIsOrderedAndTheSuccessScreenShown() {
        Activity details = ConsultSteps.tileAndBuy(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR), R.id.layout_private_consulting);
        // button1 is the choice this test expects to produce a 7-day order, as the days field
        // below checks.
        details.findViewById(R.id.button1).performClick();
        Activity pay = ConsultSteps.tapAndFollow(details, R.id.btn_liji_zhifu);
        WXAPIFactory.setTestPaid(true);

        Activity wechat = ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);
        // WeChat payment opens WXPayEntryActivity from the pay screen, and pay then starts the
        // success screen as its next activity.
        Activity success = ConsultSteps.next(pay);

        assertTrue(wechat instanceof WXPayEntryActivity);
        String texts = ConsultSteps.texts(success);
        assertTrue(texts, texts.contains("7天内有效") && texts.contains("您已成功预约王丽医生为您的私人医生"));
        Map<String, Object> order = ConsultSteps.lastOrder("private");
        assertEquals("7", order.get("days"));
        assertEquals(ConsultSteps.PHONE, order.get("username"));
        // The back key is delivered through onKeyDown, which must finish the success screen.
        success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(success.isFinishing());
    }

    @Test
    public void refusedBookingShowsTheFailureScreen() {
        Activity pay = ConsultSteps.appointmentPayment(ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR));
        pay.findViewById(R.id.image_checked2).performClick();
        PayTask.setTestPaid(true);
        ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);
        // The doctor refuses the booking on the doctor's side, which this app doesn't hold.
        ConsultSteps.lastOrder("yuyue").put("status_str", "预约失败");

        // The service list must route a row by its status text, here to the failure screen rather
        // than MakeAppointmentSuccess.
        Activity fail = ConsultSteps.serviceRow("预约失败");

        assertTrue(fail instanceof MakeAppointmentFailActivity);
        String texts = ConsultSteps.texts(fail);
        assertTrue(texts, texts.contains("手机号: " + ConsultSteps.PHONE) && texts.contains("上午")
                && texts.contains("预约医院:北京协和皮肤中心  皮肤科"));
    }

    @Test
    public void missingNameOrPhoneIsCaughtByTheScreensCheck() {
        Activity home = ConsultSteps.doctorHomePage(ConsultSteps.DOCTOR);
        // Taken before both attempts, so either screen's check adding an order would show up at
        // the end.
        int orders = AppRun.server().store.orders.size();
        Activity phone = ConsultSteps.tileAndBuy(home, R.id.layout_phone_consulting);
        ((EditText) phone.findViewById(R.id.answer_phone)).setText("");
        phone.findViewById(R.id.btn_tatol_price).performClick();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

        Activity appointment = ConsultSteps.tileAndBuy(home, R.id.layout_registered_consulting);
        ((EditText) appointment.findViewById(R.id.make_name)).setText("");
        appointment.findViewById(R.id.guahao_liji_zhifu).performClick();
        assertEquals("姓名不能为空！请输入姓名", ShadowToast.getTextOfLatestToast());

        // One second passes so that any request sent in the background would have started a screen
        // or stored an order by now.
        AppRun.pass(Duration.ofSeconds(1));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertNull(shadowOf(appointment).getNextStartedActivity());
        assertEquals(orders, AppRun.server().store.orders.size());
    }

    @Test
    public void paidPrivateDoctorTakesTheFirstQuestionThenOpensItsChat() {
        // Doctor 102's chat user id is expected to be hx102.
        Activity home = ConsultSteps.doctorHomePage("102");
        Activity details = ConsultSteps.tileAndBuy(home, R.id.layout_private_consulting);
        Activity pay = ConsultSteps.tapAndFollow(details, R.id.btn_liji_zhifu);
        WXAPIFactory.setTestPaid(true);
        ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);
        // Follows the success screen so its start doesn't linger on pay.
        ConsultSteps.next(pay);

        Activity question = ConsultSteps.tapAndFollow(home, R.id.layout_private_consulting);
        assertEquals(GraphicContentActivity.class, question.getClass());
        // After payment the private tile skips the order dialog and opens the question screen with
        // zixunType 2.
        assertEquals(2, question.getIntent().getIntExtra("zixunType", 0));
        HomeSteps.send(question, "脸上反复长痘");
        Activity chat = ConsultSteps.next(question);
        Activity again = ConsultSteps.tapAndFollow(home, R.id.layout_private_consulting);

        assertTrue(again instanceof ChatActivity);
        assertEquals("hx102", again.getIntent().getStringExtra("userId"));
        // The second tap reopens the chat of the question already asked, with the same askid.
        assertEquals(chat.getIntent().getStringExtra("askid"), again.getIntent().getStringExtra("askid"));
    }

    @Test
    public void privateDoctorWhosePaymentWasCancelledIsOfferedAgainAndNotListed() {
        Activity home = ConsultSteps.doctorHomePage("103");
        Activity details = ConsultSteps.tileAndBuy(home, R.id.layout_private_consulting);
        Activity pay = ConsultSteps.tapAndFollow(details, R.id.btn_liji_zhifu);
        // Neither payment switch is set here, so payment is cancelled.
        ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        // The tile still offers the details screen, so the cancelled order doesn't count as paid.
        assertTrue(ConsultSteps.tileAndBuy(home, R.id.layout_private_consulting) instanceof PrivateDoctorZiXunDetailsActivity);
        ListView now = ServiceSteps.inTab(ServiceSteps.servicesTab(), R.id.find_doctor_listview);
        // Waits for either an adapter or an empty view; the loop then also copes with a null
        // adapter.
        AppRun.waitFor(() -> now.getAdapter() != null || now.getEmptyView() != null);
        for (int i = 0; now.getAdapter() != null && i < now.getAdapter().getCount(); i++) {
            assertNotEquals("李娜", ((NowService) now.getAdapter().getItem(i)).getDoctor_name());
        }
    }

    @Test
    public void paidTextConsultationTakesAQuestionWithPhotosAndOpensItAgain() {
        Activity home = ConsultSteps.doctorHomePage("104");
        // The text consultation tile leads straight to the payment screen.
        Activity pay = ConsultSteps.tileAndBuy(home, R.id.layout_graphic_consulting);
        pay.findViewById(R.id.image_checked2).performClick();
        PayTask.setTestPaid(true);
        Activity question = ConsultSteps.tapAndFollow(pay, R.id.btn_immed_buy);
        HomeSteps.addPhoto(question);
        HomeSteps.addPhoto(question);
        // Drops the camera starts that addPhoto left behind, so next(question) finds the chat
        // screen.
        shadowOf(question).clearNextStartedActivities();
        HomeSteps.send(question, "手臂起红疹一周");
        Activity chat = ConsultSteps.next(question);
        assertEquals("hx104", chat.getIntent().getStringExtra("userId"));

        Intent record = new Intent().putExtra("ask_id", chat.getIntent().getStringExtra("askid")).putExtra("myService", true);
        ListView messages = AppRun.launch(ChatMsgActivity.class, record).findViewById(R.id.msg_list_jilu);
        AppRun.waitFor(() -> messages.getAdapter() != null);
        // Three messages: the typed question and the two photos added above.
        assertEquals(3, messages.getAdapter().getCount());
        Activity again = ConsultSteps.tapAndFollow(home, R.id.layout_graphic_consulting);
        assertEquals(ChatActivity.class, again.getClass());
        assertEquals(chat.getIntent().getStringExtra("askid"), again.getIntent().getStringExtra("askid"));
    }

    @After
    public void unpaid() {
        // Resets both payment switches after each test, whether it passed or not.
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }
}
