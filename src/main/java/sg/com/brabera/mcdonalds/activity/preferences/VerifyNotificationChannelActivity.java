/*
 * Screen that tells the user how to verify an email or mobile notification channel and lets them
 * resend the verification code, using the captcha handling inherited from CaptchaActivity.
 * initContent reads the channel type from the launching intent and stores it. The resend button
 * later sends that stored type, together with the intent's id extra, to a background task whose
 * callback reports the result in a toast. reloadCaptcha fetches a fresh captcha using the flag
 * from loadCaptchaRegisterEnabled.
 */
package sg.com.brabera.mcdonalds.activity.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.CaptchaActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.task.SaveStoreIdTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.NotificationChannelId;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.StringUtils;

/**
 * Verify the notification channel
 */
public class VerifyNotificationChannelActivity extends CaptchaActivity {

   /**
    * Notification channel. 
    */
   private int channelType;
   
   @Override
   protected void initContent(final Bundle savedInstanceState) {
      this.setContentView(LayoutIds.activity_verify_notificationchannel);
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      // The type extra defaults to 0 when absent; values other than the EMAIL or SMS codes leave
      // the instructions and title as the layout defines them.
      this.channelType = this.getIntent().getIntExtra("type", 0);
      if (this.channelType == NotificationChannelId.EMAIL.getCode()) {
         ((TextView) this.findViewById(ViewIds.activate_notif_instruction_1)).setText(
               this.getResources().getString(StringResourceIds.verify_channel_instruction_1_email));
         ((TextView) this.findViewById(ViewIds.activate_notif_instruction_2)).setText(
               this.getResources().getString(StringResourceIds.verify_channel_instruction_2_email));
         this.setTitle(this.getResources().getString(StringResourceIds.verify_channel_title_email));
      } else if (this.channelType == NotificationChannelId.SMS.getCode()) {
         ((TextView) this.findViewById(ViewIds.activate_notif_instruction_1)).setText(
               this.getResources().getString(
                     StringResourceIds.verify_channel_instruction_1_mobile));
         ((TextView) this.findViewById(ViewIds.activate_notif_instruction_2)).setText(
               this.getResources().getString(
                     StringResourceIds.verify_channel_instruction_2_mobile));
         this.setTitle(this.getResources().getString(StringResourceIds.verify_channel_title_mobile));
      }
      
      AppConfig.isSettingTrue(ConfigKey.global_alignment_enabled);
   }

   /**
    * Overridden as a no-op, so resuming the screen triggers no refresh work.
    */
   @Override
   public void refreshOnResume() {
      // Do nothing here.
   }
   
   @Override
   public boolean loadCaptchaRegisterEnabled() {
      // The captcha is enabled only when the captcha_reset_enabled_rest setting is true;
      // reloadCaptcha passes this result on to loadCaptcha.
      return AppConfig.isSettingTrue(ConfigKey.captcha_reset_enabled_rest);
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      switch (item.getItemId()) {
         // The action bar home arrow, enabled in initContent, closes this screen; other items go
         // to the superclass.
         case android.R.id.home:
            this.finish();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }
   
   /**
    * Reload the captcha.
    */
   public void reloadCaptcha(final View v) {
      // The keyboard is hidden before a new captcha image is loaded into captchaImg along with the
      // current captcha data.
      this.hideKeyboard();
      this.loadCaptcha(this.findViewById(ViewIds.captchaImg), this.loadCaptchaRegisterEnabled(),
            this.getCaptchaData());
   }

   /**
    * Resend verification code.
    */
   public void resendVerificationBtnClick(final View view) {
      this.resendVerification(this.channelType);
   }

   /**
    * Resend verification code to the specified channel type.
    *
    * @param type The channel type.
    */
   public void resendVerification(final int type) {
      TaskCallback<Void> callback = new TaskCallback<Void>(this) {
         @Override
         protected void onComplete(Throwable error, Void v) {
            // An error shows its message; on success the toast text follows the channel type, and
            // a type matching neither code shows no toast.
            if (error != null) {
               Toast.makeText(VerifyNotificationChannelActivity.this, 
            		   StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
            } else if (type == NotificationChannelId.EMAIL.getCode()) {
               Toast.makeText(VerifyNotificationChannelActivity.this,
                     VerifyNotificationChannelActivity.this.getResources().getString(StringResourceIds.verify_channel_resend_success_email),
                     Toast.LENGTH_LONG).show();
            } else if (type == NotificationChannelId.SMS.getCode()) {
               Toast.makeText(VerifyNotificationChannelActivity.this,
                     VerifyNotificationChannelActivity.this.getResources().getString(StringResourceIds.verify_channel_resend_success_mobile),
                     Toast.LENGTH_LONG).show();
            }
         }
      };
      // The long id extra, 0 when absent, is cast to int before it is passed with the type to the
      // task.
      new SaveStoreIdTask(callback).execute(type, (int) this.getIntent().getLongExtra("id", 0));
   }
}
