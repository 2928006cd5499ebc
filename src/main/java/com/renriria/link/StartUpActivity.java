/*
 * Launch screen that checks the app version, then decides where the user goes next. onCreate
 * records the start time; the first onStart calls autoLogin, which may change the background from
 * the cached user and then asks the server for version data. A differing version opens a forced or
 * optional update dialog, which can download, verify and install a new package; otherwise
 * loginSystem reads the cached user and network flag. It either connects to the RongIM service
 * with a cached token or points the API host at a cached internal address. All routes end in
 * doActivity, which keeps the screen up for at least waitTime before gotoActivity opens
 * MainActivity or SchoolChoiceActivity. The timer and network subscriptions share the inherited
 * mCompositeSubscription.
 */
package com.renriria.link;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renriria.link.base.BaseActivity;
import com.renriria.link.bootpage.SchoolChoiceActivity;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.common.view.DialogUtil;
import com.renriria.link.utils.CacheUtils;
import com.renriria.link.utils.UmUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.socialize.UMShareAPI;
import com.zznet.info.libraryapi.DownloadUtil;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;
import com.zznet.info.libraryapi.net.bean.VersionBean;
import com.zznet.info.libraryapi.net.utils.RetrofitUtil;
import com.zznet.info.libraryapi.updown.IDownListened;
import com.zznetandroid.libraryutils.ZZAndroidInfoUil;
import com.zznetandroid.libraryutils.ZZTextUtil;
import com.zznetandroid.libraryutils.logger.Logger;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * desc: 应用启动界面
 */


public class StartUpActivity extends BaseActivity {

    private static StartUpActivity activity;
    private ImageView imvLoading;
    private TextView tvProgress;
    private ProgressBar progressBar;

    /**
     * closeDownDialog posts the progress dialog's dismissal through this handler instead of
     * dismissing it directly inside the download callback.
     */
    public MyHandler myHandler = new MyHandler(this);

    /**
     * Set in onCreate; doActivity subtracts it from endTime to get the time spent on screen so
     * far.
     */
    long startTime = 0;
    long endTime = 0;

    /**
     * Minimum splash time in milliseconds, measured from onCreate.
     */
    private long waitTime = 2500;
    /**
     * Created in onCreate; updateVersion relies on it, and the lifecycle guarantees onCreate runs
     * before the first onStart.
     */
    private APIServiceManage serviceManage;
    private String token;
    private String userId;
    /**
     * Progress dialog built by showUpgradingDialog; it is separate from the update prompt held in
     * dialog.
     */
    private DialogUtil mUpdateDialog;
    /**
     * Cleared after the first progress callback sets the bar's maximum; it is never reset, so
     * later callbacks keep that first maximum.
     */
    private boolean firstProgress = true;
    private boolean routed;

    @Override
    public void findView() {
    }

    @Override
    public void initView() {

    }

    @Override
    public void registerEvents() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnActivityResume(StartUpActivity.this, "启动页面");
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnActivityPause(StartUpActivity.this, "启动页面");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco is set up, and the layout is set before super.onCreate, so the content view
        // already exists when BaseActivity's onCreate runs.
        Fresco.initialize(this);
        setContentView(R.layout.activity_startup);
        super.onCreate(savedInstanceState);
        activity = this;
        serviceManage = new APIServiceManage();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The login routing runs on the first onStart only; coming back to this screen does not
        // repeat it.
        imvLoading = (ImageView) findViewById(R.id.imv_loading);
        if (!routed) {
            routed = true;
            autoLogin();
        }


    }

    public void autoLogin() {

        // Stores the cached user in the inherited userInfoBean field; loginSystem reads the same
        // key again after the version check.
        userInfoBean = (UserInfoBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_agdgewwqfeefaf");
        // The alternate background is used only when a cached user exists and has a non-empty
        // school logo.
        if (userInfoBean != null && !ZZTextUtil.isEmpty(userInfoBean.getSchoolLogo())) {
            imvLoading.setBackgroundResource(R.mipmap.login_bg_1);
        }

        // The version check always comes before login routing; loginSystem is reached only from
        // its callbacks or from the optional dialog's cancel button.
        updateVersion();
    }


    private void connect(String token) {
        // Initializes IM, analytics, sharing and push through LinkApplication before the IM
        // connect is attempted.
        LinkApplication.getInstance().initRongIm();
        LinkApplication.getInstance().initUMData(LinkApplication.getInstance()
                .getApplicationContext());
        UMShareAPI.get(LinkApplication.getInstance().getApplicationContext());
        LinkApplication.getInstance().geTuiPush();

        Logger.d("======StartUpActivity=====getApplicationInfo().packageName==============" + getApplicationInfo().packageName);
        Logger.d("======StartUpActivity=====LinkApplication.getCurProcessName(getApplicationContext()))==============" + LinkApplication.getCurProcessName(getApplicationContext()));
        // The connect is made only when the current process name equals the package name; in any
        // other process no callback fires and nothing is routed from here.
        if (getApplicationInfo().packageName.equals(LinkApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.d("LoginActivity", "--onTokenIncorrect");
                    Logger.d("onTokenIncorrect");
                    doActivity(true);
                }

                @Override
                public void onSuccess(String userid) {
                    Logger.d("连接融云--onTokenIncorrect成功");
                    doActivity(false);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.d("连接融云--onTokenIncorrect失败，超时的了");
                    doActivity(true);
                }
            });
        }
    }

    /**
     * 保证启动页至少停留waitTime后再跳转页面
     */
    private void doActivity(final boolean b) {
        // Example: with startTime 1000 and endTime 2200, time is 1200, which is below 2500, so a
        // 1300 ms timer is scheduled; at 3000 ms elapsed, gotoActivity runs immediately.
        endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        Logger.d("停留时间=" + time);
        if (time < waitTime) {
            // No scheduler is given, so the timer emits on RxJava's computation scheduler and
            // gotoActivity runs there; onDestroy cancels it with the other subscriptions.
            mCompositeSubscription.add(Observable.timer(waitTime - time, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    gotoActivity(b);
                }
            }));

        } else {
            gotoActivity(b);
        }


    }


    /**
     * Both branches finish this activity, so the launch screen does not stay on the back stack.
     */
    private void gotoActivity(boolean type) {
        //跳转页面
        //type为false时走到MainActivity,附带StartUpActivity_type,表明这是启动APP跳入的
        if (!type) {
            Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
            intent.putExtra("StartUpActivity_type", "StartUpActivity_type");
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(StartUpActivity.this, SchoolChoiceActivity.class));
            finish();
        }
    }


    /**
     * Sends the token and school code from LinkApplication; newSubscriber is inherited from
     * BaseActivity and wraps the callback.
     */
    private void updateVersion() {
        Subscription s1 = serviceManage.updateVersion(LinkApplication.getToken(), LinkApplication.getSchoolCode())
                .subscribe(newSubscriber(new Action1<VersionBean>() {
                    @Override
                    public void call(VersionBean versionBean) {
                        Logger.d("版本信息=" + versionBean);
                        // Login goes ahead only when both apkUrl and versionCode are empty. If
                        // either one has a value, the server version is compared with the
                        // installed version name.
                        if (ZZTextUtil.isEmpty(versionBean.apkUrl) && ZZTextUtil.isEmpty(versionBean.versionCode)) {
                            loginSystem();
                        } else if (!versionBean.versionCode.equalsIgnoreCase(ZZAndroidInfoUil.getVersionName(StartUpActivity.this))) {
                            updateApp(versionBean);
                        } else {
                            loginSystem();
                        }
                    }

                }));
        mCompositeSubscription.add(s1);
    }


    private void updateApp(final VersionBean versionBean) {
        // Only the exact string "true" makes the update forced. In that case cancel closes the
        // screen without routing; for an optional update, cancel continues to loginSystem.
        if ("true".equals(versionBean.forceUpdate)) {
            dialog = new DialogUtil(this);
            dialog.setTitleEnable(true);
            String versionCode = versionBean.versionCode;
            dialog.setTitle("版本更新(V" + versionCode + ")");
            dialog.setCancelable(false);
            dialog.setCancelButtonListner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Forced update declined: the activity finishes and neither target screen
                    // opens.
                    finish();
                }
            });
            dialog.setMessage(versionBean.note);
            dialog.setSureButtonListner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    downAPP(versionBean.apkUrl, versionBean.versionCode);
                }
            });
            // The dialog is shown only while the activity is not finishing, which avoids showing a
            // window for a closing activity.
            if (!isFinishing())
                dialog.show();
        } else {
            dialog = new DialogUtil(this);
            dialog.setTitleEnable(true);
            String versionCode = versionBean.versionCode;
            dialog.setTitle("版本更新(V" + versionCode + ")");
            dialog.setCancelable(false);
            dialog.setCancelButtonListner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Optional update declined: routing continues as if no update existed.
                    loginSystem();
                }
            });
            dialog.setMessage(versionBean.note);
            dialog.setSureButtonListner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    downAPP(versionBean.apkUrl, versionBean.versionCode);
                }
            });
            if (!isFinishing())
                dialog.show();
        }
    }

    private void downAPP(String url, String versionCode) {
        // The download is always saved under this fixed name.
        String appName = "link_android.apk";
        showUpgradingDialog();

        DownloadUtil.downloadFile(url, StartUpActivity.this, appName, new IDownListened() {

            @Override
            public void success(String path, boolean isCache) {
                closeDownDialog();

                File file = new File(path);
                // The installer opens only if the downloaded archive passes the signature check.
                // Otherwise the file is deleted and nothing is routed, so the splash screen stays.
                if (!isSignedLikeInstalledApp(path)) {
                    Logger.d("--downloaded apk does not match installed package signature--");
                    file.delete();
                    return;
                }

                Intent intent = new Intent();
                // The installer is started as a new task, and this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
                finish();

            }

            @Override
            public void process(long process, long filesize) {
                Logger.d("--process-=" + process + "----------filesize" + filesize);
                // The maximum comes from the first reported filesize. Sizes above
                // Integer.MAX_VALUE bytes wrap when cast to int, and so do the progress values
                // below.
                if (firstProgress) {
                    progressBar.setMax((int) filesize);
                    firstProgress = false;
                }
                progressBar.setProgress((int) process);
            }

            @Override
            public void error(String e) {
                // A failed download only closes the progress dialog; no routing follows.
                closeDownDialog();
            }
        });
    }

    /**
     * Returns true only if the archive can be parsed, has this app's package name, carries at
     * least one signature, and its signature array matches the installed package's. A
     * NameNotFoundException also returns false.
     */
    private boolean isSignedLikeInstalledApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the arrays element by element, so count and order must both
            // match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showUpgradingDialog() {
        mUpdateDialog = new DialogUtil(this);
        // Inflated with no parent; the view is added to the dialog through setMessageView.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_downloadprogress, null);
        tvProgress = (TextView) view.findViewById(R.id.download_tv);
        tvProgress.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = (ProgressBar) view.findViewById(R.id.download_proBar);
        progressBar.setProgress(0);
        mUpdateDialog.setMessageView(view);
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.show();
    }

    private void closeDownDialog() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                    mUpdateDialog.dismiss();
                }
            }
        });
    }

    private void loginSystem() {
        // Reread here because the cache may have changed while the version request or dialog was
        // pending.
        userInfoBean = (UserInfoBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_agdgewwqfeefaf");
        Logger.d("============loginSystem=======userInfoBean=======" + userInfoBean);

        // No cached user leads to SchoolChoiceActivity.
        if (userInfoBean == null) {
            doActivity(true);
        } else {

            String  networkflag = CacheUtils.getInstance().getStringNOEncrypt("constant_link_networkflag");
            Logger.d("======StartUpActivity=====networkflag==============" + networkflag);
            // Only the exact string "true" takes the external route; any other value, including a
            // missing one, takes the internal route.
            if ("true".equals(networkflag)) {

                Logger.d("======StartUpActivity=====使用外网==============");

                imToken = CacheUtils.getInstance().getStringNOEncrypt("constant_link_kafjdafafdfd");
                Logger.d("======StartUpActivity=====imToken==============");

                // With an empty token there is nothing to connect with, so go to SchoolChoiceActivity.
                if (!ZZTextUtil.isEmpty(imToken)) {
                    Logger.d("======StartUpActivity=====tocken==============");
                    connect(imToken);
               } else {
                    doActivity(true);
               }

                // Writes back the value that was just read, so the cached route stays the same on
                // the next launch.
                CacheUtils.getInstance().putStringNOEncrypt("constant_link_networkflag", "true");
            } else {
                Logger.d("======StartUpActivity=====使用内网==============");
                // Points all later Retrofit requests at the cached internal address, then goes to
                // MainActivity without any IM connect.
                RetrofitUtil.API_HOST = "http://" + CacheUtils.getInstance().getStringNOEncrypt("constant_link_wsurl");
                doActivity(false);

                CacheUtils.getInstance().putStringNOEncrypt("constant_link_networkflag", "false");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭页面，当弹窗显示的时候进行关闭
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }


    String imToken;
    /**
     * Holds the current update prompt; updateApp replaces it and onDestroy dismisses it if it is
     * showing.
     */
    DialogUtil dialog;

}
