package com.amazon.comppai.videoclips;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.clouddrive.stubserver.CloudDriveStandIn;
import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.main.views.adapters.MainAdapter;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Clips the cameras put in CloudDrive, as the running app fetches, stores and lists them. */
public class VideoClipsTest extends AppTest {
    private static final String CAMERAS = "PieRouterClient";
    private static final String TYPE = "A1CLIPCAM";
    private static final CloudDriveStandIn DRIVE = StandInsApplication.CLOUD_DRIVE;

    private MainActivity main;

    /** The camera pages' live views stream on their own threads until their screen stops. */

    private static String upload(String folder, String dsn, String eventTypes) {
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
        for (int i = 0; i < 100 && (i == 0 || !ids.equals(expected)); i++) {
            // As the drawer's camera entry does, once the camera list holds it.
            main.onDeviceSelected(new DeviceIdentifier(dsn, TYPE));
            Thread.sleep(50);
            idle();
            ids.clear();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                PieDevice device = fragment.getArguments() == null ? null : fragment.getArguments().getParcelable("extra.pie_device");
                if (fragment instanceof MainFragment && device != null && dsn.equals(device.getSerialNumber())) {
                    RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                    MainAdapter adapter = (MainAdapter) list.getAdapter();
                    for (int position = 0; position < adapter.getItemCount(); position++) {
                        if (adapter.getClipAt(position) != null) {
                            ids.add(adapter.getClipAt(position).getId());
                        }
                    }
                }
            }
        }
        return ids;
    }

    @Test
    public void eachCameraPageListsItsOwnUploadsNewestFirst() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNCLIPSA1", TYPE, "Garage");
        StandInsApplication.PIE_FS.addDevice("DSNCLIPSB1", TYPE, "Shed");
        String folder = DRIVE.putFolder(DRIVE.rootId(), CAMERAS);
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
        assertEquals(asList(fresh, kept), page(main, "DSNCLIPSD1", asList(fresh, kept)));
    }

    @Test
    public void deletingAClipOnItsDetailsScreenTrashesItInCloudDriveAndDropsItFromThePage() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNCLIPSC1", TYPE, "Attic");
        String clip = upload(DRIVE.putFolder(DRIVE.rootId(), CAMERAS), "DSNCLIPSC1", "motion");
        main = (MainActivity) signIn();
        assertEquals(asList(clip), page(main, "DSNCLIPSC1", asList(clip)));

        Activity details = Robolectric.buildActivity(VideoClipDetailsActivity.class,
                VideoClipDetailsActivity.createIntent(new VideoClipIdentifier(clip, true, "DSNCLIPSC1"), true)).setup().get();
        assertTrue(awaitText(details, app.getString(R.string.video_clip_delete_button)));
        assertTrue(click(details.getWindow().getDecorView(), app.getString(R.string.video_clip_delete_button)));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !details.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("TRASH", DRIVE.status(clip));
        assertTrue("the screen closes on its last clip", details.isFinishing());
        assertEquals(new ArrayList<String>(), page(main, "DSNCLIPSC1", new ArrayList<>()));
    }

    /** Clicks the first shown view with the text, or its nearest clickable ancestor. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
