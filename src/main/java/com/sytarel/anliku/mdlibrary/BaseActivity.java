package com.sytarel.anliku.mdlibrary;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.utils.ProgressDialogUtils;
import com.sytarel.anliku.mdlibrary.utils.StatusBarUtil;
import com.sytarel.anliku.utils.FinishActivityManager;

/**
 * Base class of all screens: status bar, loading dialog, screen tracking
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity activity;
    private ProgressDialogUtils waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        FinishActivityManager.getManager().addActivity(this);
        setStateBar(false);
    }

    /**
     * Status bar
     *
     * @param isFullScreen true: content under a transparent status bar, light icons
     */
    public void setStateBar(boolean isFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFullScreen) {
                StatusBarUtil.setLightStatusBar(this, false, true);
                StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
            } else {
                // Full-screen-mode screens sit under a transparent status bar; others get a white one
                StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
                StatusBarUtil.setStatusBarColor(this, isUseFullScreenMode() ? android.R.color.transparent : R.color.white);
            }
        } else {
            StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary);
            StatusBarUtil.setLightStatusBar(this, false, false);
        }
    }

    /**
     * Whether content extends under the status bar (the screen moves its back button down itself)
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    //Show the loading dialog
    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = ProgressDialogUtils.createDialog(this, false);
        }
        if (!waitDialog.isShowing() && !isFinishing()) {
            waitDialog.show();
        }
    }

    //Hide the loading dialog
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        FinishActivityManager.getManager().removeActivity(this);
        super.onDestroy();
    }
}
