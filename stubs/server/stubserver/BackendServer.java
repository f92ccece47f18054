// Replacement backend: stands in for the app's backend, SMS gateway, geocoder and push sender, which can't be had.
// Serves /api/<CONSTANT> (the Utils endpoint names), /maps/api/geocode/json, /outbox and /images/* on loopback.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.Store.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendServer {
    public static final String SEED = "stubs/server/seed.json";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private final HttpServer server;
    private final ExecutorService pool;
    private Store store;

    private BackendServer(HttpServer server, ExecutorService pool) {
        this.server = server; this.pool = pool;
        reset();
    }

    /** Starts on the loopback address; port 0 takes a free port. Seed from stubs/server/seed.json. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
            BackendServer b = new BackendServer(http, pool);
            http.createContext("/", b::handle);
            http.setExecutor(pool);
            http.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }
    public Store store() { return store; }

    /** Forgets everything requests made: back to the seed. */
    public void reset() {
        try {
            store = Store.load(SEED);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at http://localhost:" + b.port() + "/ (outbox: /outbox)");
    }

    // ---------------------------------------------------------------- plumbing

    static class Req {
        String name, body, base;
        Map<String, String> query = new HashMap<>();
        JsonElement json;
        String q(String... keys) {
            for (String k : keys) { String v = query.get(k.toLowerCase()); if (v != null && !v.equals("null")) return v; }
            return null;
        }
        String b(String... keys) { return field(json != null && json.isJsonObject() ? json.getAsJsonObject() : null, keys); }
    }

    /** A body value by any of the keys, case-insensitively; JSON null and "null" count as absent. */
    static String field(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys)
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull()) {
                    String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                    if (!v.equals("null")) return v;
                }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            Req r = new Req();
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            r.query = parseQuery(ex.getRequestURI().getRawQuery());
            r.body = read(ex.getRequestBody());
            if (!r.body.trim().isEmpty()) {
                try { r.json = JsonParser.parseString(r.body); } catch (JsonParseException e) { r.json = null; }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            synchronized (store) {
                if (path.matches("/outbox/?")) out = new ArrayList<>(store.outbox);
                else if (path.startsWith("/maps/api/geocode/json")) out = geocode(r);
                else if (path.startsWith("/api/")) { r.name = path.substring(5).replaceAll("[/?]+$", ""); out = api(r); }
                else out = null;
            }
            if (out == null) { code = 404; out = "Not found: " + path; }
        } catch (IllegalArgumentException e) {
            code = 400;
            out = "Refused: " + e.getMessage();
        } catch (RuntimeException e) {
            code = 500;
            out = "ERROR " + e;
        }
        boolean text = out instanceof String;
        send(ex, code, (text ? "text/plain" : "application/json") + "; charset=utf-8",
                (text ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Values arrive mostly raw: only %XX is decoded ('+' stays a plus); keys are kept lower-case. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String part : raw.replaceFirst("^\\?+", "").split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            m.putIfAbsent(decode(k).toLowerCase(), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            int hi = i + 2 < b.length ? Character.digit(b[i + 1], 16) : -1, lo = hi < 0 ? -1 : Character.digit(b[i + 2], 16);
            if (b[i] == '%' && lo >= 0) { out.write(hi * 16 + lo); i += 2; } else out.write(b[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
    static String s(int n) { return String.valueOf(n); }
    static String s(boolean b) { return String.valueOf(b); }
    static String nz(String v) { return v == null ? "" : v; }
    /** A number sent as text; -1 when absent or unreadable. */
    static double dbl(String v) { try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return -1; } }

    // ---------------------------------------------------------------- routes

    private Object api(Req r) {
        switch (r.name) {
            // sign-in, sign-up, OTP, password
            case "LOGIN": return login(r);
            case "UPDATE_FCM": return updateFcm(r);
            case "GET_GOOGLE_FB_AUTHENTICATE": return socialLogin(r);
            case "CHECK_PHONE": return taken(store.customerByPhone(r.q("Phone")), "Phone");
            case "CHECK_EMAIL": return taken(store.customerByEmail(r.q("Emailid")), "Email");
            case "SendOTPtoCustomer": return otpMail(r);
            case "UPDATE_OTP_FLAG": return otpFlag(r);
            case "INSERT_CUSTOMER": return insertCustomer(r);
            case "RESET_PASSWORD": return resetPassword(r);
            case "UPDATE_SHOPPER_PASSWORD": return changePassword(r);
            case "SEND_SMS": return sms(r);
            case "URL_SEND_PUST_NOTIFICATION": return push(r);
            // profile and addresses
            case "GET_SHOPPER_PROFILE": return profile(r);
            case "UPDATE_PROFILE": return updateProfile(r);
            case "GET_Citys": return cities();
            case "GET_AREA": return areas(r);
            case "VENDOR_AREAS": return vendorAreas(r);
            case "INSERT_CUSTOMER_ADDRESS": { Address a = saveAddress(store.customer(r.b("CustId")), r.b("Addrtype"), r); return a == null ? "0" : s(a.id); }
            case "BILLING_DETAILS": return billingDetails(r);
            // shops and favourites
            case "GET_VENDORSLIST_BY_LATLONGS": return shopsForArea(r);
            case "CheckCustomerVendorQuote": return cartQuote(r);
            case "GET_FAVOURITE_VENDORS": return favourites(r);
            case "INSERT_FAVOURITE_VENDOR": return addFavourite(r);
            case "DELETE_FAVOURITE_VENDOR": return deleteFavourite(r);
            // catalogue
            case "GET_VENDOR_CATALOG": { Shop s = store.shop(r.q("VendId")); return s == null ? new ArrayList<>() : catalogue(s, r.base + "images/"); }
            case "GET_PRODUCT_TREE_VIEW": return catalogue(null, "");
            case "PRODUCT_NAME_BY_VENDOR": return productNames(r);
            case "GET_PRODUCTSLIST_BY_PAGING": return productsByCategory(r);
            case "SEARCH_PRODUCTS": return search(r);
            case "SORTINGnFILTER": return settings(r.q("SellerSettingKey"), "SellerSettingId", "SellerSettingValue");
            case "GET_BRANDS": return brands(r);
            case "FILTER_BRANDS": return productsByBrand(r);
            case "GET_PRODUCTSByPriceFilter": return productsBySetting(r);
            // cart and wishlist
            case "GET_CART_COUNT": return cartCount(r);
            case "GET_CART_PRODUCTS": return cartProducts(r);
            case "INSERT_SHOPPING_CART": return updateCart(r);
            case "EMPTY_CART": return emptyCart(r);
            case "DeleteCartItems": { int id = Store.num(r.b("ShoppingCartId")); return s(store.cart.removeIf(l -> l.id == id)); }
            case "GET_MY_WISH_LIST": return wishlist(r);
            case "INSERT_WISHLIST": return wish(r, true);
            case "DELETE_WISHLIST": return wish(r, false);
            // checkout and orders
            case "GET_PaymentDeliveryModes": return deliveryModes(r);
            case "GetVendordeliverySlots": return store.shop(r.q("VendId")) == null ? new ArrayList<>() : settings("DeliverySlot", "SellersettingId", "Sellersettingvalue");
            case "GET_NEAREST_VENDOR": return nearestVendor(r);
            case "GET_VENDOR_PAYMENTMODES": return paymentModes(r);
            case "GET_VENDOR_FCMID": { Shop s = store.shop(r.q("VendId")); return s == null ? m() : m("Fcm_Id", s.fcmId); }
            case "INSERT_ORDER": return insertOrder(r);
            case "CANCEL_ORDER": return cancelOrder(r);
            case "GET_MY_ORDERS": return myOrders(r);
            case "TRACK_DETAILS": return trackOrders(r);
            case "GET_TOTAL_PURCHASE_HISTORY": return purchaseHistory(r);
            case "REORDER_PURCHASE_HISTORY": return reorder(r);
            case "SEND_ORDER_MAIL": return orderMail(r);
            case "UPLOAD_PAYTM_TRANSACTION_STATUS":
            case "CCAVENUE_STATUS_RESPONSE": return paymentStatus(r);
            case "INSERT_CONTACTUS": return contactUs(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- customers

    private String areaName(int id) { Area a = store.area(id); return a == null ? "" : a.name; }
    /** An address's city is its area's. */
    private City cityOf(Address a) {
        Area ar = a == null ? null : store.area(a.areaId);
        return ar == null ? null : store.city(ar.city);
    }
    /** The address the app shows for delivery: the delivery (S) address, else the billing (B) one. */
    private Address deliveryAddress(Customer c) {
        Address a = store.address(c.id, "S");
        return a != null ? a : store.address(c.id, "B");
    }

    private Object login(Req r) {
        String user = nz(r.b("UserName")).replace(" ", ""), pw = r.b("Password");
        Customer c = user.contains("@") ? store.customerByEmail(user) : store.customerByPhone(user);
        if (c == null || pw == null || !pw.equals(c.password)) return "Invalid login or password.";
        Address sa = store.address(c.id, "S"), ba = store.address(c.id, "B");
        City city = cityOf(sa);
        String areaId = sa == null ? "" : s(sa.areaId), area = sa == null ? "" : areaName(sa.areaId);
        return m("CustId", s(c.id), "Custfname", nz(c.fname), "Custlname", nz(c.lname), "Custmname", nz(c.mname),
                "Emailid", nz(c.email), "Phone", nz(c.phone), "AreaId", areaId, "AreaName", area, "OTPFlag", c.otpFlag,
                "Address2", sa == null ? "" : nz(sa.address2), "Address1", sa == null ? "" : nz(sa.address1),
                "Cityid", city == null ? "" : s(city.id), "CityName", city == null ? "" : city.name,
                "Stateid", city == null ? "" : s(city.stateId), "StateName", city == null ? "" : city.state,
                "address", m("Addrtype", sa == null ? "" : "S", "AreaName", area, "AreaId", areaId),
                "BillingAddress", m("Addrtype", ba == null ? "" : "B", "Custfname", ba == null ? "" : nz(ba.fname),
                        "Custlname", ba == null ? "" : nz(ba.lname), "AreaName", ba == null ? "" : areaName(ba.areaId),
                        "AreaId", ba == null ? "" : s(ba.areaId)));
    }

    private Object updateFcm(Req r) {
        Customer c = store.customer(r.b("CustId"));
        String id = r.b("FCM_Id");
        if (c == null || id == null) return "false";
        c.fcmId = id;
        return "true";
    }

    private Object socialLogin(Req r) {
        List<Object> out = new ArrayList<>();
        Customer c = store.customerByEmail(r.q("emailid"));
        if (c == null) return out;
        City city = cityOf(deliveryAddress(c));
        List<Object> addrs = new ArrayList<>();
        for (Address a : store.addresses)
            if (a.custId == c.id) addrs.add(m("AreaId", s(a.areaId), "AreaName", areaName(a.areaId), "Address1", nz(a.address1), "Address2", nz(a.address2)));
        out.add(m("CustId", s(c.id), "Custfname", nz(c.fname), "Custmname", nz(c.mname), "Custlname", nz(c.lname),
                "Emailid", nz(c.email), "Phone", nz(c.phone), "Cityid", city == null ? "" : s(city.id), "CityName", city == null ? "" : city.name,
                "Stateid", city == null ? "" : s(city.stateId), "StateName", city == null ? "" : city.state, "address", addrs));
        return out;
    }

    /** CHECK_PHONE / CHECK_EMAIL: "[]" (3 characters) when free, a message row when taken. */
    private Object taken(Customer c, String what) {
        if (c == null) return "[]";
        List<Object> out = new ArrayList<>();
        out.add(m("msg", what + " Already Existed as Customer", "CustId", s(c.id)));
        return out;
    }

    private Object otpMail(Req r) {
        String to = r.q("EmailId"), otp = r.q("otp");
        if (to == null || otp == null) return "false";
        store.send("mail", to, "Your verification code", "Your OTP for registration is " + otp);
        return "true";
    }

    private Object otpFlag(Req r) {
        String id = r.b("CustId");
        if (id == null) return "false";
        Customer c = store.customer(id);   // sign-up sends "" (no customer yet): an update matching no row succeeds
        if (c != null) c.otpFlag = "Y";
        return "true";
    }

    /** A new customer from the NewUsers bean; "0" when the phone or e-mail is taken. */
    private Object insertCustomer(Req r) {
        String phone = r.b("Phone"), email = r.b("Emailid"), pw = r.b("Password");
        if (phone == null || pw == null || store.customerByPhone(phone) != null || (email != null && store.customerByEmail(email) != null))
            return "0";
        Customer c = new Customer();
        c.id = store.newId();
        c.fname = nz(r.b("Custfname")); c.lname = nz(r.b("Custlname")); c.email = nz(email); c.phone = phone; c.password = pw;
        c.smsFlag = nz(r.b("Smsflag")); c.emailFlag = nz(r.b("Emailflag")); c.fcmId = nz(r.b("FCM_Id"));
        store.customers.add(c);
        return s(c.id);
    }

    private Object resetPassword(Req r) {
        Customer c = store.customerByPhone(r.b("Phone"));
        String pw = r.b("Password");
        if (c == null || pw == null || pw.isEmpty()) return "false";
        c.password = pw;
        return "true";
    }

    private Object changePassword(Req r) {
        Customer c = store.customer(r.b("CustId"));
        String old = r.b("oldpassword"), pw = r.b("newpassword");
        if (c == null || pw == null || pw.isEmpty()) return "Password not changed.";
        if (!c.password.equals(old)) return "Incorrect Old Password.";
        c.password = pw;
        return "Your Password has been Changed Successfully";
    }

    /** SMS gateway: "to=91<phone>&text=..." or "APIKey=...&number=<phone>&text=...". */
    private Object sms(Req r) {
        String to = r.q("to", "number"), text = r.q("text");
        if (to == null || text == null) return m("status", "failed", "reason", "to/number and text are required");
        if (to.length() == 12 && to.startsWith("91")) to = to.substring(2);
        store.send("sms", to, "", text);
        return m("status", "success", "to", to);
    }

    private Object push(Req r) {
        String to = r.q("regId");
        if (to == null) return m("success", 0, "failure", 1);
        store.send("push", to, r.q("title"), r.q("message"));
        return m("success", 1, "failure", 0);
    }

    // ---------------------------------------------------------------- profile and addresses

    /** The customer with the billing (B) address; no billing address, no address lines. */
    private Object profile(Req r) {
        Customer c = store.customer(r.q("CustId"));
        if (c == null) return m();
        Address b = store.address(c.id, "B");
        City city = cityOf(b);
        String line = b == null ? "" : nz(b.address1) + (nz(b.address2).isEmpty() ? "" : "\n" + b.address2);
        return m("CustId", s(c.id), "EmailId", nz(c.email), "Phone", nz(c.phone),
                "AllowSmsFromSeller", "Y".equalsIgnoreCase(c.smsFlag), "AllowCallsFromSeller", c.allowCalls,
                "Billing Address", m("Custfname", b == null ? nz(c.fname) : nz(b.fname), "Custlname", b == null ? nz(c.lname) : nz(b.lname),
                        "Address1", line, "AreaName", b == null ? "" : areaName(b.areaId), "CityName", city == null ? "" : city.name,
                        "StateName", city == null ? "" : city.state, "PinCode", b == null ? "" : nz(b.pincode), "AreaId", b == null ? "" : s(b.areaId)));
    }

    /** Creates or replaces the customer's address of that type (S delivery, B billing) with what was sent; null when refused. */
    private Address saveAddress(Customer c, String type, Req r) {
        Area area = store.area(r.b("AreaId"));
        if (c == null || area == null || !("S".equalsIgnoreCase(type) || "B".equalsIgnoreCase(type))) return null;
        Address a = store.address(c.id, type);
        if (a == null) {
            a = new Address();
            a.id = store.newId(); a.custId = c.id; a.type = type.toUpperCase();
            store.addresses.add(a);
        }
        a.fname = nz(r.b("Custfname")); a.lname = nz(r.b("Custlname")); a.phone = nz(r.b("Phone"));
        a.address1 = nz(r.b("Address1")); a.address2 = nz(r.b("Address2"));
        a.areaId = area.id; a.cityId = Store.num(r.b("CityId")); a.stateId = Store.num(r.b("StateId"));
        a.pincode = nz(r.b("PinCode")); a.lat = nz(r.b("Latitude")); a.lng = nz(r.b("Longitude"));
        return a;
    }

    /** The billing address as sent, and the customer's name and phone from it. */
    private Object updateProfile(Req r) {
        Customer c = store.customer(r.b("CustId"));
        Address a = saveAddress(c, r.b("addrtype"), r);
        if (a == null) throw new IllegalArgumentException("no such customer or area");
        c.fname = a.fname; c.lname = a.lname; c.phone = a.phone;
        return "true";
    }

    private Object cities() {
        List<Object> out = new ArrayList<>();
        for (City c : store.cities) out.add(m("city_id", s(c.id), "city_name", c.name));
        return out;
    }

    private Map<String, Object> areaRow(Area a) { return m("area_id", s(a.id), "area_name", a.name, "areapincode", a.pincode); }

    private Object areas(Req r) {
        List<Object> out = new ArrayList<>();
        for (Area a : store.areas) if (a.city == Store.num(r.q("CityId"))) out.add(areaRow(a));
        return out;
    }

    private Object vendorAreas(Req r) {
        List<Object> out = new ArrayList<>();
        Shop s = store.shop(r.q("VendId"));
        if (s != null) for (Area a : store.areas) if (store.serves(s, a.id)) out.add(areaRow(a));
        return out;
    }

    private Object billingDetails(Req r) {
        List<Object> out = new ArrayList<>();
        Customer c = store.customer(r.q("CustId"));
        for (Address a : store.addresses) {
            if (c == null || a.custId != c.id) continue;
            City city = cityOf(a);
            out.add(m("AddressType", a.type, "CustName", (nz(a.fname) + " " + nz(a.lname)).trim(), "Address1", nz(a.address1),
                    "Address2", nz(a.address2), "AreaName", areaName(a.areaId), "Phone", nz(a.phone),
                    "CityName", city == null ? "" : city.name, "StateName", city == null ? "" : city.state,
                    "PinCode", nz(a.pincode), "AreaId", s(a.areaId)));
        }
        return out;
    }

    // ---------------------------------------------------------------- shops and favourites

    private Map<String, Object> vendor(Shop s) {
        return m("VendId", s(s.id), "VendName", s.name, "VendEmail", s.email, "Address", s.address, "VendPhone", s.phone,
                "AreaId", s(s.area), "Fcm_Id", s.fcmId);
    }

    /** The customer's favourite shops, the shops in the area AreaId names, and the other shops delivering there. */
    private Object shopsForArea(Req r) {
        Customer c = store.customer(r.q("CustId"));
        Area area = store.area(r.q("AreaId"));
        List<Object> fav = new ArrayList<>(), in = new ArrayList<>(), other = new ArrayList<>();
        for (Shop s : store.shops) {
            if (c != null && store.favourite(c.id, s.id)) fav.add(vendor(s));
            if (area == null || !store.serves(s, area.id)) continue;
            if (s.area == area.id) in.add(vendor(s));
            else other.add(vendor(s));
        }
        return m("FavShopsbyCustIdList", fav, "ShopsbyAreaIdList", in, "DeliveryAreasbyAreaIdList", other);
    }

    /** "true" when the customer's cart is empty or holds this shop's products only. */
    private Object cartQuote(Req r) {
        Customer c = store.customer(r.q("CustId"));
        Shop s = store.shop(r.q("VendId"));
        if (c == null || s == null) return "false";
        for (CartLine l : store.cartOf(c.id, null)) if (l.vendId != s.id) return "false";
        return "true";
    }

    private Object favourites(Req r) {
        List<Object> out = new ArrayList<>();
        Customer c = store.customer(r.q("CustId"));
        for (Favourite f : store.favourites) {
            if (c == null || f.custId != c.id) continue;
            Map<String, Object> v = vendor(store.shop(f.vendId));
            v.remove("Fcm_Id");
            out.add(v);
        }
        return out;
    }

    private Object addFavourite(Req r) {
        Customer c = store.customer(r.b("CustId"));
        Shop s = store.shop(r.b("VendId"));
        if (c == null || s == null) return "false";
        if (!store.favourite(c.id, s.id)) {
            Favourite f = new Favourite();
            f.custId = c.id; f.vendId = s.id; f.areaId = Store.num(r.b("AreaId"));
            store.favourites.add(f);
        }
        return "true";
    }

    private Object deleteFavourite(Req r) {
        int cust = Store.num(r.b("CustId")), vend = Store.num(r.b("VendId"));
        return s(store.favourites.removeIf(f -> f.custId == cust && f.vendId == vend));
    }

    // ---------------------------------------------------------------- catalogue

    /** Groups with their child categories and product counts; a shop's catalogue keeps categories it has products in. */
    private Object catalogue(Shop shop, String imageBase) {
        List<Object> out = new ArrayList<>();
        for (Category g : store.categories) {
            if (g.parent != 0) continue;
            List<Object> items = new ArrayList<>();
            for (Category c : store.categories) {
                if (c.parent != g.id) continue;
                int n = 0;
                for (Product p : store.products) if (p.cat == c.id && (shop == null || store.sells(shop, p))) n++;
                if (shop == null || n > 0)
                    items.add(m("Id", s(c.id), "Name", c.name, "ProdCount", s(n), "ImagePath", imageBase + "categories/" + c.id + ".png"));
            }
            if (shop == null || !items.isEmpty())
                out.add(m("Id", s(g.id), "Name", g.name, "ImagePath", imageBase + "categories/" + g.id + ".png", "items", items));
        }
        return out;
    }

    private Object productNames(Req r) {
        List<Object> out = new ArrayList<>();
        for (Product p : select(store.shop(r.q("VendId")), p -> true)) out.add(m("ProductID", s(p.id), "ProductName", p.fullName()));
        return out;
    }

    /** The shop's products that pass the filter; none for an unknown shop. */
    private List<Product> select(Shop s, Predicate<Product> f) {
        List<Product> out = new ArrayList<>();
        if (s != null) for (Product p : store.products) if (store.sells(s, p) && f.test(p)) out.add(p);
        return out;
    }

    /** One product in the list shapes: "Quantity" is the cart quantity, or the stock in search replies. */
    private Map<String, Object> product(Product p, Customer c, String base, boolean search, int total) {
        int inCart = c == null ? 0 : store.cartQty(c.id, p.id);
        String wish = c != null && store.wished(c.id, p.id) ? "1" : "0", img = base + "images/" + p.image;
        return m("ProdId", s(p.id), "BrandId", s(p.brand), "ProdName", p.fullName(),
                "brandprodname", p.fullName(), "Veg", nz(p.veg), "ProductDescription", nz(p.desc), "AvailQuantity", p.stock,
                "Quantity", search ? p.stock : inCart, "wishlst", wish, "avgrating", "0", "ShoppersCount", s(store.shoppers(p.id)),
                "ProductPath", img, "ProductImage", img, "totalcount", total,
                "Variant", m("ProdMRP", p.mrp, "ProdSalesPrice", p.sp, "wishlst", wish, "Iswishlist", wish,
                        "IsAvailable", p.stock > 0, "Quantity", inCart, "Qty", s(inCart)));
    }

    /** The page (pagesize, page counted from 1) of the products, or null past the end. */
    private List<Object> page(List<Product> all, Req r, boolean search) {
        int n = Store.num(r.q("pagesize")), k = Store.num(r.q("page"));
        Customer c = store.customer(r.q("CustId"));
        List<Object> out = new ArrayList<>();
        if (n > 0 && k > 0)
            for (int i = (k - 1) * n; i < Math.min(all.size(), k * n); i++) out.add(product(all.get(i), c, r.base, search, all.size()));
        return out.isEmpty() ? null : out;
    }

    private Object productsByCategory(Req r) {
        int cat = Store.num(r.q("ParentCatId"));
        List<Object> items = page(select(store.shop(r.q("VendId")), p -> store.inCategory(p, cat)), r, false);
        return items == null ? "[]" : m("subcats", m("products", items));
    }

    private Object search(Req r) {
        String[] words = nz(r.q("searchname")).toLowerCase().trim().split("\\s+");
        List<Product> found = select(store.shop(r.q("VendId")), p -> {
            Brand b = store.brand(p.brand);
            String text = (p.fullName() + " " + (b == null ? "" : b.name)).toLowerCase();
            for (String w : words) if (!text.contains(w)) return false;
            return words[0].length() > 0;
        });
        List<Object> items = page(found, r, true);
        return items == null ? "[]" : items;
    }

    private Object settings(String key, String idKey, String valueKey) {
        List<Object> out = new ArrayList<>();
        for (Setting s : store.settings) if (s.key.equalsIgnoreCase(nz(key))) out.add(m(idKey, s(s.id), valueKey, s.value));
        return out;
    }

    private Object brands(Req r) {
        int cat = Store.num(r.q("CatId"));
        List<Integer> ids = new ArrayList<>();
        List<Object> out = new ArrayList<>();
        for (Product p : select(store.shop(r.q("VendId")), p -> store.inCategory(p, cat)))
            if (!ids.contains(p.brand)) { ids.add(p.brand); out.add(m("BrandName", store.brand(p.brand).name, "BrandId", s(p.brand))); }
        return out;
    }

    /** FILTER_BRANDS: BrandId is a comma list with a trailing comma; "{}" past the end. */
    private Object productsByBrand(Req r) {
        int cat = Store.num(r.q("CatId"));
        List<Integer> ids = new ArrayList<>();
        for (String id : nz(r.q("BrandId")).split(",")) if (Store.num(id) > 0) ids.add(Store.num(id));
        List<Object> items = page(select(store.shop(r.q("VendId")), p -> ids.contains(p.brand) && store.inCategory(p, cat)), r, false);
        return items == null ? m() : m("subcats", m("products", items));
    }

    /** A price band (PriceFilter) or an order (SortFilter) over the category; "[]" past the end or for another setting. */
    private Object productsBySetting(Req r) {
        Setting set = store.setting(r.q("SellerSettingId"));
        int cat = Store.num(r.q("CatId"));
        boolean band = set != null && set.key.equals("PriceFilter");
        if (set == null || (!band && set.sort == null)) return "[]";
        List<Product> list = select(store.shop(r.q("VendId")), p -> store.inCategory(p, cat) && (!band || (p.sp >= set.min && p.sp < set.max)));
        if (!band) {
            Comparator<Product> by = set.sort.endsWith("name") ? Comparator.comparing(Product::fullName)
                    : set.sort.endsWith("discount") ? Comparator.comparingDouble(p -> (p.mrp - p.sp) / p.mrp)
                    : Comparator.comparingDouble(p -> p.sp);
            list.sort(set.sort.startsWith("-") ? by.reversed() : by);
        }
        List<Object> items = page(list, r, false);
        return items == null ? "[]" : m("subcats", m("products", items));
    }

    // ---------------------------------------------------------------- cart and wishlist

    /** The shop a wished product goes under (a wish names no shop): the cart's shop, a shop serving the customer's area, any seller. */
    private Shop shopFor(Customer c, Product p) {
        List<CartLine> lines = store.cartOf(c.id, null);
        if (!lines.isEmpty() && store.sells(store.shop(lines.get(0).vendId), p)) return store.shop(lines.get(0).vendId);
        Address home = deliveryAddress(c);
        for (Shop s : store.shops) if (store.sells(s, p) && home != null && store.serves(s, home.areaId)) return s;
        for (Shop s : store.shops) if (store.sells(s, p)) return s;
        return null;
    }

    private Object cartCount(Req r) {
        Customer c = store.customer(r.q("CustId"));
        Shop s = store.shop(r.q("Vendid"));
        return m("Catalogcount", c == null || s == null ? 0 : store.cartOf(c.id, s).size());
    }

    private Object cartProducts(Req r) {
        Customer c = store.customer(r.q("CustId"));
        Shop s = store.shop(r.q("VendId"));
        List<Object> out = new ArrayList<>();
        if (c == null || s == null) return out;
        for (CartLine l : store.cartOf(c.id, s)) {
            Product p = store.product(l.prodId);
            out.add(m("ShoppingCartId", s(l.id), "ProdId", s(p.id), "BrandId", s(p.brand), "AvailQuantity", s(p.stock),
                    "BrandName", store.brand(p.brand).name, "VendId", s(s.id), "ShopName", s.name, "ProdName", p.fullName(),
                    "SP", p.sp, "ImagePath", r.base + "images/" + p.image, "Quantity", l.qty, "MastCtlgProdId", p.id,
                    "isAvailable", p.stock >= l.qty, "MRP", p.mrp, "ShopURL", r.base + "images/shops/" + s.id + ".png"));
        }
        return out;
    }

    /** Sets a cart line to the absolute quantity sent: "Save" (new line), "Updated…", "Removed…", or the stock refusal. */
    private Object updateCart(Req r) {
        Customer c = store.customer(r.b("CustId"));
        Product p = store.product(r.b("ProdId"));
        if (c == null || p == null) return "Unknown customer or product";
        Shop s = store.shop(r.b("vendorid"));
        if (s == null || !store.sells(s, p)) return "This shop does not sell the product";
        for (CartLine l : store.cartOf(c.id, null)) if (l.vendId != s.id) return "Cart holds another shop's products";
        int qty = Store.num(r.b("Quantity"));
        if (qty < 0) return "No quantity given";
        CartLine line = store.cartLine(c.id, p.id);
        if (qty == 0) {
            if (line != null) store.cart.remove(line);
            return "Removed from Cart";
        }
        if (qty > p.stock) return "Only " + p.stock + " in stock: requested quantity is not available";
        if (line != null) { line.qty = qty; return "Updated in Cart"; }
        line = new CartLine();
        line.id = store.newId(); line.custId = c.id; line.vendId = s.id; line.prodId = p.id; line.qty = qty;
        store.cart.add(line);
        return "Save";
    }

    private Object emptyCart(Req r) {
        Customer c = store.customer(r.b("CustId"));
        if (c == null) return "false";
        store.cart.removeIf(l -> l.custId == c.id);
        return "true";
    }

    /** Answers the product's resulting wishlist state: "True" after adding, "False" after removing. */
    private Object wish(Req r, boolean add) {
        Customer c = store.customer(r.b("CustId"));
        Product p = store.product(r.b("ProdId"));
        if (c == null || p == null) return "Unknown customer or product";
        store.wishes.removeIf(w -> w.custId == c.id && w.prodId == p.id);
        if (add) {
            Wish w = new Wish();
            w.custId = c.id; w.prodId = p.id;
            store.wishes.add(w);
        }
        return add ? "True" : "False";
    }

    private Object wishlist(Req r) {
        Customer c = store.customer(r.q("CustId"));
        Map<Shop, List<Object>> groups = new LinkedHashMap<>();
        for (Wish w : store.wishes) {
            if (c == null || w.custId != c.id) continue;
            Product p = store.product(w.prodId);
            int inCart = store.cartQty(c.id, p.id);
            String img = r.base + "images/" + p.image;
            groups.computeIfAbsent(shopFor(c, p), k -> new ArrayList<>()).add(m("ProdId", s(p.id), "ProdName", p.fullName(), "BrandId", s(p.brand),
                    "BrandName", store.brand(p.brand).name, "brandprodname", p.fullName(), "CatId", s(p.cat), "ImagePath", img,
                    "ProdDesc", nz(p.desc), "ImageValue", img, "MastCtlgProdId", p.id,
                    "subVarientList", m("ID", s(p.id), "UOMId", s(p.id), "UOMName", nz(p.uom), "VarCode", "V" + p.id, "Variant", nz(p.uom),
                            "MRP", p.mrp, "SP", p.sp, "VarId", s(p.id), "Quantity", inCart, "AvailQuantity", p.stock,
                            "IsSelected", true, "IsQty", inCart > 0, "IsAvailable", p.stock > 0)));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Shop, List<Object>> e : groups.entrySet())
            out.add(m("VendId", s(e.getKey().id), "VendName", e.getKey().name, "Productdetails", e.getValue()));
        return out;
    }

    // ---------------------------------------------------------------- checkout

    private Object deliveryModes(Req r) {
        Shop s = store.shop(r.q("VendId"));
        if (s == null) return m();
        List<Object> pay = new ArrayList<>(), modes = new ArrayList<>();
        for (Mode p : store.paymentModes)
            pay.add(m("PaymentModeId", p.id, "PaymentMode", p.name, "AmountLimit", p.amountLimit, "MinimumOrder", s.minimumOrder,
                    "MinimumOrder_FreeDelivery", s.freeDeliveryFrom, "ServiceCharge", s.serviceCharge));
        for (Mode d : store.deliveryModes) modes.add(m("DeliveryModeId", d.id, "DeliveryMode", d.name));
        return m("paymentModesbyVendCustIdList", pay, "Deliveryslotslist", settings("DeliverySlot", "SellersettingId", "Sellersettingvalue"),
                "Deliverymodeslist", modes);
    }

    private Object nearestVendor(Req r) {
        Shop s = store.shop(r.q("VendId"));
        Area a = store.area(r.q("AreaId"));
        return m("ReturnValue", s != null && a != null && store.serves(s, a.id) ? 1 : 0);
    }

    private Object paymentModes(Req r) {
        List<Object> out = new ArrayList<>();
        if (store.shop(r.q("VendId")) != null)
            for (Mode p : store.paymentModes) out.add(m("PaymentMode", p.name, "PaymentModeId", p.id, "AmountLimit", p.amountLimit));
        return out;
    }

    private static Mode mode(List<Mode> modes, String id) {
        for (Mode m : modes) if (m.id.equalsIgnoreCase(nz(id))) return m;
        return null;
    }

    /** Makes the order from the customer's cart at this shop, takes the stock, empties the cart, answers the order number. */
    private Object insertOrder(Req r) {
        Customer c = store.customer(r.b("CustId"));
        Shop s = store.shop(r.b("VendId"));
        Mode pay = mode(store.paymentModes, r.b("paymentmethod")), type = mode(store.deliveryModes, r.b("deliverytype"));
        String to = nz(r.b("addresstype"));
        Address saved = c == null ? null : deliveryAddress(c);
        double ship = dbl(r.b("shipamount"));
        if (c == null || s == null || pay == null || type == null || ship < 0 || !(to.equals("N") || (to.equals("Y") && saved != null))) return "False";
        List<CartLine> lines = store.cartOf(c.id, s);
        if (lines.isEmpty()) return "False";
        for (CartLine l : lines) if (store.product(l.prodId).stock < l.qty) return "False";
        Order o = new Order();
        o.number = store.newOrderNumber(); o.custId = c.id; o.vendId = s.id;
        o.deliveryTypeId = type.id; o.slotId = nz(r.b("deliveryslot")); o.payMethod = pay.id; o.payMode = nz(r.b("PaymentMode"));
        o.shipAmount = ship; o.orderDate = Store.now(); o.deliveryDate = deliveryDate(r.b("DeliveryDate"));
        if (to.equals("N")) {
            o.name = (nz(r.b("sfirstname")) + " " + nz(r.b("slastname"))).trim(); o.phone = nz(r.b("phone"));
            o.street = nz(r.b("sstreet")); o.area = nz(r.b("sarea")); o.city = nz(r.b("scity")); o.state = nz(r.b("sregion"));
            o.pincode = nz(r.b("spincode"));
            Area a = store.areaNamed(o.area);
            if (a != null) { o.lat = String.valueOf(a.lat); o.lng = String.valueOf(a.lng); }
        } else {
            City city = cityOf(saved);
            o.name = (nz(saved.fname) + " " + nz(saved.lname)).trim(); o.phone = nz(saved.phone);
            o.street = (nz(saved.address1) + " " + nz(saved.address2)).trim(); o.area = areaName(saved.areaId); o.pincode = nz(saved.pincode);
            o.city = city == null ? "" : city.name; o.state = city == null ? "" : city.state;
            o.lat = nz(saved.lat); o.lng = nz(saved.lng);
        }
        for (CartLine l : lines) {
            Product p = store.product(l.prodId);
            OrderLine ol = new OrderLine();
            ol.id = store.newId(); ol.prodId = p.id; ol.qty = l.qty; ol.price = p.sp;
            p.stock -= l.qty;
            o.itemsTotal += l.qty * p.sp;
            o.lines.add(ol);
        }
        store.cart.removeAll(lines);
        store.orders.add(o);
        return o.number;
    }

    /** dd-MM-yyyy from the app to yyyy-MM-dd; null (no date) when absent or unreadable. */
    private static String deliveryDate(String v) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        try {
            SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
            in.setLenient(false);
            return out.format(in.parse(nz(v).trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    private Object cancelOrder(Req r) {
        Order o = store.order(r.q("orderNumber"));
        if (o == null || !o.status.equals("pending")) return "false";
        o.status = "canceled";
        for (OrderLine l : o.lines) store.product(l.prodId).stock += l.qty;
        return "true";
    }

    private List<Order> ordersOf(Req r) {
        Customer c = store.customer(r.q("CustId"));
        List<Order> out = new ArrayList<>();
        for (Order o : store.orders) if (c != null && o.custId == c.id) out.add(0, o);   // newest first
        return out;
    }
    private String typeName(Order o) { Mode d = mode(store.deliveryModes, o.deliveryTypeId); return d == null ? "" : d.name; }
    private String catName(Product p) { Category c = store.category(p.cat); return c == null ? "" : c.name; }

    private Object myOrders(Req r) {
        List<Object> out = new ArrayList<>();
        for (Order o : ordersOf(r)) {
            Map<String, List<Object>> cats = new LinkedHashMap<>();
            for (OrderLine l : o.lines) {
                Product p = store.product(l.prodId);
                cats.computeIfAbsent(catName(p), k -> new ArrayList<>()).add(m("ProdName", p.fullName(), "Variant", nz(p.uom),
                        "ImagePath", p.image, "Qty", s(l.qty), "ProdAmt", l.price, "TotalAmount", l.qty * l.price,
                        "ProdId", s(p.id), "OrderDtlId", s(l.id)));
            }
            List<Object> sub = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : cats.entrySet()) sub.add(m("CatName", e.getKey(), "Suborderdetails", e.getValue()));
            out.add(m("orderNumber", o.number, "VendorId", s(o.vendId), "DeliveryDate", o.deliveryDate == null ? null : o.deliveryDate + "T00:00:00",
                    "OrderDate", o.orderDate, "TotalOrderAmount", o.total(), "VendName", store.shop(o.vendId).name,
                    "DeliveryTypeName", typeName(o), "Status", o.status, "DeliveryCharges", o.shipAmount, "SubOrdercat", sub));
        }
        return out.isEmpty() ? "" : out;
    }

    private Object trackOrders(Req r) {
        List<Object> out = new ArrayList<>();
        for (Order o : ordersOf(r))
            out.add(m("orderNumber", o.number, "ShopName", store.shop(o.vendId).name, "TotalOrderAmount", o.total(),
                    "Items", s(o.lines.size()), "DeliveryCharges", o.shipAmount, "DeliveryAddress", o.street, "DeliveryArea", o.area,
                    "DeliveryCity", o.city, "DeliveryState", o.state, "DeliveryLatitude", o.lat, "DeliveryLongitude", o.lng,
                    "OrderDate", o.orderDate, "Status", o.status, "DeliveryType", typeName(o)));
        return out;
    }

    private Object purchaseHistory(Req r) {
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        for (Order o : ordersOf(r)) {
            List<Object> prods = new ArrayList<>();
            for (OrderLine l : o.lines) {
                Product p = store.product(l.prodId);
                prods.add(m("ProdId", s(p.id), "ProdName", p.fullName(), "TotQty", s(l.qty), "BrandId", s(p.brand),
                        "BrandName", store.brand(p.brand).name, "isAvailable", s(p.stock > 0), "ProdAmt", String.valueOf(l.price)));
            }
            Product first = store.product(o.lines.get(0).prodId);
            byShop.computeIfAbsent(o.vendId, k -> new ArrayList<>()).add(m("OrderNumber", o.number, "order_id", o.number,
                    "Date", o.orderDate, "ShipTo", o.name, "OrderTotal", o.total(), "CatId", s(first.cat), "order_status", o.status,
                    "CatName", catName(first), "Productdetails", prods));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byShop.entrySet())
            out.add(m("VendName", store.shop(e.getKey()).name, "ID", s(e.getKey()), "orderdetails", e.getValue()));
        return out;
    }

    /** A JSON array of ReorderSubmitProductsModel {CustId, VendId, ProdId, Quantity}: all added to the cart, or none ("false"). */
    private Object reorder(Req r) {
        if (r.json == null || !r.json.isJsonArray()) return "false";
        List<CartLine> add = new ArrayList<>();
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            Customer c = store.customer(field(o, "CustId"));
            Shop s = store.shop(field(o, "VendId"));
            Product p = store.product(field(o, "ProdId"));
            int qty = Store.num(field(o, "Quantity"));
            if (c == null || s == null || p == null || qty <= 0 || !store.sells(s, p) || store.cartQty(c.id, p.id) + qty > p.stock) return "false";
            for (CartLine l : store.cartOf(c.id, null)) if (l.vendId != s.id) return "false";
            CartLine l = new CartLine();
            l.custId = c.id; l.vendId = s.id; l.prodId = p.id; l.qty = qty;
            add.add(l);
        }
        if (add.isEmpty()) return "false";
        for (CartLine l : add) {
            CartLine have = store.cartLine(l.custId, l.prodId);
            if (have != null) have.qty += l.qty;
            else { l.id = store.newId(); store.cart.add(l); }
        }
        return "true";
    }

    private Object orderMail(Req r) {
        Order o = store.order(r.q("OrderNumber"));
        Customer c = store.customer(r.q("CustId"));
        if (o == null || c == null || o.custId != c.id) return "false";
        store.send("mail", c.email, "Order " + o.number, "Your order #" + o.number + " from " + store.shop(o.vendId).name
                + " for Rs " + String.format(Locale.ROOT, "%.2f", o.total()) + " (" + o.lines.size() + " items) is " + o.status + ".");
        return "true";
    }

    /** Paytm (ORDERID, STATUS) / CCAvenue (order_id, order_status) status uploads: kept as sent; the named order's payment status is noted. */
    private Object paymentStatus(Req r) {
        store.paymentUploads.add(r.name + " " + r.body);
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
        Order o = store.order(field(body, "ORDERID", "order_id"));
        if (o == null) return "false";
        o.paymentStatus = nz(field(body, "STATUS", "order_status"));
        return "true";
    }

    private Object contactUs(Req r) {
        if (r.json == null || !r.json.isJsonObject() || !nz(r.b("cFromEmail")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "FALSE";
        store.contactMessages.add(r.json.getAsJsonObject());
        return "true";
    }

    // ---------------------------------------------------------------- geocoder

    /** Places an address by the first area whose name it holds anywhere, in any letter case. */
    private Object geocode(Req r) {
        // Google's geocoding service places any address it can resolve and gives each result
        // fields such as address_components, place_id and types. This stub finds only an address
        // whose text holds a seeded area name, and places it at that area's stored coordinates.
        // Its one result carries only formatted_address and geometry.location, and any other
        // address gets ZERO_RESULTS with an empty result list.
        Area a = store.areaNamed(r.q("address"));
        if (a == null) return m("results", new ArrayList<>(), "status", "ZERO_RESULTS");
        City c = store.city(a.city);
        List<Object> results = new ArrayList<>();
        results.add(m("formatted_address", a.name + ", " + (c == null ? "" : c.name + ", " + c.state + " ") + a.pincode,
                "geometry", m("location", m("lat", a.lat, "lng", a.lng))));
        return m("results", results, "status", "OK");
    }
}
