/*
 * Binds the tabs layout, giving typed access to a TabLayout and a ViewPager2 under a LinearLayout
 * root. inflate builds the layout, and bind looks up both children by ID in order, throwing
 * NullPointerException for the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bratebex.wallpaper.R;

public final class TabsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TabLayout tablayout;

    @NonNull
    public final ViewPager2 vp;

    public TabsBinding(@NonNull LinearLayout root, @NonNull TabLayout tablayout,
            @NonNull ViewPager2 vp) {
        this.root = root;
        this.tablayout = tablayout;
        this.vp = vp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is left detached and is not sized by any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; the binding adds the root itself when asked, which requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            missingId = "tablayout";
            TabLayout tablayout = rootView.findViewById(R.id.tablayout);
            if (tablayout == null) {
                break missing;
            }

            // Checked only once tablayout was found, so a layout missing both reports tablayout.
            missingId = "vp";
            ViewPager2 vp = rootView.findViewById(R.id.vp);
            if (vp == null) {
                break missing;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new TabsBinding((LinearLayout) rootView, tablayout, vp);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
