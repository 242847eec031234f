package com.mitano.korea.ui.swipe;

public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contents and finish the activity
     */
    void scrollToFinishActivity();
}
