/*
 * Fluent contract for configuring and then showing a dialog: each with method returns a
 * DialogBuilder so calls chain, and show() ends the chain. withThird takes a PermissionApi, which
 * PermissionHandler implements, and withKind a DialogKind, which MessageDisplay implements.
 */
package app.dialog.builder;

import androidx.annotation.NonNull;

import app.dialog.api.DialogBase;
import app.dialog.api.DialogKind;
import app.dialog.api.DialogQuality;
import app.dialog.api.FirstItem;
import app.dialog.api.FourthItem;
import app.dialog.api.PermissionApi;
import app.dialog.api.SecondItem;
import app.dialog.info.DialogListener;

import app.target.TargetModel;

public interface DialogBuilder {

    DialogBuilder withBase(@NonNull DialogBase base);

    DialogBuilder withFirst(@NonNull FirstItem item);

    DialogBuilder withSecond(@NonNull SecondItem item);

    DialogBuilder withThird(@NonNull PermissionApi item);

    DialogBuilder withFourth(@NonNull FourthItem item);

    DialogBuilder withKind(@NonNull DialogKind kind);

    DialogBuilder withQuality(DialogQuality quality);

    DialogBuilder withListener(@NonNull DialogListener listener);

    DialogBuilder withTarget(TargetModel target);

    DialogBuilder withTitle(String title);

    void show();

}
