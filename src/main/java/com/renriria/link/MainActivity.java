/*
 * Hosts the app's main screen: four bottom tabs (home, app center, messages, me), each a fragment
 * in R.id.main_content, switched by hiding the current fragment and showing or adding the next
 * one. A cached networkflag chooses how pushes arrive. With "false", a WebSocket is opened, kept
 * alive by a 5-second heartbeat and reopened with growing delays; "pushService" frames are
 * rebroadcast as AlertPush intents that raise a notification and switch tab. With other values,
 * the Getui PushManager is set up instead and a "push" broadcast drives pushType. RxEventBus
 * events, the RongIMClient connection and the launch intent's extras also open tabs or chats.
 */
package com.renriria.link;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renriria.link.base.BaseActivity;
import com.renriria.link.base.DemoIntentService;
import com.renriria.link.base.DemoPushService;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.db.LinkDbUtil;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATION;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATIONDao;
import com.renriria.link.db.greedao.LIK_IM_MESSAGE;
import com.renriria.link.group.MainGroupMenuRightActivity;
import com.renriria.link.index.OptionActivity;
import com.renriria.link.index.ScanCodeFragment;
import com.renriria.link.linkevent.MainActivityUpdateEvent;
import com.renriria.link.message.mode.LinkMessageUitl;
import com.renriria.link.tab.AppCenterFragment;
import com.renriria.link.tab.ChinaRenFragment;
import com.renriria.link.tab.MainFragment;
import com.renriria.link.tab.MeFragment;
import com.renriria.link.tab.MessageListFragment;
import com.renriria.link.utils.AndroidBug54971Workaround;
import com.renriria.link.utils.CacheUtils;
import com.renriria.link.utils.RxEventBus;
import com.renriria.link.utils.ToastUtil;
import com.renriria.link.utils.UmUtil;
import com.renriria.link.utils.Utils;
import com.renriria.link.utils.websocket.common.WsStatus;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;
import com.yanzhenjie.permission.AndPermission;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.GroupsBean;
import com.zznet.info.libraryapi.net.bean.PushBean;
import com.zznet.info.libraryapi.net.bean.RestGetuiCid;
import com.zznetandroid.libraryutils.ZZTextUtil;
import com.zznetandroid.libraryutils.logger.Logger;

import de.greenrobot.dao.query.Query;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sf.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Key under which updateFragmentView registers with RxEventBus and onDestroy unregisters; both
     * must use the same value.
     */
    public static final String Tag = MainActivity.class.getSimpleName();
    public static final String ACTION_DEMO_RECEIVE_MESSAGE = "action_demo_receive_message";
    /**
     * Intent action shared by WsListener.onTextMessage, which broadcasts it, and
     * pushbroadcastReceiver, which is registered for it.
     */
    public static final String AlertPush = "AlertPush";
    public MyHandler myHandler = new MyHandler(this);

    private RelativeLayout rlMessage, rlChinaren, rlStudy, rlMe;
    private ImageView imvMessage, imvChinaren, imvAppCenter, imvMe;
    private boolean hasNewFriends = false;

    public APIServiceManage serviceManage = new APIServiceManage();

    private LinearLayout index_search;
    private LinearLayout view_head_toolbar_main;
    private LinearLayout view_head_toolbar_l2;
    private LinearLayout view_head_toolbar_ll;
    private ImageView mian_overduenews;

    private boolean isSystemFlage = false;

    public MainFragment mainFragment;
    public ChinaRenFragment chinaRenFragment;
    public AppCenterFragment appCenterFragment;
    private MessageListFragment mConversationFragment = null;

    /**
     * Service class handed to PushManager.initialize in getui and onRequestPermissionsResult.
     */
    private Class userPushService = DemoPushService.class;
    private Effects effects;

    /**
     * Becomes true only inside the setGetuiCid success callback, so onPause keeps reporting the
     * client id on each pause until one request has answered.
     */
    private Boolean flagCid = false;
    /**
     * Read from cache in onCreate. "false" selects the WebSocket path. "true" enables the Getui
     * work in onStart, onPause, onResume and initViewData. Any other value still takes onCreate's
     * Getui branch.
     */
    private String networkflag = "";

    ////////////////websocket######################################
    private static final int REQUEST_TIMEOUT = 10 * 1000;// 设置请求超时10秒钟
    /**
     * Connect timeout in milliseconds, passed to createSocket by both init and mReconnectTask.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;// 设置连接超时30秒


    /**
     * Limits how many outgoing frames the nv-websocket sender may hold in its queue at once.
     */
    private static final int FRAME_QUEUE_SIZE = 5; // 设置发送帧队列最大值为5
    /**
     * Delay in milliseconds before the first heartbeat and between later heartbeats.
     */
    private static final long HEARTBEAT_INTERVAL = 5000; //心跳间隔
    /**
     * Returns the instance stored by onCreate. It is null before the first onCreate and after that
     * instance's onDestroy, so callers must check for null.
     */
    public static MainActivity getInstance() {
        return WsManagerHolder.mInstance;
    }
    /**
     * Shows one socket push twice, as an in-app NiftyNotification banner and as a system
     * notification, then refreshes the home fragment's module list. It runs on the main thread
     * through pushbroadcastReceiver.
     */
    public void send(String msg){
        //使用谷歌 GSON 包 把返回的数据转实体
        Gson gson = new Gson();
        Type type = new TypeToken<PushBean>() {}.getType();
        // Parses the whole frame text into PushBean. content must be present, since its body and
        // title are read directly.
        PushBean pushBean = gson.fromJson(msg, type);
        Logger.d("WebSocket===============通知显示");
        effects = Effects.slideOnTop;
        Context context = LinkApplication.getInstance().getLinkAppContext();
        // 定义NotificationManager
        String ns = Context.NOTIFICATION_SERVICE;
        // The builder gets the application context, while the banner, the PendingIntent and the
        // NotificationManager use this activity.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //设置小图标
        builder.setSmallIcon(R.mipmap.logo);
        //设置消息显示的内容
        String contentBody=pushBean.content.getBody();
        //设置通知标题
        builder.setContentTitle(pushBean.content.getTitle());
        //设置通知内容
        builder.setContentText(contentBody);
        //通知消息自动执行的动画效果
        NiftyNotificationView niftyNotificationView =  NiftyNotificationView.build(MainActivity.this, contentBody, effects, R.id.push_activity_main);
        // The banner is anchored to R.id.push_activity_main, so that view must exist in
        // activity_main.
        niftyNotificationView.setIcon(R.mipmap.logo).show();
        //Android4.1以上通知的用法,设置手机内通知显示
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        //添加声音提醒
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(uri);
        //添加呼吸灯提醒
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        Intent intent=new Intent(MainActivity.this,MainActivity.class);
        // FLAG_UPDATE_CURRENT reuses the single PendingIntent for request code 0 and only
        // refreshes its extras. Tapping the notification brings back MainActivity.
        PendingIntent contextIntent = PendingIntent.getActivity(MainActivity.this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contextIntent);

        //创建通知管理器
        NotificationManager mNM = (NotificationManager) this.getSystemService(ns);
        Notification mNotify = builder.build();
        // The notification id is fixed at 1, so each new push replaces the previous notification
        // instead of stacking under it.
        mNM.notify(1, mNotify);

        //webSocket接收到推送刷新首页公告
        mainFragment.getModuleList();
    }
    /**
     * Builds the socket URL once and starts the first asynchronous connect. The outcome arrives
     * through WsListener callbacks on the library's thread, not through this method.
     */
    public void init(String wsUrl) {
        try {
            // Only the part of the school code before the first "@" is used. For example, "s01@x"
            // gives organization id "s01", which is then URL-encoded like the token.
            String organizationId = URLEncoder.encode(LinkApplication.getInstance().getSchoolCode().split("@")[0]);
            String token = URLEncoder.encode(LinkApplication.getInstance().getToken());
            // DEF_URL keeps this address so reconnect and mReconnectTask can reuse it without
            // rebuilding it.
            DEF_URL = "ws://" + wsUrl + "/connect/android/" + organizationId + "/" + token;
            url = DEF_URL;
            Logger.d("====websocket====" + " url============" + wsUrl);
            // connectAsynchronously returns at once. onConnected, or onConnectError, later starts
            // the heartbeat or schedules a retry.
            ws = new WebSocketFactory().createSocket(url, CONNECT_TIMEOUT)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(false)
                    .addListener(mListener = new WsListener())
                    .connectAsynchronously();
            Logger.d("第一次连接");
        } catch (IOException e) {
            // If createSocket throws, ws keeps its earlier value. When that is null, reconnect
            // returns early and no retry is scheduled.
            e.printStackTrace();
        }
    }
    /**
     * Runs on the main thread for AlertPush broadcasts sent from the socket thread. It first shows
     * the notification with send, then maps the payload type onto a tab.
     */
    BroadcastReceiver pushbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当收到通知的时候，要执行的逻辑
            Logger.d("======MainActivity=======跳转广播====="+"text========="+intent.getExtras().getString("text").toString());
            Logger.d("======MainActivity=======跳转广播====="+"type========="+intent.getExtras().getString("type").toString());
           send(intent.getExtras().getString("text").toString());
            String typeFlag=intent.getExtras().getString("type").toString();
            // Socket type "1" opens the home tab through pushType("1"). Type "2" opens the app
            // center through pushType("3"), which also reloads that fragment's data. Other types
            // only show the notification.
            if ("1".equals(typeFlag)) {
                //跳转羡语
                MainActivity.this.pushType("1");
            } else if ("2".equals(typeFlag)) {
                //跳转应用中心
                MainActivity.this.pushType("3");
            }
        }
    };
    //////////////////////
    private WebSocket ws;
    private WsListener mListener;
    private WsStatus mStatus; //连接状态
    /**
     * Guards registration of pushbroadcastReceiver. doAuth and onStart both try, and compareAndSet
     * lets only the first caller register.
     */
    private final AtomicBoolean pushReceiverOn = new AtomicBoolean(); //推送广播只注册一次
    //连接成功后启动心跳并注册推送广播
    private void doAuth() {
        // Called from onConnected after each successful connect. It restarts the heartbeat and
        // registers the AlertPush receiver if nothing has registered it yet.
        Logger.d("================授权成功================");
        startHeartbeat(); //每隔5秒发送
        //注册刷新广播
        IntentFilter filter = new IntentFilter(AlertPush);
        if (pushReceiverOn.compareAndSet(false, true)) MainActivity.this.registerReceiver(pushbroadcastReceiver,filter);
    }

    //心跳包
    Handler handler = new Handler();

    /**
     * Self-reposting heartbeat that sends a text frame every HEARTBEAT_INTERVAL. The handler was
     * created with this activity, so these posts run on the main looper even when started from
     * socket callbacks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // If sending throws, for example because ws is null, the catch skips the repost
                // below and the heartbeat stops until startHeartbeat is called again.
                ws.sendText("received message");
                //发送心跳包 5秒
                Logger.d("================发送KA--------KA================");
                handler.postDelayed(this, HEARTBEAT_INTERVAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //定时启动
    private void startHeartbeat() {
        // The first beat fires HEARTBEAT_INTERVAL after the call, not immediately. Calling again
        // without cancelling would start a second parallel chain.
        handler.postDelayed(runnable, HEARTBEAT_INTERVAL);
    }

    //取消心跳包
    private void cancelHeartbeat() {
        // removeCallbacks drops every pending post of runnable, which stops the chain.
        handler.removeCallbacks(runnable);
        Logger.d("=====================取消心跳包=====================");
    }

    //断开连接
    public void disconnect() {
        Logger.d("WebSocket=======disconnect()========");
        // Acts only in WebSocket mode. In Getui mode there is no socket and nothing to stop.
        if ("false".equals(networkflag)) {
            // Removes any retry that is still waiting, so a delayed reconnect cannot reopen the
            // socket after this call.
            handler.removeCallbacks(mReconnectTask);
            if (ws != null && ws.isOpen()) {
                cancelHeartbeat();
                // The listener is detached before disconnect so onDisconnected and onCloseFrame do
                // not call reconnect for this deliberate close.
                ws.removeListener(mListener); //主动断开不再重连
                ws.disconnect();
                Logger.d("WebSocket=======disconnect()========关闭连接,取消心跳包");

            }
        }

    }

    //重连次数
    private int reconnectCount = 0;
    //默认重连间隔
    private long minInterval = 3000;
    //最大重连间隔
    private long maxInterval = 60000;
    private String DEF_URL;
    private String url;

    /**
     * Schedules one delayed retry with a growing interval. With no active network it only resets
     * the counter to 0, so the next attempt after connectivity returns starts again at 3000 ms.
     */
    public void reconnect() {
        //判断网络是否连接
        if (!isNetConnect()) {
            //没有网络直接返回
            reconnectCount = 0;
            Logger.d("重连失败网络不可用");
            return;
        }
        //网络可用再重连
        if (ws == null || ws.getState() != WebSocketState.CLOSED) {
            // Only a socket in CLOSED state schedules a retry. Calls arriving while it is open,
            // connecting or closing do nothing, so overlapping onCloseFrame, onDisconnected and
            // onConnectError calls do not queue several retries.
            return;
        }

        // Counts attempts since the last success. cancelReconnect resets it to 0 in onConnected.
        reconnectCount++;
        //停止心跳
        cancelHeartbeat();
        //计算重连时间间隔
        long reconnectTime = minInterval;
        // Tries 1 to 3 wait minInterval (3000 ms). After that the wait is 3000 × (count − 2): try
        // 4 waits 6000 ms, try 5 waits 9000 ms.
        if (reconnectCount > 3) {
            url = DEF_URL;
            //如果超过3次，增加重连间隔
            long temp = minInterval * (reconnectCount - 2);
            // The cap applies from try 22 on: 3000 × 20 = 60000 ms, and higher counts stay at
            // maxInterval.
            reconnectTime = temp > maxInterval ? maxInterval : temp;
        }
        Logger.d("准备开始第%d次重连,重连间隔%d", reconnectCount, reconnectTime);
        //连接
        handler.postDelayed(mReconnectTask, reconnectTime);
    }
    //重置重连次数并取消心跳
    private void cancelReconnect() {
        // Runs on each successful connect. It resets the backoff and removes pending heartbeats,
        // so doAuth starts exactly one new heartbeat chain.
        reconnectCount = 0;
        handler.removeCallbacks(runnable);
    }

    //发起重连任务websocket
    private Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Each retry creates a new WebSocket and a new WsListener. The old socket is not
                // reused, and mListener is replaced so disconnect detaches the current listener.
                ws = new WebSocketFactory().createSocket(url, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(mListener = new WsListener())
                        .connectAsynchronously();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives the nv-websocket callbacks, which run off the main thread. Work that touches the UI
     * goes back through a broadcast or the main-looper handler.
     */
    public class WsListener extends WebSocketAdapter {
        public WsListener() {
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);


            // Empty frames are ignored. Any other frame is answered with a "KA" text frame before
            // it is parsed.
            if (!"".equals(text)) {
                //给服务器continued
                ws.sendText("KA");
                Logger.d("receiverMsg==收到文字信息==:%s", text);

                // Parsed with json-lib, where getString and getJSONObject throw on a missing key.
                // The frame then needs service, pushContent.title, pushContent.body and payloadMsg
                // with type, targetIds and unReadCount, or handling stops before any broadcast.
                JSONObject jsonObject = JSONObject.fromObject(text);
                String serviceFlag = jsonObject.getString("service");
                JSONObject pushContent = jsonObject.getJSONObject("pushContent");
               String title = pushContent.getString("title");
                String  body = pushContent.getString("body");
                JSONObject payloadMsg = pushContent.getJSONObject("payloadMsg");
                String type = payloadMsg.getString("type");
                payloadMsg.getString("targetIds");
                String unReadCount = payloadMsg.getString("unReadCount");

                Logger.d("WebSocket========" + "serviceFlag=======" + serviceFlag);
                Logger.d("WebSocket========" + "title=======" + title);
                Logger.d("WebSocket========" + "body=======" + body);
                Logger.d("WebSocket========" + "type=======" + type);
                Logger.d("WebSocket========" + "unReadCount=======" + unReadCount);
                // Only frames whose service is "pushService" are forwarded. The raw text and type
                // go into an AlertPush broadcast, which hands them to the main thread.
                if ("pushService".equals(serviceFlag)) {
                    Intent intentPush = new Intent(AlertPush);
                    intentPush.putExtra("text", text);
                    intentPush.putExtra("type",type);
                    MainActivity.this.sendBroadcast(intentPush);
                }
            }


        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            Logger.d("WebSocket===============连接成功");
            // The order matters here. Counters and old heartbeats are cleared before doAuth starts
            // a fresh heartbeat.
            cancelReconnect();
            doAuth();
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            // A failed connect leaves the socket CLOSED, which lets reconnect schedule the next
            // backoff attempt.
            super.onConnectError(websocket, exception);
            Logger.d("WebSocket===============连接错误");
            //连接错误就尝试重连
            MainActivity.this.reconnect();
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            Logger.d("WebSocket===============断开连接");
            // Also fires after a server-initiated close. The CLOSED-state check in reconnect makes
            // a second trigger for the same close harmless.
            MainActivity.this.reconnect();
        }
        @Override
        public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onCloseFrame(websocket, frame);
            Logger.d("WebSocket===============关闭连接");
            // A close frame usually arrives while the socket is still closing, so this call often
            // returns early and the retry comes from onDisconnected.
            MainActivity.this.reconnect();
        }
    }


    /**
     * Holds the static reference returned by getInstance. onCreate writes it and onDestroy clears
     * it.
     */
    private static class WsManagerHolder {
        private static MainActivity mInstance;
    }

    //判断网络是否连接
    private boolean isNetConnect() {
        // Reports true only when an active network exists and both isConnected and its state say
        // CONNECTED. A missing ConnectivityManager counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) LinkApplication.getInstance().getLinkAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;

    }


    ////////////////////////////////
    private static final int ID = 1987;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Published before anything else so getInstance works during the rest of creation.
        WsManagerHolder.mInstance = this;
        setContentView(R.layout.activity_main);
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        initToolBar(getString(R.string.toolbar_title_message));
        // The flag is read before super.onCreate, so every later branch in this class sees it.
        networkflag = CacheUtils.getInstance().getStringNOEncrypt("constant_link_networkflag");
        if ("false".equals(networkflag)) {
            //自定义websocket分支
            String wsUrl = CacheUtils.getInstance().getStringNOEncrypt("constant_link_wsurl");
            Logger.d("======MainActivity=======onCreate===========wsUrl========="+wsUrl);

            // An empty cached address means no socket is created. Heartbeat and reconnect never
            // start, and only the AlertPush receiver from onStart remains.
            if (!"".equals(wsUrl)) {
                init(wsUrl);
            }
        } else {
            // In Getui mode the application keeps a reference to this activity as pushActivity.
            LinkApplication.getInstance().pushActivity = this;
            getui();

            IntentFilter filter = new IntentFilter("push");
            // Registered for every flag value except "false". onDestroy unregisters it under the
            // same condition.
            registerReceiver(broadcastReceiver, filter);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Getui is set up again on each start, but only for exactly "true". Every other value
        // registers the AlertPush receiver at most once.
        if ("true".equals(networkflag)) {
            getui();
        } else {

//注册刷新广播
            IntentFilter filter = new IntentFilter(AlertPush);
            if (pushReceiverOn.compareAndSet(false, true)) MainActivity.this.registerReceiver(pushbroadcastReceiver,filter);

        }

        Logger.d("======MainActivity=======onStart======pushbroadcastReceiver===NO======null=====");

    }

    /**
     * Handles "push" broadcasts in Getui mode by passing their type extra straight to pushType.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            //当收到通知的时候，要执行的逻辑
            Logger.d("======MainActivity=======跳转广播============="+intent.getExtras().getString("type").toString());

            pushType(intent.getExtras().getString("type"));
        }
    };

    /**
     * Maps a push type to navigation: "1" opens home, "2" opens OptionActivity, "3" opens the app
     * center and reloads it, "4" opens messages. Each check is separate, so an unknown type does
     * nothing.
     */
    public void pushType(String type) {

        if (type.equals("1")) {
            //跳转羡语
            openTabChinaRen();
        }
        if (type.equals("2")) {
            //跳转公告

            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        // Waits 100 ms on a background thread, then starts OptionActivity from
                        // that thread.
                        sleep(100);
                        // The navigation type is set before OptionActivity starts so it can be
                        // read there. "1" here and "8" from the search box select different
                        // content.
                        LinkApplication.getInstance().setMainNavigationType("1");
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, OptionActivity.class);
                        startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        if (type.equals("3")) {
            openTabAppCenter("push");
        }
        if (type.equals("4")) {
            openTabMessage();
        }
    }





    /**
     * Initializes Getui, or asks for permissions first and leaves initialization to
     * onRequestPermissionsResult. It then registers DemoIntentService and binds the alias userID +
     * schoolCode + "_android".
     */
    private void getui() {

        boolean sdCardWritePermission =
                getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean phoneStatePermission =
                getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Because && binds tighter than ||, a missing READ_PHONE_STATE grant requests permissions
        // on any SDK level. A missing storage grant only does so from API 23.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneStatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }

        // 注册 DemoIntentService 接收个推数据
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        //个推绑定别名
        PushManager.getInstance().bindAlias(this.getApplicationContext(), LinkApplication.getInstance().getUserID() + LinkApplication.getInstance().getSchoolCode() + "_android");

        // The result of this second bind decides the log line. On failure, PushManager.initialize
        // runs again.
        boolean result = PushManager.getInstance().bindAlias(this.getApplicationContext(), LinkApplication.getInstance().getUserID() + LinkApplication.getInstance().getSchoolCode() + "_android");
        if (result) {
            Logger.d("=========个推建立绑定===成功=========");
        } else {
            //重新注册个推
            Logger.d("=========个推建立绑定===失败=========");
            // 再次注册推送服务
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }
    }


    private void requestPermission() {
        // Uses REQUEST_PERMISSION so onRequestPermissionsResult can recognize the reply.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    private static final int REQUEST_PERMISSION = 0;

    @Override
    protected void onPause() {
        super.onPause();
        if ("true".equals(networkflag)) {

            String getuicid = LinkApplication.getInstance().getmInstance().getgID();
            Logger.d("==============MainActivity=========onPause=============getuicid==========" + getuicid);

            // The client id is sent only when Getui has supplied one and no earlier report has
            // succeeded.
            if (!ZZTextUtil.isEmpty(getuicid)&&!flagCid){
                Logger.d("==============MainActivity=========onPause=============getuicid==========" + getuicid);
                setGetuiCid("android",getuicid, LinkApplication.getInstance().getToken(), LinkApplication.getInstance().getSchoolCode());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Getui is initialized whatever the user answered, since grantResults is not
            // inspected.
            PushManager.getInstance().initialize(this.getApplicationContext(),userPushService);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    //////////////////////end/////////////////////////
    @Override
    public void findView() {
        rlMessage = (RelativeLayout) findViewById(R.id.message_rl_layout);
        rlChinaren = (RelativeLayout) findViewById(R.id.chinaren_rl_layout);
        rlStudy = (RelativeLayout) findViewById(R.id.appcenter_rl_layout);
        rlMe = (RelativeLayout) findViewById(R.id.me_rl_layout);
        imvMessage = (ImageView) findViewById(R.id.imv_message);
        imvMe = (ImageView) findViewById(R.id.imv_me);
        imvChinaren = (ImageView) findViewById(R.id.imv_chinaren);
        imvAppCenter = (ImageView) findViewById(R.id.imv_appcenter);
        mUnreadNumView = (TextView) findViewById(R.id.message_tv_num);
        view_head_toolbar_l2 = (LinearLayout) findViewById(R.id.view_head_toolbar_l2);
        index_search = (LinearLayout) findViewById(R.id.index_search);
        view_head_toolbar_main = (LinearLayout) findViewById(R.id.view_head_toolbar_main);
        view_head_toolbar_ll = (LinearLayout) findViewById(R.id.view_head_toolbar_ll);
        mian_overduenews = (ImageView) findViewById(R.id.mian_overduenews);
    }

    @Override
    public void initView() {
        // fragmentManager must be assigned before initContent, because addFragment and every
        // openTab method use it.
        fragmentManager = getSupportFragmentManager();
        //初始化首页
        initContent();
        //更新首页面
        updateFragmentView();

        reloadRYGroup();
        //android6.0后 动态获取权限
        initPermission();

    }

    private void initPermission() {

        // Microphone and camera are requested separately with codes 100 and 101, and only when not
        // already held.
        if (!AndPermission.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .send();
        }
        if (!AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.CAMERA)
                    .send();
        }
    }

    private void initContent() {
        Logger.d("=============初始化首页==================");
        mainFragment = new MainFragment();
        // This tag matches the one openTabChinaRen looks up, so later visits reuse this instance
        // instead of adding another.
        addFragment(mainFragment, "constantMainTag_mainFragment");
        // switchContent hides currentFragment, so it must hold the shown fragment before the first
        // switch.
        currentFragment = mainFragment;
        setSearchBox(false);
        view_head_toolbar_main.setVisibility(View.VISIBLE);
        imvChinaren.setImageResource(R.mipmap.homeselected);

    }

    @Override
    public void registerEvents() {
        rlMessage.setOnClickListener(this);
        rlMe.setOnClickListener(this);
        rlStudy.setOnClickListener(this);
        rlChinaren.setOnClickListener(this);
        imvMenuRight.setOnClickListener(this);
        mian_overduenews.setOnClickListener(this);
        index_search.setOnClickListener(this);

    }

    @Override
    public void initViewData() {

        if ("true".equals(networkflag)) {
            notificationOperate();
        }
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnActivityFragmentResume(this);
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnActivityFragmentPause(this);

    }

    @Override
    public void onClick(View v) {
        // Bottom tabs map to the openTab methods. The app center opened from here passes "noPush"
        // and so skips the data reload.
        switch (v.getId()) {

            case R.id.chinaren_rl_layout:
                openTabChinaRen();
                break;
            case R.id.appcenter_rl_layout:
                openTabAppCenter("noPush");
                break;
            case R.id.message_rl_layout:
                //显示未读消息

                openTabMessage();
                break;
            case R.id.me_rl_layout:
                openTabMe();
                break;
            case R.id.index_search:
                // "8" tells OptionActivity to open in search mode, where pushType uses "1".
                LinkApplication.getInstance().setMainNavigationType("8");

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, OptionActivity.class);
                MainActivity.this.startActivity(intent);
                break;
            case R.id.view_head_toolbar_right_menu:
                doGoTOActivity(MainGroupMenuRightActivity.class);
                break;
            case R.id.mian_overduenews:
                Intent intentMain = new Intent();
                intentMain.setClass(MainActivity.this, ScanCodeFragment.class);
                MainActivity.this.startActivity(intentMain);
                break;
        }
    }

    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    /**
     * Adds without hiding anything, so it suits only the first fragment, when nothing else is
     * shown.
     */
    private void addFragment(Fragment toFragment, String Tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_content, toFragment, Tag);
        ft.commitAllowingStateLoss();
    }

    public void switchContent(Fragment toFragment, String Tag) {
        // Selecting the current tab again does nothing. Otherwise the current fragment is hidden,
        // and the target is added under Tag on its first visit or shown on later ones, so
        // fragments keep their state between tab switches.
        if (currentFragment != toFragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            //先判断是否被add过
            if (!toFragment.isAdded()) { //没有add则 隐藏当前fragment 添加到Activity中
                // commitAllowingStateLoss lets the switch proceed even after onSaveInstanceState,
                // at the cost of not recording it in the saved state.
                ft.hide(currentFragment).add(R.id.main_content, toFragment, Tag).commitAllowingStateLoss(); //隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(currentFragment).show(toFragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            // Updated right after commit, even though the FragmentManager applies the transaction
            // later on the main thread.
            currentFragment = toFragment;
        }
    }

    private void setGetuiCid(String type, String cid, String token, String organizationId) {
        // Created lazily in case the field was cleared.
        if (serviceManage == null) serviceManage = new APIServiceManage();
        Subscription subscription = serviceManage.setGetuiCid(type, cid, token, organizationId).subscribe(newSubscriber(new Action1<RestGetuiCid>() {
            @Override
            public void call(RestGetuiCid restGetuiCid) {
                Logger.d("===setGetuiCid===返回数据==========");
                // Marks the report as done so onPause stops sending it.
                flagCid=true;

            }
        }));
        // Added to mCompositeSubscription, which the base activity owns.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never finishes this activity. It goes through the double-press check in exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    // 双击返回键 退出应用
    private void exit() {

        // The first press shows a toast and stores the time. With exitTime=10000, a press at 11500
        // (1500 ≤ 2000 ms) sends the user home, while a press at 12500 shows the toast again. The
        // initial 0 makes the first press always toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.System_tipe_exitapp));
            exitTime = System.currentTimeMillis();
        } else {
            //直接返回手机首页
            goToDesktop(this);
        }
    }

    //直接返回手机首页
    public void goToDesktop(Context ctx) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is needed because ctx may not be an activity. The home launcher comes to front
        // while this task stays alive.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        ctx.startActivity(home);
    }


    private void messageOp() {
        // The returned list is not kept.
        RongIMClient.getInstance().getConversationList();
        setToolbarTitle(getString(R.string.toolbar_title_message));
        setToolbarHeadLeftMessage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid taps are ignored so the clear runs once per deliberate click.
                if (!Utils.isFastClick()) {
                    cleanNoReadMessage();
                }
            }
        });
    }

    //清空未读信息消除消息右上角的红点
    private void cleanNoReadMessage() {
        // mConversationFragment must be set first. messageOp, the only caller path, runs after
        // openTabMessage has assigned it.
        mConversationFragment.setReaded();
        mainTabMessageRed(false);
    }
////////////////////////////////////

    private ReceiveMessageBroadcastReceiver mBroadcastReceiver;

    /**
     * Highlights the tab whose icon is passed and sets the right-menu icon and the three header
     * bars for that tab. An icon that matches none changes nothing.
     */
    private void setBottomToolbar(ImageView imageView) {
        if (imvMessage == imageView) {
            WeiBoListBtn.setClickable(false);
            imvMessage.setImageResource(R.mipmap.newsselected);
            imvChinaren.setImageResource(R.mipmap.homedefault);
            imvAppCenter.setImageResource(R.mipmap.applicationdefault);
            imvMe.setImageResource(R.mipmap.mydefault);
            imvMenuRight.setVisibility(View.VISIBLE);
            view_head_toolbar_main.setVisibility(View.GONE);
            view_head_toolbar_ll.setVisibility(View.VISIBLE);
            view_head_toolbar_l2.setVisibility(View.GONE);
            Logger.d("==============setBottomToolbar==============="+networkflag);

            // In WebSocket mode the message tab still opens, but a toast warns that IM is paused
            // on the internal network.
            if ("false".equals(networkflag)) {
                ToastUtil.showLong(this,"内网状态IM暂停使用");
            }
        } else if (imvChinaren == imageView) {
            WeiBoListBtn.setClickable(false);
            imvMessage.setImageResource(R.mipmap.newsdefault);
            imvChinaren.setImageResource(R.mipmap.homeselected);
            imvAppCenter.setImageResource(R.mipmap.applicationdefault);
            imvMe.setImageResource(R.mipmap.mydefault);
            imvMenuRight.setVisibility(View.GONE);
            view_head_toolbar_main.setVisibility(View.VISIBLE);
            view_head_toolbar_ll.setVisibility(View.GONE);
            view_head_toolbar_l2.setVisibility(View.VISIBLE);
        } else if (imvAppCenter == imageView) {
            // The app center hides all three header bars and, unlike the other tabs, leaves
            // WeiBoListBtn's clickable state unchanged.
            imvMessage.setImageResource(R.mipmap.newsdefault);
            imvChinaren.setImageResource(R.mipmap.homedefault);
            imvAppCenter.setImageResource(R.mipmap.applicationselected);
            imvMe.setImageResource(R.mipmap.mydefault);
            imvMenuRight.setVisibility(View.GONE);
            view_head_toolbar_main.setVisibility(View.GONE);
            view_head_toolbar_ll.setVisibility(View.GONE);
            view_head_toolbar_l2.setVisibility(View.GONE);

        } else if (imvMe == imageView) {
            WeiBoListBtn.setClickable(false);
            imvMessage.setImageResource(R.mipmap.newsdefault);
            imvChinaren.setImageResource(R.mipmap.homedefault);
            imvAppCenter.setImageResource(R.mipmap.applicationdefault);
            imvMe.setImageResource(R.mipmap.myselected);
            imvMenuRight.setVisibility(View.GONE);
            view_head_toolbar_main.setVisibility(View.GONE);
            view_head_toolbar_ll.setVisibility(View.VISIBLE);
            view_head_toolbar_l2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so an older instance being destroyed cannot erase
        // a newer one's registration.
        if (WsManagerHolder.mInstance == this) WsManagerHolder.mInstance = null;
        // Stops the heartbeat and any pending retry before the activity goes, in WebSocket mode.
        disconnect();
        // Receivers are unregistered under the same flag conditions that registered them in
        // onCreate and onStart.
        if (!"false".equals(networkflag)) {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        }
        if (!"true".equals(networkflag)) {
            if (pushbroadcastReceiver != null) {
                unregisterReceiver(pushbroadcastReceiver);
            }
        }

        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
        // Releases the bus registration made in updateFragmentView under Tag.
        RxEventBus.getDefault().unregister(Tag, mainEventObservable);
    }

    private Observable<MainActivityUpdateEvent> mainEventObservable;

    private void updateFragmentView() {
        // Registers with the bus only once per activity. Events are then observed on the main
        // thread because they change views and fragments.
        if (mainEventObservable == null) {
            mainEventObservable = RxEventBus.getDefault().register(Tag, MainActivityUpdateEvent.class);
        }
        mainEventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainActivityUpdateEvent>() {
            @Override
            public void call(MainActivityUpdateEvent mainActivityUpdateEvent) {
                // 200 refreshes the ChinaRen data, 201 opens messages, 206 shows the unread dot,
                // 203 connects IM without opening a chat, and 205 refreshes the conversation list.
                // Any other code is ignored.
                if (mainActivityUpdateEvent.getEventType() == 200) {
                    if (chinaRenFragment != null) {
                        chinaRenFragment.getAllChinaRenData();
                    }
                }
                if (mainActivityUpdateEvent.getEventType() == 201) {
                    openTabMessage();
                }
                if (mainActivityUpdateEvent.getEventType() == 206) {
                    mainTabMessageRed(true);
                }
                if (mainActivityUpdateEvent.getEventType() == 203) {
                    reconnect("3", "", "");
                }
                if (mainActivityUpdateEvent.getEventType() == 205) {
                    Logger.d("更新会话列表---------MessageListFragment------------------------------------" + LinkApplication.getInstance().getImFlag());

                    // When the IM flag is set, one 205 event is consumed to clear it and no
                    // refresh happens. A null fragment is only created here, not added to the
                    // screen.
                    if (!LinkApplication.getInstance().getImFlag()) {
                        if (mConversationFragment == null) {
                            mConversationFragment = new MessageListFragment();
                        } else {
                            mConversationFragment.initViewData();
                        }
                    } else {
                        LinkApplication.getInstance().setImFlag(false);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Getui mode only. It may hide the unread dot when the message tab is showing and IM
        // reports at least one conversation.
        if ("true".equals(networkflag)) {
            String getuicid = LinkApplication.getInstance().getmInstance().getgID();
            Logger.d("==============MainActivity=========onResume=============getuicid==========" + getuicid);
            List<Conversation> types = RongIMClient.getInstance().getConversationList();
            if (types != null && types.size() > 0) {
                if (currentFragment == mConversationFragment) {
                    Logger.d("==========MainActivity=========onResume==========LIK_IM_CONVERSATIONDao.Properties.Last_time=========" + LIK_IM_CONVERSATIONDao.Properties.Last_time);

                    Query<LIK_IM_CONVERSATION> lik_im_conversation_list = LinkDbUtil.getConverSationService().queryBuilder().orderDesc(LIK_IM_CONVERSATIONDao.Properties.Last_time).build();
                    List<LIK_IM_CONVERSATION> messageList = lik_im_conversation_list.list();

                    Logger.d("==========MainActivity=========onResume==========messageList========="+messageList);


                    int num = 0;

                    // Counts messages whose read status is "1" across every stored conversation.
                    // The last-time ordering does not affect the total.
                    for (LIK_IM_CONVERSATION conversation : messageList) {
                        for (LIK_IM_MESSAGE messages : conversation.getMessages()) {
                            if ("1".equalsIgnoreCase(messages.getRead_status())) {
                                num++;
                            }
                        }
                    }
                    // A zero count hides the dot, but this method never shows it.
                    if (num == 0) {
                        mainTabMessageRed(false);
                    }
                }
            }
        }
    }

    private void notificationOperate() {
        Intent intent = getIntent();
        Logger.d("notificationOperate=");

        // Reads the extras this activity was launched with, in Getui mode, to decide whether IM
        // should connect and which chat to open.
        String name = intent.getStringExtra("name");
        String detail = intent.getStringExtra("detail");
        String StartUpActivity_type = intent.getStringExtra("StartUpActivity_type");


        String type = intent.getStringExtra("launchBundle_type");
        String userId = null;
        String userName = name;


        // Falls back to the logged-in user's id when the launch intent carries none.
        if (!ZZTextUtil.isEmpty(intent.getStringExtra("launchBundle_type_mictip_useinfoid"))) {
            userId = intent.getStringExtra("launchBundle_type_mictip_useinfoid");
        } else {
            userId = LinkApplication.getInstance().getUserID();
        }

        Logger.d("name======" + name);
        Logger.d("userId====" + userId);
        Logger.d("detail====" + detail);
        Logger.d("type=" + type);


        // A plain launch, with neither extra, only connects IM (type "3").
        if (ZZTextUtil.isEmpty(detail) && ZZTextUtil.isEmpty(StartUpActivity_type)) {
            reconnect("3", "", "");
        }

        // "detailed" with a private or group type connects IM and then opens that chat. Other
        // types do nothing here.
        if ("detailed".equalsIgnoreCase(detail)) {
            if (type.equalsIgnoreCase("launchBundle_type_message_PRIVATE")) {
                reconnect("1", userId, userName);
            } else {
                if (type.equalsIgnoreCase("launchBundle_type_message_Group")) {
                    reconnect("2", userId, userName);
                }
            }
        }
    }

    private void reconnect(final String type, final String userId, final String userName) {

        // The IM token is read from cache under this key and passed to RongIMClient.connect.
        String token = CacheUtils.getInstance().getStringNOEncrypt("constant_link_kafjdafafdfd");
        //获取项目的包名
        String packageName = getApplicationInfo().packageName;
        //获取当前进程的名字
        String curProcessName = LinkApplication.getInstance().getCurProcessName(getApplicationContext());

        // Connects only from the app's main process, where the process name equals the package
        // name. Other processes of the app skip the connect.
        if (packageName.equals(curProcessName)) {

            //Connect 连接状态监听
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String connectedUserId) {
                    // Type "1" opens a private chat and "2" a group chat. "3" only connects. Token
                    // and connect errors are ignored.
                    if (type.equalsIgnoreCase("1")) {
                        LinkMessageUitl.startPrivateChat(MainActivity.this, userName, userId);
                    }
                    if (type.equalsIgnoreCase("2")) {
                        Logger.d("=======MainActivity=====重连======userName=========" + userName);
                        Logger.d("=======MainActivity=====重连======userId=========" + userId);
                        LinkMessageUitl.startGroupChat(MainActivity.this, userName, userId);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity with result code 2000 triggers this toast.
        if (resultCode == 2000) {
            ToastUtil.showLong(this, "aa");
        }
    }

    private void openTabMessage() {

        // Looked up by tag so the instance added on the first visit is reused. The field also
        // feeds cleanNoReadMessage and onResume's tab check.
        mConversationFragment = (MessageListFragment) fragmentManager.findFragmentByTag("constantMainTag_messageFragment");
        if (mConversationFragment == null) {
            mConversationFragment = new MessageListFragment();
            switchContent(mConversationFragment, "constantMainTag_messageFragment");
        } else {
                switchContent(mConversationFragment, "constantMainTag_messageFragment");
                // The title and the clear-unread handler are set only when the fragment already
                // existed.
                messageOp();
        }
        setSearchBox(false);
        setBottomToolbar(imvMessage);
        // Called right after the switch, before the fragment transaction has run, so these methods
        // must tolerate a fragment that is not yet attached.
        mConversationFragment.selectPointFirst();
        mConversationFragment.updataConversation();
    }

    /*首页显示fragment*/
    private void openTabChinaRen() {
        // Reuses the fragment added by initContent under the same tag and refreshes its toolbar
        // title when shown again.
        mainFragment = (MainFragment) fragmentManager.findFragmentByTag("constantMainTag_mainFragment");
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            switchContent(mainFragment, "constantMainTag_mainFragment");
        } else {
            switchContent(mainFragment, "constantMainTag_mainFragment");
            mainFragment.setMainToolbarTitle();
        }
        setSearchBox(false);
        setBottomToolbar(imvChinaren);
    }

    /*应用中心显示fragment*/
    private void openTabAppCenter(String type) {
        // Declared locally, so this lookup and any new instance do not update the
        // appCenterFragment field.
        AppCenterFragment appCenterFragment = (AppCenterFragment) fragmentManager.findFragmentByTag("constantMainTag_appCenterFragment");
        if (appCenterFragment == null) {
            appCenterFragment = new AppCenterFragment();
            switchContent(appCenterFragment, "constantMainTag_appCenterFragment");
        } else {
            switchContent(appCenterFragment, "constantMainTag_appCenterFragment");
            appCenterFragment.setMainToolbarTitle();
        }
        setSearchBox(false);
        setBottomToolbar(imvAppCenter);
        // Only pushes pass "push" and trigger a data reload. Taps pass "noPush".
        if ("push".equals(type)) {
            appCenterFragment.initViewData();
        }

    }

    /*我的个人讯息*/
    private void openTabMe() {
        // Same reuse-by-tag pattern as the other tabs. The toolbar title is set again only on
        // later visits.
        MeFragment meFragment = (MeFragment) fragmentManager.findFragmentByTag("constantMainTag_meFragment");
        if (meFragment == null) {
            meFragment = new MeFragment();
            switchContent(meFragment, "constantMainTag_meFragment");
        } else {
            switchContent(meFragment, "constantMainTag_meFragment");
            meFragment.setMainToolbarTitle();
        }
        setBottomToolbar(imvMe);
        setSearchBox(false);
    }

    private TextView mUnreadNumView;

    /**
     * Shows or hides the unread-count view on the message tab. mUnreadNumView comes from findView.
     */
    public void mainTabMessageRed(boolean isShow) {
        if (isShow) {
            mUnreadNumView.setVisibility(View.VISIBLE);
        } else {
            mUnreadNumView.setVisibility(View.GONE);
        }
    }


    private class ReceiveMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the has_message flag and rebuilds the options menu so it can reflect new
            // friend requests.
            if (intent.getAction().equals(ACTION_DEMO_RECEIVE_MESSAGE)) {
                hasNewFriends = intent.getBooleanExtra("has_message", false);
                supportInvalidateOptionsMenu();
            }
        }
    }


    private void reloadRYGroup() {
        // Fetches the user's groups and caches the result with a lifetime argument of 180.
        if (serviceManage == null) serviceManage = new APIServiceManage();
        Subscription subscription = serviceManage.getGroup(LinkApplication.getInstance().getToken(), LinkApplication.getInstance().getSchoolCode()).subscribe(newSubscriber(new Action1<GroupsBean>() {
            @Override
            public void call(GroupsBean groups) {
                // Both branches store the same value, so an empty list, or a null bean (which
                // short-circuits the size check), is cached too.
                if (groups != null && groups.groups.size() > 0) {
                    CacheUtils.getInstance().getACache().put("constant_link_grfffafdafdfgqaefrwgaf", groups, 180);
                } else {
                    CacheUtils.getInstance().getACache().put("constant_link_grfffafdafdfgqaefrwgaf", groups, 180);
                }
            }
        }));
        mCompositeSubscription.add(subscription);
    }
}
