/*
 * Wraps the list of recommended wallpaper resources; the getter returns the stored list itself, so
 * changes made through it change this object.
 */
package com.bratebex.wallpaper.datemodel;

import java.util.List;

public class RecommendWp {
    public List<WallPaperRes> recommend_list;

    public List<WallPaperRes> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<WallPaperRes> recommend_list) {
        this.recommend_list = recommend_list;
    }
}
