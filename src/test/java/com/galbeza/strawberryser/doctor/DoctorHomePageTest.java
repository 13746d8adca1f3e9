/*
 * Exercises a doctor's home page while signed in as a fixed account. openHomePage goes from the
 * old main screen's doctor tab to the home page. askText taps the text consultation tile and
 * captures the intent it starts. paidOrder puts a paid order straight into the stub server's
 * store. The tests both seed that shared store and check the orders and flags the app's requests
 * leave in it. Most checks stop at the intent a screen starts; some tests then launch the next
 * screen themselves from that intent.
 */
package com.galbeza.strawberryser.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.homepage.activity.AddBuddyActivity;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.FirstInpuiryActivity;
import com.galbeza.strawberryser.homepage.activity.GraphicContentActivity;
import com.galbeza.strawberryser.homepage.activity.MethodOfPaymentActivity;
import com.galbeza.strawberryser.homepage.activity.NoQiangdaActivity;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.homepage.views.GraphicDetailsDialog;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** A doctor's home page, text consultations and adding a doctor as a friend. */
@RunWith(RobolectricTestRunner.class)
public class DoctorHomePageTest {

    /**
     * Phone of the account signed in before each test. It is also the key under which the
     * account's uid is looked up in the server store.
     */
    private static final String PHONE = "13900000008";

    /**
     * uid of the signed-in account, set in signIn. paidOrder writes it into seeded orders, and
     * tests compare new orders against it.
     */
    private String uid;

    @Before
    public void signIn() {
        AppRun.signIn(PHONE, "pw0008");
        uid = AppRun.server().store.accounts.get(PHONE).uid;
    }

    /** Opens the doctor tab and taps the doctor's row; waits for the home page's details. */
    private static TheDoctorHomePageActivity openHomePage(String name) {
        MainTabActivity main = DoctorSteps.openDoctorTab();
        DoctorSteps.tapRow(main.findViewById(R.id.find_doctor), name);
        TheDoctorHomePageActivity home = (TheDoctorHomePageActivity) AppRun.follow(main);
        // 300 ms pass, then the name field is polled until it shows the tapped name. This confirms
        // that the details shown belong to this doctor.
        AppRun.pass(Duration.ofMillis(300));
        TextView shown = home.findViewById(R.id.dactor_page_name);
        AppRun.waitFor(() -> name.equals(shown.getText().toString()));
        return home;
    }

    /** Taps the text consultation tile and waits for the screen it starts. */
    private static Intent askText(TheDoctorHomePageActivity home) {
        home.findViewById(R.id.layout_graphic_consulting).performClick();
        // A one-element array lets the lambda store the intent it polls for.
        // getNextStartedActivity removes each intent it returns from the queue, so the intent that
        // ends the wait is kept here rather than asked for again.
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A paid text order of the signed-in user with the doctor, as the payment would leave it. */
    private Map<String, Object> paidOrder(String doctorId) {
        // The id joins "t", the doctor id and System.nanoTime(), so repeated calls give distinct
        // ids, such as "t102" followed by the nanosecond count. "paid" set to true mirrors a
        // completed payment.
        Map<String, Object> order = StubServer.map("id", "t" + doctorId + System.nanoTime(), "uid", uid, "kind", "tuwen",
                "doctor_id", doctorId, "time", System.currentTimeMillis(), "ordersn", "TW" + doctorId, "paid", true);
        // Adds while holding the list's monitor, so the add does not interleave with other code
        // that synchronizes on the same list.
        synchronized (AppRun.server().store.orders) {
            AppRun.server().store.orders.add(order);
        }
        // The stored map itself is returned, so a later change to it is seen by the server.
        // anOrderedDoctorIsAnsweredAsIsOrderSays relies on this when it puts "askid".
        return order;
    }

    @Test
    public void aDoctorRowOpensTheHomePageWithPricesAndAnswers() {
        TheDoctorHomePageActivity home = openHomePage("王丽");
        assertEquals("20元", ((TextView) home.findViewById(R.id.tuwen_zixun_price)).getText().toString());
        ListView answers = home.findViewById(R.id.listview);
        // Header and footer rows count as adapter items, so both are subtracted; what remains is
        // the 2 answers.
        assertEquals(2, answers.getAdapter().getCount() - answers.getHeaderViewsCount() - answers.getFooterViewsCount());
    }

    @Test
    public void orderingATextConsultationMakesAnUnpaidOrderAndOpensThePayment() {
        TheDoctorHomePageActivity home = openHomePage("李娜");
        home.findViewById(R.id.layout_graphic_consulting).performClick();
        // Here this user has no paid order with the doctor, and the tile opens a
        // GraphicDetailsDialog. Its pay button creates the order.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GraphicDetailsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn).performClick();
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);

        assertEquals(MethodOfPaymentActivity.class.getName(), next[0].getComponent().getClassName());
        // The newest order is the last one in the store's list. It must belong to the user, be of
        // kind "tuwen" for doctor 103 and be unpaid, and the payment screen must receive its id as
        // "orderid".
        Map<String, Object> order = AppRun.server().store.orders.get(AppRun.server().store.orders.size() - 1);
        assertEquals(List.of(uid, "tuwen", "103", false),
                List.of(order.get("uid"), order.get("kind"), order.get("doctor_id"), order.get("paid")));
        assertEquals(order.get("id"), next[0].getStringExtra("orderid"));
    }

    @Test
    public void anOrderedDoctorIsAnsweredAsIsOrderSays() {
        // With a paid order but no askid, the tile starts GraphicContentActivity with the order's
        // id, so the user can write the question.
        Map<String, Object> order = paidOrder("102");
        TheDoctorHomePageActivity home = openHomePage("张伟");
        Intent write = askText(home);
        assertEquals(GraphicContentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(order.get("id"), write.getStringExtra("orderid"));

        // Putting "askid" into the stored map marks the question as asked. The same tile then
        // starts ChatActivity with that askid.
        order.put("askid", "601");
        Intent chat = askText(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("601", chat.getStringExtra("askid"));
    }

    @Test
    public void aQuestionWithAPhotoIsSentAndOpensTheChat() {
        Map<String, Object> order = paidOrder("105");
        TheDoctorHomePageActivity home = openHomePage("刘芳");
        // The intent from askText is launched directly, so the write screen receives the order id.
        GraphicContentActivity write = AppRun.launch(GraphicContentActivity.class, askText(home));
        write.findViewById(R.id.btn_send).performClick();
        // Sending with an empty description only shows this toast.
        assertEquals("请描述您的病情", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.disease_edit)).setText("脸上起红疹三天");
        GridView photos = write.findViewById(R.id.gridView_photos);
        // Position 0 of the photo grid is the add tile. Its image opens a chooser dialog, and item
        // 0 of that dialog starts an activity for a result, whose intent is taken as the camera's.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(write).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8×8 bitmap comes back as the "data" extra with RESULT_OK. This adds one photo beside
        // the add tile, giving 2 grid items.
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(2, photos.getAdapter().getCount());
        // The queue is cleared, so the next started activity polled below is the one that sending
        // starts.
        shadowOf(write).clearNextStartedActivities();

        write.findViewById(R.id.btn_send).performClick();
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(write).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        // The askid is read from the stored map after sending, so it is compared with whatever the
        // send left there. userId "hx105" goes with doctor 105.
        assertEquals(order.get("askid"), next[0].getStringExtra("askid"));
        assertEquals("hx105", next[0].getStringExtra("userId"));
    }

    @Test
    public void anAnswerOnTheHomePageOpensItsMessages() {
        TheDoctorHomePageActivity home = openHomePage("王丽");
        ListView answers = home.findViewById(R.id.listview);
        // The first answer sits after the header rows, so its index is getHeaderViewsCount(). That
        // index is passed as both the position and the id.
        int row = answers.getHeaderViewsCount();
        answers.performItemClick(null, row, row);
        ChatMsgActivity messages = (ChatMsgActivity) AppRun.follow(home);
        ListView list = messages.findViewById(R.id.msg_list_jilu);
        // The message list's adapter may not be set yet, so the test waits for it before counting
        // the 2 messages.
        AppRun.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // 100 ms pass before the whole window's texts are searched for the doctor's reply.
        AppRun.pass(Duration.ofMillis(100));
        assertTrue(AppRun.texts(messages.getWindow().getDecorView()).contains("建议外用阿达帕林凝胶"));
    }

    @Test
    public void aDoctorFoundByIdIsAddedAsAFriendAndItsHomePageOpens() {
        MainTabActivity main = AppRun.launch(MainTabActivity.class);
        // The title bar's plus button opens a popup window. Its add-buddy entry opens
        // AddBuddyActivity, where doctor id 104 is entered.
        main.findViewById(R.id.fmg_honem_title_bar_jia).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wenzhen_add_buddy).performClick();
        AddBuddyActivity add = (AddBuddyActivity) AppRun.follow(main);
        ((EditText) add.findViewById(R.id.edt_yisheng_id)).setText("104");
        add.findViewById(R.id.yes_button).performClick();
        // Polls with peekNextStartedActivity, which leaves the started intent queued, unlike
        // getNextStartedActivity.
        AppRun.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        FirstInpuiryActivity found = (FirstInpuiryActivity) AppRun.follow(add);
        assertEquals("陈刚", ((TextView) found.findViewById(R.id.tv_buddy_user)).getText().toString());

        found.findViewById(R.id.yes_button).performClick();
        AppRun.waitFor(() -> shadowOf(found).peekNextStartedActivity() != null);
        Intent home = shadowOf(found).getNextStartedActivity();
        assertEquals(TheDoctorHomePageActivity.class.getName(), home.getComponent().getClassName());
        // Confirming the found doctor starts the home page with the doctor's chat id as "hid":
        // "hx104" for doctor 104.
        assertEquals("hx104", home.getStringExtra("hid"));
    }

    @Test
    public void finishingAnOrderGoesBackToTheServicesTabOfTheMainScreen() {
        // NoQiangdaActivity is launched with the paid order's id as "dingdanId". Completing the
        // order and confirming the dialog's positive button ends the order.
        Map<String, Object> order = paidOrder("101");
        NoQiangdaActivity waiting = AppRun.launch(NoQiangdaActivity.class,
                new Intent().putExtra("dingdanId", (String) order.get("id")));
        waiting.findViewById(R.id.complete_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null);

        MainTabActivity main = (MainTabActivity) AppRun.follow(waiting);
        // Tab index 2, the third tab, must be selected. The server must also have set "finished"
        // to true on the same stored map.
        assertTrue(((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(2).isSelected());
        assertEquals(true, order.get("finished"));
    }
}
