/*
 * Turns incoming chat-message events from the EventBus into system notifications. Each event's
 * session is stored in a field, and unless its status is 4, a notification is built from that
 * session's name and recent message. Sound and vibration are throttled through a timestamp kept in
 * preferences. The notification itself is posted only when that session is not the one
 * MessageCache reports as current. register() creates the SoundPool and sound id that
 * showInNotificationBar plays, so it has to run before any event is handled; reset() clears
 * notifications and leaves the bus.
 */
package com.ixnetor.xiangyuehui.im.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.event.MessageEvent;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.session.MessageCache;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class IMNotificationManager extends IMManager {
	private static final String TAG = IMNotificationManager.class.getSimpleName();

	/**
	 * Lazily created singleton; instance() takes the class lock only around the null check and
	 * creation.
	 */
	private static IMNotificationManager instance;

	public static IMNotificationManager instance() {
		synchronized (IMNotificationManager.class) {
			if (instance == null) {
				instance = new IMNotificationManager();
			}
		}
		return instance;
	}

	private SoundPool soundPool;
	private int soundId;
	private int streamvolume;

	/**
	 * Session from the most recent received-message event, read by the title, intent and
	 * notification helpers, so they always describe the last event rather than a parameter.
	 */
	private SessionEntity session;

	/**
	 * EventBus delivers every posted MessageEvent here; only CHAT_MESSAGE_RECV is acted on.
	 */
	@Subcriber
	public void handleMsgRecv(MessageEvent event) {
		if (event.getEvent() == MessageEvent.Event.CHAT_MESSAGE_RECV) {
			// Assigned before the status check, so the field is overwritten even when no
			// notification follows.
			session = event.getSession();
			if (session != null && session.status != 4) {
				showInNotificationBar();
			}
		}
	}

	@Override
	public void onStart() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void register() {
		cancelAllNotifications();
		EventBus.getDefault().register(this);

		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
		// The returned id is what showInNotificationBar later passes to setVolume and play.
		soundId = soundPool.load(mContext, R.raw.water, 1);
		AudioManager mgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Maximum volume index of the music stream, reused as both channel volumes when the sound
		// plays.
		streamvolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void reset() {
		cancelAllNotifications();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Chooses a title from session.sessionType: type 1 gives the sender name, type 2 a fixed group
	 * label joined to the sender name with "-", types 3 to 6 fixed labels, and any other type the
	 * empty string.
	 */
	private String getNotificationTitle(MessageEntity entity) {
		String title = "";
		if (session.sessionType == 2) {
			Log.d(TAG, "notification#grout id:" + entity.toId
					+ "member name:" + entity.fromName);
			title = "群消息" + "-" + entity.fromName;
		} else if (session.sessionType == 1) {
			Log.d(TAG, "notification#contact id:" + entity.fromId
					+ "contact name:" + entity.fromName);
			title = entity.fromName;
		} else if (session.sessionType == 3) {
			title = "群通知";
		} else if (session.sessionType == 5) {
			title = "评价通知";
		} else if (session.sessionType == 4) {
			title = "新朋友";
		} else if (session.sessionType == 6) {
			title = "好友点赞";
		}

		return title;
	}

	/**
	 * Copies the session id, the type and the whole current session object into the extras; a null
	 * intent is ignored.
	 */
	private void setSessionInIntent(Intent intent, String sessionId,
			int sessionType) {
		if (intent != null) {
			intent.putExtra("session_id", sessionId);
			intent.putExtra("session_type", sessionType);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("session_info", session);
		}
	}

	/**
	 * Stores the current time on every call, even when returning false, so alerts stay silent
	 * while messages keep arriving less than 2000 ms apart. Example: calls at 0, 1500 and 3000 ms
	 * give true (stored default 0), then false (1500 elapsed), then false again (1500 elapsed).
	 */
	private boolean shouldNotify() {
		long nowTime = System.currentTimeMillis();
		long lastTime = PrefUtils.getLong(mContext, "notification_time", 0);

		PrefUtils.putLong(mContext, "notification_time", nowTime);
		return nowTime - lastTime > 2000;
	}
	private boolean shouldUseNotificationSound() {
		// Both the sound and vibration preferences default to on when never set.
		return PrefUtils.getBoolean(mContext, "isSongOpened", true);
	}
	private boolean shouldUseNotificationVibration() {
		return PrefUtils.getBoolean(mContext, "isVibratorOpened", true);
	}

	public void cancelAllNotifications() {
		Log.d(TAG, "notification#cancelAllNotifications");
		NotificationManager notifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifyMgr != null) {
			notifyMgr.cancelAll();
		}
	}

	public void cancelSomeNotification(long sessionId){
		Log.d(TAG, "notification#cancelAllNotifications");
		NotificationManager notifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifyMgr != null) {
			// Uses the id that showInNotificationBar derives from hashCacheKey, but with the type
			// fixed at 3, so it targets the notification posted for this session id when its type
			// was 3.
			notifyMgr.cancel( AppUtils.hashCacheKey("" + sessionId,3));
		}

	}

	/**
	 * Sound and vibration are decided before the current-session check, so they can fire even when
	 * no notification is posted.
	 */
	public void showInNotificationBar() {
		NotificationManager notifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifyMgr != null) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					mContext);

			builder.setContentTitle(session.name);

			builder.setContentText(session.recentMsg);
			builder.setSmallIcon(R.drawable.ic_);

			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);

			// Evaluated once and reused for both checks, because each call rewrites the stored
			// time and a second call would see about 0 ms elapsed.
			boolean shouldNotify = shouldNotify();

			if (shouldUseNotificationSound() && shouldNotify) {
				soundPool.setVolume(soundId, streamvolume, streamvolume);
				soundPool.play(soundId, streamvolume, streamvolume, 1, 0, 1);
			}
			if (shouldUseNotificationVibration() && shouldNotify) {
				Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				// Pattern: start at once, vibrate 200 ms, pause 250 ms, vibrate 200 ms; -1 plays
				// it a single time.
				vibrator.vibrate(new long[]{0,200,250,200}, -1);
			}

			// No notification for the session the user currently has open.
			if (!session.sessionId.equals(MessageCache.getInstance()
					.getCurrentSessionId())) {
				// The same session always gives the same id, so a new message replaces that
				// session's earlier notification. The id is also the PendingIntent request code,
				// so FLAG_UPDATE_CURRENT refreshes the extras per session.
				int notificationId = AppUtils.hashCacheKey(session.sessionId,
						session.sessionType);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Records whether the app was in the background at posting time, for MainActivity
				// to read on launch.
				intent.putExtra("app_run_background",
						AppUtils.isAppInBackground(mContext));
				intent.putExtra("notification_id", notificationId);
				intent.setClass(mContext, MainActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
						notificationId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				notifyMgr.notify(notificationId, builder.build());
			}
		}
	}
}
