/*
 * A process-wide singleton holding one flag, set through setLeavingForFeedback, that marks the
 * user leaving a page to give feedback.
 */
package com.cysano.common.runtime;

/**
 * 广告状态
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    /**
     * 用户是否正离开页面去反馈
     */
    private boolean leavingForFeedback;

    public static AdManager getInstance() {
        return instance;
    }

    public void setLeavingForFeedback(boolean leavingForFeedback) {
        this.leavingForFeedback = leavingForFeedback;
    }
}
