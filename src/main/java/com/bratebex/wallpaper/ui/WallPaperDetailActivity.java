/*
 * Shows one wallpaper passed in the launching Intent, loads its image with Glide, and lets the
 * user bookmark it or download it and then hand it to a wallpaper setter. The download button
 * doubles as the set button: updateSetButton derives fileName, looks it up in the media store and
 * keeps the result in uri, and applyWallpaper downloads when uri is null and opens a wallpaper
 * screen otherwise. A download runs on the ThreadUtils IO pool, copies Glide's cached file into
 * the shared Pictures collection, and posts back to the main thread to refresh uri and the button,
 * with downloadTask preventing overlap. Bookmark toggles are recorded as bits in collectFlags and
 * turned into local broadcasts when the user goes back. One lazily built loading dialog is shared
 * by image loading, downloading and opening the wallpaper screen.
 */
package com.bratebex.wallpaper.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleBaseActivity;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.datemodel.WallPaperRes;

import app.decor.Callback;
import app.binding.DetailBinding;
import app.binding.MessageBinding;
import app.util.ClickThrottle;
import app.util.MediaUtils;
import app.wallpaper.viewmodel.CollectViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutionException;

/**
 * Acts as the click listener for the three buttons registered in initContent, dispatching on view
 * id in onClick.
 */
public class WallPaperDetailActivity extends DefaultStyleBaseActivity implements View.OnClickListener {

    /**
     * View binding of the detail layout, set in onCreate before initContent reads any view from
     * it.
     */
    public DetailBinding binding;
    /**
     * Created together with loadingDialog on the first showLoadingDialog call and reused
     * afterwards.
     */
    public MessageBinding loadingBinding;
    public Dialog loadingDialog;

    /**
     * Read from the "WP_URL" Intent extra; stays null when that extra is absent, and
     * applyWallpaper and updateSetButton then return at once.
     */
    public WallPaperRes wallPaper;
    public CollectViewModel viewModel;

    /**
     * Also the display name that MediaUtils.queryImageUri searches for.
     */
    public String fileName;
    /**
     * Media store Uri of the already saved image, or null when none was found; null makes the
     * button download, non-null makes it open a wallpaper screen.
     */
    public Uri uri;

    // 是否进入过后台
    public boolean stopped;
    // 是否点过"设为"，回到前台时再处理插屏广告
    public boolean adPending;

    // 收藏状态变化标记：2 为收藏，4 为取消收藏，退出时据此发送事件
    public int collectFlags = 8;

    /**
     * Non-null from the start of a download until the main thread has handled its result or opened
     * a wallpaper screen.
     */
    public Runnable downloadTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Scoped to this activity, so the same CollectViewModel instance survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(CollectViewModel.class);

        // Runs after setContentView because it reads views from binding.
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The interstitial waits until the activity has been stopped and resumed, as happens when
        // a wallpaper screen opened by applyWallpaper covers it and the user comes back; adPending
        // is cleared first so it plays once per press.
        if (stopped && adPending) {
            // 点过"设为"后重新回到前台
            adPending = false;
            getAdHelper().tryShowAd("ad_interstitial_setting_success", null);
        }
        // Reset on every resume, so a later return without another press is not treated as one.
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onBackPressed() {
        // Example: toggling twice in one visit gives 8|2|4 = 14, so neither condition holds and no
        // broadcast is sent because the toggles cancel out; this one carries original_resource so
        // a listener can tell which item was dropped.
        if ((collectFlags & 4) != 0 && (collectFlags & 2) == 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("TAG_REMOVE_COLLECTIONS").putExtra("original_resource", wallPaper.getOriginal_resource()));
        }
        // Only a pure bookmark in this visit reports a change, and this broadcast carries no item
        // data.
        if ((collectFlags & 2) != 0 && (collectFlags & 4) == 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("TAG_COLLECTIONS_HASCHANGE"));
        }
        super.onBackPressed();
    }

    /**
     * Handler of btnSetWp; returns silently when there is no item or its original_resource is
     * empty.
     */
    public final void applyWallpaper() {
        if (wallPaper == null) {
            return;
        }

        String originalResource = wallPaper.getOriginal_resource();
        if (TextUtils.isEmpty(originalResource)) {
            return;
        }
        if (uri == null) {
            // 先展示激励广告，再下载文件
            requireAccess("ad_reward_settings", new ContinueCallback() {
                @Override
                public void onContinue() {
                    startDownload(originalResource);
                }
            });
        } else {
            // showInterstitial runs only when no earlier press is still waiting for onResume;
            // adPending then stays true until onResume clears it.
            if (!adPending) {
                getAdHelper().showInterstitial("ad_interstitial_setting_success");
            }
            adPending = true;
            // Uses the Uri found by updateSetButton directly, without downloading again.
            processAndSetWallpaper(uri);
        }
    }

    /**
     * 根据媒体库是否已收录，改变下载按钮图标和文字
     */
    public final void updateSetButton() {
        if (wallPaper == null) {
            return;
        }

        String originalResource = wallPaper.getOriginal_resource();
        if (TextUtils.isEmpty(originalResource)) {
            return;
        }

        // fileName is the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". If there is no
        // '/' or the text ends with one, the name is the MD5 hex of the whole text instead.
        // saveWallpaperToFile writes under this name, so this method must run before any download.
        int slash = originalResource.lastIndexOf('/');
        if (slash != -1 && (slash + 1) < originalResource.length()) {
            fileName = originalResource.substring(slash + 1);
        } else {
            fileName = EncryptUtils.encryptMD5ToString(originalResource);
        }

        // A non-null result marks the image as already saved and switches the button to its set
        // mode.
        uri = MediaUtils.queryImageUri(fileName, this);

        Drawable icon;
        if (uri != null) {
            icon = getDrawable(R.drawable.icon_wp_lib);
            binding.btnSetWp.setText("设为");
        } else {
            icon = getDrawable(R.drawable.icon_wp_down);
            binding.btnSetWp.setText("下载");
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to the
        // drawable's minimum size first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        binding.btnSetWp.setCompoundDrawables(null, icon, null, null);
    }

    public final void initContent() {
        // Dismissed by either Glide listener callback, whether the image loads or fails.
        showLoadingDialog("加载中...");

        // getSerializableExtra returns null when the extra is missing, and the cast throws
        // ClassCastException if it holds another type.
        Serializable extra = getIntent().getSerializableExtra("WP_URL");
        if (null != extra) {
            wallPaper = (WallPaperRes) extra;
        }

        // Must come before any download because it sets fileName and uri.
        updateSetButton();

        Glide.with(this)
                .load(wallPaper.getOriginal_resource())
                .placeholder(R.drawable.no_image_placeholder)
                .error(R.drawable.no_image_placeholder_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        dismissDialog();
                        // Returning false keeps the normal handling, so the error drawable or the
                        // loaded image is still set on imgDetail.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        dismissDialog();
                        // The scale type changes only once a real image is ready, so the
                        // placeholder and error drawables keep the layout's scale type.
                        binding.imgDetail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }
                })
                .into(binding.imgDetail);

        binding.btnSetWp.setOnClickListener(this);
        binding.tvCollect.setOnClickListener(this);
        binding.tvBack.setOnClickListener(this);

        // The result goes through the method reference to set the bookmark icon; this initial
        // query never touches collectFlags.
        viewModel.isCollected(wallPaper, this::updateCollectIcon);
    }

    /**
     * Shared by the initial query and every toggle; picks the filled or empty bookmark icon.
     */
    public final void updateCollectIcon(Boolean isCollected) {
        Drawable icon;
        if (isCollected) {
            icon = getDrawable(R.drawable.icon_image_list_collect_yes);
        } else {
            icon = getDrawable(R.drawable.icon_image_list_collect_no);
        }
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        binding.tvCollect.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so each completion path
     * can call it without checks.
     */
    public final void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // Create a file and save it to the specified path
    public final void saveWallpaperToFile(String url, @Nullable Callback<Uri> callback) {
        // Everything here, callback included, runs on an IO pool thread; callers must post to the
        // main thread before touching views, as startDownload does.
        ThreadUtils.getIoPool().execute(() -> {
            File sourceFile = null;
            try {
                // get() blocks this pool thread until Glide has the file in its cache; an
                // exception leaves sourceFile null.
                sourceFile = Glide.with(WallPaperDetailActivity.this)
                        .download(url)
                        .submit()
                        .get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }

            // An exception and a null result both end here with a null callback value.
            if (sourceFile == null) {
                LogUtils.e("Glide获取图片缓存失败");
                if (callback != null) {
                    callback.onResult(null);
                }
                return;
            }

            Uri uri;
            // On Q and later the image goes through a MediaStore entry; older releases write
            // straight to the public Pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = MediaUtils.insertImageUri(fileName, "jpeg");
                // A failed copy leaves the entry pending, which the media store query skips.
                if (copyFileToUri(sourceFile, uri)) {
                    MediaUtils.finishPendingWrite(uri);
                } else {
                    uri = null;
                }
            } else {
                // Named by fileName in the shared Pictures directory; FileOutputStream overwrites
                // an existing file of that name.
                File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
                if (!copyFile(sourceFile, targetFile)) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, targetFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Registers the copied path with the media store and asks the scanner to index it;
                // the Uri later handed to the callback comes from MediaUtils.getFileUri for the
                // path, not from this insert.
                uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                this.sendBroadcast(intent);

                uri = MediaUtils.getFileUri(Utils.getApp(), targetFile.getPath());
            }
            // Reports the resulting Uri from either branch; the Q branch reports null when its
            // copy failed.
            if (callback != null) {
                callback.onResult(uri);
            }
        });
    }

    /**
     * 在主线程跳转到系统的设置壁纸页面
     */
    public final void processAndSetWallpaper(Uri contentUri) {
        // Posted to the main handler because it starts activities and dismisses the dialog, while
        // callers may be on any thread.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                setWallpaperFromUri(contentUri);
                // Clearing downloadTask here lets a new download start once a wallpaper screen has
                // been opened.
                downloadTask = null;
                LogUtils.dTag("download", "图片处理完成：gotoSetWallpaper");
                dismissDialog();
            }
        });
    }

    public final void showLoadingDialog(String message) {
        // Built once and reused, so later calls only change the text and show it again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingBinding = MessageBinding.inflate(getLayoutInflater());
            loadingDialog.setContentView(loadingBinding.getRoot());
        }
        // An empty message keeps whatever text the dialog showed last.
        if (!TextUtils.isEmpty(message)) {
            loadingBinding.tvMsg.setText(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Picks the vendor wallpaper screen when RomUtils detects the ROM this branch targets, and the
     * generic chooser otherwise.
     */
    public void setWallpaperFromUri(Uri uri) {
        // 判断小米设备，使用小米的设置方式
        if (RomUtils.isXiaomi()) {
            openMiuiWallpaperDetail(uri);
        } else {
            openWallpaperChooser(uri);
        }
    }

    // 小米设备进入设置壁纸的详情页面
    public void openMiuiWallpaperDetail(Uri contentUri) {
        // Any failure to start the explicit component, such as ActivityNotFoundException when its
        // package is absent, falls back to the generic chooser.
        try {
            ComponentName component = new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity");
            Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
            // The grant lets the receiving app read the content Uri of the saved image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(component);
            startActivity(intent);
        } catch (Exception e) {
            openWallpaperChooser(contentUri);
        }
    }

    public void openWallpaperChooser(Uri uri) {
        // ACTION_ATTACH_DATA offers the image to every app that accepts it, wallpaper setters
        // included, and the chooser lists them; unlike the vendor path there is no fallback here.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("mimeType", "image/*");
        intent.setData(uri);
        Intent chooser = Intent.createChooser(intent, "请选择");
        startActivity(chooser);
    }

    @Override
    public void onClick(View view) {
        // Presses that ClickThrottle rejects as too fast are dropped before any dispatch.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;

            case R.id.btnSetWp:
                applyWallpaper();
                break;

            case R.id.tvCollect:
                // The callback sets the bit for the new state, and both bits may end up set, which
                // onBackPressed reads as no net change; the toast appears only on bookmarking.
                viewModel.toggleCollection(wallPaper, isCollected -> {
                    updateCollectIcon(isCollected);
                    if (isCollected) {
                        collectFlags |= 2;
                        ToastUtils toast = ToastUtils.make();
                        toast.setTextColor(ContextCompat.getColor(this, R.color.toast_text_color));
                        toast.setBgColor(ContextCompat.getColor(this, R.color.toast_bg_color));
                        toast.setDurationIsLong(false);
                        toast.show("收藏成功");
                    } else {
                        collectFlags |= 4;
                    }
                });
                break;
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    public static boolean copyFile(File source, File target) {
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // create new file input stream
            inputStream = new FileInputStream(source);
            // create new file output stream
            fileOutputStream = new FileOutputStream(target);
            // Copies in 1 KB chunks: a 3000-byte file takes reads of 1024, 1024 and 952 bytes,
            // then -1.
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Errors are printed and
            // reported to the caller as false.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close errors are swallowed, so they never change the result already chosen.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    // Copy the file's bytes to the given content Uri
    public boolean copyFileToUri(File sourceFile, Uri destUri) {
        FileInputStream inputStream = null;
        OutputStream outputStream = null;

        // Same chunked copy as copyFile, but the target is opened through the ContentResolver; any
        // exception, including one from opening the Uri or writing to a null stream, gives false.
        try {
            // Open input stream for source file
            inputStream = new FileInputStream(sourceFile);
            // get contentResolver
            ContentResolver resolver = this.getContentResolver();
            // Get output stream for destination Uri
            outputStream = resolver.openOutputStream(destUri);

            // Copy data from input stream to output stream
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Close streams
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Called by applyWallpaper when no saved image was found.
     */
    public final void startDownload(String url) {
        // downloadTask stays non-null while a download is running, which blocks a second start. It
        // is cleared on the main thread when the download ends, or when the wallpaper page is
        // opened.
        if (downloadTask != null) {
            return;
        }

        // The dialog stays up until the main-thread result handler dismisses it.
        showLoadingDialog("下载中...");
        LogUtils.dTag("download", "开始处理图片：" + System.currentTimeMillis());
        // This task only calls saveWallpaperToFile, which queues its own IO pool job, so each
        // download uses two pool tasks.
        downloadTask = new Runnable() {
            @Override
            public void run() {
                saveWallpaperToFile(url, new Callback<Uri>() {
                    @Override
                    public void onResult(Uri data) {
                        // saveWallpaperToFile reports on its IO thread, so the result is posted to
                        // the main thread before any view changes.
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A null Uri means the download or copy failed. Otherwise the
                                // button state and this.uri are rebuilt by querying the media
                                // store for fileName, so the next press takes the "设为" branch.
                                updateSetButton();
                                // Nothing is applied here; after a successful download the user
                                // presses the button again to open a wallpaper screen.
                                if (data != null) {
                                    ToastUtils.showShort("下载成功");
                                }
                                dismissDialog();
                                downloadTask = null;
                            }
                        });
                    }
                });
            }
        };
        ThreadUtils.getIoPool().execute(downloadTask);
    }
}
