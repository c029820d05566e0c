/*
 * onCreate fills the preview through initViews, then either saves at once or asks for storage
 * permission with request code 2. When that permission is granted, onRequestPermissionsResult
 * recreates the screen so the save runs again. onCreate and shareImage share the saved URI through
 * savedImageUri, and a successful save on either path calls BitmapCache.setFlag(true). The share
 * button asks for permission with request code 1 and shares once it is granted, and a separate
 * button opens Main2Activity_v2.
 */
package com.eltavik.changehaircut.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltavik.changehaircut.model.BitmapCache;
import com.eltavik.changehaircut.util.ImageSaveUtil;
import com.eltavik.changehaircut.util.RateDialogs;
import com.eltavik.changehaircut.util.ToastUtils;
import com.eltavik.changehaircut.vivo.wm.R;

/**
 * Shows the result bitmap from BitmapCache, saves it to the album as soon as the screen is
 * created, and shares the saved copy.
 */
public class ImagePreviewActivity extends BaseActivity {

    /**
     * This field is set by onCreate or shareImage. After a recreate, the new instance starts with
     * it null and onCreate saves again.
     */
    private Uri savedImageUri;

    private ImageView previewImage;          // 开启图片预览
    private ImageView shareOrSaveButton;    // 分享或者保存图片

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "图片预览";
    }

    private void initViews() {
        previewImage = findViewById(R.id.preview_image);
        // getPreviewBitmap later reads this same bitmap back from the view, so the save and the
        // share both use exactly what is shown.
        previewImage.setImageBitmap(BitmapCache.getSecondBitmap());

        // 返回上级界面
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.this.finish();
            }
        });
        shareOrSaveButton = findViewById(R.id.share_or_save);

        shareOrSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The runtime check applies from API 23 on, including API 29 and above, where
                // onCreate skips its own request. Before API 23 the permission is granted at
                // install, so shareImage runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ImagePreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 marks this as the share request, so
                        // onRequestPermissionsResult calls shareImage when it is granted.
                        ActivityCompat.requestPermissions(ImagePreviewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else
                        shareImage();
                } else
                    shareImage();
            }
        });
        ImageView saveHome = findViewById(R.id.save_home);
        saveHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Main2Activity_v2 is started on top of this screen; this activity is not finished
                // here and stays in the back stack.
                Intent intent = new Intent(ImagePreviewActivity.this, Main2Activity_v2.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reuses the URI saved in onCreate, so sharing does not write a second copy. If that save
     * failed, each tap retries the save and marks BitmapCache as saved once it succeeds.
     */
    private void shareImage() {
        // 分享图片
        if (savedImageUri != null) {
            // The chooser lets the user pick the receiving app. It passes the album entry's URI,
            // so receivers read the saved file rather than the in-memory bitmap.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, savedImageUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        } else {
            // A null result leads to the failure toast below and leaves the field null for the
            // next tap.
            savedImageUri = ImageSaveUtil.saveToAlbum(ImagePreviewActivity.this, getPreviewBitmap());
            if (savedImageUri != null) {
                BitmapCache.setFlag(true);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, savedImageUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
            } else {
                ToastUtils.showToast(ImagePreviewActivity.this, "图片分享失败");
            }
        }
    }

    public Bitmap getPreviewBitmap() {
        // 获取待预览的位图
        // The cast holds because initViews set the drawable with setImageBitmap.
        return ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initViews();
        // Before API 29 the album save needs the storage permission. Without it the save waits
        // for the grant (request code 2), which creates the screen again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        // Must come after initViews, because getPreviewBitmap reads the bitmap back from the
        // preview ImageView.
        savedImageUri = ImageSaveUtil.saveToAlbum(ImagePreviewActivity.this, getPreviewBitmap());
        // A failed save only shows a toast; the share button can still try the save again through
        // shareImage.
        if (savedImageUri == null) {
            ToastUtils.showToast(this, "Save Picture Failed");
        } else {
            BitmapCache.setFlag(true);
            RateDialogs.showShareDialog(this,
                    "图片已保存到相册！", savedImageUri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code returns to the path that asked: 1 resumes the share, and 2 recreates
        // the screen so onCreate repeats the save. A denial, or an empty result array from a
        // cancelled request, only shows the permission toast.
        switch (requestCode) {
            case 1:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareImage();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_rw_premiss);
                }
                break;
            case 2:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // recreate builds a new instance, so the views and savedImageUri start over
                    // and onCreate now finds the permission granted.
                    recreate();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_rw_premiss);
                }
        }
    }
}
