package com.bratebex.wallpaper.datemodel;

/**
 * One tag of a dimension: its id and display name.
 */
public class WallpaperTag {

    public long id;
    public String name;

    public WallpaperTag(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
