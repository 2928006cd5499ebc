/*
 * Home tab: inflates a ListView, sets the toolbar title, and fills the list with module titles
 * fetched from the API. getModuleList can be called again, for example by ChinaRenFragment, to
 * refresh the list.
 */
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

import rx.functions.Action1;

/** 首页：模块列表 */
public class MainFragment extends Fragment {

    /**
     * Created in onCreateView, so getModuleList must not run before the view exists.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = (ListView) inflater.inflate(R.layout.fragment_tab_list, container, false);
        view.setAdapter(adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1));
        setMainToolbarTitle();
        // Loads data right after the adapter exists, because the callback writes into it.
        getModuleList();
        return view;
    }

    public void getModuleList() {
        // Assumes the fragment is attached to a BaseActivity, since it uses the activity's
        // subscription set and subscriber factory.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.mCompositeSubscription.add(new APIServiceManage().getModuleList(LinkApplication.getToken(), LinkApplication.getSchoolCode())
                .subscribe(activity.newSubscriber(new Action1<ModuleBean>() {
                    @Override
                    public void call(ModuleBean moduleBean) {
                        // Clearing before adding makes each reload replace the titles instead of
                        // piling them up.
                        adapter.clear();
                        for (ModuleBean.Module module : moduleBean.modules) {
                            adapter.add(module.title);
                        }
                    }
                })));
    }

    public void setMainToolbarTitle() {
        ((BaseActivity) getActivity()).setToolbarTitle("首页");
    }
}
