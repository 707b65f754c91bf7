// Stub back end: a stand-in for the app's REST server, used by the tests and for local runs.
// It is no part of the app. This file holds its in-memory state (seeded by Seed from seed.json).
package apps.medicine.medquicker.stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The stub server's state. Tests read it; the server changes it under its lock (this object). */
public class Store {

    /** Order statuses 1..8 come from the config; reaching {@link #COMPLETED} completes an order. */
    public static final int COMPLETED = 9;

    public static class User {
        public int id;
        public String userType = "3";
        public String email = "";
        public String mobile = "";
        public String password;
        public boolean active;
        public String activationCode;
        public String token;
        public String fullName = "";
        public String genderId = "";
        public String bloodGroup = "";
        public String dob = "";
        public String fatherName = "";
        public String motherName = "";
        public String spouseName = "";
        public String photo = "";
        public String socialId;
        public String socialType;
    }

    public static class OrderItem {
        public int productId;
        public String productTitle;
        public String priceType;
        public double price;
        public int qty;
    }

    public static class TimelineStep {
        public int timelineId;
        public String createdAt;
    }

    public static class Order {
        public int id;
        public String orderId;
        public int customerId;
        public Integer deliveryPersonId;
        public int status = 1;
        public boolean cancelled;
        public final List<OrderItem> items = new ArrayList<>();
        public final List<TimelineStep> timeline = new ArrayList<>();
        public final List<Integer> prescriptionIds = new ArrayList<>();
        public String shippingAddress = "";
        public String billingAddress = "";
        public String contactNo = "";
        public String email = "";
        public String paymentType = "1";
        public String extraInstruction = "";
        public String orderFrom = "";
        public double totalAmount;
        public String vatAmount = "0";
        public double deliveryFee;
        public double discount;
        public double totalPayable;
        public Integer ratingPoints;
        public String createdAt;

        public boolean isRunning() {
            return !cancelled && status < COMPLETED;
        }

        public boolean isCompleted() {
            return !cancelled && status >= COMPLETED;
        }
    }

    public static class Address {
        public int id;
        public int userId;
        public int regionId;
        public int cityId;
        public int areaId;
        public String fullName = "";
        public String contactNo = "";
        public String address = "";
        public String labelId = "";
        public String status = "1";
        public String createdAt;
    }

    public static class Prescription {
        public int id;
        public int userId;
        public String title = "";
        public String patientName = "";
        public String patientAge = "";
        public String patientGenderId = "";
        public String status = "1";
        public String fileName = "";
        public byte[] file;
        public String fileType = "image/png";
        public String createdAt;
        public String updatedAt;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Prescription> prescriptions = new ArrayList<>();
    /** App access tokens handed out by oauth/token. */
    public final Set<String> appTokens = new HashSet<>();

    // Catalog and settings, as read from seed.json.
    public String clientId = "";
    public String clientSecret = "";
    public JsonObject config = new JsonObject();
    public final List<JsonObject> regions = new ArrayList<>();
    public final List<JsonObject> cities = new ArrayList<>();
    public final List<JsonObject> areas = new ArrayList<>();
    /** Top-level categories and sub-categories alike; a sub-category has "parent_id". */
    public final List<JsonObject> categories = new ArrayList<>();
    public final List<JsonObject> companies = new ArrayList<>();
    public final List<JsonObject> productTypes = new ArrayList<>();
    public final List<JsonObject> priceTypes = new ArrayList<>();
    public final List<JsonObject> infoTypes = new ArrayList<>();
    public final List<JsonObject> generics = new ArrayList<>();
    public final List<JsonObject> tags = new ArrayList<>();
    public final List<JsonObject> banners = new ArrayList<>();
    public final List<JsonObject> pages = new ArrayList<>();
    public final List<JsonObject> products = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int nextOrderNo = 100001;

    public synchronized User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** The user whose email (any case) or mobile is loginId. */
    public synchronized User userByLogin(String loginId) {
        if (loginId == null || loginId.trim().isEmpty()) return null;
        String l = loginId.trim();
        for (User u : users) {
            if (l.equalsIgnoreCase(u.email) || l.equals(u.mobile)) return u;
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public synchronized Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    public synchronized Order orderByOrderId(String orderId) {
        for (Order o : orders) if (o.orderId.equals(orderId)) return o;
        return null;
    }

    public synchronized List<Order> ordersOfCustomer(int userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.customerId == userId) list.add(o);
        return list;
    }

    public synchronized List<Order> ordersOfDeliveryPerson(int userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.deliveryPersonId != null && o.deliveryPersonId == userId) list.add(o);
        return list;
    }

    public synchronized Address address(int id) {
        for (Address a : addresses) if (a.id == id) return a;
        return null;
    }

    public synchronized List<Address> addressesOf(int userId) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) if (a.userId == userId) list.add(a);
        return list;
    }

    public synchronized Prescription prescription(int id) {
        for (Prescription p : prescriptions) if (p.id == id) return p;
        return null;
    }

    public synchronized Prescription prescriptionByFile(String fileName) {
        for (Prescription p : prescriptions) if (p.fileName.equals(fileName)) return p;
        return null;
    }

    public synchronized List<Prescription> prescriptionsOf(int userId) {
        List<Prescription> list = new ArrayList<>();
        for (Prescription p : prescriptions) if (p.userId == userId) list.add(p);
        return list;
    }

    /** The activated delivery person with the fewest running orders (lowest id on a tie). */
    public synchronized User pickDeliveryPerson() {
        User best = null;
        int bestCount = Integer.MAX_VALUE;
        for (User u : users) {
            if (!"2".equals(u.userType) || !u.active) continue;
            int running = 0;
            for (Order o : ordersOfDeliveryPerson(u.id)) if (o.isRunning()) running++;
            if (running < bestCount) {
                best = u;
                bestCount = running;
            }
        }
        return best;
    }

    public synchronized int nextUserId() {
        int max = 0;
        for (User u : users) max = Math.max(max, u.id);
        return max + 1;
    }

    public synchronized int nextOrderId() {
        int max = 0;
        for (Order o : orders) max = Math.max(max, o.id);
        return max + 1;
    }

    public synchronized String nextOrderNo() {
        return String.valueOf(nextOrderNo++);
    }

    public synchronized int nextAddressId() {
        int max = 0;
        for (Address a : addresses) max = Math.max(max, a.id);
        return max + 1;
    }

    public synchronized int nextPrescriptionId() {
        int max = 0;
        for (Prescription p : prescriptions) max = Math.max(max, p.id);
        return max + 1;
    }

    /** A fresh 6-digit code. */
    public String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** A fresh random token (hex). */
    public String newToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // Catalog look-ups.

    public static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    public static JsonObject bySlug(List<JsonObject> list, String slug) {
        if (slug == null) return null;
        for (JsonObject o : list) if (o.has("slug") && o.get("slug").getAsString().equalsIgnoreCase(slug)) return o;
        return null;
    }
}
