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
import com.renriria.link.common.LinkApplication;
import com.renriria.link.me.MeWebView;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 应用中心：应用列表，点击打开应用网页
 */
public class AppCenterFragment extends Fragment {

    private final List<AppBean.App> apps = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private APIServiceManage serviceManage = new APIServiceManage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.tab_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), MeWebView.class);
                intent.putExtra("web_url", apps.get(position).url);
                intent.putExtra("titleName", apps.get(position).name);
                intent.putExtra("AppFlag", "AppConter");
                startActivity(intent);
            }
        });
        setMainToolbarTitle();
        initViewData();
        return view;
    }

    public void initViewData() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return; // not shown yet: onCreateView loads the list
        }
        activity.mCompositeSubscription.add(serviceManage.getAppList(LinkApplication.getToken(), LinkApplication.getSchoolCode())
                .subscribe(activity.newSubscriber(new Action1<AppBean>() {
                    @Override
                    public void call(AppBean appBean) {
                        apps.clear();
                        names.clear();
                        for (AppBean.App app : appBean.apps) {
                            apps.add(app);
                            names.add(app.name);
                        }
                        adapter.notifyDataSetChanged();
                    }
                })));
    }

    public void setMainToolbarTitle() {
        ((BaseActivity) getActivity()).setToolbarTitle("应用中心");
    }
}
