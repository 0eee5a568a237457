/*
 * Receives the storage permission result for a tapped wallpaper: when granted it opens that
 * wallpaper's detail screen in WPListFragment, and when denied it only shows a short toast.
 */
package com.bratebex.wallpaper.ui;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bratebex.wallpaper.datemodel.WallPaperRes;

public class StoragePermissionCallback implements PermissionUtils.SimpleCallback {

    public final WPListFragment fragment;
    public final WallPaperRes res;

    public StoragePermissionCallback(WPListFragment fragment, WallPaperRes res) {
        this.fragment = fragment;
        this.res = res;
    }

    @Override
    public void onGranted() {
        fragment.openDetail(res);
    }

    @Override
    public void onDenied() {
        ToastUtils.showShort("缺少必要权限！无法正常使用APP功能");
    }
}
