package com.sytarel.anliku.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** M1 share a course page: the share popup's buttons hand the page to the WeChat and Weibo stand-ins. */
public class ShareTest extends AppTest {

    private static View openShare(ColumnDetailsActivity page) {
        tap(page.findViewById(R.id.iv_share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void courseShareReachesWeChatAndWeibo() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnDetailsActivity.class).putExtra("jbid", "601");
        ColumnDetailsActivity page = Robolectric.buildActivity(ColumnDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().equals("管理者的第一课"));

        tap(openShare(page).findViewById(R.id.tv_share_wx));
        // the card waits for its thumbnail, then WeChat (absent here) reports the failure
        waitFor(() -> "失败没有安装应用".equals(ShadowToast.getTextOfLatestToast()));

        tap(openShare(page).findViewById(R.id.tv_share_wb));
        assertEquals("您尚未安装微博", ShadowToast.getTextOfLatestToast());
    }
}
