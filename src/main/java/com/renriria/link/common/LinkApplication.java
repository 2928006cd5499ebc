/*
 * Application singleton and shared in-process state. onCreate publishes the instance for static
 * access, and the static getters read the logged-in user from the cache written at login. The
 * setters hold values passed between screens and services, such as the push client id and the
 * picked feedback image path. It also starts the IM client and the push SDK on request; geTuiPush
 * registers DemoIntentService, which later writes the client id back through setgID.
 */
package com.renriria.link.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.renriria.link.base.DemoIntentService;
import com.renriria.link.base.DemoPushService;
import com.renriria.link.utils.CacheUtils;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;

import io.rong.imlib.RongIMClient;

public class LinkApplication extends Application {

    /**
     * Null until onCreate runs; getInstance and getmInstance both return it.
     */
    private static LinkApplication mInstance;

    public Activity pushActivity;
    /**
     * Push client id, written by DemoIntentService.onReceiveClientId; null until the SDK reports
     * one.
     */
    private String gID;
    private String timeMonth;
    private String mainNavigationType;
    private boolean imFlag;
    /**
     * Path of the picked feedback image, set by FeedBackSelectPicDialog after a camera capture.
     */
    private String selectImg;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static LinkApplication getInstance() {
        return mInstance;
    }

    public static LinkApplication getmInstance() {
        return mInstance;
    }

    public Context getLinkAppContext() {
        return getApplicationContext();
    }

    /**
     * 登录后缓存的用户信息
     */
    private static UserInfoBean user() {
        // When nothing is cached, for example before the first login, a new empty UserInfoBean is
        // used, so the four getters below return its defaults instead of failing on null.
        UserInfoBean user = (UserInfoBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_agdgewwqfeefaf");
        return user == null ? new UserInfoBean() : user;
    }

    public static String getToken() {
        return user().getToken();
    }

    public static String getAccessToken() {
        return user().getAccessToken();
    }

    public static String getSchoolCode() {
        return user().getSchoolCode();
    }

    public static String getUserID() {
        return user().getUserId();
    }

    public static String getCurProcessName(Context context) {
        // Finds this process by pid among the running app processes and returns its name, or null
        // when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public void initRongIm() {
        RongIMClient.init(this);
    }

    public void initUMData(Context context) {
        // 友盟统计无需额外配置，页面统计由 UmUtil 完成
    }

    public void geTuiPush() {
        // The push service class is handed over first, then the intent service that receives the
        // client id and messages.
        PushManager.getInstance().initialize(this, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);
    }

    public String getgID() {
        return gID;
    }

    public void setgID(String gID) {
        this.gID = gID;
    }

    public String getTimeMonth() {
        return timeMonth;
    }

    public void setTimeMonth(String timeMonth) {
        this.timeMonth = timeMonth;
    }

    public String getMainNavigationType() {
        return mainNavigationType;
    }

    public void setMainNavigationType(String mainNavigationType) {
        this.mainNavigationType = mainNavigationType;
    }

    public boolean getImFlag() {
        return imFlag;
    }

    public void setImFlag(boolean imFlag) {
        this.imFlag = imFlag;
    }

    public String getSelectImg() {
        return selectImg;
    }

    public void setSelectImg(String selectImg) {
        this.selectImg = selectImg;
    }
}
