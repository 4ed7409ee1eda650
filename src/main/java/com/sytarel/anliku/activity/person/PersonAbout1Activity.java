/*
 * Shows a fixed about page from its layout, where the only wired control is a back button that
 * finishes the activity.
 */
package com.sytarel.anliku.activity.person;

import android.os.Bundle;
import android.view.View;

import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.BaseActivity;

public class PersonAbout1Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_about1);
        initView();
    }

    private void initView() {
        // Finishing returns the user to the screen below it in the back stack.
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
