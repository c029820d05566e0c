/*
 * Lets the user pick a photo source, camera or gallery, and hands the chosen picture to
 * EditPictureActivity. On Android 6.0 and later, each source first passes a runtime permission
 * check. The camera uses request code 1 and the gallery uses code 2, and these same codes route
 * both onRequestPermissionsResult and onActivityResult. A camera shot is written to a file in the
 * external cache; its Uri is kept in photoUri, saved across recreation, and sent as the "ImageUri"
 * extra. A gallery pick is turned into a file path through the media, downloads or content
 * providers and sent as "ImagePath", or a toast is shown when no path is found.
 */
package com.eltavik.changehaircut.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eltavik.changehaircut.application.UniversalApplication;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.util.RateDialogs;
import com.eltavik.changehaircut.util.StatusBarUtils;
import com.eltavik.changehaircut.util.ToastUtils;
import com.eltavik.changehaircut.vivo.wm.R;

import java.io.File;

public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Output Uri of the current camera capture. takePhoto writes it, the request code 1 result
     * reads it, and it is saved under "photoUri" so a recreated screen can still pass it on.
     */
    private Uri photoUri;

    /**
     * Returns the DATA column of the first row, or null when the query yields no cursor, no rows
     * or no DATA column. The cursor is closed on every non-null path.
     */
    private String queryDataColumn(Uri imageUri, String selection) {
        String result = null;
        Cursor cursor = getContentResolver().query(imageUri, null, selection, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                result = cursor.getString(column);
            }
            cursor.close();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void resolvePickedImage(Intent pickIntent) {
        String imagePath = null;
        Uri pickedUri = pickIntent.getData();
        // Documents from the system picker carry a provider-specific id rather than a row Uri, so
        // they are resolved per authority. Any other document authority leaves imagePath null and
        // ends in the failure toast.
        if (DocumentsContract.isDocumentUri(this, pickedUri)) {
            String documentId = DocumentsContract.getDocumentId(pickedUri);
            if ("com.android.providers.media.documents".equals(pickedUri.getAuthority())) {
                // A media document id has the form type:row. For example, "image:42" gives docId
                // "42" and the selection "_id=42" against the external images table.
                String docId = documentId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + docId;
                imagePath = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(pickedUri.getAuthority())) {
                // Download document ids are parsed as a long and appended as a row id. A
                // non-numeric id, such as the prefixed ids of newer platforms, leaves the path
                // null.
                try {
                    Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(documentId));
                    imagePath = queryDataColumn(downloadUri, null);
                } catch (NumberFormatException e) {
                }
            }
        } else if ("content".equalsIgnoreCase(pickedUri.getScheme())) {
            // A plain content Uri, such as one a gallery app returns, is queried directly for its
            // DATA column.
            imagePath = queryDataColumn(pickedUri, null);
        } else if ("file".equalsIgnoreCase(pickedUri.getScheme())) {
            // A file Uri already holds the path, so no query is needed.
            imagePath = pickedUri.getPath();
        }
        openEditor(imagePath);
    }

    /**
     * Before KitKat the picker returns a content Uri that is queried directly, with no document
     * branches.
     */
    private void handleLegacyPickResult(Intent pickIntent) {
        String imagePath = queryDataColumn(pickIntent.getData(), null);
        openEditor(imagePath);
    }

    private void openEditor(String imagePath) {
        if (imagePath != null) {
            Intent intent = new Intent(this, EditPictureActivity.class);
            // The gallery path goes under "ImagePath", while the camera result sends a Uri under
            // "ImageUri" instead.
            intent.putExtra("ImagePath", imagePath);
            startActivity(intent);
        } else {

            ToastUtils.showToast(this, R.string.get_picture_failed);
        }
    }

    private void pickFromAlbum() {
        // ACTION_GET_CONTENT with an image type lets any picker return one image; its result
        // arrives as request code 2.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    private void takePhoto() {
        // Every capture reuses one fixed file name in the app's external cache. The old file is
        // deleted and recreated so the camera gets an empty file, and a failure here is only
        // logged.
        File photoFile = new File(getExternalCacheDir(), "output_image.jpg");

        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // The FileProvider authority is the package name plus ".fileprovider". It has to match the
        // provider declared for this app, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Build.VERSION.SDK_INT 获取版本号
            // 对Android 7.0的处理，如果大于等于7.0就使用FileProvider进行文件共享
            photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to photoUri, which is why the result
        // handler reads the field and not the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "图片导入方式";
    }

    /**
     * Returns the comment button, which is null until onCreate has run.
     */
    public Button getCommentView() {
        return commentButton;
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }


    public void onVipClick(View view) {

    }


    private Button commentButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 come from takePhoto and pickFromAlbum; a result other than RESULT_OK, such
        // as a cancel, does nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, EditPictureActivity.class);
                    // photoUri is read from the field, which onCreate restores if the screen was
                    // recreated while the camera was open.
                    intent.putExtra("ImageUri", photoUri);
                    startActivity(intent);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The document branches need KitKat APIs, hence the version split.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        resolvePickedImage(data);
                    } else {
                        handleLegacyPickResult(data);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // The camera's result may reach a screen created anew while the camera was in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
      
        StatusBarUtils.makeStatusBarTranslucent(this);
        // The settings icon changes only once the survey, feedback and contact flags are all set.
        // onResume repeats this check, so returning from the settings screen updates the icon.
        if (PrefsHelper.isSurveyShown() && PrefsHelper.isFeedbackShown() && PrefsHelper.isQqContactShown()) {
            Button setButton = findViewById(R.id.btn_setting);
            setButton.setBackgroundResource(R.drawable.nav_set);
        }

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 6.0 the camera permission is checked at run time. A missing grant
                // asks for it with code 1, and the photo is then taken from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        logContentSelection("打开相机");
                        takePhoto();
                    }
                } else {
                    logContentSelection("打开相机");
                    takePhoto();
                }


            }
        });

        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery path asks for the write storage permission under code 2 and
                    // opens the picker only once it is granted.
                    int hasStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        logContentSelection("打开相册");
                        pickFromAlbum();
                    }
                } else {
                    logContentSelection("打开相册");
                    pickFromAlbum();
                }

            }
        });
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logContentSelection("跳转到设置页面");
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_coment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logContentSelection("点击评论");
                RateDialogs.showRateDialog(MainActivity.this);
            }
        });
        // The field must be set here, before onResume reads it.
        commentButton = findViewById(R.id.btn_coment);
        // The button shows from the second day after first launch on, until the comment flag is
        // set. Once that flag is set, onResume hides it again.
        if (UniversalApplication.getInstance().getDaysSinceFirstLaunch() != 0 && !PrefsHelper.isCommentShown()) {
            commentButton.setVisibility(View.VISIBLE);
        }
        // The try dialog appears only on the first launch, and only on its first day.
        if (UniversalApplication.getInstance().isFirstLaunch() && UniversalApplication.getInstance().getDaysSinceFirstLaunch() == 0) {
            RateDialogs.showTryDialog(this, "使用模特快速试发", new String[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads, so a camera result after recreation still finds
        // its Uri.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only one permission is requested per code, so only the first grant result is
                // checked. An empty array, as after a cancelled request, counts as denied.
                if ((grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    takePhoto();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_camera_premiss);
                }
                break;
            case 2:
                if ((grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    pickFromAlbum();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_album_premiss);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the comment flag is set, any running animation is cleared and the button is hidden
        // on every resume.
        if (PrefsHelper.isCommentShown()) {
            commentButton.clearAnimation();
            commentButton.setVisibility(View.GONE);
        }
        if (PrefsHelper.isSurveyShown() && PrefsHelper.isFeedbackShown() && PrefsHelper.isQqContactShown()) {
            Button setButton = findViewById(R.id.btn_setting);
            setButton.setBackgroundResource(R.drawable.nav_set);
        }

    }
}
