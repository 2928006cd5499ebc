/*
 * Password change screen that reads the old, new and confirm fields and validates them in a fixed
 * order. It then sends the change with APIServiceManage.updatePassword, together with the token
 * and school code taken from LinkApplication. Each failed check shows an AlertView with one
 * message and stops there. subFlag records a successful change, so later taps on the submit button
 * only show a toast instead of sending again.
 */
package com.renriria.link.me;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.utils.AndroidBug54971Workaround;
import com.renriria.link.utils.ToastUtil;
import com.renriria.link.utils.UmUtil;
import com.renriria.link.utils.alert.AlertView;
import com.renriria.link.utils.alert.OnItemClickListener;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.ResetPassWordBean;
import com.zznetandroid.libraryutils.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 修改密码
 */
public class ModifyPassWordFragment extends BaseActivity {
    public static final String Tag = ModifyPassWordFragment.class.getSimpleName();

    @BindView(R.id.me_old_password)
    public EditText me_old_password;

    @BindView(R.id.me_new_password)
    public EditText me_new_password;
    @BindView(R.id.me_confirm_password)
    public EditText me_confirm_password;

    /**
     * Becomes true only in the success callback of updatePassword. modifyBackBtn resets it to
     * false.
     */
    private Boolean subFlag = false;

    private APIServiceManage serviceManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_modify_password);
        //解决软键盘顶住输入框的问题
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        serviceManage = new APIServiceManage();

        // Binding after setContentView connects the three fields, and links the back and submit
        // buttons to modifyBackBtn and modifySubBtn.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.me_modify_back)
    void modifyBackBtn() {
        finish();
        // finish only schedules the close, so this assignment still runs.
        subFlag = false;
    }

    @OnClick(R.id.me_modify_sub)
    void modifySubBtn() {
        subPassWord();
    }


    @Override
    public void findView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void initViewData() {
    }

    public void subPassWord() {
        final String oldPassWord = me_old_password.getText().toString();
        final String newPassWord = me_new_password.getText().toString();
        final String confirmPassWord = me_confirm_password.getText().toString();
        // The mismatch test comes first, so new "abc" with confirm "" reports a mismatch rather
        // than an empty confirm. Two empty fields are equal and fall through to the empty checks.
        if (!newPassWord.equals(confirmPassWord)) {
            //密码不一样
            new AlertView("", "新密码不一样，请重新输入", "取消", new String[]{"确定"}, null, ModifyPassWordFragment.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setCancelable(true).show();
        } else if (oldPassWord.equals("")) {
            new AlertView("", "请输入老密码", null, new String[]{"确定"}, null, ModifyPassWordFragment.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setCancelable(true).show();
        } else if (newPassWord.equals("")) {
            new AlertView("", "请输入新密码", null, new String[]{"确定"}, null, ModifyPassWordFragment.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {

                }
            }).setCancelable(true).show();
        } else if (confirmPassWord.equals("")) {
            new AlertView("", "请输入确认密码", null, new String[]{"确定"}, null, ModifyPassWordFragment.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {

                }
            }).setCancelable(true).show();
        } else {
            // subFlag is false until a change has succeeded, so a request is sent on every valid
            // tap before that and never after.
            if (!subFlag){
                updatePassword(oldPassWord, newPassWord, LinkApplication.getToken(), LinkApplication.getSchoolCode());
            }else {
                ToastUtil.showLong(ModifyPassWordFragment.this, "已经提交成功，请勿重复提交。");
            }
        }
    }

    /**
     * Argument order is old password, new password, token, school code, matching the service call.
     */
    private void updatePassword(String password, String newPassword, String token, String schoolCode) {
        showLoadingDialog();
        // newSubscriber from BaseActivity wraps the Action1. The callback shown covers the success
        // path, where the dialog is hidden and subFlag is set.
        Subscription subscription = serviceManage.updatePassword(password, newPassword, token, schoolCode).subscribe(newSubscriber(new Action1<ResetPassWordBean>() {
            @Override
            public void call(ResetPassWordBean resetPassWordBean) {
                Logger.d("===修改密码===返回数据==========");
                ToastUtil.showLong(ModifyPassWordFragment.this, "成功修改密码");
                hideLoadingDialog();
                subFlag = true;
            }
        }));
        // Held in BaseActivity's composite subscription.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnFragmentResume("修改密码");
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnFragmentPause("修改密码");
    }

}
