/*
 * Robolectric tests of the scan, web page, feedback, settings and password screens. setUp calls
 * TestSupport.login with networkflag true, runs TestSupport.hostSetUp, initializes Fresco for the
 * image views and starts a MockWebServer. Tests that reach the server queue replies with reply
 * before acting, and MockWebServer serves them in order. click and idle advance the main looper so
 * posted and delayed work runs, while toast waits for a message that appears only after a
 * background request finishes.
 */
package com.renriria.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.common.dialog.FeedBackSelectPicDialog;
import com.renriria.link.index.OptionActivity;
import com.renriria.link.index.ScanCodeFragment;
import com.renriria.link.me.MeFeedBackFragment;
import com.renriria.link.me.MeOptionActivity;
import com.renriria.link.me.MeWebView;
import com.renriria.link.me.ModifyPassWordFragment;
import com.renriria.link.microblog.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("true", "");
        TestSupport.hostSetUp();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs tasks that fall due, such as the finish of
        // the feedback screen expected within 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static TextView view(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return view(a, id).getText().toString();
    }

    private static void assertStarted(Activity a, Class<?> c) {
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private void reply(int code, String msg) {
        // msg is placed into the JSON without escaping, so it must not contain quotes; for non-2xx
        // codes APIServiceManage turns it into the error text.
        server.enqueue(new MockResponse().setResponseCode(code).setBody("{\"msg\":\"" + msg + "\"}"));
    }

    private static void toast(final String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanOpensThePageWithTheTokenOnlyOnTheSchoolServerAndNotWhilePaused() throws Exception {
        for (String url : new String[]{server.url("/c?id=5").toString(), "http://r/c?id=5"}) {
            // Encodes the URL as a 400x400 QR code with margin 30 and paints it pixel by pixel
            // into a grayscale image, 0 for dark and -1 for light, saved as a temp PNG.
            var m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400, Collections.singletonMap(EncodeHintType.MARGIN, 30));
            var img = new BufferedImage(400, 400, BufferedImage.TYPE_BYTE_GRAY);
            for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) img.setRGB(x, y, m.get(x, y) ? 0 : -1);
            File frame = File.createTempFile("frame", ".png");
            ImageIO.write(img, "png", frame);
            // The scan screen is paused before camera.frame points at the image, so nothing may
            // start during the first 400 ms; after resume, the same frame must open the page
            // within 200 ms.
            var c = Robolectric.buildActivity(ScanCodeFragment.class).setup().pause();
            var scan = c.get();
            System.setProperty("camera.frame", frame.getPath());
            idle(400);
            assertNull(shadowOf(scan).getNextStartedActivity());
            c.resume();
            idle(200);
            // Cleared before the next iteration, so no later scan sees this frame.
            System.clearProperty("camera.frame");
            Intent web = shadowOf(scan).getNextStartedActivity();
            assertEquals(url.startsWith("http://r") ? url : url + "&accessToken=at", web.getStringExtra("web_url"));
            assertEquals("教室控制", web.getStringExtra("titleName"));
            assertEquals(MeWebView.class.getName(), web.getComponent().getClassName());
            click(scan, R.id.scan_code_back);
            assertTrue(scan.isFinishing());
        }
    }

    @Test
    public void webPageBarsHistoryAndClose() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MeWebView.class)
                .putExtra("web_url", "http://a/1").putExtra("titleName", "课表");
        var web = Robolectric.buildActivity(MeWebView.class, i).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.webView_title2).getVisibility());
        assertEquals("课表", text(web, R.id.webView_head_title));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.webview_container)).getChildAt(0);
        assertEquals("http://a/1", shadowOf(page).getLastLoadedUrl());
        // With two history entries, the back button steps back a page instead of closing; at the
        // first entry, the system back finishes the activity.
        shadowOf(page).pushEntryToHistory("http://a/1");
        shadowOf(page).pushEntryToHistory("http://a/2");
        click(web, R.id.webView_back_layout);
        assertEquals("http://a/1", page.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // putExtra changes the same Intent, so the second page keeps web_url and titleName and
        // adds AppFlag.
        web = Robolectric.buildActivity(MeWebView.class, i.putExtra("AppFlag", "AppConter")).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.webView_title).getVisibility());
        assertEquals("课表", text(web, R.id.webView_head_title2));
        click(web, R.id.webView_close_btn2);
        assertTrue(web.isFinishing());
    }

    @Test
    public void feedbackWithAlbumPicture() throws Exception {
        reply(200, "ok");
        // An empty p.jpg in public Pictures is expected to be album item 0, which the assertion on
        // filename confirms.
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.jpg");
        pic.getParentFile().mkdirs();
        new FileOutputStream(pic).close();
        var fb = Robolectric.setupActivity(MeFeedBackFragment.class);
        click(fb, R.id.me_feedback_img);
        // Each started Intent builds the next activity in the chain, feedback to picker dialog to
        // album; results are then handed back in reverse order through receiveResult.
        Intent pick = shadowOf(fb).getNextStartedActivity();
        var dialog = Robolectric.buildActivity(FeedBackSelectPicDialog.class, pick).setup().get();
        click(dialog, R.id.photo_type);
        Intent toAlbum = shadowOf(dialog).getNextStartedActivity();
        var album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        ((ListView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(dialog).receiveResult(toAlbum, shadowOf(album).getResultCode(), null);
        shadowOf(fb).receiveResult(pick, shadowOf(dialog).getResultCode(), null);
        assertNotNull(fb.me_feedback_img.getController());
        view(fb, R.id.me_tel).setText("138");
        click(fb, R.id.saveFeedBackBtn);
        toast("成功保存用户反馈");
        String body = server.takeRequest().getBody().readUtf8();
        // The multipart body must carry the picture as the file part plus the phone number, and
        // the picture file is expected to be deleted afterwards.
        assertTrue(body.contains("name=\"file\"; filename=\"p.jpg\"") && body.contains("138"));
        assertFalse(pic.exists());
        idle(2000);
        assertTrue(fb.isFinishing());
        // A fresh feedback screen with no text refuses to submit and shows the MeFeedBack_tipe
        // prompt.
        click(Robolectric.setupActivity(MeFeedBackFragment.class), R.id.saveFeedBackBtn);
        assertEquals(fb.getString(R.string.MeFeedBack_tipe), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutPicture() throws Exception {
        reply(200, "ok");
        var fb = Robolectric.setupActivity(MeFeedBackFragment.class);
        // With empty text this click sends nothing, so the only request taken below comes from the
        // second click.
        click(fb, R.id.saveFeedBackBtn);
        assertEquals(fb.getString(R.string.MeFeedBack_tipe), ShadowToast.getTextOfLatestToast());
        view(fb, R.id.feedBackText).setText("灯不亮");
        click(fb, R.id.saveFeedBackBtn);
        String body = server.takeRequest().getBody().readUtf8();
        // Without a picture no file part is sent, matching the null part built in
        // APIServiceManage.
        assertTrue(body.contains("灯不亮") && !body.contains("name=\"file\""));
    }

    @Test
    public void settings() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        // 1572864 bytes is 1.5 × 1048576, so the screen reads 1.5MB, then 0MB after clearing, and
        // the toast names 1.5MB.
        new FileOutputStream(cached).write(new byte[1572864]);
        var me = Robolectric.setupActivity(MeOptionActivity.class);
        assertEquals("1.5MB", text(me, R.id.app_cache));
        click(me, R.id.fragment_me_clear_cache);
        assertFalse(cached.exists());
        assertEquals("0MB", text(me, R.id.app_cache));
        assertEquals("已为您清除1.5MB", ShadowToast.getTextOfLatestToast());
        click(me, R.id.fragment_me_set_remind);
        assertStarted(me, OptionActivity.class);
        // The remind entry is expected to set the application's navigation type to "0".
        assertEquals("0", LinkApplication.getInstance().getMainNavigationType());
        click(me, R.id.fragment_me_set_security);
        assertStarted(me, ModifyPassWordFragment.class);
        click(me, R.id.me_opt_toolbar);
        assertTrue(me.isFinishing());
    }

    /**
     * Fills the three fields, submits, and returns the latest alert dialog's message; callers
     * ignore the result when the input passes the local checks.
     */
    private static String submit(ModifyPassWordFragment a, String old, String pw, String confirm) {
        view(a, R.id.me_old_password).setText(old);
        view(a, R.id.me_new_password).setText(pw);
        view(a, R.id.me_confirm_password).setText(confirm);
        click(a, R.id.me_modify_sub);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void passwordCheckOrderServerMessageAndRepeat() throws Exception {
        // Two replies queued in order: the first submission that reaches the server gets a 400
        // with the old-password error, and the second gets a 200.
        reply(400, "原密码错误");
        reply(200, "ok");
        var a = Robolectric.setupActivity(ModifyPassWordFragment.class);
        // Checks run in a fixed order: a new/confirm mismatch is reported before an empty old
        // password, and an empty old password before an empty new one, so ("", "n", "") fails on
        // the mismatch.
        assertEquals("新密码不一样，请重新输入", submit(a, "", "n", ""));
        assertEquals("请输入老密码", submit(a, "", "", ""));
        assertEquals("请输入新密码", submit(a, "o", "", ""));
        submit(a, "bad", "n", "n");
        toast("原密码错误");
        submit(a, "o", "n", "n");
        toast("成功修改密码");
        // The first recorded request is the rejected one; the second carries the form fields in
        // APIService order.
        server.takeRequest();
        assertEquals("password=o&newPassword=n&token=tk&organizationId=1001", server.takeRequest().getBody().readUtf8());
        // After a success, a third submit is refused locally with a toast and sends nothing, so
        // the server saw exactly 2 requests.
        submit(a, "o", "n", "n");
        assertEquals("已经提交成功，请勿重复提交。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());
        click(a, R.id.me_modify_back);
        assertTrue(a.isFinishing());
    }
}
