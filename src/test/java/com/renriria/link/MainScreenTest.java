/*
 * Robolectric tests of MainActivity's tabs, menus, event bus reactions and message list, each run
 * against a MockWebServer from TestSupport that answers by request path. Every test must call
 * start first: it installs the dispatcher, calls TestSupport.login with the given networkflag,
 * then builds the activity, so the activity's first requests reach the stubs. Fragments are looked
 * up by the tag constantMainTag_ plus a name, and their root view is expected to be a ListView of
 * plain strings. Clicks and event posts idle the main looper so the resulting UI state can be
 * asserted at once.
 */
package com.renriria.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renriria.link.common.LinkApplication;
import com.renriria.link.db.LinkDbUtil;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATION;
import com.renriria.link.db.greedao.LIK_IM_MESSAGE;
import com.renriria.link.db.greedao.LIK_IM_MESSAGEDao;
import com.renriria.link.group.MainGroupMenuRightActivity;
import com.renriria.link.linkevent.MainActivityUpdateEvent;
import com.renriria.link.utils.CacheUtils;
import com.renriria.link.utils.RxEventBus;
import com.yanzhenjie.permission.PermissionActivity;

import io.rong.imkit.RongIM;

import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MockWebServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void start(String networkflag) throws Exception {
        server = TestSupport.server();
        // Any path other than /modules or /groups, /apps included, gets the one-app body, so the
        // module and app lists each hold exactly one entry.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                return new MockResponse().setBody(path.startsWith("/modules") ? "{\"modules\":[{\"title\":\"公告\"}]}"
                        : path.startsWith("/groups") ? "{\"groups\":[{\"id\":\"g7\",\"name\":\"二班\"}]}"
                        : "{\"apps\":[{\"name\":\"课表\",\"url\":\"http://a.test/kb\"}]}");
            }
        });
        TestSupport.login(networkflag, "");
        // setup runs the activity through create, start and resume, so it is on screen before the
        // test continues.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Every test calls start, so server is set by the time this runs.
        server.shutdown();
    }

    private View v(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        // Running the posted main-thread work lets the effect of the click be asserted without
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int id) {
        // Returns the resource a tab icon's drawable was created from, which tells selected
        // artwork from unselected.
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    private ListView list(String tag) {
        return (ListView) main.getSupportFragmentManager().findFragmentByTag("constantMainTag_" + tag).getView();
    }

    private Intent next() {
        // Each call removes and returns the next started Intent, so repeated calls walk through
        // activity starts in order and return null once none remain.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsSwapFragmentIconAndBars() throws Exception {
        start("true");
        // Modules load in the background, so the test waits for the single stub module before
        // reading it.
        TestSupport.waitFor(() -> list("mainFragment").getCount() == 1);
        assertEquals("公告", list("mainFragment").getItemAtPosition(0));
        click(R.id.message_rl_layout);
        assertTrue(list("messageFragment").isShown() && !list("mainFragment").isShown());
        assertEquals(R.mipmap.newsselected, icon(R.id.imv_message));
        // The main toolbar is expected to be hidden on the message tab and shown again on the home
        // tab.
        assertEquals(View.GONE, v(R.id.view_head_toolbar_main).getVisibility());

        click(R.id.me_rl_layout);
        assertEquals(R.mipmap.myselected, icon(R.id.imv_me));
        ListView me = list("meFragment");
        assertEquals("张老师", me.getItemAtPosition(0));
        // On the me list, position 0 is the name 张老师, position 1 opens settings and position 2
        // opens feedback.
        me.performItemClick(null, 1, 1);
        assertEquals("com.renriria.link.me.MeOptionActivity", next().getComponent().getClassName());
        me.performItemClick(null, 2, 2);
        assertEquals("com.renriria.link.me.MeFeedBackFragment", next().getComponent().getClassName());

        click(R.id.chinaren_rl_layout);
        assertEquals(R.mipmap.homeselected, icon(R.id.imv_chinaren));
        assertTrue(v(R.id.view_head_toolbar_main).isShown() && list("mainFragment").isShown());
    }

    @Test
    public void appCenterTapOpensTheAppPage() throws Exception {
        start("true");
        click(R.id.appcenter_rl_layout);
        TestSupport.waitFor(() -> list("appCenterFragment").getCount() == 1);
        list("appCenterFragment").performItemClick(null, 0, 0);
        Intent web = next();
        assertEquals("com.renriria.link.me.MeWebView", web.getComponent().getClassName());
        // The tapped app's url and name go to the web page, and AppFlag AppConter selects the
        // second title bar checked in MeScreensTest.
        assertEquals("http://a.test/kb", web.getStringExtra("web_url"));
        assertEquals("课表", web.getStringExtra("titleName"));
        assertEquals("AppConter", web.getStringExtra("AppFlag"));
    }

    @Test
    public void internalNetworkMessagesTabWarns() throws Exception {
        start("false");
        click(R.id.message_rl_layout);
        // With networkflag false, the message tab shows the IM-paused toast.
        assertEquals("内网状态IM暂停使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceGoesHome() throws Exception {
        start("true");
        // Activities started during setup are cleared so the test can show that the first back
        // press starts nothing.
        shadowOf(main).clearNextStartedActivities();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(main.getString(R.string.System_tipe_exitapp), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The second back press comes without any looper idling, so it falls inside any
        // double-press window, and it starts the home screen.
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void searchOpensGroupSearch() throws Exception {
        start("true");
        click(R.id.index_search);
        assertEquals("com.renriria.link.index.OptionActivity", next().getComponent().getClassName());
        // Opening search is expected to set the application's navigation type to "8".
        assertEquals("8", LinkApplication.getInstance().getMainNavigationType());
    }

    @Test
    public void groupsMenuListsServerGroupsAndOpensTheChat() throws Exception {
        start("true");
        // Waits until the cache entry under this key is filled after startup, before opening the
        // menu that is expected to list the stub group.
        TestSupport.waitFor(() -> CacheUtils.getInstance().getACache().getAsObject("constant_link_grfffafdafdfgqaefrwgaf") != null);
        click(R.id.message_rl_layout);
        click(R.id.view_head_toolbar_right_menu);
        // The started Intent is passed to a new controller, since Robolectric does not launch
        // started activities itself.
        Activity menu = Robolectric.buildActivity(MainGroupMenuRightActivity.class, next()).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.group_list);
        assertEquals("二班", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        // Tapping a group opens a conversation URI built from the group id g7 and its name;
        // decoding undoes the percent-encoding of the title.
        assertEquals("rong://com.renriria.link/conversation/group?targetId=g7&title=二班",
                Uri.decode(shadowOf(menu).getNextStartedActivity().getDataString()));
        menu.findViewById(R.id.view_head_toolbar_left).performClick();
        assertTrue(menu.isFinishing());
    }

    /**
     * Inserts a conversation, passing target in two argument slots, then one message per given
     * read status; the assertions below count "1" as unread.
     */
    private static void conversation(String target, String type, long time, String... reads) {
        long id = LinkDbUtil.getConverSationService().insert(new LIK_IM_CONVERSATION(null, target, type, target, time));
        for (String read : reads) {
            LinkDbUtil.getMessageService().insert(new LIK_IM_MESSAGE(null, id, "hi", read, time));
        }
    }

    private static void post(int type) {
        // Posts an update event under MainActivity's tag, then idles so its subscriber has run.
        RxEventBus.getDefault().post(MainActivity.Tag, new MainActivityUpdateEvent(type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventBusOpensMessagesShowsDotAndReloads() throws Exception {
        start("true");
        // Type 201 is expected to switch to the message tab, 206 to show the unread badge, and 205
        // to reload the list from the database.
        post(201);
        assertEquals(R.mipmap.newsselected, icon(R.id.imv_message));
        post(206);
        assertEquals(View.VISIBLE, v(R.id.message_tv_num).getVisibility());
        conversation("p1", "PRIVATE", 10, "1");
        post(205);
        assertEquals("p1  未读 1", list("messageFragment").getItemAtPosition(0));
    }

    @Test
    public void messagesNewestFirstWithUnreadAndMarkAllRead() throws Exception {
        start("true");
        conversation("p1", "PRIVATE", 10, "1", "0");
        conversation("g2", "GROUP", 20, "1", "1");
        click(R.id.message_rl_layout);
        ListView list = list("messageFragment");
        // Newest first: g2 at time 20 comes before p1 at time 10, with counts 2 and 1 from their
        // "1" messages; items read as target, two spaces, 未读 and the count.
        assertEquals("g2  未读 2", list.getItemAtPosition(0));
        assertEquals("p1  未读 1", list.getItemAtPosition(1));
        list.performItemClick(null, 0, 0);
        assertTrue(next().getDataString().contains("group?targetId=g2"));

        post(206);
        click(R.id.chinaren_rl_layout);
        click(R.id.message_rl_layout);
        // On the message tab, the left toolbar button marks everything read: the badge hides, g2
        // shows 0, and no message keeps status "1".
        click(R.id.view_head_toolbar_left);
        assertEquals(View.GONE, v(R.id.message_tv_num).getVisibility());
        assertEquals("g2  未读 0", list.getItemAtPosition(0));
        assertEquals(0, LinkDbUtil.getMessageService().queryBuilder().where(LIK_IM_MESSAGEDao.Properties.Read_status.eq("1")).count());
    }

    @Test
    public void resumeOnMessagesTabRecountsUnread() throws Exception {
        start("true");
        RongIM.getInstance().startPrivateChat(main, "p1", "p1");
        conversation("p1", "PRIVATE", 10, "1");
        click(R.id.message_rl_layout);
        post(206);
        // A resume with one unread message keeps the badge; after that message is set to "0" in
        // the database, the next resume hides it.
        controller.pause().resume();
        assertEquals(View.VISIBLE, v(R.id.message_tv_num).getVisibility());
        LIK_IM_MESSAGE m = LinkDbUtil.getMessageService().loadAll().get(0);
        m.setRead_status("0");
        LinkDbUtil.getMessageService().update(m);
        controller.pause().resume();
        assertEquals(View.GONE, v(R.id.message_tv_num).getVisibility());
    }

    @Test
    public void audioAndCameraAskedWhenNotGranted() throws Exception {
        start("true");
        String asked = "";
        // Drains every started Intent and joins the permission arrays of those aimed at
        // PermissionActivity, so the check holds whether the permissions come in one request or
        // several.
        for (Intent i; (i = next()) != null; ) {
            if (PermissionActivity.class.getName().equals(i.getComponent().getClassName())) {
                asked += Arrays.toString(i.getStringArrayExtra("KEY_INPUT_PERMISSIONS"));
            }
        }
        assertTrue(asked.contains(Manifest.permission.RECORD_AUDIO) && asked.contains(Manifest.permission.CAMERA));
    }
}
