/*
 * Holds typed references to the views of the wallpaper detail page. inflate builds the page layout
 * and passes it to bind. bind looks up each required child by ID and fails on the first one
 * absent, so a returned binding always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.bratebex.wallpaper.R;

public final class DetailBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView btnSetWp;

    @NonNull
    public final PhotoView imgDetail;

    @NonNull
    public final ImageView tvBack;

    @NonNull
    public final TextView tvCollect;

    public DetailBinding(@NonNull RelativeLayout root, @NonNull TextView btnSetWp,
            @NonNull PhotoView imgDetail, @NonNull ImageView tvBack, @NonNull TextView tvCollect) {
        this.root = root;
        this.btnSetWp = btnSetWp;
        this.imgDetail = imgDetail;
        this.tvBack = tvBack;
        this.tvCollect = tvCollect;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout parameters from a parent and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the parent's layout parameters still apply while the code
        // below decides whether to add it. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.page_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            // missingId is set before each lookup, so breaking out of the labeled block reports
            // the view that was not found.
            missingId = "btnSetWp";
            TextView btnSetWp = rootView.findViewById(R.id.btnSetWp);
            if (btnSetWp == null) {
                break missing;
            }

            missingId = "imgDetail";
            PhotoView imgDetail = rootView.findViewById(R.id.imgDetail);
            if (imgDetail == null) {
                break missing;
            }

            missingId = "tvBack";
            ImageView tvBack = rootView.findViewById(R.id.tvBack);
            if (tvBack == null) {
                break missing;
            }

            missingId = "tvCollect";
            TextView tvCollect = rootView.findViewById(R.id.tvCollect);
            if (tvCollect == null) {
                break missing;
            }

            // The root is cast, so a page whose root is not a RelativeLayout throws
            // ClassCastException here.
            return new DetailBinding((RelativeLayout) rootView, btnSetWp, imgDetail, tvBack,
                    tvCollect);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
