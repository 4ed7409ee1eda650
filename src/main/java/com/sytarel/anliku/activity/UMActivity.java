/*
 * Empty subclass of BaseActivity that adds no behaviour of its own.
 */
package com.sytarel.anliku.activity;

import com.sytarel.anliku.mdlibrary.BaseActivity;

public class UMActivity extends BaseActivity {
}
