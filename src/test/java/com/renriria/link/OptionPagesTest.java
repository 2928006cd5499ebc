/*
 * Robolectric tests of OptionActivity, which picks its page from the main navigation type stored
 * on LinkApplication before launch. Type "8" lists cached groups with a search box, type "1" loads
 * announcement modules from a mock server, and type "0" shows a 31-day reminder grid. setUp caches
 * a login through TestSupport.login, which gives every test the token "tk" and school code "1001".
 */
package com.renriria.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renriria.link.common.LinkApplication;
import com.renriria.link.index.OptionActivity;
import com.renriria.link.utils.CacheUtils;
import com.zznet.info.libraryapi.net.bean.GroupsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OptionPagesTest {

    @Before
    public void setUp() {
        TestSupport.login("true", "");
    }

    /**
     * The type is stored before setupActivity, because setupActivity takes the activity through
     * create and resume and the page must be chosen from this value.
     */
    private OptionActivity open(String type) {
        LinkApplication.getInstance().setMainNavigationType(type);
        return Robolectric.setupActivity(OptionActivity.class);
    }

    private static GroupsBean.Group group(String id, String name) {
        GroupsBean.Group g = new GroupsBean.Group();
        g.id = id;
        g.name = name;
        return g;
    }

    @Test
    public void searchFiltersCachedGroupsAndTapOpensGroupChat() {
        GroupsBean groups = new GroupsBean();
        groups.groups = Arrays.asList(group("g1", "三年级一班"), group("g2", "教师群"));
        // Seeds the cache entry that the group page reads, with a lifetime argument of 180. Both
        // groups show before any search text is typed.
        CacheUtils.getInstance().getACache().put("constant_link_grfffafdafdfgqaefrwgaf", groups, 180);
        OptionActivity a = open("8");
        ListView list = a.findViewById(R.id.option_list);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.view_head_toolbar_search)).setText("教师");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Uri chat = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("/conversation/group", chat.getPath());
        assertEquals("g2", chat.getQueryParameter("targetId"));
        assertEquals("教师群", chat.getQueryParameter("title"));
    }

    @Test
    public void announcementsListTheModules() throws Exception {
        MockWebServer server = TestSupport.server();
        server.enqueue(new MockResponse().setBody("{\"modules\":[{\"id\":\"1\",\"title\":\"开学通知\"}]}"));
        final ListView list = open("1").findViewById(R.id.option_list);
        // The modules answer comes back off the main thread, so waitFor idles the main looper
        // until the adapter holds the one row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("开学通知", list.getAdapter().getItem(0));
        // The token "tk" and organizationId "1001" in the query come from the user cached by
        // TestSupport.login.
        assertEquals("/modules?token=tk&organizationId=1001", server.takeRequest().getPath());
        server.shutdown();
    }

    @Test
    public void reminderDaysToggleOnAndOff() {
        OptionActivity a = open("0");
        GridView grid = a.findViewById(R.id.option_grid);
        assertEquals(31, grid.getAdapter().getCount());
        // Positions are zero-based, so position 2 is day 3 and position 16 is day 17. Together
        // they give "3,17" in click order.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 16, 16);
        assertEquals("3,17", LinkApplication.getInstance().getTimeMonth());
        // Idling lets the grid redraw after the clicks, before the cell's background color is
        // read.
        shadowOf(a.getMainLooper()).idle();
        assertEquals(0xff2db4ff, ((ColorDrawable) grid.getChildAt(2).findViewById(R.id.gridview_bg).getBackground()).getColor());
        // A second click on position 2 removes day 3 and leaves "17". The cell then goes from blue
        // 0xff2db4ff back to white.
        grid.performItemClick(null, 2, 2);
        assertEquals("17", LinkApplication.getInstance().getTimeMonth());
        shadowOf(a.getMainLooper()).idle();
        assertEquals(0xffffffff, ((ColorDrawable) grid.getChildAt(2).findViewById(R.id.gridview_bg).getBackground()).getColor());
    }
}
