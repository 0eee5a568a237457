/*
 * Shows wallpaper dimensions as checkable rows and keeps a single selection. selectPosition
 * replaces the contents of the shared selected set and refreshes both the old row and the new one.
 * convert marks a row checked when its item is in that set.
 */
package app.adapter;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.datemodel.WallpaperDimension;

import java.util.HashSet;
import java.util.Iterator;

public class DimensionAdapter extends BaseQuickAdapter<WallpaperDimension.Dimension, BaseViewHolder> {
    /**
     * The set type allows many entries, but selectPosition keeps it to one element. Outside code
     * can read or change it directly.
     */
    public HashSet<WallpaperDimension.Dimension> selected = new HashSet<>();

    public DimensionAdapter() {
        super(R.layout.item_dimension);
    }

    @Override
    public void convert(BaseViewHolder helper, WallpaperDimension.Dimension item) {
        helper.setText(R.id.tvName, item.getName());
        ((CheckedTextView) helper.getView(R.id.tvName)).setChecked(selected.contains(item));
    }

    public void selectPosition(int position) {
        Iterator<WallpaperDimension.Dimension> iterator = selected.iterator();
        if (iterator.hasNext()) {
            WallpaperDimension.Dimension d = iterator.next();
            if (d != null) {
                // refresh the row of the previously selected item
                notifyItemChanged(getItemPosition(d));
            }
        }
        selected.clear();
        selected.add(getItem(position));
        notifyItemChanged(position);
    }

    public boolean isSelected(WallpaperDimension.Dimension item) {
        return selected.contains(item);
    }
}
