/*
 * Binds a mixed list of wallpaper thumbnails and ad slots, picking a layout for each item type
 * registered in the constructor. Thumbnails are loaded with Glide into an image view, and ad items
 * attach their ad object to a container in the row. The adapter also takes part in paged loading
 * through the library's load-more module.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.datemodel.WallPaperRes;

public class WallpaperResAdapter extends BaseMultiItemQuickAdapter<WallPaperRes, BaseViewHolder> implements LoadMoreModule {

    public WallpaperResAdapter() {
        addItemType(WallPaperRes.TYPE_DATA, R.layout.item_wallpaper);
        addItemType(WallPaperRes.TYPE_AD, R.layout.item_ad_list);
    }

    @Override
    public void convert(BaseViewHolder helper, WallPaperRes item) {
        int itemType = item.getItemType();
        if (itemType == WallPaperRes.TYPE_DATA) {
            ImageView imgResource = helper.getView(R.id.imgResource);
            // Reset on every bind because rows are reused, so the placeholder and error images
            // show uncropped until a real image arrives.
            imgResource.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(getContext()).load(item.getThumb_resource())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.error_pic)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on and show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only a loaded wallpaper fills the cell with cropping.
                            imgResource.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(imgResource);
        } else if (itemType == WallPaperRes.TYPE_AD) {
            ViewGroup viewGroup = helper.getView(R.id.adsContainer);
            // The ad object attaches its view into this row's container; item types other than
            // these two draw nothing.
            item.ad.attachView(viewGroup);
        }
    }
}
