/*
 * Runs the home screen, which shows hairstyle categories for women or men in a two-column grid and
 * sends the chosen category, with a photo source, to EditPictureActivity. Picking a grid item
 * stores selectPosition and opens a bottom popup offering camera, album or model. Camera and album
 * each pass a runtime permission check first, then start an activity for result with request code
 * 1 or 2. onActivityResult turns that result into an image uri or a file path. The adapter holds
 * the same currentItems list that the tabs refill in place, and photoUri survives recreation
 * through the saved instance state.
 */
package com.eltavik.changehaircut.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cysano.common.runtime.AppContext;
import com.eltavik.changehaircut.adapter.HairAdapter;
import com.eltavik.changehaircut.decoration.SpaceItemDecoration;
import com.eltavik.changehaircut.model.KeyValuePair;
import com.eltavik.changehaircut.util.AnalyticsTracker;
import com.eltavik.changehaircut.util.DimensionUtils;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.util.ToastUtils;
import com.eltavik.changehaircut.vivo.wm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the tabs, header buttons and popup entries, and as
 * HairAdapter's item listener. The selected tab and selectPosition together decide which extras
 * each EditPictureActivity launch carries.
 */
public class Main2Activity_v2 extends BaseActivity implements View.OnClickListener,
        HairAdapter.OnItemSelectListener {

    Typeface typeface;
    /**
     * Found in the photo popup's view when the popup is first built and reused on every later
     * showing to display the person image for the current tab.
     */
    ImageView sexImage;
    private RelativeLayout bannerLayout;

    /**
     * Returns the DATA column of the first row. It returns null when the cursor is null or empty,
     * or has no DATA column. The cursor is closed on every non-null path.
     */
    private String queryImagePath(Uri uri, String selection) {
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
     * Resolves an album result to a file path according to the uri's form: a document uri by
     * authority, a plain content uri by direct query, or a file uri by its path. Any other form
     * leaves the path null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageIntent(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, and the number is the image's row
                // id. For example "image:42" gives the selection "_id=42", which is run against
                // the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A numeric downloads document id is appended to the public downloads uri. A
                // non-numeric one, such as the prefixed ids of newer platforms, leaves imagePath
                // null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = queryImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        // Runs even when no path was resolved, in which case the editor receives a null ImagePath
        // extra.
        startEditWithPath(imagePath);
    }

    /**
     * Used for camera results. The image goes under "ImageUri" as a uri rather than a path, and
     * SexId is 0 while the women tab is selected and 1 otherwise.
     */
    private void startEditWithUri(Uri uri) {
        Intent intent = new Intent(this, EditPictureActivity.class);
        intent.putExtra("selectPosition", selectPosition);
        intent.putExtra("ImageUri", uri);
        intent.putExtra("SexId", womenTab.isSelected() ? 0 : 1);
        startActivity(intent);
    }

    /**
     * Used below KitKat, where the picked uri is queried directly for its DATA column with no
     * document handling.
     */
    private void startEditFromIntent(Intent data) {
        Uri uri = data.getData();
        String path = queryImagePath(uri, null);
        startEditWithPath(path);
    }

    private void startEditWithPath(String imagePath) {
        Intent intent = new Intent(this, EditPictureActivity.class);
        intent.putExtra("selectPosition", selectPosition);
        intent.putExtra("ImagePath", imagePath);
        intent.putExtra("SexId", womenTab.isSelected() ? 0 : 1);
        startActivity(intent);
    }

    /**
     * Refills currentItems in place rather than replacing it, because the adapter was built with
     * this exact list. A new list would leave the grid showing the old entries. A type of 0 means
     * women; any other value builds the men's list on first use and shows it.
     */
    private void switchItems(int type) {
        currentItems.clear();
        if (type == 0) {
            currentItems.addAll(womenItems);
        } else {
            loadManItems();
            currentItems.addAll(manItems);
        }
        adapter.notifyDataSetChanged();
    }

    private TextView womenTab, manTab;
    private RecyclerView hairTypeList;
    private ImageView uploadButton;
    private ImageView settingButton;

    private TextView largeTitle, smallTitle;
    private HairAdapter adapter;

    private List<KeyValuePair> womenItems;
    private List<KeyValuePair> manItems;
    /**
     * Shared by reference with the adapter and holds a copy of either womenItems or manItems.
     * Change it only through clear and add followed by notifyDataSetChanged.
     */
    private List<KeyValuePair> currentItems;

    private TextView todayButton;

    PopupWindow popupMenu;
    PopupWindow uploadPopup;
    /**
     * Category index sent to the editor as "selectPosition". Under the CN locale, onItemSelected
     * adjusts it so that it skips the extra recommended entry.
     */
    int selectPosition;

    /**
     * Selects the women tab at the start to match initRecycler, which fills the grid with the
     * women's items.
     */
    private void initViews() {
        womenTab = findViewById(R.id.tv_women);
        manTab = findViewById(R.id.tv_man);
        hairTypeList = findViewById(R.id.rv_hairType);
        largeTitle = findViewById(R.id.tv_large_title);
        smallTitle = findViewById(R.id.tv_small_title);
        // Looks up the same view that onCreate stores in settingButton. Here it only gets the
        // click listener.
        ImageView  setting = findViewById(R.id.iv_setting);

        womenTab.setSelected(true);
        manTab.setOnClickListener(this);
        womenTab.setOnClickListener(this);
        setting.setOnClickListener(this);

        initRecycler();
        uploadButton = findViewById(R.id.iv_upload);
        uploadButton.setOnClickListener(this);
    }

    private void initRecycler() {
        loadWomenItems();
        // GridLayoutManager extends LinearLayoutManager, so this is a two-column grid that scrolls
        // vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hairTypeList.setLayoutManager(layoutManager);
        // Converts 30 dp into pixels for the item spacing, so the gap looks the same across screen
        // densities.
        hairTypeList.addItemDecoration(new SpaceItemDecoration(DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 30)));
        currentItems = new ArrayList<>();
        currentItems.addAll(womenItems);
        // The adapter keeps this list reference, which is why switchItems refills it in place.
        adapter = new HairAdapter(currentItems, this, typeface);
        adapter.setOnItemSelectListener(Main2Activity_v2.this);
        hairTypeList.setAdapter(adapter);
    }

    /**
     * Builds the women's list only when it is missing or empty. Under the CN country locale a
     * recommended entry goes in at index 1, which gives 9 entries there and 8 elsewhere.
     * onItemSelected depends on that index.
     */
    private void loadWomenItems() {
        if(womenItems == null || womenItems.size() == 0) {
            womenItems = new ArrayList<>();
            womenItems.add(new KeyValuePair(R.drawable.img_wanghong, getResources().getString(R.string.hot)));

            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                womenItems.add(new KeyValuePair(R.drawable.qit, getResources().getString(R.string.tui_jian)));
            }
            womenItems.add(new KeyValuePair(R.drawable.img_workplace, getResources().getString(R.string.shortHair)));
            womenItems.add(new KeyValuePair(R.drawable.img_chaoliu, getResources().getString(R.string.zlongHair)));
            womenItems.add(new KeyValuePair(R.drawable.lable_new, getResources().getString(R.string.longHair)));
            womenItems.add(new KeyValuePair(R.drawable.icon_chuangy, getResources().getString(R.string.shuHair)));
            womenItems.add(new KeyValuePair(R.drawable.img_salon, getResources().getString(R.string.guHair)));
            womenItems.add(new KeyValuePair(R.drawable.img_star_mun, getResources().getString(R.string.ming_xin)));
            womenItems.add(new KeyValuePair(R.drawable.xin_niang, getResources().getString(R.string.xin_niang)));
        }
    }

    /**
     * Builds the 7 men's entries once, on the first switch to the men tab. No entry depends on the
     * locale, so positions map straight to selectPosition.
     */
    private void loadManItems() {
        if(manItems == null || manItems.size() == 0) {
            manItems = new ArrayList<>();
            manItems.add(new KeyValuePair(R.drawable.img_remen_man, getResources().getString(R.string.shortHair)));
            manItems.add(new KeyValuePair(R.drawable.img_wordplace_man, getResources().getString(R.string.pianHair)));
            manItems.add(new KeyValuePair(R.drawable.img_chaoliu_man, getResources().getString(R.string.zhongHair)));
            manItems.add(new KeyValuePair(R.drawable.img_chuangyi_man, getResources().getString(R.string.tangHair)));
            manItems.add(new KeyValuePair(R.drawable.ing_salon_man, getResources().getString(R.string.liuHair)));
            manItems.add(new KeyValuePair(R.drawable.img_other_man, getResources().getString(R.string.ming_xin)));
            manItems.add(new KeyValuePair(R.drawable.xi_ha, getResources().getString(R.string.xi_ha)));
        }
    }

    /**
     * Inflates the photo popup once and sends its clicks to onClick. Each showing dims the window
     * to alpha 0.7, and the dismiss listener restores 1. A type of 0 shows the women's person
     * image and any other value shows the second one. womenTab only supplies a window for the
     * centred popup.
     */
    private void showPhotoMenu(int type) {
        if (popupMenu == null) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.pop_main_edit, null);
            popupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuView.findViewById(R.id.fl_bg).setOnClickListener(this);

            sexImage = menuView.findViewById(R.id.iv_sex);
            FrameLayout takePhotoLayout = menuView.findViewById(R.id.fl_takePhoto);
            FrameLayout modelLayout = menuView.findViewById(R.id.fl_model);
            FrameLayout choosePhotoLayout = menuView.findViewById(R.id.fl_choosePhoto);

            modelLayout.setOnClickListener(this);
            choosePhotoLayout.setOnClickListener(this);
            takePhotoLayout.setOnClickListener(this);
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupMenu.setAnimationStyle(R.style.anim_menu_bottombar);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        if (popupMenu != null) {
            Glide.with(Main2Activity_v2.this).load(type == 0 ? R.drawable.img_person :
                    R.drawable.img_person2).into(sexImage);
            popupMenu.showAtLocation(womenTab, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Finds the banner container the first time and returns the cached view after that. onCreate
     * also assigns the same field.
     */
    @Override
    protected ViewGroup getBannerContainer() {
        if (bannerLayout == null) {
            bannerLayout = findViewById(R.id.rl_banner);
        }
        return bannerLayout;
    }

    /**
     * Set by takePhoto before the camera starts and read when request code 1 returns. The camera
     * writes its image to this uri, so the result intent itself carries no image.
     */
    Uri photoUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (popupMenu != null) {
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && photoUri != null) {
                    startEditWithUri(photoUri);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        handleImageIntent(data);
                    } else {
                        startEditFromIntent(data);
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Handles the tabs, the settings, upload and today buttons, and the photo popup entries. A tab
     * that is already selected is ignored, so the list is not rebuilt for nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                logContentSelection("跳转到设置页面");
                startActivity(new Intent(Main2Activity_v2.this, SettingActivity.class));
                AnalyticsTracker.getInstance().trackPage("13");

                break;
            case R.id.iv_upload:
                showUploadMenu();
                break;
            case R.id.iv_todaydev:
                AnalyticsTracker.getInstance().trackPage("17");

                startActivity(new Intent(Main2Activity_v2.this, TodayActivity.class));
                break;
            case R.id.tv_women:
                if (!womenTab.isSelected()) {
                    womenTab.setSelected(true);
                    manTab.setSelected(false);

                    switchItems(0);
                }
                break;
            case R.id.tv_man:
                if (!manTab.isSelected()) {
                    womenTab.setSelected(false);
                    manTab.setSelected(true);
                    switchItems(1);
                }
                break;
            // The popup's background area, so a tap outside its buttons closes it.
            case R.id.fl_bg:
                popupMenu.dismiss();
                break;
            case R.id.fl_takePhoto:
                AnalyticsTracker.getInstance().trackPage("1");

                checkCameraPermission();
                break;
            // Opens the editor with only the category and sex extras and no image, then closes the
            // popup.
            case R.id.fl_model:
                Intent intent = new Intent(this, EditPictureActivity.class);
                intent.putExtra("selectPosition", selectPosition);
                intent.putExtra("SexId", womenTab.isSelected() ? 0 : 1);
                startActivity(intent);
                popupMenu.dismiss();
                AnalyticsTracker.getInstance().trackPage("3");

                break;
            case R.id.fl_choosePhoto:

                AnalyticsTracker.getInstance().trackPage("2");

                checkAlbumPermission();
                break;

            default:
                break;
        }
    }

    /**
     * Example under CN: position 0 gives 0 and position 3 gives 2, while position 1 opens
     * PersonalTailorActivity without showing the popup. Outside CN, position 3 stays 3.
     */
    @Override
    public void onItemSelected(int position) {
        if (womenTab.isSelected()) {
            // In the CN locale position 1 is the personal tailor entry, so later items shift by one
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                if (position == 1) {
                    AnalyticsTracker.getInstance().trackPage("14");

                    startActivity(new Intent(Main2Activity_v2.this, PersonalTailorActivity.class));
                    return;
                }
                if (position == 0) {
                    selectPosition = position;
                } else {
                    selectPosition = position - 1;
                }
            }else {
                selectPosition = position;
            }
            AnalyticsTracker.getInstance().trackPage("0");

            showPhotoMenu(0);
        } else {
            AnalyticsTracker.getInstance().trackPage("0");

            showPhotoMenu(1);
            // Assigned after the popup opens. This still works because the value is read only when
            // a popup entry is tapped later.
            selectPosition = position;
        }
    }

    /**
     * The request code 2 matches case 2 in onRequestPermissionsResult, which picks from the album
     * once storage access is granted. Below API 23 permissions are granted at install time, so the
     * album opens straight away.
     */
    private void checkAlbumPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Main2Activity_v2.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Main2Activity_v2.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                pickFromAlbum();
            }
        } else {
            pickFromAlbum();
        }
    }

    /**
     * The request code 1 matches case 1 in onRequestPermissionsResult. The grant path there calls
     * takePhoto without the logContentSelection call made here.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Main2Activity_v2.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Main2Activity_v2.this,
                        new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                logContentSelection("打开相机");
                takePhoto();
            }
        } else {
            logContentSelection("打开相机");
            takePhoto();
        }
    }

    /**
     * Creates an empty file in the external cache whose name is the current milliseconds followed
     * by "output_image.jpg", for example "12345output_image.jpg". Creation errors are printed and
     * ignored, and the uri is still built. From API 24 on, a file uri passed to another app throws
     * FileUriExposedException, so a FileProvider content uri is used there.
     */
    private void takePhoto() {
        File outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + "output_image." + "jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(Main2Activity_v2.this,
                    getPackageName() + ".fileprovider", outputImage);
        } else {
            photoUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The camera saves its image to EXTRA_OUTPUT, and onActivityResult case 1 then reads
        // photoUri.
        startActivityForResult(intent, 1);
    }

    /**
     * Asks any app that returns content to supply an image. The result comes back as request code
     * 2.
     */
    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Builds a full-screen popup once, with a cancel entry and a contact entry, and dims the
     * window at each showing just like the photo popup. The contact entry opens a chat deep link,
     * and a long toast appears when no installed app takes it.
     */
    private void showUploadMenu() {
        if (uploadPopup == null) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.pop_upload, null);
            uploadPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            TextView cancelView = menuView.findViewById(R.id.tv_cancel);
            TextView commentView = menuView.findViewById(R.id.tv_comment);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackPage("15");

                    uploadPopup.dismiss();
                }
            });
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadPopup.dismiss();
                    AnalyticsTracker.getInstance().trackPage("16");
                    try {
                        // startActivity throws when no activity handles this scheme, and the catch
                        // below turns that into the toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890&version=1"));
                        startActivity(intent);
                    }catch(Exception e){
                        Toast.makeText(Main2Activity_v2.this, "你还未安装手机QQ", Toast.LENGTH_LONG).show();
                    }
                }
            });
            uploadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            uploadPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            uploadPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        if (uploadPopup != null) {
            uploadPopup.showAtLocation(uploadButton, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * setContentView has to run before every findViewById. The settings icon first follows the
     * survey flag. Outside the CN locale the today button is then hidden and the plain icon
     * forced, which overrides the survey choice. Whether the banner shows depends on the
     * AppContext flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_v2);
        // The camera's result may reach a screen created anew while the camera was in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // Paired with the matching call on the same object in onDestroy, both using the
        // application context.
        com.i.a.b.a_2.a().a(getApplicationContext());
        settingButton = findViewById(R.id.iv_setting);
        if(PrefsHelper.isSurveyShown()){
            settingButton.setImageResource(R.drawable.icon_wode);
        }else{
            settingButton.setImageResource(R.drawable.icon_wode_selected);
        }
        initViews();
        todayButton = findViewById(R.id.iv_todaydev);
        todayButton.setOnClickListener(this);
        todayButton.setVisibility(View.VISIBLE);
        bannerLayout = findViewById(R.id.rl_banner);
        AnalyticsTracker.getInstance().trackPage("20");
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            todayButton.setVisibility(View.VISIBLE);

        }else{
            todayButton.setVisibility(View.GONE);
            settingButton.setImageResource(R.drawable.icon_wode);
        }
        if (!AppContext.isHuaweiOutsideChina()){
            showBanner();
        }
    }

    @Override
    protected void onDestroy() {
        com.i.a.b.a_2.a().b(getApplicationContext());
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera uri, even when it is null, so that onCreate can restore it if
        // the activity is recreated while the camera is open.
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Each request asks for one permission, so only the first result is checked. An empty
     * grantResults array, as from an interrupted request, counts as a denial and shows the
     * matching toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults != null && grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_camera_premiss);
                }
                break;
            case 2:
                if (grantResults != null && grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromAlbum();
                } else {
                    ToastUtils.showToast(this, R.string.please_open_album_premiss);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Recomputes the settings icon and the today button on every resume, so a survey flag changed
     * on another screen shows up here. The locale rule runs last, so outside CN the plain icon
     * always wins.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onEvent(this, "mainLlowEntrance", "首界面-流量入口展示",1);
        settingButton = findViewById(R.id.iv_setting);

        if(PrefsHelper.isSurveyShown()){
            settingButton.setImageResource(R.drawable.icon_wode);
        }else{
            settingButton.setImageResource(R.drawable.icon_wode_selected);
        }

        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            todayButton.setVisibility(View.VISIBLE);

        }else{
            todayButton.setVisibility(View.GONE);
            settingButton.setImageResource(R.drawable.icon_wode);
        }


    }
}
