/*
 * "Me" tab: a three-row list showing the cached user's name, then settings, then feedback. Tapping
 * the second row opens MeOptionActivity, tapping the third starts MeFeedBackFragment, and the name
 * row does nothing.
 */
package com.renriria.link.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.me.MeFeedBackFragment;
import com.renriria.link.me.MeOptionActivity;
import com.renriria.link.utils.CacheUtils;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;

/** 我的：用户名、设置、意见反馈 */
public class MeFragment extends Fragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = (ListView) inflater.inflate(R.layout.fragment_tab_list, container, false);
        // The user info comes from the object cache, not the network, so it shows whatever was
        // saved there last.
        UserInfoBean user = (UserInfoBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_agdgewwqfeefaf");
        // Row order fixes the click positions: 0 is the name, 1 is settings, 2 is feedback.
        view.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{user.userName, "设置", "意见反馈"}));
        view.setOnItemClickListener(this);
        setMainToolbarTitle();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position 0 is the name row and is ignored; position 1 maps to MeOptionActivity and
        // position 2 to MeFeedBackFragment.
        if (position > 0) {
            startActivity(new Intent(getActivity(), position == 1 ? MeOptionActivity.class : MeFeedBackFragment.class));
        }
    }

    public void setMainToolbarTitle() {
        ((BaseActivity) getActivity()).setToolbarTitle("我的");
    }
}
