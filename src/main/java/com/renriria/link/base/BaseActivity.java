/*
 * Base for the app's screens. onCreate runs the subclass hooks findView, initView, registerEvents
 * and initViewData in that order, and onResume/onPause forward to the two page-statistics hooks.
 * Subclasses call setContentView, and initToolBar when they use the shared header, before
 * super.onCreate, because the hooks look views up right away. Requests are added to
 * mCompositeSubscription and answered through newSubscriber, which on error closes the shared
 * loading dialog and toasts the message. onDestroy unsubscribes all of them and closes that
 * dialog, so no late result reaches a finished screen.
 */
package com.renriria.link.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.renriria.link.R;
import com.renriria.link.utils.ToastUtil;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;

import java.lang.ref.WeakReference;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity {

    public UserInfoBean userInfoBean;
    /**
     * Unsubscribed as a whole in onDestroy, so a screen only has to add its request subscriptions
     * here.
     */
    public CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Header views stay null until initToolBar has run, so setToolbarTitle,
     * setToolbarHeadLeftMessage and setSearchBox need it first.
     */
    public ImageView imvMenuRight;
    public TextView WeiBoListBtn;
    private TextView toolbarTitle;
    private View toolbarSearch;
    private ProgressDialog loadingDialog;

    public abstract void findView();

    public abstract void initView();

    public abstract void registerEvents();

    public abstract void initViewData();

    public abstract void UmAppDataResume();

    public abstract void UmAppDataPause();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initView();
        registerEvents();
        initViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmAppDataResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmAppDataPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cuts off pending requests so their callbacks do not run against this destroyed activity.
        mCompositeSubscription.unsubscribe();
        hideLoadingDialog();
    }

    public static class MyHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the activity from being collected.
         */
        private final WeakReference<Activity> activity;

        public MyHandler(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }

    /**
     * 标题栏：左边按钮、标题、搜索框、右边菜单
     */
    public void initToolBar(String title) {
        toolbarTitle = (TextView) findViewById(R.id.view_head_toolbar_title);
        toolbarSearch = findViewById(R.id.view_head_toolbar_search);
        imvMenuRight = (ImageView) findViewById(R.id.view_head_toolbar_right_menu);
        WeiBoListBtn = (TextView) findViewById(R.id.view_head_toolbar_left);
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarHeadLeftMessage(View.OnClickListener listener) {
        WeiBoListBtn.setVisibility(View.VISIBLE);
        WeiBoListBtn.setClickable(true);
        WeiBoListBtn.setOnClickListener(listener);
    }

    public void setSearchBox(boolean show) {
        // Search box and title are shown exclusively: true shows the search and hides the title,
        // false does the reverse.
        toolbarSearch.setVisibility(show ? View.VISIBLE : View.GONE);
        toolbarTitle.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void doGoTOActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 请求出错时关闭加载框并提示服务器返回的信息
     */
    public <T> Subscriber<T> newSubscriber(final Action1<T> onNext) {
        // onCompleted does nothing, so the onNext action has to hide the loading dialog itself on
        // success.
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ToastUtil.showShort(BaseActivity.this, e.getMessage());
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    public void showLoadingDialog() {
        // Built once and reused, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when the dialog was never created or is already closed, so both onError and
        // onDestroy can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 固定文件名的图片在重新选择后需从 Fresco 缓存中清除才能重新加载
     */
    public void cleanUi(Uri uri) {
        // evictFromCache drops the URI from Fresco's memory and disk caches, so the next load
        // reads the file again.
        Fresco.getImagePipeline().evictFromCache(uri);
    }
}
