/*
 * Message tab listing the locally stored IM conversations, most recent first, each labelled with
 * its unread count. Counts come from each conversation's messages, and a message counts as unread
 * when its read status is "1". A tap opens a group or private RongIM chat depending on the stored
 * conversation type. setReaded flips every unread message to "0" and redraws the list.
 */
package com.renriria.link.tab;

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
import com.renriria.link.db.LinkDbUtil;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATION;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATIONDao;
import com.renriria.link.db.greedao.LIK_IM_MESSAGE;
import com.renriria.link.db.greedao.LIK_IM_MESSAGEDao;
import com.renriria.link.message.mode.LinkMessageUitl;

import java.util.List;

import io.rong.imlib.model.Conversation;

/** 消息：本地会话（最新在前）及未读数 */
public class MessageListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Parallel to the adapter rows, so a tapped position indexes the matching conversation.
     */
    private List<LIK_IM_CONVERSATION> conversations;
    /**
     * Null until onCreateView, which initViewData uses to tell whether the view exists yet.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_tab_list, container, false);
        listView.setAdapter(adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1));
        listView.setOnItemClickListener(this);
        ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.toolbar_title_message));
        initViewData();
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        LIK_IM_CONVERSATION c = conversations.get(position);
        if (Conversation.ConversationType.GROUP.name().equals(c.getConversation_type())) {
            LinkMessageUitl.startGroupChat(getActivity(), c.getTitle(), c.getTarget_id());
        } else {
            LinkMessageUitl.startPrivateChat(getActivity(), c.getTitle(), c.getTarget_id());
        }
    }

    public void initViewData() {
        if (adapter == null) {
            // External refresh calls made before the view exists are skipped; onCreateView loads
            // the data itself.
            return; // 未显示：onCreateView 时加载
        }
        // Sorted by Last_time descending, so the newest conversation is row 0; selectPointFirst
        // scrolls there.
        conversations = LinkDbUtil.getConverSationService().queryBuilder().orderDesc(LIK_IM_CONVERSATIONDao.Properties.Last_time).list();
        adapter.clear();
        for (LIK_IM_CONVERSATION conversation : conversations) {
            // Drops greenDAO's cached message list, so getMessages reloads from the database and
            // counts reflect changes such as setReaded.
            conversation.resetMessages();
            int unread = 0;
            for (LIK_IM_MESSAGE message : conversation.getMessages()) {
                // Only status "1" counts as unread; any other value, including null, is treated as
                // read.
                if ("1".equals(message.getRead_status())) {
                    unread++;
                }
            }
            // A conversation titled "Class A" with 2 unread messages shows as "Class A  未读 2".
            adapter.add(conversation.getTitle() + "  未读 " + unread);
        }
    }

    /**
     * Same as initViewData: requeries the database and rebuilds every row.
     */
    public void updataConversation() {
        initViewData();
    }

    public void selectPointFirst() {
        // getView is null before onCreateView and after the view is destroyed, so the scroll is
        // skipped then.
        if (getView() != null) {
            ((ListView) getView()).setSelection(0);
        }
    }

    /** 全部标为已读并保存 */
    public void setReaded() {
        LIK_IM_MESSAGEDao messageDao = LinkDbUtil.getMessageService();
        // Selects only messages still marked "1", across all conversations.
        List<LIK_IM_MESSAGE> unread = messageDao.queryBuilder().where(LIK_IM_MESSAGEDao.Properties.Read_status.eq("1")).list();
        for (LIK_IM_MESSAGE message : unread) {
            message.setRead_status("0");
        }
        // Writes the changed rows in one transaction, so they are all saved together.
        messageDao.updateInTx(unread);
        // Redraws the list so the counts drop to zero.
        initViewData();
    }
}
