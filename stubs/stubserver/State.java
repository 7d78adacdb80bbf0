// Replacement for the dispatch server: its state in memory (drivers, orders, ledger), seeded from data.json,
// and the helpers that build the replies shared by the TCP and HTTP sides.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the drivers, orders, ledger and feedback in memory, seeded from data.json, so every change
 * is lost when the process ends. Seeded times below 1,000,000,000 are read as offsets from now.
 */
class State {

    static class Driver {
        int id;
        String username, password, type, session;
        JsonObject profile, vehicle;
        DispatchServer.Conn conn;
        boolean onDuty;
        long loginAt, fixAt;
        double[] fix; // lat, lng, orientation, time
        List<double[]> track = new ArrayList<>(); // in fix time order
        Order trip; // open hot-line trip

        boolean hotLine() {
            return "hotline".equals(type);
        }
    }

    static class Order {
        JsonObject j;
        Driver driver, offered;
        Order parent; // the hot-line trip of a passenger's order
        Set<Driver> notified = new HashSet<>();
        List<Order> children = new ArrayList<>();

        int id() {
            return Integer.parseInt(s(j, "order_id"));
        }

        int status() {
            return j.get("status").getAsInt();
        }
    }

    final Map<Integer, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Driver> sessions = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<JsonObject> ledger = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    JsonObject data;
    int nextId = 1000;

    static State load() throws Exception {
        InputStream in = State.class.getResourceAsStream("data.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get(System.getProperty("stubserver.data", "stubs/stubserver/data.json")));
        }
        State st = new State();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            st.data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : st.data.getAsJsonArray("drivers")) {
            JsonObject o = e.getAsJsonObject();
            Driver d = new Driver();
            d.id = o.get("id").getAsInt();
            d.username = s(o, "username");
            d.password = s(o, "password");
            d.type = s(o, "type");
            d.profile = o.getAsJsonObject("profile");
            d.vehicle = o.getAsJsonObject("vehicle");
            st.drivers.put(d.id, d);
        }
        for (JsonElement e : st.data.getAsJsonArray("orders")) {
            JsonObject j = relativeTimes(e.getAsJsonObject());
            Order o = st.add(j);
            o.driver = st.drivers.get(Integer.valueOf(s(j, "driver_id") == null ? "0" : s(j, "driver_id")));
            st.nextId = Math.max(st.nextId, o.id() + 1);
        }
        for (JsonElement e : st.data.getAsJsonArray("fund_flow")) {
            st.ledger.add(relativeTimes(e.getAsJsonObject()));
        }
        return st;
    }

    private static JsonObject relativeTimes(JsonObject j) {
        for (String k : new String[] {"order_time", "add_time", "start_time", "end_time"}) {
            if (j.has(k)) {
                long v = j.get(k).getAsLong();
                j.addProperty(k, String.valueOf(Math.abs(v) < 1000000000L ? now() + v : v));
            }
        }
        return j;
    }

    /** Stores an order (OrderInfo's wire fields) and fills the fields derived from rentmodel and status. */
    Order add(JsonObject j) {
        Order o = new Order();
        o.j = j;
        if (!j.has("order_id")) {
            j.addProperty("order_id", String.valueOf(nextId++));
        }
        j.addProperty("rentmodel_name", "4".equals(s(j, "rentmodel")) ? "热线" : "专车");
        for (Map.Entry<String, JsonElement> r : data.getAsJsonObject("rates").entrySet()) {
            if (!j.has(r.getKey())) {
                j.add(r.getKey(), r.getValue());
            }
        }
        setStatus(o, j.has("status") ? j.get("status").getAsInt() : 0);
        orders.put(o.id(), o);
        return o;
    }

    static void setStatus(Order o, int status) {
        o.j.addProperty("status", status);
        o.j.addProperty("order_status", String.valueOf(status));
    }

    void bind(Order o, Driver d) {
        o.driver = d;
        o.offered = null;
        o.j.addProperty("driver_id", String.valueOf(d.id));
        o.j.addProperty("grab_mid", String.valueOf(d.id));
        o.j.addProperty("grab_name", s(d.profile, "realname"));
        o.j.addProperty("grab_phone", d.username);
        o.j.addProperty("grab_license", s(d.vehicle, "p_license"));
        o.j.addProperty("accept_date", String.valueOf(now()));
        setStatus(o, 1);
    }

    Driver driver(String idOrUsername) {
        for (Driver d : drivers.values()) {
            if (String.valueOf(d.id).equals(idOrUsername) || d.username.equals(idOrUsername)) {
                return d;
            }
        }
        return null;
    }

    Order order(String id) {
        try {
            return orders.get(Integer.valueOf(id));
        } catch (Exception e) {
            return null;
        }
    }

    /** Marks an order paid and books the fare in the driver's ledger. */
    void pay(Order o, String source, String title) {
        if (s(o.j, "total_fee") == null) {
            o.j.addProperty("total_fee", s(o.j, s(o.j, "order_amount") != null ? "order_amount" : "price"));
        }
        o.j.addProperty("pay_status", "1");
        if (o.driver != null) {
            JsonObject e = new JsonObject();
            e.addProperty("mid", o.driver.id);
            e.addProperty("title", title);
            e.addProperty("income_expenses", "+" + money(num(s(o.j, "total_fee"))));
            e.addProperty("add_time", String.valueOf(now()));
            e.addProperty("source", source);
            e.addProperty("source_desc", "订单" + o.id());
            ledger.add(e);
        }
    }

    List<JsonObject> ledger(Driver d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : ledger) {
            if (e.get("mid").getAsInt() == d.id) {
                JsonObject c = e.deepCopy();
                c.remove("mid"); // FundFlow has no such field
                l.add(0, c);
            }
        }
        return l;
    }

    String balance(Driver d) {
        double b = 0;
        for (JsonObject e : ledger(d)) {
            b += num(s(e, "income_expenses"));
        }
        return money(b);
    }

    int todayOrderCount(Driver d) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        int n = 0;
        for (Order o : orders.values()) {
            if (o.driver == d && o.status() == 3 && num(s(o.j, "end_time")) >= c.getTimeInMillis() / 1000) {
                n++;
            }
        }
        return n;
    }

    long online(Driver d) {
        return (long) num(s(d.profile, "online_length")) + (d.conn != null ? now() - d.loginAt : 0);
    }

    /** The reverse geocoder's answer: the nearest place of data.json, named with the distance to it. */
    JsonObject place(double lat, double lng) {
        JsonObject best = null;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (best == null || km(lat, lng, p) < km(lat, lng, best)) {
                best = p;
            }
        }
        return best;
    }

    static double km(double lat, double lng, JsonObject p) {
        return km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A reply body: resultCode, and status set to 1 on success or 0 otherwise (5009 reads status 2 as "already paid"). */
    static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("status", code == 1 ? 1 : 0);
        r.addProperty("message", message);
        return r;
    }

    /** The order's fields with the result; its status stays the order's status. */
    static JsonObject orderResult(Order o, int code, String message) {
        JsonObject r = o.j.deepCopy();
        r.addProperty("resultCode", code);
        r.addProperty("message", message);
        return r;
    }

    /** A paged list reply: extra holds page n (1-based, 10 a page) of the items, page.currentPage is n. */
    static JsonObject page(List<JsonObject> items, String pageParam) {
        int n = Math.max(1, (int) num(pageParam == null ? "1" : pageParam));
        JsonArray a = new JsonArray();
        for (int i = (n - 1) * 10; i < Math.min(items.size(), n * 10); i++) {
            a.add(items.get(i));
        }
        JsonObject r = result(1, "");
        r.add("extra", a);
        JsonObject p = new JsonObject();
        p.addProperty("currentPage", n);
        r.add("page", p);
        return r;
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first of the keys that holds a number. */
    static Double num(JsonObject j, String... keys) {
        for (String k : keys) {
            try {
                return Double.valueOf(s(j, k));
            } catch (Exception e) {
                // try the next key
            }
        }
        return null;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.replace("+", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
