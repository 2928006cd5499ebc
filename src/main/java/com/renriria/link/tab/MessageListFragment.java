package com.renriria.link.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.db.LinkDbUtil;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATION;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATIONDao;
import com.renriria.link.db.greedao.LIK_IM_MESSAGE;
import com.renriria.link.db.greedao.LIK_IM_MESSAGEDao;
import com.renriria.link.message.mode.LinkMessageUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;

/**
 * 消息：本地会话列表（最新在前）及未读数
 */
public class MessageListFragment extends Fragment {

    private final List<LIK_IM_CONVERSATION> conversations = new ArrayList<>();
    private final List<Map<String, Object>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        listView = (ListView) view.findViewById(R.id.tab_list);
        adapter = new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "unread"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                LIK_IM_CONVERSATION c = conversations.get(position);
                if (Conversation.ConversationType.GROUP.name().equals(c.getConversation_type())) {
                    LinkMessageUitl.startGroupChat(getActivity(), c.getTitle(), c.getTarget_id());
                } else {
                    LinkMessageUitl.startPrivateChat(getActivity(), c.getTitle(), c.getTarget_id());
                }
            }
        });
        ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.toolbar_title_message));
        initViewData();
        return view;
    }

    public void initViewData() {
        conversations.clear();
        rows.clear();
        conversations.addAll(LinkDbUtil.getConverSationService().queryBuilder()
                .orderDesc(LIK_IM_CONVERSATIONDao.Properties.Last_time).list());
        for (LIK_IM_CONVERSATION conversation : conversations) {
            conversation.resetMessages();
            int unread = 0;
            for (LIK_IM_MESSAGE message : conversation.getMessages()) {
                if ("1".equals(message.getRead_status())) {
                    unread++;
                }
            }
            Map<String, Object> row = new HashMap<>();
            row.put("title", conversation.getTitle());
            row.put("unread", "未读 " + unread);
            rows.add(row);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updataConversation() {
        initViewData();
    }

    public void selectPointFirst() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /** 全部标为已读并保存 */
    public void setReaded() {
        LIK_IM_MESSAGEDao messageDao = LinkDbUtil.getMessageService();
        List<LIK_IM_MESSAGE> unread = messageDao.queryBuilder().where(LIK_IM_MESSAGEDao.Properties.Read_status.eq("1")).list();
        for (LIK_IM_MESSAGE message : unread) {
            message.setRead_status("0");
        }
        messageDao.updateInTx(unread);
        initViewData();
    }
}
