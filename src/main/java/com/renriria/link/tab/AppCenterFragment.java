/*
 * Shows the app center as a list of application names fetched from the API. A tap opens the chosen
 * app's url in MeWebView with the app-center header. appBean keeps the last response so that list
 * positions can be mapped back to app entries.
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
import com.renriria.link.common.LinkApplication;
import com.renriria.link.me.MeWebView;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.AppBean;

import rx.functions.Action1;

/** 应用中心：应用列表，点击打开应用网页 */
public class AppCenterFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Null until the first response arrives; onItemClick depends on it matching the adapter's
     * rows.
     */
    private AppBean appBean;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = (ListView) inflater.inflate(R.layout.fragment_tab_list, container, false);
        // The adapter starts empty and is filled only by the network callback.
        view.setAdapter(adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1));
        view.setOnItemClickListener(this);
        setMainToolbarTitle();
        initViewData();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions line up with apps because the adapter is rebuilt from bean.apps in the same
        // order.
        AppBean.App app = appBean.apps.get(position);
        // "AppConter" tells MeWebView to show its second header, which has both back and close
        // buttons.
        startActivity(new Intent(getActivity(), MeWebView.class).putExtra("web_url", app.url)
                .putExtra("titleName", app.name).putExtra("AppFlag", "AppConter"));
    }

    public void initViewData() {
        BaseActivity activity = (BaseActivity) getActivity();
        // With no host activity there is nothing to attach the request to, so loading waits for
        // onCreateView.
        if (activity == null) {
            return; // 未显示：onCreateView 时加载
        }
        // The request is added to the host BaseActivity's mCompositeSubscription, and the result
        // is delivered through the activity's newSubscriber wrapper.
        activity.mCompositeSubscription.add(new APIServiceManage().getAppList(LinkApplication.getToken(), LinkApplication.getSchoolCode())
                .subscribe(activity.newSubscriber(new Action1<AppBean>() {
                    @Override
                    public void call(AppBean bean) {
                        appBean = bean;
                        // Clearing first makes a repeat call replace the list rather than append
                        // duplicate names.
                        adapter.clear();
                        for (AppBean.App app : bean.apps) {
                            adapter.add(app.name);
                        }
                    }
                })));
    }

    public void setMainToolbarTitle() {
        ((BaseActivity) getActivity()).setToolbarTitle("应用中心");
    }
}
