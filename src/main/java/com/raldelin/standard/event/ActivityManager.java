/*
 * Lazily creates one shared instance that holds a stack of activities. A push ignores null and
 * activities already present, a pop only removes an entry, and popAllActivity finishes every entry
 * still running and empties the stack.
 */
package com.raldelin.standard.event;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：界面暂停时入栈、恢复时出栈（MainActivity），退出登录时全部关闭（PersonalSettingActivity）。
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    /**
     * Synchronized so that simultaneous first calls still get the same single instance.
     */
    public static synchronized ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /** 入栈（同一界面只保留一份） */
    public void pushActivity(Activity activity) {
        // contains uses equals, so pushing the same activity twice leaves one entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    /** 出栈，只移出，不关闭界面 */
    public void popActivity(Activity activity) {
        if (activity != null) {
            // Removes the first matching entry; an activity that is not in the stack leaves it
            // unchanged.
            activityStack.remove(activity);
        }
    }

    /** 关闭栈中所有界面并清空 */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Pops from the top, so the most recently pushed activity is handled first; activities
            // that are already finishing are skipped.
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
