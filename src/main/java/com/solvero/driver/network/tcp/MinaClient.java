/*
 * Keeps one TCP connection to the dispatch server over Apache MINA and exchanges newline-delimited
 * JSON packages, each keyed by an integer package_head. A login call stores the login JSON and
 * starts a background connect loop. When sessionOpened fires, the stored login is sent, and a
 * successful login reply starts a periodic location heartbeat. Outgoing packages go through
 * judgeNetworkStatusNLoginStatusAndSendData, which checks network and login state, and then
 * sendData, which tracks most of them in a retransmission table keyed by head. An incoming package
 * with the same head clears that entry, may be acknowledged, and is rebroadcast inside the app as
 * an Intent whose action is the head.
 */
package com.solvero.driver.network.tcp;

import android.content.Intent;

import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;
import com.teldenor.yidi.model.AssignedOrderOperation;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.SpecialHeartPackage;
import com.teldenor.yidi.model.YiDiBaseModel;
import com.teldenor.yidi.util.Constants;
import com.solvero.driver.activity.BuildConfig;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.model.ChangePasswordModel;
import com.solvero.driver.model.DealSpecialOrder;
import com.solvero.driver.model.DriverLoginInfo;
import com.solvero.driver.model.HotRouteCustomerGoDriver;
import com.solvero.driver.model.HotRouteFinishOrder;
import com.solvero.driver.model.HotRouteSelectLine;
import com.solvero.driver.model.RetransmissionModel;
import com.solvero.driver.model.ReturnPackage;
import com.solvero.driver.model.SpecialDriverGoWork;
import com.solvero.driver.model.SpecialDriverOffWork;
import com.solvero.driver.model.SpecialGetBindOrder;
import com.solvero.driver.model.SpecialSubmitOrderUtil;
import com.solvero.driver.model.TailoredTaxiRequestBean;
import com.solvero.driver.model.TaxiOtherPrice;
import com.solvero.driver.utils.SPUtils;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.NetworkUtils;
import com.solvero.mobile.util.TogglableLog;
import com.google.gson.Gson;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Lazily created singleton that is also the MINA handler, so session events arrive on the same
 * object that owns the connection, login and retransmission state.
 */
public class MinaClient extends IoHandlerAdapter {
    /**
     * Replaced on each successful login by initHeartBeat and cancelled by the full teardown
     * method.
     */
    private static Timer heartBeatTimer;
    /**
     * Milliseconds; 10 * 1000 = 10000 ms is used both as the first delay and as the period of the
     * heartbeat timer.
     */
    public static int HEART_BEAT_SPAN = 10 * 1000;
    /**
     * Keyed by package_head, so at most one package per head is pending; sending the same head
     * again while it is pending counts as a repeat, not a new entry. Timer threads, MINA threads
     * and callers all touch it, hence the concurrent map.
     */
    public static Map<Integer, RetransmissionModel> retransmissionTimers = new ConcurrentHashMap<>();
    /**
     * 15000 ms after the first send of a head, its entry is dropped and a timeout message is
     * broadcast on action "-1".
     */
    static int TIMEOUT_SPAN = 15 * 1000;
    static int RETRANSMISSION_SPAN = 10 * 1000;
    /**
     * Copied into each new entry as its limit on repeat sends.
     */
    static int MAX_RETRANSMISSION_COUNT = 5;
    /**
     * Filled by getInstance on first use.
     */
    public static MinaClient minaClient;

    private MinaClient() {
    }

    public Date requestStartTime;
    public Date requestEndTime;

    /**
     * Last login package built by login(String); sent on every sessionOpened, reused when the
     * judge method finds the connection down, and hidden from logs by loggable.
     */
    public String loginJsonData;
    /**
     * Read by the no-argument specialLogin and hotLineLogin, so it must be set before those are
     * called.
     */
    public String account;
    public String password;
    public String session;

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        ioSession = session; // buildConnection may not have set it yet, and sendData drops data without it
        // Only the newest session is kept: any other session the connector still manages, such as
        // one from an earlier attempt, is closed immediately.
        Map<Long, IoSession> map = connector.getManagedSessions();
        for (Map.Entry<Long, IoSession> se : map.entrySet()) {
            if (se.getValue() != session)
                se.getValue().close(true);
        }
        // The connection succeeded, so the failure countdown started by buildConnection is stopped
        // before it can tear everything down.
        if (connectBuilderTimer != null) {
            connectBuilderTimer.cancel();
            connectBuilderTimer = null;
        }
        // Login goes straight to sendData, not through the judge method, because isLogin is still
        // false here and the judge method would drop it.
        if (loginJsonData != null)
            sendData(loginJsonData);
        else {
            sendTCPErrorBroadcast("没有登录数据");
        }

    }

    /**
     * Broadcasts action ERROR_OCCURED with the message string in EXTRA_OBJ.
     */
    private void sendTCPErrorBroadcast(String data) {
        Intent i = new Intent("ERROR_OCCURED");
        i.putExtra("EXTRA_OBJ", data);
        sendAppBroadcast(i);
    }

    private void sendAppBroadcast(Intent i) {
        // Restricting the Intent to this app's package keeps the broadcast inside the app's own
        // receivers.
        i.setPackage(AppContext.getInstance().getPackageName());
        AppContext.getInstance().sendBroadcast(i);
    }

    /**
     * No locking: the instance is created on the first call.
     */
    public static MinaClient getInstance() {
        if (minaClient == null)
            minaClient = new MinaClient();
        return minaClient;
    }

    /**
     * Reached after 10 s without reads (see setReaderIdleTime). It reconnects only if the session
     * is no longer connected, and reConnect blocks this MINA thread inside the buildConnection
     * loop.
     */
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        if (!session.isConnected()) {
            getInstance().reConnect();
        }
        super.sessionIdle(session, status);

    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        super.exceptionCaught(session, cause);
    }

    /**
     * True for every head except the heartbeat and the two login heads, so those three never get a
     * ReturnPackage acknowledgement.
     */
    public boolean needsConfirmPackage(int packageHead) {
        return Constants.SOCKET_CODE.HEART_FLAG != packageHead && Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN != packageHead && Constants.SOCKET_CODE.SPECIAL_USER_LOGIN != packageHead;
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // The text-line decoder delivers one line. Cutting after the last '}' drops anything
        // trailing the JSON; with no '}' at all, lastIndexOf gives -1, index becomes 0 and data is
        // empty.
        String messages = message.toString();
        int index = messages.lastIndexOf("}") + 1;
        String data = messages.substring(0, index);
        TogglableLog.d("收到包:" + data);
        try {

            // A missing head makes the int cast fail on null, and a non-Integer value fails the
            // cast; either way the catch below skips the package.
            int packageHead = (int) GsonUtil.str2List(data).get("package_head");
            // Login replies update login state before the broadcast below goes out.
            if (packageHead == Constants.SOCKET_CODE.SPECIAL_USER_LOGIN || packageHead == Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN) {
                handleLoginResult(data);
            }
            // The acknowledgement echoes the received head as package_type and goes through the
            // judge method, so it is dropped while not logged in.
            if (needsConfirmPackage(packageHead)) {
                ReturnPackage rp = new ReturnPackage();
                rp.mid = Integer.parseInt(AppContext.getInstance().getDriver_Info().driver_id);
                rp.package_type = packageHead;
                judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(rp));
            }
            // A reply carrying the same head as a pending request cancels that request's timeout
            // and removes its entry.
            removeRetransmission(packageHead);
            // The action is the head written as decimal text; receivers registered for it get the
            // raw JSON string in EXTRA_OBJ.
            Intent i = new Intent(packageHead + "");
            i.putExtra("EXTRA_OBJ", data);
            sendAppBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The reply is parsed as MemberInfo, and its exec call picks the callback. On success, the
     * password from the previously stored MemberInfo replaces the reply's, the result is saved,
     * and the heartbeat restarts; failure or error leaves isLogin false, so the judge method drops
     * later packages.
     */
    private void handleLoginResult(String data) {
        driver_info = new Gson().fromJson(data, MemberInfo.class);
        driver_info.exec(new MinaBaseModel.MinaResultCallback<MemberInfo>() {
            @Override
            public void success(MemberInfo obj) {
                isLogin = true;
                MemberInfo mi = SPUtils.getMemberInfo();
                if (mi != null)
                    driver_info.password = mi.password;
                com.solvero.mobile.util.SPUtils.put(driver_info);
                initHeartBeat();
            }

            @Override
            public void failure(MemberInfo obj) {
                isLogin = false;
            }

            @Override
            public void err(MemberInfo obj) {
                isLogin = false;
            }
        });
    }

    /**
     * Recreated by each initConnectConfig call, which disposes the previous connector first.
     */
    private IoConnector connector = null;
    /**
     * Set by sessionOpened and buildConnection and cleared by disconnect; sendData writes only
     * while it is non-null, and isConnected() reads its live state.
     */
    private IoSession ioSession;

    /**
     * Kept so disconnect can cancel a connect attempt that is still in progress.
     */
    private ConnectFuture future;

    /**
     * buildConnection blocks until connected or given up, so it runs on a fresh single thread.
     * shutdown only lets that thread end once the task finishes; it does not interrupt the task.
     */
    private void initConnection() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    initConnectConfig();
                    buildConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * Set by the login reply and cleared by the judge method when the connection is found down; it
     * gates every send made through the judge method.
     */
    private boolean isLogin = false;

    private MemberInfo driver_info;

    /**
     * Time of the last heartbeat sent; sendHeart uses it only to throttle timer-driven heartbeats.
     */
    private long lastHeartBeatTime;

    /**
     * Called both by the heartbeat timer and, with triggeredByTimer false, by other callers.
     * Example: a timer tick 3000 ms after another heartbeat gives heartSpan 3000 < 5000 and is
     * skipped, while non-timer calls are never throttled. A null location does nothing.
     */
    public void sendHeart(GeoCoderWrapper location, boolean triggeredByTimer) {
        if (location != null) {
            long heartSpan = System.currentTimeMillis() - lastHeartBeatTime;
            if (triggeredByTimer && heartSpan < 5000) {
                return;
            }
            try {
                // A null anywhere in this chain throws into the catch before lastHeartBeatTime is
                // updated, so the throttle is not reset by a failed heartbeat.
                double stNode_lat = location.geocoder.result.location.lat;
                double stNode_lng = location.geocoder.result.location.lng;
                lastHeartBeatTime = System.currentTimeMillis();
                SpecialHeartPackage specialHeart = SpecialHeartPackage.getHeartBeatPackage(stNode_lat, stNode_lng, location.orientation, location.locType, location.time);
                specialHeart.setDriver_id(Integer.parseInt(getDriverInfo().driver_id));
                specialHeart.setSession_id(getDriverInfo().session_id);
                String json = new Gson().toJson(specialHeart);
                judgeNetworkStatusNLoginStatusAndSendData(json);
                TogglableLog.d("发送心跳:" + json + " heartSpan:" + heartSpan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling the old timer keeps repeated logins from stacking timers; the first tick comes
     * after 10 s, then one every 10 s.
     */
    private void initHeartBeat() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        heartBeatTimer = new Timer();
        heartBeatTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Without a stored location, the ERROR_OCCURED broadcast carries a YiDiBaseModel
                // rather than a String, so receivers of that action can get either type.
                GeoCoderWrapper location = SPUtils.getLatestLocationInfo();
                if (location != null) {
                    sendHeart(location, true);
                } else {
                    YiDiBaseModel yiDiBaseModel = new YiDiBaseModel();
                    yiDiBaseModel.message = "没有定位信息,发送心跳失败";
                    Intent i = new Intent("ERROR_OCCURED");
                    i.putExtra("EXTRA_OBJ", yiDiBaseModel);
                    sendAppBroadcast(i);
                }
            }
        }, HEART_BEAT_SPAN, HEART_BEAT_SPAN);
    }

    /**
     * Disposing the old connector also ends its sessions, which fires sessionDestroyed on its
     * listener.
     */
    private void initConnectConfig() throws InterruptedException {
        if (connector != null)
            connector.dispose(true);
        connector = new NioSocketConnector();
        // Each single connect attempt gives up after 10000 ms.
        connector.setConnectTimeoutMillis(10000);
        SocketSessionConfig sessionConfig = (SocketSessionConfig) connector.getSessionConfig();
        sessionConfig.setKeepAlive(true);
        // In seconds; 10 s without reads triggers sessionIdle.
        sessionConfig.setReaderIdleTime(10);
        sessionConfig.setTcpNoDelay(true);
        sessionConfig.setTrafficClass(16);
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
        // Each written String becomes one UTF-8 line plus a delimiter, and incoming bytes are
        // split into lines before messageReceived.
        TextLineCodecFactory factory = new TextLineCodecFactory(Charset.forName("UTF-8"));
        factory.setDecoderMaxLineLength(1024 * 1024 * 10);
        // The later call sets the limit in force: 1024 * 1024 = 1048576 characters per decoded
        // line.
        factory.setDecoderMaxLineLength(1024 * 1024);
        chain.addLast("codec", new ProtocolCodecFilter(factory));
        connector.setHandler(this);
        connector.addListener(new IoServiceListener() {
            @Override
            public void serviceActivated(IoService ioService) throws Exception {

            }

            @Override
            public void serviceIdle(IoService ioService, IdleStatus idleStatus) throws Exception {

            }

            @Override
            public void serviceDeactivated(IoService ioService) throws Exception {

            }

            @Override
            public void sessionCreated(IoSession ioSession) throws Exception {

            }

            // Marks the connection flag down and, if the one-shot flag is set, starts a new
            // connection; the flag is cleared after every destroyed session.
            @Override
            public void sessionDestroyed(IoSession ioSession) throws Exception {
                TogglableLog.d("sessionDestroyed");
                isConnected = false;
                if(requireConnectAfterDisconnect){
                    initConnection();
                }
                requireConnectAfterDisconnect = false;
            }
        });
    }

    /**
     * Volatile because the countdown task, sessionOpened and login clear it while the connect loop
     * reads it from another thread; null tells that loop to stop.
     */
    volatile Timer connectBuilderTimer;
    public boolean alreadyLoginSucceed = false;

    /**
     * Synchronized, so a second connect loop waits until the first returns. The countdown ticks at
     * 0, 1000, … ms; the tenth tick, at about 9000 ms, brings it from 10 to 0, tears everything
     * down and broadcasts failure on action "-1", unless sessionOpened or login cancels the timer
     * first.
     */
    private synchronized void buildConnection() throws InterruptedException {
        if (connectBuilderTimer != null) {
            connectBuilderTimer.cancel();
            connectBuilderTimer = null;
        }
        connectBuilderTimer = new Timer();
        connectBuilderTimer.schedule(new TimerTask() {
            int countdown = 10;

            @Override
            public void run() {
                countdown--;
                if (countdown == 0) {
                    disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
                    Intent i = new Intent("-1");
                    i.putExtra("EXTRA_OBJ", "建立连接失败");
                    sendAppBroadcast(i);
                    connectBuilderTimer.cancel();
                    connectBuilderTimer = null;
                }
            }
        }, 0, 1000);
        // Runs until a session connects; a failed attempt either throws from getSession or yields
        // a disconnected session, and both reach the catch.
        while (!isConnected) {
            try {
                //  创建连接
                future = connector.connect(new InetSocketAddress(SPUtils.getCurrentServerIP(),
                        BuildConfig.SERVER_PORT));
                future.awaitUninterruptibly();
                ioSession = future.getSession();
                if (ioSession.isConnected()) {
                    break;
                } else {
                    throw new Exception();
                }
            } catch (Exception e) {
                // Attempts are spaced by this 5000 ms pause, and the loop goes on only while the
                // countdown timer is still set.
                Thread.sleep(5000);
                if (connectBuilderTimer == null) {
                    return; // 已超时报告失败，或新的登录接手
                }
            }
        }
        // Reached when break is taken, or when the flag is already true at the loop test.
        isConnected = true;
    }

    /**
     * Tracks the connect loop and the destroyed-session listener; the public isConnected() checks
     * the live session instead.
     */
    private boolean isConnected = false;

    /**
     * Clearing the flag forces the loop to run; the caller blocks until it ends.
     */
    void reConnect() throws InterruptedException {
        isConnected = false;
        buildConnection();
    }

    /**
     * Closes the session, cancels any pending connect, stops the heartbeat, drops pending
     * retransmissions without their timeout broadcasts, and stops the location client. isLogin and
     * loginJsonData are left unchanged.
     */
    public void disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation() {
        try {
            disconnect();
            if (heartBeatTimer != null) {
                heartBeatTimer.cancel();
                heartBeatTimer = null;
            }
            removeAllRetransmission();
            BaidumapLocationClientUtil.getInstance(AppContext.getInstance()).invalidateBaiduLocationClientUtil();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a query carrying the stored driver id and session id; the reply arrives as a broadcast
     * whose action is the head.
     */
    public void getDriverVariantInfo() {
        MemberInfo bm = new MemberInfo();
        bm.mid = getDriverInfo().driver_id;
        bm.session_id = getDriverInfo().session_id;
        bm.package_head = Constants.SOCKET_CODE.GET_DRIVER_VARIANT_INFO;
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(bm));
    }

    public void getDriverVehicleInfo() {
        MemberInfo bm = new MemberInfo();
        bm.mid = getDriverInfo().driver_id;
        bm.session_id = getDriverInfo().session_id;
        bm.package_head = Constants.SOCKET_CODE.GET_VEHICLE_INFO;
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(bm));
    }

    /**
     * close(true) closes right away, and the connector listener's sessionDestroyed then clears the
     * connection flag.
     */
    public void disconnect() {
        try {
            if (ioSession != null) {
                ioSession.close(true);
                ioSession = null;
            }
            if (future != null) {
                future.cancel();
                future = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first send of a head creates an entry with its 15 s timeout, and each repeat while it is
     * pending adds one to the count. If a new model's count starts at 0, the fifth repeat reaches
     * 5 and removes the entry, so the next send starts a fresh one. Repeats do not restart the
     * timeout.
     */
    private void handlePackageRetransmissionData(String data, int packageHead) {
        RetransmissionModel retransmissionModel = retransmissionTimers.get(packageHead);
        if (retransmissionModel != null) {
            retransmissionModel.currentTransmissionTimeCount++;
            if (retransmissionModel.currentTransmissionTimeCount >= retransmissionModel.maxTransmissionTimeCount) {
                removeRetransmission(packageHead);
            }
            TogglableLog.d(retransmissionModel.currentTransmissionTimeCount + "次重发包:" + loggable(retransmissionModel.data));
        } else {
            addRetransmission(packageHead, data);
        }
    }

    // 含密码的包不写入日志
    private String loggable(String data) {
        // Hides both the exact login package and any text containing "password", which covers the
        // old_password and new_password fields of a password change.
        return data != null && (data.equals(loginJsonData) || data.contains("password")) ? "[hidden]" : data;
    }

    /**
     * Socket writes run on this pool so callers never wait on the session.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * The retransmission entry is recorded before the write is queued. If parsing fails,
     * packageHead stays 0, and the data is logged and written without tracking.
     */
    public void sendData(final String data) {
        int packageHead = 0;
        try {
            packageHead = (int) GsonUtil.str2List(data).get("package_head");
            //包头为1001和2020的包不需要重发
            if (1001 != packageHead && 2020 != packageHead) {
                handlePackageRetransmissionData(data, packageHead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageHead == 2020) {
            TogglableLog.d("发出确认包:" + loggable(data));
        } else {
            TogglableLog.d("发出包:" + loggable(data));
        }
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The session is checked when the task runs, so data is dropped without notice if
                // the session is gone by then, while any retransmission entry stays in place.
                if (ioSession != null) {
                    ioSession.write(data);
                    TogglableLog.d("tcp write:" + loggable(data));
                }
            }
        });
    }

    private void sendBroadcastNetworkError() {
        Intent i = new Intent("-1");
        i.putExtra("EXTRA_OBJ", "无网络连接");
        sendAppBroadcast(i);
    }

    /**
     * With no network, only the "-1" error is broadcast. With the connection down, login state is
     * cleared, a new login is started and two broadcasts go out; because isLogin is now false,
     * this package is not sent and no entry is created for it.
     */
    public void judgeNetworkStatusNLoginStatusAndSendData(String data) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
            sendBroadcastNetworkError();
        } else {
            if (!isConnected()) {
                isLogin = false;
                // If no login has happened yet, this stores null, and sessionOpened later
                // broadcasts the missing-login-data error.
                login(loginJsonData);
                Intent i = new Intent("ERROR_OCCURED");
                i.putExtra("EXTRA_OBJ", "连接中断");
                sendAppBroadcast(i);
                Intent i1 = new Intent("START_RETRY_LOGIN");
                sendAppBroadcast(i1);
            }
            if (isLogin) {
                sendData(data);
            }
        }
    }

    /**
     * Called on a matching reply, when the repeat limit is reached, and by the timeout itself;
     * cancelling the timer stops the timeout broadcast.
     */
    private void removeRetransmission(int packageHead) {
        RetransmissionModel retransmissionModel = retransmissionTimers.get(packageHead);
        if (retransmissionModel != null) {
            retransmissionModel.timer.cancel();
            retransmissionTimers.remove(packageHead);
            TogglableLog.d("解除定时器:" + retransmissionModel.socketCode);
        }
    }

    /**
     * Each entry gets its own one-shot Timer that fires once, TIMEOUT_SPAN after creation.
     */
    private void addRetransmission(int packageHead, String data) {
        RetransmissionModel retransmissionModel = new RetransmissionModel();
        retransmissionModel.data = data;
        retransmissionModel.socketCode = packageHead;
        retransmissionModel.maxTransmissionTimeCount = MAX_RETRANSMISSION_COUNT;
        retransmissionModel.timer = new Timer();
        retransmissionModel.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                removeRetransmission(retransmissionModel.socketCode);
                Intent i = new Intent("-1");
                i.putExtra("EXTRA_OBJ", "请求超时，请重试");
                sendAppBroadcast(i);
            }
        }, TIMEOUT_SPAN);
        TogglableLog.d("创建定时器:" + loggable(data));
        retransmissionTimers.put(packageHead, retransmissionModel);
    }

    /**
     * Refreshes driver_info from the app context on every call, replacing the object set by the
     * login reply.
     */
    private MemberInfo getDriverInfo() {
        return driver_info = AppContext.getInstance().getDriver_Info();
    }

    /**
     * Reflects the live session rather than the connect-loop flag.
     */
    public boolean isConnected() {
        return ioSession == null ? false : ioSession.isConnected();
    }

    public void specialLogin(String account, String password) {
        login(new Gson().toJson(DriverLoginInfo.SpecialDriverLogin(account, password)));
    }

    /**
     * Chooses the login type from the stored head; any other head does nothing.
     */
    public void login(MemberInfo mi) {
        switch (mi.package_head) {
            case Constants.SOCKET_CODE.SPECIAL_USER_LOGIN:
                specialLogin(mi.username, mi.password);
                break;
            case Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN:
                hotLineLogin(mi.username, mi.password);
                break;
        }
    }

    private boolean requireConnectAfterDisconnect = false;
    /**
     * The data is stored even without network, so later reconnects reuse it. Clearing the
     * countdown makes any running connect loop return after its current pause, and the new loop
     * waits on the synchronized buildConnection until then.
     */
    private void login(String data) {
        loginJsonData = data;
        if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
            sendBroadcastNetworkError();
        } else {
            TogglableLog.d("ioSession !=null " + (ioSession != null));
            if (connectBuilderTimer != null) {
                connectBuilderTimer.cancel();
                connectBuilderTimer = null;
            }
            initConnection();
        }
    }

    public void specialLogin() {
        login(new Gson().toJson(DriverLoginInfo.SpecialDriverLogin(account, password)));
    }

    public void hotLineLogin(String account, String password) {
        login(new Gson().toJson(DriverLoginInfo.HotRouteDriverLogin(account, password)));
    }

    public void hotLineLogin() {
        login(new Gson().toJson(DriverLoginInfo.HotRouteDriverLogin(account, password)));
    }


    /**
     * Head and tail carry the same code, and the driver id fills both mid and driver_id.
     */
    public void driverGetInWork() {
        OrderInfo oi = new OrderInfo();
        oi.package_head = Constants.SOCKET_CODE.DRIVER_GET_IN_WORK;
        oi.package_tail = Constants.SOCKET_CODE.DRIVER_GET_IN_WORK;
        oi.mid = getDriverInfo().driver_id;
        oi.driver_id = getDriverInfo().driver_id;
        oi.session_id = getDriverInfo().session_id;
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(oi));
    }

    public void cashPay(String orderid) {
        OrderInfo oi = new OrderInfo();
        oi.package_head = Constants.SOCKET_CODE.CASH_PAY;
        oi.package_tail = Constants.SOCKET_CODE.CASH_PAY;
        oi.order_id = orderid;
        oi.mid = getDriverInfo().driver_id;
        oi.session_id = getDriverInfo().session_id;
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(oi));
    }

    public void changePwd(String oldPwd, String newPwd) {
        ChangePasswordModel oi = new ChangePasswordModel();
        oi.package_head = Constants.SOCKET_CODE.CHANGE_PASSWORD;
        oi.package_tail = Constants.SOCKET_CODE.CHANGE_PASSWORD;
        oi.mid = getDriverInfo().driver_id;
        oi.old_password = oldPwd;
        oi.new_password = newPwd;
        oi.session_id = getDriverInfo().session_id;
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(oi));
    }

    /**
     * Integer.parseInt throws on a non-numeric driver id and, unlike in sendHeart, nothing here
     * catches it, so the exception reaches the caller; the same holds for the other parse calls
     * below.
     */
    public void grabOrder(int order_id) {
        DealSpecialOrder grab_order = DealSpecialOrder.specialGrabOrder(getDriverInfo().session_id, order_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(grab_order));
    }

    public void cancelOrder(int order_id) {
        OrderInfo oi = new OrderInfo();
        oi.package_head = Constants.SOCKET_CODE.CANCEL_ORDER;
        oi.session_id = getDriverInfo().session_id;
        oi.order_id = order_id + "";
        oi.driver_id = getDriverInfo().driver_id;
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(oi));
    }

    public void special_Driver_go_work() {
        SpecialDriverGoWork sp_work = SpecialDriverGoWork.getMyself(getDriverInfo().session_id, Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(sp_work));
    }

    /**
     * The rent model comes from the stored login head: "1" for a special login, "4" for a hot-line
     * login, otherwise null. A missing stored MemberInfo throws here.
     */
    public void passengerGetOnBoard(int order_id) {
        String rentmodel = null;
        MemberInfo savedInfo = SPUtils.getMemberInfo();
        switch (savedInfo.package_head) {
            case Constants.SOCKET_CODE.SPECIAL_USER_LOGIN:
                rentmodel = "1";
                break;
            case Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN:
                rentmodel = "4";
                break;
        }
        TailoredTaxiRequestBean sp = TailoredTaxiRequestBean.passengerGetOnBoard(getDriverInfo().session_id, order_id, Integer.parseInt(getDriverInfo().driver_id), rentmodel);
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(sp));
    }

    public void sepcialSubmitOrder(int order_id) {
        SpecialSubmitOrderUtil oi = SpecialSubmitOrderUtil.finishSpecialOrder(getDriverInfo().session_id, order_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(oi));
    }

    public void driverGetOffWork() {
        SpecialDriverOffWork offWork = SpecialDriverOffWork.driverOffWork(getDriverInfo().session_id, Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(offWork));
    }

    public void selectHotLine(int start_position, String startCity, int end_position, String endCity) {
        MemberInfo sp = HotRouteSelectLine.getHotRouteLine(start_position, startCity, end_position, endCity, getDriverInfo().session_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(sp));
    }

    public void hotLineStartOrder(int p_order_id) {
        HotRouteCustomerGoDriver customerGoDriver = HotRouteCustomerGoDriver.getStartHotLineOrderBean(getDriverInfo().session_id, p_order_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(customerGoDriver));
    }

    @Deprecated
    public void hotRouteCustomerGetOnBoard(int c_order_id) {
        HotRouteCustomerGoDriver customerGoDriver = HotRouteCustomerGoDriver.getCustomerGoDriverModel(getDriverInfo().session_id, c_order_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(customerGoDriver));
    }

    public void hotRouteCustomerArriveDst(int c_order_id) {
        HotRouteCustomerGoDriver customerGoDriver = HotRouteCustomerGoDriver.getCustomerArriveDstModel(getDriverInfo().session_id, c_order_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(customerGoDriver));
    }

    public void hotLineFinishOrder(int p_order_id) {
        HotRouteFinishOrder hotRoute_finish_order = HotRouteFinishOrder.getFinishModel(getDriverInfo().session_id, p_order_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(hotRoute_finish_order));
    }

    public void startSpecialOrder(int order_id) {
        TailoredTaxiRequestBean startOrder = TailoredTaxiRequestBean.getStartTailoredTaxiOrderBean(getDriverInfo().session_id, order_id,
                Integer.parseInt(getDriverInfo().driver_id));
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(startOrder));
    }

    /**
     * Fills the driver id and session into the caller's own object before sending it.
     */
    public void submitOtherPrice(TaxiOtherPrice info) {
        info.setDriver_id(Integer.parseInt(getDriverInfo().driver_id));
        info.setSession_id(getDriverInfo().session_id);
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(info));
    }

    /**
     * The driver id comes from the argument, while the session id comes from the stored driver
     * info.
     */
    public void acceptAssignedOrder(OrderInfo info, String driver_id, boolean accept) {
        AssignedOrderOperation mb = new AssignedOrderOperation();
        mb.package_head = Constants.SOCKET_CODE.HUAWEI_ASSIGN_ORDER_DRIVER_OPERATION;
        mb.package_tail = mb.package_head;
        mb.setSession_id(getDriverInfo().session_id);
        mb.accept = accept;
        mb.driver_id = driver_id;
        mb.order_id = info.order_id;
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(mb));
    }

    public void taxiDriverFetchPendingOrder(int rentmodel) {
        SpecialGetBindOrder getBindOrder = SpecialGetBindOrder.getSpecialDriverBindOrder(getDriverInfo().session_id, Integer.parseInt(getDriverInfo().driver_id), rentmodel);
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(getBindOrder));
    }

    /**
     * Any object is serialized as given; it needs a package_head for sendData to track
     * retransmission.
     */
    public void sendResponse(Object response) {
        judgeNetworkStatusNLoginStatusAndSendData(new Gson().toJson(response));
    }

    /**
     * Each timer is cancelled before clearing, so no timeout broadcast fires for dropped entries.
     */
    private void removeAllRetransmission() {
        for (Map.Entry<Integer, RetransmissionModel> entry : retransmissionTimers.entrySet()) {
            entry.getValue().timer.cancel();
        }
        retransmissionTimers.clear();
    }

    /**
     * Resends each pending package through the judge method. Each counts as a repeat and can
     * remove its entry at the limit; the concurrent map's iterator tolerates those removals.
     */
    public void retransmitStoredPackage() {
        for (Map.Entry<Integer, RetransmissionModel> entry : retransmissionTimers.entrySet()) {
            judgeNetworkStatusNLoginStatusAndSendData(entry.getValue().data);
        }
    }

}
