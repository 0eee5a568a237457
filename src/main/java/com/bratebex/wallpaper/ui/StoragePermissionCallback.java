package com.bratebex.wallpaper.ui;

import com.blankj.utilcode.util.ToastUtils;
import com.bratebex.wallpaper.datemodel.WallPaperRes;

import d.b.a.d.s;

/**
 * Outcome of the storage permission request started by a wallpaper click.
 */
public class StoragePermissionCallback implements s.f_2 {

    public final WPListFragment fragment;
    public final WallPaperRes res;

    public StoragePermissionCallback(WPListFragment fragment, WallPaperRes res) {
        this.fragment = fragment;
        this.res = res;
    }

    @Override
    public void a() {
        fragment.openDetail(res);
    }

    @Override
    public void b() {
        // On denial only a toast appears; the detail page is not opened.
        ToastUtils.d("缺少必要权限！无法正常使用APP功能");
    }
}
