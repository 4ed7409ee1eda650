/*
 * Robolectric tests of the About screen and the pages it opens. Each test builds the About screen,
 * taps its rows with the base class's tap, and checks the intent each tap started. Then it builds
 * the next screen from that intent, because Robolectric records started activities but does not
 * run them. The web page test drives the WebView's client by hand through its shadow and sets the
 * back history itself.
 */
package com.sytarel.anliku.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.activity.person.PersonAbout1Activity;
import com.sytarel.anliku.activity.person.PersonAboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;


public class AboutTest extends AppTest {

    /**
     * setup() runs create, start and resume, so the views are laid out and have a size, which tap
     * requires.
     */
    private static PersonAboutActivity openAbout() {
        return Robolectric.buildActivity(PersonAboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonAboutActivity.class)).setup().get();
    }

    /** Version, dialer, the three asset pages and the static about page. */
    @Test
    public void aboutShowsVersionDialsAndOpensPages() {
        PersonAboutActivity about = openAbout();
        assertEquals("版本号：v2.4.4", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        tap(about.findViewById(R.id.tv_phone));
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // intent of the latest tap.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // rows and pages are parallel arrays: row i must open page i, so a new row needs its title
        // and file at the same index.
        int[] rows = {R.id.tv_account, R.id.tv_ys, R.id.tv_qx};
        String[][] pages = {{"服务协议", "service.html"}, {"隐私协议", "private.html"}, {"版权声明", "copyright.html"}};
        for (int i = 0; i < rows.length; i++) {
            tap(about.findViewById(rows[i]));
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(RegulationsActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("titleName"));
            assertEquals("file:///android_asset/" + pages[i][1], page.getStringExtra("loadUrl"));
        }

        tap(about.findViewById(R.id.tv_about));
        Intent aboutUs = shadowOf(about).getNextStartedActivity();
        // The recorded intent is replayed into a built activity, so the static page's back button
        // can be tested.
        PersonAbout1Activity page = Robolectric.buildActivity(PersonAbout1Activity.class, aboutUs).setup().get();
        tap(page.findViewById(R.id.iv_ic_back));
        assertTrue(page.isFinishing());
    }

    /** The page opened from About loads its url, takes the given title, follows links in place, Back walks history. */
    @Test
    public void webPageLoadsFollowsLinksAndGoesBack() {
        PersonAboutActivity about = openAbout();
        tap(about.findViewById(R.id.tv_account));
        RegulationsActivity screen = Robolectric.buildActivity(RegulationsActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("file:///android_asset/service.html", web.getLastLoadedUrl());

        // The shadow only records loads and never calls the client, so the test fires
        // page-finished itself. The screen then loads a javascript: url.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) screen.findViewById(R.id.tv_title_right)).getText().toString());
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));

        // true means the screen handled the link itself by loading it into the same WebView, not
        // by opening a new screen.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/private.html"));
        assertEquals("file:///android_asset/private.html", web.getLastLoadedUrl());

        // The shadow's history is set by hand. With history, Back calls goBack once and keeps the
        // screen open; without it, Back finishes the screen.
        web.setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        web.setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
