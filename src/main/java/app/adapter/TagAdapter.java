/*
 * Uses the same single-selection pattern for wallpaper tags and reuses the dimension row layout.
 * convert checks rows whose tag is in selected, and selectPosition swaps the one selected tag and
 * refreshes both affected rows.
 */
package app.adapter;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.datemodel.WallpaperTag;

import java.util.HashSet;
import java.util.Iterator;

public class TagAdapter extends BaseQuickAdapter<WallpaperTag, BaseViewHolder> {

    public HashSet<WallpaperTag> selected = new HashSet<>();

    public TagAdapter() {
        super(R.layout.item_dimension);
    }

    @Override
    public void convert(BaseViewHolder helper, WallpaperTag item) {
        helper.setText(R.id.tvName, item.getName());
        ((CheckedTextView) helper.getView(R.id.tvName)).setChecked(selected.contains(item));
    }

    public void selectPosition(int position) {
        Iterator<WallpaperTag> iterator = selected.iterator();
        if (iterator.hasNext()) {
            WallpaperTag d = iterator.next();
            if (d != null) {
                // refresh the row of the previously selected item
                notifyItemChanged(getItemPosition(d));
            }
        }
        // The old row is queued for refresh before the set is cleared, so only the newly added tag
        // renders checked when the rows rebind.
        selected.clear();
        selected.add(getItem(position));
        notifyItemChanged(position);
    }

    public boolean isSelected(WallpaperTag item) {
        return selected.contains(item);
    }

}
