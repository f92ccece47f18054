// Replacement backend: stands in for the app's backend, SMS gateway, geocoder and push sender, which can't be had.
// Store holds its data in memory: the seed (stubs/server/seed.json) and everything requests make.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the backend's data in memory: load parses a JSON file with Gson straight into the public
 * lists, and the lookup helpers scan those lists in order and return the first match or null. Ids
 * given by newId continue past the largest customer or address id, or from 1000 if none is larger,
 * and order numbers count up from 100001; both counters restart with each load. Ids sent as text
 * go through num, so unreadable text becomes -1 and matches nothing unless some record has id -1.
 */
public class Store {
    public static class City { public int id, stateId; public String name, state; }
    public static class Area { public int id, city; public String name, pincode; public double lat, lng; }
    public static class Shop {
        public int id, area; public String name, address, phone, email, fcmId;
        public List<Integer> deliversTo = new ArrayList<>();
        public double minimumOrder, freeDeliveryFrom, serviceCharge;
    }
    public static class Mode { public String id, name; public double amountLimit; }
    public static class Setting { public int id; public String key, value, sort; public double min, max; }
    public static class Category { public int id, parent; public String name; }
    public static class Brand { public int id; public String name; }
    public static class Product {
        public int id, cat, brand, stock; public String name, uom, veg, image, desc; public double mrp, sp;
        public List<Integer> shops;   // null: sold by every shop
        public String fullName() { return name + " " + uom; }
    }
    public static class Customer {
        public int id; public String fname, mname = "", lname, email, phone, password;
        public String otpFlag = "N", fcmId = "", smsFlag = "Y", emailFlag = "Y";
        public boolean allowCalls = true;
    }
    public static class Address {
        public int id, custId, areaId, cityId, stateId;
        public String type, fname, lname, phone, address1, address2 = "", pincode, lat = "", lng = "";
    }
    public static class CartLine { public int id, custId, vendId, prodId, qty; }
    public static class Wish { public int custId, prodId; }
    public static class Favourite { public int custId, vendId, areaId; }
    public static class OrderLine { public int id, prodId, qty; public double price; }
    public static class Order {
        public String number, status = "pending", paymentStatus = "", deliveryTypeId, slotId, deliveryDate, orderDate;
        public String payMethod, payMode, name, phone, street, area, city, state, pincode, lat = "", lng = "";
        public int custId, vendId; public double itemsTotal, shipAmount;
        public List<OrderLine> lines = new ArrayList<>();
        public double total() { return itemsTotal + shipAmount; }
    }
    public static class Message { public String kind, to, title, text, time; }

    // seed
    public List<City> cities = new ArrayList<>();
    public List<Area> areas = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Mode> deliveryModes = new ArrayList<>(), paymentModes = new ArrayList<>();
    public List<Setting> settings = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    // made by requests
    public List<CartLine> cart = new ArrayList<>();
    public List<Wish> wishes = new ArrayList<>();
    public List<Favourite> favourites = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<JsonObject> contactMessages = new ArrayList<>();
    public List<String> paymentUploads = new ArrayList<>();
    public List<Message> outbox = new ArrayList<>();
    private int nextId = 1000, nextOrder = 100001;

    public static Store load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Store s = new Gson().fromJson(text, Store.class);
        for (Customer c : s.customers) s.nextId = Math.max(s.nextId, c.id + 1);
        for (Address a : s.addresses) s.nextId = Math.max(s.nextId, a.id + 1);
        return s;
    }

    public synchronized int newId() { return nextId++; }
    public synchronized String newOrderNumber() { return String.valueOf(nextOrder++); }

    /** An id or count sent as text; -1 when absent or unreadable. */
    public static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }
    static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    public Customer customer(String id) { int n = num(id); for (Customer c : customers) if (c.id == n) return c; return null; }
    public Customer customerByPhone(String phone) {
        String d = digits(phone);
        for (Customer c : customers) if (!d.isEmpty() && d.equals(digits(c.phone))) return c;
        return null;
    }
    public Customer customerByEmail(String email) {
        for (Customer c : customers) if (email != null && c.email != null && c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }
    public Area area(String id) { return area(num(id)); }
    public Area area(int id) { for (Area a : areas) if (a.id == id) return a; return null; }
    public Area areaNamed(String text) {
        String t = text == null ? "" : text.toLowerCase();
        for (Area a : areas) if (t.contains(a.name.toLowerCase())) return a;
        return null;
    }
    public City city(int id) { for (City c : cities) if (c.id == id) return c; return null; }
    public Shop shop(String id) { return shop(num(id)); }
    public Shop shop(int id) { for (Shop s : shops) if (s.id == id) return s; return null; }
    public Product product(String id) { return product(num(id)); }
    public Product product(int id) { for (Product p : products) if (p.id == id) return p; return null; }
    public Category category(int id) { for (Category c : categories) if (c.id == id) return c; return null; }
    public Brand brand(int id) { for (Brand b : brands) if (b.id == id) return b; return null; }
    public Setting setting(String id) { int n = num(id); for (Setting s : settings) if (s.id == n) return s; return null; }
    public Order order(String number) { for (Order o : orders) if (o.number.equals(number)) return o; return null; }
    public Address address(int custId, String type) {
        for (Address a : addresses) if (a.custId == custId && a.type.equalsIgnoreCase(type)) return a;
        return null;
    }

    public boolean sells(Shop s, Product p) { return p.shops == null || p.shops.contains(s.id); }
    public boolean serves(Shop s, int areaId) { return s.area == areaId || s.deliversTo.contains(areaId); }
    public boolean inCategory(Product p, int catId) {
        Category c = category(p.cat);
        return p.cat == catId || (c != null && c.parent == catId);
    }

    /** The customer's cart lines at that shop; all of them for null. */
    public List<CartLine> cartOf(int custId, Shop s) {
        List<CartLine> r = new ArrayList<>();
        for (CartLine l : cart) if (l.custId == custId && (s == null || l.vendId == s.id)) r.add(l);
        return r;
    }
    public CartLine cartLine(int custId, int prodId) {
        for (CartLine l : cart) if (l.custId == custId && l.prodId == prodId) return l;
        return null;
    }
    public int cartQty(int custId, int prodId) { CartLine l = cartLine(custId, prodId); return l == null ? 0 : l.qty; }
    public boolean wished(int custId, int prodId) {
        for (Wish w : wishes) if (w.custId == custId && w.prodId == prodId) return true;
        return false;
    }
    public boolean favourite(int custId, int vendId) {
        for (Favourite f : favourites) if (f.custId == custId && f.vendId == vendId) return true;
        return false;
    }
    /** How many customers have ordered the product. */
    public int shoppers(int prodId) {
        List<Integer> seen = new ArrayList<>();
        for (Order o : orders) for (OrderLine l : o.lines) if (l.prodId == prodId && !seen.contains(o.custId)) seen.add(o.custId);
        return seen.size();
    }

    /**
     * Nothing is delivered here: each SMS, email or push only becomes a timestamped entry in
     * outbox, where it stays for as long as the Store lives.
     */
    public void send(String kind, String to, String title, String text) {
        Message m = new Message();
        m.kind = kind; m.to = to; m.title = title; m.text = text; m.time = now();
        outbox.add(m);
    }
}
