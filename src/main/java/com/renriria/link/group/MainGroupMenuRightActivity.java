/*
 * Screen listing, by name, the groups cached under a fixed key. Tapping one starts a group chat
 * through LinkMessageUitl with that group's name and id, and the header's left button closes the
 * screen.
 */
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

/** 缓存的群组，点击进入群聊 */
public class MainGroupMenuRightActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GroupsBean groups;
    private ListView groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_menu_right);
        // Both run before super.onCreate: BaseActivity.onCreate calls findView and initView at
        // once, and initView writes to WeiBoListBtn, which initToolBar looks up.
        initToolBar("群组");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findView() {
        groupList = (ListView) findViewById(R.id.group_list);
    }

    @Override
    public void initView() {
        WeiBoListBtn.setText("返回");
    }

    @Override
    public void registerEvents() {
        setToolbarHeadLeftMessage(this);
        groupList.setOnItemClickListener(this);
    }

    @Override
    public void initViewData() {
        groups = (GroupsBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_grfffafdafdfgqaefrwgaf");
        // Names are added in list order, so an item's position is also its index in groups.groups;
        // with nothing cached the list stays empty.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        if (groups != null) {
            for (GroupsBean.Group group : groups.groups) {
                adapter.add(group.name);
            }
        }
        groupList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is given this listener, in registerEvents.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // groups is non-null here, because list items exist only when it was loaded.
        LinkMessageUitl.startGroupChat(this, groups.groups.get(position).name, groups.groups.get(position).id);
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
