package com.sytarel.anliku.person;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.activity.discover.PersonMessageDetailsActivity;
import com.sytarel.anliku.activity.person.*;
import com.sytarel.anliku.activity.person.company.CompanyCourseLearnDataActivity;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ZzShotTmp extends AppTest {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 30; i++) { waitFor(() -> true); Thread.sleep(30); }
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        new File("/tmp/shots5").mkdirs();
        try (FileOutputStream o = new FileOutputStream("/tmp/shots5/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static <T extends Activity> T open(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }
    static Intent in(Class<?> c) { return new Intent(RuntimeEnvironment.getApplication(), c); }

    @Test
    public void shots() throws Exception {
        String uid = loginAs("13800000001");
        for (int k = 1; k <= 3; k++) Backend.get().creditCoins(uid, k * 6);
        GoodsInfo g = new GoodsInfo(); g.setJbid("3001"); g.setTitle("第1讲 从个人贡献者到管理者");
        shot(open(PlayBillChangeActivity.class, in(PlayBillChangeActivity.class).putExtra("info", g)), "m2");
        shot(open(PlayBillChangeSelfActivity.class, in(PlayBillChangeSelfActivity.class)), "m3");
        shot(open(MyWalletListActivity.class, in(MyWalletListActivity.class)), "h2list");
        String oid = Backend.get().list("coin_orders").get(0).getAsJsonObject().get("order_id").getAsString();
        shot(open(MyWalletListDetailsActivity.class, in(MyWalletListDetailsActivity.class).putExtra("orderId", oid)), "h2detail");
        shot(open(PersonHelpDetailsActivity.class, in(PersonHelpDetailsActivity.class).putExtra("id", "1")), "l2");
        long now = TimeUtils.getCurrentSecond();
        DiscoverRequestHelper.getInstance().setVideoReport("601", "3001", now - 5, now, 0, 1200, new com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack<com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse>() { public void onResponse(com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse r) {} public void onError(Exception e) {} });
        for (int i = 0; i < 20; i++) { waitFor(() -> true); Thread.sleep(20); }
        shot(open(CompanyCourseLearnDataActivity.class, in(CompanyCourseLearnDataActivity.class)), "j11");
        loginAs("13800000002");
        shot(open(MyWalletListActivity.class, in(MyWalletListActivity.class)), "h2empty");
    }
}
