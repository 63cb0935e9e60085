package com.selneza.android.photo.ui.views;

import java.util.TimerTask;

/**
 * A timer task that periodically runs the AutomaticPagingTask.
 */
class AutomaticPagingTimerTask extends TimerTask {

    final AutomaticPagingViewPager pager;
    //keep a private copy of the task to be executed. This will allow us to cancel the pending
    //callback
    private AutomaticPagingTask actualTaskToExecute;

    AutomaticPagingTimerTask(AutomaticPagingViewPager pager) {
        this.pager = pager;
    }

    /**
     * Each tick replaces actualTaskToExecute, so getActualTask returns only the latest posted
     * runnable. It returns null before the first tick.
     */
    @Override
    public void run() {
        //this is on the background thread. We must create the view update task and post
        //to the handler tied to this views UI thread
        actualTaskToExecute = new AutomaticPagingTask(pager);
        pager.post(actualTaskToExecute);
    }

    public AutomaticPagingTask getActualTask() {
        return actualTaskToExecute;
    }
};
