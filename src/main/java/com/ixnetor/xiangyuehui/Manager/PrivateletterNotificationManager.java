/*
 * Shows status-bar notifications for new chat messages and private letters, with optional sound
 * and vibration. showMessage and showPrivateLetter store the incoming entity in a field and call
 * showNotification with a type code, which reads that field to build the title and text. register
 * must run before any notification, because it creates the SoundPool, loads the sound and
 * subscribes to EventBus; reset cancels all notifications and unsubscribes. Notification ids are
 * hashed from the sender's user id, so a newer notification from the same sender replaces the
 * older one and cancelNotification can remove it.
 */
package com.ixnetor.xiangyuehui.Manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.im.manager.IMManager;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.simple.eventbus.EventBus;

/**
 * 类描述：应用内通知
 */
public class PrivateletterNotificationManager extends IMManager{


    private static PrivateletterNotificationManager instance;

    public static PrivateletterNotificationManager getInstance() {
        // Lazy creation under a class-level lock, so concurrent first calls get the same instance.
        synchronized (PrivateletterNotificationManager.class) {
            if (instance == null) {
                instance = new PrivateletterNotificationManager();
            }
            return instance;
        }
    }


    private static final String TAG = PrivateletterNotificationManager.class.getSimpleName();

    private SoundPool soundPool;
    private int soundId;
    private int maxVolume;

    /**
     * These hold the entities from the last showPrivateLetter and showMessage calls;
     * showNotification reads whichever one its type selects, so each is only set after its own
     * method has run.
     */
    private PrivateLetterEntity privateLetterEntity;

    private MessageEntity messageEntity;


    @Override
    public void onStart() {

    }

    @Override
    public void register() {
        cancelAllNotifications();
        EventBus.getDefault().register(this);
        // Allows up to 25 simultaneous streams on the music stream; the sound id loaded here and
        // the max volume read below are used by showNotification.
        soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
        soundId = soundPool.load(mContext, R.raw.water, 1);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    @Override
    public void reset() {

        cancelAllNotifications();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Type 0 builds a reply notice from messageEntity; type 2 builds a welcome notice, and any
     * other value builds a greeting, both from privateLetterEntity.
     */
    private void showNotification(int type) {

        String title = "";

        String content = "";
        String ticker = "";
        long uid = 0L;

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

             if (type == 0){
                String userName = messageEntity.fromName;

                // Names may carry an HTML label after the nickname, so everything from the first
                // "<" is dropped; for example, "abc<font ...>" becomes "abc".
                if (userName.contains("<")){
                    userName = userName.substring(0,userName.indexOf("<"));
                }

                title = "你有一条新消息";

                content = userName + "回复了你,快去查看吧!";

                ticker = userName + "回复了你,快去查看吧!";

                builder.setContentTitle(title);
                builder.setContentText(content);
                builder.setTicker(ticker);
                uid = messageEntity.fromId;
            } else {
                if (type == 2){
                    String userName = privateLetterEntity.nickname;
                    if (userName.contains("<")){
                        userName = userName.substring(0,userName.indexOf("<"));
                    }
                    title = userName + "给你发了一条消息";

                    content = userName + ":欢迎来到恋约会!";

                    ticker = userName + "给你发了一条消息";

                    builder.setContentTitle(Html.fromHtml(title));
                    builder.setContentText(content);
                    builder.setTicker(ticker);
                    uid = privateLetterEntity.user_id;

                }
                else {
                    String userName = privateLetterEntity.nickname;
                    if (userName.contains("<")){
                        userName = userName.substring(0,userName.indexOf("<"));
                    }
                    title = userName + "给你打了个招呼";

                    content = userName + ":你好，我想和你认识一下";

                    ticker = userName + "给你打了个招呼";

                    builder.setContentTitle(title);
                    builder.setContentText(content);
                    builder.setTicker(ticker);
                    uid = privateLetterEntity.user_id;

                }
            }

            builder.setSmallIcon(R.drawable.ic_);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            // Evaluated once so that sound and vibration share one answer, because a second
            // shouldNotify call would record a new time and return false.
            boolean shouldNotify = shouldNotify();
            if (isSoundOpened() && shouldNotify) {
                // 播放新消息声音
                soundPool.setVolume(soundId, maxVolume, maxVolume);
                soundPool.play(soundId, maxVolume, maxVolume, 1, 0, 1);
            }
            if (isVibratorOpened() && shouldNotify) {
                // 震动
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                // Starts at once, vibrates 200 ms, pauses 250 ms and vibrates 200 ms again; repeat
                // index -1 plays the pattern once.
                long[] pattern = {0, 200, 250, 200};
                vibrator.vibrate(pattern, -1);
            }
            // Uses the same hash as cancelNotification, so an id built from the same user id
            // targets the same notification.
            int notificationId = AppUtils.hashCacheKey(uid + "", 3);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("app_run_background", AppUtils.isAppInBackground(mContext));
            intent.putExtra("notification_id", notificationId);
            intent.setClass(mContext, MainActivity.class);
            // The notification id doubles as the request code, which keeps senders' intents apart
            // when their ids differ, and FLAG_UPDATE_CURRENT refreshes the extras, such as the
            // background flag, on each post.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            notificationManager.notify(notificationId, builder.build());
       }

    }
    private boolean isSoundOpened() {
        return PrefUtils.getBoolean(mContext, "isSongOpened", true);
    }

    /**
     * 是否开启震动
     */
    private boolean isVibratorOpened() {
        return PrefUtils.getBoolean(mContext, "isVibratorOpened", true);
    }

    /**
     * Records the current time on every call and returns true only when more than 2000 ms have
     * passed since the previous call. For example, calls at t, t+1500 and t+3000 ms, with the
     * first after a long gap, give true, false, false, because each call resets the base time.
     */
    private boolean shouldNotify() {
        long lastNotificationTime = PrefUtils.getLong(mContext, "notification_time", 0);
        long currentTime = System.currentTimeMillis();
        PrefUtils.putLong(mContext, "notification_time", currentTime);
        if (currentTime - lastNotificationTime > 2000) {
            // 大于两秒，
            return true;
        }
        return false;
    }


    /**
     * 取消指定用户消息
     */
    public void cancelNotification(long user) {
        Log.d(TAG, "notification#cancelAllNotifications");
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            int notificationId = AppUtils.hashCacheKey(user + "",3);
            notificationManager.cancel(notificationId);
        }
    }


    /**
     * Letter type 11 maps to the welcome notice (type 2); every other letter type shows the
     * greeting (type 1).
     */
    public void showPrivateLetter(PrivateLetterEntity privateLetterEntity) {

        this.privateLetterEntity = privateLetterEntity;
        if (privateLetterEntity.type == 11){
            showNotification(2);
        }else {
            showNotification(1);

        }
    }


    public void showMessage(MessageEntity messageEntity) {

        this.messageEntity = messageEntity;
        showNotification(0);
    }


    public void cancelAllNotifications() {
        Log.d(TAG, "notification#cancelAllNotifications");
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();// 移除所有通知
        }
    }

}
