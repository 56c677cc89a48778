/*
 * Handles Firebase Cloud Messaging messages and token refreshes. For each message received while
 * the session is logged in, it reads the title and body, plus an image URL and show_type for
 * data-only messages, picks the activity to open from show_type, and passes everything to
 * ShowNotification. A refreshed token is sent to the backend with the user's language and country,
 * falling back to English and South Africa, through an OkHttp call whose result is not awaited.
 * The message fields are instance state that each message overwrites.
 */
package com.at.virbac.helper.notification;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.at.virbac.R;
import com.at.virbac.application.Virbac;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.model.RequestParams;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.CompetitionEnterInvoiceDetailsActivity;
import com.at.virbac.ui.activity.CompetitionSummary;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.activity.SplashScreenActivity;
import com.at.virbac.util.web.HTTPClient;
import com.at.virbac.util.web.AsyncWebClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class VirbacAfricaFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Rebuilt for every message, so each notification starts from a fresh builder.
	 */
	private ShowNotification showNotification;
	/**
	 * Every message overwrites these. They become null when the payload lacks the matching key.
	 */
	private String dataTitle = "", dataMessage = "";
	private String dataImage = null;
	private String show_type = "";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Messages that arrive while logged out are dropped, not stored for later.
		if (!SessionManager.getInstance(Virbac.getAppContext()).isLoggedIn()) {
			//Only show the notification if the user is logged in
			return;
		}

		String defaultNotifChannelId = Virbac.getAppContext().getString(R.string.default_notification_channel_id);
		// The switch below always replaces this intent, since its default case covers empty and
		// unknown values.
		Intent notificationIntent = new Intent(Virbac.getAppContext(), SplashScreenActivity.class);
		showNotification = new ShowNotification(Virbac.getAppContext(), defaultNotifChannelId);

		// A notification payload supplies only title and body; image and show_type come only from
		// data-only messages, and each message starts without them.
		dataImage = null;
		show_type = "";
		if (remoteMessage.getNotification() != null) {
			dataTitle = remoteMessage.getNotification().getTitle();
			dataMessage = remoteMessage.getNotification().getBody();
		} else {
			// Data keys are "title", "text" and "attachment". A missing key gives null; for
			// example, a payload without "text" passes a null body on to the notification.
			dataTitle = remoteMessage.getData().get("title");
			dataMessage = remoteMessage.getData().get("text");
			dataImage = remoteMessage.getData().get("attachment");
			// The null check matters: switching on a null String throws NullPointerException.
			// Without show_type the field stays empty.
			if (remoteMessage.getData().get("show_type") != null) {
				show_type = remoteMessage.getData().get("show_type");
			}
		}

		/*
		SHOW TYPE 2 DECIDE WHERE THE APP WILL GO NEXT
		HOME ACTIVITY
		CAMPAIGN ENTER DETAILS
		CAMPAIGN PEROSNAL POINTS
		PRUDUCTS
		*/


		switch (show_type) {
			// The match is case-sensitive. Any other value, including the empty value that every
			// notification-payload message has, falls to the splash screen.
			case "point":
				notificationIntent = new Intent(Virbac.getAppContext(), CompetitionSummary.class);
				break;
			case "campaign":
				notificationIntent = new Intent(Virbac.getAppContext(), CompetitionEnterInvoiceDetailsActivity.class);
				break;
			case "product":
				notificationIntent = new Intent(Virbac.getAppContext(), HomeActivity.class);
				// The extra names the fragment that HomeActivity should open with.
				notificationIntent.putExtra("frag", "ProductMainFragment");
				break;
			case "home":
				notificationIntent = new Intent(Virbac.getAppContext(), HomeActivity.class);
				break;
			default:
				notificationIntent = new Intent(Virbac.getAppContext(), SplashScreenActivity.class);
				break;
		}

		// setFlags replaces any earlier flags and addFlags then adds CLEAR_TOP, so all three
		// apply. NEW_TASK lets the activity start from outside an existing activity.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tells the launched activity that it was opened from a notification.
		notificationIntent.putExtra("IS_NOTIFICATION", true);
		showNotification.showNotificationNormal(defaultNotifChannelId, dataTitle, dataMessage, dataImage, notificationIntent);
	}

	@Override
	public void onNewToken(@NonNull String token) {
		super.onNewToken(token);

		// The stored auth token controls the upload: if it is missing or empty, the new FCM token
		// is not sent now.
		String auth_token = SharedPrefer.getString(SharedPrefer.TOKEN);

		if (auth_token != null && !TextUtils.isEmpty(auth_token)) {
			//Send the new token to the API app
			sendRegistrationToServer(token);
		}
	}


	private void sendRegistrationToServer(String token) {
		try {
			//Send the token to the API app
			if (SessionManager.getInstance(Virbac.getAppContext()).isLoggedIn()) {
				//Only send if you're logged in

				RequestParams reqParams = new RequestParams();
				reqParams.put("action", "send-fcm-token");
				reqParams.put("device_token", token);

				// A blank or whitespace-only language falls back to English; for example, "  "
				// trims to empty and ENGLISH.name is sent.
				String lang = SessionManager.getInstance(Virbac.getAppContext()).getUserLanguage();
				if (lang != null && !TextUtils.isEmpty(lang.trim())) {
					reqParams.put("_language_id", SessionManager.getInstance(Virbac.getAppContext()).getUserLanguage());
				} else {
					reqParams.put("_language_id", LANGUAGE.ENGLISH.name);
				}

				// Country follows the same rule and falls back to SOUTH_AFRICA.name.
				String country = SessionManager.getInstance(Virbac.getAppContext()).getUserCountry();
				if (country != null && !TextUtils.isEmpty(country.trim())) {
					reqParams.put("country_code", SessionManager.getInstance(Virbac.getAppContext()).getUserCountry());
				} else {
					reqParams.put("country_code", COUNTRY.SOUTH_AFRICA.name);
				}

				//Send the token to the server without waiting for a response
				try {
					// A new client is built for each send, with 60-second read and connect
					// timeouts. OkHttp calls the authenticator only after the server answers with
					// an authentication challenge, and the retried request then carries basic
					// credentials.
					OkHttpClient okHttpclient = new OkHttpClient.Builder()
							.readTimeout(60, TimeUnit.SECONDS)
							.connectTimeout(60, TimeUnit.SECONDS)
							.authenticator(new Authenticator() {
								@Override
								public Request authenticate(Route route, Response response) throws IOException {
									String credential = Credentials.basic("rest_login", "<API_PASSWORD>");
									return response.request().newBuilder().header("Authorization", credential).build();
								}
							}).build();

					Call call = okHttpclient.newCall(HTTPClient.getRequest(AsyncWebClient.getBaseUrl(Virbac.getAppContext()), reqParams, true));
					// enqueue runs the call on OkHttp's own threads, so this method returns at
					// once. A failed send is not retried.
					call.enqueue(new Callback() {

						@Override
						public void onFailure(@NonNull Call call, @NonNull IOException e) {
							// Called if we fail to make a request
						}

						@Override
						public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
							// Closing the response releases its connection. The response body is
							// never read.
							response.close();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// The outer catch covers the session lookups and parameter building; the inner one
			// covers building and queuing the call.
			e.printStackTrace();
		}
	}
}
