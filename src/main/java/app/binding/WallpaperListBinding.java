/*
 * Binds the wallpaper list page, exposing its ad container and wallpaper RecyclerView under a
 * LinearLayout root. inflate builds the page, and bind looks up the required children by ID,
 * throwing for the first one not found. tvTitle is one of the required children even though no
 * field exposes it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bratebex.wallpaper.R;

public final class WallpaperListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout adsContainer;

    @NonNull
    public final RecyclerView recyWp;

    // the title view is looked up but not kept
    public WallpaperListBinding(@NonNull LinearLayout root, @NonNull FrameLayout adsContainer,
            @NonNull RecyclerView recyWp, @NonNull TextView tvTitle) {
        this.root = root;
        this.adsContainer = adsContainer;
        this.recyWp = recyWp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, nothing attaches the root or supplies parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallpaperListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the code below decides; a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.page_wallpaper_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallpaperListBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            // missingId is updated before each lookup, so the exception names the first absent
            // view.
            missingId = "adsContainer";
            FrameLayout adsContainer = rootView.findViewById(R.id.adsContainer);
            if (adsContainer == null) {
                break missing;
            }

            missingId = "recyWp";
            RecyclerView recyWp = rootView.findViewById(R.id.recyWp);
            if (recyWp == null) {
                break missing;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                break missing;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new WallpaperListBinding((LinearLayout) rootView, adsContainer, recyWp, tvTitle);
        }
        // The message is the fixed prefix followed by the missing ID name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
