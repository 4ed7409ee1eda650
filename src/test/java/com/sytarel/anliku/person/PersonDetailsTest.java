/*
 * Opens person-area detail screens with intents built by open, and reads their text views. The
 * screens are a message detail fed a MessageInfo taken from the backend's first message page, a
 * help answer, the learning-data screen whose chart is built from two reported study sessions, and
 * the error toasts for an unknown help id and order id. request runs a DiscoverRequestHelper call
 * and returns its answer, and waitFor polls until asynchronous loads reach the views.
 */
package com.sytarel.anliku.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.PersonMessageDetailsActivity;
import com.sytarel.anliku.activity.person.MyWalletListDetailsActivity;
import com.sytarel.anliku.activity.person.PersonHelpDetailsActivity;
import com.sytarel.anliku.activity.person.company.CompanyCourseLearnDataActivity;
import com.sytarel.anliku.bean.MessageInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.PersonMessageResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

/** Message detail, help answer, my learning data. */
public class PersonDetailsTest extends AppTest {

    /**
     * A null key adds no extra, as the learning-data screen needs. Otherwise the value is put as a
     * Serializable, so any bean or String can be passed.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDetailShowsTheMessageFromTheList() {
        PersonMessageResponse answer = request(sent -> DiscoverRequestHelper.getInstance().getFirstPersonMessage("0", sent));
        MessageInfo welcome = null;
        for (MessageInfo m : answer.getList()) {
            // If several messages have jbid 120 the last one wins. If there is none, welcome stays
            // null and the screen gets a null extra.
            if ("120".equals(m.getJbid())) {
                welcome = m;
            }
        }

        PersonMessageDetailsActivity activity = open(PersonMessageDetailsActivity.class, "messageInfo", welcome);
        assertEquals("【系统】欢迎来到安学", text(activity, R.id.playback_column_title_tv));
        assertEquals("新用户可以先从免费公开课学起。", text(activity, R.id.tv_content));
        // The expected month and day come from the same epoch second in the default zone. Only
        // contains is checked, so the rest of the screen's time format does not matter.
        ZonedDateTime sent = Instant.ofEpochSecond(1717400000).atZone(ZoneId.systemDefault());
        assertTrue(text(activity, R.id.tv_time).contains(sent.getMonthValue() + "月" + sent.getDayOfMonth() + "日"));
    }

    @Test
    public void helpAnswerShowsItsTitleAndText() {
        PersonHelpDetailsActivity activity = open(PersonHelpDetailsActivity.class, "id", "3");
        // The help text arrives after setup, so the test waits for a non-empty title before
        // comparing.
        waitFor(() -> !text(activity, R.id.playback_column_title_tv).isEmpty());

        assertEquals("嘉分是什么？", text(activity, R.id.playback_column_title_tv));
        assertEquals("嘉分是安学的虚拟币，可用于购买课程。", text(activity, R.id.tv_content));
        // A help answer shows no time, so the time view stays empty.
        assertEquals("", text(activity, R.id.tv_time));
    }

    @Test
    public void learningDataIsMadeFromTheStudyLogs() {
        // days are counted in the default zone: one where it is now about noon, so that no day ends during the test
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the UTC hour, so local time is about noon. At 03:xx UTC it is +9,
        // and at 20:xx UTC it is -8. UTC hours 0 to 23 give offsets from +12 to -11, all valid.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            loginAs("13800000001");
            // Both sessions end at now and start 5 seconds before, so both fall on today.
            long now = TimeUtils.getCurrentSecond();
            // two study sessions: 10 minutes of 601's first lesson, 5 minutes of a lesson of 602
            request(sent -> DiscoverRequestHelper.getInstance().setVideoReport("601", "3001", now - 5, now, 0, 600, sent));
            // The last two numbers are positions in seconds. 0 to 600 is 600 s and 100 to 400 is
            // 300 s, so together they make 900 s, the 15 minutes checked below.
            request(sent -> DiscoverRequestHelper.getInstance().setVideoReport("602", "3003", now - 5, now, 100, 400, sent));

            CompanyCourseLearnDataActivity activity = open(CompanyCourseLearnDataActivity.class, null, null);
            LineChart chart = activity.findViewById(R.id.chart1);
            waitFor(() -> chart.getVisibility() == View.VISIBLE);

            assertEquals("15", text(activity, R.id.learning_data_total_time_tv));
            List<Entry> points = chart.getData().getDataSets().get(0).getEntries();
            // The chart has seven daily points. Index 6 is today, holding all 15 minutes, and
            // index 0 is the oldest day, with none.
            assertEquals(7, points.size());
            assertEquals(15f, points.get(6).getY(), 0);
            assertEquals(0f, points.get(0).getY(), 0);
            assertEquals("今天", chart.getXAxis().getValueFormatter().getFormattedValue(6));
        } finally {
            // The zone is put back in finally, so a failing assertion does not leave the shifted
            // zone for later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void errorAnswersLeaveTheDetailScreensBlank() {
        loginAs("13800000001");
        // Help id 99 does not exist, and neither does order R0 below.
        PersonHelpDetailsActivity help = open(PersonHelpDetailsActivity.class, "id", "99");
        // the login before it showed a toast too
        waitFor(() -> "帮助内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On an error answer the title is not filled.
        assertEquals("", text(help, R.id.playback_column_title_tv));

        MyWalletListDetailsActivity order = open(MyWalletListDetailsActivity.class, "orderId", "R0");
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(order, R.id.tv_order_num));
    }
}
