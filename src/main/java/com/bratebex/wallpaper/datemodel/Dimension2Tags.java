/*
 * Models a list of dimension entries, each pairing a numeric dimension id with the wallpaper tags
 * it contains. Fields are public and also exposed through getters and setters, and the getters
 * return the stored lists themselves rather than copies.
 */
package com.bratebex.wallpaper.datemodel;

import java.util.List;

public class Dimension2Tags {

    public List<Dimension2TagListBean> dimension_2_tag_list;

    public List<Dimension2TagListBean> getDimension_2_tag_list() {
        return dimension_2_tag_list;
    }

    public void setDimension_2_tag_list(List<Dimension2TagListBean> dimension_2_tag_list) {
        this.dimension_2_tag_list = dimension_2_tag_list;
    }

    /**
     * One dimension entry; contain_tag stays null and dimension_id stays 0 until they are set.
     */
    public static class Dimension2TagListBean {

        public List<WallpaperTag> contain_tag;
        public long dimension_id;

        public List<WallpaperTag> getContain_tag() {
            return contain_tag;
        }

        public void setContain_tag(List<WallpaperTag> contain_tag) {
            this.contain_tag = contain_tag;
        }

        public long getDimension_id() {
            return dimension_id;
        }

        public void setDimension_id(long dimension_id) {
            this.dimension_id = dimension_id;
        }
    }
}
