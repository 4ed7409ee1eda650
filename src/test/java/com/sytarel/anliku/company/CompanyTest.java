/*
 * Tests the company-course screens against Backend: the course chooser with its quota and locking,
 * a company course's lessons with progress, statistics and ranking, and the learning progress list
 * with its lessons. Setup goes through the app's own DiscoverRequestHelper requests: member enrols
 * the user and submits chosen courses, and study posts a play report, so Backend holds what real
 * use would leave there. Assertions read the screens' views, the icons' drawable resources and the
 * Intents they start. chosen reads Backend's company_courses table back to check what a submit
 * stored.
 */
package com.sytarel.anliku.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.activity.fragment.company.CompanyCourseChooseActivity;
import com.sytarel.anliku.activity.fragment.company.CompanyCourseColumnActivity;
import com.sytarel.anliku.activity.fragment.company.CompanyCourseMyStatisticActivity;
import com.sytarel.anliku.activity.fragment.company.CompanyCourseRankingActivity;
import com.sytarel.anliku.activity.person.company.CompanyCourseLearningListActivity;
import com.sytarel.anliku.activity.person.company.CompanyCourseLearningProgressActivity;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Choose company courses, a company course's lessons, statistics, ranking, learning progress, a course's lessons. */
public class CompanyTest extends AppTest {

    /**
     * A null Intent stands for a plain one that carries no extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent != null ? intent
                : new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out, so rows further down are
     * scrolled to before use.
     */
    private static View row(RecyclerView list, int n) {
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Logs the phone in as a member of the seed's company who has chosen these courses (the phone's own requests). */
    private static String member(String phone, String... courses) {
        String uid = loginAs(phone);
        Backend.get().enrolCompany(uid);
        // The course ids go as a JSON array, such as ["7801"], the same form the chooser submits.
        request(sent -> DiscoverRequestHelper.getInstance().sbCompanyCourseChoose(new Gson().toJson(courses), sent));
        return uid;
    }

    /** The player's study log: a session that ended secondsAgo, from position 0 to the given second. */
    private static void study(String course, String lesson, long to, long secondsAgo) {
        // Each report covers a 5-second session from end − 5 to end, with the position going from
        // 0 to the given second; for example, study("7801", "7802", 300, 0) reports 0 to 300 s
        // ending now.
        long end = TimeUtils.getCurrentSecond() - secondsAgo;
        request(sent -> DiscoverRequestHelper.getInstance().setVideoReport(course, lesson, end - 5, end, 0, to, sent));
    }

    private static List<String> chosen(String uid) {
        List<String> out = new ArrayList<>();
        // Keeps Backend's order, so the result is compared as an ordered list.
        for (JsonElement e : Backend.get().list("company_courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsString().equals(uid)) {
                out.add(c.get("goods_id").getAsString());
            }
        }
        return out;
    }

    /** The chooser's counter in the bar beside the submit button (rows have a view of that id too). */
    private static String counter(Activity chooser) {
        // Starting from the submit button's parent reaches the bar's counter, not the first row's
        // tv_current_speed, which shows the episode count.
        return text((View) chooser.findViewById(R.id.tv_submit).getParent(), R.id.tv_current_speed);
    }

    private static int icon(View row) {
        // The drawable's resource id tells which of the three company_course_choose_* states the
        // check shows.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chosenCoursesAreGrantedAndLockedAfterwards() {
        String uid = loginAs("13800000001");
        // Enrolled but nothing chosen yet: the quota shows 0 of 2.
        Backend.get().enrolCompany(uid);
        CompanyCourseChooseActivity activity = open(CompanyCourseChooseActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("已选0套/可选2套", counter(activity));
        assertEquals("管理者的第一课", text(row(list, 0), R.id.playback_column_title_tv));
        // In a row, tv_current_speed holds the episode count, not the choice counter.
        assertEquals("已更新3集", text(row(list, 0), R.id.tv_current_speed));

        tap(row(list, 0).findViewById(R.id.iv_check));
        View third = row(list, 2);
        // The third row is scrolled into view before the tap.
        scrollTo(third);
        // Tapping the row area toggles it just as the check icon does.
        tap(third.findViewById(R.id.rl_c));
        assertEquals(R.drawable.company_course_choose_enable, icon(third));
        assertEquals("已选2套/可选2套", counter(activity));
        tap(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);

        assertEquals(1, shadowOf(activity).getResultCode());
        // The first and third courses are stored, in list order.
        assertEquals(List.of("601", "7801"), chosen(uid));
        // The choice also grants the course as an asset whose source is company.
        assertTrue(Backend.get().list("assets").toString().contains("\"goods_id\":\"7801\",\"source\":\"company\""));

        // chosen courses come back locked: a tap on them changes nothing
        CompanyCourseChooseActivity again = open(CompanyCourseChooseActivity.class, null);
        RecyclerView list2 = again.findViewById(R.id.list);
        waitFor(() -> list2.getAdapter().getItemCount() == 3);
        // A tap on a locked row must leave its disabled icon unchanged.
        tap(row(list2, 0).findViewById(R.id.iv_check));
        assertEquals(R.drawable.company_course_choose_disable, icon(row(list2, 0)));
        // The course not chosen stays selectable with the default icon.
        assertEquals(R.drawable.company_course_choose_default, icon(row(list2, 1)));
        // The count comes from what was stored, so the quota is already full on reopening.
        assertEquals("已选2套/可选2套", counter(again));
    }

    @Test
    public void chooserRefusesNothingTickedAndMoreThanTheLimit() {
        String uid = loginAs("13800000001");
        Backend.get().enrolCompany(uid);
        CompanyCourseChooseActivity activity = open(CompanyCourseChooseActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Submitting with nothing ticked is refused at once.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("尚未勾选课程", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            scrollTo(row(list, i));
            tap(row(list, i).findViewById(R.id.iv_check));
        }
        // Ticking beyond the quota of 2 shows the limit toast.
        assertEquals("已超过企业为您购买的课程数量。", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check sees a toast from submit, not the one left by the tick.
        ShadowToast.reset();
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("已超过企业为您购买的课程数量。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Nothing was stored for the user.
        assertTrue(chosen(uid).isEmpty());
    }

    @Test
    public void companyCourseShowsItsLessonsWithProgressAndOpensThem() {
        // The user has chosen 7801 and watched lesson 7802 up to 300 s.
        member("13800000001", "7801");
        study("7801", "7802", 300, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyCourseColumnActivity.class);
        intent.putExtra("title", "新员工的第一周");
        intent.putExtra("jbid", "7801");
        intent.putExtra("resourceType", 6);
        intent.putExtra("img_square_color", "#1F6F8B");
        CompanyCourseColumnActivity activity = open(CompanyCourseColumnActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.list);
        // Course 7801 has two lessons.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("新员工的第一周", text(activity.getWindow().getDecorView(), R.id.tv_z_title));
        assertEquals("第1讲 认识你的团队", text(row(list, 0), R.id.playback_column_title_tv));
        // The lesson watched to 300 s shows 50%; the unwatched one shows 未学习.
        assertEquals("已学50%", text(row(list, 0), R.id.tv_speed));
        assertEquals("未学习", text(row(list, 1), R.id.tv_speed));

        tapItem(list, 0);
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("7802", lesson.getStringExtra("jbid"));
        assertEquals("7801", lesson.getStringExtra("packageId"));
        // The watched position is passed on as a double in seconds, so playback can resume there.
        assertEquals(300.0, lesson.getDoubleExtra("progress", -1), 0);

        // The entry button opens the course's column page for the same id.
        tap(activity.findViewById(R.id.tv_entry_z));
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColumnDetailsActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("7801", column.getStringExtra("jbid"));
    }

    @Test
    public void statisticsAndRankingCountOnlyCompanyCourses() {
        // Another member is logged in first and studies 7803 to 1200 s; the logins that follow
        // make the second phone the current user.
        member("13800000002", "7801");
        study("7801", "7803", 1200, 0);
        member("13800000001", "7801");
        study("7801", "7802", 600, 0);
        // Course 602 was not chosen through the company, so its 300 s must not count.
        study("602", "3003", 300, 0);

        CompanyCourseMyStatisticActivity activity = open(CompanyCourseMyStatisticActivity.class, null);
        LineChart chart = activity.findViewById(R.id.chart1);
        // The chart becomes visible only once the statistics answer has been handled.
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        View root = activity.getWindow().getDecorView();
        // 10 is the 600 s of 7802 in minutes; with 602's 300 s added it would be 15, and the
        // 5-second sessions themselves would count for almost nothing.
        assertEquals("10", text(root, R.id.tv_total_time));
        assertEquals("1", text(root, R.id.tv_speed1));
        assertEquals("1", text(root, R.id.tv_speed2));
        // The first data set's point at index 6 carries the same 10 minutes.
        assertEquals(10f, chart.getData().getDataSets().get(0).getEntries().get(6).getY(), 0);

        View ranking = activity.findViewById(R.id.rl_ranking);
        scrollTo(ranking);
        tap(ranking);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyCourseRankingActivity.class.getName(), next.getComponent().getClassName());
        CompanyCourseRankingActivity rank = open(CompanyCourseRankingActivity.class, next);
        View top = rank.getWindow().getDecorView();
        // The top block stays empty until the ranking answer arrives.
        waitFor(() -> !text(top, R.id.tv_mc).isEmpty());
        // The current user, at 10 minutes, is second behind the other member's 20 minutes (1200
        // s), and beats 0% of colleagues.
        assertEquals("2", text(top, R.id.tv_mc));
        assertEquals("张三", text(top, R.id.tv_name));
        assertEquals("10", text(top, R.id.tv_time));
        assertEquals("超过了0%的同事", text(top, R.id.tv_des));
        RecyclerView list = rank.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("李四", text(row(list, 0), R.id.tv_name));
        // The leader's row in the list shows the ranking icon.
        assertTrue(row(list, 0).findViewById(R.id.iv_ranking_icon).isShown());
    }

    @Test
    public void learningProgressListsStudiedColumnsAndOpensTheirLessons() {
        member("13800000001", "7801");
        // The report on 601 ended 100 s earlier, so 7801, studied last, is listed first.
        study("601", "3001", 300, 100);
        study("7801", "7802", 600, 0);

        CompanyCourseLearningProgressActivity activity = open(CompanyCourseLearningProgressActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新员工的第一周", text(row(list, 0), R.id.course_progress_name_tv));
        // One of 7801's two lessons is finished (600 s), which gives 50%.
        assertEquals("已学1集       完成度50%", text(row(list, 0), R.id.course_progress_speed_tv));
        assertTrue(text(row(list, 0), R.id.course_progress_valid_date_tv).startsWith("有效期至 20"));
        // One studied episode of 601's three gives 33%, that is 1/3 without rounding up.
        assertEquals("已学1集       完成度33%", text(row(list, 1), R.id.course_progress_speed_tv));
        // Only the company course shows a validity date; 601's row hides it.
        assertFalse(row(list, 1).findViewById(R.id.course_progress_valid_date_tv).isShown());

        tapItem(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("7801", next.getStringExtra("jbid"));
        CompanyCourseLearningListActivity lessons = open(CompanyCourseLearningListActivity.class, next);
        RecyclerView lessonList = lessons.findViewById(R.id.list);
        waitFor(() -> lessonList.getAdapter().getItemCount() == 2);
        assertEquals("新员工的第一周", next.getStringExtra("title"));
        // Lesson 7802, watched to 600 s, counts as finished; 7803 was not studied by this user.
        assertEquals("已学完", text(row(lessonList, 0), R.id.tv_speed));
        assertEquals("未学习", text(row(lessonList, 1), R.id.tv_speed));

        tapItem(lessonList, 1);
        Intent lesson = shadowOf(lessons).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        // The lesson opens with the course as packageId, as on the company course screen.
        assertEquals("7803", lesson.getStringExtra("jbid"));
        assertEquals("7801", lesson.getStringExtra("packageId"));
    }

    @Test
    public void nothingStudiedShowsTheEmptyProgressView() {
        // Logged in but not enrolled and with no reports, so there is nothing to list.
        loginAs("13800000001");
        CompanyCourseLearningProgressActivity activity = open(CompanyCourseLearningProgressActivity.class, null);
        View empty = activity.findViewById(R.id.frame_base);
        waitFor(empty::isShown);
        assertEquals("还没有学习记录", text(empty, R.id.tv_empty));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
