/*
 * Checks the seeker's mine tab and resume screens under Robolectric: header, avatar and name,
 * resume view, self-evaluation, education, work, training, certificates, required fields and job
 * expectation. Most tests register a seeker, seed data on the server or enter it through the
 * screens, then compare the on-screen text (polled with awaitFrames) against the server copy that
 * resume() fetches. The add, edit and delete tests share one cycle: open a form from a list, save
 * and wait via awaitDone for the toast and the form finishing, reopen the same row to edit, then
 * delete through confirmDelete and expect the server array to be empty. closeOpened runs after
 * every test.
 */
package com.torbetro.ujob.ui;

import static com.torbetro.ujob.Harness.awaitFrames;
import static com.torbetro.ujob.Harness.clickText;
import static com.torbetro.ujob.Harness.data;
import static com.torbetro.ujob.Harness.dialog;
import static com.torbetro.ujob.Harness.findText;
import static com.torbetro.ujob.Harness.follow;
import static com.torbetro.ujob.Harness.frames;
import static com.torbetro.ujob.Harness.fromMain;
import static com.torbetro.ujob.Harness.mainTab;
import static com.torbetro.ujob.Harness.open;
import static com.torbetro.ujob.Harness.pick;
import static com.torbetro.ujob.Harness.pickFromList;
import static com.torbetro.ujob.Harness.resume;
import static com.torbetro.ujob.Harness.root;
import static com.torbetro.ujob.Harness.sp;
import static com.torbetro.ujob.Harness.text;
import static com.torbetro.ujob.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.torbetro.ujob.Harness;
import com.torbetro.ujob.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的页签与简历：头部、头像姓名、我的简历、自我评价、教育、工作、培训、证书（B.2 的 27-34）
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {

    /**
     * Runs after each test, even a failing one, so each test starts without the previous test's
     * activities.
     */
    @After
    public void closeAll() {
        Harness.closeOpened();
    }

    /** 在日期滚轮上选年月日并确定 */
    private static void pickDate(View field, int year, int month, int day) {
        // The click opens the date wheels. pick receives each wheel name paired with its value, so
        // 2010, 9, 1 is later shown in a row as 2010-09-01.
        field.performClick();
        pick("year", year, "month", month, "day", day);
    }

    private static void confirmDelete(Activity form) {
        // On a form opened for an existing entry, right_tv starts the delete. Its AlertDialog's
        // positive button confirms it.
        form.findViewById(R.id.right_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** 点保存（或确认删除）后：提示语，界面关闭 */
    private static void awaitDone(Activity form, String message) {
        // The toast and the finishing state are polled together: a matching toast while the form
        // is still open does not count, and neither does finishing with another message.
        awaitFrames(() -> message.equals(toast()) && form.isFinishing());
    }

    // ---------------- 34 我的页签头部 ----------------

    @Test
    public void mineHeaderShowsTheSeekersNameAndMaskedPhone() {
        // The name is set on the server directly. The header must load it and mask the phone as
        // its first three characters, four asterisks, then everything from index 7, so an 11-digit
        // number keeps its first 3 and last 4 digits.
        String phone = Harness.registerSeeker();
        data(Harness.post("/api/v1/update_member_info", "token", sp("token"), "name", "韩梅梅"));
        MainActivity main = mainTab(R.id.tab_mine);
        awaitFrames(() -> text(main, R.id.header_name).equals("韩梅梅"));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.header_num));
        // The loaded name is also cached in the user_name preference.
        assertEquals("韩梅梅", sp("user_name"));
    }

    @Test
    public void mineHeaderOffersLoginToAGuest() {
        MainActivity main = mainTab(R.id.tab_mine);
        // With no seeker registered, the header offers login and hides the phone line. Clicking it
        // leads to LoginSelectActivity.
        assertEquals("登录/注册", text(main, R.id.header_name));
        assertEquals(View.GONE, main.findViewById(R.id.header_num).getVisibility());
        main.findViewById(R.id.header_ly).performClick();
        follow(LoginSelectActivity.class);
    }

    // ---------------- 33 头像和姓名 ----------------

    @Test
    public void avatarAndNameAreSaved() {
        Harness.registerSeeker();
        UserHeaderInfoActivity screen = open(fromMain(R.id.tab_mine, R.id.header_ly));
        screen.findViewById(R.id.header_ly).performClick();
        // The avatar click starts an ACTION_PICK for a result. The test feeds back a content URI
        // as the picked image, and that URI string is what the server later stores as avatar.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Harness.type(screen, R.id.name_et, "韩梅梅");
        screen.findViewById(R.id.save).performClick();
        awaitDone(screen, "保存成功");
        // basic_info is an array whose first entry holds the saved name and avatar.
        JsonObject basic = resume().getAsJsonArray("basic_info").get(0).getAsJsonObject();
        assertEquals("韩梅梅", basic.get("name").getAsString());
        assertEquals("content://media/external/images/media/7", basic.get("avatar").getAsString());
        assertEquals("韩梅梅", sp("user_name"));
    }

    // ---------------- 27 查看简历 ----------------

    @Test
    public void myResumeShowsWhatWasSaved() {
        Harness.registerSeeker();
        // Seeds basic info, one education and an intention on the server. The resume screen is
        // then expected to map the stored codes to labels.
        data(Harness.post("/api/v1/update_member_info", "token", sp("token"), "name", "李雷", "gender", "1",
                "education", "5", "work_year_section", "3", "member_description", "踏实肯干"));
        data(Harness.post("/api/v1/education", "token", sp("token"), "status", "1", "institution", "北京大学",
                "high_education", "5", "start_time", "1283270400", "graduation_time", "1404144000", "major", "计算机"));
        data(Harness.post("/api/v1/intention", "token", sp("token"), "status", "1", "nature", "1", "address_info", "北京市",
                "position_name", "Java开发", "salary_id", "3", "work_status", "1", "area", ""));
        EditBriefActivity brief = open(fromMain(R.id.tab_mine, R.id.me_bio_ly));
        awaitFrames(() -> text(brief, R.id.name).equals("李雷"));
        assertEquals("男", text(brief, R.id.gender));
        // ids and shown are parallel arrays read by the loop below. For example, education 5 shows
        // 本科, work_year_section 3 shows 1-3年, nature 1 shows 全职 and work_status 1 shows 随时到岗.
        int[] ids = {R.id.education, R.id.job_year, R.id.property, R.id.position_name, R.id.work_status, R.id.selt_evaluation_tv};
        String[] shown = {"本科", "1-3年", "全职", "Java开发", "随时到岗", "踏实肯干"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(brief, ids[i]));
        }
        // The education list fills separately from the header fields, so it is awaited on its own.
        awaitFrames(() -> findText(brief.findViewById(R.id.educationRecyclerView), "北京大学") != null);
    }

    // ---------------- 28 自我评价 ----------------

    @Test
    public void selfEvaluationIsSavedAndShownInTheResume() {
        Harness.registerSeeker();
        EditBriefActivity brief = open(fromMain(R.id.tab_mine, R.id.me_bio_ly));
        brief.findViewById(R.id.evaluation_ly).performClick();
        AddEvaluationActivity form = follow(AddEvaluationActivity.class);
        Harness.type(form, R.id.edit, "认真负责");
        form.findViewById(R.id.submit).performClick();
        awaitDone(form, "保存成功");
        // After the save, the resume shows the new text. Reopening the form shows it again in the
        // edit field.
        awaitFrames(() -> text(brief, R.id.selt_evaluation_tv).equals("认真负责"));
        brief.findViewById(R.id.evaluation_ly).performClick();
        assertEquals("认真负责", text(follow(AddEvaluationActivity.class), R.id.edit));
    }

    // ---------------- 29 教育经历 ----------------

    @Test
    public void educationIsAddedEditedAndDeleted() {
        Harness.registerSeeker();
        EditBriefActivity brief = open(fromMain(R.id.tab_mine, R.id.me_bio_ly));
        // list is held through the add, edit and delete stages, so each wait watches the same list
        // on the resume screen refresh.
        View list = brief.findViewById(R.id.educationRecyclerView);
        brief.findViewById(R.id.education_add).performClick();
        AddEducationActivity add = follow(AddEducationActivity.class);
        add.findViewById(R.id.education_select).performClick();
        // frames lets the picker dialog appear before its 本科 option is clicked by its text.
        frames();
        clickText(dialog(), "本科");
        Harness.type(add, R.id.shcool_edit, "北京大学");
        pickDate(add.findViewById(R.id.start_time_select), 2010, 9, 1);
        pickDate(add.findViewById(R.id.end_time_select), 2014, 7, 1);
        Harness.type(add, R.id.specialty_edit, "计算机");
        add.findViewById(R.id.save).performClick();
        awaitDone(add, "保存成功");
        // A row shows start and end dates, each in year-month-day form, joined by a hyphen:
        // 2010-09-01-2014-07-01.
        awaitFrames(() -> findText(list, "2010-09-01-2014-07-01") != null);

        clickText(list, "北京大学");
        AddEducationActivity edit = follow(AddEducationActivity.class);
        assertEquals("本科", text(edit, R.id.education_select));
        Harness.type(edit, R.id.shcool_edit, "清华大学");
        edit.findViewById(R.id.save).performClick();
        awaitDone(edit, "保存成功");
        awaitFrames(() -> findText(list, "清华大学") != null && findText(list, "北京大学") == null);
        // Only the school changed, so the degree chosen earlier is still stored as 5.
        assertEquals("5", resume().getAsJsonArray("educations").get(0).getAsJsonObject().get("high_education").getAsString());

        clickText(list, "清华大学");
        AddEducationActivity delete = follow(AddEducationActivity.class);
        confirmDelete(delete);
        awaitDone(delete, "删除成功");
        awaitFrames(() -> findText(list, "清华大学") == null);
        // After the confirmed delete the server's educations array is empty.
        assertEquals(0, resume().getAsJsonArray("educations").size());
    }

    // ---------------- 30 工作经历 ----------------

    @Test
    public void workExperienceIsAddedEditedAndDeleted() {
        Harness.registerSeeker();
        EditBriefActivity brief = open(fromMain(R.id.tab_mine, R.id.me_bio_ly));
        View list = brief.findViewById(R.id.workRecyclerView);
        brief.findViewById(R.id.work_add).performClick();
        AddWorkActivity add = follow(AddWorkActivity.class);
        pickDate(add.findViewById(R.id.start_time), 2015, 3, 1);
        pickDate(add.findViewById(R.id.end_time), 2019, 6, 28);
        Harness.type(add, R.id.company_name_ed, "星辰科技");
        Harness.type(add, R.id.position_edit, "后端开发");
        Harness.type(add, R.id.content_ed, "负责接口");
        add.findViewById(R.id.save).performClick();
        awaitDone(add, "保存成功");
        // The row shows the period as 2015-03-01-2019-06-28, in the same joined date form as
        // education.
        awaitFrames(() -> findText(list, "2015-03-01-2019-06-28") != null);

        clickText(list, "星辰科技");
        AddWorkActivity edit = follow(AddWorkActivity.class);
        // The edit form opens filled from the saved entry.
        assertEquals("后端开发", text(edit, R.id.position_edit));
        Harness.type(edit, R.id.company_name_ed, "月光科技");
        edit.findViewById(R.id.save).performClick();
        awaitDone(edit, "保存成功");
        awaitFrames(() -> findText(list, "月光科技") != null && findText(list, "星辰科技") == null);

        clickText(list, "月光科技");
        AddWorkActivity delete = follow(AddWorkActivity.class);
        confirmDelete(delete);
        awaitDone(delete, "删除成功");
        awaitFrames(() -> findText(list, "月光科技") == null);
        // Work entries are kept in the server's experiences array, which is empty after the
        // delete.
        assertEquals(0, resume().getAsJsonArray("experiences").size());
    }

    // ---------------- 31 培训经历 ----------------

    @Test
    public void trainingIsListedAddedEditedAndDeleted() {
        Harness.registerSeeker();
        EditBriefActivity brief = open(fromMain(R.id.tab_mine, R.id.me_bio_ly));
        // Training entries have their own list screen, which shows an empty-state text until one
        // is added. A new entry appears both there and in the resume's trainRecyclerView.
        brief.findViewById(R.id.train_ly).performClick();
        TrainListActivity trains = follow(TrainListActivity.class);
        // findText searches the view that root returns, so one handle covers both the empty-state
        // text and the rows.
        View list = root(trains);
        awaitFrames(() -> findText(list, "暂无培训经历,快去添加吧") != null);
        trains.findViewById(R.id.right_tv).performClick();
        AddTrainActivity add = follow(AddTrainActivity.class);
        pickDate(add.findViewById(R.id.start_time), 2016, 1, 10);
        pickDate(add.findViewById(R.id.end_time), 2016, 3, 10);
        Harness.type(add, R.id.train_name_ed, "架构培训");
        Harness.type(add, R.id.certificate_edit, "某机构");
        Harness.type(add, R.id.content_ed, "分布式");
        add.findViewById(R.id.save).performClick();
        awaitDone(add, "保存成功");
        awaitFrames(() -> findText(list, "2016-01-10-2016-03-10") != null);
        awaitFrames(() -> findText(brief.findViewById(R.id.trainRecyclerView), "架构培训") != null);

        clickText(list, "架构培训");
        AddTrainActivity edit = follow(AddTrainActivity.class);
        assertEquals("某机构", text(edit, R.id.certificate_edit));
        Harness.type(edit, R.id.train_name_ed, "安全培训");
        edit.findViewById(R.id.save).performClick();
        awaitDone(edit, "保存成功");
        awaitFrames(() -> findText(list, "安全培训") != null && findText(list, "架构培训") == null);

        clickText(list, "安全培训");
        AddTrainActivity delete = follow(AddTrainActivity.class);
        confirmDelete(delete);
        awaitDone(delete, "删除成功");
        // Deleting the only entry brings the empty-state text back.
        awaitFrames(() -> findText(list, "暂无培训经历,快去添加吧") != null);
        assertEquals(0, resume().getAsJsonArray("trains").size());
    }

    // ---------------- 32 资格证书 ----------------

    @Test
    public void certificatesAreListedAddedEditedAndDeleted() {
        Harness.registerSeeker();
        EditBriefActivity brief = open(fromMain(R.id.tab_mine, R.id.me_bio_ly));
        brief.findViewById(R.id.certificate_ly).performClick();
        CertificateListActivity certificates = follow(CertificateListActivity.class);
        View list = root(certificates);
        // Certificates follow the training pattern: a list screen with empty-state text, and an
        // entry shown both there and on the resume.
        awaitFrames(() -> findText(list, "暂无资格证书,快去添加吧") != null);
        certificates.findViewById(R.id.right_tv).performClick();
        AddCertificateActivity add = follow(AddCertificateActivity.class);
        Harness.type(add, R.id.name_ed, "软考高级");
        pickDate(add.findViewById(R.id.get_time), 2018, 5, 20);
        Harness.type(add, R.id.grade_ed, "高级");
        add.findViewById(R.id.save).performClick();
        awaitDone(add, "保存成功");
        // A certificate has one date, shown on its own as 2018-05-20 rather than as a range.
        awaitFrames(() -> findText(list, "2018-05-20") != null);
        awaitFrames(() -> findText(brief.findViewById(R.id.certificateRecyclerView), "软考高级") != null);

        clickText(list, "软考高级");
        AddCertificateActivity edit = follow(AddCertificateActivity.class);
        // The saved date comes back into the edit form in the same form.
        assertEquals("2018-05-20", text(edit, R.id.get_time));
        Harness.type(edit, R.id.name_ed, "PMP");
        edit.findViewById(R.id.save).performClick();
        awaitDone(edit, "保存成功");
        awaitFrames(() -> findText(list, "PMP") != null && findText(list, "软考高级") == null);

        clickText(list, "PMP");
        AddCertificateActivity delete = follow(AddCertificateActivity.class);
        confirmDelete(delete);
        awaitDone(delete, "删除成功");
        awaitFrames(() -> findText(list, "暂无资格证书,快去添加吧") != null);
        assertEquals(0, resume().getAsJsonArray("credentials").size());
    }

    // ---------------- 表单的必填项 ----------------

    @Test
    public void resumeFormsRefuseMissingFields() {
        Harness.registerSeeker();
        // Each form is opened with an empty Intent, as for a new entry, so its first missing-field
        // check fires on save.
        AddEducationActivity education = open(AddEducationActivity.class, new Intent());
        education.findViewById(R.id.save).performClick();
        assertEquals("请选择学历", toast());
        AddWorkActivity work = open(AddWorkActivity.class, new Intent());
        // The work form is given a start date so that the end-date check is the one reached.
        pickDate(work.findViewById(R.id.start_time), 2015, 3, 1);
        work.findViewById(R.id.save).performClick();
        assertEquals("请选择结束时间", toast());
        AddTrainActivity train = open(AddTrainActivity.class, new Intent());
        train.findViewById(R.id.save).performClick();
        assertEquals("请选择开始时间", toast());
        AddCertificateActivity certificate = open(AddCertificateActivity.class, new Intent());
        Harness.type(certificate, R.id.name_ed, "软考");
        certificate.findViewById(R.id.save).performClick();
        assertEquals("请选择获得时间", toast());
        UserHeaderInfoActivity header = open(UserHeaderInfoActivity.class, new Intent());
        // A name of spaces only is refused as empty.
        Harness.type(header, R.id.name_et, "  ");
        header.findViewById(R.id.save).performClick();
        assertEquals("请填写姓名", toast());
        AddEvaluationActivity evaluation = open(AddEvaluationActivity.class, new Intent());
        Harness.type(evaluation, R.id.edit, "   ");
        // The evaluation form does not use a toast here; its submit button stays disabled for
        // whitespace-only text.
        assertFalse(evaluation.findViewById(R.id.submit).isEnabled());
        // 都没有发出请求：简历仍是空的
        JsonObject resume = resume();
        // The four arrays are summed so that one assertion shows that none of the forms saved
        // anything.
        assertEquals(0, resume.getAsJsonArray("educations").size() + resume.getAsJsonArray("experiences").size()
                + resume.getAsJsonArray("trains").size() + resume.getAsJsonArray("credentials").size());
    }

    /** 求职意向里没填的项显示“待补充”：保存前仍要选，不把未选的 "0" 存上 */
    @Test
    public void jobExpectationAsksForAFieldShownAsToBeCompleted() {
        Harness.registerSeeker();
        // The intention is seeded without a nature. The screen shows 待补充 for it, and save is
        // refused until a nature is picked.
        data(Harness.post("/api/v1/intention", "token", sp("token"), "status", "1", "province", "110000", "city", "110100",
                "address_info", "北京市-北京市", "position_one", "10101", "position_name", "Java", "salary_id", "3",
                "work_status", "1", "area", ""));
        JobExpectActivity expect = open(fromMain(R.id.tab_mine, R.id.me_job_ly));
        awaitFrames(() -> text(expect, R.id.title_type).equals("Java"));
        assertEquals("待补充", text(expect, R.id.property_type));
        expect.findViewById(R.id.save).performClick();
        assertEquals("请选择工作性质", toast());
        pickFromList(expect, R.id.job_property_ly, 0);
        expect.findViewById(R.id.save).performClick();
        awaitDone(expect, "保存成功");
        // Option 0 of the nature list is stored as 1.
        assertEquals("1", resume().getAsJsonArray("intention").get(0).getAsJsonObject().get("nature").getAsString());
    }
}
