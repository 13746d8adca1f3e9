/*
 * Exercises the medicine shop tab end to end through ShopSteps: the first page of medicines,
 * category and sort filters, paging on scroll, the cart's plus and minus with the badge and total,
 * checkout into MedicinalWapActivity's web page, and paying through that page's "contact"
 * JavaScript bridge. Every cart test signs in with a phone of its own, so carts on the server
 * never mix between tests. Payment outcome is switched by PayTask and WXAPIFactory test flags that
 * each test may set and @After turns off again. Results are checked both on screen and by
 * reloading a fresh ShopSteps, which reads the cart back from the server.
 */
package com.galbeza.strawberryser.medicinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.ConsultSteps;
import com.galbeza.strawberryser.login.activity.LoginActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MedicinalFragmentTest {

    @Before
    public void startServer() {
        AppRun.server();
    }

    /** Signs in, opens the shop and puts two of the first medicine and one of the second in the cart. */
    private static ShopSteps fillCart(String phone) {
        // The password is "pw" plus the phone, e.g. "pw13900001401";
        // checkoutWithAnEmptyCartOnlySaysSo signs in the same way.
        AppRun.signIn(phone, "pw" + phone);
        ShopSteps shop = new ShopSteps();
        // Three taps in all: two on row 0 and one on row 1, so the badge should read 3.
        shop.tap(shop.list(), 0, R.id.add_image);
        shop.tap(shop.list(), 0, R.id.add_image);
        shop.tap(shop.list(), 1, R.id.add_image);
        return shop;
    }

    @After
    public void unpaid() {
        // Both flags are reset after every test, so a test that paid cannot make the next test's
        // payment succeed.
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }

    @Test
    public void theTabListsTheFirstPageOfMedicines() {
        ShopSteps shop = new ShopSteps();
        // The first page holds six medicines; scrollingToTheEndLoadsTheNextPage expects the next
        // two at positions 6 and 7.
        assertEquals(Arrays.asList("阿达帕林凝胶", "过氧苯甲酰凝胶", "维生素E乳", "尿素软膏", "氯雷他定片", "炉甘石洗剂"), shop.names());
        assertEquals("全部药品", ((TextView) shop.main.findViewById(R.id.tv_1)).getText().toString());
    }

    @Test
    public void aCategoryThenASortNarrowAndOrderTheList() {
        ShopSteps shop = new ShopSteps();
        shop.choose(R.id.layout_1, "抗过敏");
        // Choosing a category reloads the list asynchronously; settle waits until the filtered
        // two-item list has arrived.
        ShopSteps.settle(() -> shop.names().size() == 2);
        assertEquals(Arrays.asList("氯雷他定片", "炉甘石洗剂"), shop.names());
        // 炉甘石洗剂 has no description, so its row shows none, not the one that row showed before.
        assertEquals("", ((TextView) ShopSteps.row(shop.list(), 1).findViewById(R.id.item_question_desc_text)).getText().toString());

        shop.choose(R.id.layout_2, "价格最低");
        // Waits for the re-sorted list rather than its size, since sorting keeps the same two
        // items.
        ShopSteps.settle(() -> shop.names().get(0).equals("炉甘石洗剂"));
        assertEquals(Arrays.asList("炉甘石洗剂", "氯雷他定片"), shop.names());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ShopSteps shop = new ShopSteps();
        // Scrolling to the last row is what asks for the next page.
        shop.list().smoothScrollToPosition(shop.list().getAdapter().getCount() - 1);
        ShopSteps.settle(() -> shop.names().size() > 6);
        assertEquals(Arrays.asList("夫西地酸乳膏", "凡士林"), shop.names().subList(6, 8));
        assertEquals("已全部加载", ShopSteps.footer(shop.list()));
    }

    @Test
    public void twoOfOneAndOneOfAnotherShowInTheBadgeAndTheCart() {
        ShopSteps shop = fillCart("13900001401");
        assertEquals("3", shop.badge().getText().toString());
        // Each ball flew on an overlay of the window; all of them are gone again.
        assertEquals(1, ((ViewGroup) shop.main.getWindow().getDecorView()).getChildCount());
        // 2 of the first medicine plus 1 of the second cost 95.0; with the 73.0 in
        // theCartsMinusTakesOneOutAndTheServerKeepsTheRest the prices work out to 36.5 and 22
        // (2×36.5 + 22 = 95).
        assertEquals("¥ 95.0元", ((TextView) shop.main.findViewById(R.id.bottom_car_money_count_text)).getText().toString());

        shop.main.findViewById(R.id.cart_imageView).performClick();
        ShopSteps.settle(() -> shop.cartList().getChildCount() == 2);
        assertEquals(View.VISIBLE, shop.main.findViewById(R.id.layout_shopcart).getVisibility());
        assertTrue(AppRun.texts(ShopSteps.row(shop.cartList(), 0)).matches("(?s).*2\n.*阿达帕林凝胶.*"));
        assertTrue(AppRun.texts(ShopSteps.row(shop.cartList(), 1)).matches("(?s).*1\n.*过氧苯甲酰凝胶.*"));
    }

    @Test
    public void theCartsMinusTakesOneOutAndTheServerKeepsTheRest() {
        ShopSteps shop = fillCart("13900001402");
        shop.main.findViewById(R.id.cart_imageView).performClick();
        ShopSteps.settle(() -> shop.cartList().getChildCount() == 2);
        // Minus on the cart's second row removes its only item: the badge drops from 3 to 2, the
        // cart keeps one row, and the list's row 1 hides its count.
        shop.tap(shop.cartList(), 1, R.id.sub_image);
        assertEquals("2", shop.badge().getText().toString());
        assertEquals(1, ShopSteps.count(shop.cartList()));
        assertEquals(View.GONE, ShopSteps.row(shop.list(), 1).findViewById(R.id.count_text).getVisibility());

        // A new ShopSteps loads the cart from the server, so the total 73.0 (2×36.5) proves the
        // server kept the removal.
        ShopSteps again = new ShopSteps();
        AppRun.waitFor(() -> "2".equals(again.badge().getText().toString()));
        assertEquals("¥ 73.0元", ((TextView) again.main.findViewById(R.id.bottom_car_money_count_text)).getText().toString());
    }

    @Test
    public void offlineTheListsMinusLeavesTheCartAsItIs() {
        ShopSteps shop = fillCart("13900001410");
        ConnectivityManager network = (ConnectivityManager) shop.main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the minus must be refused before any request and leave the count
        // at 2.
        shadowOf(network).setActiveNetworkInfo(null);
        ShopSteps.row(shop.list(), 0).findViewById(R.id.sub_image).performClick();
        assertEquals(shop.main.getString(R.string.connect_failuer_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) ShopSteps.row(shop.list(), 0).findViewById(R.id.count_text)).getText().toString());
    }

    @Test
    public void checkoutOpensTheOrderPageOfTheUsersCart() {
        ShopSteps shop = fillCart("13900001403");
        shop.main.findViewById(R.id.bottom_car_go_jiesuan_tv).performClick();
        Activity order = AppRun.follow(shop.main);
        assertEquals(MedicinalWapActivity.class, order.getClass());
        String uid = AppRun.server().store.accounts.get("13900001403").uid;
        // The checkout page is loaded for this user's uid from the store.
        assertEquals("http://shop.example/yaopin/order?uid=" + uid,
                shadowOf((WebView) order.findViewById(R.id.sel_case_wap)).getLastLoadedUrl());
    }

    /** Fills the cart, checks out, and follows the order page's link to the pay page; returns its WebView. */
    private static WebView payPage(ShopSteps shop) throws IOException {
        shop.main.findViewById(R.id.bottom_car_go_jiesuan_tv).performClick();
        WebView web = AppRun.follow(shop.main).findViewById(R.id.sel_case_wap);
        // Finds the order page's link to the pay page; handing it to the WebViewClient stands in
        // for the user tapping it.
        Matcher link = Pattern.compile("href=\"([^\"]*orderpay[^\"]*)\"").matcher(ShopSteps.page(web));
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        return web;
    }

    /** The page's call of the bridge's pay method (sn, total, notify address). */
    private static Matcher payCall(String page, String method) {
        // Captures the three quoted arguments of the bridge call; group 1 is the order sn and
        // group 2 the total, e.g. '95.0'.
        Matcher pay = Pattern.compile("contact\\." + method + "\\('([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, pay.find());
        return pay;
    }

    @Test
    public void thePayPagesOrderIsPaidThroughTheBridgeAndListedInMyOrders() throws IOException {
        ShopSteps shop = fillCart("13900001407");
        WebView web = payPage(shop);
        String page = ShopSteps.page(web);
        // No WeChat package is installed in this test, so the page must not offer WeChat pay.
        assertFalse(page, page.contains("kzwxpay"));
        Matcher pay = payCall(page, "kzalipay");
        assertEquals("95.0", pay.group(2));
        MedicinalWapActivity.Contact contact = (MedicinalWapActivity.Contact) shadowOf(web).getJavascriptInterface("contact");

        // With the test flag off, paying is cancelled and the order stays listed as 待支付 (unpaid).
        contact.kzalipay(pay.group(1), pay.group(2), pay.group(3));
        AppRun.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        shop.main.findViewById(R.id.my_order_layout).performClick();
        WebView orders = AppRun.follow(shop.main).findViewById(R.id.sel_case_wap);
        assertTrue(ShopSteps.page(orders).contains(pay.group(1) + " ¥ 95.0 待支付"));

        // With the flag on, the same call pays: the page moves to /yaopin/myorder, both web views
        // show 已支付 (paid), and a fresh shop shows no badge, so the cart is empty.
        PayTask.setTestPaid(true);
        contact.kzalipay(pay.group(1), pay.group(2), pay.group(3));
        AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/yaopin/myorder"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopSteps.page(web).contains(pay.group(1) + " ¥ 95.0 已支付"));
        assertTrue(ShopSteps.page(orders).contains(pay.group(1) + " ¥ 95.0 已支付"));
        assertEquals(View.GONE, new ShopSteps().badge().getVisibility());
    }

    @Test
    public void withWeChatInstalledThePayPageOffersItAndItPaysTheOrder() throws IOException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm is what makes the pay page URL end in
        // &havewx=1 and offer kzwxpay.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        WebView web = payPage(fillCart("13900001409"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&havewx=1"));
        Matcher pay = payCall(ShopSteps.page(web), "kzwxpay");

        WXAPIFactory.setTestPaid(true);
        ((MedicinalWapActivity.Contact) shadowOf(web).getJavascriptInterface("contact")).kzwxpay(pay.group(1), pay.group(2), pay.group(3));
        ConsultSteps.next((Activity) web.getContext());
        AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/yaopin/myorder"));
        assertTrue(ShopSteps.page(web).contains(pay.group(1) + " ¥ 95.0 已支付"));
    }

    @Test
    public void thePayPagesServiceLinkDialsAfterTheCallDialog() throws IOException {
        WebView web = payPage(fillCart("13900001408"));
        Matcher phone = Pattern.compile("contact\\.kzcallphone\\('([^']*)'\\)").matcher(ShopSteps.page(web));
        assertTrue(phone.find());

        ((MedicinalWapActivity.Contact) shadowOf(web).getJavascriptInterface("contact")).kzcallphone(phone.group(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bridge call first shows a dialog with the number; only its confirm button starts the
        // ACTION_CALL with a tel: URI.
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("400-000-0000"));
        dialog.findViewById(R.id.dialog_verify_confirm_text).performClick();
        Intent call = shadowOf((Activity) web.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void aGuestsPlusOpensLoginAndLeavesTheCartAlone() {
        ShopSteps shop = new ShopSteps();
        // A guest's plus opens the login screen instead of adding, so the badge stays hidden.
        ShopSteps.row(shop.list(), 0).findViewById(R.id.add_image).performClick();
        assertEquals(LoginActivity.class, AppRun.follow(shop.main).getClass());
        assertEquals(View.GONE, shop.badge().getVisibility());
    }

    @Test
    public void checkoutWithAnEmptyCartOnlySaysSo() {
        AppRun.signIn("13900001404", "pw13900001404");
        ShopSteps shop = new ShopSteps();
        shop.main.findViewById(R.id.bottom_car_go_jiesuan_tv).performClick();
        // An empty cart starts no order page and only shows a toast.
        assertNull(shadowOf(shop.main).getNextStartedActivity());
        assertEquals("您还没有选购药品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachUserHasACartOfTheirOwn() {
        fillCart("13900001405");
        AppRun.signIn("13900001406", "pw13900001406");
        ShopSteps other = new ShopSteps();
        // The second user sees no badge and the empty-cart text, although the first user's cart
        // holds three items.
        assertEquals(View.GONE, other.badge().getVisibility());
        assertEquals("购物车空空如也~", ((TextView) other.main.findViewById(R.id.bottom_car_money_count_text)).getText().toString());
    }
}
