// Replacement for the dispatch server: its HTTP side (GET /index.php?m=api&a=..., the two web pages), the
// stand-ins for the reverse geocoder (/geocoder) and the app search (/api/search/all) that the hosts file sends
// here, and /admin?do=... for the passenger's and dispatcher's side.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import stubserver.State.Driver;
import stubserver.State.Order;

import static stubserver.State.num;
import static stubserver.State.orderResult;
import static stubserver.State.result;
import static stubserver.State.s;

/**
 * Answers the HTTP side of the dispatch API, the admin actions and imitations of a reverse
 * geocoder and an app search, all from the in-memory State. Every route runs while holding the
 * DispatchServer lock. Any other path gets a 404 with a JSON body.
 */
class HttpFront implements HttpHandler {

    private final DispatchServer ds;
    private final State st;
    private final HttpServer server;
    private final HttpsServer https;

    /** Also answers HTTPS on port 443 with the JVM's key (javax.net.ssl.keyStore, which the build makes). */
    HttpFront(DispatchServer ds, int port) throws Exception {
        this.ds = ds;
        this.st = ds.st;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(DispatchServer.HOST), port), 0);
        server.createContext("/", this);
        server.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(DispatchServer.HOST), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/", this);
        https.start();
    }

    void stop() {
        server.stop(0);
        https.stop(0);
    }

    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        System.out.println("server <- HTTP " + x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + x.getRequestURI());
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        InetSocketAddress local = x.getLocalAddress();
        String self = x instanceof HttpsExchange ? "https://" + x.getRequestHeaders().getFirst("Host")
                : "http://" + local.getAddress().getHostAddress() + (local.getPort() == 80 ? "" : ":" + local.getPort());
        Object body;
        synchronized (ds) {
            try {
                body = route(path, q, self);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                body = result(0, "server error: " + e);
            }
        }
        String text = body == null ? DispatchServer.GSON.toJson(result(0, "not found")) : body instanceof JsonElement ? DispatchServer.GSON.toJson((JsonElement) body) : (String) body;
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", body instanceof String
                ? (path.startsWith("/download/") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8")
                : "application/json; charset=utf-8");
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(body == null ? 404 : 200, b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
        System.out.println("server -> HTTP " + (body == null ? 404 : 200) + " " + text);
    }

    private Object route(String path, Map<String, String> q, String self) {
        if (path.equals("/index.php") && "api".equals(q.get("m"))) {
            return api(q.get("a"), q, self);
        } else if (path.equals("/index.php") && "gaodemap".equals(q.get("m"))) {
            return orderMap();
        } else if (path.equals("/html5/serviceagreement/driver_indicator.html")) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>" + s(st.data, "agreement") + "</p></body></html>";
        } else if (path.equals("/geocoder")) {
            return geocoder(q.get("location"));
        } else if (path.equals("/api/search/all")) {
            return search(q.get("q"), self);
        } else if (path.startsWith("/download/")) {
            // The body is a short text under an APK content type, not an installable package, so a
            // client that downloads it gets no working app.
            return "stand-in package " + path.substring(10);
        } else if (path.equals("/admin")) {
            return admin(q);
        }
        return null;
    }

    private Object api(String a, Map<String, String> q, String self) {
        Driver d = st.driver(q.containsKey("mid") ? q.get("mid") : q.containsKey("grab_mid") ? q.get("grab_mid") : q.get("id"));
        if (d == null) {
            return result(0, "司机不存在");
        }
        JsonObject r = result(1, "");
        JsonObject extra = new JsonObject();
        Order o = st.order(q.get("order_id"));
        List<JsonObject> items = new ArrayList<>();
        switch (a == null ? "" : a) {
        case "get_grab_order_rule":
            r.add("extra", st.data.get("grab_rules"));
            return r;
        case "get_around_driver":
            return around(d, q);
        case "get_available_rentorder_list":
            for (Order w : st.orders.values()) {
                if (w.status() == 0 && w.driver == null && "1".equals(s(w.j, "rentmodel")) && "1".equals(s(w.j, "isPlan"))
                        && (q.get("rent_cat_id") == null || q.get("rent_cat_id").equals(s(w.j, "rent_cat_id")))) {
                    items.add(w.j);
                }
            }
            return State.page(byTime(items), q.get("page"));
        case "get_driver_rentorder_list":
            for (Order w : st.orders.values()) {
                boolean history = "1".equals(q.get("historyOrder"));
                if (w.driver == d && "1".equals(s(w.j, "rentmodel")) && (history ? w.status() >= 3
                        : "1".equals(s(w.j, "isPlan")) && String.valueOf(w.status()).equals(q.get("status")))) {
                    items.add(w.j);
                }
            }
            return State.page(byTime(items), q.get("page"));
        case "balance_deposit":
            extra.addProperty("balance", st.balance(d));
            break;
        case "get_income_and_expenses":
            return State.page(st.ledger(d), q.get("page"));
        case "get_coupon_detail":
            if (o == null || num(s(o.j, "discount_amount")) <= 0) {
                return result(0, "该订单未使用优惠券");
            }
            extra.addProperty("coupon_desc", "优惠券抵扣" + s(o.j, "discount_amount") + "元");
            extra.addProperty("price", s(o.j, "discount_amount"));
            break;
        case "payment_list":
            if (q.containsKey("order_id") && o == null) {
                return result(0, "订单不存在");
            }
            r.add("extra", st.data.get("payments"));
            return r;
        case "sub_member_feedback":
            if (q.get("content") == null || q.get("content").trim().isEmpty()) {
                return result(0, "反馈内容不能为空");
            }
            st.feedback.add(d.id + ": " + q.get("content"));
            return result(1, "感谢您的反馈");
        case "generalize":
            JsonObject share = st.data.getAsJsonObject("share");
            extra.addProperty("url", self + "/index.php?m=invite&mid=" + d.id);
            extra.addProperty("title", s(share, "title"));
            extra.addProperty("content", s(share, "content"));
            extra.addProperty("imgurl", self + s(share, "imgurl"));
            break;
        default:
            return null;
        }
        r.add("extra", extra);
        return r;
    }

    private static List<JsonObject> byTime(List<JsonObject> items) {
        Collections.sort(items, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(s(b, "order_time")), num(s(a, "order_time")));
            }
        });
        return items;
    }

    /** Other drivers with a live heartbeat (the last 2 minutes) within 50 km, of the category asked for. */
    private JsonArray around(Driver self, Map<String, String> q) {
        JsonArray a = new JsonArray();
        String cat = q.get("rent_cat_id");
        for (Driver d : st.drivers.values()) {
            if (d != self && d.conn != null && d.fix != null && State.now() - d.fixAt < 120
                    && State.km(num(q.get("lat")), num(q.get("lng")), d.fix[0], d.fix[1]) <= 50
                    && (cat == null || cat.equals(s(d.vehicle, "c_id")))) {
                JsonObject m = new JsonObject();
                m.addProperty("id", String.valueOf(d.id));
                m.addProperty("lat", String.valueOf(d.fix[0]));
                m.addProperty("lng", String.valueOf(d.fix[1]));
                m.addProperty("orientation", d.fix[2]);
                a.add(m);
            }
        }
        return a;
    }

    private String orderMap() {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>订单分布</h3><ul>");
        for (Order o : st.orders.values()) {
            if (o.status() == 0 && "1".equals(s(o.j, "rentmodel"))) {
                b.append("<li>").append(s(o.j, "start_position")).append(" (").append(s(o.j, "start_position_latitude"))
                        .append(", ").append(s(o.j, "start_position_longitude")).append(")</li>");
            }
        }
        return b.append("</ul></body></html>").toString();
    }

    /** Stands in for the reverse geocoder: the location echoed, with an address made from the nearest place. */
    private JsonObject geocoder(String location) {
        // Unlike a real reverse geocoder, this can only return one of the places in data.json. Any
        // coordinate, however far from them, gets the nearest place's province, city, district and
        // street, and street_number is always empty.
        String[] ll = location == null ? new String[0] : location.split(",");
        if (ll.length != 2) {
            return result(0, "location required");
        }
        double lat = num(ll[0]), lng = num(ll[1]);
        JsonObject p = st.place(lat, lng), loc = new JsonObject(), comp = new JsonObject(), res = new JsonObject();
        loc.addProperty("lat", lat);
        loc.addProperty("lng", lng);
        for (String k : new String[] {"province", "city", "district", "street"}) {
            comp.add(k, p.get(k));
        }
        comp.addProperty("street_number", "");
        String formatted = s(p, "province") + s(p, "city") + s(p, "district") + s(p, "street");
        res.add("location", loc);
        res.addProperty("formatted_address", formatted);
        res.addProperty("address", formatted + s(p, "name") + "附近" + Math.round(State.km(lat, lng, p) * 1000) + "米");
        res.add("name", p.get("name"));
        res.add("business", p.get("name"));
        res.add("cityCode", p.get("cityCode"));
        res.add("addressComponent", comp);
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.add("result", res);
        return r;
    }

    /** Stands in for the app search: one result named as asked, downloadable from this server. */
    private JsonObject search(String name, String self) {
        // Unlike a real app search, this always returns exactly one app, named exactly as the
        // query (even an empty one), with total fixed at "1".
        JsonObject app = new JsonObject(), list = new JsonObject(), data = new JsonObject(), r = new JsonObject();
        name = name == null ? "" : name;
        app.addProperty("id", String.valueOf(Math.abs(name.hashCode())));
        app.addProperty("name", name);
        app.addProperty("down_url", self + "/download/" + URLEncoder.encode(name, StandardCharsets.UTF_8) + ".apk");
        JsonArray a = new JsonArray();
        a.add(app);
        list.add("data", a);
        data.add("app", list);
        r.addProperty("total", "1");
        r.addProperty("errno", "0");
        r.add("data", data);
        return r;
    }

    private static final String[][] ORDER_DEFAULTS = {
        {"rent_cat_id", "1"}, {"isPlan", "0"}, {"name", "乘客"}, {"phone", "13900000000"}, {"msg", ""},
        {"evaluated_price", "20.00"}, {"integral_point", "0"}, {"is_collect", "0"}, {"is_assign", "0"},
        {"company_id", "1"}, {"pay_type", "0"}, {"discount_amount", "0"}};

    /** A new order from the admin parameters, named as OrderInfo's fields; positions default to the first two places. */
    private Order newOrder(Map<String, String> q, String rentmodel) {
        JsonObject j = new JsonObject();
        for (String[] kv : ORDER_DEFAULTS) {
            j.addProperty(kv[0], q.containsKey(kv[0]) ? q.get(kv[0]) : kv[1]);
        }
        for (int i = 0; i < 2; i++) {
            String side = i == 0 ? "start_position" : "end_position";
            JsonObject p = st.data.getAsJsonArray("places").get(i).getAsJsonObject();
            j.addProperty(side, q.containsKey(side) ? q.get(side) : s(p, "name"));
            j.addProperty(side + "_latitude", q.containsKey(side + "_latitude") ? q.get(side + "_latitude") : s(p, "lat"));
            j.addProperty(side + "_longitude", q.containsKey(side + "_longitude") ? q.get(side + "_longitude") : s(p, "lng"));
        }
        j.addProperty("rentmodel", rentmodel);
        j.addProperty("add_time", String.valueOf(State.now()));
        j.addProperty("order_time", q.containsKey("order_time") ? q.get("order_time")
                : String.valueOf(State.now() + ("1".equals(s(j, "isPlan")) ? 3600 : 0)));
        j.addProperty("pay_status", "0");
        return st.add(j);
    }

    private JsonObject admin(Map<String, String> q) {
        String op = q.get("do") == null ? "" : q.get("do");
        Order o = st.order(q.get("order_id"));
        Driver d = st.driver(q.get("driver"));
        JsonObject p = new JsonObject();
        switch (op) {
        case "new_order":
            o = newOrder(q, "1");
            int n = 0;
            for (Driver w : st.drivers.values()) {
                if (!w.hotLine() && w.onDuty && w.conn != null && s(o.j, "rent_cat_id").equals(s(w.vehicle, "c_id"))) {
                    o.notified.add(w);
                    ds.push(w, 1002, o.j.deepCopy());
                    n++;
                }
            }
            return orderResult(o, 1, "已推送给" + n + "位司机");
        case "join":
            JsonObject line = st.data.getAsJsonArray("hot_lines").get(0).getAsJsonObject();
            o = newOrder(q, "4");
            for (String k : new String[] {"beginArea", "endArea"}) {
                o.j.addProperty(k, q.containsKey(k) ? q.get(k) : s(line, k));
            }
            o.j.addProperty("c_order_id", o.id());
            o.j.addProperty("hot_seats", q.containsKey("hot_seats") ? q.get("hot_seats") : "1");
            o.j.addProperty("p_order_id", 0);
            o.j.addProperty("hot_line_group", q.containsKey("hot_line_group") ? q.get("hot_line_group") : s(o.j, "order_id"));
            for (Driver w : st.drivers.values()) {
                if (w.trip != null && DispatchServer.sameLine(o, w.trip)) {
                    ds.attach(o, w.trip);
                    p.addProperty("p_order_id", w.trip.id());
                    p.addProperty("c_order_id", o.id());
                    p.addProperty("message", "有新乘客加入");
                    ds.push(w, 1015, p);
                    return orderResult(o, 1, "已加入司机" + w.id + "的行程");
                }
            }
            return orderResult(o, 1, "等待司机上班");
        case "cancel":
            if (o == null || o.status() > 2) {
                return result(0, o == null ? "订单不存在" : "订单已完成");
            }
            State.setStatus(o, 4);
            o.offered = null;
            p.addProperty("order_id", s(o.j, "order_id"));
            p.addProperty("message", "乘客已取消订单");
            ds.push(o.driver, o.parent != null ? 1015 : 1006, p);
            ds.invalidate(o, o.driver, "4");
            return orderResult(o, 1, "已取消");
        case "assign":
            if (o == null || d == null || o.status() != 0 || o.driver != null || !"1".equals(s(o.j, "rentmodel"))) {
                return result(0, "订单或司机不可指派");
            }
            if ("1".equals(q.get("ask"))) {
                o.offered = d;
                ds.push(d, 1032, o.j.deepCopy());
                return orderResult(o, 1, "已询问司机");
            }
            st.bind(o, d);
            ds.invalidate(o, d, "1");
            ds.push(d, 1031, o.j.deepCopy());
            return orderResult(o, 1, "已指派");
        case "pay":
            if (o == null || o.status() != 3 || "1".equals(s(o.j, "pay_status"))) {
                return result(0, "订单不可支付");
            }
            st.pay(o, "online", "在线支付收入");
            p.addProperty("order_id", s(o.j, "order_id"));
            p.add("total_fee", o.j.get("total_fee"));
            ds.push(o.driver, 1020, p);
            return orderResult(o, 1, "已支付");
        case "message":
            int m = 0;
            for (Driver w : st.drivers.values()) {
                if ((d == null ? w.conn != null : w == d)) {
                    JsonObject msg = new JsonObject();
                    msg.addProperty("message", q.get("message"));
                    msg.addProperty("pushType", "COMMON_MESSAGE");
                    ds.push(w, 5006, msg);
                    m++;
                }
            }
            return result(1, "已发送给" + m + "位司机");
        case "kick":
            if (d == null) {
                return result(0, "司机不存在");
            }
            p.addProperty("mid", String.valueOf(d.id));
            p.addProperty("message", q.containsKey("message") ? q.get("message") : "您已被强制下线");
            ds.push(d, 5012, p);
            st.sessions.remove(d.session);
            d.session = null;
            return result(1, "已下线");
        case "state":
            JsonObject r = result(1, "");
            JsonArray da = new JsonArray(), os = new JsonArray();
            for (Driver w : st.drivers.values()) {
                JsonObject x = new JsonObject();
                x.addProperty("id", w.id);
                x.addProperty("username", w.username);
                x.addProperty("online", w.conn != null);
                x.addProperty("on_duty", w.onDuty);
                x.addProperty("session_id", w.session);
                x.addProperty("fixes", w.track.size());
                x.addProperty("balance", st.balance(w));
                x.addProperty("p_order_id", w.trip == null ? 0 : w.trip.id());
                da.add(x);
            }
            for (Order w : st.orders.values()) {
                os.add(w.j);
            }
            r.add("drivers", da);
            r.add("orders", os);
            r.add("feedback", DispatchServer.GSON.toJsonTree(st.feedback));
            return r;
        default:
            return result(0, "未知操作: " + op);
        }
    }
}
