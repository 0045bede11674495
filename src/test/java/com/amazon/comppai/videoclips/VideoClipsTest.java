package com.amazon.comppai.videoclips;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.clouddrive.stubserver.CloudDriveStandIn;
import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.authentication.DeregisterIntentService;
import com.amazon.comppai.events.BooleanState;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.main.views.adapters.MainAdapter;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.videoclips.clouddrive.VideoClipDownloadService;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Clips the cameras put in CloudDrive, as the running app fetches, stores and lists them. */
public class VideoClipsTest extends AppTest {
    /**
     * Used twice: as the name of the clips' folder under the drive root, and as the third argument
     * of every putNode call in upload. The node put with Photos in that slot instead must not be
     * listed.
     */
    private static final String CAMERAS = "PieRouterClient";
    private static final String TYPE = "A1CLIPCAM";
    private static final CloudDriveStandIn DRIVE = StandInsApplication.CLOUD_DRIVE;

    /**
     * Set by signIn, either in a test or in signInWithAClip, and read by the helpers that look
     * into the camera pages.
     */
    private MainActivity main;

    /** The camera pages' live views stream on their own threads until their screen stops. */

    private static String upload(String folder, String dsn, String eventTypes) {
        // Dsn ties the clip to its camera, CameraName repeats the dsn, and EventTypes is passed as
        // given, for example "human,pet". The fixed bytes {1, 2, 3} are the content that the
        // download test later compares against. The returned node id is what the tests compare
        // with the adapter's clip ids.
        Map<String, String> metadata = new HashMap<>();
        metadata.put("Dsn", dsn);
        metadata.put("DeviceType", TYPE);
        metadata.put("CameraName", dsn);
        metadata.put("EventTypes", eventTypes);
        return DRIVE.putNode("FILE", folder, CAMERAS, "video/mp4", new byte[] {1, 2, 3}, metadata);
    }

    /** The ids of the clips the camera's page lists, once they are those expected (or after five seconds). */
    private static List<String> page(MainActivity main, String dsn, List<String> expected) throws InterruptedException {
        List<String> ids = new ArrayList<>();
        // The i == 0 term forces one pass even when expected is empty. Without it, the still-empty
        // ids would already equal an empty expected list and the loop would end without looking.
        // The limit is 100 passes of at least 50 ms each, about five seconds. The last ids seen
        // are returned, so the caller's assertEquals reports what was actually listed.
        for (int i = 0; i < 100 && (i == 0 || !ids.equals(expected)); i++) {
            // As the drawer's camera entry does, once the camera list holds it.
            main.onDeviceSelected(new DeviceIdentifier(dsn, TYPE));
            Thread.sleep(50);
            idle();
            ids.clear();
            RecyclerView list = list(main, dsn);
            // While the page is missing, the adapter stays null, the inner loop is skipped and ids
            // stays empty for this pass.
            MainAdapter adapter = list == null ? null : (MainAdapter) list.getAdapter();
            for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
                // Rows that are not clips give null and are skipped. In the single-clip tests the
                // clip sits at position 1, and two rows mean the live view and the clip.
                if (adapter.getClipAt(position) != null) {
                    ids.add(adapter.getClipAt(position).getId());
                }
            }
        }
        return ids;
    }

    /** The clip list of the camera's page, or null while the main screen has no page for it. */
    private static RecyclerView list(MainActivity main, String dsn) {
        // A page is recognised by the PieDevice in its arguments under extra.pie_device. Fragments
        // without arguments are passed over.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            PieDevice device = fragment.getArguments() == null ? null : fragment.getArguments().getParcelable("extra.pie_device");
            if (fragment instanceof MainFragment && device != null && dsn.equals(device.getSerialNumber())) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /** The row of the clip on the camera's page, scrolled to, once the page has laid it out. */
    private static View row(MainActivity main, String dsn, String clip) {
        // This assumes the page exists; calling it before page() has seen the clip would fail on a
        // null list.
        RecyclerView list = list(main, dsn);
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        // Up to 20 rounds. Each round scrolls to the clip and idles, because
        // findViewHolderForAdapterPosition gives null until the row has been laid out. If no round
        // finds the row, the AssertionError below ends the test.
        for (int i = 0; i < 20; i++) {
            idle();
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.getClipAt(position) != null && clip.equals(adapter.getClipAt(position).getId())) {
                    list.scrollToPosition(position);
                    idle();
                    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
                    if (row != null) {
                        return row.itemView;
                    }
                }
            }
        }
        throw new AssertionError("no row for " + clip);
    }

    @Test
    public void eachCameraPageListsItsOwnUploadsNewestFirst() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNCLIPSA1", TYPE, "Garage");
        StandInsApplication.PIE_FS.addDevice("DSNCLIPSB1", TYPE, "Shed");
        String folder = DRIVE.putFolder(DRIVE.rootId(), CAMERAS);
        // Upload order is older, shed, newer, so page A must show newer before older. Page B must
        // show only its own clip.
        String older = upload(folder, "DSNCLIPSA1", "motion");
        String shed = upload(folder, "DSNCLIPSB1", "human");
        String newer = upload(folder, "DSNCLIPSA1", "human,pet");
        // Another application's video in the same drive is no clip.
        DRIVE.putNode("FILE", folder, "Photos", "video/mp4", new byte[] {4}, Collections.singletonMap("Dsn", "DSNCLIPSA1"));

        main = (MainActivity) signIn();
        assertEquals(asList(newer, older), page(main, "DSNCLIPSA1", asList(newer, older)));
        assertEquals(asList(shed), page(main, "DSNCLIPSB1", asList(shed)));
    }

    @Test
    public void pullToRefreshBringsNewUploadsAndDropsClipsDeletedElsewhere() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNCLIPSD1", TYPE, "Porch");
        String folder = DRIVE.putFolder(DRIVE.rootId(), CAMERAS);
        String kept = upload(folder, "DSNCLIPSD1", "motion");
        String gone = upload(folder, "DSNCLIPSD1", "motion");
        main = (MainActivity) signIn();
        assertEquals(asList(gone, kept), page(main, "DSNCLIPSD1", asList(gone, kept)));

        // Another phone of the account deletes one clip; the camera uploads a new one.
        HttpURLConnection trash = (HttpURLConnection) new URL(DRIVE.endpoint() + "trash/" + gone).openConnection();
        trash.setRequestMethod("PUT");
        trash.setRequestProperty("x-amz-access-token", "other-phone");
        assertEquals(200, trash.getResponseCode());
        String fresh = upload(folder, "DSNCLIPSD1", "human");

        ((SwipeRefreshLayout.OnRefreshListener) main.findViewById(R.id.swipe_refresh_layout)).onRefresh();
        // The list must now hold the new upload first and no longer hold gone.
        assertEquals(asList(fresh, kept), page(main, "DSNCLIPSD1", asList(fresh, kept)));
    }

    @Test
    public void deletingAClipOnItsDetailsScreenTrashesItInCloudDriveAndDropsItFromThePage() throws Exception {
        String clip = signInWithAClip("DSNCLIPSC1", "Attic");

        // The details screen is built directly from its own intent, without passing through the
        // main screen's rows.
        Activity details = Robolectric.buildActivity(VideoClipDetailsActivity.class,
                VideoClipDetailsActivity.createIntent(new VideoClipIdentifier(clip, true, "DSNCLIPSC1"), true)).setup().get();
        // Waiting for the live-view button text makes sure the action list is filled before the
        // delete action is searched for.
        assertTrue(awaitText(details, app.getString(R.string.video_clip_live_view_button)));
        assertTrue(clickAction(details, app.getString(R.string.video_clip_delete_button)));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the deletion completes, so this polls for up to about
        // five seconds.
        for (int i = 0; i < 100 && !details.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("TRASH", DRIVE.status(clip));
        assertTrue("the screen closes on its last clip", details.isFinishing());
        // Once the only clip is trashed, the camera's page must list nothing.
        assertEquals(new ArrayList<String>(), page(main, "DSNCLIPSC1", new ArrayList<>()));
    }

    @Test
    public void openingAClipFromItsPageKeepsItListedAndMarksItWatched() throws Exception {
        String clip = signInWithAClip("DSNCLIPSE1", "Hall");
        MainAdapter adapter = (MainAdapter) list(main, "DSNCLIPSE1").getAdapter();
        // Position 1 is the single clip. It must start unwatched, so that the later check shows
        // the opening changed it.
        assertFalse(adapter.getClipAt(1).isWatched());

        row(main, "DSNCLIPSE1", clip).performClick();
        idle();
        // Robolectric records the started activity rather than showing it, so the test builds the
        // details screen itself from the recorded intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoClipDetailsActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(VideoClipDetailsActivity.class, open).setup();
        // This polls the same adapter object until the clip at position 1 reports watched.
        for (int i = 0; i < 100 && !(adapter.getClipAt(1) != null && adapter.getClipAt(1).isWatched()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(asList(clip), page(main, "DSNCLIPSE1", asList(clip)));
        assertTrue(adapter.getClipAt(1).isWatched());
    }

    @Test
    public void withAPlanAClipDownloadsToMoviesWithANotificationAndSharesItsContentLink() throws Exception {
        String clip = signInWithAClip("DSNCLIPSF1", "Yard");
        buyPlan("DSNCLIPSF1");
        // Downloading to Movies needs the storage permission, which is granted here before the
        // action is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a phone, Movies is a folder of the external storage (Robolectric keeps the two apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());

        Activity details = downloadFromDetails(clip, "DSNCLIPSF1", R.string.video_clip_download_button);

        // Downloads are expected under Movies/CloudCam/<dsn>.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "CloudCam/DSNCLIPSF1");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String done = app.getString(R.string.video_clip_download_notification_success_title);
        List<String> titles = new ArrayList<>();
        // The titles list is rebuilt on every pass, and polling stops once the success title
        // appears. The assert below demands exactly that one notification, so any other
        // notification still posted would fail it.
        for (int i = 0; i < 100 && !titles.contains(done); i++) {
            Thread.sleep(50);
            idle();
            titles.clear();
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                titles.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        }
        assertEquals(asList(done), titles);
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The file name must end in _<clip id>.mp4, and the bytes must be the {1, 2, 3} that were
        // uploaded.
        assertTrue(files[0].getName().endsWith("_" + clip + ".mp4"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(files[0].toPath()));

        // The downloaded file is shared through its content link, in the system's chooser.
        ComponentName system = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter choosing = new IntentFilter(Intent.ACTION_CHOOSER);
        choosing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(system);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(system, choosing);
        assertTrue(clickAction(details, app.getString(R.string.video_clip_share_button)));
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            idle();
            chooser = shadowOf(details).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI from the app's fileprovider, under downloads/<dsn>/
        // and the downloaded file's name.
        assertEquals(Uri.parse("content://com.amazon.comppai.fileprovider/downloads/DSNCLIPSF1/" + files[0].getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void twoClipsSelectedOnTheMainScreenAreDeletedAtOnce() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNCLIPSG1", TYPE, "Gate");
        String folder = DRIVE.putFolder(DRIVE.rootId(), CAMERAS);
        String first = upload(folder, "DSNCLIPSG1", "motion");
        String second = upload(folder, "DSNCLIPSG1", "motion");
        String kept = upload(folder, "DSNCLIPSG1", "motion");
        main = (MainActivity) signIn();
        // Three uploads are listed newest first, so kept heads the list.
        assertEquals(asList(kept, second, first), page(main, "DSNCLIPSG1", asList(kept, second, first)));

        // The long click starts selection, and the plain click then adds the second clip to it.
        row(main, "DSNCLIPSG1", first).performLongClick();
        row(main, "DSNCLIPSG1", second).performClick();
        idle();
        // The delete action is taken from the first ActionMenuView found in the window's view
        // tree.
        ActionMenuView actions = find(main.getWindow().getDecorView(), ActionMenuView.class);
        assertTrue(actions.getMenu().performIdentifierAction(R.id.menu_delete, 0));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the two selected clips are trashed, and kept must remain AVAILABLE in the drive.
        assertEquals(asList(kept), page(main, "DSNCLIPSG1", asList(kept)));
        assertEquals("TRASH", DRIVE.status(first));
        assertEquals("TRASH", DRIVE.status(second));
        assertEquals("AVAILABLE", DRIVE.status(kept));
    }

    @Test
    public void aClipSwipedAwayLeavesThePageAndIsTrashedInCloudDrive() throws Exception {
        String clip = signInWithAClip("DSNCLIPSJ1", "Yard");
        RecyclerView list = list(main, "DSNCLIPSJ1");
        // The row must be found first, because the swipe callback below takes its view holder.
        View row = row(main, "DSNCLIPSJ1", clip);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // The page is matched by its RecyclerView being this same list. The callback is then
            // read reflectively from the page's selectionHelper field and told the row was swiped
            // left, which is where a finished swipe gesture would end.
            if (page instanceof MainFragment && page.getView() != null && page.getView().findViewById(R.id.recycler_view) == list) {
                ((ItemTouchHelper.Callback) injected(page, "selectionHelper")).onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
            }
        }
        idle();
        // The undo snackbar goes when its time is up, and the delete goes to CloudDrive then.
        for (int i = 0; i < 100 && !"TRASH".equals(DRIVE.status(clip)); i++) {
            // Each pass advances the main looper by 100 ms, so the snackbar's time can run out.
            // One hundred passes allow about ten seconds of looper time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(new ArrayList<String>(), page(main, "DSNCLIPSJ1", new ArrayList<>()));
        assertEquals("TRASH", DRIVE.status(clip));
    }

    @Test
    public void aBasicAccountsClipListOffersAPlanAndAPaidOnesDoesNot() throws Exception {
        String clip = signInWithAClip("DSNCLIPSH1", "Deck");
        SubscriptionManager plan = injected(main, "subscriptionManager");
        // The plan is fetched asynchronously, so this polls until it reads basic.
        for (int i = 0; i < 100 && !"basic".equals(plan.getPlanId()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("the account's own plan, as the service answers it", "basic", plan.getPlanId());
        // The banner text is the banner format string filled in with its link text.
        String offer = app.getString(R.string.subscription_video_clip_banner_text, app.getString(R.string.subscription_video_clip_banner_link_text));
        assertTrue(awaitListed(main, offer));

        // The plan is bought while the app is left, and seen once the user is back.
        leaveAndReturnToMainScreen();
        // The plan is given only after the app has been left and returned to.
        StandInsApplication.PIE_FS.givePlan(((AuthManager) injected(main, "authManager")).getAccessToken(), "Premium Plan", 10);
        RecyclerView.Adapter<?> rows = list(main, "DSNCLIPSH1").getAdapter();
        // Passes 9, 19, 29 and so on, about once a second, post BooleanState.ENABLED on the event
        // bus. The loop waits until the page holds two rows.
        for (int i = 0; i < 100 && rows.getItemCount() != 2; i++) {
            if (i % 10 == 9) {
                app.getAppComponent().getEventBus().post(BooleanState.ENABLED);
            }
            Thread.sleep(100);
            idle();
        }
        // Two rows mean the offer banner is gone.
        assertEquals("the live view and the clip", 2, rows.getItemCount());
    }

    @Test
    public void aClipWhoseContentIsGoneLeavesThePageWhenPlayed() throws Exception {
        String clip = signInWithAClip("DSNCLIPSI1", "Loft");
        // Another phone of the account deletes it: its content link answers 404.
        HttpURLConnection trash = (HttpURLConnection) new URL(DRIVE.endpoint() + "trash/" + clip).openConnection();
        trash.setRequestMethod("PUT");
        trash.setRequestProperty("x-amz-access-token", "other-phone");
        assertEquals(200, trash.getResponseCode());

        // The screen is only opened, with no action tapped, and the page must then drop the clip.
        Robolectric.buildActivity(VideoClipDetailsActivity.class,
                VideoClipDetailsActivity.createIntent(new VideoClipIdentifier(clip, true, "DSNCLIPSI1"), true)).setup();
        assertEquals(new ArrayList<String>(), page(main, "DSNCLIPSI1", new ArrayList<>()));
    }

    @Test
    public void aClipSharedBeforeSigningOutLeavesNoCopyInTheAppsStorage() throws Exception {
        String clip = signInWithAClip("DSNCLIPSK1", "Porch");
        buyPlan("DSNCLIPSK1");
        // This is the path of the clip's copy inside the app's storage, taken from the clip at
        // position 1.
        File copy = VideoClipDownloadService.getVideoFile(((MainAdapter) list(main, "DSNCLIPSK1").getAdapter()).getClipAt(1).videoClip, true);
        downloadFromDetails(clip, "DSNCLIPSK1", R.string.video_clip_share_button);
        for (int i = 0; i < 100 && !copy.exists(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(copy.exists());

        assertTrue(awaitCamera(main, "Porch"));
        // The click only enqueues the sign-out.
        main.findViewById(R.id.sign_out).performClick();
        // The system runs the enqueued sign-out on the service's worker thread.
        DeregisterIntentService service = Robolectric.buildService(DeregisterIntentService.class).create().get();
        // onHandleWork is not public, so it is called reflectively, with extra.is_manual set as
        // for a sign-out the user asked for.
        Method work = DeregisterIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(app, DeregisterIntentService.class).putExtra("extra.is_manual", true));
        // This polls until the copy is deleted.
        for (int i = 0; i < 100 && copy.exists(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(copy.exists());
    }

    /** Opens the clip's details, taps the action and runs the download service it starts, as the system does. */
    private Activity downloadFromDetails(String clip, String dsn, int action) throws InterruptedException {
        Activity details = Robolectric.buildActivity(VideoClipDetailsActivity.class,
                VideoClipDetailsActivity.createIntent(new VideoClipIdentifier(clip, true, dsn), true)).setup().get();
        assertTrue(awaitText(details, app.getString(R.string.video_clip_live_view_button)));
        assertTrue(clickAction(details, app.getString(action)));
        Intent download = null;
        // This polls Robolectric's record of started services for the download intent, for up to
        // about five seconds.
        for (int i = 0; i < 100 && download == null; i++) {
            Thread.sleep(50);
            idle();
            download = shadowOf(app).getNextStartedService();
        }
        // The service is created and started with flags 0 and start id 1, as the system would
        // start it.
        Robolectric.buildService(VideoClipDownloadService.class, download).create().startCommand(0, 1);
        return details;
    }

    /** Buys the account a plan at the service and waits for the app to allow the camera's downloads. */
    private void buyPlan(String dsn) throws Exception {
        // The access token comes from the activity's authManager field.
        StandInsApplication.PIE_FS.givePlan(((AuthManager) injected(main, "authManager")).getAccessToken(), "Premium Plan", 10);
        SubscriptionManager plan = injected(main, "subscriptionManager");
        // Nothing is asserted here. If downloads never become allowed, the caller's later download
        // steps fail instead. BooleanState.ENABLED is posted on every tenth pass, as in the plan
        // test.
        for (int i = 0; i < 100 && !plan.isClipDownloadingAllowed(new DeviceIdentifier(dsn, TYPE)); i++) {
            if (i % 10 == 9) {
                app.getAppComponent().getEventBus().post(BooleanState.ENABLED);
            }
            Thread.sleep(100);
            idle();
        }
    }

    /** Gives the camera one motion clip in CloudDrive, signs in and waits for its page to list it. */
    private String signInWithAClip(String dsn, String name) throws Exception {
        StandInsApplication.PIE_FS.addDevice(dsn, TYPE, name);
        String clip = upload(DRIVE.putFolder(DRIVE.rootId(), CAMERAS), dsn, "motion");
        // This sets main, which the caller's later helpers rely on.
        main = (MainActivity) signIn();
        assertEquals(asList(clip), page(main, dsn, asList(clip)));
        return clip;
    }

    @SuppressWarnings("unchecked")
    private static <T> T injected(Object into, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException otherwise. The unchecked cast means a wrong T fails at the caller's
        // assignment with a ClassCastException.
        Field field = into.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(into);
    }

    /** The first view of the type under the view. */
    private static <T extends View> T find(View view, Class<T> type) {
        // This is a depth-first search that checks a view before its children and returns null
        // when nothing matches. The instanceof test in the loop makes leaf views end at once.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the clip's action with the text, scrolling the action list to it as the user does. */
    private static boolean clickAction(Activity details, String text) {
        RecyclerView actions = details.findViewById(R.id.actions_recycler_view);
        // Each position is scrolled into view before click is tried, so an action lower in the
        // list can be reached. If no position holds the text, false is returned.
        for (int position = 0; position < actions.getAdapter().getItemCount(); position++) {
            actions.scrollToPosition(position);
            idle();
            if (click(actions, text)) {
                return true;
            }
        }
        return false;
    }
}
