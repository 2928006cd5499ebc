/*
 * Hosts three modes picked by the main navigation type, which findView reads and every later hook
 * branches on. For "1" it fetches the module list and shows the titles. For "8" it shows a search
 * box and filters the cached group list by name as the user types, and a tap opens that group's
 * chat. For "0" it swaps the list for a 31-day grid whose taps toggle a day in MonthGridAdapter.
 * Any other value gets the notification title and an empty list.
 */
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

/** 1 公告（模块列表），8 搜索缓存的群组，0 通知消息设置（提醒日） */
public class OptionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Set in findView; initView, registerEvents, initViewData and onItemClick all read it, so it
     * must be set before they run.
     */
    private String type;
    private ArrayAdapter<String> listAdapter;
    private MonthGridAdapter monthAdapter;
    /**
     * Kept in the same order as listAdapter's rows, so a tapped list position indexes straight
     * into it to find the group's id.
     */
    private final List<GroupsBean.Group> shownGroups = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.activity_option);
        type = LinkApplication.getInstance().getMainNavigationType();
        // The nested ternary gives "公告" for "1" and "搜索" for "8"; every other type, including "0",
        // gets the notification-settings title.
        initToolBar("1".equals(type) ? "公告" : "8".equals(type) ? "搜索" : "通知消息设置");
    }

    @Override
    public void initView() {
        WeiBoListBtn.setText("返回");
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.option_list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        // Only the reminder-day mode builds the grid; monthAdapter stays null in every other mode,
        // and onItemClick relies on that.
        if ("0".equals(type)) {
            List<Map<String, Object>> days = new ArrayList<>();
            for (int i = 1; i <= 31; i++) {
                Map<String, Object> day = new HashMap<>();
                // Each cell is a map holding the day number as text under "day", from "1" to "31".
                day.put("day", String.valueOf(i));
                days.add(day);
            }
            monthAdapter = new MonthGridAdapter(this, days);
            GridView grid = (GridView) findViewById(R.id.option_grid);
            grid.setAdapter(monthAdapter);
            grid.setOnItemClickListener(this);
            grid.setVisibility(View.VISIBLE);
            // The list still exists with an empty adapter; it is only hidden so the grid takes its
            // place.
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public void registerEvents() {
        setToolbarHeadLeftMessage(this);
        if ("8".equals(type)) {
            setSearchBox(true);
            ((EditText) findViewById(R.id.view_head_toolbar_search)).addTextChangedListener(this);
        }
    }

    @Override
    public void initViewData() {
        if ("8".equals(type)) {
            // An empty key matches every name, since contains("") is always true, so the screen
            // opens showing all cached groups.
            onTextChanged("", 0, 0, 0);
        } else if ("1".equals(type)) {
            mCompositeSubscription.add(new APIServiceManage().getModuleList(LinkApplication.getToken(), LinkApplication.getSchoolCode())
                    .subscribe(newSubscriber(new Action1<ModuleBean>() {
                        @Override
                        public void call(ModuleBean bean) {
                            for (ModuleBean.Module m : bean.modules) {
                                listAdapter.add(m.title);
                            }
                        }
                    })));
        }
    }

    @Override
    public void onTextChanged(CharSequence key, int start, int before, int count) {
        // Reads the groups object saved in ACache; it is null when nothing was cached or the entry
        // has expired.
        GroupsBean groups = (GroupsBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_grfffafdafdfgqaefrwgaf");
        // Both lists are cleared together so their positions stay aligned for onItemClick.
        shownGroups.clear();
        listAdapter.clear();
        // A missing cache entry or a missing group list is treated as empty, so the list simply
        // stays blank.
        for (GroupsBean.Group g : groups == null || groups.groups == null ? new ArrayList<GroupsBean.Group>() : groups.groups) {
            if (g.name.contains(key)) {
                shownGroups.add(g);
                listAdapter.add(g.name);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A non-null monthAdapter means mode "0", so taps on the grid toggle that day; list taps
        // in mode "1" fall through and do nothing.
        if (monthAdapter != null) {
            monthAdapter.choiceState(position);
        } else if ("8".equals(type)) {
            LinkMessageUitl.startGroupChat(this, shownGroups.get(position).name, shownGroups.get(position).id);
        }
    }

    @Override
    public void onClick(View v) {
        // Passed to setToolbarHeadLeftMessage, so the toolbar's left header control closes the
        // screen.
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
