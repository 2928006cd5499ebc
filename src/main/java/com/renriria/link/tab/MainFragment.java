package com.renriria.link.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.common.LinkApplication;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 首页：模块列表
 */
public class MainFragment extends Fragment {

    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private APIServiceManage serviceManage = new APIServiceManage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
        ((ListView) view.findViewById(R.id.tab_list)).setAdapter(adapter);
        setMainToolbarTitle();
        getModuleList();
        return view;
    }

    public void getModuleList() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.mCompositeSubscription.add(serviceManage.getModuleList(LinkApplication.getToken(), LinkApplication.getSchoolCode())
                .subscribe(activity.newSubscriber(new Action1<ModuleBean>() {
                    @Override
                    public void call(ModuleBean moduleBean) {
                        titles.clear();
                        for (ModuleBean.Module module : moduleBean.modules) {
                            titles.add(module.title);
                        }
                        adapter.notifyDataSetChanged();
                    }
                })));
    }

    public void setMainToolbarTitle() {
        ((BaseActivity) getActivity()).setToolbarTitle("首页");
    }
}
