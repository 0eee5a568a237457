/*
 * Maps tag ids to the wallpaper resources each tag contains, as a list of entries that can be read
 * and written through public fields or accessors.
 */
package com.bratebex.wallpaper.datemodel;

import java.util.List;

public class Tag2Resource {

    public List<Tag2ResourceBean> tag_2_resource;

    public List<Tag2ResourceBean> getTag_2_resource() {
        return tag_2_resource;
    }

    public void setTag_2_resource(List<Tag2ResourceBean> tag_2_resource) {
        this.tag_2_resource = tag_2_resource;
    }

    /**
     * One tag entry; contain_resource is null and tag_id is 0 until they are set.
     */
    public static class Tag2ResourceBean {

        public long tag_id;
        public List<WallPaperRes> contain_resource;

        public long getTag_id() {
            return tag_id;
        }

        public void setTag_id(long tag_id) {
            this.tag_id = tag_id;
        }

        public List<WallPaperRes> getContain_resource() {
            return contain_resource;
        }

        public void setContain_resource(List<WallPaperRes> contain_resource) {
            this.contain_resource = contain_resource;
        }

    }
}
