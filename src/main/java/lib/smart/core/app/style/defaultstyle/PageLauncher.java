/*
 * Opens settings pages by starting SmartFragmentActivity with the fragment class to host and an
 * optional text. The privacy and terms pages both host WebPageFragment and differ only in the text
 * they get from PrivacyText. The feedback, about and operation pages pass no text.
 */
package lib.smart.core.app.style.defaultstyle;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.base.WebPageFragment;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleAboutFragment;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleFeedbackFragment;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleOperationFragment;

import app.feedback.PrivacyText;

/**
 * Opens the pages of the settings screen, each hosted in SmartFragmentActivity.
 */
public class PageLauncher {

    public static void openPrivacyPolicy(Activity activity) {
        // The privacy text goes to the page as the extra_data string, not as a separate argument.
        open(activity, WebPageFragment.class, PrivacyText.getPrivacyText(activity));
    }

    public static void openTerms(Activity activity) {
        open(activity, WebPageFragment.class, PrivacyText.getTermsText(activity));
    }

    public static void openFeedback(Activity activity) {
        // A null data still adds the extra_data key, with a null value.
        open(activity, DefaultStyleFeedbackFragment.class, null);
    }

    public static void openAbout(Activity activity) {
        open(activity, DefaultStyleAboutFragment.class, null);
    }

    public static void openOperation(Activity activity) {
        open(activity, DefaultStyleOperationFragment.class, null);
    }

    /**
     * The page gets the fragment to host through "extra_fragment_class_name" and the text to show
     * through "extra_data".
     */
    public static void open(Activity activity, Class<? extends Fragment> page, String data) {
        Intent intent = new Intent(activity, SmartFragmentActivity.class);
        // SmartFragmentActivity creates the fragment from this name through its fragment factory,
        // so the class needs a public no-argument constructor.
        intent.putExtra("extra_fragment_class_name", page.getName());
        // SmartFragmentActivity passes all intent extras, including this one, to the fragment as
        // its arguments.
        intent.putExtra("extra_data", data);
        activity.startActivity(intent);
    }
}
