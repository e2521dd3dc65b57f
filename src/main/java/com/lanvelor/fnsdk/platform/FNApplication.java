/*
 * Application class that keeps a static list of started activities through lifecycle callbacks
 * registered in onCreate. finishAllActivity uses that list to finish every activity before the
 * adapter kills the process. It also tries to install MultiDex by reflection, logging and carrying
 * on when the support class is absent.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.FNSDKLIbApplication;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;

import java.util.ArrayList;

/**
 * 游戏接入的Application入口类，记录已启动的Activity以便统一关闭
 */
public class FNApplication extends FNSDKLIbApplication {
    /**
     * Static and package-visible so the adapter can reach it through finishAllActivity.
     */
    static ArrayList<Activity> mActivityList = new ArrayList<>();

    private Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Listed once however often it starts, since onActivityDestroyed removes one entry.
            if (!FNApplication.mActivityList.contains(activity)) {
                FNApplication.mActivityList.add(activity);
            }
            LogUtil.i("添加一个activity" + activity.getLocalClassName() + mActivityList.size());
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.i("删除一个activity" + activity.getLocalClassName());
            // Dropping destroyed activities keeps finishAllActivity from finishing ones that are
            // already gone.
            FNApplication.mActivityList.remove(activity);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(mCallbacks);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, ahead of onCreate, so secondary dex files are loaded before
        // the rest of the app code starts.
        installMultiDex(base);
    }

    private void installMultiDex(Context base) {
        try {
            Class multiDex = Class.forName("android.support.multidex.MultiDex");
            RefUtil.invokeStatic(multiDex, "install", new Class[]{Context.class}, new Object[]{base});
            LogUtil.log("==MultiDex install==");
        } catch (Throwable e) {
            // MultiDex not existed ignore!
            LogUtil.i("MultiDex install fail");
        }
    }

    /**
     * Calls finish on each listed activity without clearing the list; entries are removed later as
     * each onActivityDestroyed fires.
     */
    static void finishAllActivity() {
        if (mActivityList != null && mActivityList.size() > 0) {
            for (Activity activity : mActivityList) {
                activity.finish();
            }
        }
    }
}
