// Replacement for the dispatch server the app talks to: TCP text lines of one JSON object each (port 9999),
// HTTP on port 80 (HttpFront). Start in-process with DispatchServer.start(9999, 80), or run main.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.State.Driver;
import stubserver.State.Order;

import static stubserver.State.num;
import static stubserver.State.orderResult;
import static stubserver.State.result;
import static stubserver.State.s;

public class DispatchServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final State st;
    private final ServerSocket server;
    private final List<Conn> conns = new ArrayList<>();
    private HttpFront http;

    class Conn implements Runnable {
        final Socket socket;
        final OutputStream out;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JsonObject p) {
            String line = GSON.toJson(p);
            System.out.println("server -> " + line);
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                System.out.println("server: send failed: " + e);
            }
        }

        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        packet(this, line);
                    }
                }
            } catch (IOException e) {
                // connection closed
            }
            closed(this);
        }
    }

    /** The address it listens on: the app's server address setting, this machine by default. */
    static final String HOST = System.getProperty("server.ip", "127.0.0.1");

    private DispatchServer(int tcpPort, int httpPort) throws Exception {
        st = State.load();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), tcpPort));
        http = new HttpFront(this, httpPort);
        Thread t = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "stubserver-tcp");
        t.setDaemon(true);
        t.start();
        System.out.println("server: TCP " + HOST + ":" + tcpPort + ", HTTP " + HOST + ":" + httpPort);
    }

    public static DispatchServer start(int tcpPort, int httpPort) throws Exception {
        return new DispatchServer(tcpPort, httpPort);
    }

    public void stop() {
        http.stop();
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (this) {
            for (Conn c : new ArrayList<>(conns)) {
                try {
                    c.socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 9999, args.length > 1 ? Integer.parseInt(args[1]) : 80);
        Thread.currentThread().join();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                synchronized (this) {
                    conns.add(c);
                }
                Thread t = new Thread(c, "stubserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private synchronized void closed(Conn c) {
        conns.remove(c);
        for (Driver d : st.drivers.values()) {
            if (d.conn == c) {
                d.profile.addProperty("online_length", String.valueOf(st.online(d)));
                d.conn = null;
            }
        }
    }

    void push(Driver d, int head, JsonObject body) {
        if (d != null && d.conn != null) {
            body.addProperty("package_head", head);
            body.addProperty("package_tail", head);
            d.conn.send(body);
        }
    }

    /** Pushes 1003 (the order is gone, order_status "1" taken or "4" cancelled) to the notified drivers but the one given. */
    void invalidate(Order o, Driver except, String orderStatus) {
        for (Driver d : o.notified) {
            if (d != except) {
                JsonObject p = new JsonObject();
                p.addProperty("order_id", s(o.j, "order_id"));
                p.addProperty("order_status", orderStatus);
                push(d, 1003, p);
            }
        }
    }

    synchronized void packet(Conn c, String line) {
        System.out.println("server <- " + line);
        JsonObject p;
        int head;
        try {
            p = JsonParser.parseString(line.substring(0, line.lastIndexOf('}') + 1)).getAsJsonObject();
            head = p.get("package_head").getAsInt();
        } catch (Exception e) {
            System.out.println("server: not a packet: " + e);
            return;
        }
        if (head == 2020) {
            return; // an ack: taken, never answered
        }
        JsonObject r;
        Driver d = st.sessions.get(s(p, "session_id"));
        try {
            if (head == 1000 || head == 1010) {
                r = login(c, head, p);
            } else if (d == null) {
                r = result(2, "登录已失效，请重新登录");
            } else {
                r = handle(d, head, p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            r = result(0, "服务器错误: " + e);
        }
        r.addProperty("package_head", head);
        r.addProperty("package_tail", head);
        c.send(r);
    }

    private JsonObject handle(Driver d, int head, JsonObject p) {
        switch (head) {
        case 1001:
            return heart(d, p);
        case 5011:
            return variant(d);
        case 5014:
            return vehicle(d);
        case 5013:
            return password(d, p);
        case 1005:
            return duty(d, true);
        case 1009:
            return duty(d, false);
        case 1011:
            return line(d, p);
        case 1017:
            return pending(d, p);
        case 1004:
            return grab(d, p);
        case 1033:
            return answer(d, p);
        case 1101:
        case 1007:
        case 1008:
        case 1019:
            return together(d, head, own(d, s(p, head == 1019 ? "c_order_id" : "order_id")));
        case 1016:
            return fees(d, p);
        case 5009:
            return cash(d, p);
        case 1018:
            return cancel(d, p);
        case 1014:
        case 1013:
            return trip(d, head, p);
        default:
            return result(0, "未知请求");
        }
    }

    private JsonObject login(Conn c, int head, JsonObject p) {
        Driver d = st.driver(s(p, "username"));
        if (d == null || !d.password.equalsIgnoreCase(s(p, "password"))) {
            return result(0, "用户名或密码错误");
        }
        if (d.hotLine() != (head == 1010)) {
            return result(0, head == 1010 ? "该账号不是热线司机" : "该账号不是专车司机");
        }
        if (d.conn != null && d.conn != c) {
            JsonObject k = new JsonObject();
            k.addProperty("mid", String.valueOf(d.id));
            k.addProperty("message", "您的账号已在其他设备登录");
            push(d, 5012, k);
            closed(d.conn);
        }
        st.sessions.remove(d.session);
        d.session = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(d.session, d);
        d.conn = c;
        d.loginAt = State.now();
        JsonObject r = d.profile.deepCopy();
        r.addProperty("id", String.valueOf(d.id));
        r.addProperty("driver_id", String.valueOf(d.id));
        r.addProperty("mid", String.valueOf(d.id));
        r.addProperty("username", d.username);
        r.addProperty("session_id", d.session);
        copy(variant(d), r);
        r.addProperty("message", "登录成功");
        return r;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }

    private JsonObject heart(Driver d, JsonObject p) {
        Double lat = num(p, "lat", "latitude", "driver_latitude"), lng = num(p, "lng", "longitude", "lon", "driver_longitude");
        if (lat != null && lng != null) {
            Double o = num(p, "orientation", "direction");
            Double t = num(p, "time");
            double[] fix = {lat, lng, o == null ? 0 : o, t == null ? State.now() : t};
            // the app sends fixes it could not send before after newer ones: the track is kept in fix time order
            int i = d.track.size();
            while (i > 0 && d.track.get(i - 1)[3] > fix[3]) {
                i--;
            }
            if (i == 0 || d.track.get(i - 1)[3] != fix[3]) {
                d.track.add(i, fix);
            }
            d.fix = d.track.get(d.track.size() - 1);
            d.fixAt = State.now();
        }
        JsonObject r = result(1, "");
        r.add("time", p.get("time"));
        return r;
    }

    private JsonObject variant(Driver d) {
        JsonObject r = result(1, "");
        r.addProperty("mid", String.valueOf(d.id));
        r.addProperty("online_length", String.valueOf(st.online(d)));
        r.addProperty("balance", st.balance(d));
        r.addProperty("integral", s(d.profile, "integral"));
        r.addProperty("grade", s(d.profile, "grade"));
        r.addProperty("todayOrderCount", String.valueOf(st.todayOrderCount(d)));
        return r;
    }

    private JsonObject vehicle(Driver d) {
        JsonObject r = d.vehicle.deepCopy();
        r.addProperty("mid", String.valueOf(d.id));
        copy(result(1, ""), r);
        return r;
    }

    private JsonObject password(Driver d, JsonObject p) {
        String n = s(p, "new_password");
        if (!d.password.equalsIgnoreCase(s(p, "old_password")) || n == null || n.isEmpty()) {
            return result(0, "原密码错误");
        }
        d.password = n;
        return result(1, "密码修改成功");
    }

    private JsonObject duty(Driver d, boolean on) {
        if (on && d.hotLine() && s(d.profile, "beginArea") == null) {
            return result(0, "请先选择线路");
        }
        if (on && !d.hotLine() && d.fix == null) {
            return result(0, "没有定位信息，无法上班"); // orders are dispatched by the driver's position
        }
        d.onDuty = on;
        if (d.hotLine() && on && d.trip == null) {
            JsonObject j = new JsonObject();
            j.addProperty("rentmodel", "4");
            j.addProperty("driver_id", String.valueOf(d.id));
            j.addProperty("add_time", String.valueOf(State.now()));
            for (String k : new String[] {"startCity", "beginArea", "endCity", "endArea"}) {
                j.addProperty(k, s(d.profile, k));
            }
            d.trip = st.add(j);
            d.trip.driver = d;
            j.addProperty("p_order_id", d.trip.id());
            State.setStatus(d.trip, 1);
            for (Order o : st.orders.values()) {
                if (o.parent == null && o.status() == 0 && "4".equals(s(o.j, "rentmodel")) && sameLine(o, d.trip)) {
                    attach(o, d.trip);
                }
            }
        } else if (d.hotLine() && !on) {
            dropUnstartedTrip(d);
        }
        JsonObject r = result(1, on ? "已上班" : "已下班");
        if (d.trip != null) {
            r.addProperty("p_order_id", d.trip.id());
        }
        return r;
    }

    static boolean sameLine(Order a, Order b) {
        return s(a.j, "beginArea").equals(s(b.j, "beginArea")) && s(a.j, "endArea").equals(s(b.j, "endArea"));
    }

    void attach(Order child, Order trip) {
        child.parent = trip;
        trip.children.add(child);
        st.bind(child, trip.driver);
        child.j.addProperty("p_order_id", trip.id());
    }

    private void dropUnstartedTrip(Driver d) {
        if (d.trip != null && s(d.trip.j, "start_time") == null) {
            for (Order c : d.trip.children) {
                c.parent = null;
                c.driver = null;
                c.j.addProperty("p_order_id", 0);
                State.setStatus(c, 0);
            }
            st.orders.remove(d.trip.id());
            d.trip = null;
        }
    }

    private JsonObject line(Driver d, JsonObject p) {
        if (!d.hotLine()) {
            return result(0, "该账号不是热线司机");
        }
        for (JsonElement e : st.data.getAsJsonArray("hot_lines")) {
            JsonObject l = e.getAsJsonObject();
            for (int dir = 0; dir < 2; dir++) {
                String b = dir == 0 ? "beginArea" : "endArea", en = dir == 0 ? "endArea" : "beginArea";
                if (s(l, b).equals(s(p, "beginArea")) && s(l, en).equals(s(p, "endArea"))) {
                    dropUnstartedTrip(d);
                    d.profile.add("beginArea", l.get(b));
                    d.profile.add("endArea", l.get(en));
                    d.profile.add("startCity", l.get(dir == 0 ? "startCity" : "endCity"));
                    d.profile.add("endCity", l.get(dir == 0 ? "endCity" : "startCity"));
                    JsonObject r = result(1, "线路已选择");
                    for (String k : new String[] {"startCity", "beginArea", "endCity", "endArea"}) {
                        r.add(k, d.profile.get(k));
                    }
                    return r;
                }
            }
        }
        return result(0, "线路不存在");
    }

    private JsonObject pending(Driver d, JsonObject p) {
        JsonArray list = new JsonArray();
        JsonObject r;
        if ("4".equals(s(p, "rentmodel"))) {
            r = d.trip == null ? new JsonObject() : d.trip.j.deepCopy();
            if (d.trip == null) {
                r.addProperty("p_order_id", 0);
            } else {
                for (Order c : d.trip.children) {
                    if (c.status() != 4) {
                        list.add(c.j);
                    }
                }
            }
        } else {
            r = new JsonObject();
            for (Order o : st.orders.values()) {
                if (o.driver == d && "1".equals(s(o.j, "rentmodel")) && (o.status() == 1 || o.status() == 2)) {
                    list.add(o.j);
                }
            }
        }
        r.add("order_list", list);
        r.addProperty("resultCode", 1);
        return r;
    }

    private JsonObject grab(Driver d, JsonObject p) {
        Order o = st.order(s(p, "order_id"));
        if (o == null || o.status() != 0 || o.driver != null || "4".equals(s(o.j, "rentmodel"))) {
            JsonObject r = result(0, o != null && o.status() == 4 ? "订单已取消" : "订单已被抢");
            r.addProperty("order_id", s(p, "order_id"));
            return r;
        }
        st.bind(o, d);
        invalidate(o, d, "1");
        return orderResult(o, 1, "抢单成功");
    }

    private JsonObject answer(Driver d, JsonObject p) {
        Order o = st.order(s(p, "order_id"));
        if (o == null || o.offered != d || o.status() != 0) {
            return result(0, "指派已失效");
        }
        if (p.has("accept") && p.get("accept").getAsBoolean()) {
            st.bind(o, d);
            invalidate(o, d, "1");
            return result(1, "已接受指派");
        }
        o.offered = null;
        return result(1, "已拒绝指派");
    }

    Order own(Driver d, String id) {
        Order o = st.order(id);
        // a hot-line trip itself is no passenger's order
        return o != null && o.driver == d && (o.parent != null || !"4".equals(s(o.j, "rentmodel"))) ? o : null;
    }

    /** The step for a passenger; hot-line companions (one hot_line_group, one entry in the app) take it with them. */
    private JsonObject together(Driver d, int head, Order o) {
        JsonObject r = null;
        for (Order c : o != null && o.parent != null ? o.parent.children : java.util.Collections.singletonList(o)) {
            if (c == o || c.status() != 4 && s(o.j, "hot_line_group").equals(s(c.j, "hot_line_group"))) {
                JsonObject x = head == 1101 || head == 1007 ? start(d, head, c) : arrive(d, c);
                r = c == o ? x : r;
            }
        }
        return r;
    }

    /** 1101 heads to the pickup (status 2, no start_time); 1007 the passenger is on board (start_time set). */
    private JsonObject start(Driver d, int head, Order o) {
        if (o == null || o.status() < 1 || o.status() > 2) {
            return o == null ? result(0, "订单不存在") : orderResult(o, 0, "订单状态错误");
        }
        State.setStatus(o, 2);
        if (head == 1007 && s(o.j, "start_time") == null) {
            o.j.addProperty("start_time", String.valueOf(State.now()));
        }
        return orderResult(o, 1, head == 1007 ? "乘客已上车" : "开始服务");
    }

    /** 1008 / 1019: the ride ends; distance from the heartbeats since boarding, time in minutes, fare from the rates. */
    private JsonObject arrive(Driver d, Order o) {
        if (o == null || o.status() != 2 || s(o.j, "start_time") == null) {
            return o == null ? result(0, "订单不存在") : orderResult(o, 0, "乘客未上车");
        }
        double km = 0;
        int from = 0; // the last fix before boarding
        while (from + 1 < d.track.size() && d.track.get(from + 1)[3] < num(s(o.j, "start_time"))) {
            from++;
        }
        for (int i = from + 1; i < d.track.size(); i++) {
            double[] a = d.track.get(i - 1), b = d.track.get(i);
            km += State.km(a[0], a[1], b[0], b[1]);
        }
        long end = State.now();
        long min = (long) Math.ceil((end - num(s(o.j, "start_time"))) / 60.0);
        double price = Math.max(num(s(o.j, "minimum_charge")),
                km * num(s(o.j, "charge_per_kilometer")) + min * num(s(o.j, "charge_per_minute")));
        o.j.addProperty("end_time", String.valueOf(end));
        o.j.addProperty("distance", State.money(km));
        o.j.addProperty("real_distance", State.money(km));
        o.j.addProperty("time", String.valueOf(min));
        o.j.addProperty("real_time", String.valueOf(min));
        o.j.addProperty("price", State.money(price));
        State.setStatus(o, 3);
        return orderResult(o, 1, "已到达");
    }

    private JsonObject fees(Driver d, JsonObject p) {
        Order o = own(d, s(p, "order_id"));
        if (o == null || o.status() != 3 || "1".equals(s(o.j, "pay_status"))) {
            return o == null ? result(0, "订单不存在") : orderResult(o, 0, "订单状态错误");
        }
        double amount = num(s(p, "order_amount")), extras = 0;
        if (p.has("other_price_json") && p.get("other_price_json").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("other_price_json")) {
                extras += num(s(e.getAsJsonObject(), "price"));
            }
        }
        o.j.addProperty("order_amount", State.money(amount));
        o.j.addProperty("total_fee", State.money(Math.max(0, amount + extras - num(s(o.j, "discount_amount")))));
        return orderResult(o, 1, "费用已提交");
    }

    private JsonObject cash(Driver d, JsonObject p) {
        Order o = own(d, s(p, "order_id"));
        JsonObject r;
        if (o == null || o.status() != 3) {
            r = result(0, o == null ? "订单不存在" : "订单未完成");
        } else if ("1".equals(s(o.j, "pay_status"))) {
            r = result(1, "订单已支付");
            r.addProperty("status", 2);
        } else {
            st.pay(o, "cashpay", "现金收款");
            r = result(1, "现金支付成功");
        }
        r.addProperty("order_id", s(p, "order_id"));
        if (o != null) {
            r.add("total_fee", o.j.get("total_fee"));
        }
        return r;
    }

    private JsonObject cancel(Driver d, JsonObject p) {
        Order o = own(d, s(p, "order_id"));
        JsonObject r;
        if (o == null || o.status() > 2) {
            r = result(0, "订单不能取消");
        } else {
            State.setStatus(o, 4);
            r = result(1, "取消订单成功");
        }
        r.addProperty("order_id", s(p, "order_id"));
        return r;
    }

    /** 1014 starts the hot-line trip, 1013 finishes it once every passenger has arrived. */
    private JsonObject trip(Driver d, int head, JsonObject p) {
        Order t = d.trip;
        if (t == null || t.id() != (int) num(s(p, "p_order_id"))) {
            JsonObject r = result(0, "行程不存在");
            r.add("p_order_id", p.get("p_order_id"));
            return r;
        }
        if (head == 1014) {
            if (s(t.j, "start_time") == null) {
                t.j.addProperty("start_time", String.valueOf(State.now()));
                State.setStatus(t, 2);
            }
            return orderResult(t, 1, "行程已开始");
        }
        for (Order c : t.children) {
            if (c.status() != 4 && s(c.j, "end_time") == null) {
                return orderResult(t, 0, "还有乘客未送达");
            }
        }
        t.j.addProperty("end_time", String.valueOf(State.now()));
        State.setStatus(t, 3);
        d.trip = null;
        return orderResult(t, 1, "行程已完成");
    }
}
