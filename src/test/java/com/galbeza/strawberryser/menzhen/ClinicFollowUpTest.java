/*
 * Checks what follows a paid clinic visit: the patient form's required name, the treatment history
 * built from saved records, a symptom update, the comment dialog on a finished visit, and the
 * visit's place in My services. Every test builds its own visit through ClinicSteps. paidVisit
 * signs in with a phone from newPhone, orders the first clinic, redeems the free code and pays,
 * and savedVisit then fills and saves the patient form, which opens the history. Results are
 * checked both on screen and in the server's store, through its accounts and its orders list.
 */
package com.galbeza.strawberryser.menzhen;

import static com.galbeza.strawberryser.menzhen.ClinicSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.activity.DescriptionOfDiseaseActivity;
import com.galbeza.strawberryser.menzhen.activity.TreatmentHistoryActivity;
import com.galbeza.strawberryser.service.ServiceSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** After a clinic order, the patient information, the treatment history, an update and the comment. */
@RunWith(RobolectricTestRunner.class)
public class ClinicFollowUpTest {

    /**
     * The server from setup is what newPhone and lastOrder read the store through.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = AppRun.server();
    }

    @Test
    public void patientInformationWithoutANameIsCaughtThenSaved() {
        SuffererBaseInfoActivity form = paidVisit(newPhone());
        // Every field but the name is filled, so the name is the only thing the form can refuse.
        fillAllButName(form);
        form.findViewById(R.id.sufferer_confirm_btn).performClick();
        waitForToast("请输入患者姓名");
        // peekNextStartedActivity leaves the queue untouched, so save below still finds the
        // history screen once it is started.
        assertNull(shadowOf(form).peekNextStartedActivity());

        ((EditText) form.findViewById(R.id.sufferer_name_et)).setText("王小明");
        // save taps confirm again and waits until the history shows at least one record.
        save(form);
        @SuppressWarnings("unchecked")
        Map<String, Object> record = ((List<Map<String, Object>>) lastOrder().get("records")).get(0);
        // The saved patient information is stored with type "2". The single photo that
        // fillAllButName adds shows up as exactly one entry of bruise_pics.
        assertEquals("2", record.get("type"));
        assertEquals(1, ((List<?>) record.get("bruise_pics")).size());
    }

    @Test
    public void treatmentHistoryShowsTheSavedInformation() {
        TreatmentHistoryActivity history = savedVisit();
        // Records are listed newest first. After one save, the patient information is the only
        // record.
        String record = historyTitles(history).get(0);
        assertTrue(record, record.contains("患者基本信息") && record.contains("王小明") && record.contains("性别：女")
                && record.contains("症状：红肿") && record.contains("持续时间：一周以内"));
        ListView list = history.findViewById(R.id.treatment_history_listview);
        // The adapter's last item is the load-more footer. 已全部加载 means the first page already held
        // every record.
        assertEquals("已全部加载", ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString());
    }

    @Test
    public void updatedSymptomsJoinTheHistory() {
        TreatmentHistoryActivity history = savedVisit();
        history.findViewById(R.id.update_bingqing_text).performClick();
        // Tapping the update link starts the description screen, which follow launches.
        DescriptionOfDiseaseActivity update = (DescriptionOfDiseaseActivity) AppRun.follow(history);
        ((EditText) update.findViewById(R.id.disease_edit)).setText("今天红肿消退了一些");
        update.findViewById(R.id.btn_send).performClick();
        // Sending finishes the update screen only after it has set its result.
        AppRun.waitFor(update::isFinishing);
        // Robolectric doesn't pass results back between screens, so the update screen's result
        // code is handed to the history by hand, which makes the history reload.
        shadowOf(history).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), null);
        // Delayed posts run first, so the reload has started before the wait.
        AppRun.pass(Duration.ofMillis(300));
        // Two records means the update was added next to the patient information.
        AppRun.waitFor(() -> historyTitles(history).size() == 2);
        // Because records are newest first, the update is at index 0.
        String record = historyTitles(history).get(0);
        assertTrue(record, record.contains("病情更新") && record.contains("今天红肿消退了一些"));
    }

    @Test
    public void commentWithStarsOnAFinishedVisitIsNotAskedForAgain() {
        TreatmentHistoryActivity history = savedVisit();
        // The doctor ends the visit on the doctor's side, which this app doesn't hold.
        lastOrder().put("finished", true);
        // Relaunching with the same intent makes the history load the order again, now marked
        // finished, and that is when the comment dialog appears.
        TreatmentHistoryActivity again = AppRun.launch(TreatmentHistoryActivity.class, history.getIntent());
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog comment = ShadowDialog.getLatestDialog();
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.comment_edit_content)).setText("王医生非常耐心，效果很好");
        comment.findViewById(R.id.tijiao_comment).performClick();
        waitForToast("评价成功");
        // A successful comment closes the dialog.
        assertTrue(!comment.isShowing());

        ShadowDialog.reset();
        TreatmentHistoryActivity third = AppRun.launch(TreatmentHistoryActivity.class, again.getIntent());
        // Waiting for the records to load gives the third launch the same point at which the
        // second launch showed its dialog.
        AppRun.waitFor(() -> historyTitles(third).size() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSavedVisitOpensItsHistoryFromMyServicesAndCountsOnTheClinicTile() {
        savedVisit();
        FragmentActivity main = ServiceSteps.servicesTab();
        ServiceSteps.tap(ServiceSteps.inTab(main, R.id.find_doctor_listview), "门诊室");
        // The 门诊室 row in My services opens the treatment history of the saved visit.
        assertEquals(TreatmentHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This tab switch shows the service history grid, whose 门诊室 tile lists the name followed
        // by a count of 1 for the one saved visit.
        ServiceSteps.inTab(main, R.id.layout_3).performClick();
        assertEquals("门诊室\n1\n", AppRun.texts(ServiceSteps.row(ServiceSteps.inTab(main, R.id.history_service_grid), "门诊室")));
    }

    /**
     * Always builds its visit on a new phone, so each call redeems the free code for a user who
     * has not used it yet.
     */
    private TreatmentHistoryActivity savedVisit() {
        SuffererBaseInfoActivity form = paidVisit(newPhone());
        fillAllButName(form);
        ((EditText) form.findViewById(R.id.sufferer_name_et)).setText("王小明");
        return save(form);
    }

    /** A user of these tests ("139000013" and two digits) not registered yet: each redeems the free code once. */
    private String newPhone() {
        // The search counts up from 01 to the first suffix with no account. For example, if
        // 13900001301 and 13900001302 are registered, it returns 13900001303.
        int n = 1;
        while (server.store.accounts.containsKey(String.format("139000013%02d", n))) {
            n++;
        }
        return String.format("139000013%02d", n);
    }

    private Map<String, Object> lastOrder() {
        // The orders list is read in the order the orders were added, so its last entry is the
        // visit this test just paid for.
        return server.store.orders.get(server.store.orders.size() - 1);
    }
}
