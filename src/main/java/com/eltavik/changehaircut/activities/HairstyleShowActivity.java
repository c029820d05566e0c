/*
 * Lets the user try hairstyles and hair colors over the photo held in BitmapCache, then save the
 * merged picture. onCreate reads the intent, builds the man, woman and color item lists, then
 * wires views and listeners. The first window focus builds the size-dependent animations and,
 * unless in display-only mode, runs face detection on a worker thread; the result fits the hair
 * overlay to the face. The gender, tab and edit-or-color selectors all route through
 * loadHairstyles, which slices a gender's list by its index table. Saving merges the photo and
 * hair captures, opens a preview, and shows a rating popup on return.
 */
package com.eltavik.changehaircut.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cysano.common.rate.RateManager;
import com.cysano.common.runtime.AdManager;
import com.cysano.common.runtime.AppContext;
import com.eltavik.changehaircut.adapter.HairColorAdapter;
import com.eltavik.changehaircut.adapter.HairstyleAdapter;
import com.eltavik.changehaircut.application.UniversalApplication;
import com.eltavik.changehaircut.model.BitmapCache;
import com.eltavik.changehaircut.model.ItemBase;
import com.eltavik.changehaircut.model.ItemVariantA;
import com.eltavik.changehaircut.decoration.SpaceItemDecoration3;
import com.eltavik.changehaircut.enums.Gender;
import com.eltavik.changehaircut.enums.HairstyleType;
import com.eltavik.changehaircut.hairstyle.HairStyleCatalog;
import com.eltavik.changehaircut.util.AnalyticsTracker;
import com.eltavik.changehaircut.util.FeedbackNavigator;
import com.eltavik.changehaircut.util.ImageSaver;
import com.eltavik.changehaircut.util.RateDialogs;
import com.eltavik.changehaircut.util.ToastUtils;
import com.eltavik.changehaircut.util.WxMiniProgram;
import com.eltavik.changehaircut.views.CustomImageView;
import com.eltavik.changehaircut.views.SegmentView;
import com.eltavik.changehaircut.views.guide.Tip;
import com.eltavik.changehaircut.views.guide.TipBuilder;
import com.eltavik.changehaircut.views.guide.TipStyle;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发型编辑界面，完成发型、颜色调整以及头像保存
 */
public class HairstyleShowActivity extends  BaseActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HairstyleAdapter.HairstyleClickListener,
        HairColorAdapter.HairColorClickListener {

    private static final String TAG = HairstyleShowActivity.class.getSimpleName();

    private ImageView maskImage;
    private ImageButton scanButton;
    private ImageButton restoreButton;
    private ImageButton toolsToggleButton;
    private LinearLayout showToolsLayout;
    private LinearLayout changeContentLayout;
    private LinearLayout navBackLayout;
    private FrameLayout hairstyleShowLayout;
    private FrameLayout wxLayout;
    /**
     * True in display-only mode: the mask shows, the scan button is dimmed and gets no listener,
     * and no face detection runs.
     */
    private boolean isShowMode;
    /**
     * Whether the tool bars are shown. It starts true and flips on each tools_control click.
     */
    private boolean toolsExpanded;
    /**
     * True until the first tools toggle, which also attaches the slide animation to each view with
     * setAnimation before starting it.
     */
    private boolean firstToolsToggle;
    private RecyclerView hairstyleList;

    private HairstyleAdapter hairstyleAdapter;
    private HairColorAdapter colorAdapter;
    /**
     * Gender whose list and tab labels are shown. It is Gender.WOMAN when the intent carries no
     * "Sex" extra.
     */
    private Gender sex;
    /**
     * What the bottom list shows: a gender's hairstyles, the colors, or HAIRSTYLE_TAP right after
     * a tab switch. loadHairstyles keeps the previous selection only when this equals lastType.
     */
    private HairstyleType currentType;
    /**
     * Gender type of the hairstyle list last used. It is only ever set to HAIRSTYLE_WITH_MAN or
     * HAIRSTYLE_WITH_WOMAN, so after a tab switch (HAIRSTYLE_TAP) the two never match, and the
     * tab's first style gets loaded.
     */
    private HairstyleType lastType;

    /**
     * Index within the current tab's sub-list, not within the whole gender list. 0 is the tab's
     * first style.
     */
    private int selectedIndex;// 在哪个发型选项卡下面选择的发型的位置
    /**
     * Passed to the color adapter as its checked item and used to scroll there; -1 would skip the
     * scroll.
     */
    private int selectedColorIndex; // 选择的颜色位置
    /**
     * Filled in initData; manList and womanList are built from these and are the lists every slice
     * and lookup reads.
     */
    private List<ItemBase> manBaseList;
    private List<ItemBase> womanBaseList;
    private List<ItemBase> colorList;
    private List<ItemBase> manList;
    private List<ItemBase> womanList;

    private FrameLayout commentLayout;

    private RadioGroup hairstyleGroup;
    private RadioGroup colorGroup;
    /**
     * 1-based tab number whose slice is shown. Tab k covers indexes[k-1] up to, but not including,
     * indexes[k].
     */
    private int currentPosition;
    /**
     * Built on first use by showCommentPopup and reused afterwards.
     */
    PopupWindow commentPopup;
    private ImageView photoView;
    private ImageView closeButton;
    private ImageView scanImage;
    private CustomImageView hairView;
    /**
     * Compared against a tapped man-tab style, so tapping the style already shown does nothing.
     */
    private int currentHairId; // 当前显示的发型ID
    /**
     * 0 until a color is picked; picking an entry equal to it is ignored.
     */
    private int currentColorValue; // 当前加载的颜色的值，用RGB值识别
    /**
     * Set while face detection runs. It blocks a second scan and every click in onClick until the
     * UI-thread callback clears it.
     */
    private boolean detecting;
    /**
     * Set in readIntent so that the first onWindowFocusChanged, once views have sizes, builds the
     * animations and starts the first scan. It is cleared there, so this happens only once.
     */
    private boolean pendingEntryAnimation;
    private LinearLayout toolsLine;
    private FrameLayout saveLayout;

    /**
     * The scan and slide animations are built in onWindowFocusChanged and stay null until the
     * first focus.
     */
    private Animation scanAnimation;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    private Animation scaleAnimation;
    private Animation translateAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private boolean initialized = true;
    private AnimationSet animationSet;
    /**
     * Color swatch drawables. Entry j is the swatch for colorValues[j], so both arrays must keep
     * the same length and order; each holds 62 entries.
     */
    private Integer[] colorResIds = {R.drawable.color_2, R.drawable.color_5,
            R.drawable.color_6, R.drawable.color_7, R.drawable.color_8,
            R.drawable.color_10, R.drawable.color_11, R.drawable.color_13,
            R.drawable.color_14, R.drawable.color_20, R.drawable.color_23,
            R.drawable.color_35, R.drawable.color_36, R.drawable.color_39,
            R.drawable.color_40, R.drawable.color_41, R.drawable.color_42,
            R.drawable.color_43, R.drawable.color_44, R.drawable.color_45,
            R.drawable.color_46, R.drawable.color_47, R.drawable.color_48,
            R.drawable.color_49, R.drawable.color_50, R.drawable.color_53,
            R.drawable.color_54, R.drawable.color_57, R.drawable.color_58,
            R.drawable.color_60, R.drawable.color_61, R.drawable.color_62,
            R.drawable.color_65, R.drawable.color_66, R.drawable.color_67,
            R.drawable.color_68, R.drawable.color_69, R.drawable.color_70,
            R.drawable.color_72, R.drawable.color_75, R.drawable.color_77,
            R.drawable.color_78, R.drawable.color_80, R.drawable.color_81,
            R.drawable.color_82, R.drawable.color_83, R.drawable.color_84,
            R.drawable.color_85, R.drawable.color_87, R.drawable.color_88,
            R.drawable.color_90, R.drawable.color_91, R.drawable.color_93,
            R.drawable.color_94, R.drawable.color_95, R.drawable.color_96,
            R.drawable.color_99, R.drawable.color_100, R.drawable.color_101,
            R.drawable.color_105, R.drawable.color_106, R.drawable.icon_none};
    /**
     * Packed ARGB ints applied as a MULTIPLY color filter, matched by index with colorResIds. Both
     * arrays are read back to front, so list position 0 maps to the last entry; its swatch is
     * icon_none, and picking it clears the filter instead.
     */
    private Integer[] colorValues = {-14001512, -11674909, -10873837, -10682368,
            -7713004, -7727991, -7480577, -6333385, -6332600, -11218967,
            -9199127, -13141345, -12550989, -10998772, -10970417, -9884779,
            -8966371, -7980007, -7910599, -7135436, -7001249, -6992597,
            -11238194, -6995789, -12315126, -8898657, -7118817, -10405853,
            -7256781, -6273786, -6000278, -5616581, -5610996, -5605335,
            -5482289, -5406609, -5295847, -4494287, -4140046, -3707904,
            -3454886, -3434424, -3175080, -2716844, -2649106, -1591703,
            -1455466, -1864408, -1468768, -1468706, -1194691, -1130605,
            -868372, -868116, -860224, -739681, -814997, -166810, -30208,
            -21862, -7464, 2775704};
    /**
     * Eight flags, all cleared on every gender switch.
     */
    private boolean[] colorChecked = {false, false, false, false, false,
            false, false, false};
    /**
     * Pulse animation on the wx banner, started only while the banner has never been clicked.
     */
    Animation wxAnimation = null;
    /**
     * Boundaries of the man tabs in manList. Tab k spans [manIndexes[k-1], manIndexes[k]), giving
     * seven tabs; for example, tab 1 holds items 0 to 28 and tab 7 holds items 160 to 174.
     */
    int[] manIndexes = {0, 29, 57, 75, 101, 144, 160, 175};
    /**
     * Boundaries of the eight woman tabs in womanList, read the same way as manIndexes. For
     * example, tab 3 is items 80 to 131, which is 52 styles.
     */
    static int[] womanIndexes = {0, 29, 80, 132, 170, 215, 245, 268, 285};
    /**
     * 0-based starting tab from the intent, used to pick the first slice and the first checked
     * tab.
     */
    private int initialPosition = 0;
    private boolean unusedFlag = false;
    /**
     * Set after a successful save opens the preview, so the next onResume shows the rating popup
     * once.
     */
    boolean resumeCommentPopup = false;

    /**
     * Copies the bitmap as RGB_565, the format the face detector works on.
     */
    private Bitmap copyToRgb565(Bitmap source) {
        return source.copy(Bitmap.Config.RGB_565, true);
    }

    /**
     * Draws the given view into a new ARGB_8888 bitmap of the given size.
     */
    private Bitmap captureView(View view, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(bmp);
        Paint paint = new Paint();
        localCanvas.drawBitmap(bmp, 0.0F, bmp.getHeight(), paint);

        // The view draws itself at the canvas origin as it is currently drawn; anything beyond
        // width by height is clipped, so callers pass the measured size.
        view.draw(localCanvas);
        return bmp;
    }

    /**
     * Places the hair overlay on the detected face and plays a reveal animation. With no face, the
     * overlay is only made visible where it already is. Called on the UI thread from
     * detectFaceAsync's callback, inside a try that swallows any exception.
     */
    private void applyFaceMatrix(FaceDetector.Face face) {
        if (face == null) {
            hairView.setVisibility(View.VISIBLE);
            return;
        }
        hairView.resetMatrix();

        // Built from the photo's display matrix, not from the overlay's current one, so repeated
        // scans give the same placement.
        Matrix tempMatrix = new Matrix();
        tempMatrix.set(BitmapCache.getMainMatrix());

        PointF midPoint = new PointF();
        // The midpoint is in pixels of the bitmap that was scanned.
        face.getMidPoint(midPoint);

        float[] matrixValue = new float[9];

        BitmapCache.getMainMatrix().getValues(matrixValue);
        // Eye distance divided by the displayed bitmap width (x scale times pixel width). For
        // example, eyes 100 px apart, scale 0.5 and width 1000 px give 0.2, so the overlay is
        // scaled by 0.2 × 7.4 = 1.48 on top of the photo's own scale.
        float eyeRatio = face.eyesDistance() / (matrixValue[Matrix.MSCALE_X] * BitmapCache.getMainBitmap().getWidth());
        if (sex == Gender.MAN) {
            // Scaling about (0,0) also multiplies the existing translation, so the values are read
            // back before positioning.
            tempMatrix.postScale(eyeRatio * 7.4f, eyeRatio * 7.4f, 0f, 0f);

            float[] matrixValue2 = new float[9];
            tempMatrix.getValues(matrixValue2);

            // Overlay size on screen, taking the unscaled overlay as one screen width wide and 5/3
            // of that tall.
            float finalWidth = matrixValue2[Matrix.MSCALE_X]
                    * getWindowManager().getDefaultDisplay().getWidth();
            float finalHeight = matrixValue2[Matrix.MSCALE_Y]
                    * getWindowManager().getDefaultDisplay().getWidth() * 5 / 3;

            // Subtracting the current translation makes the result absolute: the overlay's left
            // lands at midX − width/2 and its top at midY − 0.33 × height. For example, midpoint
            // (300, 400), width 400 and height 600 give left 100 and top 202.
            tempMatrix.postTranslate(midPoint.x - finalWidth / 2
                            - matrixValue2[Matrix.MTRANS_X],
                    midPoint.y - finalHeight * 0.33f
                            - matrixValue2[Matrix.MTRANS_Y]);

        } else {
            // Same fit as for men, except the top sits 0.37 of the overlay height above the
            // midpoint, slightly higher.
            tempMatrix.postScale(eyeRatio * 7.4f, eyeRatio * 7.4f, 0f, 0f);

            float[] matrixValue2 = new float[9];
            tempMatrix.getValues(matrixValue2);

            float finalWidth = matrixValue2[Matrix.MSCALE_X]
                    * getWindowManager().getDefaultDisplay().getWidth();
            float finalHeight = matrixValue2[Matrix.MSCALE_Y]
                    * getWindowManager().getDefaultDisplay().getWidth() * 5 / 3;

            tempMatrix.postTranslate(midPoint.x - finalWidth / 2
                            - matrixValue2[Matrix.MTRANS_X],
                    midPoint.y - finalHeight * 0.37f
                            - matrixValue2[Matrix.MTRANS_Y]);
        }

        hairView.setVisibility(View.VISIBLE);
        hairView.setCurrentMatrix(tempMatrix);
        // Reveal: the overlay grows from zero about its centre while sliding in from one screen
        // width to the left, both over 500 ms.
        scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        int offset = getWindowManager().getDefaultDisplay().getWidth();
        translateAnimation = new TranslateAnimation(-offset, 0, 0, 0);
        translateAnimation.setDuration(500);
        // false lets each child keep its own interpolator.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        hairView.startAnimation(animationSet);
    }

    /**
     * Returns the first face the platform FaceDetector finds, or null for a null bitmap or no
     * face. The detector needs RGB_565 input, which detectFaceAsync supplies by copying. This runs
     * on the worker thread.
     */
    private FaceDetector.Face detectFace(Bitmap source) {
        if (source == null) {
            return null;
        }
        final int maxFaces = 1;

        final int rgbWidth = source.getWidth();
        final int rgbHeight = source.getHeight();
        // The search is capped at one face, matching the one-slot result array.
        final FaceDetector faceDetector = new FaceDetector(rgbWidth, rgbHeight, maxFaces);

        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        // findFaces fills slots from the front and leaves the rest null, so a null slot means
        // nothing was found.
        faceDetector.findFaces(source, faces);
        if (faces.length == 0) {
            return null;
        }

        for (int i = 0; i < faces.length; i++) {
            final FaceDetector.Face face = faces[i];
            if (face != null) {
                return face;
            }
        }
        return null;
    }

    /**
     * Shows the hairstyles of the given tab (1-based) for the current sex.
     */
    private void loadHairstyles(int currentPage) {
        // currentPage must be within the gender's table: 1 to 8 for women and 1 to 7 for men,
        // since it reads indexes[currentPage - 1] and indexes[currentPage].
        if (sex == Gender.WOMAN) {
            if (womanList == null) {
                return;
            }
            // Same type as the last list used, for example when returning from the color list. The
            // previous selection is kept and scrolled to, without reloading the image.
            if (currentType == lastType) {
                List<ItemBase> subList = womanList.subList(womanIndexes[currentPage - 1],
                        womanIndexes[currentPage]);
                hairstyleAdapter = new HairstyleAdapter(this, subList, selectedIndex,
                        HairstyleType.HAIRSTYLE_WITH_WOMAN);
                hairstyleAdapter.setListener(this);
                hairstyleList.setAdapter(hairstyleAdapter);
                hairstyleList.smoothScrollToPosition(selectedIndex);
            } else {
                List<ItemBase> subList = womanList.subList(womanIndexes[currentPage - 1],
                        womanIndexes[currentPage]);
                hairstyleAdapter = new HairstyleAdapter(this, subList, 0,
                        HairstyleType.HAIRSTYLE_WITH_WOMAN);
                hairstyleAdapter.setListener(this);
                hairstyleList.setAdapter(hairstyleAdapter);
                changeHairstyle(subList.get(0).getTypeId());
            }
        } else if (manList != null) {
            // The men's branch mirrors the women's; the slice is computed once, before the type
            // check.
            List<ItemBase> subList = manList.subList(manIndexes[currentPage - 1],
                    manIndexes[currentPage]);
            if (currentType == lastType) {
                hairstyleAdapter = new HairstyleAdapter(this, subList, selectedIndex,
                        HairstyleType.HAIRSTYLE_WITH_MAN);
                hairstyleAdapter.setListener(this);
                hairstyleList.setAdapter(hairstyleAdapter);
                hairstyleList.smoothScrollToPosition(selectedIndex);
            } else {
                hairstyleAdapter = new HairstyleAdapter(this, subList, 0,
                        HairstyleType.HAIRSTYLE_WITH_MAN);
                hairstyleAdapter.setListener(this);
                hairstyleList.setAdapter(hairstyleAdapter);
                changeHairstyle(subList.get(0).getTypeId());
            }
        }
    }

    /**
     * change hairstyle-img
     *
     * @param id drawable id
     */
    private void changeHairstyle(final int id) {
        Log.d(TAG, "changeHairstyle: " + id);

        // Made visible first so the fade-out is seen even if the restore button had hidden the
        // overlay.
        hairView.setVisibility(View.VISIBLE);
        // Two stages. First a 125 ms fade-out; then, in onAnimationEnd, the new drawable is loaded
        // with Glide and faded in while shrinking from 2x to 1x.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(125);
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                hairView.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared and hidden so the old hair does not show again while Glide loads.
                hairView.clearAnimation();
                hairView.setVisibility(View.INVISIBLE);
                Glide.with(HairstyleShowActivity.this)
                        .load(id).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The new style starts uncolored; onHairstyleSelected resets
                        // selectedColorIndex to 0 to match.
                        hairView.setColorFilter(null);

                        hairView.setVisibility(View.VISIBLE);
                        hairView.setImageDrawable(resource);
                        // The scale runs 300 ms about the centre and the fade-in 125 ms, so the
                        // set lasts 300 ms.
                        scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f,
                                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(300);

                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(125);
                        animationSet = new AnimationSet(false);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.addAnimation(scaleAnimation);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                hairView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                        hairView.startAnimation(animationSet);
                    }
                });
            }
        });
        hairView.startAnimation(animationSet);
    }

    /**
     * apply colors to the hair
     *
     * @param color
     */
    private void applyColorFilter(int color) {
        // Each hair pixel's channels are multiplied by the color's, so shading survives and
        // transparent pixels stay transparent.
        hairView.setColorFilter(new PorterDuffColorFilter(color,
                PorterDuff.Mode.MULTIPLY));
    }

    /**
     * parse the intent data
     */
    private void readIntent() {
        // "isShow" selects the display-only mode, "Sex" the gender and "selectPosition" the
        // 0-based starting tab. A missing "Sex" means woman.
        isShowMode = getIntent().getBooleanExtra("isShow", false);
        sex = (Gender) getIntent().getSerializableExtra("Sex");
        if (sex == null) {
            sex = Gender.WOMAN;
        }
        initialPosition = getIntent().getIntExtra("selectPosition", 0);
        // Tabs are 1-based elsewhere, so starting tab 0 becomes currentPosition 1.
        currentPosition = initialPosition + 1;
        afterIntent();
        // Defers animation setup and the first scan to onWindowFocusChanged, when views have their
        // sizes.
        pendingEntryAnimation = true;
        currentColorValue = 0;
        detecting = false;
        toolsExpanded = true;
        firstToolsToggle = true;
    }

    private void afterIntent() {
    }

    /**
     * Shows the hair color list in the recycler view.
     */
    private void showColorList() {
        if (colorList == null) {
            return;
        }
        // A new adapter is built each time with the remembered color checked. The list's adapter
        // is swapped, while hairstyleAdapter keeps its last slice for the return trip.
        colorAdapter = new HairColorAdapter(this, colorList, selectedColorIndex, HairstyleType.HAIRSTYLE_COLOR);
        colorAdapter.setListener(this);
        hairstyleList.setAdapter(colorAdapter);
        if (selectedColorIndex != -1) {
            hairstyleList.smoothScrollToPosition(selectedColorIndex);
        }
    }

    /**
     * Binds the views and sets their first state. Must run after readIntent and initData, because
     * it reads sex, initialPosition and the hairstyle lists.
     */
    private void initViews() {
        maskImage = findViewById(R.id.img_mb);
        wxLayout = findViewById(R.id.fl_wx);
        scanButton = findViewById(R.id.scan_or_mask);
        restoreButton = findViewById(R.id.btn_huanyuan);
        colorGroup = findViewById(R.id.rg_hair_color);
        toolsLine = findViewById(R.id.tools_line);

        navBackLayout = findViewById(R.id.nav_back);
        showToolsLayout = findViewById(R.id.show_tools);
        changeContentLayout = findViewById(R.id.change_content);
        hairstyleShowLayout = findViewById(R.id.hairstyle_show);
        saveLayout = findViewById(R.id.save_img);

        photoView = findViewById(R.id.photo_view);
        closeButton = findViewById(R.id.iv_close);
        // Shows the photo held in BitmapCache; the overlay and scan line are placed relative to
        // its display matrix.
        photoView.setImageBitmap(BitmapCache.getMainBitmap());

        hairView = findViewById(R.id.hair_style_view);
        scanButton = findViewById(R.id.scan_or_mask);
        toolsToggleButton = findViewById(R.id.tools_control);
        commentLayout = findViewById(R.id.comment);
        hairstyleGroup = findViewById(R.id.rg_hairStyle);
        ((RadioButton)colorGroup.getChildAt(0)).setChecked(true);

        // The guide over the restore button is shown once per install. The flag is written at
        // once, and the guide is posted 400 ms later so its target has been laid out.
        final SharedPreferences sp = getSharedPreferences("help", Context.MODE_PRIVATE);
        boolean isfirst = sp.getBoolean("firstguide_type1", false);
        if (!isfirst) {
            hairstyleShowLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 400);
            sp.edit().putBoolean("firstguide_type1", true).commit();
        }
        // When this AppContext check is true, the wx banner is hidden whatever the saved flag
        // says.
        if(AppContext.isHuaweiOutsideChina()){
            wxLayout.setVisibility(View.GONE);
        }

        // Tab 0 is woman and tab 1 is man, matching the gender listener below.
        final SegmentView genderSelector = findViewById(R.id.sex_selector);
        genderSelector.addTab(genderSelector.newTab().setText(getResources().getString(R.string.sex_woman)));
        genderSelector.addTab(genderSelector.newTab().setText(getResources().getString(R.string.sex_man)));
        genderSelector.refreshTabs();
        if (sex == Gender.MAN) {
            // Picks the first style of the starting tab. If initialPosition is past the index
            // table, the lookup throws and the first style of the whole list is used.
            try {
                currentHairId = manList.get(manIndexes[initialPosition]).getTypeId();
            } catch (Exception e) {
                currentHairId = manList.get(0).getTypeId();
            }
            // Men have seven tabs, so the eighth button is hidden; the woman layout shows all
            // eight.
            genderSelector.setCurrentItem(1);
            ((RadioButton) hairstyleGroup.getChildAt(0)).setText(getResources()
                    .getString(R.string.shortHair));
            ((RadioButton) hairstyleGroup.getChildAt(1)).setText(getResources()
                    .getString(R.string.pianHair));
            ((RadioButton) hairstyleGroup.getChildAt(2)).setText(getResources()
                    .getString(R.string.zhongHair));
            ((RadioButton) hairstyleGroup.getChildAt(3)).setText(getResources()
                    .getString(R.string.tangHair));
            ((RadioButton) hairstyleGroup.getChildAt(4)).setText(getResources()
                    .getString(R.string.liuHair));
            ((RadioButton) hairstyleGroup.getChildAt(5)).setText(getResources()
                    .getString(R.string.ming_xin));
            ((RadioButton) hairstyleGroup.getChildAt(6)).setText(getResources()
                    .getString(R.string.xi_ha));
            ((RadioButton) hairstyleGroup.getChildAt(7)).setVisibility(View.GONE);
        } else {
            try {
                currentHairId = womanList.get(womanIndexes[initialPosition]).getTypeId();
            } catch (Exception e) {
                currentHairId = womanList.get(0).getTypeId();
            }
            genderSelector.setCurrentItem(0);
            ((RadioButton) hairstyleGroup.getChildAt(0)).setText(getResources()
                    .getString(R.string.hot));
            ((RadioButton) hairstyleGroup.getChildAt(1)).setText(getResources()
                    .getString(R.string.shortHair));
            ((RadioButton) hairstyleGroup.getChildAt(2)).setText(getResources()
                    .getString(R.string.zlongHair));
            ((RadioButton) hairstyleGroup.getChildAt(3)).setText(getResources()
                    .getString(R.string.longHair));
            ((RadioButton) hairstyleGroup.getChildAt(4)).setText(getResources()
                    .getString(R.string.shuHair));
            ((RadioButton) hairstyleGroup.getChildAt(5)).setText(getResources()
                    .getString(R.string.guHair));
            ((RadioButton) hairstyleGroup.getChildAt(6)).setText(getResources()
                    .getString(R.string.ming_xin));
            ((RadioButton) hairstyleGroup.getChildAt(7)).setText(getResources()
                    .getString(R.string.xin_niang));
        }

        // 默认选中
        if (hairstyleGroup.getChildCount() > 0) {
            // Checks the starting tab, or the first tab when initialPosition is outside the group.
            // No onCheckedChanged fires yet, because bindListeners runs after initViews.
            final int maxPosition = hairstyleGroup.getChildCount() - 1;
            final boolean fitting = (initialPosition <= maxPosition && initialPosition >= 0);
            final RadioButton currentView = (RadioButton) hairstyleGroup.getChildAt( fitting ? initialPosition : 0 );
            currentView.setChecked(true);
        }

        // Switching gender clears colorChecked, relabels the tabs, and sets currentType to the new
        // gender and lastType to the other. Because the two differ, loadHairstyles selects and
        // loads the tab's first style.
        final SegmentView.OnItemClickListener onItemClickListener = new SegmentView.OnItemClickListener() {
            @Override
            public void onItemClick( int position, View v) {
                if( position == 0 ) {
                    for (int i = 0; i < colorChecked.length; i++) {
                        colorChecked[i] = false;
                    }

                    sex = Gender.WOMAN;
                    currentType = HairstyleType.HAIRSTYLE_WITH_WOMAN;
                    lastType = HairstyleType.HAIRSTYLE_WITH_MAN;
                    ((RadioButton) hairstyleGroup.getChildAt(0)).setText(getResources()
                            .getString(R.string.hot));
                    ((RadioButton) hairstyleGroup.getChildAt(1)).setText(getResources()
                            .getString(R.string.shortHair));
                    ((RadioButton) hairstyleGroup.getChildAt(2)).setText(getResources()
                            .getString(R.string.zlongHair));
                    ((RadioButton) hairstyleGroup.getChildAt(3)).setText(getResources()
                            .getString(R.string.longHair));
                    ((RadioButton) hairstyleGroup.getChildAt(4)).setText(getResources()
                            .getString(R.string.shuHair));
                    ((RadioButton) hairstyleGroup.getChildAt(5)).setText(getResources()
                            .getString(R.string.guHair));
                    ((RadioButton) hairstyleGroup.getChildAt(6)).setText(getResources()
                            .getString(R.string.ming_xin));
                    ((RadioButton) hairstyleGroup.getChildAt(7)).setText(getResources()
                            .getString(R.string.xin_niang));
                    ((RadioButton) hairstyleGroup.getChildAt(7)).setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < colorChecked.length; i++) {
                        colorChecked[i] = false;
                    }
                    sex = Gender.MAN;
                    // Clamps the tab to one the men's list can show. For example, woman tab 8
                    // becomes man tab 5, while tabs 1 to 5 keep their number.
                    if (currentPosition > 5) {
                        currentPosition = 5;
                    }
                    currentType = HairstyleType.HAIRSTYLE_WITH_MAN;
                    lastType = HairstyleType.HAIRSTYLE_WITH_WOMAN;
                    ((RadioButton) hairstyleGroup.getChildAt(0)).setText(getResources()
                            .getString(R.string.shortHair));
                    ((RadioButton) hairstyleGroup.getChildAt(1)).setText(getResources()
                            .getString(R.string.pianHair));
                    ((RadioButton) hairstyleGroup.getChildAt(2)).setText(getResources()
                            .getString(R.string.zhongHair));
                    ((RadioButton) hairstyleGroup.getChildAt(3)).setText(getResources()
                            .getString(R.string.tangHair));
                    ((RadioButton) hairstyleGroup.getChildAt(4)).setText(getResources()
                            .getString(R.string.liuHair));
                    ((RadioButton) hairstyleGroup.getChildAt(5)).setText(getResources()
                            .getString(R.string.ming_xin));
                    ((RadioButton) hairstyleGroup.getChildAt(6)).setText(getResources()
                            .getString(R.string.xi_ha));
                    ((RadioButton) hairstyleGroup.getChildAt(7)).setVisibility(View.GONE);
                }
                // The tab row may have been hidden by the color list.
                hairstyleGroup.setVisibility(View.VISIBLE);
                ((RadioButton) hairstyleGroup.getChildAt(currentPosition - 1)).setChecked(true);
                // Loads the tab's slice for the new gender; currentPosition is 1-based, matching
                // the checked child at currentPosition − 1.
                loadHairstyles(currentPosition);
            }
        };
        
        genderSelector.setOnItemClickListener( onItemClickListener );

        // In display-only mode the hair is shown as soon as it loads. In edit mode it is loaded
        // but not made visible here, because the scan hides it until detection places it.
        if (isShowMode) {
            Log.e("initView", "" + currentHairId);
            maskImage.setVisibility(View.VISIBLE);
            scanButton.setBackgroundResource(R.drawable.ic_no_frame);
            scanButton.setAlpha(0.5f);

            // Glide loads currentHairId as a drawable resource without disk caching. A failed load
            // shows a toast, and the listener returns false so Glide's normal handling continues.
            RequestOptions options = new RequestOptions().diskCacheStrategy( DiskCacheStrategy.NONE );
            Glide.with(HairstyleShowActivity.this ).load( currentHairId).apply( options )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ToastUtils.showToast(HairstyleShowActivity.this, R.string.get_picture_failed);
                            return false;
                        }
                    }).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            hairView.setVisibility(View.VISIBLE);
                            hairView.setImageDrawable(resource);
                        }
                    } );
        } else {
            maskImage.setVisibility(View.GONE);

            RequestOptions options = new RequestOptions().diskCacheStrategy( DiskCacheStrategy.NONE );

            Glide.with(HairstyleShowActivity.this).load( currentHairId).apply( options )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ToastUtils.showToast(HairstyleShowActivity.this, R.string.get_picture_failed);
                            return false;
                        }
                    }).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            hairView.setImageDrawable(resource);
                        }
                    } );
        }

        // Builds the scan line over the displayed photo: as wide as the photo on screen plus 30
        // px, placed at the photo's translation. With no main matrix the values stay zero, giving
        // a 30 px line at the top-left.
        if (!isShowMode) {
            float[] matrixValue = new float[9];
            if (BitmapCache.getMainMatrix() != null) {
                BitmapCache.getMainMatrix().getValues(matrixValue);
            }
            scanImage = new ImageView(this);
            scanImage.setImageResource(R.drawable.scan_image);
            int curWidth = (int) (matrixValue[Matrix.MSCALE_X] * getWindow()
                    .getWindowManager().getDefaultDisplay().getWidth());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    curWidth + 30, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) matrixValue[Matrix.MTRANS_X];
            params.topMargin = (int) matrixValue[Matrix.MTRANS_Y];
            scanImage.setLayoutParams(params);
            hairstyleShowLayout.addView(scanImage);
            // The scan line is added last, so the controls are raised back above it.
            scanButton.bringToFront();
            showToolsLayout.bringToFront();
            changeContentLayout.bringToFront();
            toolsLine.bringToFront();
        }

        hairstyleList = findViewById(R.id.id_recyclerview_horizontal);
        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为横向滑动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hairstyleList.setLayoutManager(linearLayoutManager);
        // Same slicing as in loadHairstyles: the starting tab is initialPosition + 1, with its
        // first style selected.
        if (sex == Gender.WOMAN) {
            hairstyleAdapter = new HairstyleAdapter(this, womanList.subList(
                    womanIndexes[initialPosition], womanIndexes[initialPosition + 1]),
                    0, HairstyleType.HAIRSTYLE_WITH_WOMAN);
            currentType = HairstyleType.HAIRSTYLE_WITH_WOMAN;
            lastType = HairstyleType.HAIRSTYLE_WITH_WOMAN;
            selectedIndex = 0;
            selectedColorIndex = 0;
        } else {
            hairstyleAdapter = new HairstyleAdapter(this, manList.subList(
                    manIndexes[initialPosition], manIndexes[initialPosition + 1]),
                    0, HairstyleType.HAIRSTYLE_WITH_MAN);
            currentType = HairstyleType.HAIRSTYLE_WITH_MAN;
            lastType = HairstyleType.HAIRSTYLE_WITH_MAN;
            selectedIndex = 0;
            selectedColorIndex = 0;
        }

        // Added only here, once; later adapter swaps keep this decoration.
        hairstyleList.addItemDecoration(new SpaceItemDecoration3(6));
        hairstyleAdapter.setListener(this);

        hairstyleList.setAdapter(hairstyleAdapter);
        hairstyleList.scrollToPosition(selectedIndex);

        SharedPreferences sharedPreferences = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // Once the wx banner has been clicked (saved in the config prefs) it stays hidden; until
        // then it pulses.
        if (sharedPreferences.getBoolean("wx_enter2", false)) {// 已经点击过
            wxLayout.setVisibility(View.GONE);
        } else {// 未点击过
            wxAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
            wxLayout.setAnimation(wxAnimation);
            wxAnimation.start();
        }

        // Close hides the banner only for this screen; nothing is saved, so it shows again next
        // time.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wxLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs after initViews, so the initial tab check does not reach onCheckedChanged. In
     * display-only mode the scan button gets no listener.
     */
    private void bindListeners() {
        if (!isShowMode) {
            scanButton.setOnClickListener(this);
        }
        navBackLayout.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        toolsToggleButton.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        hairstyleGroup.setOnCheckedChangeListener(this);
        // Child 0 of colorGroup is hairstyle editing and any other child is color editing; each
        // branch returns early if already in that mode.
        colorGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton mRadioButton = group
                                .findViewById(checkedId);
                        if (group.indexOfChild(mRadioButton) == 0) {
                            logContentSelection("发型编辑");
                            AnalyticsTracker.getInstance().trackPage("9");
                            // Already showing a gender list, so nothing reloads. Coming from the
                            // colors, the gender list returns, and loadHairstyles keeps the
                            // selection when lastType matches.
                            if (currentType == HairstyleType.HAIRSTYLE_WITH_MAN
                                    || currentType == HairstyleType.HAIRSTYLE_WITH_WOMAN) {
                                return;
                            }
                            if (sex == Gender.MAN) {
                                currentType = HairstyleType.HAIRSTYLE_WITH_MAN;
                            } else {
                                currentType = HairstyleType.HAIRSTYLE_WITH_WOMAN;
                            }
                            loadHairstyles(currentPosition);
                            ((RadioButton) hairstyleGroup
                                    .getChildAt(currentPosition - 1)).setChecked(true);
                            hairstyleGroup.setVisibility(View.VISIBLE);
                        } else {
                            logContentSelection("发色编辑");
                            AnalyticsTracker.getInstance().trackPage("10");
                            if (currentType == HairstyleType.HAIRSTYLE_COLOR) {
                                return;
                            }
                            // The tab row is hidden, since the colors have no tabs.
                            currentType = HairstyleType.HAIRSTYLE_COLOR;
                            showColorList();
                            hairstyleGroup.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * start the scan action to get the face data from bitmap
     */
    private void detectFaceAsync() {
        // Only one scan runs at a time; a second call returns at once.
        if (detecting) {
            return;
        }
        detecting = true;

        hairstyleAdapter.setDetecting( true );

        // scanImage exists only outside display-only mode, and both callers run only there.
        scanImage.setVisibility(View.VISIBLE);
        scanImage.setAnimation(scanAnimation);
        scanImage.startAnimation(scanAnimation);

        if (hairView != null) {
            hairView.setVisibility(View.INVISIBLE);
        }
        // The copy is made here on the UI thread, where onDestroy recycles the shared photo, and
        // detection runs off it. With no photo the copy is null and the scan ends finding no
        // face. The result and every view change go back through runOnUiThread.
        final Bitmap mBitmap = BitmapCache.getMainBitmap() != null ? copyToRgb565(BitmapCache.getMainBitmap()) : null;
        // The worker only runs detection; views are touched only inside runOnUiThread.
        new Thread() {
            public void run() {
                final FaceDetector.Face face = detectFace(mBitmap);
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        // No face: a toast is shown, then applyFaceMatrix(null) just shows the
                        // overlay where it was.
                        if (face == null) {
                            ToastUtils.showToast(HairstyleShowActivity.this, getString(R.string.none_detect_face));
                        }
                        scanImage.clearAnimation();
                        scanImage.setVisibility(View.GONE);
                        detecting = false;
                        hairstyleAdapter.setDetecting( false );
                        // The RGB_565 copy belongs to this scan and is recycled once detection has
                        // finished with it.
                        if (mBitmap != null) {
                            mBitmap.recycle();
                        }

                        // Any exception while fitting is swallowed; the scan state has already
                        // been reset above.
                        try {
                            applyFaceMatrix(face);
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                });
            };
        }.start();
    }

    /**
     * save the edited hair-style image to local
     */
    private void saveImage() {
        // Runs on the UI thread. onClick disables the save button before calling this, and it is
        // enabled again at the end.
        Bitmap hairImage = captureView(hairView, hairView.getMeasuredWidth(), hairView.getMeasuredHeight());
        Bitmap photoImage = captureView(photoView, photoView.getMeasuredWidth(), photoView.getMeasuredHeight());

        if (hairImage == null || photoImage == null) {
            return;
        }

        // The photo capture goes to ImageSaver.mergeBitmaps first and the hair capture second. The
        // result is kept in BitmapCache as the second bitmap.
        Bitmap newBitmap = ImageSaver.mergeBitmaps(photoImage, hairImage);

        BitmapCache.setSecondBitmap(newBitmap);

        // save the merged bitmap to local storage
        Uri targetUri = ImageSaver.saveBitmap( this, newBitmap );
        // Marks the picture saved, so the back button closes the screen instead of asking to save;
        // onDestroy clears the flag.
        BitmapCache.setFlag(true);
        // Only the two captures are recycled; the merged bitmap stays referenced by BitmapCache.
        hairImage.recycle();
        photoImage.recycle();
        if (targetUri != null) {
            Intent intent = new Intent( this, ImagePreviewActivity.class);
            intent.putExtra("uri", targetUri.toString());
            startActivity(intent);
            // Shows the rating popup when the user comes back from the preview.
            resumeCommentPopup = true;
        } else {
            // Without a saved image no preview opens; a toast is shown instead.
            com.blankj.utilcode.util.ToastUtils.showShort("图片保存失败，无法进行下一步操作，请稍后重试！");
        }
        saveLayout.setEnabled(true);
    }

    /**
     * Shows the popup asking the user to rate the app or give feedback.
     */
    private void showCommentPopup() {
        // The popup is built once and reused on later saves.
        if (commentPopup == null) {
            View mPopView = LayoutInflater.from(HairstyleShowActivity.this).inflate(R.layout.pop_comment2, null);
            // Passing focusable true lets the popup take touches and the back key while it is
            // open.
            commentPopup = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            TextView tv_cancel = mPopView.findViewById( R.id.tv_cancel );
            TextView tv_comment = mPopView.findViewById(R.id.tv_comment);
            ImageView iv_close = mPopView.findViewById(R.id.iv_close);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel dismisses and opens the feedback screen; AdManager is told first that
                    // the app is leaving for feedback.
                    HairstyleShowActivity.this.commentPopup.dismiss();
                    AdManager.getInstance().setLeavingForFeedback(true);
                    FeedbackNavigator.openFeedback( HairstyleShowActivity.this );
                }
            });

            tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentPopup.dismiss();
                    new RateManager().openRatePage( HairstyleShowActivity.this );
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentPopup.dismiss();
                }
            });

            // Restores full window opacity whichever button, or back press, closes the popup.
            commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Window window = getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1f;
                    window.setAttributes(params);
                }
            });
            commentPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            commentPopup.setAnimationStyle(R.style.anim_menu_bottombar);

        }

        // Dims the activity window to 70% while the popup is up; the dismiss listener undoes it.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.7f;
        window.setAttributes(params);

        if( commentPopup!= null ) {
            commentPopup.showAtLocation(saveLayout, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Highlights restoreButton with a dimmed overlay and a rounded cutout; initViews calls it once
     * per install.
     */
    private void showGuide() {
        TipBuilder builder = new TipBuilder();
        builder.setTargetView( restoreButton)
                .setAlpha(150).setHighlightCorner(25)
                .setHighlightPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setHighlightStyle(1);

        builder.addComponent(new TipStyle());
        Tip tip = builder.build();
        tip.setCheckLocationInWindow(true);
        tip.show(this);
    }

    /**
     * 发色选择响应事件方法
     */
    @Override
    public void onColorSelected(View view, int position, HairstyleType hairStyleType) {
        // List position p maps to entry length − 1 − p of colorValues, the same reversed index
        // initData used for the swatch. For example, p 0 gives the last entry and p 1 gives entry
        // 60. Picking the current value again changes nothing.
        if (currentColorValue != colorValues[colorValues.length - 1 - position]) {
            // Position 0 is the icon_none swatch, so the filter is removed instead of applied.
            if (position == 0) {
                currentColorValue = colorValues[colorValues.length - 1 - position];
                selectedColorIndex = position;
                hairstyleAdapter.notifyItemChanged(position);
                hairView.clearColorFilter();
            } else {
                applyColorFilter(colorValues[colorValues.length - 1 - position]);
                currentColorValue = colorValues[colorValues.length - 1 - position];
                selectedColorIndex = position;
                hairstyleAdapter.notifyItemChanged(position);
            }
        }
        // Tracked on every pick, including repeats.
        AnalyticsTracker.getInstance().trackPage("12");
    }

    /**
     * 以下为发型选择响应事件方法
     */
    @Override
    public void onHairstyleSelected(View view, int position, HairstyleType type) {
        // position is within the tab slice the adapter shows, and that slice is rebuilt here from
        // currentPosition. For example, man tab 2 at position 3 is manList item 32.
        logContentSelection( "切换发型发色" );
        if (type == HairstyleType.HAIRSTYLE_WITH_MAN) {
            // For men, tapping the style already shown does nothing; women's taps always reload.
            if (currentHairId != hairstyleAdapter.getData().get(position).getTypeId()) {
                List<ItemBase> subList = manList.subList(
                        manIndexes[currentPosition - 1], manIndexes[currentPosition]);
                changeHairstyle(subList.get(position).getTypeId());
                currentHairId = subList.get(position).getTypeId();
                lastType = HairstyleType.HAIRSTYLE_WITH_MAN;
                selectedIndex = position;
                // The new style loads uncolored, so the color selection goes back to position 0.
                selectedColorIndex = 0;
                hairstyleAdapter.notifyItemChanged(position);
                AnalyticsTracker.getInstance().trackPage("11");
            }
        } else if (type == HairstyleType.HAIRSTYLE_WITH_WOMAN) {
            List<ItemBase> subList = womanList.subList(
                    womanIndexes[currentPosition - 1], womanIndexes[currentPosition]);
            changeHairstyle(subList.get(position).getTypeId());
            currentHairId = subList.get(position).getTypeId();
            lastType = HairstyleType.HAIRSTYLE_WITH_WOMAN;
            selectedIndex = position;
            selectedColorIndex = 0;
            hairstyleAdapter.notifyItemChanged(position);
            AnalyticsTracker.getInstance().trackPage("11");
        }
    }

    @Override
    protected boolean useDefaultTitle(){
        return false;
    }

    @Override
    protected String getScreenName() {
        return "发型设计";
    }

    /**
     * @return the comment container layout
     */
    public FrameLayout getCommentView() {
        return commentLayout;
    }

    /**
     * 初始化发型列表数据
     */
    void initData() {
        manBaseList = new ArrayList<ItemBase>();
        manList = new ArrayList<ItemBase>();
        // Placeholder items come first, then drawable items; the index tables count positions in
        // this combined order.
        manBaseList.addAll(HairStyleCatalog.getManPlaceholderItems());
        manBaseList.addAll(HairStyleCatalog.getManDrawableItems());
        manList.addAll(manBaseList);

        womanBaseList = new ArrayList<ItemBase>();
        womanList = new ArrayList<ItemBase>();
        womanBaseList.addAll(HairStyleCatalog.getWomanPlaceholderItems());
        womanBaseList.addAll(HairStyleCatalog.getWomanDrawableItems());
        womanList.addAll(womanBaseList);

        colorList = new ArrayList<ItemBase>();
        // Builds the color items back to front: item i shows colorResIds[length − 1 − i], so item
        // 0 is icon_none. Each item starts unchecked, with empty text.
        for (int i = 0; i < colorValues.length; i++) {
            ItemVariantA item = new ItemVariantA(
                    colorResIds[colorValues.length - i - 1], true, false,
                    "");
            item.setText("");
            item.setSelectedIndex(0);
            item.setChecked(false);
            colorList.add(item);
        }

        Log.e( TAG, "22 - initVipData  -  MAN SIZE : " + manList.size() + " \n WOMAN SIZE : " + womanList.size() );
    }


    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    /**
     * 发型分类选项卡切换响应方法
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Converts the checked child to a 1-based tab. Setting HAIRSTYLE_TAP makes loadHairstyles
        // select and load the tab's first style, since lastType is never HAIRSTYLE_TAP.
        RadioButton mRadioButton = group
                .findViewById(checkedId);
        int position = group.indexOfChild(mRadioButton);
        currentType = HairstyleType.HAIRSTYLE_TAP;
        loadHairstyles(position + 1);
        // Updated after loading, because loadHairstyles uses its argument; onHairstyleSelected
        // later reads currentPosition to rebuild the same slice.
        currentPosition = position + 1;
    }

    @Override
    public void onClick(View v) {
        if (detecting) {
            // ignore clicks when detecting the face data now.
            return;
        }

        switch (v.getId()) {

            case R.id.nav_back:// 返回键
                // The saved flag decides: a saved picture closes the screen, and an unsaved one
                // gets a save prompt.
                if (BitmapCache.getFlag()) { //已经保存了，直接关闭
                    logContentSelection("返回调整界面");
                    finish();
                }else { //还没保存，提示保存再退出
                    RateDialogs.showSaveDialog( HairstyleShowActivity.this );
                }
                break;
            case R.id.scan_or_mask:
                if (!isShowMode) {
                    logContentSelection( "重新人脸识别" );
                    detectFaceAsync();
                }
                break;
            case R.id.btn_huanyuan:
                logContentSelection( "发型隐藏" );
                // Toggles the overlay, with its enabled state following its visibility.
                if (hairView.getVisibility() == View.VISIBLE) {
                    hairView.setEnabled(false);
                    hairView.setVisibility(View.INVISIBLE);
                } else if (hairView.getVisibility() == View.INVISIBLE) {
                    hairView.setEnabled(true);
                    hairView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tools_control:
                logContentSelection( "开启/隐藏编辑栏" );
                // Collapsing slides the bars down by the tool line's height and expanding slides
                // them up. The animations' end listeners then move the views for real.
                if (toolsExpanded) {
                    if (firstToolsToggle) {
                        toolsToggleButton
                                .setImageResource(R.drawable.ic_up);
                        toolsLine.setAnimation(slideDownAnimation);
                        showToolsLayout.setAnimation(slideDownAnimation);
                        changeContentLayout.setAnimation(slideDownAnimation);
                        showToolsLayout.startAnimation(slideDownAnimation);
                        changeContentLayout.startAnimation(slideDownAnimation);
                        toolsLine.startAnimation(slideDownAnimation);
                        toolsExpanded = false;
                        firstToolsToggle = false;
                    } else {
                        toolsToggleButton
                                .setImageResource(R.drawable.ic_up);
                        toolsExpanded = false;
                        showToolsLayout.startAnimation(slideDownAnimation);
                        toolsLine.startAnimation(slideDownAnimation);
                        changeContentLayout.startAnimation(slideDownAnimation);
                    }
                } else {
                    if (firstToolsToggle) {
                        toolsToggleButton
                                .setImageResource(R.drawable.ic_down);
                        toolsLine.setAnimation(slideUpAnimation);
                        toolsLine.startAnimation(slideDownAnimation);
                        showToolsLayout.setAnimation(slideUpAnimation);
                        changeContentLayout.setAnimation(slideUpAnimation);
                        showToolsLayout.startAnimation(slideUpAnimation);
                        changeContentLayout.startAnimation(slideUpAnimation);
                        toolsExpanded = true;
                        firstToolsToggle = false;
                    } else {
                        toolsToggleButton
                                .setImageResource(R.drawable.ic_down);
                        toolsExpanded = true;
                        showToolsLayout.startAnimation(slideUpAnimation);
                        toolsLine.startAnimation(slideUpAnimation);
                        changeContentLayout.startAnimation(slideUpAnimation);
                    }
                }
                break;
            case R.id.save_img:
                // Disabled before saving so a second tap cannot start another save; saveImage
                // enables it again.
                saveLayout.setEnabled(false);
                logContentSelection("保存图片");
                saveImage();
                AnalyticsTracker.getInstance().trackPage("8");
                break;
            // Calls WxMiniProgram.launch and saves wx_enter2, which keeps the banner hidden from
            // now on.
            case R.id.fl_wx:
                WxMiniProgram.launch();
                wxLayout.clearAnimation();
                wxLayout.setVisibility(View.GONE);
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "config", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("wx_enter2", true).commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Order matters: readIntent sets sex and the positions, initData builds the lists,
        // initViews reads both, and bindListeners comes last.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hairstyle_show);

        // parse the intent data from Start Activity
        readIntent();
        // init the data structure used for the hairstyles
        initData();
        // load the view for the ui
        initViews();
        // bind listeners to the ui events.
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the shared photo and clears it together with the saved flag, so a later screen
        // starts with neither. The isRecycled check keeps this from running twice.
        if ( BitmapCache.getMainBitmap() != null && !BitmapCache.getMainBitmap().isRecycled()) {
            BitmapCache.getMainBitmap().recycle();
            BitmapCache.setMainBitmap( null);
            BitmapCache.setFlag(false);
            System.gc();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("molu", "onResume()");
        // Set by saveImage after it opens the preview, and cleared after showing, so the popup
        // appears once per save.
        if (resumeCommentPopup) {
            showCommentPopup();
            resumeCommentPopup = false;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("onWindowFocusChanged", "onWindowFocusChanged");
        // Runs once, on the first focus, when views have their sizes; the slide distances depend
        // on toolsLine's height.
        if (pendingEntryAnimation) {

            slideInAnimation = new TranslateAnimation(0, 0,
                    UniversalApplication.getInstance().getDisplayMetrics().heightPixels, 0);
            slideInAnimation.setDuration(500);
            slideOutAnimation = new TranslateAnimation(0, 0, 0,
                    UniversalApplication.getInstance().getDisplayMetrics().heightPixels);
            slideOutAnimation.setDuration(500);

            int[] location = new int[2];
            toolsLine.getLocationInWindow(location);
            int leftMargin = toolsLine.getLeft();

            // Moves by the tool line's height with a constant x offset equal to toolsLine's left
            // edge, over 300 ms.
            slideDownAnimation = new TranslateAnimation(leftMargin, leftMargin, 0f, toolsLine.getHeight());
            slideDownAnimation.setDuration(300);
            slideDownAnimation.setRepeatCount(0);
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // View animations only move the drawing, so on end the layout params are rewritten
                // to where the views should stay: toolsLine just below the show layout's bottom,
                // showToolsLayout at the bottom-right corner, and changeContentLayout at the
                // bottom.
                @Override
                public void onAnimationEnd(Animation animation) {
                    showToolsLayout.clearAnimation();
                    changeContentLayout.clearAnimation();
                    FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 0;
                    params.topMargin = hairstyleShowLayout.getHeight();
                    params.width = toolsLine.getWidth();
                    params.height = toolsLine.getHeight();
                    toolsLine.setLayoutParams(params);
                    params = new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = hairstyleShowLayout.getWidth() - showToolsLayout.getWidth();
                    params.topMargin = hairstyleShowLayout.getHeight() - showToolsLayout.getHeight()
                    ;
                    params.width = showToolsLayout.getWidth();
                    params.height = showToolsLayout.getHeight();
                    showToolsLayout.setLayoutParams(params);
                    params = new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 0;
                    params.topMargin = hairstyleShowLayout.getHeight() - changeContentLayout.getHeight();
                    params.width = changeContentLayout.getWidth();
                    params.height = changeContentLayout.getHeight();
                    changeContentLayout.setLayoutParams(params);
                }
            });

            // Mirror of slideDownAnimation, moving up by the tool line's height.
            slideUpAnimation = new TranslateAnimation(leftMargin, leftMargin, 0f,
                    -toolsLine.getHeight());
            slideUpAnimation.setDuration(300);
            slideUpAnimation.setRepeatCount(0);
            slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // Stacks the views from the bottom: toolsLine at the bottom, with showToolsLayout
                // (right-aligned) and changeContentLayout just above it. For example, a 1600 px
                // show layout, a 120 px line and 200 px content put the line at 1480 and the
                // content at 1280.
                @Override
                public void onAnimationEnd(Animation animation) {
                    showToolsLayout.clearAnimation();
                    changeContentLayout.clearAnimation();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 0;
                    params.topMargin = hairstyleShowLayout.getHeight() - toolsLine.getHeight();
                    params.width = toolsLine.getWidth();
                    params.height = toolsLine.getHeight();
                    toolsLine.setLayoutParams(params);
                    params = new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = hairstyleShowLayout.getWidth() - showToolsLayout.getWidth()
                    ;
                    params.topMargin = hairstyleShowLayout.getHeight() - showToolsLayout.getHeight()
                            - toolsLine.getHeight();
                    params.width = showToolsLayout.getWidth();
                    params.height = showToolsLayout.getHeight();
                    showToolsLayout.setLayoutParams(params);
                    params = new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 0;
                    params.topMargin =hairstyleShowLayout.getHeight() - changeContentLayout.getHeight() - toolsLine.getHeight();
                    params.width = changeContentLayout.getWidth();
                    params.height = changeContentLayout.getHeight();
                    changeContentLayout.setLayoutParams(params);;
                }
            });

        }

        // Display-only mode only clears the flag and never scans.
        if (isShowMode) {
            pendingEntryAnimation = false;
        } else if (pendingEntryAnimation) {
            // The scan line travels the photo's pixel height, or 600 when no photo is loaded, over
            // 1.5 s. It repeats until the detection callback clears it.
            int offset = (BitmapCache.getMainBitmap() != null) ? BitmapCache.getMainBitmap().getHeight() : 600; // fallback when no photo is loaded
            scanAnimation = new TranslateAnimation(0, 0, 0, offset);
            scanAnimation.setDuration(1500);
            scanAnimation.setRepeatCount(Animation.INFINITE);// 设置循环
            pendingEntryAnimation = false;
            detectFaceAsync();
        }
    }
}
