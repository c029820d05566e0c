/*
 * Robolectric tests of HairstyleShowActivity, the hair try-on screen, and of the
 * ImagePreviewActivity result screen. start seeds the static BitmapCache with a plain
 * PHOTO-coloured bitmap, an identity matrix and flag false. It then builds the screen with the
 * extras the editor's "next" sends and waits for the no-face toast, so each test begins after the
 * face scan. Helpers read the horizontal list, the tabs and the hair view's recorded matrix, and
 * they send multi-touch events. entry registers an output stream for an album Uri, so saves to the
 * album can be read back or made to fail. Saving writes the merged bitmap and flag to BitmapCache,
 * and the preview screen reads them.
 */
package com.eltavik.changehaircut;

import static android.view.MotionEvent.*;
import static android.view.View.*;
import static com.eltavik.changehaircut.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.eltavik.changehaircut.activities.*;
import com.eltavik.changehaircut.enums.Gender;
import com.eltavik.changehaircut.model.BitmapCache;
import com.eltavik.changehaircut.views.CustomImageView;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairstyleShowTest {
    /**
     * An opaque, solid colour, so every pixel not covered by hair shows exactly this value.
     */
    private static final int PHOTO = 0xFF3366AA;
    /**
     * The controller is kept so the rate-popup test can pause and resume the screen.
     */
    private ActivityController<HairstyleShowActivity> ctl;
    private HairstyleShowActivity a;
    private ImageView hair;

    private View v(int id) { return a.findViewById(id); }

    /** Starts the screen as the editor's "next" does, with focus; the face scan finds no face. */
    private void start(Gender sex, int tab) throws Exception {
        // A bitmap of one solid colour has no face, so the scan ends with its toast.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        BitmapCache.setMainBitmap(photo);
        BitmapCache.setMainMatrix(new Matrix());
        BitmapCache.setFlag(false);
        ctl = Robolectric.buildActivity(HairstyleShowActivity.class, new Intent().putExtra("Sex", sex)
                .putExtra("isShow", false).putExtra("selectPosition", tab)).setup().windowFocusChanged(true);
        a = ctl.get();
        hair = (ImageView) v(R.id.hair_style_view);
        assertTrue(idleUntil(() -> a.getString(R.string.none_detect_face).equals(TestSupport.latestToast())));
    }

    /**
     * Returns the number of items in the list for the current tab or colour mode.
     */
    private int count() { return ((RecyclerView) v(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount(); }

    /** Taps a list item; returns its picture. */
    private Object tap(int position) throws Exception {
        RecyclerView list = (RecyclerView) v(R.id.id_recyclerview_horizontal);
        // Waits until the RecyclerView has laid out a holder for that position.
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        ImageView item = (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        return item.getDrawable();
    }

    private static int center(Object drawable) {
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        // The centre pixel serves as a fingerprint for a picture.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private View tab(int i) { return ((RadioGroup) v(R.id.rg_hairStyle)).getChildAt(i); }

    private boolean tabIs(int i, int text) { return a.getString(text).equals(((TextView) tab(i)).getText().toString()); }

    private float matrix(int i) {
        float[] f = new float[9];
        ((CustomImageView) hair).getRecordMatrix().getValues(f);
        return f[i];
    }

    private void touch(int action, float... xy) {
        // xy holds x,y pairs, and pointer i gets id i, so touch(MOVE, 80,150, 280,150) makes two
        // pointers at (80,150) and (280,150).
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (p[i] = new PointerProperties()).id = i;
            (c[i] = new PointerCoords()).x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        hair.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static Uri entry(int n, OutputStream out) {
        // Registers out as the stream the shadow resolver returns when this Uri is opened for
        // writing; the tests use n as the id they expect for the n-th album save.
        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + n);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(uri, out);
        return uri;
    }

    private static ImagePreviewActivity preview() {
        // The preview shows a blank 60×80 bitmap; flag false marks it as not a fresh save.
        BitmapCache.setSecondBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        BitmapCache.setFlag(false);
        return Robolectric.buildActivity(ImagePreviewActivity.class, new Intent().putExtra("uri", "file:///x.jpg")).setup().get();
    }

    private static void sharedTo(Activity p, Uri uri) {
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose EXTRA_STREAM must be the album entry.
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // A man's editor; no face found here, so the toast and the hair as it is; each of his
    // seven tabs and an item change it.
    @Test
    public void scanTabsAndItems() throws Exception {
        start(Gender.MAN, 0);
        assertEquals(VISIBLE, hair.getVisibility());
        assertNotNull(hair.getDrawable());
        // A man's tab 0 lists 29 styles.
        assertEquals(29, count());
        // Starts at tab 1, skips hidden tabs, and expects each click to put up a new hair
        // drawable.
        for (int i = 1; i < ((RadioGroup) v(R.id.rg_hairStyle)).getChildCount(); i++) {
            if (tab(i).getVisibility() != VISIBLE) continue;
            Object before = hair.getDrawable();
            tab(i).performClick();
            assertTrue(idleUntil(() -> hair.getDrawable() != before && hair.getVisibility() == VISIBLE));
        }
        assertEquals(GONE, tab(7).getVisibility());
        // The last visible man's tab lists 15 styles, written as a difference.
        assertEquals(175 - 160, count());
        Object first = hair.getDrawable();
        // Taps the item at position 3 and keeps its centre colour to compare with the hair shown.
        int picked = center(tap(3));
        assertTrue(idleUntil(() -> hair.getDrawable() != first && hair.getVisibility() == VISIBLE));
        assertEquals(picked, center(hair.getDrawable()));
    }

    // Opened with no photo cached: the scan ends at once, finding no face, and taps work.
    @Test
    public void scanWithoutPhotoEnds() throws Exception {
        BitmapCache.setMainBitmap(null);
        a = Robolectric.buildActivity(HairstyleShowActivity.class, new Intent().putExtra("Sex", Gender.WOMAN))
                .setup().windowFocusChanged(true).get();
        assertTrue(idleUntil(() -> a.getString(R.string.none_detect_face).equals(TestSupport.latestToast())));
        // With no face found, the first restore tap hides the hair.
        v(R.id.btn_huanyuan).performClick();
        assertEquals(INVISIBLE, v(R.id.hair_style_view).getVisibility());
    }

    // The woman/man selector swaps tab names and lists; men have 7 tabs, their tab 5 for tab 7.
    @Test
    public void sexSelectorSwapsTabs() throws Exception {
        start(Gender.WOMAN, 6);
        // The woman's tab 6 lists 23 styles.
        assertEquals(268 - 245, count());
        ViewGroup sexes = (ViewGroup) v(R.id.sex_selector);
        // Child 1 selects man; the tabs, tab 7's visibility and the list all change.
        sexes.getChildAt(1).performClick();
        assertTrue(tabIs(0, R.string.shortHair) && tabIs(6, R.string.xi_ha));
        assertEquals(GONE, tab(7).getVisibility());
        assertEquals(144 - 101, count());
        sexes.getChildAt(0).performClick();
        assertTrue(tabIs(0, R.string.hot) && tabIs(7, R.string.xin_niang));
        assertEquals(VISIBLE, tab(7).getVisibility());
        // Back on woman, her tab 7 is visible, and the list shows 45 items.
        assertEquals(215 - 170, count());
    }

    // Colours: a swatch tints the hair, "none" clears it; hide/show the hair; tools slide.
    @Test
    public void colourHideAndTools() throws Exception {
        start(Gender.WOMAN, 0);
        RadioGroup modes = (RadioGroup) v(R.id.rg_hair_color);
        // The second colour mode lists 62 swatches and hides the style tabs.
        modes.getChildAt(1).performClick();
        assertEquals(62, count());
        assertEquals(INVISIBLE, v(R.id.rg_hairStyle).getVisibility());
        tap(1);
        // Swatch 1 tints by multiplying with the expected colour.
        assertEquals(new PorterDuffColorFilter(-7464, PorterDuff.Mode.MULTIPLY), hair.getColorFilter());
        tap(0);
        // Swatch 0 removes the tint.
        assertNull(hair.getColorFilter());
        modes.getChildAt(0).performClick();
        assertEquals(29, count());
        assertEquals(VISIBLE, v(R.id.rg_hairStyle).getVisibility());
        // Restore toggles the hair's visibility, hiding it and then showing it again.
        v(R.id.btn_huanyuan).performClick();
        assertEquals(INVISIBLE, hair.getVisibility());
        v(R.id.btn_huanyuan).performClick();
        assertEquals(VISIBLE, hair.getVisibility());
        ImageView tools = (ImageView) v(R.id.tools_control);
        tools.performClick();
        assertEquals(R.drawable.ic_up, shadowOf(tools.getDrawable()).getCreatedFromResId());
        tools.performClick();
        assertEquals(R.drawable.ic_down, shadowOf(tools.getDrawable()).getCreatedFromResId());
    }

    // The guide shows on the first visit only; the WeChat entry's close hides it for this visit,
    // a tap on it for good.
    @Test
    public void guideAndWeChatEntry() throws Exception {
        // Counts the children of the decor view on each visit; the guide overlay adds one on the
        // first visit only.
        int[] overlays = new int[3];
        for (int visit = 0; visit < 3; visit++) {
            start(Gender.WOMAN, 0);
            // Waits 400 ms of main-looper time, long enough for any delayed guide to appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            overlays[visit] = ((ViewGroup) a.getWindow().getDecorView()).getChildCount();
            // The entry is gone on the third visit because it was tapped on the second; on the
            // first visit it was only closed.
            assertEquals(visit == 2 ? GONE : VISIBLE, v(R.id.fl_wx).getVisibility());
            v(visit == 0 ? R.id.iv_close : R.id.fl_wx).performClick();
            assertEquals(GONE, v(R.id.fl_wx).getVisibility());
        }
        assertEquals(overlays[1] + 1, overlays[0]);
        assertEquals(overlays[1], overlays[2]);
    }

    // Back with unsaved work asks first: "no" stays, "yes" leaves. Drag and pinch the hair.
    @Test
    public void backAsksAndHairMoves() throws Exception {
        start(Gender.MAN, 0);
        // Records the starting translation and scale, so moves can be checked as differences.
        float x = matrix(Matrix.MTRANS_X), y = matrix(Matrix.MTRANS_Y), scale = matrix(Matrix.MSCALE_X);
        touch(ACTION_DOWN, 100, 100);
        touch(ACTION_MOVE, 130, 150);
        // A one-finger move of (30, 50) shifts the translation by the same amount.
        assertEquals(x + 30, matrix(Matrix.MTRANS_X), 0.01f);
        assertEquals(y + 50, matrix(Matrix.MTRANS_Y), 0.01f);
        // A second pointer goes down at (230,150), with pointer index 1 encoded in the action.
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 130, 150, 230, 150);
        touch(ACTION_MOVE, 80, 150, 280, 150);
        // Spreading the fingers from 100 to 200 apart doubles the scale.
        assertEquals(2 * scale, matrix(Matrix.MSCALE_X), 0.001f);
        // "no" is answered first, so the screen still exists when "yes" is tested.
        for (int answer : new int[]{R.id.dialog_negative, R.id.dialog_positive}) {
            v(R.id.nav_back).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(answer).performClick();
            assertFalse(d.isShowing());
            assertEquals(answer == R.id.dialog_positive, a.isFinishing());
        }
    }

    // Save merges hair and photo and opens the result screen, which saves to the album and
    // offers to share; back here the rate popup shows once, and back no longer asks.
    @Test
    public void saveThenPreviewAndRatePopupOnce() throws Exception {
        start(Gender.WOMAN, 0);
        v(R.id.save_img).performClick();
        Bitmap merged = BitmapCache.getSecondBitmap();
        // Saving stores the merged bitmap and sets the flag.
        assertTrue(BitmapCache.getFlag());
        // (5,5) lies outside the hair, so it keeps the photo colour.
        assertEquals(PHOTO, merged.getPixel(5, 5));
        BitmapDrawable d = (BitmapDrawable) hair.getDrawable(); // a hood: opaque at the top middle
        // Maps a point of the hair drawable into view coordinates; the merged image must have the
        // hair drawn where the view draws it.
        float[] top = {d.getIntrinsicWidth() / 2f, d.getIntrinsicHeight() / 6f};
        hair.getImageMatrix().mapPoints(top);
        Bitmap h = d.getBitmap();
        assertEquals(h.getPixel(h.getWidth() / 2, h.getHeight() / 6), merged.getPixel((int) top[0], (int) top[1]));
        Intent next = shadowOf(a).getNextStartedActivity();
        // The uri extra must name a non-empty file.
        assertTrue(new File(Uri.parse(next.getStringExtra("uri")).getPath()).length() > 0);

        ByteArrayOutputStream album = new ByteArrayOutputStream();
        Uri entry = entry(1, album);
        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, next).setup().get();
        assertSame(merged, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.preview_image)).getDrawable()).getBitmap());
        // Every JPEG stream begins with the marker byte 0xFF.
        assertEquals(0xFF, album.toByteArray()[0] & 0xFF); // a JPEG
        // The positive button of the share offer starts the chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        sharedTo(p, entry);

        ctl.pause().resume();
        // The rate popup is a private field, read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(a, "commentPopup");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        ctl.pause().resume();
        // After it is closed once, it no longer shows on resume.
        assertFalse(popup.isShowing());
        v(R.id.nav_back).performClick();
        // After a save, back leaves without asking.
        assertTrue(a.isFinishing());
    }

    // The result screen's share asks for the storage permission first (a toast when denied); home.
    @Test
    public void previewShareAsksPermissionFirst() {
        Uri saved = entry(1, new ByteArrayOutputStream());
        ImagePreviewActivity p = preview();
        ShadowActivity sp = shadowOf(p);
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        p.findViewById(R.id.share_or_save).performClick();
        assertArrayEquals(perm, sp.getLastRequestedPermission().requestedPermissions);
        sp.getNextStartedActivity(); // the system's permission prompt
        // Request code 1 belongs to sharing, and -1 means denied.
        p.onRequestPermissionsResult(1, perm, new int[]{-1});
        assertEquals(p.getString(R.string.please_open_rw_premiss), TestSupport.latestToast());
        assertNull(sp.getNextStartedActivity());
        shadowOf(p.getApplication()).grantPermissions(perm);
        // Once the permission is granted, the same request code goes on to share.
        p.onRequestPermissionsResult(1, perm, new int[]{0});
        sharedTo(p, saved);
        p.findViewById(R.id.save_home).performClick();
        // The home button starts Main2Activity_v2.
        assertEquals(Main2Activity_v2.class.getName(), sp.getNextStartedActivity().getComponent().getClassName());
    }

    // Before API 29 the result screen asks for the storage permission (a toast when denied)
    // before it saves to the album.
    @Test
    public void previewAsksPermissionBeforeSavingOnOlderAndroid() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to 28; the finally block restores it, because the field is static and
        // other tests read it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            ByteArrayOutputStream album = new ByteArrayOutputStream();
            entry(1, album);
            ImagePreviewActivity p = preview();
            ShadowActivity.PermissionsRequest asked = shadowOf(p).getLastRequestedPermission();
            // At start, the screen asks for storage with request code 2, the code for saving.
            assertEquals(2, asked.requestCode);
            p.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{-1});
            assertEquals(p.getString(R.string.please_open_rw_premiss), TestSupport.latestToast());
            // Nothing is written to the album before the permission is granted.
            assertEquals(0, album.size());
            shadowOf(p.getApplication()).grantPermissions(asked.requestedPermissions);
            p.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{0});
            // Runs the pending main-looper work, so the save completes.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0xFF, album.toByteArray()[0] & 0xFF);
            // After the save, the share offer dialog is showing.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // A failed album save: its toast, no share offer; each share tap retries the save.
    @Test
    public void previewSaveFailureRetriedOnShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every write to this stream fails.
        OutputStream full = new OutputStream() {
            @Override public void write(int b) throws IOException { throw new IOException("no space"); }
        };
        entry(1, full);
        // Both the save at start and the first share retry write to failing entries.
        entry(2, full);
        ImagePreviewActivity p = preview();
        assertEquals("Save Picture Failed", TestSupport.latestToast());
        // A failed save shows no share offer.
        assertNull(ShadowDialog.getLatestDialog());
        p.findViewById(R.id.share_or_save).performClick();
        assertEquals("图片分享失败", TestSupport.latestToast());
        // The third save succeeds, so the share goes ahead with it.
        Uri saved = entry(3, new ByteArrayOutputStream());
        p.findViewById(R.id.share_or_save).performClick();
        sharedTo(p, saved);
        // The successful retry sets the flag.
        assertTrue(BitmapCache.getFlag());
    }
}
