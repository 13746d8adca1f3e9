/*
 * Robolectric tests that drive the clinic screens and check both the text they show and the orders
 * the StubServer stores. Each test walks from the clinic tab through the shared ClinicSteps
 * helpers. The path goes to a clinic's details and comments, then to its doctor list and a
 * doctor's page, and on to ordering and the payment screen. Promo-code tests branch off the
 * payment screen and check how a redeemed code changes the total or is refused. Every test signs
 * in with the same phone, and the server reference is renewed before each test.
 */
package com.galbeza.strawberryser.menzhen;

import static com.galbeza.strawberryser.menzhen.ClinicSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.activity.MenZhenDoctoerDetailsActivity;
import com.galbeza.strawberryser.menzhen.activity.MenZhenPaymentActivity;
import com.galbeza.strawberryser.menzhen.activity.PromoCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StubServer;

/** The clinic list, a clinic with its comments, its doctors, the order and its promo code. */
@RunWith(RobolectricTestRunner.class)
public class ClinicTest {

    /**
     * One account serves every test here; tests that need a fresh order make their own through
     * orderFirstClinic rather than reusing another test's order.
     */
    private static final String PHONE = "13900000012";
    /**
     * Kept so tests can read server.store.orders after a UI action and prove what the app sent,
     * not only what it shows.
     */
    private StubServer server;

    @Before
    public void startServer() {
        // Runs before each test, so the orders a test inspects are those of the server AppRun
        // hands out for that test.
        server = AppRun.server();
    }

    @Test
    public void clinicTabListsTheClinicsWithTheirPrices() {
        ListView clinics = clinicTab(PHONE);
        // The adapter count includes any header or footer view the list adds, so adding one would
        // change this number as well as adding a clinic.
        assertEquals(3, clinics.getAdapter().getCount());
        String shown = textOf((Activity) clinics.getContext());
        // Passing the whole screen text as the message puts it in the failure output; prices show
        // as "¥ " plus two decimals.
        assertTrue(shown, shown.contains("痤疮专家门诊") && shown.contains("¥ 80.00") && shown.contains("¥ 60.00"));
    }

    @Test
    public void clinicShowsTenCommentsAndLoadsTheRestOnMore() {
        Activity details = openClinic(clinicTab(PHONE), 0);
        ListView comments = details.findViewById(R.id.menzhen_detals_list);
        // header + 10 comments + footer
        assertEquals(12, comments.getAdapter().getCount());
        // The footer asks for the next page; waiting for 14 rows means header + 12 comments +
        // footer, so the second page brought 2 more comments.
        loadMoreFooter(comments).performClick();
        AppRun.waitFor(() -> comments.getAdapter().getCount() == 14);
        // Once nothing is left to load, the footer's text changes to the all-loaded label.
        assertEquals("已全部加载", ((TextView) loadMoreFooter(comments)).getText().toString());
    }

    @Test
    public void doctorRowOpensTheDoctorsDetails() {
        Activity doctors = doctors(openClinic(clinicTab(PHONE), 0));
        // Row 0 is a bookable doctor; row 1 is the full one used by fullDoctorCanNotBeOrdered.
        tapRow(doctors.findViewById(R.id.menzhen_doc_list), 0);
        Activity doctor = AppRun.follow(doctors);
        assertEquals(MenZhenDoctoerDetailsActivity.class, doctor.getClass());
        // The pay button text carries the same 80.00 as the clinic's price in the list.
        waitForText(doctor, "立即支付80.00元");
        assertEquals("王丽", ((TextView) doctor.findViewById(R.id.tv_buddy_user)).getText().toString());
        assertEquals("北京协和皮肤中心  皮肤科", ((TextView) doctor.findViewById(R.id.fmg_the_hospital_name)).getText().toString());
    }

    @Test
    public void orderingMakesAClinicOrderAndOpensItsPayment() {
        Activity payment = orderFirstClinic(PHONE);
        assertEquals(MenZhenPaymentActivity.class, payment.getClass());
        String sn = payment.getIntent().getStringExtra("order_sn");
        // Looks up the stored order whose id equals the payment screen's order_sn; get() throws if
        // the app shows an order the server never stored.
        Map<String, Object> order = server.store.orders.stream().filter(o -> sn.equals(o.get("id"))).findFirst().get();
        assertEquals("clinic", order.get("kind"));
        assertEquals("101", order.get("doctor_id"));
        assertTrue(textOf(payment).contains("总计:80.00元"));
    }

    @Test
    public void redeemedCodeLowersThePrice() {
        Activity payment = orderFirstClinic(PHONE);
        PromoCodeActivity promo = redeem(payment, "CMYH000050");
        waitForToast("兑换成功");
        // The redeemed code has to appear in the promo list before it can be used.
        AppRun.waitFor(() -> textOf(promo).contains("门诊立减50元"));
        useFirstCode(promo, payment);
        String shown = textOf(payment);
        // 80.00 minus the 50.00 code gives the 30.00 total, and the discount line shows -50.00.
        assertTrue(shown, shown.contains("总计:30.00元") && shown.contains("-50.00"));
    }

    @Test
    public void unknownCodeIsRefused() {
        PromoCodeActivity promo = redeem(orderFirstClinic(PHONE), "CMNONE0000");
        waitForToast("优惠码不存在");
        // A refused code adds no row to the promo list.
        assertEquals(0, ((ListView) promo.findViewById(R.id.promo_code_listview)).getAdapter().getCount());
    }

    @Test
    public void codeOfAnotherClinicIsNotTakenHere() {
        PromoCodeActivity promo = redeem(orderFirstClinic(PHONE), "CMZK000008");
        waitForToast("兑换成功");
        // Redeeming succeeds even though the code belongs to another clinic; the refusal comes
        // only when the code is chosen for this order.
        AppRun.waitFor(() -> ((ListView) promo.findViewById(R.id.promo_code_listview)).getAdapter().getCount() > 0);
        tapRow(promo.findViewById(R.id.promo_code_listview), 0);
        waitForToast("该优惠券仅限湿疹专家门诊使用");
        // The promo screen stays open, so the code was not applied to this order.
        assertTrue(!promo.isFinishing());
    }

    @Test
    public void fullDoctorCanNotBeOrdered() {
        Activity doctors = doctors(openClinic(clinicTab(PHONE), 0));
        tapRow(doctors.findViewById(R.id.menzhen_doc_list), 1);
        Activity doctor = AppRun.follow(doctors);
        waitForText(doctor, "该医生咨询已满");
        // Taking the count before the click lets the last assert prove that the click stored no
        // order.
        int orders = server.store.orders.size();
        doctor.findViewById(R.id.xuanzhe_doc_btn).performClick();
        waitForToast("该医生咨询已满,请选择其他医生");
        assertEquals(orders, server.store.orders.size());
    }

    @Test
    public void payingGoesOnToAlipay() {
        Activity payment = orderFirstClinic(PHONE);
        // Picks the second payment option before buying.
        payment.findViewById(R.id.image_checked2).performClick();
        payment.findViewById(R.id.btn_immed_buy).performClick();
        // The Alipay stand-in answers unpaid: the user left its payment.
        waitForToast("支付已取消");
    }
}
