/*
 * Robolectric tests of EditPictureActivity. They cover loading a model picture chosen by SexId or
 * a picture from a file path, the whitening and smoothing seek bar, restore, the mask and demo
 * toggles, and re-picking through the popup menu with permission handling, the camera and the
 * album. start builds the activity with one extra plus selectPosition 3 and returns the photo
 * view. Most checks read the bitmap behind that view's drawable and poll with idleUntil, because
 * loading and processing finish after the click or the start call returns.
 */
package com.eltavik.changehaircut;

import static android.view.View.*;
import static com.eltavik.changehaircut.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.eltavik.changehaircut.activities.*;
import com.eltavik.changehaircut.enums.Gender;
import com.eltavik.changehaircut.model.BitmapCache;
import com.eltavik.changehaircut.views.CustomImageView;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;

/**
 * Native graphics mode makes bitmap pixels, decoding and PNG compression real, so pixel sums and
 * colours mean something.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPictureTest {
    /**
     * Each call to start replaces this field.
     */
    private EditPictureActivity a;

    private View v(int id) { return a.findViewById(id); }

    private View start(String key, Serializable value) {
        // selectPosition 3 is expected back unchanged on the "next" intent.
        Intent i = new Intent().putExtra(key, value).putExtra("selectPosition", 3);
        a = Robolectric.buildActivity(EditPictureActivity.class, i).setup().get();
        return v(R.id.photo_view);
    }

    private static Bitmap shown(View v) {
        Object d = ((ImageView) v).getDrawable();
        // Returns null until a bitmap drawable is set, which lets the waits poll it safely.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static int[] px(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // Pixels come back row by row, with a stride equal to the width.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** Waits until the photo shows other pixels than old, and returns them. */
    private static int[] changed(View photo, int[] old) throws Exception {
        // shown is checked for null first, because the drawable may not be set yet; the test fails
        // if the pixels never change.
        assertTrue(idleUntil(() -> shown(photo) != null && !Arrays.equals(old, px(shown(photo)))));
        return px(shown(photo));
    }

    /** Sum of the green channel, or of its steps between neighbours (grain). */
    private static long sum(int[] p, boolean steps) {
        long s = 0;
        // The loop starts at index 1 in both modes. In steps mode, greens of 100, 104 and 101 add
        // up to 4 + 3 = 7.
        for (int i = 1; i < p.length; i++) s += steps ? Math.abs(Color.green(p[i]) - Color.green(p[i - 1])) : Color.green(p[i]);
        return s;
    }

    /** A PNG of grainy skin colour. */
    private static File png(int w, int h) throws Exception {
        // Seeding with the width makes each size produce the same pixels on every run.
        Random r = new Random(w);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Red falls in 180–219, green in 120–149 and blue in 90–119; pixel i goes to column i % w
        // and row i / w.
        for (int i = 0; i < w * h; i++) b.setPixel(i % w, i / w, Color.rgb(180 + r.nextInt(40), 120 + r.nextInt(30), 90 + r.nextInt(30)));
        File f = File.createTempFile("pick", ".png");
        // PNG is lossless and ignores the quality value, so the file decodes back to exactly these
        // pixels.
        try (OutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    /** Whether the photo shows the result of a finished MagicJni pass. */
    private boolean processed(View photo) {
        // This is an identity check against the activity's private tmpBitmap field, read by
        // reflection.
        return shown(photo) != null && shown(photo) == ReflectionHelpers.getField(a, "tmpBitmap");
    }

    /**
     * Uses the shadow to find the resource id the view's drawable was created from.
     */
    private int icon(int id) { return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId(); }

    private List<Integer> shown(int... ids) {
        List<Integer> l = new ArrayList<>();
        // Visibilities are returned in the order of ids, ready to compare with a list of View
        // constants.
        for (int id : ids) l.add(v(id).getVisibility());
        return l;
    }

    private void pick(int item) {
        v(R.id.img_album).performClick();
        PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's item listener directly, which is what a tap on that item would trigger.
        shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().findItem(item));
    }

    // The model picture by SexId, then "next" with Sex, tab, mask flag and the snapshot.
    @Test
    public void modelBySexThenNext() throws Exception {
        // sex 0 should show the woman model and sex 1 the man model.
        for (int sex = 0; sex < 2; sex++) {
            View photo = start("SexId", sex);
            // Waits for the picture and for the photo view to become enabled.
            assertTrue(idleUntil(() -> shown(photo) != null && photo.isEnabled()));
            // The expected colour comes from the model drawable decoded directly, at (180, 240),
            // and is compared with the centre of the shown bitmap.
            int shape = BitmapFactory.decodeResource(a.getResources(),
                    sex == 0 ? R.drawable.motawoman : R.drawable.moteman).getPixel(180, 240);
            Bitmap b = shown(photo);
            assertEquals(shape, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
            v(R.id.next).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(HairstyleShowActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(sex == 0 ? Gender.WOMAN : Gender.MAN, next.getSerializableExtra("Sex"));
            assertEquals(3, next.getIntExtra("selectPosition", -1));
            // With the mask left off, isShow is false.
            assertFalse(next.getBooleanExtra("isShow", true));
            b = BitmapCache.getMainBitmap(); // the snapshot of the photo view
            assertEquals(shape, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
            // The matrix handed on must equal the photo view's recorded matrix.
            assertEquals(((CustomImageView) photo).getRecordMatrix(), BitmapCache.getMainMatrix());
        }
    }

    // From a path: the seek bar whitens and smooths (MagicJni), restore shows the original.
    @Test
    public void whitenSmoothRestore() throws Exception {
        View photo = start("ImagePath", png(40, 40).getPath());
        assertTrue(idleUntil(() -> processed(photo))); // the load applies the starting levels
        int[] start = px(shown(photo));
        SeekBar bar = (SeekBar) v(R.id.beautify_seek_bar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // Selecting white skin shows that mode's current level on the bar.
        v(R.id.white_skin).performClick();
        assertEquals(40, bar.getProgress()); // level 2, as a release reads it back
        bar.setProgress(100);
        // setProgress alone does nothing here; the stop-tracking callback, as on a finger release,
        // is what applies the level.
        l.onStopTrackingTouch(bar);
        int[] white = changed(photo, start);
        // Whitening raises the total green.
        assertTrue(sum(white, false) > sum(start, false));
        v(R.id.smooth_skin).performClick();
        bar.setProgress(100);
        l.onStopTrackingTouch(bar);
        int[] smooth = changed(photo, white);
        // Smoothing lowers the green differences between neighbouring pixels.
        assertTrue(sum(smooth, true) < sum(white, true));
        v(R.id.btn_huanyuan).performClick();
        int[] back = px(shown(photo)); // darker and grainier than even the starting levels
        assertTrue(sum(back, false) < sum(start, false) && sum(back, true) > sum(start, true));
        // Restore also resets the bar to 0.
        assertEquals(0, bar.getProgress());
    }

    // Mask and demo toggles, the tools slide, and "next" with the mask on (no matrix handed on).
    @Test
    public void togglesAndMaskedNext() {
        start("SexId", 1);
        // Sets the column order of the visibility lists checked below.
        int[] ids = {R.id.img_mb, R.id.demo_layout, R.id.back_layout, R.id.next};
        // The first toggle turns the mask on: the mask shows, the icon becomes "no frame", and the
        // demo stays hidden.
        v(R.id.scan_or_mask).performClick();
        assertEquals(R.drawable.ic_no_frame, icon(R.id.scan_or_mask));
        assertEquals(Arrays.asList(VISIBLE, GONE, VISIBLE, VISIBLE), shown(ids));
        v(R.id.show_demo).performClick();
        // The demo hides back and next while it is shown.
        assertEquals(Arrays.asList(VISIBLE, VISIBLE, GONE, GONE), shown(ids));
        v(R.id.cancel_demo).performClick();
        assertEquals(Arrays.asList(VISIBLE, GONE, VISIBLE, VISIBLE), shown(ids));
        v(R.id.tools_control).performClick();
        assertEquals(R.drawable.ic_up, icon(R.id.tools_control));
        v(R.id.tools_control).performClick();
        assertEquals(R.drawable.ic_down, icon(R.id.tools_control));
        // Seeds a matrix, so that assertSame can show "next" left it in place while the mask was
        // on.
        BitmapCache.setMainMatrix(new Matrix());
        Matrix kept = BitmapCache.getMainMatrix();
        v(R.id.next).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isShow", false));
        assertSame(kept, BitmapCache.getMainMatrix());
        v(R.id.scan_or_mask).performClick();
        // Turning the mask off makes it INVISIBLE, not GONE.
        assertEquals(INVISIBLE, v(R.id.img_mb).getVisibility());
        assertEquals(R.drawable.ic_frame, icon(R.id.scan_or_mask));
    }

    // The popup menu asks for the permission (a toast when denied), then camera or album loads.
    @Test
    public void repickByCameraAndAlbum() throws Exception {
        View photo = start("SexId", 0);
        ShadowActivity sa = shadowOf(a);
        // Each row holds the menu item, the request code the activity answers to, and the toast
        // shown on denial.
        int[][] cases = {{R.id.menu_item_camera, 1, R.string.please_open_camera_premiss},
                {R.id.menu_item_album, 2, R.string.please_open_album_premiss}};
        for (int[] c : cases) {
            pick(c[0]);
            String[] perms = sa.getLastRequestedPermission().requestedPermissions;
            // Removes the prompt from the started queue, so the null check below sees only
            // activities started later.
            sa.getNextStartedActivity(); // the system's permission prompt
            // -1 is PERMISSION_DENIED.
            a.onRequestPermissionsResult(c[1], perms, new int[]{-1});
            assertEquals(a.getString(c[2]), TestSupport.latestToast());
            assertNull(sa.getNextStartedActivity());
            // Granting here lets later picks through: the album in the next loop, then both
            // pickers below.
            shadowOf(a.getApplication()).grantPermissions(perms);
        }
        pick(R.id.menu_item_camera);
        Intent cam = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The camera writes its picture to the file behind the FileProvider Uri it was given.
        Uri output = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test puts the file in the external cache directory under the Uri's last path
        // segment, where the activity is expected to read it.
        Files.copy(png(30, 30).toPath(), new File(a.getExternalCacheDir(), output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        sa.receiveResult(cam, Activity.RESULT_OK, null);
        // The 30×30 camera picture has to be shown as a square.
        assertTrue(idleUntil(() -> processed(photo) && shown(photo).getWidth() == shown(photo).getHeight()));
        pick(R.id.menu_item_album);
        Intent album = sa.getNextStartedActivityForResult().intent;
        assertEquals("image/*", album.getType());
        sa.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(60, 20))));
        // The 60×20 album picture is wider than twice its height, which tells it apart from the
        // square one.
        assertTrue(idleUntil(() -> processed(photo) && shown(photo).getWidth() > 2 * shown(photo).getHeight()));
        // A prefixed downloads id, or a gallery row without a file path, gives the failure toast.
        for (Uri picked : new Uri[]{TestSupport.download(a.getApplication(), "msf:42"), TestSupport.cloudPicture()}) {
            // Clears earlier toasts, so latestToast reflects only this attempt.
            ShadowToast.reset();
            sa.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(a.getString(R.string.get_picture_failed), TestSupport.latestToast());
        }
    }
}
