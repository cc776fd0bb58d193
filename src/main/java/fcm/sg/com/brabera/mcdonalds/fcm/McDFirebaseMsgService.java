/*
 * Receives push messages and token updates, and turns non-topic messages into a system
 * notification. onMessageReceived copies the data fields into orderStatus, orderNumber and
 * surveyUrl, decodes them, and calls showNotification. That method picks the tap action: an
 * ACTION_VIEW of the survey URL for delivered orders, otherwise StartupActivity with extras from
 * addOrderExtras. When an image URL is present, the text is parked in messageText, and
 * showImageNotification downloads the picture on an AsyncTask and repeats the same choice once the
 * download ends. onNewToken saves each new token and passes it to GcmTokenManager for
 * registration.
 */
package fcm.sg.com.brabera.mcdonalds.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.activity.home.StartupActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;

public class McDFirebaseMsgService extends FirebaseMessagingService {
    /**
     * Text for the image notification; it is set just before showImageNotification and read in
     * onPostExecute after the download, so it holds whichever message text was stored last at that
     * moment.
     */
    private String messageText = "";
    /**
     * Last built notification; every notify call posts it with id 0, so a new notification
     * replaces the one already shown from this service.
     */
    Notification notification;
    /**
     * Keeps the previous message's value when a message carries no orderStatus; it is 0 until the
     * first message that has one.
     */
    private int orderStatus;
    /**
     * Decoded survey link from the latest message; it is passed on as the url or link argument
     * that is opened on tap for delivered orders.
     */
    private String surveyUrl;
    private String orderNumber;

    /**
     * Downloads the image off the main thread, then builds a BigPictureStyle notification with the
     * same tap choice as showNotification. link is the survey URL. orderStatus, orderNumber and
     * messageText are read from the fields when the download finishes, not when this method is
     * called, so a message arriving mid-download changes what is shown.
     */
    private void showImageNotification(final String imageUrl, final String link) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    // A network or HTTP failure while connecting or opening the stream raises
                    // IOException, caught below, and the task then returns null.
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, so the
                    // result can be null even without an exception.
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    if (input != null) {
                        input.close();
                    }
                    return bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                Intent extratrack_intent;

                // market comes from the configured market_id setting; only the DialingCode.BAHRAIN
                // market gets the ic_bh_notification small icon, and any other result gets
                // ic_launcher.
                MarketUtils.DialingCode market = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
                MarketUtils.DialingCode iPayCode = MarketUtils.DialingCode.BAHRAIN;
                // Survey branch: taken only when a link exists and the order status equals the
                // delivered code; every other case falls through to StartupActivity.
                if (!TextUtils.isEmpty(link) && orderStatus == MarketUtils.OrderStatus.ORDER_STATUS_DELIVERED.getCode()) {

                    Uri webpage = Uri.parse(link);
                    extratrack_intent = new Intent(Intent.ACTION_VIEW, webpage);
                    PendingIntent pendingIntent = null;
                    // From Android 12 (S) a PendingIntent must declare its mutability, so
                    // FLAG_IMMUTABLE is set there; older versions get no flags.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, extratrack_intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, extratrack_intent, 0);
                    }
                    // The default notification sound is set on the builder; on O and later the
                    // channel's sound setting applies instead.
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Channels exist only from Android O. The channel is registered before
                    // building, and registering the same id again does not change an existing
                    // channel's importance.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(GcmTokenManager.createNotificationChannel());

                        if(market==iPayCode){
                            // BigPictureStyle shows the downloaded bitmap when the notification is
                            // expanded, with messageText as its summary.
                            notification = new Notification.Builder(
                                    getApplicationContext(), GcmTokenManager.channelId)
                                    .setSmallIcon(DrawableResources.ic_bh_notification)
                                    .setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                            setContentText(messageText).
                                            setAutoCancel(true).setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        } else {
                            notification = new Notification.Builder(
                                    getApplicationContext(), GcmTokenManager.channelId)
                                    .setSmallIcon(DrawableResources.ic_launcher).
                                            setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                            setContentText(messageText).
                                            setAutoCancel(true).setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        }
                    }else {
                        // Before O the builder takes no channel id; the content matches the O
                        // branch above.
                        if(market==iPayCode){
                            notification = new Notification.Builder(
                                    getApplicationContext())
                                    .setContentTitle(getString(StringResourceIds.gcm_notification_title))
                                    .setSmallIcon(DrawableResources.ic_bh_notification)
                                    .setContentText(messageText)
                                    .setAutoCancel(true)
                                    .setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        }else {
                            notification = new Notification.Builder(
                                    getApplicationContext())
                                    .setContentTitle(getString(StringResourceIds.gcm_notification_title))
                                    .setSmallIcon(DrawableResources.ic_launcher)
                                    .setContentText(messageText)
                                    .setAutoCancel(true)
                                    .setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        }
                    }

                    notificationManager.notify(0, notification);
                } else {
                    // Default branch opens StartupActivity; addOrderExtras adds the order extras
                    // only for in-transit, delivered and cancelled statuses.
                    Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
                    addOrderExtras(intent, orderStatus, orderNumber);
                    // With CLEAR_TOP, if StartupActivity is already in the task, the activities
                    // above it are finished instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; on S and later
                        // FLAG_IMMUTABLE is added to meet the mutability requirement.
                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    }
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Same channel registration and icon choice as the survey branch; only the
                    // content intent differs.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(GcmTokenManager.createNotificationChannel());

                        if(market==iPayCode){
                            notification = new Notification.Builder(
                                    getApplicationContext(), GcmTokenManager.channelId)
                                    .setSmallIcon(DrawableResources.ic_bh_notification)
                                    .setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                            setContentText(messageText).
                                            setAutoCancel(true).setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        }else {
                            notification = new Notification.Builder(
                                    getApplicationContext(), GcmTokenManager.channelId)
                                    .setSmallIcon(DrawableResources.ic_launcher).
                                            setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                            setContentText(messageText).
                                            setAutoCancel(true).setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        }
                    } else {
                        if(market==iPayCode){
                            notification = new Notification.Builder(
                                    getApplicationContext())
                                    .setContentTitle(getString(StringResourceIds.gcm_notification_title))
                                    .setSmallIcon(DrawableResources.ic_bh_notification)
                                    .setContentText(messageText)
                                    .setAutoCancel(true)
                                    .setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        }else {
                            notification = new Notification.Builder(
                                    getApplicationContext())
                                    .setContentTitle(getString(StringResourceIds.gcm_notification_title))
                                    .setSmallIcon(DrawableResources.ic_launcher)
                                    .setContentText(messageText)
                                    .setAutoCancel(true)
                                    .setSound(sound).
                                            setContentIntent(pendingIntent).
                                            setStyle(new Notification.BigPictureStyle()
                                                    .bigPicture(result)
                                                    .setSummaryText(messageText))
                                    .build();
                        }
                    }

                    notificationManager.notify(0, notification);
                }
            }


        }.execute();
    }

    /**
     * Called when the server dropped pending messages for this device; they are only logged here,
     * and nothing is fetched again.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("FCM", "fcm msg deleted");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called when message is received.
     *
     * @param message Remote Message object.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message.getData() != null) {
            Log.e("FCM", "msg is " + message.getData().toString());
            String from = message.getFrom();
            // Data keys read are message, imageUrl, surveyUrl, orderStatus and orderNumber; a
            // missing key yields null from the map.
            String msg = message.getData().get("message");
            String url = message.getData().get("imageUrl");
            String surveyUrl = message.getData().get("surveyUrl");
            // orderStatus is only overwritten when the key is present and non-empty; a non-numeric
            // value throws NumberFormatException here, outside the try below.
            if (!TextUtils.isEmpty(message.getData().get("orderStatus"))) {
                orderStatus = Integer.parseInt(message.getData().get("orderStatus"));
            }
            orderNumber = message.getData().get("orderNumber");

            try {
                // The local surveyUrl shadows the field, and only the decoded copy is stored. The
                // decodes run in order and stop at the first exception, which is swallowed, so
                // later values keep their raw form. Example: a null message makes URLDecoder
                // throw, so url and orderNumber stay undecoded while this.surveyUrl is already
                // set. A successful decode turns "Hi+there%21" into "Hi there!".
                this.surveyUrl = Uri.decode(surveyUrl);
                msg = URLDecoder.decode(msg, "UTF-8");
                url = URLDecoder.decode(url, "UTF-8");
                orderNumber = URLDecoder.decode(orderNumber, "UTF-8");
            } catch (Exception e) {
            }

            LogUtils.logDebug(McDFirebaseMsgService.class, "From: " + from);
            LogUtils.logDebug(McDFirebaseMsgService.class, "Message: " + msg + " " + url);

            // topic messages are not shown; only normal downstream messages are.
            if (!from.startsWith("/topics/")) {
                // Argument mapping: msg becomes message, url becomes imageUrl, and the survey link
                // becomes url inside showNotification.
                showNotification(msg, url, this.surveyUrl);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM", "new token " + token);
        // An empty or null token is ignored. Otherwise it is saved under gcm_token before
        // GcmTokenManager loads the saved emails and registers the token for the logged-in user.
        if (!TextUtils.isEmpty(token)) {
            PrefsHelper.saveStringPref(PrefsHelper.SettingKey.gcm_token, token);
            GcmTokenManager.getInstance().onTokenReceived(token);
        }
    }

    /**
     * Posts a text notification right away, or hands off to showImageNotification when imageUrl is
     * set. url is the survey link; the tap target is an ACTION_VIEW of it only when it is
     * non-empty and orderStatus is the delivered code, otherwise it is StartupActivity. Example:
     * for a delivered order with both an image and a survey link, a PendingIntent is built here,
     * and showImageNotification builds its own after the download.
     */
    private void showNotification(final String message, String imageUrl, String url) {
        Intent extratrack_intent;
        // Same market test as in showImageNotification: DialingCode.BAHRAIN selects
        // ic_bh_notification, and any other market selects ic_launcher.
        MarketUtils.DialingCode market = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
        MarketUtils.DialingCode iPayCode = MarketUtils.DialingCode.BAHRAIN;
        if (!TextUtils.isEmpty(url) && orderStatus == MarketUtils.OrderStatus.ORDER_STATUS_DELIVERED.getCode()) {

            Uri webpage = Uri.parse(url);
            extratrack_intent = new Intent(Intent.ACTION_VIEW, webpage);
            PendingIntent pendingIntent = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, extratrack_intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, extratrack_intent, 0);
            }
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // image notifications are built once the image has been downloaded
            if (!StringUtils.isEmpty(imageUrl)) {
                // messageText must be set before the task starts, because onPostExecute reads the
                // text from this field rather than from a parameter.
                messageText = message;
                showImageNotification(imageUrl, url);
            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    // Registered again on every post; the builder below must use the same
                    // channelId.
                    notificationManager.createNotificationChannel(GcmTokenManager.createNotificationChannel());

                    if ((market == iPayCode)) {
                        // BigTextStyle lets the full message show when the notification is
                        // expanded, while setContentText shows it in the collapsed line.
                        notification = new Notification.Builder(this, GcmTokenManager.channelId)
                                .setSmallIcon(DrawableResources.ic_bh_notification).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    } else {
                        notification = new Notification.Builder(this, GcmTokenManager.channelId)
                                .setSmallIcon(DrawableResources.ic_launcher).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    }
                } else {
                    if (market == iPayCode) {
                        // Pre-O path: same content and style, built without a channel id.
                        notification = new Notification.Builder(this)
                                .setSmallIcon(DrawableResources.ic_bh_notification).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    } else {
                        notification = new Notification.Builder(this)
                                .setSmallIcon(DrawableResources.ic_launcher).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    }
                }

                // Posts with id 0, so this replaces any earlier notification from this service,
                // including image ones.
                notificationManager.notify(0, notification);
            }
        } else {
            // No survey link, or an order that is not delivered: open StartupActivity, carrying
            // order extras for the tracked statuses.
            Intent intent = new Intent(this, StartupActivity.class);
            addOrderExtras(intent, orderStatus, orderNumber);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // image notifications are built once the image has been downloaded
            if (!StringUtils.isEmpty(imageUrl)) {
                // Same hand-off as the survey branch; showImageNotification chooses the
                // StartupActivity target again from the fields once the download ends.
                messageText = message;
                showImageNotification(imageUrl, url);
            } else {
                NotificationManager notificationManager = (NotificationManager)

                        getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    notificationManager.createNotificationChannel(GcmTokenManager.createNotificationChannel());

                    if (market == iPayCode) {
                        notification = new Notification.Builder(this, GcmTokenManager.channelId).
                                setSmallIcon(DrawableResources.ic_bh_notification).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    } else {
                        notification = new Notification.Builder(this, GcmTokenManager.channelId).
                                setSmallIcon(DrawableResources.ic_launcher).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    }
                } else {
                    if (market == iPayCode) {
                        notification = new Notification.Builder(this)
                                .setSmallIcon(DrawableResources.ic_bh_notification).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    } else {
                        notification = new Notification.Builder(this)
                                .setSmallIcon(DrawableResources.ic_launcher).
                                        setContentTitle(getString(StringResourceIds.gcm_notification_title)).
                                        setContentText(message).
                                        setAutoCancel(true).setSound(sound).
                                        setContentIntent(pendingIntent).
                                        setStyle(new Notification.BigTextStyle().
                                                bigText(message))
                                .build();
                    }
                }

                notificationManager.notify(0, notification);
            }
        }
    }

    /**
     * Adds order tracking extras for in-transit, delivered and cancelled orders.
     */
    public void addOrderExtras(Intent intent, int orderStatus, String orderNumber) {
        // Only the in-transit, delivered and cancelled codes add extratrack_order=true and
        // extratrack_order_number; any other status leaves the intent unchanged. Example: a
        // cancelled order adds both extras, and the number extra is null when the message lacked
        // orderNumber.
        if (orderStatus == MarketUtils.OrderStatus.ORDER_STATUS_IN_TRANSIT.getCode() ||
                orderStatus == MarketUtils.OrderStatus.ORDER_STATUS_DELIVERED.getCode() ||
                orderStatus == MarketUtils.OrderStatus.ORDER_STATUS_CANCELLED.getCode()) {

            intent.putExtra("extratrack_order", true);
            intent.putExtra("extratrack_order_number", orderNumber);
        }
    }
}
