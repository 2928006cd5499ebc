/*
 * Dialog over the dialog_util layout whose title, message and buttons are reached only through
 * these setters; the constructor looks all four views up once.
 */
package com.renriria.link.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renriria.link.R;

/**
 * 提示框：标题、文字或自定义内容，设置了监听的取消/确定按钮才显示
 */
public class DialogUtil extends Dialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private View btnCancel;
    private View btnSure;

    public DialogUtil(Context context) {
        super(context);
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_util);
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvMessage = (TextView) findViewById(R.id.dialog_message);
        btnCancel = findViewById(R.id.dialog_cancel);
        btnSure = findViewById(R.id.dialog_sure);
    }

    public void setTitleEnable(boolean enable) {
        tvTitle.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessageView(View view) {
        // The text message is hidden and the custom view is inserted at child index 2 of its
        // parent, so where the view appears depends on the layout keeping that child order.
        tvMessage.setVisibility(View.GONE);
        ((ViewGroup) tvMessage.getParent()).addView(view, 2);
    }

    public void setCancelButtonListner(View.OnClickListener listener) {
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(listener);
    }

    public void setSureButtonListner(View.OnClickListener listener) {
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setOnClickListener(listener);
    }
}
