package sg.com.brabera.mcdonalds.task;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;

import sg.com.brabera.mcdonalds.util.LogUtils;

/**
 * Generic task reporting its outcome to a callback
 * 
 * @param <Params>
 *            the type of the parameters sent to the task upon execution.
 * @param <Progress>
 *            the type of the progress units published during the background
 *            computation.
 * @param <Result>
 *            the type of the result of the background computation.
 * 
 */
public abstract class CallbackTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private Result result;
    private TaskCallback<Result> callback;
    private Exception error;

    /**
     * The callback may be null, and then outcomes are dropped until setCallback attaches one.
     */
    public CallbackTask(TaskCallback<Result> callback) {
        this.callback = callback;
    }

    public Exception getError() {
        return error;
    }

    protected abstract Result runInBackground(Params... params) throws Exception;

    public TaskCallback<Result> getCallback() {
        return callback;
    }

    public boolean hasNoCallback() {
        return callback == null;
    }

    @Override
    protected Result doInBackground(Params... params) {
        long startTime = System.currentTimeMillis();

        Result res = null;
        // Exceptions are not rethrown. They are stored in error and the result stays null, so the
        // callback receives the error with a null result.
        try {
            res = runInBackground(params);
        } catch (Exception ex) {
            LogUtils.logError(getClass(), "Error occured " + ex.getMessage(), ex);
            error = ex;
        }

        LogUtils.logDebug(getClass(), "Task " + getClass().getSimpleName() + " finished in "
                + (System.currentTimeMillis() - startTime) + "ms");
        return res;
    }

    /**
     * Attaches a new callback. While the task is not finished the callback is
     * told to show progress; otherwise it receives the stored result right
     * away, or a cancellation if the task was cancelled.
     * 
     * @param callback
     *            action that will be executed when when task will be finished.
     */
    public void setCallback(TaskCallback<Result> callback) {
        // callback must not be null, because it is used immediately.
        this.callback = callback;
        if (getStatus() != Status.FINISHED) {
            callback.showProgress();
        } else if (!isCancelled()) {
            callback.complete(error, result);
        } else {
            callback.complete(new CancellationException(), null);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // Kept so that a callback attached after completion through setCallback still gets the
        // result.
        this.result = result;

        if (callback != null) {
            if (!isCancelled()) {
                callback.complete(error, this.result);
            } else {
                callback.complete(new CancellationException(), null);
            }
        }
    }

    @Override
    protected void onCancelled() {
        // The partial result is dropped and the callback receives a CancellationException with a
        // null result.
        if (callback != null) {
            callback.complete(new CancellationException(), null);
        }
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.showProgress();
        }
    }

}
