/*
 * Settings screen that shows the app's cache size and handles four rows: back, password change,
 * notification settings and clearing the cache. DataCleanManager measures the size text in every
 * onStart, and it is kept in cache so the clear action can report how much it removed. Opening
 * notification settings writes the navigation type "0" to the LinkApplication instance before
 * starting OptionActivity.
 */
package com.renriria.link.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.index.OptionActivity;
import com.renriria.link.utils.AndroidBug54971Workaround;
import com.renriria.link.utils.DataCleanManager;
import com.renriria.link.utils.ToastUtil;
import com.renriria.link.utils.UmUtil;

/**
 * 设置
 */
public class MeOptionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.fragment_me_clear_cache)
    public RelativeLayout fragment_me_clear_cache;
    @BindView(R.id.me_opt_toolbar)
    public LinearLayout me_opt_toolbar;
    @BindView(R.id.fragment_me_set_security)
    public RelativeLayout fragment_me_set_security;
    @BindView(R.id.fragment_me_set_remind)
    public RelativeLayout fragment_me_set_remind;


    @BindView(R.id.app_cache)
    public TextView app_cache;

    private LinkApplication linkApplication;

    /**
     * Last cache-size text shown. It starts empty and is reset to "0MB" after a clear.
     */
    private String cache = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_option);
        //解决软键盘顶住输入框的问题
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));

        linkApplication = (LinkApplication) getApplication();
        // Bound after setContentView so the annotated fields can be found in the layout. The
        // fields are then used in onStart.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void findView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Measured again on each onStart. If it throws, the label and cache keep their
            // previous values and the listeners below are still set.
            cache = DataCleanManager.getTotalCacheSize(this);
            app_cache.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        me_opt_toolbar.setOnClickListener(this);
        fragment_me_set_security.setOnClickListener(this);
        fragment_me_set_remind.setOnClickListener(this);
        fragment_me_clear_cache.setOnClickListener(this);
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_opt_toolbar:
                finish();
                break;
            case R.id.fragment_me_set_security:
                //密码安全
                doGoTOActivity(ModifyPassWordFragment.class);
                break;

            case R.id.fragment_me_set_remind:
               //通知消息设置
                linkApplication.setMainNavigationType("0");
                doGoTOActivity(OptionActivity.class);
                break;
            case R.id.fragment_me_clear_cache:
                //清除缓存
                try {
                    DataCleanManager.clearAllCache(MeOptionActivity.this);
                    // The label is set to "0MB" rather than measured again; the toast reports the
                    // size read in the last onStart, or 0MB once cleared.
                    app_cache.setText("0MB");
                    ToastUtil.showLong(MeOptionActivity.this, "已为您清除" + cache);
                    cache = "0MB";
                } catch (Exception e) {
                    // If clearing throws, neither the label nor cache changes, so the old size
                    // stays on screen.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void UmAppDataPause() {
        // Analytics pause and resume are reported with this activity rather than with a page
        // label.
        UmUtil.getDefault().OnActivityFragmentPause(this);
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnActivityFragmentResume(this);
    }
}
