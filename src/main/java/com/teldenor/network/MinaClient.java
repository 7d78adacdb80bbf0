/*
 * Keeps one MINA TCP connection to a configured host and exchanges UTF-8 JSON text split into
 * lines. The caller sets the context, the address and a MinaClientAdapter, then calls login. Login
 * drops any live session and connects on a background thread, retrying every five seconds. Each
 * opened session sends the adapter's login payload. Incoming messages update the login flag,
 * cancel any pending retransmission with the same package_head, and are rebroadcast locally with
 * that head as the action. Outgoing packets that the adapter flags are tracked by package_head
 * until a reply arrives, their timer fires, the resend limit is hit or the client is torn down.
 */
package com.teldenor.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.teldenor.network.model.RetransmissionModel;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.TogglableLog;
import com.google.gson.Gson;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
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

public class MinaClient extends IoHandlerAdapter {


    /**
     * Single shared instance, created lazily by getInstance.
     */
    public static MinaClient minaClient;

    public static int HEART_BEAT_SPAN = 10 * 1000;

    private static Timer heartBeatTimer;
    /**
     * Pending packets awaiting a reply, keyed by package_head; a concurrent map because timer
     * threads, the receive thread and senders all touch it.
     */
    private static Map<Integer, RetransmissionModel> retransmissionTimers =
            new ConcurrentHashMap<Integer, RetransmissionModel>();
    /**
     * Milliseconds after which an entry's own timer drops it from the pending map.
     */
    static int TIMEOUT_SPAN = 10 * 1000;
    static int RETRANSMISSION_SPAN = 10 * 1000;
    /**
     * Once an entry's resend count reaches this value, handlePackageRetransmissionData removes it.
     */
    static int MAX_RETRANSMISSION_COUNT = 5;

    /**
     * Set from the adapter's verdict on received messages and cleared by disconnect;
     * judgeAndSendData only sends while it is true.
     */
    private boolean isLogin = false;
    private IoConnector connector = null;
    /**
     * Ends the loop in buildConnection; cleared when a session is destroyed, so a later
     * buildConnection call connects again.
     */
    private boolean isConnected = false;

    private long lastHeartBeatTime;
    private Context context;
    private ConnectFuture future;
    private IoSession ioSession;

    private boolean alreadyLoginSucceed = false;

    /**
     * Last login payload, passed to login again by judgeAndSendData when it finds the session
     * gone.
     */
    private String loginJsonData;
    /**
     * Writes go to this pool, so sendData returns without waiting on the socket.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private int port;
    private String address;
    /**
     * Supplies the login data and decides both login success and which outgoing packets to track;
     * set it before login, because login and sessionOpened use it.
     */
    MinaClientAdapter minaClientAdapter;

    /**
     * Needed by LocalBroadcastManager, so it must be set before a session opens or a message
     * arrives.
     */
    public MinaClient setContext(Context context) {
        this.context = context;
        return this;
    }

    public MinaClient initAddress(String address, int port) {
        this.address = address;
        this.port = port;
        return this;
    }


    private MinaClient() {
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setMinaClientAdapter(MinaClientAdapter adpater) {
        this.minaClientAdapter = adpater;
    }

    /**
     * A null result from isLoginSucceeded leaves isLogin unchanged; loginWithData gives the
     * payload sent on each new session; shouldRetransmitData picks the packets to track until
     * answered.
     */
    public interface MinaClientAdapter {
        Boolean isLoginSucceeded(String data);

        String loginWithData();

        boolean shouldRetransmitData(String data);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        ioSession = session; // the connect future completes only after this returns, and sendData needs the session
        // Each new session, including one from a reconnect, sends the adapter's login payload at
        // once; without an adapter, an error broadcast goes out instead.
        if (minaClientAdapter != null) {
            String data = minaClientAdapter.loginWithData();
            if (data != null) {
                sendData(data);
            }
        } else {
            sendTCPErrorBroadcast("没有登录数据");
        }
    }

    /**
     * Errors go out as a local broadcast with the action ERROR_OCCURED and the text in EXTRA_OBJ.
     */
    private void sendTCPErrorBroadcast(String data) {
        Intent i = new Intent("ERROR_OCCURED");
        i.putExtra("EXTRA_OBJ", data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    public static MinaClient getInstance() {
        if (minaClient == null) {
            minaClient = new MinaClient();
        }
        return minaClient;
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        cause.printStackTrace();
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        String messages = message.toString();
        // 去掉最后一个"}"之后的内容
        int index = messages.lastIndexOf("}") + 1;
        // Drops anything after the final brace, e.g. "{...}xy" becomes "{...}"; with no brace,
        // lastIndexOf gives -1, so index is 0 and data is empty.
        String data = messages.substring(0, index);
        TogglableLog.d("收到包:" + data);
        try {

            if (minaClientAdapter != null) {
                Boolean res = minaClientAdapter.isLoginSucceeded(data);
                if (res != null) {
                    isLogin = res;
                }
            }

            // A missing or non-Integer package_head throws here; the catch below handles it, so
            // that message gets no broadcast.
            int packageHead = (Integer) GsonUtil.str2List(data).get("package_head");
            // A reply with the same head as a pending packet ends its tracking and cancels its
            // timer.
            removeRetransmission(packageHead);

            // Receivers listen on the head as the action string, e.g. head 1002 is broadcast as
            // "1002".
            Intent i = new Intent("" + packageHead);
            i.putExtra("EXTRA_OBJ", data);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the connector setup and the blocking connect loop on a one-off thread; shutdown lets
     * that thread end after the task, and exceptions are only printed.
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
     * Disposes any earlier connector before building a new one. Messages are UTF-8 text lines, up
     * to 10 MB in and 1 MB out, and this object handles all session events.
     */
    private void initConnectConfig() throws InterruptedException {
        if (connector != null)
            connector.dispose(true);
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(1000 * 10);
        SocketSessionConfig sessionConfig = (SocketSessionConfig) connector.getSessionConfig();
        sessionConfig.setKeepAlive(true);
        sessionConfig.setReaderIdleTime(10);
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
        TextLineCodecFactory factory = new TextLineCodecFactory(Charset.forName("UTF-8"));
        sessionConfig.setReadBufferSize(10 * 1024 * 1024);
        sessionConfig.setReceiveBufferSize(10 * 1024 * 1024);
        factory.setDecoderMaxLineLength(10 * 1024 * 1024);
        factory.setEncoderMaxLineLength(1 * 1024 * 1024);
        chain.addLast("codec", new ProtocolCodecFilter(factory));
        connector.setHandler(this);
        connector.addListener(new IoServiceListener() {
            @Override
            public void serviceActivated(IoService service) throws Exception {

            }

            @Override
            public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {

            }

            @Override
            public void serviceDeactivated(IoService service) throws Exception {

            }

            @Override
            public void sessionCreated(IoSession session) throws Exception {

            }

            // Clearing the flag lets the next buildConnection loop connect again.
            @Override
            public void sessionDestroyed(IoSession ioSession) throws Exception {
                isConnected = false;
            }
        });

    }

    /**
     * Retries every 5 seconds until a connected session is obtained; returns at once if
     * isConnected is already true, and synchronized so that concurrent callers run the loop one at
     * a time.
     */
    private synchronized void buildConnection() throws InterruptedException {

        while (!isConnected) {
            try {
                future = connector.connect(new InetSocketAddress(address, port));
                // Blocks for up to the 10-second connect timeout; a failed attempt or an
                // unconnected session ends in the catch, which sleeps before the next try.
                future.awaitUninterruptibly();
                ioSession = future.getSession();
                if (!ioSession.isConnected()) {
                    throw new Exception();
                }
                isConnected = true;
                break;
            } catch (Exception e) {
                Thread.sleep(5000);
            }
        }
    }

    /**
     * Forces a fresh connect loop and blocks the caller until a session connects.
     */
    void reConnect() throws InterruptedException {
        isConnected = false;
        buildConnection();
    }

    /**
     * Full teardown: closes the session, cancels the heartbeat timer if one is set, and cancels
     * and clears all pending retransmission entries.
     */
    public void disconnectAndEndHeartBeatTimerAndRemoveRetransmission() {
        try {
            disconnect();
            if (heartBeatTimer != null) {
                heartBeatTimer.cancel();
                heartBeatTimer = null;
            }
            removeAllRetransmission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the login flag first; if ioSession or future is still null, the resulting exception
     * is caught and printed.
     */
    private void disconnect() {
        isLogin = false;
        try {
            ioSession.close(true);
            future.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first send of a tracked head creates an entry; each later send of that head increments
     * its count, and hitting the maximum removes the entry, though the packet is still written.
     */
    private void handlePackageRetransmissionData(final String data, int packageHead) {
        
        final RetransmissionModel retransmissionModel = retransmissionTimers.get(packageHead);

        if (retransmissionModel != null) {
            retransmissionModel.currentTransmissionTimeCount++;
            if (retransmissionModel.currentTransmissionTimeCount >= retransmissionModel.maxTransmissionTimeCount) {
                removeRetransmission(packageHead);
            }
            TogglableLog.d(retransmissionModel.currentTransmissionTimeCount + "次重发包:" + retransmissionModel.data);
        } else {

            addRetransmission(packageHead, data);
        }
    }

    /**
     * Tracking is decided before the write is queued; the write runs on the pool and is skipped if
     * no session exists yet.
     */
    public void sendData(final String data) {
        if (minaClientAdapter != null &&
                minaClientAdapter.shouldRetransmitData(data)) {
            int packageHead = (Integer) GsonUtil.str2List(data).get("package_head");
            handlePackageRetransmissionData(data, packageHead);
        }
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (ioSession == null) {
                    return;
                }
                ioSession.write(data);
            }
        });

    }

    /**
     * If the session is missing or dropped, it tears down, starts a new login with the stored
     * payload and broadcasts "connection lost"; since disconnect clears isLogin, the data is then
     * not sent.
     */
    public void judgeAndSendData(String data) {
        if (ioSession == null || !ioSession.isConnected()) {
            isLogin = false;
            disconnect();
            login(loginJsonData);
            Intent i = new Intent("ERROR_OCCURED");
            i.putExtra("EXTRA_OBJ", "连接中断");
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        }
        if (isLogin) {
            sendData(data);
        }
    }

    /**
     * Does nothing for a head with no entry; it is called on replies, on the entry's own timeout
     * and when the resend limit is reached.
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
     * Each entry owns its own Timer, which removes the entry after TIMEOUT_SPAN whether or not a
     * reply came.
     */
    private void addRetransmission(final int packageHead, final String data) {
        final RetransmissionModel retransmissionModel = new RetransmissionModel();
        retransmissionModel.data = data;
        retransmissionModel.socketCode = packageHead;
        retransmissionModel.maxTransmissionTimeCount = MAX_RETRANSMISSION_COUNT;

        retransmissionModel.timer = new Timer();
        retransmissionModel.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                removeRetransmission(retransmissionModel.socketCode);
            }
        }, TIMEOUT_SPAN);

        TogglableLog.d("创建定时器:" + data);
        retransmissionTimers.put(packageHead, retransmissionModel);

    }

    /**
     * Reads the live session state rather than the isConnected field.
     */
    public boolean isConnected() {
        return ioSession == null ? false : ioSession.isConnected();
    }

    /**
     * Throws without an adapter; connecting is asynchronous, so this returns before any session
     * exists.
     */
    public void login() {
        if (minaClientAdapter == null) {
            throw new IllegalArgumentException("登录数据为空");
        }
        login(minaClientAdapter.loginWithData());
    }

    private void login(String data) {

        loginJsonData = data;
        if (isConnected()) {
            disconnect();
        }
        initConnection();
    }

    /**
     * Serializes with Gson and sends through the connection check in judgeAndSendData.
     */
    public void sendResponse(Object response) {

        judgeAndSendData(new Gson().toJson(response));
    }

    /**
     * Cancels each timer before clearing, so no timer threads are left running.
     */
    private void removeAllRetransmission() {
        for (Map.Entry<Integer, RetransmissionModel> entry : retransmissionTimers.entrySet()) {
            entry.getValue().timer.cancel();
        }
        retransmissionTimers.clear();
    }

    /**
     * Each resend goes through sendData again, so it raises that entry's count toward the limit.
     */
    public void retransmitStoredPackage() {
        // 重发时可能移除条目，遍历副本
        for (RetransmissionModel model : new ArrayList<RetransmissionModel>(retransmissionTimers.values())) {
            judgeAndSendData(model.data);
        }
    }
}
