/*
 * Application entry point that stores a static Context and then sets up third-party SDKs in
 * stages. onCreate runs Umeng pre-initialisation, then initUme, then WeChat registration. initUme
 * does the full setup only in the main process and only when the isInitPrivate preference is true.
 * It moves crash reporting, Umeng, push handlers and vendor push channels onto a background
 * thread. The push device token and a few shared objects are kept in public static fields for
 * other code to read.
 */
package com.sytarel.anliku.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDexApplication;

import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.response.FindHome;
import com.sytarel.anliku.network.response.VideoP;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * Extends MultiDexApplication so multidex support is installed for the app process.
 */
public class MyApplication  extends MultiDexApplication {
    private static final String TAG = "MyApplication";
    public static long diffTime;
    public static String SET_BEI_SU_VALUE = "setBeiSuValue";
    /**
     * 微信接口对象
     */
    private IWXAPI api;


    /**
     * Stays null until push registration succeeds on the background thread, so readers must allow
     * for it still being null.
     */
    public static String deviceToken;

    /**
     * Set at the start of onCreate, so getContext returns null for anything that runs before
     * Application.onCreate.
     */
    private static Context context;

    public static ArrayList<VideoP> list;
    public static FindHome findHome;
    public static Fragment fragment;
    // 返回上下文
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup so that getContext already works for anything reached from
        // the calls below.
        context = this;

        //只进行预初始化 --- 仅收集最基础的DeviceId和AppKey、Channel
        UMConfigure.setLogEnabled(true);
        // Only the pre-initialisation runs here; the full UMConfigure.init happens later in
        // initUme, after its checks pass.
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APPKEY", "gw_0000");

        initUme();

        // WeChat registration runs whether or not the checks in initUme pass.
        regToWx();//向微信注册
    }
    /**
     * Returns null until regToWx has run during onCreate.
     */
    public IWXAPI getIWXAPI() {
        return api;
    }

    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID, false);
        //将应用的appId注册到微信
        api.registerApp(AppConfig.APP_ID);
    }


    /**
     * 初始化友盟
     */
    public void initUme() {
        // Both conditions gate everything below: in a non-main process, or before isInitPrivate is
        // true, only Umeng pre-initialisation and WeChat registration have run.
        if (UMUtils.isMainProgress(this) && MySharedpreferences.getBoolean("isInitPrivate")) {

            // The cache update runs on the calling thread, before the background thread is
            // started.
            ColumnVideoUtil.updateLocalCacheInformation(getApplicationContext());
            //正式初始化放在子线程中执行
            new Thread(() -> {
                String processName = getProcessName(android.os.Process.myPid());
                String packageName = context.getPackageName();
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                // Crash uploads are allowed only from the main process, and a null name from
                // getProcessName counts as main. Example: a process named as the package plus a
                // colon suffix does not match, so it does not upload.
                strategy.setUploadProcess(processName == null || processName.equals(packageName));
                // 初始化Bugly
                CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", AppConfig.isDebug, strategy);
                //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
                UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APPKEY", "gw_0000", UMConfigure.DEVICE_TYPE_PHONE, "");
                //初始化配置
                PlatformConfig.setWeixin(AppConfig.APP_ID, "YOUR_WECHAT_APP_SECRET");
                PlatformConfig.setWXFileProvider("com.sytarel.anliku.fileprovider");
                //注册推送服务，每次调用register方法都会回调该接口
                PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                //设置友盟推送的资源所在的包名
                mPushAgent.setResourcePackageName("com.sytarel.anliku");
                // Message and click handlers are installed before register is called.
                pushSetting(getApplicationContext());
                mPushAgent.register(new UPushRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                        Log.i(TAG, "deviceToken --> " + deviceToken);
                        // Keeps the token in the static field for other code to read.
                        MyApplication.deviceToken = deviceToken;
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.e(TAG, "register failure：--> " + "code:" + s + ",desc:" + s1);
                    }
                });


                // The main-process check is repeated inside the thread before the vendor push
                // channels are registered.
                if (UMUtils.isMainProgress(getApplicationContext())) {
                    registerDeviceChannel(getApplicationContext());
                }


            }).start();
        }
    }
    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // Reads the first line of the process's cmdline file; for pid 1234 the path is
            // /proc/1234/cmdline.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL characters, and trim strips them because it removes every
                // character at or below a space, leaving the bare process name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as a missing file, falls through to the final null return, which
            // initUme treats as the main process.
            throwable.printStackTrace();
        } finally {
            // The reader is closed on every path, and a failure while closing is only printed.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 注册厂商通道
     *
     * @param context 应用上下文
     */
    private static void registerDeviceChannel(Context context) {
        //注册小米通道
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        //注册华为通道
        HuaWeiRegister.register((Application) context.getApplicationContext());
        //注册OPPO通道
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        //注册VIVO通道
        VivoRegister.register(context);
    }
    /**
     * Installs message and click handlers that keep the default Umeng behaviour and then log the
     * raw message; it is called from initUme before register.
     */
    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());


            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };

        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Log.i(TAG, "click openActivity: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i(TAG, "click launchApp: " + uMessage.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                Log.i(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }


    /**
     * Checks up to 100 running tasks and returns true at the first one whose top or base activity
     * belongs to this package; it returns false if none match or the list is empty.
     */
    public boolean isRun(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List taskList = activityManager.getRunningTasks(100);
        boolean isAppRunning = false;

        String MY_PKG_NAME = this.getPackageName();

        for (Iterator iterator = taskList.iterator(); iterator.hasNext(); ) {
            ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) iterator.next();

            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) ||
                    info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                Log.i("ActivityService isRun()", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }

        Log.i("ActivityService isRun()", "com.ad 程序  ...isAppRunning......" + isAppRunning);

        return isAppRunning;
    }
}
