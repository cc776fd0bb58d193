package sg.com.brabera.mcdonalds.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.task.LoadDaypartsTask;
import sg.com.brabera.mcdonalds.task.StartupTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;

/**
 * The launcher: loads the day parts, runs the startup (settings, maintenance, login..., the day parts' alarms) and
 * then opens the home screen, with the extras this activity was started with (e.g. the order to track from a push
 * message). A plain Activity, as the app's screens send every start back here until the startup is done.
 */
public class StartupActivity extends Activity {

	private void startup() {
		AsyncTaskExecutor.executeOnPrimaryPool(new StartupTask(new TaskCallback<Void>(this, false) {
			@Override
			protected void onComplete(Throwable error, Void result) {
				Integer code = error instanceof ApiException ? ((ApiException) error).getCode() : null;
				if (error == null) {
					Intent intent = new Intent(StartupActivity.this, McDonaldsApplication.getHomeActivityClass());
					if (getIntent().getExtras() != null) {
						intent.putExtras(getIntent().getExtras());
					}
					startActivity(intent);
					finish();
				} else if (Objects.equals(code, MarketUtils.ResultCode.MAINTENANCE_FULL_SYSTEM.getCode())) {
					NavigationHelper.openMaintenance(StartupActivity.this);
					finish();
				} else if (Objects.equals(code, MarketUtils.ResultCode.MAINTENANCE_FULL_SYSTEM_COMPLETE.getCode())) {
					NavigationHelper.openMaintenanceComplete(StartupActivity.this);
					finish();
				} else if (Objects.equals(code, MarketUtils.ResultCode.APP_IS_OUTDATED.getCode())) {
					showUpdatePrompt();
				} else {
					showError(error);
				}
			}
		}, this));
	}

	/**
	 * The app is older than the market's minimum version: the customer can only go to the app store.
	 */
	private void showUpdatePrompt() {
		showAlert(getString(StringResourceIds.title_version_not_met), getString(StringResourceIds.msg_version_not_met),
				StringResourceIds.update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NavigationHelper.openUrlThenFinish(StartupActivity.this, getString(StringResourceIds.msg_version_not_met_store_link), false);
					}
				});
	}

	private void showError(Throwable error) {
		showAlert(null, StringUtils.getErrorMessage(error), StringResourceIds.retry, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startup();
			}
		});
	}

	/**
	 * Shows an alert that only its one button closes.
	 *
	 * @param title the title, null for none
	 */
	private void showAlert(String title, String message, int buttonResId, DialogInterface.OnClickListener onButton) {
		AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);
		builder.setIcon(DrawableResources.ic_dialog_alert);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(buttonResId), onButton);
		DialogUtils.showStyledDialog(builder.create());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_startup);
		// the startup schedules the day parts' alarms: the day parts first
		AsyncTaskExecutor.executeOnPrimaryPool(new LoadDaypartsTask(new TaskCallback<Boolean>(this, false) {
			@Override
			protected void onComplete(Throwable error, Boolean loaded) {
				startup();
			}
		}));
	}
}
