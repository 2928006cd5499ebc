/*
 * Resizes an activity's content when the soft keyboard covers part of a full-screen window. On
 * each global layout it measures the window's visible height and resizes the first child of the
 * given content view, or the view itself when it has no children.
 */
package com.renriria.link.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏时软键盘会挡住输入框：按可见区域调整内容高度
 */
public class AndroidBug54971Workaround {

    public static void assistActivity(View content) {
        final View child = ((ViewGroup) content).getChildCount() > 0 ? ((ViewGroup) content).getChildAt(0) : content;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Remembers the last applied height so the layout is not requested again when nothing
            // changed; it starts at 0.
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int usableHeight = r.bottom - r.top;
                // A zero height, seen before the window is measured, is ignored.
                if (usableHeight > 0 && usableHeight != usableHeightPrevious) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    int full = child.getRootView().getHeight();
                    // A gap of more than a quarter of the root height counts as a keyboard: on a
                    // 1920 px root, a visible 1000 leaves 920 > 480 and the view shrinks to 1000,
                    // while 1800 leaves 120 and the view goes back to MATCH_PARENT.
                    params.height = full - usableHeight > full / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                    // Changing params alone does not re-measure the view; requestLayout applies
                    // the new height.
                    child.requestLayout();
                    usableHeightPrevious = usableHeight;
                }
            }
        });
    }
}
