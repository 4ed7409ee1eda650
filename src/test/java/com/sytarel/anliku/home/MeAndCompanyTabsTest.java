/*
 * Drives the main screen's Me and company tabs under Robolectric against the stub Backend, both
 * logged out and logged in, and checks which screen each tap starts, what the views show and what
 * a share tap reports. openMain builds MainActivity and empties the started-activity queue, so
 * later nextStarted and startedClass calls see only intents caused by the test's own taps. Each
 * test sets up login state, favourites or company enrolment before calling openMain, because the
 * tabs read that data while the main screen loads.
 */
package com.sytarel.anliku.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.EnterpriseServiceActivity;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.fragment.company.CompanyCourseChooseActivity;
import com.sytarel.anliku.activity.person.CollectListActivity;
import com.sytarel.anliku.activity.person.PersonEditActivity;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab, enterprise service, invite friends; the company tab: logged out, in a company, outside. */
public class MeAndCompanyTabsTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume before the queue of started
     * intents is drained.
     */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the screens the main screen opens on its own (login, tag picker) are other jobs'
        while (nextStarted() != null) {
            continue;
        }
        return main;
    }

    /**
     * Pops the oldest intent started on the application that no earlier call has read. It returns
     * null when none is pending.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Throws NullPointerException when nothing was started, so a tap that opens no screen fails
     * the test here.
     */
    private static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Menu row i of the Me tab (rows and divider lines alternate). */
    private static View row(MainActivity main, int i) {
        // Row 0 is child 0 and row 3 is child 6, which skips the dividers at children 1, 3 and 5.
        return ((ViewGroup) main.findViewById(R.id.ll_list_group)).getChildAt(2 * i);
    }

    @Test
    public void meTabAsksALoggedOutUserToLogInFirst() {
        MainActivity main = openMain();
        // Tab index 2 is the Me tab in every test here, and index 1 is the company tab.
        tapItem(main.findViewById(R.id.tab_widget), 2);
        assertEquals("登录/注册", text(main.getWindow().getDecorView(), R.id.tv_login_register));
        assertFalse(main.findViewById(R.id.tv_nicknames).isShown());
        // While logged out, menu row 10 starts WxLoginActivity instead of its own screen.
        tapItem(main.findViewById(R.id.ll_list_group), 10);
        assertEquals(WxLoginActivity.class.getName(), startedClass());
        tap(main.findViewById(R.id.tv_invite));
        assertEquals(WxLoginActivity.class.getName(), startedClass());
    }

    @Test
    public void meTabShowsTheUserAndOpensItsRows() {
        // Logging in before openMain makes the main screen start with the user already logged in.
        loginAs("13800000001");
        // setup: the user favourites the lessons of column 602 through the app's own request
        request(sent -> DiscoverRequestHelper.getInstance().likeSet("602", null, 1, sent));
        MainActivity main = openMain();
        tapItem(main.findViewById(R.id.tab_widget), 2);
        // The nickname arrives after an asynchronous answer, so waitFor polls for it instead of
        // asserting straight away.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.tv_nicknames).equals("安学员"));
        // The collect count must equal the size of Backend's favorites list. The next line rules
        // out both being zero.
        assertEquals(String.valueOf(Backend.get().list("favorites").size()), text(main.getWindow().getDecorView(), R.id.tv_collect));
        assertTrue(Backend.get().list("favorites").size() > 0);
        tap(main.findViewById(R.id.rl_collect));
        assertEquals(CollectListActivity.class.getName(), startedClass());
        // Each label in fruit_array must sit in the row of the same index, with row() skipping the
        // dividers.
        String[] rows = main.getResources().getStringArray(R.array.fruit_array);
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], text(row(main, i), R.id.tv_name));
        }
        tap(main.findViewById(R.id.tv_edit));
        assertEquals(PersonEditActivity.class.getName(), startedClass());

        // row 9: the enterprise service page from /api/com/consult
        tapItem(main.findViewById(R.id.ll_list_group), 9);
        // The intent started by row 9 is passed to buildActivity, so the enterprise page gets the
        // same extras the app gave it.
        EnterpriseServiceActivity service = Robolectric.buildActivity(EnterpriseServiceActivity.class, nextStarted())
                .setup().get();
        // The study text is checked only after the consult answer has filled tv_com_custom.
        waitFor(() -> text(service.getWindow().getDecorView(), R.id.tv_com_custom).contains("咨询电话"));
        assertEquals("企业学习中心：为员工开通课程与学习数据\n学习时长与进度排行", text(service.getWindow().getDecorView(), R.id.tv_com_study));
        tap(service.findViewById(R.id.iv_ic_back));
        // The back icon finishes the page.
        assertTrue(service.isFinishing());
    }

    @Test
    public void inviteOffersTheShareButtonsAndHandsTheLinkToWeChat() {
        loginAs("13800000001");
        MainActivity main = openMain();
        // a user taps once the main screen's /common answer has brought the invite to share
        waitFor(() -> main.getShareEntity() != null);
        tapItem(main.findViewById(R.id.tab_widget), 2);
        tap(main.findViewById(R.id.tv_invite));
        // The newest popup on the shadow application is the share popup opened by the invite tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View share = popup.getContentView();
        assertEquals("微信好友", text(share, R.id.tv_share_wx));
        assertEquals("保存海报", text(share, R.id.tv_share_save));
        assertFalse(share.findViewById(R.id.tv_share_wb).isShown());
        tap(share.findViewById(R.id.tv_share_wx));
        // no WeChat here: the share SDK reports the failure, which the app shows
        assertEquals("失败没有安装应用", ShadowToast.getTextOfLatestToast());
        // The popup closes after a share tap, even though the share failed.
        assertFalse(popup.isShowing());
    }

    @Test
    public void companyTabAsksALoggedOutUserToLogIn() {
        MainActivity main = openMain();
        tapItem(main.findViewById(R.id.tab_widget), 1);
        // The title is checked while logged out, before any company data exists.
        assertEquals("企业学习", text(main.getWindow().getDecorView(), R.id.tv_title_name));
        tap(main.findViewById(R.id.not_login));
        assertEquals(WxLoginActivity.class.getName(), startedClass());
    }

    @Test
    public void companyTabGuidesAUserOutsideACompany() {
        loginAs("13800000001");
        MainActivity main = openMain();
        tapItem(main.findViewById(R.id.tab_widget), 1);
        View root = main.getWindow().getDecorView();
        // The null check is needed because the second company entry may not be inflated yet when
        // polling starts.
        waitFor(() -> root.findViewById(R.id.company_course_top_2_lt) != null
                && root.findViewById(R.id.company_course_top_2_lt).isShown());
        assertEquals("示例科技有限公司", text(root, R.id.company_course_top1_tv));
        assertEquals("示例咨询有限公司", text(root, R.id.company_course_top2_tv));
        // Only two companies are listed, so the third slot stays hidden.
        assertFalse(root.findViewById(R.id.company_course_top_3_lt).isShown());
        assertEquals("咨询电话：4000000000", text(root, R.id.company_course_not_tel));
        // the poster opens its course once its picture is in
        View poster = root.findViewById(R.id.company_course_not_top_banner);
        waitFor(poster::isShown);
        tap(poster);
        // The banner tap opens column 601, passed as the "jbid" extra.
        Intent opened = nextStarted();
        assertEquals(ColumnDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("601", opened.getStringExtra("jbid"));
    }

    @Test
    public void companyTabShowsTheCompanyOfAnEnrolledUser() {
        String uid = loginAs("13800000001");
        // The user is enrolled before openMain, so the company tab loads the enrolled page instead
        // of the guide.
        Backend.get().enrolCompany(uid);
        MainActivity main = openMain();
        tapItem(main.findViewById(R.id.tab_widget), 1);
        View page = main.findViewById(R.id.ll_no_top);
        // The test waits until ll_no_top is shown and carries the company name. The remaining
        // fields are filled by that same answer.
        waitFor(() -> page.isShown() && text(page, R.id.tv_company_name).equals("示例科技有限公司"));
        assertEquals("学习时间2030-12-31到期", text(page, R.id.tv_xue));
        assertEquals("张三", text(page, R.id.tv_n_name));
        assertEquals("你还有2套课程没有选哦~", text(page, R.id.title_n));
        tap(page.findViewById(R.id.tv_choose));
        // tv_choose, which offers the courses still to pick, opens CompanyCourseChooseActivity.
        assertEquals(CompanyCourseChooseActivity.class.getName(), startedClass());
    }
}
