// Stand-in for the NiftyNotification banner library: an icon+text banner shown in a view group for 3 seconds.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyNotificationView {
    private final Activity activity;
    private final CharSequence text;
    private final int viewGroupId;
    private int iconRes;

    private NiftyNotificationView(Activity activity, CharSequence text, int viewGroupId) {
        this.activity = activity;
        this.text = text;
        this.viewGroupId = viewGroupId;
    }

    /**
     * The effects argument is ignored in this stub, while the library uses it to animate the
     * banner in and out.
     */
    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects, int viewGroupId) {
        return new NiftyNotificationView(activity, text, viewGroupId);
    }

    public NiftyNotificationView setIcon(int resId) {
        iconRes = resId;
        return this;
    }

    public void show() {
        final ViewGroup group = (ViewGroup) activity.findViewById(viewGroupId);
        final LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        TextView label = new TextView(activity);
        label.setText(text);
        bar.addView(icon);
        bar.addView(label);
        group.addView(bar);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                group.removeView(bar);
            }
        }, 3000);
    }
}
