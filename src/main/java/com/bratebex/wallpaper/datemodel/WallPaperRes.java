/*
 * Represents one item of a wallpaper list, which is either a wallpaper with full-size and
 * thumbnail references or an ad wrapped in the same type so that both can share one multi-type
 * adapter. getItemType chooses the item type from the presence of an ad, and equality depends only
 * on original_resource.
 */
package com.bratebex.wallpaper.datemodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import ads.core.ViewAd;

import java.io.Serializable;

public class WallPaperRes implements Serializable, MultiItemEntity {

    public static final int TYPE_DATA = 1;
    public static final int TYPE_AD = 2;

    public String original_resource;
    public String thumb_resource;
    public ViewAd ad;

    /**
     * Builds an ad item; original_resource and thumb_resource stay null.
     */
    public WallPaperRes(ViewAd ad) {
        this.ad = ad;
    }

    public WallPaperRes() {
    }

    public ViewAd getAd() {
        return ad;
    }

    public void setAd(ViewAd ad) {
        this.ad = ad;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two items are equal when their original_resource strings match, whatever their
        // thumbnails or ads; TextUtils.equals treats two nulls as equal, so any two items without
        // original_resource, such as two ad items, compare equal.
        if (obj instanceof WallPaperRes) {
            return TextUtils.equals(((WallPaperRes) obj).original_resource, original_resource);
        }
        // Reached only when obj is null or not a WallPaperRes, so Object.equals compares identity
        // and returns false.
        return super.equals(obj);
    }

    public String getOriginal_resource() {
        return original_resource;
    }

    public void setOriginal_resource(String original_resource) {
        this.original_resource = original_resource;
    }

    public String getThumb_resource() {
        return thumb_resource;
    }

    public void setThumb_resource(String thumb_resource) {
        this.thumb_resource = thumb_resource;
    }

    /**
     * Ad items are TYPE_AD (2); all other items are TYPE_DATA (1).
     */
    @Override
    public int getItemType() {
        if (ad != null) {
            return TYPE_AD;
        }
        return TYPE_DATA;
    }
}
