package com.telnero.hajiimranattari.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

public class Utilities {

    /**
     * True when a task of this app has an activity of that class at its base or on its top.
     */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.baseActivity != null && activityClass.getName().equals(task.baseActivity.getClassName()))
                    || (task.topActivity != null && activityClass.getName().equals(task.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on large and extra large screens.
     */
    public static boolean iftab(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
