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
 * 所有页面的基类：状态栏、加载框、页面管理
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
     * 状态栏
     *
     * @param isFullScreen true 内容铺到透明状态栏下，浅色图标
     */
    public void setStateBar(boolean isFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFullScreen) {
                StatusBarUtil.setLightStatusBar(this, false, true);
                StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
            } else {
                // 全屏模式的页面内容在透明状态栏下面，其它页面白色状态栏
                StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
                StatusBarUtil.setStatusBarColor(this, isUseFullScreenMode() ? android.R.color.transparent : R.color.white);
            }
        } else {
            StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary);
            StatusBarUtil.setLightStatusBar(this, false, false);
        }
    }

    /**
     * 是否内容铺到状态栏下面（页面自己下移返回键）
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    //显示加载框
    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = ProgressDialogUtils.createDialog(this, false);
        }
        if (!waitDialog.isShowing() && !isFinishing()) {
            waitDialog.show();
        }
    }

    //隐藏加载框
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
