/*
 * Robolectric tests of the services tab, where a signed-in user sees current orders, past orders
 * by kind and their doctors. Before each test, orders are seeded in the server for the signed-in
 * uid through ServiceSteps.order, and only then does the tab open, so its first load already lists
 * them. Tapping a current order starts a different screen depending on its kind: a chat, a waiting
 * screen, a phone status screen or a booking confirmation. Tests check the started intents and
 * their extras. Some order maps returned by ServiceSteps.order are read again later to see what
 * the app changed on the server. The last tests cover sending chat messages and asking a quick
 * question that then shows among the current services.
 */
package com.galbeza.strawberryser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.homepage.activity.AskQuestionsActivity;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentSuccess;
import com.galbeza.strawberryser.homepage.activity.NoQiangdaActivity;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.homepage.activity.ThePhoneIsConnectedActivity;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.service.activity.TuwenAdvisoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

    /**
     * uid of the signed-in user, set before each test and used to own every seeded order.
     */
    private String uid;

    @Before
    public void signIn() {
        AppRun.server();
        uid = ServiceSteps.signIn();
    }

    private static ListView nowList(FragmentActivity main) {
        // The current-services list inside the services tab's fragment.
        return ServiceSteps.inTab(main, R.id.find_doctor_listview);
    }

    @Test
    public void currentServicesShowTheOpenOrders() {
        // Two open orders of different kinds for different doctors; the tab must show each with
        // its kind label.
        ServiceSteps.order(uid, "tuwen", "101", "ask_content", "脸上长痘", "status_str", "已回复");
        ServiceSteps.order(uid, "phone", "106", "whenlong", "10");
        FragmentActivity main = ServiceSteps.servicesTab();
        String row = AppRun.texts(ServiceSteps.row(nowList(main), "王丽"));
        // The row found by the doctor's name must hold the kind label, the status and the question
        // text.
        assertTrue(row, row.contains("图文咨询") && row.contains("已回复") && row.contains("脸上长痘"));
        assertTrue(AppRun.texts(ServiceSteps.row(nowList(main), "赵敏")).contains("电话咨询"));
    }

    @Test
    public void continueAnOrderInItsChatAndFinishAWaitingOne() {
        ServiceSteps.order(uid, "tuwen", "101", "ask_content", "脸上长痘", "status_str", "未回复");
        // An empty doctor id stands for an order no doctor has taken; the returned map is checked
        // later for the finished flag.
        Map<String, Object> waiting = ServiceSteps.order(uid, "tuwen", "", "ask_content", "头皮发痒");
        FragmentActivity main = ServiceSteps.servicesTab();

        ServiceSteps.tap(nowList(main), "王丽");
        // The chat starts only after an extra step, so the test waits until an activity has been
        // started before following it.
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity chat = AppRun.follow(main);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("王丽", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());

        ServiceSteps.tap(nowList(main), "头皮发痒");
        Activity noDoctor = AppRun.follow(main);
        assertEquals(NoQiangdaActivity.class, noDoctor.getClass());
        noDoctor.findViewById(R.id.complete_order).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(noDoctor.isFinishing());
        assertEquals(null, waiting.get("finished"));
        noDoctor.findViewById(R.id.complete_order).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(noDoctor::isFinishing);
        FragmentActivity back = (FragmentActivity) AppRun.follow(noDoctor);
        assertEquals(MainTabActivity.class, back.getClass());
        // The same map the test seeded now holds finished = TRUE, which shows the server recorded
        // the finish for this order.
        assertEquals(Boolean.TRUE, waiting.get("finished"));
        AppRun.pass(Duration.ofMillis(200));
        // Finding the remaining order's row first makes sure the reloaded list is there before the
        // finished one is checked as absent.
        ServiceSteps.row(nowList(back), "王丽");
        assertFalse(AppRun.texts(nowList(back)).contains("头皮发痒"));
    }

    @Test
    public void currentPhoneAndRegistrationOrdersOpenTheirStatusScreens() {
        Map<String, Object> phone = ServiceSteps.order(uid, "phone", "101", "whenlong", "15");
        // The booking's ask_content is comma-separated: a name, a time value, a hospital and a
        // department; the time value is passed on as the time extra.
        Map<String, Object> booking = ServiceSteps.order(uid, "yuyue", "102", "ask_content", "张伟,1797728400,北京协和皮肤中心,皮肤科");
        FragmentActivity main = ServiceSteps.servicesTab();

        ServiceSteps.tap(nowList(main), "王丽");
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(ThePhoneIsConnectedActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(phone.get("id"), call.getStringExtra("orderid"));
        // A phone order opens its status screen with state 1 and its order id.
        assertEquals(1, call.getIntExtra("state", -1));

        // The booking row is found by the name in the first field of its ask_content.
        ServiceSteps.tap(nowList(main), "张伟");
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent confirming = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeAppointmentSuccess.class.getName(), confirming.getComponent().getClassName());
        assertEquals("1797728400", confirming.getStringExtra("time"));
        assertEquals(booking.get("id"), confirming.getStringExtra("orderid"));
    }

    @Test
    public void historyCountsEachKindAndOpensItsList() {
        ServiceSteps.order(uid, "tuwen", "101", "ask_content", "脸上长痘", "finished", true);
        ServiceSteps.order(uid, "phone", "101");
        ServiceSteps.order(uid, "phone", "101");
        ServiceSteps.order(uid, "private", "101");
        ServiceSteps.order(uid, "yuyue", "101", "ask_content", "王丽,1797728400,北京协和皮肤中心,皮肤科");
        FragmentActivity main = ServiceSteps.servicesTab();
        ServiceSteps.inTab(main, R.id.layout_3).performClick();
        AbsListView grid = ServiceSteps.inTab(main, R.id.history_service_grid);
        // Two phone orders were seeded, so the phone tile shows the count 2.
        assertTrue(AppRun.texts(ServiceSteps.row(grid, "电话咨询")).contains("2"));
        ServiceSteps.tap(grid, "视频问诊");
        // The video tile starts no screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        String[] kinds = {"图文咨询", "电话咨询", "私人医生", "预约挂号"};
        for (String kind : kinds) {
            ServiceSteps.tap(grid, kind);
            // follow takes the started screen, so each pass of the loop checks only the screen its
            // own tap started.
            Activity list = AppRun.follow(main);
            assertEquals(TuwenAdvisoryActivity.class, list.getClass());
            assertEquals(kind, ((TextView) list.findViewById(R.id.title_name)).getText().toString());
            String row = AppRun.texts(ServiceSteps.row((ListView) list.findViewById(R.id.lv_tuwen), "王丽"));
            // Each kind's list title is the kind, and its row for the seeded doctor names the kind
            // too.
            assertTrue(row, row.contains(kind));
        }
    }

    @Test
    public void myDoctorsAreTheDoctorsOfMyOrders() {
        ServiceSteps.order(uid, "tuwen", "101");
        ServiceSteps.order(uid, "phone", "101");
        ServiceSteps.order(uid, "drug", "");
        FragmentActivity main = ServiceSteps.servicesTab();
        ServiceSteps.inTab(main, R.id.layout_2).performClick();
        ListView doctors = ServiceSteps.inTab(main, R.id.find_doctor_listview2);
        ServiceSteps.tap(doctors, "王丽");
        // Two orders with the same doctor give a single row, and the drug order, which has no
        // doctor, adds none.
        assertEquals(1, doctors.getAdapter().getCount());
        Activity home = AppRun.follow(main);
        assertEquals(TheDoctorHomePageActivity.class, home.getClass());
        // The doctor home page receives the doctor's id as userId.
        assertEquals("101", home.getIntent().getStringExtra("userId"));
    }

    @Test
    public void aSentMessageShowsInTheChat() {
        ServiceSteps.order(uid, "tuwen", "101", "ask_content", "脸上长痘", "status_str", "已回复");
        FragmentActivity main = ServiceSteps.servicesTab();
        ServiceSteps.tap(nowList(main), "王丽");
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity chat = AppRun.follow(main);
        ListView messages = chat.findViewById(R.id.message_list);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // A message of only spaces is refused with a toast and never reaches the list.
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages.getCount());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("还是很痒");
        chat.findViewById(R.id.btn_send).performClick();
        ServiceSteps.row(messages, "还是很痒");
        // After sending, the message shows in the list and the input box is cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void aQuickQuestionIsListedWithItsTextAndKeepsItsMessages() {
        AskQuestionsActivity ask = AppRun.launch(AskQuestionsActivity.class);
        ask.findViewById(R.id.btn_send).performClick();
        // Sending with an empty description is refused with a toast.
        assertEquals("请描述您的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.disease_edit)).setText("头皮起屑发痒");
        ask.findViewById(R.id.btn_send).performClick();
        AppRun.waitFor(ask::isFinishing);
        // The new question's id is taken from the screen started after asking.
        String askid = shadowOf(ask).getNextStartedActivity().getStringExtra("askid");

        FragmentActivity main = ServiceSteps.servicesTab();
        String row = AppRun.texts(ServiceSteps.row(nowList(main), "头皮起屑发痒"));
        // The new question is listed as waiting for a doctor and as unanswered.
        assertTrue(row, row.contains("等待医生接单") && row.contains("未回复"));
        ServiceSteps.tap(nowList(main), "头皮起屑发痒");
        // With no doctor yet, tapping the question opens NoQiangdaActivity.
        assertEquals(NoQiangdaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ChatMsgActivity messages = AppRun.launch(ChatMsgActivity.class, new Intent().putExtra("ask_id", askid));
        // The question's message history, loaded by ask_id, includes the question text.
        ServiceSteps.row((ListView) messages.findViewById(R.id.msg_list_jilu), "头皮起屑发痒");
    }
}
