package com.renriria.link.utils.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zznetandroid.libraryutils.ZZTextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提示框：取消按钮回调位置 -1，其余按钮（destructive 在前，others 在后）从 0 起
 */
public class AlertView {

    public enum Style {Alert}

    private final AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context, Style style, final OnItemClickListener listener) {
        builder = new AlertDialog.Builder(context).setMessage(msg);
        if (!ZZTextUtil.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, click(listener, -1));
        }
        List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        if (buttons.size() > 0) builder.setPositiveButton(buttons.get(0), click(listener, 0));
        if (buttons.size() > 1) builder.setNeutralButton(buttons.get(1), click(listener, 1));
    }

    private DialogInterface.OnClickListener click(final OnItemClickListener listener, final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemClick(AlertView.this, position);
            }
        };
    }

    public AlertView setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public void show() {
        builder.show();
    }
}
