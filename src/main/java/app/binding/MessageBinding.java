/*
 * Binds the message layout, a LinearLayout root with one required text view, tvMsg. inflate builds
 * the layout and bind looks up tvMsg.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bratebex.wallpaper.R;

public final class MessageBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvMsg;

    public MessageBinding(@NonNull LinearLayout root, @NonNull TextView tvMsg) {
        this.root = root;
        this.tvMsg = tvMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the view without a parent, so it is neither attached to nor sized by one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since the root is added here rather
        // than by the inflater.
        View root = inflater.inflate(R.layout.message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            missingId = "tvMsg";
            TextView tvMsg = rootView.findViewById(R.id.tvMsg);
            if (tvMsg == null) {
                break missing;
            }

            // Fails with ClassCastException if the layout's root is not a LinearLayout.
            return new MessageBinding((LinearLayout) rootView, tvMsg);
        }
        // Reached only when tvMsg is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
