// Part of the stand-in for the ad SDK, which is not served: builds the placeholder ad views and
// posts callbacks to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class AdViews {
    /** Interaction type reported with clicks and shows; the placeholder opens nothing. */
    static final int INTERACTION_TYPE = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdViews() {
    }

    static void post(Runnable step) {
        MAIN.post(step);
    }

    /** A template ad view sized from the slot's accepted size in dp; 0 means fill or wrap. */
    static TextView express(Context context, AdSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        float widthDp = slot.getExpressViewAcceptedWidth();
        float heightDp = slot.getExpressViewAcceptedHeight();
        int width = widthDp > 0 ? Math.round(widthDp * density)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = heightDp > 0 ? Math.round(heightDp * density)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        return placeholder(context, slot, width, height);
    }

    /** A splash view fills its container. */
    static TextView splash(Context context, AdSlot slot) {
        return placeholder(context, slot, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TextView placeholder(Context context, AdSlot slot, int width, int height) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x60, 0x7d, 0x8b));
        view.setContentDescription("ad " + slot.getCodeId());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
