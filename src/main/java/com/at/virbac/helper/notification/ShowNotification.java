/*
 * Builds and posts a notification that opens a given Intent when tapped, with an optional picture
 * loaded from a URL. The constructor prepares one NotificationCompat.Builder and the system
 * NotificationManager. showNotificationNormal sets up that builder according to the platform
 * version, registers the resource-defined channel on Android O and later, and posts under a random
 * ID. Because the builder is reused, settings from an earlier call on the same instance stay
 * unless they are overwritten.
 */
package com.at.virbac.helper.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.at.virbac.R;
import com.at.virbac.util.ImageUtil;

public class ShowNotification {

	private Context context;
	private NotificationCompat.Builder notificationBuilder;
	private NotificationManager mNotifyManager;

	public ShowNotification(Context context, String chanelId) {
		this.context = context;
		// The builder posts to chanelId, but the channel that gets created comes from string
		// resources. The messaging service passes the same resource ID for both.
		notificationBuilder = new NotificationCompat.Builder(context, chanelId);
		mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void cancelNotif(boolean cancelAll) {
		// 2328 is a fixed ID. Notifications posted by showNotificationNormal use random IDs, so
		// only the cancelAll branch removes them.
		mNotifyManager.cancel(2328);
		if (cancelAll) {
			mNotifyManager.cancelAll();
		}
	}

	private int getRandomNumber() {
		// Math.random() is in [0,1), so this gives 1 to 999999; for example, 0.5 gives 499999.5 +
		// 1, which truncates to 500000. Two calls can produce the same ID, and then the later
		// notification replaces the earlier one.
		return (int) (Math.random() * 999999 + 1);
	}

	public void showNotificationNormal(String chanelId, String title, String dataMessage, String imageUrl, Intent intent) {
		// Each notification's ID is also its request code, so each has its own pending intent;
		// FLAG_ONE_SHOT lets it fire only once.
		int notificationId = this.getRandomNumber();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		// Notification channels exist only from API 26. Creating one that already exists on every
		// call only refreshes its name and description.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String defaultNotifChannelId = context.getString(R.string.default_notification_channel_id);
			String defaultNotifChannelName = context.getString(R.string.default_notification_channel_name);
			String defaultNotifChannelDescrip = context.getString(R.string.default_notification_channel_description);
			// From O onward the channel's importance, not setPriority, decides whether the
			// notification pops up.
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(defaultNotifChannelId, defaultNotifChannelName, importance);
			// Configure the notification channel.
			mChannel.setDescription(defaultNotifChannelDescrip);
			mChannel.enableLights(true);
			if (mNotifyManager != null) {
				mNotifyManager.createNotificationChannel(mChannel);
			}

			notificationBuilder.setContentTitle(chanelId)
					.setSmallIcon(R.drawable.ic_notifications)
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setCategory(NotificationCompat.CATEGORY_EMAIL)
					.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
					.setContentTitle(title)
					.setContentText(dataMessage)
					.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					.setContentIntent(pendingIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Below O, the priority set on the builder takes effect. The accent color is set only
			// from Lollipop on, and the oldest branch omits it.
			notificationBuilder.setContentTitle(title)
					.setSmallIcon(R.drawable.ic_notifications)
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setCategory(NotificationCompat.CATEGORY_EMAIL)
					.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
					.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					.setContentIntent(pendingIntent);
		} else {
			notificationBuilder.setContentTitle(title)
					.setSmallIcon(R.drawable.ic_notifications)
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setCategory(NotificationCompat.CATEGORY_EMAIL)
					.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					.setContentIntent(pendingIntent);
		}

		// With a picture, the message becomes the summary text of the expanded view. If no bitmap
		// comes back, no style is applied.
		if (imageUrl != null) {
			Bitmap bitmap = ImageUtil.getBitmapfromUrl(imageUrl);
			if (bitmap != null) {
				notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
						.bigPicture(bitmap)
						.setSummaryText(dataMessage)
				);
			}
		} else {
			notificationBuilder.setContentText(dataMessage);
		}

		//Displays the notification
		if (mNotifyManager != null) {
			// The same number is both the notification ID and the PendingIntent request code, so
			// each posted notification has its own pending intent.
			mNotifyManager.notify(notificationId, notificationBuilder.build());
		}
	}
}
