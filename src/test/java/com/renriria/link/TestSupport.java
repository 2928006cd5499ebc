package com.renriria.link;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.renriria.link.utils.CacheUtils;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;
import com.zznet.info.libraryapi.net.utils.RetrofitUtil;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

/** What the tests share: a cached login, the host's part for Fresco, a local HTTP server, waiting for Rx answers. */
public final class TestSupport {

    /** Caches a user the way SchoolChoiceActivity does after a login. */
    public static UserInfoBean login(String networkflag, String wsUrl) {
        UserInfoBean user = new UserInfoBean();
        user.userId = "u1";
        user.userName = "张老师";
        user.schoolCode = "1001";
        user.token = "tk";
        user.accessToken = "at";
        user.imToken = "im";
        user.networkflag = networkflag;
        user.wsUrl = wsUrl;
        CacheUtils.getInstance().getACache().put("constant_link_agdgewwqfeefaf", user);
        CacheUtils.getInstance().putStringNOEncrypt("constant_link_kafjdafafdfd", user.imToken);
        CacheUtils.getInstance().putStringNOEncrypt("constant_link_networkflag", networkflag);
        CacheUtils.getInstance().putStringNOEncrypt("constant_link_wsurl", wsUrl);
        return user;
    }

    /** Off a device Fresco's SoLoader has no library folder; the host sets test mode first. */
    public static void hostSetUp() {
        SoLoader.setInTestMode();
    }

    public static MockWebServer server() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        RetrofitUtil.API_HOST = server.url("/").toString().replaceAll("/$", "");
        return server;
    }

    /** Runs the main looper until the condition holds (answers come back from Rx's io thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in 5 s");
    }
}
