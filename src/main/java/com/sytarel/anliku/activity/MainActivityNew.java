/*
 * Alternate main screen that only inflates activity_main2 after the MediaControlBaseActivity setup
 * runs.
 */
package com.sytarel.anliku.activity;

import android.os.Bundle;

import com.sytarel.anliku.R;

public class MainActivityNew extends MediaControlBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
    }


}
