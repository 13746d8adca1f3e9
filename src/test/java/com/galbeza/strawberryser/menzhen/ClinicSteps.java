package com.galbeza.strawberryser.menzhen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.activity.PromoCodeActivity;
import com.galbeza.strawberryser.menzhen.activity.TreatmentHistoryActivity;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the clinic tests: the clinic tab on the main screen, a clinic's details, the
 * doctor list and its order, the promo code screen.
 */
final class ClinicSteps {

    private ClinicSteps() {
    }

    /** Signs in, opens the main screen and its 门诊 tab; returns the loaded clinic list. */
    static ListView clinicTab(String phone) {
        AppRun.signIn(phone, "pass1234");
        MainNewTabActivity main = AppRun.launch(MainNewTabActivity.class);
        ((android.view.ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        AppRun.waitFor(() -> main.findViewById(R.id.menzhen_list) != null
                && ((ListView) main.findViewById(R.id.menzhen_list)).getAdapter() != null);
        return main.findViewById(R.id.menzhen_list);
    }

    /** Taps a row of a list as the user would; the row view comes from the list's adapter. */
    static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Opens the clinic of this row; returns its details screen with its comments loaded. */
    static Activity openClinic(ListView clinics, int position) {
        tapRow(clinics, position);
        Activity details = AppRun.follow((Activity) clinics.getContext());
        ListView comments = details.findViewById(R.id.menzhen_detals_list);
        AppRun.waitFor(() -> comments.getAdapter() != null && textOf(details).contains("请选择医生"));
        return details;
    }

    /** From a clinic's details, the doctor list with its doctors loaded. */
    static Activity doctors(Activity details) {
        details.findViewById(R.id.xuanzhe_doctoer).performClick();
        Activity doctors = AppRun.follow(details);
        AppRun.waitFor(() -> ((ListView) doctors.findViewById(R.id.menzhen_doc_list)).getAdapter() != null);
        return doctors;
    }

    /** Orders the first clinic with its preselected doctor; returns the order's payment screen. */
    static Activity orderFirstClinic(String phone) {
        Activity doctors = doctors(openClinic(clinicTab(phone), 0));
        ListView list = doctors.findViewById(R.id.menzhen_doc_list);
        list.getAdapter().getView(0, null, list);
        doctors.findViewById(R.id.xuanzhe_doc_btn).performClick();
        return AppRun.follow(waitForNext(doctors));
    }

    /** Runs the main thread until the screen started another one; returns the screen. */
    static Activity waitForNext(Activity from) {
        AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return from;
    }

    /** On the payment screen, opens the promo codes and redeems a code typed in; returns the promo screen. */
    static PromoCodeActivity redeem(Activity payment, String code) {
        payment.findViewById(R.id.layout_youhuima).performClick();
        PromoCodeActivity promo = (PromoCodeActivity) AppRun.follow(payment);
        AppRun.pass(Duration.ofMillis(100));
        // The user's codes are loaded first, so that their list can't land after the redemption.
        AppRun.waitFor(() -> promo.findViewById(R.id.no_yizhu_icon).getVisibility() == View.VISIBLE
                || ((ListView) promo.findViewById(R.id.promo_code_listview)).getAdapter().getCount() > 0);
        ((EditText) promo.findViewById(R.id.promo_code_edit)).setText(code);
        String before = String.valueOf(ShadowToast.getTextOfLatestToast());
        promo.findViewById(R.id.promo_code_duihuan_text).performClick();
        AppRun.waitFor(() -> !before.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return promo;
    }

    /** Picks the first code of the promo screen's list and hands the result back to the payment screen. */
    static void useFirstCode(PromoCodeActivity promo, Activity payment) {
        tapRow(promo.findViewById(R.id.promo_code_listview), 0);
        Intent result = shadowOf(promo).getResultIntent();
        shadowOf(payment).receiveResult(new Intent(payment, PromoCodeActivity.class), shadowOf(promo).getResultCode(), result);
        TextView total = payment.findViewById(R.id.total_num);
        String before = total.getText().toString();
        AppRun.waitFor(() -> !before.equals(total.getText().toString()));
    }

    /** The footer of a load-more list, which loads the next page when tapped. */
    static View loadMoreFooter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    static String textOf(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    static void waitForText(Activity activity, String text) {
        AppRun.waitFor(() -> textOf(activity).contains(text));
    }

    static void waitForToast(String text) {
        AppRun.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Orders the first clinic, makes it free with the seed's free code and pays; returns the patient form. */
    static SuffererBaseInfoActivity paidVisit(String phone) {
        Activity payment = orderFirstClinic(phone);
        PromoCodeActivity promo = redeem(payment, "CMFREE0001");
        useFirstCode(promo, payment);
        payment.findViewById(R.id.btn_immed_buy).performClick();
        SuffererBaseInfoActivity form = (SuffererBaseInfoActivity) AppRun.follow(waitForNext(payment));
        return form;
    }

    /** Fills in the patient form, all but the name: age, sex, phone, the first symptom and duration, a photo. */
    static void fillAllButName(SuffererBaseInfoActivity form) {
        ((EditText) form.findViewById(R.id.sufferer_age_edit)).setText("30");
        ((EditText) form.findViewById(R.id.prescription_phone_et)).setText("13900000013");
        form.findViewById(R.id.prescription_sex_et).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickFirst(form, R.id.tv_add);
        pickFirst(form, R.id.sufferer_long_text);
        GridView photos = form.findViewById(R.id.gridView_photos);
        photo(form, photos);
        AppRun.waitFor(() -> photos.getAdapter().getCount() == 2);
    }

    /** Taps a view that opens a wheel of the server's list and confirms its first entry. */
    private static void pickFirst(Activity activity, int id) {
        AppRun.waitFor(() -> {
            activity.findViewById(id).performClick();
            PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return wheel != null && wheel.isShowing() && wheel.getContentView().findViewById(R.id.ok_text) != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok_text).performClick();
    }

    /** Taps a photo grid's add cell, picks the camera and hands back the picture it took. */
    static void photo(Activity activity, GridView grid) {
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.iv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** Saves the filled patient form; returns the treatment history it opens, its first page in. */
    static TreatmentHistoryActivity save(SuffererBaseInfoActivity form) {
        form.findViewById(R.id.sufferer_confirm_btn).performClick();
        TreatmentHistoryActivity history = (TreatmentHistoryActivity) AppRun.follow(waitForNext(form));
        AppRun.waitFor(() -> historyTitles(history).size() > 0);
        return history;
    }

    /** The texts of the treatment history's records, one string per record, newest first. */
    static List<String> historyTitles(TreatmentHistoryActivity history) {
        ListView list = history.findViewById(R.id.treatment_history_listview);
        List<String> records = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            StringBuilder texts = new StringBuilder();
            rowTexts(list.getAdapter().getView(i, null, list), texts);
            records.add(texts.toString());
        }
        return records;
    }

    private static void rowTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                rowTexts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

}
