// Stand-in for androidx.viewbinding's ViewBinding, whose artifact is not served: the type every
// generated binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
