package com.renriria.link.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.index.adapter.MonthGridAdapter;
import com.renriria.link.message.mode.LinkMessageUitl;
import com.renriria.link.utils.CacheUtils;
import com.renriria.link.utils.UmUtil;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.GroupsBean;
import com.zznet.info.libraryapi.net.bean.ModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 首页入口页：1 公告（模块列表），8 搜索群组，0 通知消息设置（每月提醒日）
 */
public class OptionActivity extends BaseActivity implements View.OnClickListener {

    private String type;
    private ListView listView;
    private ArrayAdapter<String> listAdapter;
    private final List<GroupsBean.Group> shownGroups = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.activity_option);
        listView = (ListView) findViewById(R.id.option_list);
    }

    @Override
    public void initView() {
        type = LinkApplication.getInstance().getMainNavigationType();
        initToolBar("1".equals(type) ? "公告" : "8".equals(type) ? "搜索" : "通知消息设置");
        WeiBoListBtn.setText("返回");
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(listAdapter);
    }

    @Override
    public void registerEvents() {
        setToolbarHeadLeftMessage(this);
    }

    @Override
    public void initViewData() {
        if ("1".equals(type)) {
            mCompositeSubscription.add(new APIServiceManage().getModuleList(LinkApplication.getToken(), LinkApplication.getSchoolCode())
                    .subscribe(newSubscriber(new Action1<ModuleBean>() {
                        @Override
                        public void call(ModuleBean bean) {
                            for (ModuleBean.Module m : bean.modules) {
                                listAdapter.add(m.title);
                            }
                        }
                    })));
        } else if ("8".equals(type)) {
            setSearchBox(true);
            filterGroups("");
            ((EditText) findViewById(R.id.view_head_toolbar_search)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterGroups(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GroupsBean.Group g = shownGroups.get(position);
                    LinkMessageUitl.startGroupChat(OptionActivity.this, g.name, g.id);
                }
            });
        } else {
            List<Map<String, Object>> days = new ArrayList<>();
            for (int i = 1; i <= 31; i++) {
                Map<String, Object> day = new HashMap<>();
                day.put("day", String.valueOf(i));
                days.add(day);
            }
            final MonthGridAdapter adapter = new MonthGridAdapter(this, days);
            GridView grid = (GridView) findViewById(R.id.option_grid);
            listView.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.choiceState(position);
                }
            });
        }
    }

    /** 缓存的群组中名称含关键字的 */
    private void filterGroups(String key) {
        GroupsBean groups = (GroupsBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_grfffafdafdfgqaefrwgaf");
        shownGroups.clear();
        listAdapter.clear();
        if (groups == null || groups.groups == null) {
            return;
        }
        for (GroupsBean.Group g : groups.groups) {
            if (g.name.contains(key)) {
                shownGroups.add(g);
                listAdapter.add(g.name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnActivityFragmentResume(this);
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnActivityFragmentPause(this);
    }
}
