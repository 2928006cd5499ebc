/*
 * Wraps an AlertDialog.Builder. It offers at most three buttons: cancel, the first destructive
 * entry, and the first other entry. Each button reports a position to the listener, with cancel
 * reported as -1.
 */
package com.renriria.link.utils.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框（AlertDialog：取消、第一个 destructive、第一个 other 按钮），取消回调位置 -1
 */
public class AlertView {

    /**
     * Alert is the only style, and the constructor does not read it.
     */
    public enum Style {Alert}

    private final AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context, Style style, OnItemClickListener listener) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        if (cancel != null) {
            builder.setNegativeButton(cancel, click(listener, -1));
        }
        if (destructive != null) {
            // Only destructive[0] becomes a button, reported as position 0; any later entries are
            // not shown.
            builder.setPositiveButton(destructive[0], click(listener, 0));
        }
        if (others != null) {
            // The other button's position follows the whole destructive array: with destructive
            // {"a","b"} it reports 2, and without a destructive array it reports 0.
            builder.setNeutralButton(others[0], click(listener, destructive == null ? 0 : destructive.length));
        }
    }

    /**
     * Every button reports its fixed position and ignores the dialog's own which value.
     */
    private DialogInterface.OnClickListener click(final OnItemClickListener listener, final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemClick(AlertView.this, position);
            }
        };
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public AlertView setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public void show() {
        builder.show();
    }
}
