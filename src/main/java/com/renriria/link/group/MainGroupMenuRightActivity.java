package com.renriria.link.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.message.mode.LinkMessageUitl;
import com.renriria.link.utils.CacheUtils;
import com.renriria.link.utils.UmUtil;
import com.zznet.info.libraryapi.net.bean.GroupsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表（MainActivity 缓存的群组），点击进入群聊
 */
public class MainGroupMenuRightActivity extends BaseActivity {

    private final List<GroupsBean.Group> groups = new ArrayList<>();
    private ListView groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_menu_right);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findView() {
        groupList = (ListView) findViewById(R.id.group_list);
    }

    @Override
    public void initView() {
    }

    @Override
    public void registerEvents() {
        findViewById(R.id.group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkMessageUitl.startGroupChat(MainGroupMenuRightActivity.this, groups.get(position).name, groups.get(position).id);
            }
        });
    }

    @Override
    public void initViewData() {
        GroupsBean bean = (GroupsBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_grfffafdafdfgqaefrwgaf");
        List<String> names = new ArrayList<>();
        if (bean != null) {
            for (GroupsBean.Group group : bean.groups) {
                groups.add(group);
                names.add(group.name);
            }
        }
        groupList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnFragmentResume("群组");
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnFragmentPause("群组");
    }
}
