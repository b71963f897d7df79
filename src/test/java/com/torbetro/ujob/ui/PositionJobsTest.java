/*
 * Drives the company-side job screens under Robolectric and checks both what the screens show and
 * what the server stored. Each test calls companyUser, reaches the screens from the main tab's
 * mine page and clicks through child activities, using returnTo to get back to the caller.
 * Publishing and company info both need two sub-screen round trips, for text fields and for
 * addresses, and writeText and pickAddress package them. Server state is read back through jobInfo
 * or the company-info endpoint, and preference values are read with sp. The server is started once
 * for the class, and closeOpened runs after every test.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.clickFor;
import static com.torbetro.ujob.Harness.clickRow;
import static com.torbetro.ujob.Harness.companyUser;
import static com.torbetro.ujob.Harness.data;
import static com.torbetro.ujob.Harness.fromMain;
import static com.torbetro.ujob.Harness.listOf;
import static com.torbetro.ujob.Harness.nextStarted;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.pickFromList;
import static com.torbetro.ujob.Harness.postJob;
import static com.torbetro.ujob.Harness.returnTo;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 企业端的职位与公司信息：职位管理、发布/修改/删除职位、地图选地址、完善企业信息（B.3 48-51）
 */
@RunWith(RobolectricTestRunner.class)
public class PositionJobsTest {

    /**
     * JUnit runs this once for the class, before any test method, so every test below runs after
     * Harness.startServerBeforeApp.
     */
    @BeforeClass
    public static void serverFirst() {
        Harness.startServerBeforeApp();
    }

    /**
     * Runs after each test, even a failing one, so activities one test leaves open are handed to
     * Harness.closeOpened before the next test begins.
     */
    @After
    public void closeAll() {
        Harness.closeOpened();
    }

    /**
     * Fills every field of the publish form through its own sub-screen and submits it. It then
     * reopens the new job from the manage list and checks both the edit screen and the stored
     * record.
     */
    @Test
    public void publishPositionThroughEveryField() {
        companyUser();
        Activity manage = open(fromMain(R.id.tab_mine, R.id.company_position));
        Activity publish = open(clickFor(manage, R.id.publish));

        Activity category = open(clickFor(publish, R.id.position_select));
        ((RecyclerView) category.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.onclick_ly).performClick();
        RecyclerView groups = category.findViewById(R.id.treeView);
        // Clicking the second row of the left list loads its groups into treeView. The wait holds
        // until the first group is titled 销售, and then that group's second tag is clicked, which
        // the form shows as 客户经理.
        Harness.await(() -> groups.getChildCount() > 0 && "销售".equals(text(groups.getChildAt(0), R.id.group_title)));
        ((ViewGroup) groups.getChildAt(0).findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        returnTo(publish, category);
        assertEquals("客户经理", text(publish, R.id.position_select));

        Activity name = open(clickFor(publish, R.id.position_name));
        Harness.type(name, R.id.name_et, "大客户经理");
        name.findViewById(R.id.right_tv).performClick();
        returnTo(publish, name);
        // 学历紧接在薪资之后选
        pickFromList(publish, R.id.salary_select, 3);
        pickFromList(publish, R.id.education_select, 4);
        pickFromList(publish, R.id.work_select, 2);
        // pickAddress returns the place name taken from the map. The edit screen later shows it
        // joined to the detail by one space.
        String place = pickAddress(publish, R.id.address_select, "8层");
        writeText(publish, R.id.description_ly, "维护大客户");
        writeText(publish, R.id.position_ly, "三年以上销售经验");
        publish.findViewById(R.id.add).performClick();
        Harness.await(publish::isFinishing);
        assertEquals("发布成功", toast());
        // Submitting finishes the publish screen with the toast 发布成功, and the add_job preference
        // then reads 1.
        assertEquals("1", sp("add_job"));

        RecyclerView list = manage.findViewById(R.id.recyclerView);
        // The manage list should then hold two rows with the new job first. The first row is the
        // one clicked next.
        Harness.await(() -> list.getChildCount() == 2 && "大客户经理".equals(text(list.getChildAt(0), R.id.pos_title)));
        list.getChildAt(0).performClick();
        Activity edit = open(nextStarted());
        Harness.await(() -> "大客户经理".equals(text(edit, R.id.position_name)));
        assertEquals("客户经理", text(edit, R.id.position_select));
        assertEquals("5k-10k", text(edit, R.id.salary_select));
        assertEquals(place + " 8层", text(edit, R.id.address_select));
        // job_id is read from the intent that opened the edit screen, so the server record checked
        // is the job that was just published.
        JsonObject job = jobInfo(edit.getIntent().getStringExtra("job_id"));
        assertEquals("2", job.get("type_grade_first").getAsString());
        assertEquals("20102", job.get("type_grade_third").getAsString());
        assertEquals("110100", job.get("city").getAsString());
        assertEquals("三年以上销售经验", job.get("duty").getAsString());
        // A latitude other than 0 shows that the map pick stored coordinates with the job.
        assertFalse(job.get("job_latitude").getAsString().equals("0"));
    }

    @Test
    public void editThenDeleteAPosition() {
        companyUser();
        // The job is posted straight to the server with postJob, so only the rename and the delete
        // go through the screens.
        String jobId = postJob(sp("companyToken"), "Java工程师", "10101");
        Activity manage = open(fromMain(R.id.tab_mine, R.id.company_position));
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        Harness.await(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Activity edit = open(nextStarted());
        // position_select showing Java for category 10101 also shows that the edit screen has
        // finished loading the job.
        Harness.await(() -> "Java".equals(text(edit, R.id.position_select)));
        Activity name = open(clickFor(edit, R.id.position_name));
        assertEquals("Java工程师", text(name, R.id.name_et));
        Harness.type(name, R.id.name_et, "高级Java工程师");
        name.findViewById(R.id.right_tv).performClick();
        returnTo(edit, name);
        edit.findViewById(R.id.add).performClick();
        Harness.await(edit::isFinishing);
        // The server title is checked as soon as the edit screen finishes. The list row is then
        // awaited separately, because it refreshes on its own.
        assertEquals("高级Java工程师", jobInfo(jobId).get("title").getAsString());
        Harness.await(() -> "高级Java工程师".equals(text(list.getChildAt(0), R.id.pos_title)));

        list.getChildAt(0).performClick();
        Activity again = open(nextStarted());
        Harness.await(() -> "高级Java工程师".equals(text(again, R.id.position_name)));
        again.findViewById(R.id.delete).performClick();
        // The right button of the latest dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        Harness.await(again::isFinishing);
        assertEquals("删除成功", toast());
        Harness.await(() -> "0".equals(sp("add_job")));
        // The record still exists after deletion and jobInfo reports it with status 5, while
        // add_job falls back to 0.
        assertEquals(5, jobInfo(jobId).get("status").getAsInt());
    }

    @Test
    public void stopAndRestartAPosition() {
        companyUser();
        String jobId = postJob(sp("companyToken"), "前台", "10101");
        Activity manage = open(fromMain(R.id.tab_mine, R.id.company_position));
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        Harness.await(() -> list.getChildCount() == 2);
        // The status toggle moves the job between server status 3 and 4. change_status3 is visible
        // in state 3 and change_status4 in state 4.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.change_status3).getVisibility());
        list.getChildAt(0).findViewById(R.id.change_status_ly).performClick();
        // Each click is checked on the server first, and then by waiting for the row's indicator
        // to catch up.
        Harness.await(() -> jobInfo(jobId).get("status").getAsInt() == 4);
        Harness.await(() -> list.getChildAt(0).findViewById(R.id.change_status4).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.change_status_ly).performClick();
        Harness.await(() -> jobInfo(jobId).get("status").getAsInt() == 3);
        Harness.await(() -> list.getChildAt(0).findViewById(R.id.change_status3).getVisibility() == View.VISIBLE);
    }

    @Test
    public void publishingStopsAtTheFirstMissingField() {
        companyUser();
        Activity manage = open(fromMain(R.id.tab_mine, R.id.company_position));
        Activity publish = open(clickFor(manage, R.id.publish));
        // On an empty form only the first missing field, the category, is reported.
        publish.findViewById(R.id.add).performClick();
        assertEquals("请选择职位类别", toast());
        Activity address = open(clickFor(publish, R.id.address_select));
        address.findViewById(R.id.right_tv).performClick();
        assertEquals("请选择省市", toast());
        // The address screen also refuses to close without a province and city, and neither screen
        // finishes.
        assertFalse(address.isFinishing() || publish.isFinishing());
        // The company's job list is still empty, so neither refusal created a job.
        assertEquals(0, listOf("/api/v1/company/job_list", "token", sp("companyToken")).size());
    }

    @Test
    public void completeCompanyInfo() {
        companyUser();
        Activity info = open(fromMain(R.id.tab_mine, R.id.company_info));
        // These values are checked before any edit, as the starting state the screen loads.
        assertEquals("民营企业", text(info, R.id.nature_tv));
        assertEquals("www.example.com", text(info, R.id.homepage_et));
        // Scale option 2 is shown as 100-499人 and stored on the server as 3, as the assertions
        // below confirm.
        pickFromList(info, R.id.scale_tv, 2);
        Activity intro = open(clickFor(info, R.id.description_tv));
        Harness.type(intro, R.id.edit, "专注招聘十年");
        intro.findViewById(R.id.right_tv).performClick();
        assertEquals("专注招聘十年", text(info, R.id.description_tv));
        String place = pickAddress(info, R.id.address_tv, "12层");
        Harness.type(info, R.id.homepage_et, "www.ujob.example");
        info.findViewById(R.id.save).performClick();
        Harness.await(info::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("100-499人", sp("company_scale"));
        // The company record is fetched directly so each saved field can be checked, including the
        // address built as place, a space, then the detail.
        JsonObject company = data(Harness.post("/api/v1/company/get_company_info", "token", sp("companyToken")));
        assertEquals("3", company.get("scale").getAsString());
        assertEquals(place + " 12层", company.get("address_info").getAsString());
        assertEquals("专注招聘十年", company.get("description").getAsString());
        assertEquals("www.ujob.example", company.get("homepage").getAsString());
    }

    @Test
    public void mapWithNothingAroundThenAnotherCity() {
        // Grants location permissions and pins the reported location through the ujob.location
        // system property. The map should then start on 成都市 with no places listed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // 定位处 200 米内没有地点
        System.setProperty("ujob.location", "30.657,104.066,四川省,成都市,青羊区,510105");
        // The property is cleared in finally, so a failing assertion does not leave the location
        // pinned for later tests.
        try {
            companyUser();
            Activity manage = open(fromMain(R.id.tab_mine, R.id.company_position));
            Activity address = open(clickFor(open(clickFor(manage, R.id.publish)), R.id.address_select));
            Activity map = open(clickFor(address, R.id.selected_ly));
            RecyclerView places = map.findViewById(R.id.recyclerView);
            assertEquals("成都市", text(map, R.id.city_tv));
            assertEquals(0, places.getAdapter().getItemCount());

            // 换到河南郑州：列出郑州的楼宇
            Activity city = open(clickFor(map, R.id.city_select));
            // Row 15 of the province list and row 0 of its cities make the pick named in the
            // comment above. Confirming then lists that city's buildings.
            clickRow(city.findViewById(R.id.provinceRecyclerView), 15, R.id.onclick_ly);
            clickRow(city.findViewById(R.id.cityRecyclerView), 0, R.id.onclick_ly);
            city.findViewById(R.id.affirm).performClick();
            returnTo(map, city);
            Harness.await(() -> places.getChildCount() > 0);
            assertEquals("绿地中心千玺广场", text(places.getChildAt(0), R.id.address));
            places.getChildAt(0).findViewById(R.id.onclick_ly).performClick();
            returnTo(address, map);
            assertEquals("绿地中心千玺广场", text(address, R.id.selected));
        } finally {
            System.clearProperty("ujob.location");
        }
    }

    // ---------------- 操作界面 ----------------

    private static JsonObject jobInfo(String jobId) {
        // Reads one job from the server with the company token from preferences and returns what
        // data extracts from the reply.
        return data(Harness.post("/api/v1/company/job_info", "token", sp("companyToken"), "job_id", jobId));
    }

    /** 岗位描述、职位要求：写好文字后带回 */
    private static void writeText(Activity caller, int id, String text) {
        // Description and requirement both use this helper, because their sub-screen shares the
        // edit field and the right_tv confirm button.
        Activity intro = open(clickFor(caller, id));
        Harness.type(intro, R.id.edit, text);
        intro.findViewById(R.id.right_tv).performClick();
        returnTo(caller, intro);
    }

    /** 进设置地址页，再进地图选第一个地点，补上详细地址后带回；返回地点名 */
    private static String pickAddress(Activity caller, int id, String detail) {
        // Location permissions are granted before the map opens, for every caller of this helper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity address = open(clickFor(caller, id));
        Activity map = open(clickFor(address, R.id.selected_ly));
        RecyclerView places = map.findViewById(R.id.recyclerView);
        // Waits until the map lists at least one place. The first place is the one taken.
        Harness.await(() -> places.getChildCount() > 0);
        String place = text(places.getChildAt(0), R.id.address);
        places.getChildAt(0).findViewById(R.id.onclick_ly).performClick();
        returnTo(address, map);
        // The address screen must show the chosen place before the detail is typed and confirmed.
        assertEquals(place, text(address, R.id.selected));
        Harness.type(address, R.id.address, detail);
        address.findViewById(R.id.right_tv).performClick();
        returnTo(caller, address);
        return place;
    }
}
