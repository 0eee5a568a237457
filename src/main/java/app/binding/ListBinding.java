/*
 * Holds typed references to the wallpaper list page: an ad container, three RecyclerViews
 * (recyDimension, recyTag, recyWp) and a SwipeRefreshLayout. inflate builds that page and hands it
 * to bind. bind checks the five children in a fixed order and throws for the first one absent, so
 * callers get either every field set or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bratebex.wallpaper.R;

public final class ListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout adsContainer;

    @NonNull
    public final RecyclerView recyDimension;

    @NonNull
    public final RecyclerView recyTag;

    @NonNull
    public final RecyclerView recyWp;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public ListBinding(@NonNull LinearLayout root, @NonNull FrameLayout adsContainer,
            @NonNull RecyclerView recyDimension, @NonNull RecyclerView recyTag,
            @NonNull RecyclerView recyWp, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.adsContainer = adsContainer;
        this.recyDimension = recyDimension;
        this.recyTag = recyTag;
        this.recyWp = recyWp;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the XML root's layout parameters are not applied against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here; adding the root afterwards lets the same code serve both
        // cases. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.page_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            // Each missingId is assigned before its lookup, so the thrown message names exactly
            // the first view not found.
            missingId = "adsContainer";
            FrameLayout adsContainer = rootView.findViewById(R.id.adsContainer);
            if (adsContainer == null) {
                break missing;
            }

            missingId = "recyDimension";
            RecyclerView recyDimension = rootView.findViewById(R.id.recyDimension);
            if (recyDimension == null) {
                break missing;
            }

            missingId = "recyTag";
            RecyclerView recyTag = rootView.findViewById(R.id.recyTag);
            if (recyTag == null) {
                break missing;
            }

            missingId = "recyWp";
            RecyclerView recyWp = rootView.findViewById(R.id.recyWp);
            if (recyWp == null) {
                break missing;
            }

            missingId = "swipeRefresh";
            SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
            if (swipeRefresh == null) {
                break missing;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new ListBinding((LinearLayout) rootView, adsContainer, recyDimension, recyTag,
                    recyWp, swipeRefresh);
        }
        // Reached only through a break; the message ends with the missing view's ID name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
