/*
 * Login screen: the school code, account and password fields are sent to APIServiceManage.login
 * while the loading dialog shows. On success the returned user is cached along with its IM token,
 * network flag and socket URL, and StartUpActivity is started again before this screen finishes. A
 * failed request only closes the dialog and toasts the server's message through newSubscriber.
 */
package com.renriria.link.bootpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renriria.link.R;
import com.renriria.link.StartUpActivity;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.utils.CacheUtils;
import com.renriria.link.utils.UmUtil;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;

import rx.functions.Action1;

/**
 * 学校代码、账号、密码登录；缓存用户后回到启动页由其跳转
 */
public class SchoolChoiceActivity extends BaseActivity {

    private EditText etSchoolCode;
    private EditText etAccount;
    private EditText etPassword;
    private View btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because BaseActivity.onCreate calls findView
        // immediately.
        setContentView(R.layout.activity_school_choice);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findView() {
        etSchoolCode = (EditText) findViewById(R.id.school_code);
        etAccount = (EditText) findViewById(R.id.school_account);
        etPassword = (EditText) findViewById(R.id.school_password);
        btnLogin = findViewById(R.id.school_login);
    }

    @Override
    public void initView() {
    }

    @Override
    public void registerEvents() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnActivityResume(this, "登录页面");
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnActivityPause(this, "登录页面");
    }

    private void login() {
        showLoadingDialog();
        // Added to mCompositeSubscription, so leaving the screen during the request cancels it.
        mCompositeSubscription.add(new APIServiceManage().login(etSchoolCode.getText().toString(), etAccount.getText().toString(),
                etPassword.getText().toString()).subscribe(newSubscriber(new Action1<UserInfoBean>() {
            @Override
            public void call(UserInfoBean user) {
                hideLoadingDialog();
                CacheUtils cache = CacheUtils.getInstance();
                // The whole user object goes under the key that LinkApplication.user() reads,
                // which is where the token, access token, school code and user id come from
                // afterwards.
                cache.getACache().put("constant_link_agdgewwqfeefaf", user);
                cache.putStringNOEncrypt("constant_link_kafjdafafdfd", user.imToken);
                cache.putStringNOEncrypt("constant_link_networkflag", user.networkflag);
                cache.putStringNOEncrypt("constant_link_wsurl", user.wsUrl);
                // finish removes the login screen, so it is not left behind StartUpActivity in the
                // back stack.
                startActivity(new Intent(SchoolChoiceActivity.this, StartUpActivity.class));
                finish();
            }
        })));
    }
}
