package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.datemodel.WallPaperRes;

import d.c.a.o.o.q;
import d.c.a.s.g_2;
import d.c.a.s.l.h_2;
import d.f.a.c.a.h.d_2;

/**
 * Multi-type list: type 1 rows show a wallpaper thumbnail, type 2 rows host an ad view in
 * adsContainer.
 */
public class WallpaperResAdapter extends d.f.a.c.a.a<WallPaperRes, BaseViewHolder> implements d_2 {

    public WallpaperResAdapter() {
        a(1, R.layout.item_wallpaper);
        a(2, R.layout.item_ad_list);
    }

    @Override
    public void a(BaseViewHolder helper, WallPaperRes item) {
        // Items of any other type are bound to nothing and keep whatever the recycled view last
        // showed.
        int mul = item.getItemType();
        if (mul == 1) {
            ImageView imgResource = helper.getView(R.id.imgResource);
            // CENTER_INSIDE keeps the placeholder and error images unscaled; the success callback
            // switches to CENTER_CROP only once a real image has loaded.
            imgResource.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            d.c.a.b.d(d()).a(item.getThumb_resource())
                    .c(R.drawable.placeholder)
                    .a(R.drawable.error_pic)
                    .b(new g_2<Drawable>() {
                        @Override
                        public boolean a(@Nullable q e, Object model, h_2<Drawable> target, boolean isFirstResource) {
                            // Returning false lets the error drawable still be shown.
                            return false;
                        }

                        @Override
                        public boolean a(Drawable resource, Object model, h_2<Drawable> target, d.c.a.o.a dataSource, boolean isFirstResource) {
                            imgResource.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Returning false lets the loader set the drawable on the view itself.
                            return false;
                        }
                    })
                    .a(imgResource);
        } else if (mul == 2) {
            ViewGroup viewGroup = helper.getView(R.id.adsContainer);
            item.ad.a(viewGroup);
        }
    }
}
