/*
 * Robolectric tests of StartUpActivity and SchoolChoiceActivity against a MockWebServer that
 * serves queued answers in order. Each test therefore enqueues the version answer first and any
 * login or APK answer after it. setUp puts SoLoader in test mode and points RetrofitUtil.API_HOST
 * at the server. Routing depends on what is cached: with no user the tests expect
 * SchoolChoiceActivity, and with a user cached by TestSupport.login they expect MainActivity. The
 * helpers poll the main looper because answers arrive from background threads.
 */
package com.renriria.link;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renriria.link.bootpage.SchoolChoiceActivity;
import com.renriria.link.utils.CacheUtils;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;
import com.zznet.info.libraryapi.net.utils.RetrofitUtil;
import com.zznetandroid.libraryutils.ZZFileSdkUtil;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Launch routing, login, version update and download, as StartUpActivity and SchoolChoiceActivity join them. */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {
    /**
     * These are the same keys that TestSupport.login writes for the user object, the IM token and
     * the network flag.
     */
    private static final String USER = "constant_link_agdgewwqfeefaf", IM = "constant_link_kafjdafafdfd",
            FLAG = "constant_link_networkflag";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.hostSetUp();
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void version(String code, String force) {
        // The tests treat version 2.8.0 as current, so no dialog appears, and 9.9.9 as newer.
        // apkUrl points back at the server, so the next queued answer serves the download.
        server.enqueue(new MockResponse().setBody("{\"versionCode\":\"" + code + "\",\"apkUrl\":\""
                + server.url("/apk/link_android.apk") + "\",\"forceUpdate\":\"" + force + "\",\"note\":\"修复问题\"}"));
    }

    private static StartUpActivity launch() {
        return Robolectric.buildActivity(StartUpActivity.class).setup().get();
    }

    private static Intent next(Activity a) throws Exception {
        Intent[] i = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent from the queue, so it cannot be read a second time.
        TestSupport.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private static Dialog newDialog(Dialog old) throws Exception {
        // Requires a dialog other than old, so the earlier dialog, which is still the latest until
        // the new one appears, is not returned again.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String pref(String key) {
        return CacheUtils.getInstance().getStringNOEncrypt(key);
    }

    @Test
    public void noCachedUserEndsOnSchoolChoiceAfterSameVersion() throws Exception {
        version("2.8.0", "false");
        StartUpActivity a = launch();
        assertEquals(SchoolChoiceActivity.class.getName(), next(a).getComponent().getClassName());
        TestSupport.waitFor(a::isFinishing);
        // The version check is the only request made; with no cached user nothing else is asked
        // for.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void externalNetworkConnectsImAndOpensMain() throws Exception {
        TestSupport.login("true", "h:1");
        version("2.8.0", "false");
        Intent i = next(launch());
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Both the key and the value of this extra are "StartUpActivity_type".
        assertEquals("StartUpActivity_type", i.getStringExtra("StartUpActivity_type"));
    }

    @Test
    public void emptyOrRefusedImTokenGoesToSchoolChoice() throws Exception {
        TestSupport.login("true", "h:1");
        // Replaces the IM token cached by login with an empty string.
        CacheUtils.getInstance().putStringNOEncrypt(IM, "");
        version("2.8.0", "false");
        StartUpActivity a = launch();
        assertEquals(SchoolChoiceActivity.class.getName(), next(a).getComponent().getClassName());
        // the IM refuses a token through onTokenIncorrect
        ReflectionHelpers.callInstanceMethod(a, "connect", ClassParameter.from(String.class, ""));
        assertEquals(SchoolChoiceActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void internalNetworkUsesWsUrlAndStoresFlagPlainly() throws Exception {
        TestSupport.login("false", "localhost:1");
        // The flag is blanked first, so the check below proves that startup writes "false" again
        // from the cached user.
        CacheUtils.getInstance().putStringNOEncrypt(FLAG, "");
        version("2.8.0", "false");
        Intent i = next(launch());
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://localhost:1", RetrofitUtil.API_HOST);
        assertEquals("false", pref(FLAG));
    }

    @Test
    public void loginRefusedToastsAndCachesNothingThenLoginCachesAndRestartsRouting() throws Exception {
        SchoolChoiceActivity a = Robolectric.buildActivity(SchoolChoiceActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.school_code)).setText("1001");
        ((EditText) a.findViewById(R.id.school_account)).setText("teacher");
        ((EditText) a.findViewById(R.id.school_password)).setText("bad");
        // A 400 answer whose msg field becomes the toast text.
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"msg\":\"密码错误\"}"));
        a.findViewById(R.id.school_login).performClick();
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CacheUtils.getInstance().getACache().getAsObject(USER));
        // The IM token preference is still empty after the refused login.
        assertEquals("", pref(IM));
        assertFalse(a.isFinishing());

        // The successful body carries every field that is checked in the cache below.
        server.enqueue(new MockResponse().setBody("{\"userId\":\"u9\",\"schoolCode\":\"1001\",\"token\":\"t9\","
                + "\"imToken\":\"im9\",\"networkflag\":\"true\",\"wsUrl\":\"h:9\"}"));
        ((EditText) a.findViewById(R.id.school_password)).setText("123456");
        a.findViewById(R.id.school_login).performClick();
        assertEquals(StartUpActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Takes the refused login request off the queue; the next request holds the form body of
        // the successful login.
        server.takeRequest();
        // The form fields arrive in the order schoolCode, account, password.
        assertEquals("schoolCode=1001&account=teacher&password=123456", server.takeRequest().getBody().readUtf8());
        assertEquals("t9", ((UserInfoBean) CacheUtils.getInstance().getACache().getAsObject(USER)).token);
        assertEquals("im9", pref(IM));
        assertEquals("true", pref(FLAG));
        assertEquals("h:9", pref("constant_link_wsurl"));
    }

    @Test
    public void newerVersionOptionalCancelGoesOnForcedCancelCloses() throws Exception {
        // With an optional update, cancel goes on routing, here to school choice.
        version("9.9.9", "false");
        StartUpActivity a = launch();
        Dialog d = newDialog(null);
        assertEquals("版本更新(V9.9.9)", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("修复问题", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        d.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(SchoolChoiceActivity.class.getName(), next(a).getComponent().getClassName());

        // The second launch reads this newer version answer, and this time the update is forced.
        version("9.9.9", "true");
        StartUpActivity b = launch();
        // Waiting past d avoids reusing the first activity's dialog, which is still the latest.
        newDialog(d).findViewById(R.id.dialog_cancel).performClick();
        // With a forced update, cancel finishes the activity without starting anything.
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsAndDeletesFileNotSignedLikeTheApp() throws Exception {
        version("9.9.9", "true");
        // A 4096-byte body that starts with "PK". It carries no signature of the app, and the test
        // expects it to be deleted.
        byte[] apk = new byte[4096];
        apk[0] = 'P';
        apk[1] = 'K';
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        StartUpActivity a = launch();
        Dialog d = newDialog(null);
        d.findViewById(R.id.dialog_sure).performClick();
        Dialog download = newDialog(d);
        ProgressBar bar = (ProgressBar) download.findViewById(R.id.download_proBar);
        // The file name is the last segment of apkUrl, stored in the disk cache dir.
        File file = new File(ZZFileSdkUtil.getDiskCacheDir(a), "link_android.apk");
        TestSupport.waitFor(() -> !download.isShowing() && !file.exists());
        // Max and progress both equal the 4096 body bytes, so the whole body was read.
        assertEquals(4096, bar.getMax());
        assertEquals(4096, bar.getProgress());
        // Skips the version request; the second request is the APK download.
        server.takeRequest();
        assertEquals("/apk/link_android.apk", server.takeRequest().getPath());
        // After the file is rejected, nothing is started and the activity stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
