/*
 * Base for a cancellable background search. When started, it runs performWork unless it has
 * already been canceled, and it reports through setResult. The canceled flag is read and written
 * under the task's own monitor, so cancel may be called from another thread.
 */
package com.eldalix.app.android.findastore.search;

import java.util.List;

public abstract class BaseSearchTask<T> implements Runnable {

    private boolean isCanceled;

    private List<T> mResult;

    BaseSearchTask() {

    }

    public void start()
    {
        if (!isCanceled()) {
            performWork();
        } else {
            // A task canceled before it starts still goes through setResult with null, so onResult
            // runs but nothing is dispatched.
            setResult(null);
        }
    }

    @Override
    public void run() {
        start();
    }

    protected void onResult(List<T> result) {

    }

    public void cancel() {
        synchronized (this) {
            this.isCanceled = true;
        }
    }

    protected abstract void performWork();

    /**
     * The result is stored and onResult runs even after cancellation. Only dispatchResult is
     * suppressed.
     */
    protected void setResult(List<T> result) {
        this.mResult = result;
        onResult(result);
        if (!isCanceled()) {
            dispatchResult(result);
        }
    }

    protected abstract void dispatchResult(List<T> result);

    protected boolean isCanceled() {
        synchronized (this) {
            return this.isCanceled;
        }
    }

    public List<T> getResult() {
        return mResult;
    }
}
