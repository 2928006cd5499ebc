/*
 * Thin singleton over MobclickAgent for Umeng analytics. The page variants mark a named page's
 * start and end, and the activity variants also open and close the activity's session.
 * OnActivityFragmentResume and OnActivityFragmentPause record only the session, for screens whose
 * pages are tracked separately.
 */
package com.renriria.link.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟页面统计
 */
public class UmUtil {

    private static final UmUtil instance = new UmUtil();

    public static UmUtil getDefault() {
        return instance;
    }

    public void OnActivityResume(Activity activity, String pageName) {
        // The page start comes before the session resume, and OnActivityPause reverses that order.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(activity);
    }

    public void OnActivityPause(Activity activity, String pageName) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(activity);
    }

    /**
     * Fragments report only page boundaries, because the hosting activity records the session.
     */
    public void OnFragmentResume(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void OnFragmentPause(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void OnActivityFragmentResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public void OnActivityFragmentPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
