package com.bratebex.wallpaper.datemodel;

import java.util.List;

/**
 * The dimension list read from dimension.json.
 */
public class WallpaperDimension {

    public List<Dimension> dimension_list;

    public List<Dimension> getDimension_list() {
        return dimension_list;
    }

    /**
     * One dimension: its id and display name.
     */
    public static class Dimension {

        public long id;
        public String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
