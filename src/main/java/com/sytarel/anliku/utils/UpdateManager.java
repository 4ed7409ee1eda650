/*
 * Runs the in-app update flow: a prompt dialog, or a custom dialog followed by a Wi-Fi check,
 * leads to a progress dialog and a background download of the package, and the download ends in an
 * install request. The download thread never touches views; it writes the percentage and size
 * texts into fields and posts DOWN_UPDATE, DOWN_OVER or DOWN_NOSDCARD to mHandler, which updates
 * the dialog, dismisses it, installs or shows an error. One lazily created instance holds all of
 * this state, so mContext and downloadUrl must be set before a download starts, and downloadUrl is
 * assigned only in showNoticeDialog.
 */
package com.sytarel.anliku.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.VersionInfo;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.utils.NetCleck;
import com.sytarel.anliku.myview.dialog.MineDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class UpdateManager {

    /* 无法写入下载文件 */
    private static final int DOWN_NOSDCARD = 0;
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;
    /* 下载结束 */
    private static final int DOWN_OVER = 2;
    /* 提示最新版本 */
    private static final int DIALOG_TYPE_LATEST = 0;
    /* 提示版本更新失败 */
    private static final int DIALOG_TYPE_FAIL = 1;

    /* 下载包安装路径 */
    private String apkFilePath = "";
    /* 临时下载文件的路径 */
    private String tmpFilePath = "";
    /* 下载文件大小 */
    private String apkFileSize;
    /* 已下载文件大小 */
    private String tmpFileSize;
    String downloadUrl;
    /* 下载目录 */
    String apkPath;

    /**
     * Download percentage from 0 to 100, written by the download thread just before each
     * DOWN_UPDATE message and read by mHandler.
     */
    private int progress;
    /**
     * The download loop checks this after each written chunk and stops when it is true;
     * getUpdateManager clears it on every call.
     */
    private boolean interceptFlag;

    private Context mContext;
    private TextView mProgressText;
    private ProgressBar mProgress;
    private Dialog downloadDialog;            /* 下载对话框 */

    private ProgressDialog mProDialog;        /* “正在检查更新”对话框 */
    private Dialog latestOrFailDialog;        /* 显示“已经是最新”或者“无法获取最新版本的”对话框 */
    private Dialog noticeDialog;            /* 版本更新提示对话框 */
    Handler handler;

    private AlertDialog alertDialog;

    private static UpdateManager updateManager;

    /**
     * Creates the shared instance on the first call and clears interceptFlag on every call, so
     * each caller starts with a download that is allowed to run to the end.
     */
    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        updateManager.interceptFlag = false;
        return updateManager;
    }

    /**
     * 弹出“已经是最新版本”或者“无法获取最新版本信息”提示对话框
     *
     * @param returnType
     */
    private void showLatestOrFailDialog(int returnType, String versionInfo) {
        // Closes any previous dialog of this kind first, so at most one of them is open at a time.
        if (latestOrFailDialog != null) { // 关闭并释放之前的对话框
            latestOrFailDialog.dismiss();
            latestOrFailDialog = null;
        }
        Builder builder = new Builder(mContext,R.style.AlertDialog);
        builder.setTitle("系统提示");
        // A returnType other than the two constants gives a dialog with a title and a button but
        // no message.
        if (returnType == DIALOG_TYPE_LATEST) {
            builder.setMessage("您当前的版本是" + versionInfo + "，已经是最新版本。");
        } else if (returnType == DIALOG_TYPE_FAIL) {
            builder.setMessage("无法获取版本更新信息");
        }

        builder.setPositiveButton("确定", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only drops the references here; the dialog itself closes through the builder's
                // normal button handling.
                if (latestOrFailDialog != null) { // 关闭之前的对话框
                    latestOrFailDialog = null;
                }
                if (mProDialog != null) { // 关闭检查更新的对话框
                    mProDialog = null;
                }
            }
        });
        latestOrFailDialog = builder.create();
        latestOrFailDialog.setCanceledOnTouchOutside(false);
        latestOrFailDialog.show();
    }


    /*
     * 显示“发现新版本”对话框
     */
    public void showNoticeDialog(final VersionInfo info, final Context context) {
        // The context and URL are kept in fields because showDownloadDialog, the download thread
        // and the install step all read them later.
        mContext = context;
        downloadUrl = info.getUrl();

        Builder builder = new Builder(mContext,R.style.AlertDialog);
        builder.setTitle("有新版本更新啦");
        builder.setMessage(info.getInfo());

        // With flag 1 the update is forced: the dialog cannot be cancelled and has no "not now"
        // button, so "update now" is the only way to close it.
        if(info.getFlag() == 1){
            builder.setCancelable(false);
        }else{
            builder.setNegativeButton("暂不更新",
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (noticeDialog != null) {
                                noticeDialog = null;
                            }
                            if (mProDialog != null) {
                                mProDialog = null;
                            }

                        }
                    });
        }

        builder.setPositiveButton("立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (noticeDialog != null) {
                    noticeDialog = null;
                }
                if (mProDialog != null) {
                    mProDialog = null;
                }

                // The download dialog is built with the context passed to this call.
                showDownloadDialog(context);
            }
        });

        noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }


    /*
     * 显示“正在下载”对话框
     */
    public void showDownloadDialog(Context mContext) {
        this.mContext = mContext;

        Builder builder = new Builder(this.mContext,R.style.AlertDialog);
        builder.setTitle("正在下载新版本");
        // Not cancellable, so the progress views stay on screen for as long as mHandler keeps
        // writing to them.
        builder.setCancelable(false);

        View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);

        // These views are kept in fields because mHandler updates them on every DOWN_UPDATE
        // message.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
        builder.setView(v);

        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();

        // The download thread starts only after the dialog is shown, so the first progress message
        // finds its views already in place.
        downloadApk();
    }



    /**
     * Returns at once while a download dialog is showing, so a second download is not started.
     * Otherwise it replaces any earlier custom dialog; tapping its update text downloads straight
     * away on Wi-Fi and asks for confirmation first on other networks.
     */
    public void initDialog(final Activity context) {
        if (downloadDialog != null && downloadDialog.isShowing()){
            return;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(context).create();

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        TextView tv_update = (TextView) v.findViewById(R.id.tv_update);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(NetCleck.isWifi(context)){
                    // getUpdateManager returns this same shared instance and also clears
                    // interceptFlag before the download begins.
                    getUpdateManager().showDownloadDialog(context);
                }else {
                    showWifiDialog(context);
                }
            }
        });


        alertDialog.setView(v);
        alertDialog.show();
    }


    private MineDialog wifiDialog;

    private void showWifiDialog(final Activity context) {
        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
        // The first listener only closes the confirmation; the second one starts the download.
        wifiDialog = new MineDialog(context, "提示", "当前不是wif网络状态,确认同步数据？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getUpdateManager().showDownloadDialog(context);
            }
        });
        wifiDialog.showDialog();
    }



    /**
     * 下载apk
     */
    private void downloadApk() {
        // Every call starts a new thread on the same runnable, and all of them write to the same
        // fields of the shared instance.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private Thread downLoadThread;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * instance, so the first getUpdateManager call must run on a thread with a looper, normally
     * the main one, for these view updates to be valid.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    // Shows downloaded size over total size, for example "1.25MB/10.00MB".
                    mProgressText.setText(tmpFileSize + "/" + apkFileSize);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                // Sent for any malformed URL or I/O failure in the download, not only for storage
                // problems.
                case DOWN_NOSDCARD:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                // Files live in an "app" folder under the app's external cache directory.
                apkPath = mContext.getExternalCacheDir().getPath() + File.separator + "app" + File.separator;
                File file = new File(apkPath);
                // Creates the folder if it is missing; if it already exists, any earlier package
                // file is deleted so a fresh copy gets downloaded.
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    File file1 = new File(apkPath + "App_sytarel.apk");
                    if (file1.exists()) {
                        file1.delete();
                    }
                }
                apkFilePath = apkPath + "App_sytarel.apk";
                tmpFilePath = apkPath + "App__sytarel.tmp";

                // 判断是否已下载更新文件
                File apkfile = new File(apkFilePath);
                // Because an existing package was just deleted, this branch is reached only when
                // that delete did not succeed; it then skips the download and installs the file
                // that is present.
                if (apkfile.exists()) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    installApk();
                    return;
                }

                File tmpFile = new File(tmpFilePath);
                // Data goes to a temporary file and is renamed only when complete, so a partial
                // download never sits under the package file name.
                fos = new FileOutputStream(tmpFile);

                URL url = new URL(downloadUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Total size in bytes from the response header; for example 10485760 gives an
                // apkFileSize of "10.00MB".
                int length = conn.getContentLength();
                Log.v("TAG", "apkUrl=length==" + length);
                is = conn.getInputStream();

                DecimalFormat df = new DecimalFormat("0.00");
                apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

                int count = 0;
                byte buf[] = new byte[1024];

                // Reads in 1 KB chunks. With length 10485760, after count reaches 5242880 progress
                // is (5242880 / 10485760) * 100 = 50 and tmpFileSize is "5.00MB".
                do {
                    int numread = is.read(buf);
                    count += numread;
                    tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
                    // 当前进度
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // A read of -1 marks the end of the stream; the temporary file is renamed to
                    // the package name, and DOWN_OVER is sent only if that rename succeeds.
                    if (numread <= 0) {
                        // 下载完成 - 将临时下载文件转成apk文件
                        if (tmpFile.renameTo(apkfile)) {
                            // 通知安装
                            mHandler.sendEmptyMessage(DOWN_OVER);
                        }
                        break;
                    }
                    // Writing comes after the end check, so a -1 count is never passed to write.
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);// 中断标志置位时停止下载

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_NOSDCARD);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_NOSDCARD);
            } finally {
                // Each resource is closed in its own try, so a failure closing one does not stop
                // the others from being closed or the connection from being dropped.
                try {
                    if (fos != null) fos.close();
                } catch (IOException ignored) {
                }
                try {
                    if (is != null) is.close();
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /*
     * 安装应用
     */
    private void installApk() {
        // From Android O the app needs the user's permission to install packages from unknown
        // sources; canRequestPackageInstalls reports whether it has been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //没有未知应用来源安装权限
                new AlertView(null, "\n安装应用需要打开未知来源权限，\n请去设置中开启权限", null, null, new String[]{"确定"},
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                //请求安装未知应用来源的权限
                                startInstallPermissionSettingActivity(mContext);
                                // Right after the settings screen is launched, an empty
                                // VersionInfo is posted on the default EventBus.
                                EventBus.getDefault().post(new VersionInfo());
                                break;
                        }

                    }
                }).setCancelable(false).show();

            } else {
                install();
            }
        } else {
            install();
        }

    }

    private void startInstallPermissionSettingActivity(Context context) {
        // Opens the unknown-sources settings screen for this package; NEW_TASK lets it start from
        // a context that is not an Activity.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void install() {
        // apkFilePath stays empty until the download thread has set it, so calling this before any
        // download only shows the failure toast.
        if (TextUtils.isEmpty(apkFilePath)) {
            Toast.makeText(mContext, "更新失败！未找到安装包", Toast.LENGTH_SHORT).show();
            return;
        }

        File file = new File(apkFilePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a file URI cannot be handed to another app, so the package is shared
        // through this app's FileProvider authority with read permission granted; older versions
        // pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(mContext, "com.sytarel.anliku" + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }


    private void onError(Throwable e) {

    }
}
