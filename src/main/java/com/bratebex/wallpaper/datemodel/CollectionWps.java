/*
 * Holds one list of wallpaper resources, readable through the public field or its accessors.
 */
package com.bratebex.wallpaper.datemodel;

import java.util.List;

public class CollectionWps {
    public List<WallPaperRes> wpList;

    public List<WallPaperRes> getWpList() {
        return wpList;
    }

    public void setWpList(List<WallPaperRes> wpList) {
        this.wpList = wpList;
    }
}
