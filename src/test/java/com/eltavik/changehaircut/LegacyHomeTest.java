/*
 * Checks the older home screens MainActivity and Main2Activity, using HomeTest's static helpers to
 * read the intents they start. On first launch MainActivity shows a dialog that offers a model and
 * opens the editor with useModel set. A stored first-launch date makes its rate button appear
 * instead. Its camera and album buttons follow the v2 permission and result flow, except that a
 * picture without a path shows a failure toast and opens no editor. Main2Activity is checked for
 * four horizontal lists and a settings icon that follows the feedback flag.
 */
package com.eltavik.changehaircut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.cysano.common.runtime.SharedPrefs;
import com.eltavik.changehaircut.activities.*;
import com.eltavik.changehaircut.adapter.HairItemAdapter;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The legacy home screens MainActivity and Main2Activity. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No activity is built here; each test builds the one it checks after this reset.
        TestSupport.resetStatics(app);
    }

    private Intent next() {
        return HomeTest.next(app);
    }

    @Test
    public void firstLaunchOffersModel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("使用模特快速试发", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_coment).getVisibility());
        // The positive button must both dismiss the offer and start the editor with useModel true.
        offer.findViewById(R.id.dialog_positive).performClick();
        assertFalse(offer.isShowing());
        Intent edit = next();
        HomeTest.assertStarts(EditPictureActivity.class, edit);
        assertTrue(edit.getBooleanExtra("useModel", false));
    }

    @Test
    public void laterLaunchRatesAndOpensSettings() {
        // The date is stored before Application.onCreate runs again and before MainActivity is
        // built; with it present no dialog may appear and the rate button shows.
        SharedPrefs.put(app, "first_launch_date", "2020-01-01");
        app.onCreate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        View comment = main.findViewById(R.id.btn_coment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();
        // Choosing the liked rating marks the comment as shown and hides the button on the running
        // activity, with no rebuild.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_like).performClick();
        assertTrue(PrefsHelper.isCommentShown());
        assertEquals(View.GONE, comment.getVisibility());
        main.findViewById(R.id.btn_setting).performClick();
        HomeTest.assertStarts(SettingActivity.class, next());
    }

    @Test
    public void cameraAndAlbumOpenEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.camera).performClick();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, next().getAction());
        String[] camera = {Manifest.permission.CAMERA};
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.please_open_camera_premiss), TestSupport.latestToast());
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = next();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(main.getPackageName() + ".fileprovider", output.getAuthority());
        // A null result intent still yields the EXTRA_OUTPUT Uri as ImageUri.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output, next().getParcelableExtra("ImageUri"));

        // Granting storage first means the album click opens the picker with no permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.album).performClick();
        Intent pick = next();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        Intent edit = next();
        HomeTest.assertStarts(EditPictureActivity.class, edit);
        assertEquals("/sdcard/a.jpg", edit.getStringExtra("ImagePath"));
        // A picture the resolver cannot find gives no editor, only the toast.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        assertNull(next());
        assertEquals(main.getString(R.string.get_picture_failed), TestSupport.latestToast());
        // So do a prefixed downloads id and a gallery row without a file path.
        for (Uri picked : new Uri[]{TestSupport.download(app, "msf:42"), TestSupport.cloudPicture()}) {
            // Toasts are cleared each round so latestToast reflects only this pick; otherwise the
            // identical message from the round before would pass even if no toast appeared.
            ShadowToast.reset();
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            assertNull(next());
            assertEquals(main.getString(R.string.get_picture_failed), TestSupport.latestToast());
        }
    }

    @Test
    public void legacyListsAndSettingsIcon() {
        Main2Activity plain = Robolectric.buildActivity(Main2Activity.class).setup().get();
        for (int id : new int[]{R.id.first_recycler_view, R.id.second_recycler_view, R.id.third_recycler_view, R.id.forth_recycler_view}) {
            RecyclerView list = plain.findViewById(id);
            assertTrue(list.getAdapter() instanceof HairItemAdapter);
            // The cast also fails if a list uses any other layout manager.
            assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        }
        ImageView settings = plain.findViewById(R.id.nav_set);
        // With the feedback flag unset, the icon is built from nav_set_nor.
        assertEquals(R.drawable.nav_set_nor, shadowOf(settings.getDrawable()).getCreatedFromResId());
        settings.performClick();
        HomeTest.assertStarts(SettingActivity.class, next());
        // A new Main2Activity is built after the flag is set, and only that instance's icon is
        // checked, expecting nav_set.
        PrefsHelper.setFeedbackShown(true);
        ImageView sent = Robolectric.buildActivity(Main2Activity.class).setup().get().findViewById(R.id.nav_set);
        assertEquals(R.drawable.nav_set, shadowOf(sent.getDrawable()).getCreatedFromResId());
    }
}
