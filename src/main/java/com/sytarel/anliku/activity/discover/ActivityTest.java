/*
 * Sets up the te layout's SpringView with an AliHeaderView header and an AliFooter footer, then
 * attaches a refresh and load-more listener whose two callbacks have empty bodies, so pulling
 * moves the header or footer without loading anything.
 */
package com.sytarel.anliku.activity.discover;

import android.os.Bundle;

import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.myview.AliHeaderView;

public class ActivityTest extends BaseActivity {

    SpringView sv;
    private AliFooter aliFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.te);
        sv = (SpringView) findViewById(R.id.spacer);

        AliHeaderView aliHeaderView = new AliHeaderView(this, false);
        sv.setHeader(aliHeaderView);

        aliFooter = new AliFooter(this,false);
        sv.setFooter(aliFooter);

        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadmore() {

            }
        });
    }
}
