// Stand-in for the app's REST backend, for tests and local runs: the in-memory state
// (users, accounts, tokens, cars, payment methods, orders) and the rules that change it.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Http.HttpError;

final class Store {
    static final class User {
        String id;
        String type = "UNKNOWN"; // UserType: GUEST, or UNKNOWN for a registered user
        String email;
        String password;
        boolean passwordExpired;
        String ssoToken;
        String firstName;
        String lastName;
        String nickName;
        String phoneNumber;
        JsonObject address;
        String taxId;
        String country = "DE";
        String currency = "EUR";
        String accountId;
        String avatarUrl = "";
        byte[] avatar;
        final List<String> carIds = new ArrayList<>();
        final List<String> locationNames = new ArrayList<>();
        final List<JsonObject> pushTokens = new ArrayList<>();
        JsonObject legacyPreferences = new JsonObject();
        // profile: loyalty subscriptions, the refer-a-friend code, redeemed voucher codes
        final List<JsonObject> loyaltySubscriptions = new ArrayList<>();
        String referralCode;
        final List<String> vouchers = new ArrayList<>();
        // shell: the sign-up as sent (referrer, marketing permissions, voucher code)
        JsonObject registration;
    }

    static final class Car {
        String id;
        String ownerId;
        String nickName;
        String licensePlate;
        long odometerM;
        boolean archived;
        /** car dashboard: the dongle, push controls, status, open fault codes and features. */
        JsonObject dashboard;
    }

    static final class PaymentMethod {
        String id;
        String accountId;
        String provider;
        String providerMethod;
        boolean preferred;
        String customerEmail;
        String state = "ACTIVE";
        JsonObject paypal;
        JsonObject sepa;
        JsonObject card;
        String phoneNumber;
    }

    static final class Order {
        String id;
        String userId;
        String thingId;
        String poiId;
        String type;
        String state;
        final JsonArray stateHistory = new JsonArray();
        JsonObject total;
        String paymentMethodId;
        /** pay: the ordered products as requested ({productId, fuelTypeId}), and what the pump or charger delivered. */
        JsonArray products = new JsonArray();
        double quantity;
        /** pay: the redemption code of a paid wash and until when it is valid; the error of a failed order. */
        String washCode;
        String washCodeExpiry;
        JsonObject error;
        /** pay: the full-tank flag of the consumption reported after the order, null before. */
        Boolean tankIsFull;
    }

    /** A payment-method setup started with GET /payments/:provider/urls, finished by calling its success URL. */
    static final class Setup {
        String id;
        String userId;
        String provider;
        String method;
        String phoneNumber;
        boolean finished;
    }

    private final SecureRandom random = new SecureRandom();
    final JsonObject data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(); // token -> user id
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, PaymentMethod> paymentMethods = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Setup> setups = new HashMap<>();
    final Map<String, String> mailbox = new HashMap<>(); // e-mail -> last password "sent"
    final Map<String, String> dataDumps = new HashMap<>(); // events part: e-mail -> last CSV data export "mailed"
    final List<JsonObject> acknowledgements = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();

    Store() {
        this.data = loadData();
        for (JsonElement e : data.getAsJsonArray("users")) {
            seedUser(e.getAsJsonObject());
        }
    }

    private static JsonObject loadData() {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/backend/data.json")) {
            if (in == null) {
                throw new IllegalStateException("stubs/backend/data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void seedUser(JsonObject s) {
        User u = newUser("UNKNOWN");
        u.email = str(s, "email");
        u.password = str(s, "password");
        u.firstName = str(s, "firstName");
        u.lastName = str(s, "lastName");
        u.country = str(s, "country");
        u.currency = str(s, "currency");
        for (JsonElement c : s.getAsJsonArray("cars")) {
            JsonObject co = c.getAsJsonObject();
            Car car = addCar(u.id, str(co, "nickName"), str(co, "licensePlate"), co.get("carOdometerM").getAsLong());
            car.dashboard = co.has("dashboard") ? co.getAsJsonObject("dashboard").deepCopy() : null;
            if (co.has("events")) {
                for (JsonElement e : co.getAsJsonArray("events")) {
                    addEvent(car, e.getAsJsonObject().deepCopy());
                }
            }
        }
        for (JsonElement p : s.getAsJsonArray("paymentMethods")) {
            JsonObject po = p.getAsJsonObject();
            PaymentMethod pm = addPaymentMethod(u, str(po, "provider"), str(po, "providerMethod"), null);
            pm.paypal = po.has("paypal") ? po.getAsJsonObject("paypal") : null;
        }
    }

    // ---------------------------------------------------------------- ids, tokens, users

    // --- the car events (trips, costs, top-ups, warnings) of the connected-car screens
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    /** cavatar part: the receipt photos of lite top-ups, by event id. */
    final Map<String, byte[]> receipts = new HashMap<>();

    /** Files an event for the car: it gets an id, the car and its owner's account. */
    JsonObject addEvent(Car c, JsonObject e) {
        String id = newId();
        e.addProperty("_id", id);
        e.addProperty("uid", id);
        e.addProperty("thing", c.id);
        e.addProperty("account", users.get(c.ownerId).accountId);
        if (!e.has("dateCreated")) {
            e.addProperty("dateCreated", str(e, "sampleTime"));
        }
        events.put(id, e);
        return e;
    }

    /** The caller's own event, or 404/403. */
    JsonObject ownEvent(User u, String id) {
        JsonObject e = events.get(id);
        if (e == null) {
            throw new HttpError(404, "no event " + id);
        }
        ownCar(u, str(e, "thing"));
        return e;
    }

    String newId() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String newToken(User u) {
        String t = newId() + newId();
        tokens.put(t, u.id);
        return t;
    }

    private String newPassword() {
        return "Tmp-" + newId().substring(0, 10);
    }

    User newUser(String type) {
        User u = new User();
        u.id = newId();
        u.type = type;
        u.accountId = newId();
        users.put(u.id, u);
        return u;
    }

    User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User login(String email, String password) {
        User u = userByEmail(email);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new HttpError(401, 401, "Unauthorized", "wrong e-mail or password");
        }
        return u;
    }

    /** Registration by e-mail: the password is "sent" by mail (kept in the mailbox) and must be changed on first login. */
    User register(JsonObject body) {
        String email = str(body, "email");
        String idToken = str(body, "idToken");
        boolean sso = idToken != null && !idToken.isEmpty();
        if (!sso && (email == null || !email.contains("@"))) {
            throw new HttpError(400, "a valid e-mail is required");
        }
        if (email != null && userByEmail(email) != null) {
            throw new HttpError(422, 422, "Unprocessable Entity", "e-mail already in use");
        }
        User u = newUser("UNKNOWN");
        u.email = email;
        u.firstName = str(body, "firstName");
        u.registration = body;
        String cc = str(body, "countryCode");
        if (cc != null && !cc.isEmpty()) {
            u.country = cc.toUpperCase();
        }
        if (sso) {
            u.ssoToken = idToken;
        } else {
            u.password = newPassword();
            u.passwordExpired = true;
            mailbox.put(email.toLowerCase(), u.password);
        }
        return u;
    }

    void resendPassword(String email) {
        User u = userByEmail(email);
        if (u != null) { // unknown addresses get the same answer, as a mail server would give
            u.password = newPassword();
            u.passwordExpired = true;
            mailbox.put(email.toLowerCase(), u.password);
        }
    }

    User loginSso(String idToken) {
        for (User u : users.values()) {
            if (idToken != null && idToken.equals(u.ssoToken)) {
                return u;
            }
        }
        throw new HttpError(401, 401, "Unauthorized", "unknown identity token");
    }

    // ---------------------------------------------------------------- cars

    Car addCar(String userId, String nickName, String licensePlate, long odometerM) {
        Car c = new Car();
        c.id = newId();
        c.ownerId = userId;
        c.nickName = nickName == null ? "" : nickName;
        c.licensePlate = licensePlate;
        c.odometerM = odometerM;
        cars.put(c.id, c);
        users.get(userId).carIds.add(c.id);
        return c;
    }

    Car ownCar(User u, String id) {
        Car c = cars.get(id);
        if (c == null) {
            throw new HttpError(404, "no car " + id);
        }
        if (!c.ownerId.equals(u.id)) {
            throw new HttpError(403, "car " + id + " belongs to another user");
        }
        return c;
    }

    void patchCar(Car c, JsonObject p) {
        if (p.has("nickName")) {
            c.nickName = str(p, "nickName");
        }
        if (p.has("licensePlate")) {
            c.licensePlate = str(p, "licensePlate");
        }
        if (p.has("ymme") && p.get("ymme").isJsonObject() && p.getAsJsonObject("ymme").has("licensePlate")) {
            c.licensePlate = str(p.getAsJsonObject("ymme"), "licensePlate");
        }
        // car dashboard: the odometer entry patches odometerM
        if (p.has("odometerM") && !p.get("odometerM").isJsonNull()) {
            c.odometerM = p.get("odometerM").getAsLong();
        }
        if (p.has("carOdometerM") && !p.get("carOdometerM").isJsonNull()) {
            c.odometerM = p.get("carOdometerM").getAsLong();
        }
        if (p.has("isArchived") && !p.get("isArchived").isJsonNull()) {
            c.archived = p.get("isArchived").getAsBoolean();
        }
    }

    // ---------------------------------------------------------------- payment methods

    PaymentMethod addPaymentMethod(User u, String provider, String providerMethod, String phoneNumber) {
        PaymentMethod pm = new PaymentMethod();
        pm.id = newId();
        pm.accountId = u.accountId;
        pm.provider = provider;
        pm.providerMethod = providerMethod;
        pm.customerEmail = u.email == null ? "" : u.email;
        pm.phoneNumber = phoneNumber;
        boolean first = true;
        for (PaymentMethod other : paymentMethods.values()) {
            if (other.accountId.equals(u.accountId) && "ACTIVE".equals(other.state)) {
                first = false;
            }
        }
        pm.preferred = first;
        if ("PAYPAL".equals(providerMethod)) {
            pm.paypal = obj("email", pm.customerEmail);
        } else if ("DIRECT_DEBIT".equals(providerMethod)) {
            pm.sepa = obj("iban", "DE89 **** **** **** **30 00");
        } else if ("DIRECT_CREDIT".equals(providerMethod) || "GOOGLE_PAY".equals(providerMethod)) {
            pm.card = obj("cardNumber", "**** **** **** 4242");
        }
        paymentMethods.put(pm.id, pm);
        return pm;
    }

    PaymentMethod ownPaymentMethod(User u, String id) {
        PaymentMethod pm = paymentMethods.get(id);
        if (pm == null) {
            throw new HttpError(404, "no payment method " + id);
        }
        if (!pm.accountId.equals(u.accountId)) {
            throw new HttpError(403, "payment method " + id + " belongs to another account");
        }
        return pm;
    }

    void setPreferred(User u, String id) {
        PaymentMethod pm = ownPaymentMethod(u, id);
        if (!"ACTIVE".equals(pm.state)) {
            throw new HttpError(409, "payment method " + id + " is not active");
        }
        for (PaymentMethod other : paymentMethods.values()) {
            if (other.accountId.equals(u.accountId)) {
                other.preferred = other == pm;
            }
        }
    }

    void deactivate(User u, String id) {
        PaymentMethod pm = ownPaymentMethod(u, id);
        pm.state = "INACTIVE";
        if (pm.preferred) {
            pm.preferred = false;
            for (PaymentMethod other : paymentMethods.values()) {
                if (other.accountId.equals(u.accountId) && "ACTIVE".equals(other.state)) {
                    other.preferred = true;
                    break;
                }
            }
        }
    }

    // ---------------------------------------------------------------- stations

    JsonObject station(String id) {
        for (JsonElement e : data.getAsJsonArray("stations")) {
            if (id.equals(str(e.getAsJsonObject(), "_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "no poi " + id);
    }

    /** Great-circle distance in metres. */
    static double distanceM(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- orders

    static final List<String> ORDER_FLOW = List.of("CREATED", "PAYMENT_AUTHORIZED", "PRODUCT_PENDING",
            "PRODUCT_ACQUIRED", "COMPLETED");

    Order createOrder(User u, JsonObject body) {
        String thingId = str(body, "thingId");
        String poiId = str(body, "poiId");
        if (poiId == null) {
            throw new HttpError(400, "poiId is required");
        }
        JsonObject poi = station(poiId);
        if (thingId != null && !thingId.isEmpty()) {
            ownCar(u, thingId);
        }
        JsonArray products = body.has("products") && body.get("products").isJsonArray()
                ? body.getAsJsonArray("products") : new JsonArray();
        if (products.size() == 0) {
            throw new HttpError(400, "at least one product is required");
        }
        for (JsonElement p : products) {
            String productId = str(p.getAsJsonObject(), "productId");
            boolean known = false;
            for (JsonElement sp : poi.getAsJsonArray("products")) {
                known |= str(sp.getAsJsonObject(), "_id").equals(productId);
            }
            if (!known) {
                throw new HttpError(400, "poi " + poiId + " has no product " + productId);
            }
        }
        Order o = new Order();
        o.id = newId();
        o.userId = u.id;
        o.thingId = thingId == null ? "" : thingId;
        o.poiId = poiId;
        boolean auto = body.has("autoAcquire") && body.get("autoAcquire").getAsBoolean();
        o.type = auto ? "AUTOMATIC" : "MANUAL";
        o.products = products.deepCopy();
        moveOrder(o, "CREATED");
        if (body.has("carOdometerM") && !body.get("carOdometerM").isJsonNull() && !o.thingId.isEmpty()) {
            cars.get(o.thingId).odometerM = body.get("carOdometerM").getAsLong();
        }
        orders.put(o.id, o);
        return o;
    }

    Order ownOrder(User u, String id) {
        Order o = orders.get(id);
        if (o == null) {
            throw new HttpError(404, "no order " + id);
        }
        if (!o.userId.equals(u.id)) {
            throw new HttpError(403, "order " + id + " belongs to another user");
        }
        return o;
    }

    void moveOrder(Order o, String state) {
        o.state = state;
        JsonObject h = new JsonObject();
        h.addProperty("state", state);
        h.addProperty("createdAt", Instant.now().toString());
        o.stateHistory.add(h);
    }

    void authorizeOrder(User u, Order o, JsonObject body) {
        // pay: a pre-pay order is authorised when created, a post-pay one when its invoice is ready
        if (!"CREATED".equals(o.state) && !"READY_FOR_INVOICE".equals(o.state)) {
            throw new HttpError(409, "order " + o.id + " is " + o.state + ", not CREATED or READY_FOR_INVOICE");
        }
        String pmId = str(body, "paymentMethodId");
        PaymentMethod pm = pmId == null ? null : paymentMethods.get(pmId);
        if (pm == null || !pm.accountId.equals(u.accountId) || !"ACTIVE".equals(pm.state)) {
            throw new HttpError(400, "paymentMethodId must name an active payment method of this account");
        }
        o.paymentMethodId = pm.id;
        if (body.has("authorizePrice") && body.get("authorizePrice").isJsonObject()) {
            o.total = body.getAsJsonObject("authorizePrice");
        }
        // Amazon Pay's checkout session would be charged at Amazon, which isn't there: the order ends unpaid
        if (body.has("paymentToken") && body.getAsJsonObject("paymentToken").has("amazonPayToken")) {
            o.error = obj("message", "Amazon Pay checkout session " + str(body.getAsJsonObject("paymentToken"), "amazonPayToken") + " was not charged");
            moveOrder(o, "REJECTED");
            return;
        }
        moveOrder(o, "PAYMENT_AUTHORIZED");
    }

    /** pay: the station unlocks the pump (or charger) of an authorized order; the app sees it on its next poll. */
    void unlockIfAuthorized(Order o) {
        JsonObject wash = washBay(o);
        if ("PAYMENT_AUTHORIZED".equals(o.state) && wash != null) {
            issueWashCode(o, wash);
        } else if ("PAYMENT_AUTHORIZED".equals(o.state)) {
            // a paid invoice completes a post-pay order; a pre-pay order's pump unlocks
            moveOrder(o, o.quantity > 0 ? "COMPLETED" : "PRODUCT_PENDING");
        } else if ("CREATED".equals(o.state) && wash != null) {
            o.quantity = 1; // a wash package is invoiced as one piece before it is paid
            moveOrder(o, "READY_FOR_INVOICE");
        } else if ("CREATED".equals(o.state) && "MANUAL".equals(o.type)) {
            moveOrder(o, "PRODUCT_PENDING"); // a post-pay pump is free to use at once
        }
    }

    /** pay: the wash bay an order is for, or null for pumps and chargers. */
    JsonObject washBay(Order o) {
        String productId = str(o.products.get(0).getAsJsonObject(), "productId");
        for (JsonElement p : station(o.poiId).getAsJsonArray("products")) {
            if (productId.equals(str(p.getAsJsonObject(), "_id")) && "WASH".equals(str(p.getAsJsonObject(), "facility"))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** pay: the wash terminal hands out one of its codes for a paid wash; with none left the order fails. */
    void issueWashCode(Order o, JsonObject bay) {
        int left = bay.has("codesLeft") ? bay.get("codesLeft").getAsInt() : 0;
        if (left <= 0) {
            o.error = obj("message", "The wash terminal has no codes left");
            o.error.addProperty("errorCode", 4005);
            moveOrder(o, "FAILED");
            return;
        }
        bay.addProperty("codesLeft", left - 1);
        o.washCode = String.format("%06d", random.nextInt(1_000_000));
        o.washCodeExpiry = Instant.now().plus(java.time.Duration.ofDays(30)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString().replace("Z", ".000Z");
        moveOrder(o, "PRODUCT_ACQUIRED");
        moveOrder(o, "COMPLETED");
    }

    /** pay: the car is plugged in: the charger of an authorized order starts supplying (a history entry). */
    void plugIn(Order o) {
        unlockIfAuthorized(o);
        if (!"PRODUCT_PENDING".equals(o.state)) {
            throw new HttpError(409, "order " + o.id + " is " + o.state + ", not PRODUCT_PENDING");
        }
        JsonObject h = new JsonObject();
        h.addProperty("state", "PRODUCT_SUPPLYING");
        h.addProperty("createdAt", Instant.now().toString());
        o.stateHistory.add(h);
    }

    /** pay: AppliedDiscountDto for a preview: each of the user's catalogue vouchers takes its amount off the total. */
    JsonObject discountPreview(User u, JsonObject body) {
        String pmId = str(body, "paymentMethodId");
        PaymentMethod pm = pmId == null ? null : paymentMethods.get(pmId);
        if (pm == null || !pm.accountId.equals(u.accountId)) {
            throw new HttpError(400, "paymentMethodId must name a payment method of this account");
        }
        JsonObject total = body.getAsJsonObject("total");
        java.math.BigDecimal left = new java.math.BigDecimal(str(total, "amount"));
        java.math.BigDecimal off = java.math.BigDecimal.ZERO;
        JsonArray discounts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("voucherCatalog")) {
            JsonObject v = e.getAsJsonObject();
            if (u.vouchers.contains(str(v, "code"))) {
                java.math.BigDecimal amount = new java.math.BigDecimal(str(v, "amount")).min(left.subtract(off));
                off = off.add(amount);
                JsonObject d = obj("name", str(v, "name"));
                d.addProperty("label", str(v, "label"));
                d.add("appliedDiscount", price(amount, total));
                discounts.add(d);
            }
        }
        JsonObject out = new JsonObject();
        out.add("totalDiscounts", price(off, total));
        out.add("totalAfterDiscounts", price(left.subtract(off), total));
        out.add("discounts", discounts);
        return out;
    }

    private static JsonObject price(java.math.BigDecimal amount, JsonObject like) {
        JsonObject p = obj("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        p.addProperty("precision", 2);
        p.addProperty("currency", str(like, "currency"));
        return p;
    }

    void stopOrder(Order o) {
        unlockIfAuthorized(o);
        if (!"PRODUCT_PENDING".equals(o.state)) {
            throw new HttpError(409, "order " + o.id + " is " + o.state + ", not PRODUCT_PENDING");
        }
        moveOrder(o, "PRODUCT_ACQUIRED");
    }

    void completeOrder(Order o) {
        if ("COMPLETED".equals(o.state)) {
            return;
        }
        if (!"PRODUCT_ACQUIRED".equals(o.state) && !"PRODUCT_PENDING".equals(o.state)) {
            throw new HttpError(409, "order " + o.id + " is " + o.state + " and cannot be completed");
        }
        if ("PRODUCT_PENDING".equals(o.state)) {
            moveOrder(o, "PRODUCT_ACQUIRED");
        }
        moveOrder(o, "COMPLETED");
    }

    // ---------------------------------------------------------------- small JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }
}
