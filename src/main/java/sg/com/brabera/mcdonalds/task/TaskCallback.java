/*
 * Receives a background task's outcome and can show a progress dialog while the task runs.
 * showProgress is called before the work starts and creates the dialog from the stored title,
 * message and flags. complete dismisses that dialog, logs any error and hands both error and
 * result to the subclass's onComplete.
 */
package sg.com.brabera.mcdonalds.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;

public abstract class TaskCallback<Result> {

    private ProgressDialog progressDialog;
    private Activity activity;

    private String title;
    private String message;
    private boolean cancelable;
    private boolean indeterminate;
    private AsyncTask<?, ?, ?> task;
    private boolean showDialog;

    /**
     * Requires a non-null activity, since the default title and message are read from its string
     * resources; the dialog is shown and not cancelable.
     */
    public TaskCallback(Activity activity) {
        this.activity = activity;

        this.title = this.activity.getString(StringResourceIds.progress_load_default_title);
        this.message = this.activity.getString(StringResourceIds.progress_load_default_message);
        this.cancelable =  false;
        this.indeterminate = false;
        this.showDialog = true;
    }

    /**
     * Leaves title and message null and the cancelable and indeterminate flags false, so any
     * dialog shown has no text unless setProgressMessage is called. A null activity is allowed
     * because every later use checks it.
     */
    public TaskCallback(Activity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    /** Performs activity operations on UI thread, do not do background operations here! */
    protected abstract void onComplete(Throwable th, Result param);

    public void complete(Exception th, Result param) {
        // The dialog is dismissed only while its activity is not finishing, and exceptions from
        // dismiss are swallowed so onComplete still runs.
        if (progressDialog != null && activity != null && !this.activity.isFinishing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) { }
        }
        if (th != null) {
            LogUtils.logError(TaskCallback.class, "Error:", th);
        }
        onComplete(th, param);
    }

    public void showProgress() {
        if (showDialog && activity != null && !this.activity.isFinishing()) {
            this.progressDialog = DialogUtils.createProgressDialog(activity, title, message, cancelable, indeterminate);
            this.progressDialog.show();
            // Cancelling the dialog cancels the task only if a task is set and it has not
            // finished.
            if (cancelable) {
                this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (TaskCallback.this.task != null && TaskCallback.this.task.getStatus() != AsyncTask.Status.FINISHED) {
                            TaskCallback.this.task.cancel(true);
                        }
                    }
                });
            }
        }
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * The message is read only when showProgress builds the dialog, so a change affects later
     * dialogs, not one already shown.
     */
    public void setProgressMessage(String message) {
        this.message = message;
    }
}
