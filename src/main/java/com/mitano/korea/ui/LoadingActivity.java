/*
 * Splash screen that waits five seconds and then opens either the guide or the home screen,
 * finishing itself so Back does not return to it. isFirstEnter makes the choice from a
 * shared-preferences string. A delayed message to mHandler carries that choice, and onDestroy
 * drops any message still pending.
 */
package com.mitano.korea.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mitano.korea.R;

public class LoadingActivity extends BaseActivity {

    static final String SHAREDPREFERENCES_NAME = "my_pref";

    static final String KEY_GUIDE_ACTIVITY = "guide_activity";

    private static final int SWITCH_MAINACTIVITY = 1000;

    private static final int SWITCH_GUIDACTIVITY = 1001;

    /**
     * Created on the thread that builds the activity, so messages are handled on the main thread.
     * Each case starts its target screen and then finishes the splash.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent mIntent;
            switch (msg.what) {
                case SWITCH_MAINACTIVITY:
                    mIntent = new Intent();
                    mIntent.setClass(LoadingActivity.this, HomeActivity.class);
                    LoadingActivity.this.startActivity(mIntent);
                    LoadingActivity.this.finish();
                    break;
                case SWITCH_GUIDACTIVITY:
                    mIntent = new Intent();
                    mIntent.setClass(LoadingActivity.this, GuideActivity.class);
                    LoadingActivity.this.startActivity(mIntent);
                    LoadingActivity.this.finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_loading);
        boolean mFirst = isFirstEnter(this, this.getClass().getName());
        if (mFirst == false) {
            // mFirst false sends the user home and true sends them to the guide, each after 5000
            // ms.
            mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 5000);
        } else {
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 5000);
        }

    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops the delayed switch from firing after the splash is
        // gone, for example when the user backs out within the five seconds.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true, meaning show the guide, unless the value stored under KEY_GUIDE_ACTIVITY
     * equals "false" ignoring case. A missing key yields the default, which is not "false", so it
     * counts as a first entry. A null context or a null or empty class name returns false instead,
     * which sends the user home.
     */
    private boolean isFirstEnter(Context context, String className) {
        if (context == null || className == null
                || "".equalsIgnoreCase(className))
            return false;
        String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
                Context.MODE_WORLD_READABLE).getString(KEY_GUIDE_ACTIVITY, "");
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        else
            return true;

    }
}
