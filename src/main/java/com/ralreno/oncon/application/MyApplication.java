package com.ralreno.oncon.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralreno.oncon.data.AccountData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.HttpHelper;

// The application class (manifest): the settings store, the account and the live activities.
public class MyApplication extends Application {

    private static MyApplication instance;

    /** One settings store under the three names the screens read. */
    public AppPreferences enterInfo, settings, preferences;
    /** One account under the three names the screens read. */
    public AccountData session, config, accountConfig;
    public ActivityTracker activityManager = new ActivityTracker();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        enterInfo = settings = preferences = new AppPreferences(this);
        session = config = accountConfig = AccountData.getInstance();
        registerActivityLifecycleCallbacks(activityManager);
        AppConfig.setServer(HttpHelper.getBaseUrl(this));
    }

    /** The activities that are created and not yet destroyed, oldest first. */
    public static class ActivityTracker implements ActivityLifecycleCallbacks {
        public List<Activity> activities = new ArrayList<Activity>();

        /** The newest live activity of the given class, or null. */
        public Activity findActivity(Class<? extends Activity> cls) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (cls.isInstance(activities.get(i))) {
                    return activities.get(i);
                }
            }
            return null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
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
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
