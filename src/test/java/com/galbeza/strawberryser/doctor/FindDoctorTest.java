/*
 * Checks the old main screen's doctor tab against the stub server's doctors and hospitals, using
 * DoctorSteps to open the tab, pick filter rows, read names and tap rows. The doctor tests cover
 * the first page, loading more through the list footer, combined filters and the no-data view. The
 * hospital tests switch to the hospital list through openHospitals, then filter it, open one
 * hospital, and show only the recommended ones. The last test launches AboutDocActivity directly
 * with an office name.
 */
package com.galbeza.strawberryser.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.baike.AboutDocActivity;
import com.galbeza.strawberryser.doctor.activity.HospitalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Finding doctors and hospitals on the old main screen's doctor tab. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

    @Before
    public void startServer() {
        AppRun.server();
    }

    @Test
    public void doctorTabListsTheFirstPageOfDoctors() {
        ListView list = DoctorSteps.openDoctorTab().findViewById(R.id.find_doctor);
        List<String> names = DoctorSteps.names(list);
        // The first load shows 20 doctors, beginning with these three.
        assertEquals(20, names.size());
        assertEquals(List.of("王丽", "张伟", "李娜"), names.subList(0, 3));
    }

    @Test
    public void officeRegionAndSortShowOnlyMatchingDoctors() {
        MainTabActivity main = DoctorSteps.openDoctorTab();
        // Each pick taps a filter header and takes row 1 of its popup: first office, then region,
        // then sort. DoctorSteps.pick waits for each refresh to finish before the next pick.
        DoctorSteps.pick(main, R.id.layout_sel_keshi, 1);
        DoctorSteps.pick(main, R.id.layout_sel_diqu, 1);
        DoctorSteps.pick(main, R.id.layout_sel_paixu, 1);
        // The 皮肤科 doctors in 北京, and no others.
        Set<String> matching = Set.of("王丽", "许梅", "杨帆", "蒋勇", "陈静", "吴强", "赵敏");
        ListView list = main.findViewById(R.id.find_doctor);
        // Sorting may change the order, so the names are compared as a set. Because the count must
        // also match, duplicate names are ruled out.
        AppRun.waitFor(() -> DoctorSteps.names(list).size() == matching.size()
                && new HashSet<>(DoctorSteps.names(list)).equals(matching));
        assertTrue(AppRun.texts(main.findViewById(R.id.layout_sel_diqu)).contains("北京"));
    }

    @Test
    public void tappingTheFooterLoadsTheNextPage() {
        ListView list = DoctorSteps.openDoctorTab().findViewById(R.id.find_doctor);
        // The footer is the adapter's last item. Tapping it brings the list to 23 names, after
        // which the footer reads 已全部加载.
        footer(list).performClick();
        AppRun.waitFor(() -> DoctorSteps.names(list).size() == 23);
        assertEquals("已全部加载", footer(list).getText().toString());
    }

    @Test
    public void aShortPageIsTheLastOneAndTheFooterLoadsNoMore() {
        MainTabActivity main = DoctorSteps.openDoctorTab();
        DoctorSteps.pick(main, R.id.layout_sel_keshi, 1);
        ListView list = main.findViewById(R.id.find_doctor);
        // Office row 1 alone gives 8 doctors, a short page. Tapping the footer loads nothing more,
        // so one second later the count is still 8.
        AppRun.waitFor(() -> DoctorSteps.names(list).size() == 8);
        footer(list).performClick();
        AppRun.pass(Duration.ofSeconds(1));
        assertEquals(8, DoctorSteps.names(list).size());
        assertEquals("已全部加载", footer(list).getText().toString());
    }

    @Test
    public void aFilterWithNoMatchShowsTheNoDataView() {
        MainTabActivity main = DoctorSteps.openDoctorTab();
        // Office row 2 combined with region row 3 matches no doctor, so the no-data view shows and
        // the list has no names.
        DoctorSteps.pick(main, R.id.layout_sel_keshi, 2);
        DoctorSteps.pick(main, R.id.layout_sel_diqu, 3);
        AppRun.waitFor(() -> main.findViewById(R.id.no_data_v).getVisibility() == View.VISIBLE);
        assertEquals(0, DoctorSteps.names(main.findViewById(R.id.find_doctor)).size());
    }

    @Test
    public void hospitalsFilteredByRegionOpenOneWithItsDoctors() {
        MainTabActivity main = openHospitals();
        ListView hospitals = main.findViewById(R.id.find_hospital);
        // Region row 2 leaves only 上海瑞金医院. Tapping it opens HospitalActivity, whose doctor list is
        // checked name by name, in order.
        DoctorSteps.pick(main, R.id.layout_qiqu, 2);
        DoctorSteps.waitForNames(hospitals, List.of("上海瑞金医院"));

        DoctorSteps.tapRow(hospitals, "上海瑞金医院");
        Activity hospital = AppRun.follow(main);
        assertEquals(HospitalActivity.class, hospital.getClass());
        DoctorSteps.waitForNames(hospital.findViewById(R.id.hospital_doc),
                List.of("张伟", "刘芳", "孙浩", "郑洁", "褚明", "沈慧", "朱婷", "何军"));
    }

    @Test
    public void recommendedHospitalsShowOnlyTheRecommendedOnes() {
        MainTabActivity main = openHospitals();
        ListView hospitals = main.findViewById(R.id.find_hospital);
        main.findViewById(R.id.layout_tuijian_hosoital).performClick();
        // The recommended-hospital header opens a popup. Its layout_sort_pop entry narrows the
        // list to the two recommended hospitals.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.layout_sort_pop).performClick();
        DoctorSteps.waitForNames(hospitals, List.of("北京协和皮肤中心", "广州华侨医院"));
    }

    @Test
    public void aboutDocListsTheDoctorsOfTheNamedOffice() {
        // The office name goes in the "name" extra. 300 ms after launch, the screen must list
        // exactly the 8 doctors of 美容科.
        Intent intent = new Intent().putExtra("name", "美容科");
        AboutDocActivity about = AppRun.launch(AboutDocActivity.class, intent);
        AppRun.pass(Duration.ofMillis(300));
        DoctorSteps.waitForNames(about.findViewById(R.id.find_doctor),
                List.of("李娜", "刘芳", "孙浩", "郑洁", "褚明", "沈慧", "朱婷", "何军"));
    }

    /** The load-more container's footer, last row of the doctor list. */
    private static android.widget.TextView footer(ListView list) {
        // getView is called for the last adapter position, the load-more footer, so the footer's
        // text can be read or it can be clicked.
        return (android.widget.TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The doctor tab's hospital list, with all the hospitals loaded. */
    private static MainTabActivity openHospitals() {
        // doctor_layout_2 switches the tab from doctors to hospitals. Waiting for all three names
        // ensures the list has loaded before any filter is picked.
        MainTabActivity main = DoctorSteps.openDoctorTab();
        main.findViewById(R.id.doctor_layout_2).performClick();
        DoctorSteps.waitForNames(main.findViewById(R.id.find_hospital), List.of("北京协和皮肤中心", "上海瑞金医院", "广州华侨医院"));
        return main;
    }
}
