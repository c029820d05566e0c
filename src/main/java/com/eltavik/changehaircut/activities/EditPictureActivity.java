/*
 * Loads one photo and applies skin smoothing and whitening through a native image processor, then
 * hands the result to the hairstyle screen. The photo comes from the launching intent's Uri or
 * path, from a bundled model image, or later from the camera or the album. Each loaded bitmap is
 * kept as an unprocessed copy and pushed into the shared MagicJni object. Each processing run
 * restarts from that copy on a background thread and shows the output through Glide on the UI
 * thread. Slider releases set the smoothing or whitening level. The next button snapshots the
 * photo view into BitmapCache before starting HairstyleShowActivity.
 */
package com.eltavik.changehaircut.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.eltavik.changehaircut.enums.Gender;
import com.eltavik.changehaircut.enums.SkinType;
import com.eltavik.changehaircut.model.BitmapCache;
import com.eltavik.changehaircut.util.AnalyticsTracker;
import com.eltavik.changehaircut.util.DimensionUtils;
import com.eltavik.changehaircut.util.TaskExecutor;
import com.eltavik.changehaircut.util.ToastUtils;
import com.eltavik.changehaircut.views.CustomImageView;
import com.eltavik.changehaircut.vivo.wm.R;
import com.eltavik.magicimage.utils.MagicJni;

import java.io.File;

import ui.widget.loading.LoadingDialog;

/**
 * Handles its own view clicks and MagicJni progress callbacks; initViews registers it for both.
 */
public class EditPictureActivity extends BaseActivity implements View.OnClickListener, MagicJni.ProcessListener {

    Activity activity;
    CustomImageView photoView;

    private ImageButton maskToggle, demoButton;
    private LinearLayout navBackLayout;
    private Button cancelDemoButton, nextButton;
    private ImageView maskImage, albumImage;
    private LinearLayout backLayout;
    private FrameLayout demoLayout;

    private ImageButton toolsControl;

    private LoadingDialog loadingDialog;
    private LinearLayout beautifyTools, showTools;
    private FrameLayout seekTools, externalLayout;

    private TextView funcText;
    private ImageButton whiteSkinButton, smoothSkinButton;
    private SeekBar beautifySeekBar;

    private TranslateAnimation slideUpAnim, slideDownAnim;

    /**
     * The singleton from MagicJni.getInstance. Every reload of its input calls uninit, freeBitmap,
     * storeBitmap and init in that order before any processing step.
     */
    private MagicJni magicJni;
    /**
     * mainBitmap is the image last loaded or produced, tmpBitmap is the latest native output
     * stored by a listener callback, and originalBitmap is the unprocessed copy that each
     * processing run starts from.
     */
    private Bitmap mainBitmap, tmpBitmap, originalBitmap;

    /**
     * isProcessing is true from the start of applyBeautyEffect until its UI-thread completion;
     * requests made in between are dropped. toolsExpanded starts true to match the expanded
     * toolbar layout.
     */
    private boolean toolsExpanded = true, isProcessing = false;
    /**
     * Whether the mask overlay is visible; it also decides whether goToHairstyleShow stores the
     * photo view's matrix.
     */
    private boolean isShowMask;

    /**
     * The camera output target, or the Uri passed in the intent. It is saved in the instance state
     * so the camera result can still be loaded.
     */
    Uri imageUri;

    private SkinType skinType;
    /**
     * Smoothing level is slider progress / 10 and whitening level is progress / 20; onCreate sets
     * the defaults to 3 and 2.
     */
    private float smoothMargin, whiteMargin;
    /**
     * Last slider value seen by onProgressChanged, read only when the thumb is released.
     */
    private int curProgress = 10;

    private SharedPreferences prefs;
    private boolean showGuide;

    /**
     * Returns the DATA column of the first row. Returns null when the query gives no cursor, no
     * rows or no DATA column, and the cursor is always closed.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Runs smoothing, then whitening, on a copy of the unprocessed image and shows the result. A
     * call made while a run is in progress is ignored, but the level fields the caller changed
     * stay set for the next run.
     */
    private void applyBeautyEffect(final float smoothLevel, final float whiteLevel) {
        if (!isProcessing) {
            isProcessing = true;
            // Reseeding from originalBitmap keeps effects from stacking. Two releases at smooth
            // 3.0 give one pass at 3.0, not two.
            magicJni.uninit();
            magicJni.freeBitmap();
            magicJni.storeBitmap(originalBitmap, false);
            magicJni.init();
            // The dialog is shown on the UI thread before the work starts; the completion Runnable
            // dismisses it.
            loadingDialog.show();
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Levels below 1 run at 1. A smooth slider at 5 gives 0.5, which runs as 1. A
                    // restored level of 0 also runs as 1.
                    if (smoothLevel < 1f) {
                        magicJni.skinSmooth(1f);
                    } else {
                        magicJni.skinSmooth(smoothLevel);
                    }

                    if (whiteLevel < 1f) {
                        magicJni.skinWhite(1f);
                    } else {
                        magicJni.skinWhite(whiteLevel);
                    }
                    // Dismissing the dialog and loading into photoView must happen on the UI
                    // thread, so the worker posts them back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            isProcessing = false;
                            // A bitmap stored by onSkinWhiteDone or onResultUpdated takes
                            // precedence; only when none exists is the native result read into
                            // mainBitmap.
                            if (tmpBitmap != null) {
                                if (!tmpBitmap.isRecycled()) {
                                    // Glide is not started for a finishing activity.
                                    if (activity != null && !activity.isFinishing())
                                        Glide
                                                .with(activity)
                                                .load(tmpBitmap)
                                                .into(photoView);
                                }
                            } else {
                                mainBitmap = magicJni.getBitmap();
                                if (mainBitmap != null && !mainBitmap.isRecycled()) {
                                    if (activity != null && !activity.isFinishing())
                                        Glide
                                                .with(activity)
                                                .load(mainBitmap)
                                                .into(photoView);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Resolves an album result to a file path for document Uris, plain content Uris and file Uris.
     * Any other authority or scheme leaves the path null, and displayImage then shows the failure
     * toast.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The media document id is "type:rowId", so "image:42" gives the selection
                // "_id=42" on the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Downloads document ids are parsed as a long. A non-numeric id, such as the
                // prefixed ids of newer platforms, leaves imagePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    /**
     * Loads a Uri into photoView and, once ready, seeds the native processor and runs the effect
     * at the current levels.
     */
    private void displayImage(Uri uri) {
        if (uri != null) {
            // Glide's disk cache is skipped, so a Uri is decoded from its source again, for
            // example a camera file rewritten at the same location.
            RequestOptions opt = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this)
                    .load(uri)
                    .apply(opt)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; this listener
                            // shows no message.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            photoView.setEnabled(true);
                            // Glide delivers the Uri as a BitmapDrawable here, and its bitmap
                            // becomes mainBitmap.
                            BitmapDrawable bdl = (BitmapDrawable) resource;
                            mainBitmap = bdl.getBitmap();
                            // originalBitmap is a copy: Glide recycles its own bitmap once the
                            // view's next load replaces this one. Only the native side holds the
                            // processed pixels.
                            originalBitmap = mainBitmap.copy(mainBitmap.getConfig(), false);
                            // The native object is reset and fed the new bitmap before
                            // applyBeautyEffect, which then reseeds it again from originalBitmap.
                            magicJni.uninit();
                            magicJni.freeBitmap();
                            magicJni.storeBitmap(mainBitmap, false);
                            magicJni.init();
                            applyBeautyEffect(smoothMargin, whiteMargin);
                            // Returning false lets Glide still set the image into photoView.
                            return false;
                        }
                    })
                    .into(photoView);
        } else {
            ToastUtils.showToast(this, R.string.get_picture_failed);
        }
    }

    /**
     * Album results before KitKat are plain content Uris, whose DATA column holds the file path.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Same flow as the Uri overload, but the path is loaded with asBitmap, so the listener
     * receives a Bitmap without a drawable cast.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            RequestOptions opt = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this)
                    .asBitmap()
                    .load(imagePath)
                    .apply(opt)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            photoView.setEnabled(true);
                            mainBitmap = resource;
                            originalBitmap = mainBitmap.copy(mainBitmap.getConfig(), false);
                            magicJni.uninit();
                            magicJni.freeBitmap();
                            magicJni.storeBitmap(mainBitmap, false);
                            magicJni.init();
                            applyBeautyEffect(smoothMargin, whiteMargin);
                            return false;
                        }
                    })
                    .into(photoView);
        } else {
            ToastUtils.showToast(this, R.string.get_picture_failed);
        }
    }

    /**
     * Binds views, wires the slider, builds the two toolbar animations and the loading dialog, and
     * registers click and native listeners. onCreate calls it before any image load, since the
     * loads use magicJni and photoView.
     */
    private void initViews() {
        maskToggle = findViewById(R.id.scan_or_mask);
        demoButton = findViewById(R.id.show_demo);
        backLayout = findViewById(R.id.back_layout);
        demoLayout = findViewById(R.id.demo_layout);
        maskImage = findViewById(R.id.img_mb);
        albumImage = findViewById(R.id.img_album);
        cancelDemoButton = findViewById(R.id.cancel_demo);
        navBackLayout = findViewById(R.id.nav_back);
        photoView = findViewById(R.id.photo_view);
        nextButton = findViewById(R.id.next);

        beautifyTools = findViewById(R.id.beautify_tools);
        showTools = findViewById(R.id.show_tools);
        seekTools = findViewById(R.id.seek_tools);
        externalLayout = findViewById(R.id.external_layout);
        toolsControl = findViewById(R.id.tools_control);

        beautifySeekBar = findViewById(R.id.beautify_seek_bar);
        whiteSkinButton = findViewById(R.id.white_skin);
        smoothSkinButton = findViewById(R.id.smooth_skin);
        funcText = findViewById(R.id.func_text);

        // Progress changes only record the value; processing starts on release, so dragging does
        // not queue a native run per step.
        beautifySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                curProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value goes to whichever tool is selected. Progress 30 gives whitening 1.5 or
                // smoothing 3.0.
                if (skinType == SkinType.WHITE_SKIN) {
                    whiteMargin = curProgress / 20f;
                    applyBeautyEffect(smoothMargin, whiteMargin);
                } else if (skinType == SkinType.SMOOTH_SKIN) {
                    smoothMargin = curProgress / 10f;
                    applyBeautyEffect(smoothMargin, whiteMargin);
                }
            }
        });
        magicJni = MagicJni.getInstance();
        //设置工具条滑出来的动画
        slideUpAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, -50));
        slideUpAnim.setDuration(300);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                beautifyTools.clearAnimation();
                showTools.clearAnimation();
                seekTools.clearAnimation();
                nextButton.clearAnimation();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) beautifyTools.getLayoutParams();
                params.bottomMargin = DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 50);
                beautifyTools.setLayoutParams(params);
                FrameLayout.LayoutParams extrParams = (FrameLayout.LayoutParams) showTools.getLayoutParams();
                extrParams.bottomMargin = DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 50);
                showTools.setLayoutParams(extrParams);
                FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) seekTools.getLayoutParams();
                curParams.bottomMargin = 0;
                seekTools.setLayoutParams(curParams);
                FrameLayout.LayoutParams nextParams = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
                nextParams.bottomMargin = DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 80);
                nextButton.setLayoutParams(nextParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The reverse move, 50dp down over 300 ms, with its end state set the same way.
        slideDownAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 50));
        slideDownAnim.setDuration(300);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                beautifyTools.clearAnimation();
                showTools.clearAnimation();
                seekTools.clearAnimation();
                nextButton.clearAnimation();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) beautifyTools.getLayoutParams();
                params.bottomMargin = 0;
                beautifyTools.setLayoutParams(params);
                FrameLayout.LayoutParams extrParams = (FrameLayout.LayoutParams) showTools.getLayoutParams();
                extrParams.bottomMargin = 0;
                showTools.setLayoutParams(extrParams);
                FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) seekTools.getLayoutParams();
                // The seek bar is pushed 50dp below the bottom edge, and the tools and next button
                // drop to 0 and 30dp.
                curParams.bottomMargin = DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, -50);
                seekTools.setLayoutParams(curParams);
                FrameLayout.LayoutParams nextParams = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
                nextParams.bottomMargin = DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 30);
                nextButton.setLayoutParams(nextParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // One dialog is reused for every processing run; applyBeautyEffect shows it and dismisses
        // it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setHintText(getResources().getString(R.string.beautify));
        loadingDialog.setBackgroundColor(Color.parseColor("#ffffff")).setLoadingColor(Color.parseColor("#fa74b1")).setTextColor(Color.parseColor("#ffffff"));
        loadingDialog.setSize(DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 88));

        whiteSkinButton.setOnClickListener(this);
        smoothSkinButton.setOnClickListener(this);
        toolsControl.setOnClickListener(this);
        magicJni.setListener(this);

        demoButton.setOnClickListener(this);
        maskToggle.setOnClickListener(this);
        albumImage.setOnClickListener(this);
        cancelDemoButton.setOnClickListener(this);
        navBackLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The mask starts hidden, matching isShowMask false and the frame icon.
        isShowMask = false;
        maskImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 跳转到发型展示页面
     */
    private void goToHairstyleShow() {
        // Passes the selection position and gender on to the hairstyle screen, along with a
        // snapshot of the photo view. Missing extras read as -1.
        Intent intent = getIntent();
        int position = intent.getIntExtra("selectPosition", -1);
        int sexId = intent.getIntExtra("SexId", -1);
        Log.d("changeScene-position", "" + position);
        Log.d("changeScene-sexId", "" + sexId);
        Intent intent1 = new Intent(this, HairstyleShowActivity.class);
        // SexId 0 maps to woman and 1 to man; any other value, including the -1 default, adds no
        // Sex extra.
        switch (sexId) {
            case 0:
                intent1.putExtra("Sex", Gender.WOMAN);
                break;
            case 1:
                intent1.putExtra("Sex", Gender.MAN);
                break;
            default:
                break;
        }
        intent1.putExtra("isShow", isShowMask);
        intent1.putExtra("selectPosition", position);
        // The drawing cache is only enabled long enough to take it; createBitmap copies it before
        // the cache is disabled.
        photoView.setDrawingCacheEnabled(true);
        BitmapCache.setMainBitmap(Bitmap.createBitmap(photoView.getDrawingCache()));
        photoView.setDrawingCacheEnabled(false);
        // The view matrix is stored only when the mask is off; with the mask on, BitmapCache keeps
        // whatever matrix it held.
        if (!isShowMask)
            BitmapCache.setMainMatrix(photoView.getRecordMatrix());
        startActivity(intent1);
    }

    /**
     * Request code 2 is used both for this permission request and for the album's activity result.
     */
    private void checkAlbumPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                openAlbum();
            }
        } else {
            openAlbum();
        }
    }

    /**
     * Request code 1 is used both for this permission request and for the camera's activity
     * result.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                logContentSelection("打开相机");
                openCamera();
            }
        } else {
            logContentSelection("打开相机");
            openCamera();
        }
    }

    private void openAlbum() {
        // GET_CONTENT lets the user choose a provider; its result goes through handleImageOnKitKat
        // or handleImageBeforeKitKat.
        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        albumIntent.setType("image/*");
        startActivityForResult(albumIntent, 2);
    }

    private void openCamera() {
        // The timestamp prefix gives each capture a new file in the external cache directory. A
        // failure to create it is only printed, and the Uri is still built.
        File outFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "output_image.jpg");
        try {
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From Android N a file Uri passed to another app throws, so a FileProvider content Uri is
        // used; its authority is the package name plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outFile);
        } else {
            imageUri = Uri.fromFile(outFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Offers camera or album as a new image source. Each choice goes through its permission check
     * first.
     */
    void showPopupMenu(View view) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(this, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_item_camera:
                        checkCameraPermission();
                        break;
                    case R.id.menu_item_album:
                        checkAlbumPermission();
                        break;
                }
                // Returning true marks any click, including an unknown item, as handled.
                return true;
            }
        });
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "图片调整";
    }

    /**
     * Keeps the native output in tmpBitmap and reseeds the native object with it, so the next
     * native step starts from this output.
     */
    @Override
    public void onSkinWhiteDone() {
        tmpBitmap = magicJni.getBitmap();
        magicJni.uninit();
        magicJni.freeBitmap();
        magicJni.storeBitmap(tmpBitmap, false);
        magicJni.init();
    }

    /**
     * Same as onSkinWhiteDone: the latest output becomes both tmpBitmap and the new native input.
     */
    @Override
    public void onResultUpdated() {
        tmpBitmap = magicJni.getBitmap();
        magicJni.uninit();
        magicJni.freeBitmap();
        magicJni.storeBitmap(tmpBitmap, false);
        magicJni.init();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    /**
     * Code 1 is the camera, whose picture is at imageUri; code 2 is the album, whose Uri is in
     * data. Canceled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (imageUri != null)
                        displayImage(imageUri);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The photo view stays disabled until a listener's onResourceReady enables it
                    // again.
                    photoView.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * One dispatcher for every registered button, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                logContentSelection("返回图片导入方式界面");
                finish();
                break;
            case R.id.img_album:
                logContentSelection("重新选择图片或使用相机");
                showPopupMenu(v);
                break;
            case R.id.show_demo:
                logContentSelection("demo展示");
                backLayout.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                demoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_demo:
                logContentSelection("demo隐藏");
                demoLayout.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.scan_or_mask:
                logContentSelection("开启/关闭蒙版");
                // Toggles the overlay and swaps the icon between frame and no-frame.
                if (!isShowMask) {
                    maskToggle.setImageResource(R.drawable.ic_no_frame);
                    maskImage.setVisibility(View.VISIBLE);
                    isShowMask = true;
                } else {
                    maskToggle.setImageResource(R.drawable.ic_frame);
                    maskImage.setVisibility(View.INVISIBLE);
                    isShowMask = false;
                }
                break;
            case R.id.next:
                logContentSelection("跳转到发型设计页面");
                goToHairstyleShow();
                AnalyticsTracker.getInstance().trackPage("4");
                break;

            case R.id.white_skin:
                smoothSkinButton.setBackgroundResource(R.drawable.ic_microdermabrasion_nor);
                whiteSkinButton.setBackgroundResource(R.drawable.ic_beauty_selected);
                skinType = SkinType.WHITE_SKIN;
                // Shows the stored level on the slider, times the divisor 20 that the release
                // reads it back with. The default white level 2.0 shows as 40. Setting progress
                // from code only updates curProgress and does not start processing.
                beautifySeekBar.setProgress((int) (whiteMargin * 20));
                funcText.setText(getResources().getString(R.string.whiening));
                break;
            case R.id.smooth_skin:
                smoothSkinButton.setBackgroundResource(R.drawable.ic_microdermabrasion_selected);
                whiteSkinButton.setBackgroundResource(R.drawable.ic_beauty_nor);
                skinType = SkinType.SMOOTH_SKIN;
                beautifySeekBar.setProgress((int) (smoothMargin * 10));
                funcText.setText(getResources().getString(R.string.dermabrasion));
                break;
            // Restores the unprocessed image directly on the view, without Glide or the native
            // object, and zeroes both levels.
            case R.id.btn_huanyuan:
                mainBitmap = originalBitmap;
                if (mainBitmap != null) {
                    if (!mainBitmap.isRecycled()) {
                        photoView.setImageBitmap(mainBitmap);
                    }
                }
                // This also sets curProgress to 0 through onProgressChanged.
                beautifySeekBar.setProgress(0);
                smoothMargin = 0f;
                whiteMargin = 0f;
                break;
            case R.id.tools_control:
                // Flips toolsExpanded and runs the same animation on all four views, so they move
                // together.
                if (!toolsExpanded) {
                    toolsExpanded = true;
                    toolsControl.setImageResource(R.drawable.ic_down);
                    beautifyTools.startAnimation(slideUpAnim);
                    showTools.startAnimation(slideUpAnim);
                    seekTools.startAnimation(slideUpAnim);
                    nextButton.startAnimation(slideUpAnim);
                } else {
                    toolsExpanded = false;
                    toolsControl.setImageResource(R.drawable.ic_up);
                    beautifyTools.startAnimation(slideDownAnim);
                    showTools.startAnimation(slideDownAnim);
                    seekTools.startAnimation(slideDownAnim);
                    nextButton.startAnimation(slideDownAnim);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets default levels and selects the whitening tool. Then it loads the first image,
     * preferring the ImageUri extra, then ImagePath, then a bundled model picture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_picture);
        activity = this;
        prefs = getSharedPreferences("launchSD", Context.MODE_PRIVATE);
        showGuide = prefs.getBoolean("ShowGuideView", true);
        initViews();
        photoView.setEnabled(false);
        // Defaults: smoothing 3.0 shows as 30 on the slider and whitening 2.0 as 40.
        smoothMargin = 3f;
        whiteMargin = 2f;
        skinType = SkinType.WHITE_SKIN;
        imageUri = getIntent().getParcelableExtra("ImageUri");
        String imagePath = getIntent().getStringExtra("ImagePath");
        RequestOptions opt = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        getIntent().getBooleanExtra("useModel", false);
        if (imageUri != null) {
            displayImage(imageUri);

        } else if (imagePath != null) {
            displayImage(imagePath);
        } else {
            int sex = getIntent().getIntExtra("SexId", -1);
            // SexId 0 picks the woman model; every other value, including the -1 default, picks
            // the man model.
            int imgRes = sex == 0 ? R.drawable.motawoman : R.drawable.moteman;
            Glide
                    .with(this)
                    .load(imgRes)
                    .apply(opt)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            photoView.setEnabled(true);
                            BitmapDrawable bdl = (BitmapDrawable) resource;
                            mainBitmap = bdl.getBitmap();
                            originalBitmap = mainBitmap.copy(mainBitmap.getConfig(), false);
                            magicJni.uninit();
                            magicJni.freeBitmap();
                            magicJni.storeBitmap(mainBitmap, false);
                            magicJni.init();
                            // Unlike the two displayImage paths, the model picture only seeds the
                            // native object and is not processed until a slider release.
                            return false;
                        }

                    })
                    .into(photoView);
        }
        // The guide flag is cleared the first time this screen opens, so later launches read
        // false.
        if (showGuide) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ShowGuideView", false);
            editor.commit();
            showGuide = false;
        }
        // The camera's result may reach a screen created anew while the camera was in front.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The snapshot in the static BitmapCache is recycled and cleared when this screen is
        // destroyed.
        if (BitmapCache.getMainBitmap() != null) {
            BitmapCache.getMainBitmap().recycle();
            BitmapCache.setMainBitmap(null);
        }
        if (magicJni != null) {
            magicJni.release();
        }
    }

    /**
     * Handles the requests made with codes 1 and 2. A denial, or an empty result from a canceled
     * dialog, shows a toast asking for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_camera_premiss);
                }
                break;
            case 2:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_album_premiss);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on each return to the front, including after the camera, album or hairstyle screen
     * closes, and clears the second matrix in BitmapCache each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        photoView.reset();
        BitmapCache.setSecondMatrix(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
