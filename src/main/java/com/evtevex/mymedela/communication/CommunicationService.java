/*
 * Builds and queues HTTP calls to the backend for login, signup, password reset, profile, babies,
 * trackings, baby pictures, notifications and feedback. Each call pairs a request with a listener
 * object, usually passed for both the success and failure callbacks, and results reach the rest of
 * the app only through those listeners or local broadcasts. URLs come from the LocaleProvider: CAS
 * endpoints from the global config, the rest from named service keys. Most methods add an
 * asynchronous request to the shared Volley RequestQueue and return at once, while
 * uploadBabyPictures blocks on one multipart upload per baby. Composite methods such as uploadData
 * and downloadExtendedData fan out to the single-purpose ones, and every method depends on
 * onCreate having set up the queue, database helper and LocaleProvider first.
 */
package com.evtevex.mymedela.communication;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.communication.listener.BirthdateTeaserReadListener;
import com.evtevex.mymedela.communication.listener.CasLoginListener;
import com.evtevex.mymedela.communication.listener.DeleteBabyListener;
import com.evtevex.mymedela.communication.listener.DeleteBabyListenerFactory;
import com.evtevex.mymedela.communication.listener.DeletePictureListener;
import com.evtevex.mymedela.communication.listener.DeletePregnancyListener;
import com.evtevex.mymedela.communication.listener.DeleteTrackingListener;
import com.evtevex.mymedela.communication.listener.DeleteTrackingListenerFactory;
import com.evtevex.mymedela.communication.listener.DismissTeaserListener;
import com.evtevex.mymedela.communication.listener.DownloadBabyPictureListener;
import com.evtevex.mymedela.communication.listener.GlobalConfigListener;
import com.evtevex.mymedela.communication.listener.GrepTicketListener;
import com.evtevex.mymedela.communication.listener.HybrisLoginListener;
import com.evtevex.mymedela.communication.listener.LogoutListener;
import com.evtevex.mymedela.communication.listener.NotificationListener;
import com.evtevex.mymedela.communication.listener.RateFeedbackListener;
import com.evtevex.mymedela.communication.listener.RateFeedbackListenerFactory;
import com.evtevex.mymedela.communication.listener.ReceiveBabiesListener;
import com.evtevex.mymedela.communication.listener.ReceiveProfileListener;
import com.evtevex.mymedela.communication.listener.ReceiveTrackingsListener;
import com.evtevex.mymedela.communication.listener.ResetPasswordStatusListener;
import com.evtevex.mymedela.communication.listener.SendBabiesListener;
import com.evtevex.mymedela.communication.listener.SendProfileListener;
import com.evtevex.mymedela.communication.listener.SendTrackingsListener;
import com.evtevex.mymedela.communication.listener.SignupListener;
import com.evtevex.mymedela.communication.listener.SignupStateListener;
import com.evtevex.mymedela.communication.listener.TimeSliceListener;
import com.evtevex.mymedela.communication.listener.UserAvailableListener;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.communication.model.CasLoginJson;
import com.evtevex.mymedela.communication.model.CasResetPasswordStatusJson;
import com.evtevex.mymedela.communication.model.ClientJson;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.GrepTicketJson;
import com.evtevex.mymedela.communication.model.MotherJson;
import com.evtevex.mymedela.communication.model.MyPageNotificationJsonArray;
import com.evtevex.mymedela.communication.model.ProfileJson;
import com.evtevex.mymedela.communication.model.RateFeedbackJson;
import com.evtevex.mymedela.communication.model.SignupRequestJson;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.util.EncodingUtils;
import com.evtevex.mymedela.util.LocaleProvider;
import com.evtevex.mymedela.util.storage.DeletedBabyStore;
import com.evtevex.mymedela.util.storage.DeletedTrackingStore;
import com.evtevex.mymedela.util.storage.PendingFeedbackStore;
import com.evtevex.mymedela.util.storage.SyncStartDateStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunicationService extends IntentService {

	public static final String TAG = CommunicationService.class.getName();
	/**
	 * DAOs that supply the current mother, her client, market, babies and trackings to the upload,
	 * delete and shop-URL methods below.
	 */
	protected MotherDao motherDao;
	protected ClientDao clientDao;
	protected BabyDao babyDao;
	protected TrackingDao trackingDao;
	protected UploadStateDao uploadStateDao;
	protected MarketDao marketDao;
	/**
	 * Shared Volley queue from RequestQueueProvider; every asynchronous request in this class is
	 * added here.
	 */
	protected RequestQueue requestQueue;
	protected LocaleProvider localeProvider;
	/**
	 * Reference-counted helper from OpenHelperManager, kept so onDestroy can release exactly the
	 * helper onCreate obtained.
	 */
	private DatabaseHelper databaseHelper;

	public CommunicationService() {
		// IntentService uses this name for its worker thread.
		super(CommunicationService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The null checks keep a queue or helper that was already assigned before onCreate instead
		// of replacing it.
		if (requestQueue == null) {
			requestQueue = RequestQueueProvider.getInstance(getApplicationContext()).getRequestQueue();
		}
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
		}
		// Built after the helper because it takes it as an argument; every URL lookup below goes
		// through this provider, so no request method works before onCreate.
		localeProvider = new LocaleProvider(getApplicationContext(), databaseHelper);
	}

	@Override
	public void onDestroy() {
		// Releasing only when a helper is held keeps getHelper and releaseHelper balanced;
		// clearing the field stops a second release from this instance.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	/**
	 * URL-encodes a query parameter value; null stays null.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Form-style UTF-8 encoding, so a space becomes "+" and "&" becomes "%26"; for example
			// "a b&c" turns into "a+b%26c", keeping the value inside one query parameter.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this fallback to the raw
			// value is not reached in practice.
			return value;
		}
	}

	void getTemporaryAuthenticationTicket() {
		// Requests a temporary authentication ticket from the global CAS URL; TextUtils.isEmpty
		// also covers null, so without a CAS URL nothing is sent and GrepTicketListener is never
		// called.
		String casBase = localeProvider.getGlobalConfig().getCasUrl();
		if (!TextUtils.isEmpty(casBase)) {
			String url = casBase + "/v1/tat?callback=grepTicket";
			GrepTicketListener grepTicketListener = new GrepTicketListener(getApplicationContext());
			JsonApiRequest grepTicketRequest = new JsonApiRequest(url,
					GrepTicketJson.class, grepTicketListener, grepTicketListener);
			requestQueue.add(grepTicketRequest);
		}
	}

	/**
	 * Broadcasts the shop URL of the current client's market, routed through CAS when a ticket is given.
	 */
	void getShopUrl(CharSequence tat) {
		// The global CAS URL is the default, replaced below by the market's own CAS URL when that
		// one is set.
		String casBase = localeProvider.getGlobalConfig().getCasUrl();
		Mother mother = motherDao.getCurrentMother(this);
		// Without a current mother, client or market there is no shop link, so the method returns
		// without broadcasting anything.
		if (mother == null) {
			return;
		}

		try {
			Client client = clientDao.getClient(mother);
			if (client == null) {
				return;
			}
			Market market = marketDao.getMarketByName(client.getMarket());
			if (market == null) {
				return;
			}

			String casBaseUrlFromClient = market.getCasUrl();
			// A non-empty market CAS URL wins over the global one, so markets can route their
			// login through a different CAS server.
			casBase = !TextUtils.isEmpty(casBaseUrlFromClient) ? casBaseUrlFromClient : casBase;

			String targetUrl  = market.getShopLink();
			// With a ticket the shop link is wrapped in a CAS redirect, e.g. tat "T1" and shop
			// link "/shop?a=1" give casBase +
			// "/v1/tat/T1?targetUrl=%2Fshop%3Fa%3D1&callback=grepTicket"; with a null or empty
			// ticket the plain shop link is used.
			String shopUrl = !TextUtils.isEmpty(tat)
					? casBase + "/v1/tat/" + tat + "?targetUrl=" + encodeQueryValue(targetUrl) + "&callback=grepTicket"
					: targetUrl;
			Intent showShopIntent = new Intent("action_show_shop_in_browser");
			showShopIntent.putExtra("extra_shop_url", shopUrl);
			// Local broadcast, so only receivers registered inside this app get the URL to open.
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(showShopIntent);
		} catch (SQLException e) {
			// A database error while reading the client is logged and nothing is broadcast.
			Log.e(TAG, "Cant fetch client data from database");
		}
	}

	void downloadLatestConfig() {
		GlobalConfigListener globalConfigListener = new GlobalConfigListener(getApplicationContext());
		// The config URL can be overridden through a JVM system property; otherwise the built-in
		// default endpoint is used.
		JsonApiRequest inputRequest = new JsonApiRequest(System.getProperty("com.evtevex.mymedela.configUrl",
				"https://shop.service.example/bstfrontend/services/latest/config"),
				GlobalConfigJson.class, globalConfigListener, globalConfigListener);
		requestQueue.add(inputRequest);
	}

	void downloadMyPageNotifications() {
		// An empty or null notifications URL for the current locale skips the request entirely.
		String url = localeProvider.getServiceUrl("notifications");
		if (!TextUtils.isEmpty(url)) {
			NotificationListener notificationListener = new NotificationListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(url,
					MyPageNotificationJsonArray.class, notificationListener, notificationListener);
			requestQueue.add(request);
		}
	}

	void sendRateFeedback(final RateFeedbackJson jsonFeedback) {
		String url = localeProvider.getServiceUrl("feedback");
		// The factory-built listener is handed the feedback object itself, so its callbacks know
		// which feedback the response belongs to; retryFailedRateFeedback reuses this path for
		// stored entries.
		RateFeedbackListener rateFeedbackResponseListener = RateFeedbackListenerFactory.create(getApplicationContext());
		rateFeedbackResponseListener.setFeedback(jsonFeedback);
		// This overload also carries the feedback JSON with the request, unlike the URL-only
		// overload used for plain downloads.
		JsonApiRequest request = new JsonApiRequest(url,
				CommonResponseJson.class, null, jsonFeedback, rateFeedbackResponseListener,
				rateFeedbackResponseListener);
		requestQueue.add(request);
	}

	void authenticateAgainstCAS(final String username, final String password) {
		// Needs the CAS URL, the Hybris login URL (sent as the CAS service parameter) and an
		// encodable username; all three must be non-null.
		String cappasUrl = localeProvider.getGlobalConfig().getCasUrl();
		String hybrisLoginUrl = localeProvider.getGlobalConfig().getHybrisLoginUrl();
		String urlEncEmail = EncodingUtils.urlEncode(username);

		if (cappasUrl != null && hybrisLoginUrl != null && urlEncEmail != null) {
			// Username is encoded by EncodingUtils, password and service URL by encodeQueryValue,
			// so characters like "&" in a password cannot split the query.
			String url = cappasUrl + "/v1/login?username=" + urlEncEmail + "&password=" + encodeQueryValue(password)
					+ "&service=" + encodeQueryValue(hybrisLoginUrl) + "&callback=grepTicket";
			CasLoginListener casLoginListener = new CasLoginListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(url,
					CasLoginJson.class, casLoginListener, casLoginListener);
			requestQueue.add(request);
		} else {
			// If any piece is missing no request is made, and ACTION_LOGIN_FAILED is broadcast so
			// login screens still get a result.
			LocalBroadcastManager.getInstance(getApplicationContext()).
					sendBroadcast(new Intent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_FAILED"));
		}
	}

	/**
	 * Completes the login by calling the Hybris login URL with the given value appended unchanged
	 * as the ticket parameter; the plain SimpleRequest expects no JSON body back.
	 */
	void authenticateAgainstHybris(final String destinationUrl) {
		String hybrisLoginUrl = localeProvider.getGlobalConfig().getHybrisLoginUrl();
		if (hybrisLoginUrl != null && destinationUrl != null) {
			String loginUrl = hybrisLoginUrl + "?ticket=" + destinationUrl;
			HybrisLoginListener hybrisLoginListener = new HybrisLoginListener(getApplicationContext());
			SimpleRequest request = new SimpleRequest(loginUrl, hybrisLoginListener, hybrisLoginListener);
			requestQueue.add(request);
		} else {
			// Same failure broadcast as the CAS login when either the login URL or the ticket
			// value is missing.
			LocalBroadcastManager.getInstance(getApplicationContext()).
					sendBroadcast(new Intent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_FAILED"));
		}
	}

	void logout() {
		// Without a configured logout URL nothing is sent and no listener runs.
		String logoutUrl = localeProvider.getGlobalConfig().getHybrisLogoutUrl();
		if (logoutUrl != null) {
			LogoutListener logoutListener = new LogoutListener();
			SimpleRequest request = new SimpleRequest(logoutUrl, logoutListener, logoutListener);
			requestQueue.add(request);
		}
	}

	void checkUserAvailability(final String username) {
		String urlEncEmail = EncodingUtils.urlEncode(username);
		// Stays null when the username cannot be encoded or the service URL lookup yields null,
		// and that null selects the broadcast branch below.
		String requestUrl = null;
		if (urlEncEmail != null) {
			// The encoded email is passed as the single path parameter of the "userAvailable"
			// service URL.
			requestUrl = localeProvider.getServiceUrlWithParams("userAvailable", Collections.singletonList(urlEncEmail));
		}
		if (requestUrl != null) {
			UserAvailableListener userAvailableListener = new UserAvailableListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(requestUrl,
					CommonResponseJson.class, userAvailableListener, userAvailableListener);
			requestQueue.add(request);
		} else {
			// Tells registration screens that the check could not even be sent, instead of leaving
			// them without any answer.
			LocalBroadcastManager.getInstance(getApplicationContext()).
					sendBroadcast(new Intent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_REGISTRATION_NOT_POSSIBLE"));
		}
	}

	void resetForgottenPassword(final String username, final String locale) {
		// Asks CAS to send a password-reset email for the given locale; nothing happens when the
		// CAS URL is null or the username cannot be encoded.
		String cappasUrl = localeProvider.getGlobalConfig().getCasUrl();
		String urlEncEmail = EncodingUtils.urlEncode(username);

		if (cappasUrl != null && urlEncEmail != null) {
			String url = cappasUrl + "/v1/forgottenpassword?email=" + urlEncEmail + "&locale=" + encodeQueryValue(locale)
					+ "&site=medelabst&callback=grepStatus";
			ResetPasswordStatusListener statusListener = new ResetPasswordStatusListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(url,
					CasResetPasswordStatusJson.class, statusListener,
					statusListener);
			requestQueue.add(request);
		}
	}

	/**
	 * Changes a known password through CAS; both passwords are encoded into the query and the
	 * answer goes to the same status listener as resetForgottenPassword.
	 */
	void resetPassword(final String username, final String oldPassword, final String newPassword) {
		String cappasUrl = localeProvider.getGlobalConfig().getCasUrl();
		String urlEncEmail = EncodingUtils.urlEncode(username);

		if (cappasUrl != null && urlEncEmail != null) {
			String url = cappasUrl + "/v1/reset?email=" + urlEncEmail + "&oldpwd=" + encodeQueryValue(oldPassword)
					+ "&newpwd=" + encodeQueryValue(newPassword) + "&callback=grepStatus";
			ResetPasswordStatusListener statusListener = new ResetPasswordStatusListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(url,
					CasResetPasswordStatusJson.class, statusListener,
					statusListener);
			requestQueue.add(request);
		}
	}

	/**
	 * Sends the signup JSON to the locale's "signup" service URL; the response is a common status
	 * object handled by SignupListener.
	 */
	void registerUser(final SignupRequestJson jsonSignupRequest) {
		String signupUrl = localeProvider.getServiceUrl("signup");

		SignupListener hybrisSignupListener = new SignupListener(getApplicationContext());
		JsonApiRequest signupRequest = new JsonApiRequest(signupUrl,
				CommonResponseJson.class, null, jsonSignupRequest, hybrisSignupListener, hybrisSignupListener);
		requestQueue.add(signupRequest);
	}

	/**
	 * Queries the signup state for the encoded email as path parameter; an unencodable username
	 * sends nothing.
	 */
	void checkSignupState(final String username) {
		String urlEncEmail = EncodingUtils.urlEncode(username);
		if (urlEncEmail != null) {
			String url = localeProvider.getServiceUrlWithParams("signupState", Collections.singletonList(urlEncEmail));
			SignupStateListener signupStateListener = new SignupStateListener(getApplicationContext());
			JsonApiRequest signupRequest = new JsonApiRequest(url,
					CommonResponseJson.class, signupStateListener, signupStateListener);
			requestQueue.add(signupRequest);
		}
	}

	void uploadProfile() {
		Mother mother = motherDao.getCurrentMother(getApplicationContext());

		// A database error while looking up the client aborts the upload before any state is
		// changed.
		Client client = null;
		try {
			client = clientDao.getClient(mother);
		} catch (SQLException e) {
			Log.e(TAG, "Found no client by mother [" + mother + "]", e);
			return;
		}

		// Only uploads when the mother or the client is marked dirty, so repeated calls with
		// unchanged data send no request.
		if (motherDao.isDirtyMother(mother) || clientDao.isDirtyClient(client)) {
			// The profile upload state is switched to "uploading_to_server" through
			// PersistenceService_ before the request is queued.
			PersistenceService_.intent(getApplicationContext()).updateProfileUploadState("uploading_to_server").start();
			MotherJson jsonMother = motherDao.getMotherJson(mother);
			ClientJson jsonClient = clientDao.getClientJson(client);

			// The server expects mother and client together in one ProfileJson body.
			ProfileJson profileJson = new ProfileJson();
			profileJson.setMother(jsonMother);
			profileJson.setClient(jsonClient);

			String profileUrl = localeProvider.getServiceUrl("profile");
			if (profileUrl != null) {
				SendProfileListener profileListener = new SendProfileListener(getApplicationContext());
				JsonApiRequest sendProfileRequest = new JsonApiRequest(
						profileUrl, CommonResponseJson.class, null, profileJson, profileListener,
						profileListener);
				requestQueue.add(sendProfileRequest);
			}
		}
	}

	/**
	 * Marks the birthdate teaser as read with a body-less POST to the profile URL plus
	 * "/birthdateTeaserRead"; with no profile URL nothing is sent.
	 */
	void confirmBirthDate() {
		String baseUrl = localeProvider.getServiceUrl("profile");
		if (baseUrl == null) {
			return;
		}
		String url = baseUrl + "/birthdateTeaserRead";
		BirthdateTeaserReadListener teaserReadListener = new BirthdateTeaserReadListener(this);
		JsonApiRequest request =
				new JsonApiRequest(Request.Method.POST, url, CommonResponseJson.class, null, null,
						teaserReadListener, teaserReadListener);
		requestQueue.add(request);
	}

	/**
	 * Fetches the full profile as ProfileJson; ReceiveProfileListener handles the parsed result.
	 */
	void downloadProfile() {
		String profileUrl = localeProvider.getServiceUrl("profile");
		if (profileUrl != null) {
			ReceiveProfileListener receiveProfileListener = new ReceiveProfileListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(
					profileUrl, ProfileJson.class, receiveProfileListener, receiveProfileListener);
			requestQueue.add(request);
		}
	}

	/**
	 * Profile and baby requests are only queued and may still be in flight while
	 * uploadBabyPictures blocks on its uploads, then trackings are queued last.
	 */
	void uploadDirtyData() {
		uploadProfile();
		uploadBabies();
		uploadBabyPictures();
		uploadTrackings();
	}

	/**
	 * Subset of uploadDirtyData for baby data only, without profile and trackings.
	 */
	void uploadBabyDirtyData() {
		uploadBabies();
		uploadBabyPictures();
	}

	void uploadBabies() {
		Mother mother = motherDao.getCurrentMother(getApplicationContext());
		// Only dirty babies are serialized; a null result or a missing "babies" URL means no
		// request.
		BabyJsonArray jsonBabies = babyDao.getDirtyBabiesByMother(mother);
		String babiesUrl = localeProvider.getServiceUrl("babies");
		if (babiesUrl != null && jsonBabies != null) {
			SendBabiesListener sendBabyJsonArrayListener = new SendBabiesListener(getApplicationContext());
			JsonApiRequest babiesJsonRequest = new JsonApiRequest(babiesUrl,
					CommonResponseJson.class, null, jsonBabies, sendBabyJsonArrayListener,
					sendBabyJsonArrayListener);
			requestQueue.add(babiesJsonRequest);
		}
	}

	/**
	 * Downloads all babies as BabyJsonArray and leaves storing them to ReceiveBabiesListener.
	 */
	void downloadBabies() {
		String babiesUrl = localeProvider.getServiceUrl("babies");
		if (babiesUrl != null) {
			ReceiveBabiesListener babyJsonArrayResponseListener = new ReceiveBabiesListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(babiesUrl,
					BabyJsonArray.class, babyJsonArrayResponseListener, babyJsonArrayResponseListener);
			requestQueue.add(request);
		}
	}

	void uploadTrackings() {
		Mother currentMother = motherDao.getCurrentMother(getApplicationContext());
		if (currentMother != null) {
			// Trackings of all the mother's babies are gathered and serialized using her timezone.
			List<Baby> babies = babyDao.getBabiesForMother(currentMother);
			String timezone = currentMother.getTimezone();
			TrackingJsonArray trackingJsonArray = trackingDao.getTrackingsJson(babies, timezone);

			String trackingUrl = localeProvider.getServiceUrl("tracking");

			// No request when the URL is missing or there are no trackings to send, so an empty
			// array is never posted.
			if (trackingUrl != null && trackingJsonArray != null && !trackingJsonArray.getTrackings()
					.isEmpty()) {
				SendTrackingsListener sendTrackingJsonArrayListener = new SendTrackingsListener(getApplicationContext());
				JsonApiRequest trackingJsonRequest = new JsonApiRequest(trackingUrl,
						CommonResponseJson.class, null, trackingJsonArray, sendTrackingJsonArrayListener,
						sendTrackingJsonArrayListener);
				requestQueue.add(trackingJsonRequest);
			}
		}
	}

	void downloadTrackings() {
		String trackingUrl = localeProvider.getServiceUrl("tracking");
		if (trackingUrl != null) {
			StringBuilder sb = new StringBuilder(64);
			// Incremental sync: a stored start date limits the download, e.g. start date "S" gives
			// trackingUrl + "?startDate=S"; an empty start date fetches without the parameter.
			String startDate = new SyncStartDateStore(getApplicationContext()).getStartDate();
			sb.append(trackingUrl);
			if (!startDate.isEmpty()) {
				sb.append("?startDate=").append(startDate);
			}
			ReceiveTrackingsListener trackingJsonArrayResponseListener =
					new ReceiveTrackingsListener(getApplicationContext());
			JsonApiRequest request = new JsonApiRequest(sb.toString(),
					TrackingJsonArray.class, trackingJsonArrayResponseListener, trackingJsonArrayResponseListener);
			requestQueue.add(request);
		}
	}

	/**
	 * Downloads time slices from the "timeSlices" service URL; the listener gets the service
	 * itself as context.
	 */
	void downloadTimeSlices() {
		String trackingUrl = localeProvider.getServiceUrl("timeSlices");
		if (trackingUrl != null) {
			TimeSliceListener timesliceListener = new TimeSliceListener(this);
			JsonApiRequest request = new JsonApiRequest(trackingUrl,
					TimeSliceJsonArray.class, timesliceListener, timesliceListener);
			requestQueue.add(request);
		}
	}

	/**
	 * Basic download is the profile only; pictures, time slices and trackings come from
	 * downloadExtendedData.
	 */
	void downloadData() {
		downloadProfile();
	}

	void downloadExtendedData() {
		downloadBabyPictures();
		downloadTimeSlices();
		downloadTrackings();
	}

	/**
	 * Sends local changes first, then re-sends tracking deletions, baby deletions and feedback
	 * still held in their pending stores.
	 */
	void uploadData() {
		uploadDirtyData();
		retryFailedTrackingDeletions();
		retryFailedBabyDeletions();
		retryFailedRateFeedback();
	}

	/**
	 * Uploads dirty baby pictures synchronously; babies whose picture was removed get a delete request.
	 */
	void uploadBabyPictures() {
		Mother currentMother = motherDao.getCurrentMother(getApplicationContext());
		List<Baby> dirtyBabiesWithPictures = babyDao.getBabiesWithDirtyPictures(currentMother);
		// Same stored sync start date as downloadTrackings, appended as startDate to every picture
		// URL when not empty.
		String dateTime = new SyncStartDateStore(getApplicationContext()).getStartDate();
		if (dirtyBabiesWithPictures != null && !dirtyBabiesWithPictures.isEmpty()) {
			for (Baby baby : dirtyBabiesWithPictures) {
				String babyId = baby.getBabyId();
				// Each baby is marked "uploading_to_server" before its attempt, so its state shows
				// the upload in progress.
				babyDao.updatePictureUploadState(babyId, "uploading_to_server");
				String babyPictureUrl = localeProvider.getServiceUrlWithParams(
						"babyPicture", Collections.singletonList(babyId));
				StringBuilder sb = new StringBuilder(64);
				sb.append(babyPictureUrl);
				if (!dateTime.isEmpty()) {
					sb.append("?startDate=").append(dateTime);
				}

				// A non-null picture path means upload; a null path means the picture was removed
				// and the branch below deletes it on the server.
				if (baby.getPicture() != null) {
					List<MultipartPart> parts = new ArrayList<MultipartPart>();
					parts.add(new MultipartPart("contenttype", "image/jpeg"));
					// Two multipart parts: a content type field and the JPEG file read from the
					// stored local path.
					parts.add(new MultipartPart("file", new File(baby.getPicture()), "image/jpeg"));
					MultipartUpload<CommonResponseJson> multiPart =
							new MultipartUpload<CommonResponseJson>(CommonResponseJson.class, parts);
					// upload returns the parsed response directly, so the loop waits for each
					// picture before moving on to the next baby.
					CommonResponseJson response = multiPart.upload(sb.toString());
					// Only response code "00" counts as success; a null response or any other code
					// puts the baby back to "dirty" so a later call retries it.
					if (response != null && "00".equals(response.getCode())) {
						babyDao.updatePictureUploadState(babyId, "uploaded");
					} else {
						Log.e(TAG, "Failed to upload baby picture.");
						babyDao.updatePictureUploadState(babyId, "dirty");
					}
				} else {
					// The delete goes through the async queue; DeletePictureListener receives the
					// baby ID to handle the server's answer for that baby.
					DeletePictureListener deletePictureListener =
							new DeletePictureListener(getApplicationContext(), babyId);
					JsonApiRequest request = new JsonApiRequest(Request.Method.DELETE,
							sb.toString(), CommonResponseJson.class, null, null, deletePictureListener,
							deletePictureListener);
					requestQueue.add(request);
				}
			}
		}
	}

	void downloadBabyPictures() {
		Mother mother = motherDao.getCurrentMother(getApplicationContext());
		// One image request per baby of the current mother, whether or not a picture exists on the
		// server; the listener gets the baby ID to know where the image belongs.
		List<Baby> babies = babyDao.getBabiesForMother(mother);
		if (babies != null && !babies.isEmpty()) {
			for (Baby baby : babies) {
				String babyId = baby.getBabyId();
				String babyPictureUrl = localeProvider.getServiceUrlWithParams(
						"babyPicture", Collections.singletonList(babyId));
				DownloadBabyPictureListener downloadBabyPictureListener =
						new DownloadBabyPictureListener(getApplicationContext(), babyId);
				// The image is requested with width and height set to 0, center crop scaling and
				// ARGB_8888 decoding.
				ImageDownloadRequest request = new ImageDownloadRequest(babyPictureUrl,
						downloadBabyPictureListener, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
						downloadBabyPictureListener);
				requestQueue.add(request);
			}
		}
	}

	void postponeContentPersonalization() {
		DismissTeaserListener dismissTeaserListener = new DismissTeaserListener(getApplicationContext());
		// Unlike most calls this uses getBaseServiceUrl, so the URL comes from a different lookup
		// than getServiceUrl.
		String dismissPrelaunchTeaserUrl = localeProvider.getBaseServiceUrl(
				"contentPersonalizationPostpone");
		SimpleRequest request = new SimpleRequest(
				dismissPrelaunchTeaserUrl, dismissTeaserListener, dismissTeaserListener);
		requestQueue.add(request);
	}

	void deleteTracking(final Tracking tracking) {
		String trackingUrl = localeProvider.getServiceUrl("tracking");

		StringBuilder url = new StringBuilder(64);
		// Path form is trackingUrl + "/trackingId/{id}/babyId/{babyId}", e.g. tracking "t7" of
		// baby "b2" gives ".../trackingId/t7/babyId/b2".
		url.append(trackingUrl).append("/trackingId/").append(tracking.getTrackingId()).
				append("/babyId/").append(tracking.getBaby().getBabyId());

		DeleteTrackingListener trackingListener = DeleteTrackingListenerFactory.create(getApplicationContext());
		// The listener is given the tracking so its callbacks know which local tracking the DELETE
		// concerned.
		trackingListener.setTracking(tracking);

		JsonApiRequest deleteTrackingRequest = new JsonApiRequest(
				Request.Method.DELETE, url.toString(), CommonResponseJson.class, null, null,
				trackingListener, trackingListener);
		requestQueue.add(deleteTrackingRequest);
	}

	void retryFailedTrackingDeletions() {
		// Every tracking still listed as pending in DeletedTrackingStore gets a fresh DELETE
		// request through deleteTracking.
		for (Tracking tracking : DeletedTrackingStore.getInstance(getApplicationContext()).getPending()) {
			deleteTracking(tracking);
		}
	}

	void deleteBaby(final Baby baby) {
		String babiesUrl = localeProvider.getServiceUrl("babies");

		StringBuilder url = new StringBuilder(64);
		// Path form is babiesUrl + "/babyId/{babyId}", e.g. ".../babyId/b2".
		url.append(babiesUrl).append("/babyId/").append(baby.getBabyId());

		DeleteBabyListener deleteBabyListener = DeleteBabyListenerFactory.create(getApplicationContext());
		deleteBabyListener.setBaby(baby);

		JsonApiRequest deleteBabyRequest = new JsonApiRequest(
				Request.Method.DELETE, url.toString(), CommonResponseJson.class, null, null,
				deleteBabyListener, deleteBabyListener);
		requestQueue.add(deleteBabyRequest);
	}

	/**
	 * Starting a new pregnancy is a DELETE on the locale's "pregnancy" service URL, with the
	 * result handled by DeletePregnancyListener.
	 */
	void startNewPregnancy() {
		String pregnancyUrl = localeProvider.getServiceUrl("pregnancy");
		DeletePregnancyListener deletePregnancyListener = new DeletePregnancyListener(getApplicationContext());
		JsonApiRequest deletePregnancyRequest = new JsonApiRequest(Request.Method.DELETE, pregnancyUrl,
				CommonResponseJson.class, null, null, deletePregnancyListener, deletePregnancyListener);
		requestQueue.add(deletePregnancyRequest);
	}

	void retryFailedBabyDeletions() {
		// Re-sends a DELETE for each baby still held as pending in DeletedBabyStore.
		for (Baby baby : DeletedBabyStore.getInstance(getApplicationContext()).getPending()) {
			deleteBaby(baby);
		}
	}

	void retryFailedRateFeedback() {
		// Each pending feedback is posted again through sendRateFeedback, with a new listener
		// given that feedback.
		for (RateFeedbackJson feedback : PendingFeedbackStore.getInstance(getApplicationContext()).getPending()) {
			sendRateFeedback(feedback);
		}
	}
}
