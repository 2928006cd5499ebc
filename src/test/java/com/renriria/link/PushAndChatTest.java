/*
 * Robolectric tests of MainActivity's push and chat paths against one MockWebServer. The
 * dispatcher installed in setUp records each request's path and body in requests. It answers
 * /connect/android/1001/tk with a WebSocket upgrade handled by wsServer, and every other path with
 * empty modules, apps and groups. wsServer keeps the open socket, pushes a type "2" message as
 * soon as it opens, and records every frame the app sends in frames. The test thread polls frames
 * and requests while OkHttp threads fill them. start caches a login before the activity is built:
 * networkflag "false" drives the WebSocket path and "true" drives the Getui push path.
 */
package com.renriria.link;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.renriria.link.base.DemoPushService;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.index.OptionActivity;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushAndChatTest {
    private MockWebServer server;
    /**
     * Copy-on-write lists are used because the dispatcher and the listener add to them from server
     * threads while the test thread reads them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>(), frames = new CopyOnWriteArrayList<>();
    /**
     * Volatile because onOpen sets it on a server thread and the test thread later uses it to send
     * or close.
     */
    private volatile WebSocket socket;
    private MainActivity main;
    private final WebSocketListener wsServer = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            socket = ws;
            // Every new connection, including a reconnect, gets a type "2" push at once. The
            // notification and banner checked in internalNetworkPushOverWebSocket come from this
            // push.
            ws.send(push("2"));
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            frames.add(text);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // the app's client answers the server's shutdown with a close frame; MockWebServer waits for ours
            frames.add("close");
            ws.close(1000, null);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getRequestUrl().encodedPath();
                requests.add(path + " " + r.getBody().readUtf8());
                // The connect path is built from the cached login: platform android, school code
                // 1001 and token tk. Every other path gets empty lists, so page loads succeed
                // without content.
                return path.equals("/connect/android/1001/tk") ? new MockResponse().withWebSocketUpgrade(wsServer) : new MockResponse().setBody("{\"modules\":[],\"apps\":[],\"groups\":[]}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String push(String type) {
        // Only the type varies between calls; targetIds stays empty and unReadCount stays "0".
        return "{\"service\":\"pushService\",\"pushContent\":{\"title\":\"Exam\",\"body\":\"Room 3\",\"payloadMsg\":{\"type\":\"" + type + "\",\"targetIds\":\"\",\"unReadCount\":\"0\"}}}";
    }

    /**
     * The login is cached before buildActivity so that the activity created by setup() finds it.
     */
    private ActivityController<MainActivity> start(String networkflag, String wsUrl, Intent intent) {
        TestSupport.login(networkflag, wsUrl);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = c.get();
        return c;
    }

    private int icon(int id) {
        // getCreatedFromResId gives the mipmap the drawable was loaded from, so tab state is
        // compared by resource id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private long sent(String path) {
        // Matches by path prefix, so "/connect" counts entries such as "/connect/android/1001/tk
        // ".
        return requests.stream().filter(r -> r.startsWith(path)).count();
    }

    /**
     * Runs 20 rounds of idling plus a 25 ms sleep, about half a second, so that both posted
     * main-looper work and server threads can run. Unlike waitFor it has no condition, and it is
     * used where a test asserts that nothing more happens.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void internalNetworkPushOverWebSocket() throws Exception {
        start("false", server.getHostName() + ":" + server.getPort(), null);
        // OkHttp calls onOpen before any onMessage, so once the app's "KA" frame has arrived,
        // socket is set.
        TestSupport.waitFor(() -> frames.contains("KA"));
        var nm = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        TestSupport.waitFor(() -> nm.getAllNotifications().size() == 1);
        Bundle n = nm.getAllNotifications().get(0).extras;
        assertEquals("Exam", n.getString(Notification.EXTRA_TITLE));
        assertEquals("Room 3", n.getString(Notification.EXTRA_TEXT));
        // The banner is the first child the NiftyNotificationView stub adds to push_activity_main.
        // Its child 1 is the text label and child 0 is the icon.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.push_activity_main)).getChildAt(0);
        assertEquals("Room 3", ((TextView) banner.getChildAt(1)).getText().toString());
        TestSupport.waitFor(() -> sent("/modules") >= 2);
        assertEquals(R.mipmap.applicationselected, icon(R.id.imv_appcenter));

        // "received message" is absent until the looper clock moves 5 seconds on, and it appears
        // after idleFor advances the clock.
        assertFalse(frames.contains("received message"));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> frames.contains("received message"));
        // A type "1" push over the open socket selects the home tab.
        socket.send(push("1"));
        TestSupport.waitFor(() -> icon(R.id.imv_chinaren) == R.mipmap.homeselected);
        assertSame(main, MainActivity.getInstance());
    }

    @Test
    public void serverCloseReconnectsOnceAndDestroyClosesForGood() throws Exception {
        var c = start("false", server.getHostName() + ":" + server.getPort(), null);
        TestSupport.waitFor(() -> frames.contains("KA"));
        // The server starts the close. The app answers with a close frame, which onClosing records
        // as the first "close".
        socket.close(1000, null);
        // Each round gives 500 ms of real time plus 3 s of looper time, so a reconnect delayed by
        // 3 s could fire twice. Exactly one reconnect is expected, which makes two /connect
        // requests in total.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            settle();
        }
        assertEquals(2L, sent("/connect"));
        // Destroying the activity makes the app close its second socket, and that shows up as the
        // second "close" in frames.
        c.pause().stop().destroy();
        TestSupport.waitFor(() -> frames.stream().filter("close"::equals).count() == 2);
        // A minute of looper time covers the 60000 ms retry cap, so any pending reconnect would
        // have run. The count staying at 2 shows that none was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        settle();
        assertEquals(2L, sent("/connect"));
    }

    @Test
    public void refusedConnectionRetriesWithGrowingInterval() throws Exception {
        // Binding port 0 and then closing it gives a local port with nothing listening, so every
        // connect attempt is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        start("false", "127.0.0.1:" + closed.getLocalPort(), null);
        var looper = shadowOf(Looper.getMainLooper());
        for (int n = 1; n <= 23; n++) {
            // Expected delay for refusal n: 3000 ms for n from 1 to 3, then 3000*(n-2) capped at
            // 60000. For example, n=4 gives 6000, n=10 gives 24000, and n=22 and n=23 give 60000.
            long want = n <= 3 ? 3000 : Math.min(3000L * (n - 2), 60000);
            // The refusal is handled on another thread, so this waits until the retry has been
            // posted with a future time.
            TestSupport.waitFor(() -> looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
            // the first refusal may come before setup() moves the clock on
            assertEquals(want, looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis(), n == 1 ? 100 : 0);
            // Advancing exactly by the delay runs the retry, which is refused again and posts the
            // next retry.
            looper.idleFor(want, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void externalNetworkSendsTheCidOnceAndOpensPushTypes() throws Exception {
        var c = start("true", "", null);
        // With networkflag "true", setup starts DemoPushService as its first service.
        assertEquals(DemoPushService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        // The client id the PushManager stub handed over is read back from LinkApplication.
        String cid = LinkApplication.getInstance().getgID();
        c.pause();
        // The cid is sent as a form body with token tk and organization 1001, and it is expected
        // after the first pause.
        TestSupport.waitFor(() -> requests.contains("/getui/cid type=android&cid=" + cid + "&token=tk&organizationId=1001"));
        settle();
        // Another resume and pause must not send it again, so exactly one /getui/cid request is
        // allowed.
        c.resume().pause();
        settle();
        assertEquals(1L, sent("/getui/cid"));

        // Clears the activities started so far, so the later check sees only the one started by
        // the type "2" payload.
        shadowOf(main).clearNextStartedActivities();
        // Each row holds the payload type, the tab icon view and the expected selected mipmap: 4
        // for messages, 3 for the app center and 1 for home.
        int[][] tabs = {{4, R.id.imv_message, R.mipmap.newsselected}, {3, R.id.imv_appcenter, R.mipmap.applicationselected},
                {1, R.id.imv_chinaren, R.mipmap.homeselected}};
        for (int[] t : tabs) {
            PushManager.getInstance().deliver(main, ("{\"type\":\"" + t[0] + "\"}").getBytes());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(t[2], icon(t[1]));
        }
        // Type "2" does not switch tabs; it starts OptionActivity with navigation type "1", the
        // announcements page.
        PushManager.getInstance().deliver(main, "{\"type\":\"2\"}".getBytes());
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(OptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", LinkApplication.getInstance().getMainNavigationType());
    }

    /**
     * Returns the data string of the first started intent that carries a URI, or null if there is
     * none. The extras mimic a launch from a chat notification.
     */
    private String chatOpenedBy(String type, String name, String id) {
        Intent intent = new Intent();
        if (type != null) {
            intent.putExtra("detail", "detailed").putExtra("launchBundle_type", type).putExtra("name", name)
                    .putExtra("launchBundle_type_mictip_useinfoid", id);
        }
        start("true", "", intent);
        // Started intents without data are skipped.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getData() != null) {
                return i.getDataString();
            }
        }
        return null;
    }

    @Test
    public void notificationLaunchOpensThatChat() {
        LinkApplication.getInstance().initRongIm();
        // The private type opens conversation/private, with targetId from the useinfoid extra and
        // title from the name extra.
        assertEquals("rong://com.renriria.link/conversation/private?targetId=u9&title=LiLei",
                chatOpenedBy("launchBundle_type_message_PRIVATE", "LiLei", "u9"));
        assertEquals("rong://com.renriria.link/conversation/group?targetId=g7&title=Class3",
                chatOpenedBy("launchBundle_type_message_Group", "Class3", "g7"));
        // Without extras, no chat URI is started.
        assertNull(chatOpenedBy(null, null, null));
    }
}
