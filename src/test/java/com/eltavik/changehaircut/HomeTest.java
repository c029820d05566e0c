/*
 * Drives the v2 home screen under Robolectric: the category list, the photo popup a list row
 * opens, and the upload popup. Each test clicks views on a freshly built activity, then checks the
 * intents it started through next(), which drains the application's queue of started activities
 * and keeps only the last one. item() lets layout run so a row exists before it is clicked. tap()
 * clicks inside whichever popup was shown last, so it must follow the click that opened that
 * popup.
 */
package com.eltavik.changehaircut;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.eltavik.changehaircut.activities.*;
import com.eltavik.changehaircut.util.*;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;


/** Home categories, photo menu, upload popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Main2Activity_v2 home;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so building the activity below starts from the state TestSupport
        // restores.
        TestSupport.resetStatics(app);
        home = Robolectric.buildActivity(Main2Activity_v2.class).setup().get();
    }

    /** The intent started last since the previous call (null if none). */
    static Intent next(Application app) {
        Intent last = null;
        // Pulls starts until the queue is empty and discards all but the last, so a later call
        // sees only starts made after this one; with nothing started it returns null, which is how
        // the cancel case shows that no editor opened.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private Intent next() {
        return next(app);
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rv_hairType);
    }

    private View item(int position) {
        list().scrollToPosition(position);
        // Scrolling only requests a layout; idling the main looper lets it run so the holder for
        // an off-screen position is bound, otherwise findViewHolderForAdapterPosition can return
        // null and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) item(position).findViewById(R.id.tv_hair_type)).getText().toString();
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private void tap(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    static void assertStarts(Class<?> screen, Intent intent) {
        // Only class names are compared, so the intent must name an explicit component, or
        // getComponent() returns null and this line throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void assertEditor(Intent edit, int selectPosition, int sexId) {
        assertStarts(EditPictureActivity.class, edit);
        // The -1 default makes a missing extra fail unless -1 is the expected value.
        assertEquals(selectPosition, edit.getIntExtra("selectPosition", -1));
        assertEquals(sexId, edit.getIntExtra("SexId", -1));
    }

    @Test
    public void tabsSwitchCategories() {
        // By default the list has eight rows with the short-hair title at position 1 and
        // iv_todaydev hidden; tv_man switches to seven rows, and tv_women must bring back at least
        // eight, since position 7 is read.
        assertEquals(8, list().getAdapter().getItemCount());
        assertEquals(home.getString(R.string.shortHair), title(1));
        assertEquals(View.GONE, home.findViewById(R.id.iv_todaydev).getVisibility());
        home.findViewById(R.id.tv_man).performClick();
        assertEquals(7, list().getAdapter().getItemCount());
        assertEquals(home.getString(R.string.pianHair), title(1));
        home.findViewById(R.id.tv_women).performClick();
        assertEquals(home.getString(R.string.xin_niang), title(7));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chinaAddsTailorEntryAndBook() {
        // Under zh-rCN the list grows to nine rows, and position 1 becomes an entry that starts
        // PersonalTailorActivity directly with no popup.
        assertEquals(9, list().getAdapter().getItemCount());
        assertEquals(home.getString(R.string.tui_jian), title(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_todaydev).getVisibility());
        item(1).performClick();
        assertStarts(PersonalTailorActivity.class, next());
        assertNull(popup());
        // Rows after that entry are offset by one: position 3 gives selectPosition 2, while
        // position 0, before the entry, keeps 0.
        item(3).performClick();
        assertTrue(popup().isShowing());
        tap(R.id.fl_model);
        assertFalse(popup().isShowing());
        assertEditor(next(), 2, 0);
        item(0).performClick();
        tap(R.id.fl_model);
        assertEditor(next(), 0, 0);
        // On the tv_man tab no offset applies: position 1 gives selectPosition 1, and SexId
        // becomes 1 instead of 0.
        home.findViewById(R.id.tv_man).performClick();
        item(1).performClick();
        tap(R.id.fl_model);
        assertEditor(next(), 1, 1);
    }

    @Test
    public void cameraAsksPermissionThenCaptures() {
        item(1).performClick();
        tap(R.id.fl_takePhoto);
        // Request code 1 is the camera request; the last start after it must not be the capture
        // intent, because the camera opens only once a grant arrives.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, next().getAction());
        String[] camera = {Manifest.permission.CAMERA};
        // Results go straight into the callback: a denial only shows a toast, and the later grant
        // is what starts the capture.
        home.onRequestPermissionsResult(1, camera, new int[]{PERMISSION_DENIED});
        assertEquals(home.getString(R.string.please_open_camera_premiss), TestSupport.latestToast());
        home.onRequestPermissionsResult(1, camera, new int[]{PERMISSION_GRANTED});
        Intent capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's file provider, whose authority is the package
        // name plus ".fileprovider".
        assertEquals(home.getPackageName() + ".fileprovider", output.getAuthority());
        // RESULT_OK with null data is enough, because the editor receives the Uri already put in
        // EXTRA_OUTPUT, not anything from the result.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = next();
        assertEditor(edit, 1, 0);
        assertEquals(output, edit.getParcelableExtra("ImageUri"));
        assertFalse(popup().isShowing());
    }

    @Test
    public void albumAsksPermissionThenPicks() {
        home.findViewById(R.id.tv_man).performClick();
        item(3).performClick();
        tap(R.id.fl_choosePhoto);
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_GET_CONTENT, next().getAction());
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertEquals(home.getString(R.string.please_open_album_premiss), TestSupport.latestToast());
        // With the permission granted through the shadow, the second tap goes straight to the
        // picker and makes no new request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.fl_choosePhoto);
        Intent pick = next();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(next());
        assertFalse(popup().isShowing());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        Intent edit = next();
        assertEditor(edit, 3, 1);
        assertEquals("/sdcard/a.jpg", edit.getStringExtra("ImagePath"));
        // A prefixed downloads id, or a gallery row without a file path, hands on no path.
        for (Uri picked : new Uri[]{TestSupport.download(app, "msf:42"), TestSupport.cloudPicture()}) {
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            edit = next();
            assertEditor(edit, 3, 1);
            // Here the editor still opens when no path is found, and only ImagePath is missing.
            assertNull(edit.getStringExtra("ImagePath"));
        }
    }

    @Test
    public void uploadPopupCancelAndQq() {
        home.findViewById(R.id.iv_upload).performClick();
        PopupWindow upload = popup();
        assertTrue(upload.isShowing());
        upload.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(upload.isShowing());
        // Cancel must also return the window alpha to exactly 1f.
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0f);
        // Reopening shows the same PopupWindow object, so the reference kept in upload still
        // reaches the visible content.
        home.findViewById(R.id.iv_upload).performClick();
        upload.getContentView().findViewById(R.id.tv_comment).performClick();
        assertFalse(upload.isShowing());
        assertEquals("mqqwpa", next().getData().getScheme());
        // From here Robolectric refuses starts that no installed activity resolves, so the same
        // tap takes the failure branch and shows the toast.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.iv_upload).performClick();
        upload.getContentView().findViewById(R.id.tv_comment).performClick();
        assertEquals("你还未安装手机QQ", TestSupport.latestToast());
    }
}
