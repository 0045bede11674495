/*
 * Provider methods that the factory classes call to build app-wide objects: system services looked
 * up from a Context, an OkHttp client that addInterceptors wraps, Retrofit services on that client
 * with base URLs read from DebugSettings, Gson, named preference stores, notification channel ids,
 * the Room database, and sets grouping pollers and stores. Apart from nextId, whose counter all
 * callers share, the methods keep nothing between calls. On Android O and later a notification
 * channel exists only once its provider method has run.
 */
package com.amazon.comppai.di;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.ComppaiSubscriberIndex;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.AccessTokenProvider;
import com.amazon.comppai.networking.api.AppManagementService;
import com.amazon.comppai.networking.interceptors.AccessTokenInterceptor;
import com.amazon.comppai.networking.interceptors.RequestIdInterceptor;
import com.amazon.comppai.networking.interceptors.UserAgentInterceptor;
import com.amazon.comppai.networking.logupload.LogUploadService;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.storage.AppDatabase;
import com.amazon.comppai.storage.PieDeviceFlags;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import com.amazon.comppai.subscription.SubscriptionPollingManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.Pollable;
import com.amazon.comppai.videoclips.VideoClipPollingManager;
import com.amazon.comppai.videoclips.clouddrive.DateTypeAdapter;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {

  private final Application application;
  /**
   * Seeded with a random value from 0 to 1073741822, so the first id varies per run.
   * getAndIncrement gives concurrent callers distinct values, and the value wraps to negative only
   * after passing Integer.MAX_VALUE.
   */
  private final AtomicInteger requestCounter = new AtomicInteger(new Random().nextInt(1073741823));

  // Ids that nextId() never hands out.
  private final List<Integer> excludedIds = Arrays.asList(120);

  /**
   * getContext and getApplication both return this same object, so every Context the module hands
   * out is the Application, not an Activity.
   */
  public AppModule(Application application) {
    this.application = application;
  }

  public Context getContext() {
    return application;
  }

  public Application getApplication() {
    return application;
  }

  public com.amazon.identity.auth.device.api.k provideMapAccountManager(Context context) {
    return com.amazon.identity.auth.device.api.k.a(context);
  }

  public ConnectivityManager provideConnectivityManager(Context context) {
    return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Each call builds a separate bus, and events posted on it reach only subscribers registered on
   * that bus. No log line is written for events nobody handles, but a NoSubscriberEvent is still
   * posted for them. Subscriber methods are looked up through ComppaiSubscriberIndex.
   */
  public EventBus provideEventBus() {
    return EventBus.builder()
        .logNoSubscriberMessages(false)
        .sendNoSubscriberEvent(true)
        .addIndex(new ComppaiSubscriberIndex())
        .build();
  }

  /**
   * Connect timeout is 10 seconds, and write and read are 30 seconds each. This client has no
   * interceptors until addInterceptors derives one from it.
   */
  public OkHttpClient provideOkHttpClient() {
    return new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build();
  }

  public AccessTokenProvider provideRequestAuthenticator(AuthManager authenticationProvider) {
    return authenticationProvider;
  }

  /**
   * newBuilder() starts from the given client's settings, so the timeouts carry over and the
   * original client is left unchanged. Interceptors run in the order added: a request goes through
   * request-id, then user-agent, then access-token.
   */
  public OkHttpClient addInterceptors(OkHttpClient okHttpClient,
      AccessTokenInterceptor accessTokenInterceptor, RequestIdInterceptor requestIdInterceptor,
      UserAgentInterceptor userAgentInterceptor) {
    return okHttpClient.newBuilder().addInterceptor(requestIdInterceptor)
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(accessTokenInterceptor)
        .build();
  }

  /**
   * The base URL is read from DebugSettings on each call. Retrofit throws IllegalArgumentException
   * for a base URL whose path does not end in a slash. No converter factory is added here, unlike
   * in provideHxService.
   */
  public LogUploadService provideDeviceEventService(OkHttpClient okHttpClient,
      DebugSettings debugSettings) {
    return new Retrofit.Builder()
        .baseUrl(debugSettings.getDeviceEventsEndpointUrl())
        .client(okHttpClient)
        .build()
        .create(LogUploadService.class);
  }

  public GsonConverterFactory provideGsonConverterFactory(Gson gson) {
    return GsonConverterFactory.create(gson);
  }

  /**
   * Same build as provideDeviceEventService, but for AppManagementService, with bodies mapped
   * through the supplied GsonConverterFactory.
   */
  public AppManagementService provideHxService(
      OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory,
      DebugSettings debugSettings) {
    return new Retrofit.Builder()
        .baseUrl(debugSettings.getAppManagementEndpointUrl())
        .addConverterFactory(gsonConverterFactory)
        .client(okHttpClient)
        .build()
        .create(AppManagementService.class);
  }

  public LogUtils provideLogger() {
    return new LogUtils();
  }

  /**
   * The static AndroidMetricsFactoryImpl setters for the OAuth helper, the device type from
   * resources and the device serial number all run before getInstance, and they are repeated on
   * every call.
   */
  public MetricsFactory provideMetricsFactory(Context context, AuthManager authManager) {
    AndroidMetricsFactoryImpl.setOAuthHelper(context, authManager);
    AndroidMetricsFactoryImpl.setDeviceType(context,
        context.getResources().getString(R.string.app_device_type));
    AndroidMetricsFactoryImpl.setDeviceId(context,
        ComppaiApplication.getInstance().getDeviceSerialNumber());

    // TextUtils.isEmpty treats null and "" alike, so with no marketplace id no marketplace call is
    // made.
    if (!TextUtils.isEmpty(authManager.getMarketplaceId())) {
      AndroidMetricsFactoryImpl.setPreferredMarketplace(context, authManager.getMarketplaceId());
    }
    return AndroidMetricsFactoryImpl.getInstance(context);
  }

  public Gson provideGson() {
    // Transient and static fields stay out; final ones are the Kotlin models' fields and must be read.
    return new GsonBuilder().excludeFieldsWithModifiers(
        128,
        8)
        .registerTypeAdapter(Date.class, new DateTypeAdapter())
        .create();
  }

  public NotificationManagerCompat provideLocalBroadcastManager(Context context) {
    return NotificationManagerCompat.from(context);
  }

  /**
   * Skips excluded values by recursing. If the counter stands at 120, the first call takes 120 and
   * finds it excluded; the recursive call returns 121, leaving the counter at 122.
   */
  public int nextId() {
    int id = requestCounter.getAndIncrement();
    return excludedIds.contains(id) ? nextId() : id;
  }

  /**
   * Each store method passes its own fixed name to StorageFactory.createStorage. Changing a name
   * changes which storage that method asks for.
   */
  public PreferenceStoreWrapper provideCustomerDataStore(StorageFactory storageFactory) {
    return storageFactory.createStorage("customer_data");
  }

  public PreferenceStoreWrapper provideAppStore(StorageFactory storageFactory) {
    return storageFactory.createStorage("ComppaiApplication");
  }

  public PreferenceStoreWrapper provideSubscriptionStore(StorageFactory storageFactory) {
    return storageFactory.createStorage("subscription");
  }

  public PreferenceStoreWrapper providePermanentStore(StorageFactory storageFactory) {
    return storageFactory.createStorage("permanent");
  }

  public PreferenceStoreWrapper provideHomeSettingsStore(StorageFactory storageFactory) {
    return storageFactory.createStorage("HOME_SETTINGS");
  }

  public PreferenceStoreWrapper provideGeofenceStateStore(StorageFactory storageFactory) {
    return storageFactory.createStorage("geofence_state");
  }

  public PreferenceStoreWrapper provideDebugStore(StorageFactory storageFactory) {
    return storageFactory.createStorage("debug");
  }

  /**
   * getSystemService returns null for a service the device lacks. Factories that wrap this call in
   * Preconditions.checkNotNull then throw a NullPointerException instead of handing out null.
   */
  public AccessibilityManager provideAccessibilityManager(Context context) {
    return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  public Vibrator provideVibrator(Context context) {
    return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  public PieDeviceFlags provideStorageConfig() {
    return new PieDeviceFlags();
  }

  public NotificationManager provideNotificationManager(Context context) {
    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Each channel-id method pairs a fixed id with a name from resources and an importance. This
   * default channel uses IMPORTANCE_LOW, video clip and camera alerts use IMPORTANCE_HIGH, and the
   * rest use IMPORTANCE_DEFAULT.
   */
  public String provideDefaultChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "default_notification_channel",
        context.getString(R.string.notification_channel_name_default),
        NotificationManager.IMPORTANCE_LOW);
  }

  public String provideMotionDetectedChannelId(NotificationManager notificationManager,
      Context context) {
    return createNotificationChannel(notificationManager,
        "motion_detected_notification_channel",
        context.getString(R.string.notification_channel_name_motion_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String providePersonDetectedChannelId(NotificationManager notificationManager,
      Context context) {
    return createNotificationChannel(notificationManager,
        "person_detected_notification_channel",
        context.getString(R.string.notification_channel_name_person_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String providePetDetectedChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "pet_detected_notification_channel",
        context.getString(R.string.notification_channel_name_pet_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideBatchChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "batch_notification_channel",
        context.getString(R.string.notification_channel_name_batch),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideFamiliarFaceChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "familiar_face_notification_channel",
        context.getString(R.string.notification_channel_name_familiar_person),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideAnomalousAudioChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "anomalous_audio_detected_notification_channel",
        context.getString(R.string.notification_channel_name_anomalous_audio_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideBabyCryingChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "baby_crying_detected_notification_channel",
        context.getString(R.string.notification_channel_name_baby_crying_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideDogBarkingChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "dog_barking_detected_notification_channel",
        context.getString(R.string.notification_channel_name_dog_barking_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideSmokeAlarmChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "smoke_alarm_detected_notification_channel",
        context.getString(R.string.notification_channel_name_smoke_alarm_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideGlassBreakingChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "glass_breaking_detected_notification_channel",
        context.getString(R.string.notification_channel_name_glass_breaking_detected),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public String provideVideoClipChannelId(NotificationManager notificationManager, Context context) {
    return createNotificationChannel(notificationManager,
        "video_clip_download_notification",
        context.getString(R.string.notification_channel_name_video_clip_downloads),
        NotificationManager.IMPORTANCE_HIGH);
  }

  public String provideCameraAlertsChannelId(NotificationManager notificationManager,
      Context context) {
    return createNotificationChannel(notificationManager,
        "camera_alerts_notification",
        context.getString(R.string.notification_channel_name_camera_alerts),
        NotificationManager.IMPORTANCE_HIGH);
  }

  /**
   * Returns channelId whether or not a channel is made. On Android O and later, creating a channel
   * whose id already exists adds no duplicate; the platform keeps the existing channel, so an
   * importance changed here need not take effect on devices that already have it.
   */
  private String createNotificationChannel(NotificationManager notificationManager,
      String channelId, String channelName, int importance) {
    // Below Android O no channel is created, and notificationManager and channelName go unused.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
      notificationManager.createNotificationChannel(channel);
    }
    return channelId;
  }

  /**
   * Uses a HashSet, so duplicate references collapse to one entry and iteration order need not
   * follow argument order.
   */
  public Set<Pollable> provideManagedComponents(VideoClipPollingManager videoClipManager,
      SubscriptionPollingManager subscriptionPollingManager,
      PieDeviceSyncManager pieDeviceSyncManager) {
    return new HashSet<>(Arrays.asList(videoClipManager, subscriptionPollingManager,
        pieDeviceSyncManager));
  }

  AppDatabase provideAppDatabase(Context context, PreferenceStoreWrapper store) {
    // Room registers AppDatabase.MIGRATIONS to upgrade older versions. With no destructive
    // fallback set, opening a version that has no migration path throws IllegalStateException.
    // allowMainThreadQueries lifts Room's check that rejects queries on the main thread.
    return Room.databaseBuilder(context, AppDatabase.class, "app-database")
        .addCallback(new RoomDatabase.Callback() {
          @Override
          public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
            // Runs only when Room first creates the database file, not on later opens or
            // migrations, so the cloud_drive_check_point value is cleared just as the tables start
            // empty.
            store.remove("cloud_drive_check_point");
          }
        })
        .addMigrations(AppDatabase.MIGRATIONS)
        .allowMainThreadQueries()
        .build();
  }

  GeofencingClient provideFusedLocationClient(Context context) {
    return LocationServices.getGeofencingClient(context);
  }

  /**
   * Eight stores go into a HashSet, so the same object passed twice yields fewer entries, and
   * iteration order is unspecified.
   */
  public Set<PreferenceStoreWrapper> provideAllStores(PreferenceStoreWrapper appStore,
      PreferenceStoreWrapper permanentStore,
      PreferenceStoreWrapper customerDataStore,
      PreferenceStoreWrapper debugStore,
      PreferenceStoreWrapper defaultStore,
      PreferenceStoreWrapper geofenceStateStore,
      PreferenceStoreWrapper subscriptionStore,
      PreferenceStoreWrapper cloudDriveStore) {
    return new HashSet<>(
        Arrays.asList(appStore, permanentStore, customerDataStore, debugStore, defaultStore,
            geofenceStateStore, subscriptionStore, cloudDriveStore));
  }
}
