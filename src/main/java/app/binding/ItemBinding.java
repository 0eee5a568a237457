/*
 * Wraps the single-text item layout. inflate builds it, and bind checks for the inner text view by
 * ID, throwing a NullPointerException that names it if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bratebex.wallpaper.R;

public final class ItemBinding implements ViewBinding {

    @NonNull
    public final TextView root;

    @NonNull
    public final TextView textView;

    public ItemBinding(@NonNull TextView root, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while not attaching sizes the view from the parent's layout parameters.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            missingId = "textview";
            TextView textView = rootView.findViewById(R.id.textview);
            if (textView == null) {
                break missing;
            }

            // The root must itself be a TextView, or this cast throws ClassCastException.
            return new ItemBinding((TextView) rootView, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
