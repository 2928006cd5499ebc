package com.renriria.link.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.me.MeFeedBackFragment;
import com.renriria.link.me.MeOptionActivity;
import com.renriria.link.utils.CacheUtils;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;

/**
 * 我的：用户名、设置、意见反馈
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        UserInfoBean user = (UserInfoBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_agdgewwqfeefaf");
        ((TextView) view.findViewById(R.id.me_user_name)).setText(user.userName);
        view.findViewById(R.id.me_option).setOnClickListener(this);
        view.findViewById(R.id.me_feedback).setOnClickListener(this);
        setMainToolbarTitle();
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), v.getId() == R.id.me_option ? MeOptionActivity.class : MeFeedBackFragment.class));
    }

    public void setMainToolbarTitle() {
        ((BaseActivity) getActivity()).setToolbarTitle("我的");
    }
}
