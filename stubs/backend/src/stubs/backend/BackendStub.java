// Stand-in for the app's REST backend, for tests and local runs: an HTTP server on a loopback
// port that keeps accounts, users, tokens, cars, payment methods and orders in memory and serves
// the endpoints the app calls. Usage: BackendStub stub = BackendStub.start(0); stub.baseUrl(); stub.stop();
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.backend.Http.HttpError;
import stubs.backend.Http.Req;
import stubs.backend.Http.Resp;
import stubs.backend.Http.Route;
import stubs.backend.Store.Car;
import stubs.backend.Store.Order;
import stubs.backend.Store.PaymentMethod;
import stubs.backend.Store.Setup;
import stubs.backend.Store.User;

public final class BackendStub {
    /** The header the app's network hook puts the session token in. */
    public static final String TOKEN_HEADER = "X-Txn-Auth-Token";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        defineRoutes();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks any free port. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The last password "mailed" to this address by register or resend-password, or null. */
    public synchronized String mailbox(String email) {
        return email == null ? null : store.mailbox.get(email.toLowerCase());
    }

    /** Adds a car for a test; returns its thing id. */
    public synchronized String addCar(String userId, String nickName, String licensePlate, long odometerM) {
        if (!store.users.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return store.addCar(userId, nickName, licensePlate, odometerM).id;
    }

    /** The user id a token belongs to, or null. */
    public synchronized String userIdForToken(String token) {
        User u = store.userByToken(token);
        return u == null ? null : u.id;
    }

    /** The feedback messages the app sent (profile: account deletion), for tests. */
    public synchronized List<String> feedbackMessages() {
        List<String> out = new ArrayList<>();
        store.feedbacks.forEach(f -> out.add(Store.str(f, "message")));
        return out;
    }

    // shell: an account feature one user's account gets on top of the seed's (GET /accounts/:id/features).
    private final Map<String, JsonArray> extraFeatures = new java.util.HashMap<>();

    public synchronized void addAccountFeature(String userId, JsonObject feature) {
        extraFeatures.computeIfAbsent(store.users.get(userId).accountId, k -> new JsonArray()).add(feature);
    }

    // shell: the message ids the app acknowledged (POST /notification/acknowledge), oldest first.
    public synchronized java.util.List<String> acknowledgedMessageIds() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        store.acknowledgements.forEach(a -> ids.add(Store.str(a, "messageId")));
        return ids;
    }

    // shell: the sign-up body /auth/register received for an e-mail, and the push tokens a user registered (POST /pushtoken).
    public synchronized JsonObject registration(String email) {
        User u = store.userByEmail(email);
        return u == null ? null : u.registration;
    }

    public synchronized List<String> pushTokens(String userId) {
        List<String> out = new ArrayList<>();
        store.users.get(userId).pushTokens.forEach(t -> out.add(Store.str(t, "token")));
        return out;
    }

    /** The state an order is in, or null. */
    public synchronized String orderState(String orderId) {
        Order o = store.orders.get(orderId);
        return o == null ? null : o.state;
    }

    /** pay: the payment method an order was authorised with, or null before its authorisation. */
    public synchronized String orderPaymentMethodId(String orderId) {
        return store.orders.get(orderId).paymentMethodId;
    }

    /** pay: whether the driver reported a full tank for the order, or null before any report. */
    public synchronized Boolean orderTankIsFull(String orderId) {
        return store.orders.get(orderId).tankIsFull;
    }

    // each car's features (eCall, bCall, EasyPark; copied from the seed on first
    // use) and which car each dongle is paired to.
    private final Map<String, JsonArray> carFeatures = new java.util.HashMap<>();
    private final Map<String, String> dongleCars = new java.util.HashMap<>();

    private JsonObject pairingSeed() {
        return store.data.getAsJsonObject("carPairing");
    }

    private JsonArray featuresOf(Car c) {
        return carFeatures.computeIfAbsent(c.id, k -> pairingSeed().getAsJsonArray("carFeatures").deepCopy());
    }

    private JsonObject featureOf(Car c, String type) {
        for (JsonElement e : featuresOf(c)) {
            if (type.equals(Store.str(e.getAsJsonObject(), "feature"))) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "car " + c.id + " has no feature " + type);
    }

    /** The opt-in (privacyAgreement or optIn) of a feature, or null. */
    private static JsonObject optInOf(JsonObject feature) {
        String key = feature.has("privacyAgreement") ? "privacyAgreement" : "optIn";
        return feature.has(key) && feature.get(key).isJsonObject() ? feature.getAsJsonObject(key) : null;
    }

    // tax book purchase: the shop payments made, the seed's shop items, and the
    // psp account feature as the account's active payment methods make it (SUBSCRIBED, with the card or e-mail)
    private final List<JsonObject> shopPayments = new ArrayList<>();

    /** The shop payments made (POST /shop/payments), oldest first, for tests. */
    public synchronized List<JsonObject> shopPayments() {
        return new ArrayList<>(shopPayments);
    }

    private JsonObject shopItem(String id) {
        return byId(store.data.getAsJsonObject("shop").getAsJsonArray("items"), "_id", id);
    }

    private void markSubscribedMethods(JsonArray features, String accountId) {
        for (JsonElement f : features) {
            if (!"psp".equals(Store.str(f.getAsJsonObject(), "feature"))) {
                continue;
            }
            for (JsonElement p : f.getAsJsonObject().getAsJsonArray("providers")) {
                for (JsonElement m : p.getAsJsonObject().getAsJsonArray("methods")) {
                    for (PaymentMethod pm : store.paymentMethods.values()) {
                        if (pm.accountId.equals(accountId) && "ACTIVE".equals(pm.state) && pm.provider.equals(Store.str(p.getAsJsonObject(), "provider"))
                                && pm.providerMethod.equals(Store.str(m.getAsJsonObject(), "method"))) {
                            m.getAsJsonObject().addProperty("subscriptionStatus", "SUBSCRIBED");
                            JsonObject payload = new JsonObject();
                            payload.add("Card_CardNumber", pm.card == null ? JsonNull.INSTANCE : pm.card.get("cardNumber"));
                            payload.add("email", pm.paypal == null ? JsonNull.INSTANCE : pm.paypal.get("email"));
                            m.getAsJsonObject().add("payload", payload);
                        }
                    }
                }
            }
        }
    }

    private static JsonObject location(JsonArray loc) {
        JsonObject o = new JsonObject();
        o.add("loc", loc.deepCopy());
        o.addProperty("timestamp", java.time.Instant.now().toString());
        return o;
    }

    private static double distanceM(JsonArray a, double lon, double lat) {
        double dLat = Math.toRadians(a.get(1).getAsDouble() - lat);
        double dLon = Math.toRadians(a.get(0).getAsDouble() - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(a.get(1).getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The vehicle catalogue entry with the given id in the given list. */
    private static JsonObject byId(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "no " + key + " " + id);
    }

    /** pay: the SHA-256 digest of a text, in Base64. */
    private static String digest(String text) {
        try {
            return java.util.Base64.getEncoder().encodeToString(
                    java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject data(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    // ------------------------------------------------------------------------------------ routes

    private void get(String path, Http.Handler h) {
        routes.add(new Route("GET", path, h));
    }

    private void post(String path, Http.Handler h) {
        routes.add(new Route("POST", path, h));
    }

    private void put(String path, Http.Handler h) {
        routes.add(new Route("PUT", path, h));
    }

    private void patch(String path, Http.Handler h) {
        routes.add(new Route("PATCH", path, h));
    }

    private void delete(String path, Http.Handler h) {
        routes.add(new Route("DELETE", path, h));
    }

    private void defineRoutes() {
        // --- auth (feature/login_register AuthRepositoryImpl, core/user/auth/UsersAuthService)
        post("/auth/register/guest", r -> {
            User u = store.newUser("GUEST");
            return Resp.ok(loginJson(u));
        });
        post("/auth/login/local", r -> {
            JsonObject b = r.json();
            User u = store.login(Store.str(b, "email"), Store.str(b, "password"));
            return Resp.ok(loginJson(u));
        });
        post("/auth/login/openid", r -> Resp.ok(loginJson(store.loginSso(Store.str(r.json(), "idToken")))));
        post("/auth/register", r -> {
            store.register(r.json());
            return Resp.done();
        });
        post("/auth/resend-password", r -> {
            store.resendPassword(Store.str(r.json(), "email"));
            return Resp.done();
        });
        post("/auth/logout", r -> {
            auth(r);
            store.tokens.remove(token(r));
            return Resp.done();
        });
        post("/auth/change-password", r -> {
            User u = auth(r);
            JsonObject b = r.json();
            String pw = b.has("newPassword") ? Store.str(b, "newPassword") : Store.str(b, "password");
            if (pw == null || pw.length() < 6) {
                throw new HttpError(400, "the new password must have at least 6 characters");
            }
            if ("GUEST".equals(u.type)) {
                throw new HttpError(403, "a guest has no password");
            }
            u.password = pw;
            u.passwordExpired = false;
            return Resp.done();
        });

        // --- users (feature/user + core/data UsersRepositoryImpl, psp_setup billing details)
        get("/users/:id", r -> Resp.ok(userJson(self(r))));
        patch("/users/:id", r -> {
            User u = self(r);
            patchUser(u, r.json());
            return Resp.done();
        });
        post("/users/:id/avatar", r -> {
            User u = self(r);
            if (r.body.length == 0) {
                throw new HttpError(400, "empty image");
            }
            u.avatar = r.body;
            u.avatarUrl = baseUrl() + "/users/" + u.id + "/avatar";
            return Resp.done();
        });
        get("/users/:id/avatar", r -> {
            User u = store.users.get(r.param("id"));
            if (u == null || u.avatar == null) {
                throw new HttpError(404, "no avatar");
            }
            return Resp.bytes(u.avatar, "image/jpeg");
        });
        put("/users/:id/preferences", r -> {
            User u = self(r);
            u.legacyPreferences = r.json();
            return Resp.done();
        });
        post("/users/:id/locations", r -> {
            User u = self(r);
            String name = Store.str(r.json(), "name");
            if (name == null || name.isEmpty()) {
                throw new HttpError(400, "name is required");
            }
            if (!u.locationNames.contains(name)) {
                u.locationNames.add(name);
            }
            renameTripLocations(u, Store.str(r.json(), "eventId"), r.json().get("loc"), null, name);
            return Resp.done();
        });
        delete("/users/:id/locations/:name", r -> {
            User u = self(r);
            // events part: with an eventId (query or body) the name comes off that trip only
            String eventId = r.query.containsKey("eventId") ? r.query.get("eventId") : Store.str(r.json(), "eventId");
            if (eventId != null) {
                renameTripLocations(u, eventId, null, r.param("name"), "");
                return Resp.done();
            }
            if (!u.locationNames.remove(r.param("name"))) {
                throw new HttpError(404, "no location " + r.param("name"));
            }
            renameTripLocations(u, null, null, r.param("name"), "");
            return Resp.done();
        });
        get("/v4/users/preferences", r -> {
            User u = auth(r);
            JsonArray avatars = new JsonArray();
            for (String id : u.carIds) {
                avatars.add(carJson(store.cars.get(id)));
            }
            JsonObject o = new JsonObject();
            o.add("thingAvatars", avatars);
            return Resp.ok(o);
        });

        // --- cars (things)
        get("/things/:id", r -> Resp.ok(thingJson(store.ownCar(auth(r), r.param("id")))));
        patch("/things/:id", r -> {
            Car c = store.ownCar(auth(r), r.param("id"));
            store.patchCar(c, r.json());
            return Resp.done();
        });

        // --- accounts
        get("/accounts/:id", r -> Resp.ok(accountJson(ownAccount(r))));
        get("/accounts/:id/features", r -> {
            JsonArray features = store.data.getAsJsonArray("accountFeatures").deepCopy();
            features.addAll(extraFeatures.getOrDefault(ownAccount(r).accountId, new JsonArray()));
            markSubscribedMethods(features, ownAccount(r).accountId);
            return Resp.ok(features);
        });

        // --- params, news, push, feedback
        get("/params", r -> Resp.ok(store.data.getAsJsonObject("params").deepCopy()));
        get("/campaigns", r -> Resp.ok(store.data.getAsJsonArray("news").deepCopy()));
        post("/pushtoken", r -> {
            User u = auth(r);
            JsonObject b = r.json();
            if (Store.str(b, "token") == null) {
                throw new HttpError(400, "token is required");
            }
            u.pushTokens.removeIf(t -> Store.str(t, "token").equals(Store.str(b, "token")));
            u.pushTokens.add(b);
            return Resp.done();
        });
        post("/notification/acknowledge", r -> {
            auth(r);
            JsonObject b = r.json();
            if (Store.str(b, "messageId") == null) {
                throw new HttpError(400, "messageId is required");
            }
            store.acknowledgements.add(b);
            return Resp.done();
        });
        post("/feedbacks", r -> {
            auth(r);
            store.feedbacks.add(r.json());
            return Resp.done();
        });

        // --- payment methods (feature/profile PaymentMethodsRepositoryImpl, psp_setup)
        get("/v4/payment-methods", r -> {
            User u = auth(r);
            String customerId = r.query.getOrDefault("customerId", u.accountId);
            if (!customerId.isEmpty() && !customerId.equals(u.accountId)) {
                throw new HttpError(403, "customerId is another account");
            }
            String state = r.query.get("state");
            String poi = r.query.get("supportedByPoi");
            if (poi != null && !poi.isEmpty()) {
                store.station(poi); // 404 for an unknown station; every method is accepted at known ones
            }
            JsonArray out = new JsonArray();
            for (PaymentMethod pm : store.paymentMethods.values()) {
                if (pm.accountId.equals(u.accountId) && (state == null || state.isEmpty() || state.equals(pm.state))) {
                    out.add(paymentMethodJson(pm));
                }
            }
            return Resp.ok(out);
        });
        post("/v4/payment-methods/:id/set-as-preferred", r -> {
            store.setPreferred(auth(r), r.param("id"));
            return Resp.done();
        });
        post("/v4/payment-methods/:id/deactivate", r -> {
            store.deactivate(auth(r), r.param("id"));
            return Resp.done();
        });
        get("/payments/:provider/urls", r -> {
            User u = auth(r);
            Setup s = new Setup();
            s.id = store.newId();
            s.userId = u.id;
            s.provider = r.param("provider");
            s.method = r.query.getOrDefault("method", "");
            s.phoneNumber = r.query.get("phoneNumber");
            store.setups.put(s.id, s);
            String base = baseUrl() + "/payments/" + s.provider + "/setups/" + s.id;
            JsonObject urls = new JsonObject();
            urls.addProperty("success", base + "/success");
            urls.addProperty("error", base + "/error");
            urls.addProperty("subscription", base + "/subscribe");
            JsonObject o = new JsonObject();
            o.add("data", urls);
            return Resp.ok(o);
        });
        Http.Handler finishSetup = r -> {
            Setup s = setup(r);
            if (!s.finished) {
                User u = store.users.get(s.userId);
                PaymentMethod pm = store.addPaymentMethod(u, s.provider, s.method, s.phoneNumber);
                if (!"false".equals(r.query.get("replacePreferred"))) {
                    store.setPreferred(u, pm.id);
                }
                s.finished = true;
            }
            return Resp.done();
        };
        routes.add(new Route("HEAD", "/payments/:provider/setups/:setup/success", finishSetup));
        get("/payments/:provider/setups/:setup/success", finishSetup);
        get("/payments/:provider/setups/:setup/error", r -> {
            store.setups.remove(setup(r).id);
            return Resp.done();
        });
        get("/payments/:provider/setups/:setup/subscribe", r -> {
            Setup s = setup(r);
            JsonObject o = new JsonObject();
            o.addProperty("setupId", s.id);
            o.addProperty("provider", s.provider);
            o.addProperty("method", s.method);
            o.addProperty("success", baseUrl() + "/payments/" + s.provider + "/setups/" + s.id + "/success");
            return Resp.ok(o);
        });

        // --- profile: loyalty subscriptions, refer a friend, and the web pages the profile opens
        // (cars, vouchers, wash tickets, loyalty), which read the session from ?token=
        get("/v4/loyalty-subscriptions", r -> {
            JsonArray out = new JsonArray();
            auth(r).loyaltySubscriptions.forEach(out::add);
            return Resp.ok(out);
        });
        get("/v4/vouchers/referral-program-participation", r -> {
            User u = auth(r);
            JsonObject o = new JsonObject();
            o.addProperty("canParticipate", !"GUEST".equals(u.type) && !u.carIds.isEmpty());
            o.addProperty("outstandingRewards", 0);
            o.addProperty("receivedRewards", 0);
            o.addProperty("referralCode", u.referralCode == null ? "" : u.referralCode);
            o.add("referralAcceptances", new JsonArray());
            return Resp.ok(o);
        });
        put("/v4/vouchers/referral-code", r -> {
            User u = auth(r);
            if ("GUEST".equals(u.type)) {
                throw new HttpError(403, "a guest cannot refer friends");
            }
            if (u.referralCode == null) {
                u.referralCode = store.newId().substring(0, 8).toUpperCase();
            }
            JsonObject o = new JsonObject();
            o.addProperty("referralCode", u.referralCode);
            return Resp.ok(o);
        });
        get("/cars", r -> {
            User u = webUser(r);
            StringBuilder b = new StringBuilder();
            for (String id : u.carIds) {
                Car c = store.cars.get(id);
                b.append("<li id=\"").append(c.id).append("\">").append(c.nickName).append(" ").append(c.licensePlate).append("</li>");
            }
            return page("cars", b);
        });
        Http.Handler vouchers = r -> {
            User u = webUser(r);
            String code = r.query.get("code");
            if (r.path.endsWith("/add") && code != null && !code.isEmpty() && !u.vouchers.contains(code)) {
                u.vouchers.add(code);
            }
            StringBuilder b = new StringBuilder();
            u.vouchers.forEach(v -> b.append("<li>").append(v).append("</li>"));
            return page("vouchers", b);
        };
        get("/vouchers", vouchers);
        get("/vouchers/add", vouchers);
        get("/profile/wash", r -> {
            webUser(r);
            return page("wash", new StringBuilder());
        });
        Http.Handler loyalty = r -> {
            User u = webUser(r);
            String programId = r.query.get("programId");
            if (r.path.endsWith("/add") && programId != null) {
                JsonObject program = null;
                for (JsonElement e : store.data.getAsJsonArray("loyaltyPrograms")) {
                    if (programId.equals(Store.str(e.getAsJsonObject(), "id"))) {
                        program = e.getAsJsonObject();
                    }
                }
                if (program == null) {
                    throw new HttpError(404, "no loyalty program " + programId);
                }
                u.loyaltySubscriptions.removeIf(l -> programId.equals(Store.str(l, "programId")));
                JsonObject sub = new JsonObject();
                sub.addProperty("id", store.newId());
                sub.addProperty("programId", programId);
                sub.addProperty("programName", Store.str(program, "programName"));
                sub.addProperty("isActive", true);
                sub.addProperty("provider", Store.str(program, "provider"));
                JsonObject details = new JsonObject();
                details.addProperty("cardNumber", r.query.get("cardNumber"));
                details.addProperty("email", u.email);
                sub.add("details", details);
                u.loyaltySubscriptions.add(sub);
            }
            StringBuilder b = new StringBuilder();
            u.loyaltySubscriptions.forEach(l -> b.append("<li>").append(Store.str(l, "programName")).append("</li>"));
            return page("loyalty", b);
        };
        get("/loyalty", loyalty);
        get("/loyalty/add", loyalty);

        // --- stations (feature/pois PoisRepository, torrilor PoiRepositoryImpl)
        get("/v4/pois", r -> Resp.ok(stationsAround(r)));
        get("/v4/pois/:id", r -> Resp.ok(stationDetails(store.station(r.param("id")))));

        // --- orders (torrilor OrderRepositoryImpl)
        post("/v4/order", r -> Resp.ok(orderJson(store.createOrder(auth(r), r.json()))));
        get("/v4/order/:id", r -> {
            Order o = store.ownOrder(auth(r), r.param("id"));
            store.unlockIfAuthorized(o); // pay: the pump unlocks once the order is authorized
            return Resp.ok(orderJson(o));
        });
        post("/v4/order/:id/authorize", r -> {
            User u = auth(r);
            Order o = store.ownOrder(u, r.param("id"));
            store.authorizeOrder(u, o, r.json());
            return Resp.ok(orderJson(o));
        });
        put("/v4/order/:id/acquire/stop", r -> {
            store.stopOrder(store.ownOrder(auth(r), r.param("id")));
            return Resp.done();
        });
        patch("/v4/order/:id/update-order", r -> {
            Order o = store.ownOrder(auth(r), r.param("id"));
            JsonObject b = r.json();
            if (b.has("isMarkedAsCompleted") && b.get("isMarkedAsCompleted").getAsBoolean()) {
                store.completeOrder(o);
            }
            return Resp.done();
        });
        // pay: the station's side of an order. The pump (or charger) reports what it delivered: a
        // pre-pay order is then charged that amount and completed; a post-pay order waits for its invoice payment.
        post("/_stub/orders/:id/delivered", r -> {
            Order o = store.orders.get(r.param("id"));
            if (o != null) {
                store.unlockIfAuthorized(o);
            }
            // a charger reports its energy also after the driver stopped charging (PRODUCT_ACQUIRED)
            if (o == null || !"PRODUCT_PENDING".equals(o.state) && !("PRODUCT_ACQUIRED".equals(o.state) && o.quantity == 0)) {
                throw new HttpError(409, "no order " + r.param("id") + " is being supplied");
            }
            o.quantity = r.json().get("quantity").getAsDouble();
            if ("PRODUCT_PENDING".equals(o.state)) {
                store.moveOrder(o, "PRODUCT_ACQUIRED");
            }
            store.moveOrder(o, "AUTOMATIC".equals(o.type) ? "COMPLETED" : "READY_FOR_INVOICE");
            return Resp.ok(orderJson(o));
        });
        // pay: the car is plugged in at the charger of an authorized EV order and charging starts
        post("/_stub/orders/:id/plugged", r -> {
            Order o = store.orders.get(r.param("id"));
            if (o == null) {
                throw new HttpError(404, "no order " + r.param("id"));
            }
            store.plugIn(o);
            return Resp.ok(orderJson(o));
        });
        // pay: Amazon Pay's checkout session (torrilor AmazonPayRepositoryImpl): the payload Amazon's checkout button
        // opens the checkout with, built from the app's return addresses and amount, and its signature, here a digest
        // of the payload (no merchant key). No Amazon Pay stands behind it: an order it authorizes is rejected unpaid.
        post("/v4/amazon-pay/session-config", r -> {
            auth(r);
            JsonObject web = r.json().getAsJsonObject("webCheckoutDetails").deepCopy();
            web.addProperty("checkoutMode", "ProcessOrder");
            JsonObject payment = new JsonObject();
            payment.addProperty("paymentIntent", "Authorize");
            payment.add("chargeAmount", r.json().get("authorizeAmount"));
            JsonObject payload = new JsonObject();
            payload.add("webCheckoutDetails", web);
            payload.add("paymentDetails", payment);
            JsonObject o = new JsonObject();
            o.addProperty("payloadJSON", payload.toString());
            o.addProperty("signature", digest(payload.toString()));
            return Resp.ok(o);
        });
        // pay: the summary's discount preview from the user's vouchers (AppliedDiscountDto)
        post("/v4/vouchers/discount-preview", r -> Resp.ok(store.discountPreview(auth(r), r.json())));
        // pay: the consumption reported after a completed fuel order (torrilor PatchOdometerService): the tank
        // filled or not, kept with the order, and the odometer, which becomes the order's car's
        patch("/events/fastlane-topup/:id", r -> {
            Order o = store.ownOrder(auth(r), r.param("id"));
            if (!"COMPLETED".equals(o.state)) {
                throw new HttpError(409, "order " + o.id + " is not completed");
            }
            o.tankIsFull = Boolean.parseBoolean(Store.str(r.json(), "tankIsFull"));
            if (!o.thingId.isEmpty()) {
                store.cars.get(o.thingId).odometerM = r.json().get("carOdometerM").getAsLong();
            }
            return Resp.done();
        });
        get("/v4/ongoing-orders", r -> {
            User u = auth(r);
            int limit = Integer.parseInt(r.query.getOrDefault("limit", "10"));
            JsonArray list = new JsonArray();
            for (Order o : store.orders.values()) {
                if (o.userId.equals(u.id) && !Set.of("COMPLETED", "CANCELED", "REJECTED", "FAILED").contains(o.state)
                        && list.size() < limit) {
                    JsonObject j = new JsonObject();
                    j.addProperty("poiId", o.poiId);
                    j.addProperty("uuid", o.id);
                    j.addProperty("state", o.state);
                    j.add("stateHistory", o.stateHistory.deepCopy());
                    j.add("status", onGoingStatusJson(o));
                    j.add("products", orderJson(o).get("products"));
                    list.add(j);
                }
            }
            JsonObject out = new JsonObject();
            out.add("orders", list);
            return Resp.ok(out);
        });

        // --- tax book: categorise, merge and unmerge trips; business partner/reason autocompletions
        patch("/events/trip/:id/taxbook", r -> {
            JsonObject e = store.ownEvent(auth(r), r.param("id"));
            JsonObject b = r.json();
            JsonObject taxBook = new JsonObject();
            for (String k : new String[] {"classification", "businessPartner", "reason", "notes",
                    "businessDistanceKm", "privateDistanceKm", "commuteDistanceKm"}) {
                if (b.has(k) && !b.get(k).isJsonNull()) {
                    taxBook.add(k, b.get(k));
                }
            }
            if (Store.str(taxBook, "classification") == null) {
                throw new HttpError(400, "a categorisation needs a classification");
            }
            e.getAsJsonObject("information").add("taxBook", taxBook);
            return Resp.ok(e.deepCopy());
        });
        post("/events/trip/merge", r -> {
            User u = auth(r);
            JsonObject b = r.json();
            Store.Car c = store.ownCar(u, Store.str(b, "thingId"));
            List<JsonObject> trips = new ArrayList<>();
            for (JsonElement id : b.getAsJsonArray("eventIds")) {
                trips.add(store.ownEvent(u, id.getAsString()));
            }
            if (trips.size() < 2) {
                throw new HttpError(400, "merging needs at least two trips");
            }
            trips.sort((x, y) -> Store.str(x, "sampleTime").compareTo(Store.str(y, "sampleTime")));
            JsonObject first = trips.get(0).getAsJsonObject("information");
            JsonObject last = trips.get(trips.size() - 1).getAsJsonObject("information");
            JsonObject info = new JsonObject();
            double distance = 0;
            JsonArray parts = new JsonArray();
            JsonArray locations = new JsonArray();
            JsonArray addresses = new JsonArray();
            for (JsonObject t : trips) {
                JsonObject ti = t.getAsJsonObject("information");
                distance += ti.has("distanceM") ? ti.get("distanceM").getAsDouble() : 0;
                parts.add(t.deepCopy());
                store.events.remove(Store.str(t, "_id"));
            }
            // the merged trip starts where the first trip started and ends where the last one ended
            for (String k : new String[] {"locations", "addresses"}) {
                for (JsonObject ti : new JsonObject[] {first, last}) {
                    String type = ti == first ? "start" : "end";
                    for (JsonElement x : ti.has(k) ? ti.getAsJsonArray(k) : new JsonArray()) {
                        if (type.equals(Store.str(x.getAsJsonObject(), "type"))) {
                            (k.equals("locations") ? locations : addresses).add(x);
                        }
                    }
                }
            }
            info.addProperty("distanceM", distance);
            info.add("locations", locations);
            info.add("addresses", addresses);
            info.addProperty("isResultOfMerge", true);
            info.add("mergedTrips", parts);
            if (first.has("taxBook")) {
                info.add("taxBook", Store.obj("classification", "unknown"));
            }
            JsonObject merged = Store.obj("triggerEventType", Store.str(trips.get(0), "triggerEventType"));
            merged.addProperty("triggerObject", "trip-" + store.newId());
            merged.addProperty("sampleTime", Store.str(trips.get(0), "sampleTime"));
            merged.add("information", info);
            return Resp.ok(store.addEvent(c, merged).deepCopy());
        });
        post("/events/trip/:id/unmerge", r -> {
            JsonObject e = store.ownEvent(auth(r), r.param("id"));
            JsonObject info = e.getAsJsonObject("information");
            if (!info.has("mergedTrips")) {
                throw new HttpError(409, "trip " + r.param("id") + " is not a merged trip");
            }
            store.events.remove(r.param("id"));
            for (JsonElement t : info.getAsJsonArray("mergedTrips")) {
                store.events.put(Store.str(t.getAsJsonObject(), "_id"), t.getAsJsonObject());
            }
            return Resp.done();
        });
        get("/autocompletions", r -> {
            User u = auth(r);
            String types = r.query.getOrDefault("types", "businessPartner,reason");
            JsonArray out = new JsonArray();
            for (String type : types.split(",")) {
                java.util.Set<String> values = new java.util.TreeSet<>();
                for (JsonObject e : store.events.values()) {
                    JsonObject info = e.getAsJsonObject("information");
                    JsonObject taxBook = info == null ? null : info.getAsJsonObject("taxBook");
                    if (taxBook != null && Store.str(taxBook, type) != null
                            && store.cars.get(Store.str(e, "thing")).ownerId.equals(u.id)) {
                        values.add(Store.str(taxBook, type));
                    }
                }
                JsonObject entry = Store.obj("type", type);
                JsonArray list = new JsonArray();
                values.forEach(list::add);
                entry.add("values", list);
                out.add(entry);
            }
            return Resp.ok(out);
        });

        // --- car events (core/events EventDataService)
        get("/events", r -> {
            User u = auth(r);
            Map<String, String> q = r.query;
            String thingId = q.get("thingId");
            String filter = q.get("filter");
            List<String> types = filter != null && filter.startsWith("triggerEventType:")
                    ? List.of(filter.substring("triggerEventType:".length()).split(",")) : null;
            String from = q.get("from");
            String to = q.get("to");
            String category = q.get("costCategory");
            int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : store.events.values()) {
                Store.Car c = store.cars.get(Store.str(e, "thing"));
                String time = Store.str(e, "sampleTime");
                if (!c.ownerId.equals(u.id) || (thingId != null && !thingId.equals(c.id))
                        || (types != null && !types.contains(Store.str(e, "triggerEventType")))
                        || (from != null && time.compareTo(from) < 0) || (to != null && time.compareTo(to) >= 0)
                        || (category != null && !category.equals(costCategory(e)))) {
                    continue;
                }
                found.add(e);
            }
            found.sort((a, b) -> Store.str(b, "sampleTime").compareTo(Store.str(a, "sampleTime")));
            JsonArray out = new JsonArray();
            found.stream().limit(limit).forEach(e -> out.add(e.deepCopy()));
            return Resp.ok(out);
        });
        delete("/events/cost/:id", r -> {
            store.ownEvent(auth(r), r.param("id"));
            store.events.remove(r.param("id"));
            return Resp.ok(eventResponse(null, List.of(r.param("id"))));
        });
        delete("/events/:id", r -> {
            store.ownEvent(auth(r), r.param("id"));
            store.events.remove(r.param("id"));
            return Resp.done();
        });
        post("/events/cost/:category", r -> {
            JsonObject b = r.json();
            Store.Car c = store.ownCar(auth(r), Store.str(b, "thingId"));
            if (b.get("price") == null || b.get("price").isJsonNull() || Store.str(b, "sampleTime") == null) {
                throw new HttpError(400, "a cost needs a price and a sample time");
            }
            JsonObject item = new JsonObject();
            item.add("details", Store.obj("name", Store.str(b, "name")));
            item.addProperty("totalPrice", b.get("price").getAsLong());
            item.addProperty("currency", Store.str(b, "currency"));
            JsonObject cost = Store.obj("category", r.param("category"));
            cost.addProperty("notes", Store.str(b, "notes"));
            cost.add("item", item);
            JsonObject e = Store.obj("triggerEventType", "COST");
            e.addProperty("sampleTime", Store.str(b, "sampleTime"));
            JsonObject info = new JsonObject();
            info.add("cost", cost);
            e.add("information", info);
            return Resp.ok(eventResponse(store.addEvent(c, e).deepCopy(), List.of()));
        });

        // --- a lite top-up's receipt photo (event details); the photo is kept on the event
        post("/events/fuel-topup/:id/receipt", r -> {
            JsonObject e = store.ownEvent(auth(r), r.param("id"));
            JsonObject info = e.getAsJsonObject("information");
            if (!"lite".equalsIgnoreCase(Store.str(info, "topupType"))) {
                throw new HttpError(409, "event " + r.param("id") + " is not a lite top-up");
            }
            if (r.body.length == 0) {
                throw new HttpError(400, "empty image");
            }
            store.receipts.put(r.param("id"), r.body);
            String url = baseUrl() + "/events/fuel-topup/" + r.param("id") + "/receipt";
            info.addProperty("topupReceiptUrl", url);
            info.addProperty("status", "REVIEWING_RECEIPT");
            return Resp.ok(Store.obj("url", url));
        });
        get("/events/fuel-topup/:id/receipt", r -> {
            byte[] receipt = store.receipts.get(r.param("id"));
            if (receipt == null) {
                throw new HttpError(404, "no receipt");
            }
            return Resp.bytes(receipt, "image/png");
        });

        // ... and a trip's recorded timeline (event details' trip page), from the seed data
        get("/trips/:id/timeline", r -> {
            User u = auth(r);
            JsonObject trip = store.events.values().stream()
                    .filter(e -> r.param("id").equals(Store.str(e, "triggerObject"))).findFirst()
                    .orElseThrow(() -> new HttpError(404, "no trip " + r.param("id")));
            store.ownEvent(u, Store.str(trip, "_id"));
            JsonObject timelines = store.data.getAsJsonObject("tripTimelines");
            List<String> types = List.of(r.query.getOrDefault("filter[type]", "TRIP_EVENT,SEGMENT_EVENT,DRIVER_EVENT").split(","));
            JsonArray data = new JsonArray();
            if (timelines.has(r.param("id"))) {
                for (JsonElement x : timelines.getAsJsonArray(r.param("id"))) {
                    if (types.contains(Store.str(x.getAsJsonObject(), "type"))) {
                        data.add(x.deepCopy());
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("meta", Store.obj("_id", r.param("id")));
            o.add("data", data);
            return Resp.ok(o);
        });

        // --- fuel top-ups (TCO screen) and a car's monthly expenses (cost statistics)
        post("/events", r -> {
            JsonObject b = r.json();
            Store.Car c = store.ownCar(auth(r), Store.str(b, "thingId"));
            if (b.get("price") == null || b.get("price").isJsonNull() || b.get("fuelTopUpAmount") == null || Store.str(b, "sampleTime") == null) {
                throw new HttpError(400, "a top-up needs a price, a fuel amount and a sample time");
            }
            JsonObject item = new JsonObject();
            item.add("details", Store.obj("name", Store.str(b, "name")));
            item.addProperty("totalPrice", b.get("price").getAsLong());
            item.addProperty("currency", Store.str(b, "currency"));
            JsonObject cost = Store.obj("category", "FUEL_TOP_UP");
            cost.addProperty("notes", Store.str(b, "notes"));
            cost.add("item", item);
            JsonObject info = new JsonObject();
            info.add("cost", cost);
            info.addProperty("fuelTopUpAmount", b.get("fuelTopUpAmount").getAsDouble());
            info.add("tankIsFull", b.get("tankIsFull"));
            if (b.has("carOdometerM") && !b.get("carOdometerM").isJsonNull()) {
                info.addProperty("carOdometerM", b.get("carOdometerM").getAsDouble());
            }
            JsonObject e = Store.obj("triggerEventType", "FUEL_TOP_UP");
            e.addProperty("sampleTime", Store.str(b, "sampleTime"));
            e.addProperty("uid", Store.str(b, "uid"));
            e.add("information", info);
            return Resp.ok(eventResponse(store.addEvent(c, e).deepCopy(), List.of()));
        });
        get("/statistics/things/:id/expenses", r -> {
            Store.Car c = store.ownCar(auth(r), r.param("id"));
            String from = r.query.getOrDefault("startDate", "");
            String to = r.query.getOrDefault("endDate", "9999");
            // month (yyyy-MM) -> category|currency -> summed price
            Map<String, Map<String, Long>> months = new java.util.TreeMap<>();
            for (JsonObject e : store.events.values()) {
                String time = Store.str(e, "sampleTime");
                String category = costCategory(e);
                if (!c.id.equals(Store.str(e, "thing")) || category == null || time.compareTo(from) < 0 || time.compareTo(to) > 0) {
                    continue;
                }
                JsonObject item = e.getAsJsonObject("information").getAsJsonObject("cost").getAsJsonObject("item");
                months.computeIfAbsent(time.substring(0, 7), k -> new java.util.TreeMap<>())
                        .merge(category + "|" + Store.str(item, "currency"), item.get("totalPrice").getAsLong(), Long::sum);
            }
            JsonArray out = new JsonArray();
            months.forEach((month, sums) -> {
                JsonArray expenses = new JsonArray();
                sums.forEach((key, price) -> {
                    JsonObject x = Store.obj("category", key.split("\\|")[0]);
                    x.addProperty("price", price);
                    x.addProperty("currency", key.split("\\|")[1]);
                    expenses.add(x);
                });
                JsonObject entry = Store.obj("date", month + "-01T00:00:00.000Z");
                entry.add("expenses", expenses);
                out.add(entry);
            });
            return Resp.ok(out);
        });

        // --- vehicle catalogue, dongle pairing, car status, car features
        // (eCall, EasyPark), opt-ins and EasyPark parking areas
        get("/vehicles/makes", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : pairingSeed().getAsJsonArray("vehicles")) {
                JsonObject m = new JsonObject();
                m.add("id", e.getAsJsonObject().get("id"));
                m.add("make", e.getAsJsonObject().get("make"));
                out.add(m);
            }
            return Resp.ok(data(out));
        });
        get("/vehicles/makes/:make/models", r -> {
            JsonObject make = byId(pairingSeed().getAsJsonArray("vehicles"), "id", r.param("make"));
            JsonArray out = new JsonArray();
            for (JsonElement e : make.getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.add("makeId", make.get("id"));
                m.add("make", make.get("make"));
                for (JsonElement f : m.getAsJsonArray("fuelTypes")) {
                    f.getAsJsonObject().remove("statusArray");
                }
                out.add(m);
            }
            return Resp.ok(data(out));
        });
        get("/vehicles/makes/:make/models/:model/fuelTypes/:fuel", r -> {
            JsonObject make = byId(pairingSeed().getAsJsonArray("vehicles"), "id", r.param("make"));
            JsonObject model = byId(make.getAsJsonArray("models"), "id", r.param("model"));
            JsonObject fuel = byId(model.getAsJsonArray("fuelTypes"), "fuelTypeId", r.param("fuel"));
            JsonObject status = new JsonObject();
            status.add("makeId", make.get("id"));
            status.add("make", make.get("make"));
            status.add("modelId", model.get("id"));
            status.add("model", model.get("model"));
            JsonObject fuelType = fuel.deepCopy();
            fuelType.remove("statusArray");
            status.add("fuelType", fuelType);
            status.add("statusArray", fuel.getAsJsonArray("statusArray").deepCopy());
            JsonArray out = new JsonArray();
            out.add(status);
            return Resp.ok(data(out));
        });
        post("/auth/pair", r -> {
            User u = auth(r);
            JsonObject b = r.json();
            String dongleId = Store.str(b, "dongleId");
            JsonObject dongle = null;
            for (JsonElement e : pairingSeed().getAsJsonArray("dongles")) {
                JsonObject d = e.getAsJsonObject();
                if (Store.str(d, "dongleId").equalsIgnoreCase(dongleId) && Store.str(d, "pass").equals(Store.str(b, "pass"))) {
                    dongle = d;
                }
            }
            if (dongle == null) {
                throw new HttpError(400, 109, "Bad Request", "no such dongle");
            }
            String thingId = Store.str(b, "thingId");
            if (thingId == null || thingId.isEmpty()) {
                throw new HttpError(400, 111, "Bad Request", "thingId missing");
            }
            Car c = store.ownCar(u, thingId);
            String pairedTo = dongleCars.get(Store.str(dongle, "dongleId"));
            if (pairedTo != null && !store.cars.get(pairedTo).ownerId.equals(u.id)) {
                throw new HttpError(400, 196, "Bad Request", "dongle paired to another account");
            }
            if (pairedTo != null) {
                throw new HttpError(400, 108, "Bad Request", "dongle already paired");
            }
            dongleCars.put(Store.str(dongle, "dongleId"), c.id);
            JsonObject o = new JsonObject();
            o.addProperty("accountId", u.accountId);
            o.addProperty("thingId", c.id);
            o.addProperty("deviceId", Store.str(dongle, "dongleId"));
            return Resp.ok(o);
        });
        patch("/things/:id/device", r -> {
            User u = auth(r);
            Car to = store.ownCar(u, r.param("id"));
            Car from = store.ownCar(u, Store.str(r.json(), "thingId"));
            String dongleId = dongleCars.entrySet().stream().filter(e -> e.getValue().equals(from.id))
                    .map(Map.Entry::getKey).findFirst().orElseThrow(() -> new HttpError(404, "car " + from.id + " has no dongle"));
            dongleCars.put(dongleId, to.id);
            return Resp.done();
        });
        get("/things/:id/status", r -> {
            Car car = store.ownCar(auth(r), r.param("id"));
            if (car.dashboard != null) {
                return Resp.ok(dataOf(car.dashboard.get("status").deepCopy()));
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", "parked");
            o.add("curLocation", location(pairingSeed().getAsJsonArray("carLocation")));
            o.add("parkingLocation", location(pairingSeed().getAsJsonArray("carLocation")));
            return Resp.ok(data(o));
        });
        get("/v3/things/:id/features", r -> {
            Car car = store.ownCar(auth(r), r.param("id"));
            return Resp.ok((car.dashboard != null ? car.dashboard.getAsJsonArray("features") : featuresOf(car)).deepCopy());
        });
        patch("/v3/things/:id/features/eCall", r -> {
            JsonObject eCall = featureOf(store.ownCar(auth(r), r.param("id")), "eCall");
            JsonObject optIn = optInOf(eCall);
            if (optIn != null && !optIn.get("accepted").getAsBoolean()) {
                throw new HttpError(409, "eCall terms not accepted");
            }
            eCall.add("active", r.json().get("active"));
            eCall.addProperty("timestamp", java.time.Instant.now().toString());
            return Resp.done();
        });
        patch("/v3/things/:id/features/easyPark", r -> {
            JsonObject easyPark = featureOf(store.ownCar(auth(r), r.param("id")), "easyPark");
            if (!optInOf(easyPark).get("accepted").getAsBoolean()) {
                throw new HttpError(409, "EasyPark terms not accepted");
            }
            JsonObject b = r.json();
            if (b.has("autoStopParking")) {
                easyPark.add("autoStopParking", b.get("autoStopParking"));
            }
            if (b.has("parkingSessionStarted")) {
                easyPark.add("parkingSessionStarted", b.get("parkingSessionStarted"));
            }
            return Resp.done();
        });
        post("/optins", r -> {
            JsonObject b = r.json();
            Car c = store.ownCar(auth(r), Store.str(b, "thingId"));
            for (JsonElement e : (c.dashboard != null ? c.dashboard.getAsJsonArray("features") : featuresOf(c))) {
                JsonObject optIn = optInOf(e.getAsJsonObject());
                if (optIn != null && Store.str(b, "name").equals(Store.str(optIn, "name"))) {
                    optIn.addProperty("accepted", "set".equals(Store.str(b, "action")));
                    optIn.addProperty("timestamp", java.time.Instant.now().toString());
                    return Resp.done();
                }
            }
            throw new HttpError(404, "no opt-in " + Store.str(b, "name"));
        });
        get("/v3/things/:id/parkingareas/searchByCoordinate", r -> {
            store.ownCar(auth(r), r.param("id"));
            double lon = Double.parseDouble(r.query.get("longitude"));
            double lat = Double.parseDouble(r.query.get("latitude"));
            double radius = Double.parseDouble(r.query.getOrDefault("radius", "50"));
            JsonArray out = new JsonArray();
            for (JsonElement e : pairingSeed().getAsJsonArray("parkingAreas")) {
                JsonObject a = e.getAsJsonObject();
                if (distanceM(a.getAsJsonArray("loc"), lon, lat) <= radius) {
                    JsonObject area = a.deepCopy();
                    area.remove("loc");
                    out.add(area);
                }
            }
            return Resp.ok(out);
        });

        // --- car dashboard: a dongle car's fault codes, push alarms, pay-as-you-drive (its status and features: see the pairing block)
        get("/things/:id/dtcs", r -> {
            String state = r.query.getOrDefault("filter[state]", null);
            JsonArray out = new JsonArray();
            for (JsonElement e : dashboard(store.ownCar(auth(r), r.param("id"))).getAsJsonArray("dtcs")) {
                if (state == null || state.equals(Store.str(e.getAsJsonObject(), "state"))) {
                    out.add(e.deepCopy());
                }
            }
            return Resp.ok(dataOf(out));
        });
        put("/things/:id/controls/push", r -> {
            JsonObject d = dashboard(store.ownCar(auth(r), r.param("id")));
            JsonObject b = r.json();
            if (Store.str(b, "type") == null || b.get("enabled") == null) {
                throw new HttpError(400, "a push control needs a type and enabled");
            }
            JsonArray controls = d.getAsJsonObject("notifications").getAsJsonArray("pushControls");
            for (int i = controls.size() - 1; i >= 0; i--) {
                if (Store.str(controls.get(i).getAsJsonObject(), "type").equals(Store.str(b, "type"))) {
                    controls.remove(i);
                }
            }
            controls.add(b.deepCopy());
            return Resp.done();
        });
        patch("/things/:id/features/payAsYouDrive", r -> {
            JsonObject d = dashboard(store.ownCar(auth(r), r.param("id")));
            JsonObject b = r.json();
            if (Store.str(b, "dataTransferTermsOfUseAcceptedDate") == null) {
                throw new HttpError(400, "the terms must be accepted");
            }
            for (JsonElement f : d.getAsJsonArray("features")) {
                if ("payAsYouDrive".equals(Store.str(f.getAsJsonObject(), "feature"))) {
                    f.getAsJsonObject().add("dataTransferTermsOfUseAcceptedDate", b.get("dataTransferTermsOfUseAcceptedDate"));
                }
            }
            return Resp.done();
        });

        // --- car details dashboard: a dongle car's statistics (its seed), the short-term token the
        // accident report form takes, follow-me shares (one per car, running until expiresAt) and incognito periods
        get("/things/:id/statistics", r -> {
            JsonObject statistics = dashboard(store.ownCar(auth(r), r.param("id"))).getAsJsonObject("statistics");
            if (statistics == null) {
                throw new HttpError(404, "no statistics for car " + r.param("id"));
            }
            return Resp.ok(statistics.deepCopy());
        });
        get("/things/:id/statistics/daily", r -> {
            JsonArray daily = dashboard(store.ownCar(auth(r), r.param("id"))).getAsJsonArray("daily");
            return Resp.ok(daily == null ? new JsonArray() : daily.deepCopy());
        });
        Map<String, String> shortTermTokens = new java.util.concurrent.ConcurrentHashMap<>();
        post("/auth/shortterm-token", r -> {
            String token = UUID.randomUUID().toString();
            shortTermTokens.put(token, auth(r).id);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return Resp.ok(o);
        });
        get("/_stub/shortterm-token/:token", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", shortTermTokens.get(r.param("token")));
            return Resp.ok(o);
        });
        Map<String, java.time.Instant> shareEnds = new java.util.concurrent.ConcurrentHashMap<>();
        java.util.function.BiFunction<Car, java.time.Instant, Resp> share = (car, end) -> {
            shareEnds.put(car.id, end);
            java.time.format.DateTimeFormatter iso = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC);
            JsonObject o = new JsonObject();
            o.addProperty("url", baseUrl() + "/follow/" + car.id);
            o.addProperty("type", "time");
            o.addProperty("sharingText", "Follow " + car.nickName + ": " + baseUrl() + "/follow/" + car.id);
            o.addProperty("serverTime", iso.format(java.time.Instant.now()));
            o.addProperty("expiresAt", iso.format(end));
            o.addProperty("usageCounter", 0);
            return Resp.ok(data(o));
        };
        java.util.function.Function<Car, java.time.Instant> runningShare = car -> {
            java.time.Instant end = shareEnds.get(car.id);
            if (end == null || end.isBefore(java.time.Instant.now())) {
                throw new HttpError(404, "car " + car.id + " shares no location");
            }
            return end;
        };
        post("/share/:id/time", r -> share.apply(store.ownCar(auth(r), r.param("id")), java.time.Instant.now().plusSeconds(3600)));
        get("/share/:id", r -> {
            Car car = store.ownCar(auth(r), r.param("id"));
            return share.apply(car, runningShare.apply(car));
        });
        put("/share/:id", r -> {
            Car car = store.ownCar(auth(r), r.param("id"));
            return share.apply(car, runningShare.apply(car).plusSeconds(60 * r.json().get("timeM").getAsLong()));
        });
        delete("/share/:id", r -> {
            Car car = store.ownCar(auth(r), r.param("id"));
            runningShare.apply(car);
            shareEnds.remove(car.id);
            return Resp.done();
        });
        Map<String, java.time.Instant> incognitoEnds = new java.util.concurrent.ConcurrentHashMap<>();
        post("/things/:id/incognito", r -> {
            Car car = store.ownCar(auth(r), r.param("id"));
            java.time.Instant now = java.time.Instant.now();
            java.time.Instant end = incognitoEnds.getOrDefault(car.id, now);
            incognitoEnds.put(car.id, (end.isBefore(now) ? now : end).plusSeconds(Long.parseLong(r.query.get("durationS"))));
            return Resp.done();
        });
        delete("/things/:id/incognito", r -> {
            incognitoEnds.remove(store.ownCar(auth(r), r.param("id")).id);
            return Resp.done();
        });
        get("/_stub/things/:id/incognito", r -> {
            JsonObject o = new JsonObject();
            java.time.Instant end = incognitoEnds.get(store.ownCar(auth(r), r.param("id")).id);
            o.addProperty("endsAt", end == null ? null : end.toString());
            return Resp.ok(o);
        });

        // --- events: all data as CSV, "mailed" to the user (kept in the store), and what was mailed
        get("/events/request-data-dump", r -> {
            User u = auth(r);
            StringBuilder csv = new StringBuilder("sampleTime,triggerEventType,thing\n");
            for (JsonObject e : store.events.values()) {
                if (u.carIds.contains(Store.str(e, "thing"))) {
                    csv.append(Store.str(e, "sampleTime")).append(',').append(Store.str(e, "triggerEventType"))
                            .append(',').append(Store.str(e, "thing")).append('\n');
                }
            }
            store.dataDumps.put(u.email, csv.toString());
            return Resp.done();
        });
        get("/_stub/data-dump", r -> {
            User u = auth(r);
            if (!store.dataDumps.containsKey(u.email)) {
                throw new HttpError(404, "no data dump mailed to " + u.email);
            }
            return Resp.ok(Store.obj("csv", store.dataDumps.get(u.email)));
        });

        // --- tax book purchase (the shop): the shop's items, and payments with the account's
        // preferred active payment method; a car's tax book bought switches it on for this year. Dongle cars get
        // the tax book and partner tile features.
        for (Car c : store.cars.values()) {
            if (c.dashboard != null) {
                c.dashboard.getAsJsonArray("features").addAll(store.data.getAsJsonObject("shop").getAsJsonArray("dongleCarFeatures").deepCopy());
            }
        }
        get("/shop/items/:id", r -> {
            auth(r);
            return Resp.ok(data(shopItem(r.param("id")).deepCopy()));
        });
        post("/shop/payments", r -> {
            User u = auth(r);
            JsonObject b = r.json();
            Car c = store.ownCar(u, Store.str(b, "thing"));
            PaymentMethod pay = null;
            for (PaymentMethod pm : store.paymentMethods.values()) {
                if (pm.accountId.equals(u.accountId) && "ACTIVE".equals(pm.state) && (pay == null || pm.preferred)) {
                    pay = pm;
                }
            }
            if (pay == null) {
                throw new HttpError(402, "no payment method to pay with");
            }
            JsonArray items = b.getAsJsonArray("items");
            if (items == null || items.size() == 0) {
                throw new HttpError(400, "nothing to buy");
            }
            JsonObject payment = Store.obj("thing", c.id);
            payment.addProperty("paymentMethodId", pay.id);
            JsonArray bought = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject option = byId(shopItem(Store.str(item, "_id")).getAsJsonArray("costOptions"), "_id", Store.str(item, "costOption"));
                JsonObject line = item.deepCopy();
                line.add("cost", option.get("cost"));
                line.add("currency", option.get("currency"));
                bought.add(line);
            }
            payment.add("items", bought);
            for (JsonElement e : bought) {
                for (JsonElement f : (c.dashboard != null ? c.dashboard.getAsJsonArray("features") : featuresOf(c))) {
                    JsonObject taxBook = f.getAsJsonObject();
                    if ("taxBook".equals(Store.str(taxBook, "feature")) && taxBook.has("shopItem")
                            && Store.str(taxBook.getAsJsonObject("shopItem"), "_id").equals(Store.str(e.getAsJsonObject(), "_id"))) {
                        String year = String.valueOf(java.time.Year.now().getValue());
                        if (!taxBook.getAsJsonArray("subscriptionCalendarYears").contains(new com.google.gson.JsonPrimitive(year))) {
                            taxBook.getAsJsonArray("subscriptionCalendarYears").add(year);
                        }
                        taxBook.addProperty("termsOfUseAcceptedDate", java.time.Instant.now().toString());
                    }
                }
            }
            shopPayments.add(payment);
            return Resp.done();
        });

        // --- stand-in only: what register/resend-password "mailed", for local runs by hand
        get("/_stub/mailbox", r -> {
            String email = r.query.get("email");
            String pw = email == null ? null : store.mailbox.get(email.toLowerCase());
            if (pw == null) {
                throw new HttpError(404, "no mail for " + email);
            }
            JsonObject o = new JsonObject();
            o.addProperty("email", email);
            o.addProperty("password", pw);
            return Resp.ok(o);
        });
    }

    // ------------------------------------------------------------------------------------ dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        Resp resp;
        try (InputStream in = ex.getRequestBody()) {
            Req req = new Req(ex, in.readAllBytes());
            resp = route(req);
        } catch (RuntimeException e) {
            resp = Resp.json(500, new HttpError(500, 500, "Internal Server Error", String.valueOf(e)).body(correlationId()));
        }
        Http.send(ex, resp);
    }

    private Resp route(Req req) {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.pathMatches(req.path, req.params)) {
                pathKnown = true;
                if (route.method.equals(req.method)) {
                    try {
                        synchronized (this) {
                            return route.handler.handle(req);
                        }
                    } catch (HttpError e) {
                        return Resp.json(e.status, e.body(correlationId()));
                    }
                }
            }
        }
        HttpError e = pathKnown
                ? new HttpError(405, req.method + " is not allowed on " + req.path)
                : new HttpError(404, "no endpoint " + req.method + " " + req.path);
        return Resp.json(e.status, e.body(correlationId()));
    }

    private static String correlationId() {
        return UUID.randomUUID().toString();
    }

    // ------------------------------------------------------------------------------------ auth

    private static String token(Req r) {
        String t = r.header(TOKEN_HEADER);
        if (t == null) {
            String a = r.header("Authorization");
            if (a != null && a.startsWith("Bearer ")) {
                t = a.substring(7).trim();
            }
        }
        return t;
    }

    private User auth(Req r) {
        User u = store.userByToken(token(r));
        if (u == null) {
            throw new HttpError(401, "missing or unknown " + TOKEN_HEADER);
        }
        return u;
    }

    /** The caller, who must be the user named by :id. */
    private User self(Req r) {
        User u = auth(r);
        if (!u.id.equals(r.param("id"))) {
            throw new HttpError(store.users.containsKey(r.param("id")) ? 403 : 404, "not your user: " + r.param("id"));
        }
        return u;
    }

    private User ownAccount(Req r) {
        User u = auth(r);
        if (!u.accountId.equals(r.param("id"))) {
            throw new HttpError(403, "not your account: " + r.param("id"));
        }
        return u;
    }

    /** The web pages take the session token as ?token=, as the app's web views send it. */
    private User webUser(Req r) {
        User u = store.userByToken(r.query.get("token"));
        if (u == null) {
            throw new HttpError(401, "missing or unknown token");
        }
        return u;
    }

    private static Resp page(String name, StringBuilder items) {
        String html = "<html><body id=\"" + name + "\"><ul>" + items + "</ul></body></html>";
        return Resp.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private Setup setup(Req r) {
        Setup s = store.setups.get(r.param("setup"));
        if (s == null || !s.provider.equals(r.param("provider"))) {
            throw new HttpError(404, "no payment setup " + r.param("setup"));
        }
        return s;
    }

    // ------------------------------------------------------------------------------------ JSON views

    // a cost event's category, and the server's answer to an event change
    private static String costCategory(JsonObject e) {
        JsonObject info = e.has("information") ? e.getAsJsonObject("information") : null;
        return info != null && info.has("cost") ? Store.str(info.getAsJsonObject("cost"), "category") : null;
    }

    private static JsonObject eventResponse(JsonObject thisEvent, List<String> deleted) {
        JsonObject o = new JsonObject();
        o.add("thisEvent", thisEvent);
        o.add("added", new JsonArray());
        JsonArray d = new JsonArray();
        deleted.forEach(d::add);
        o.add("deleted", d);
        return o;
    }


    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("nickName", u.nickName);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.add("address", u.address == null ? JsonNull.INSTANCE : u.address.deepCopy());
        o.addProperty("phoneNumber", u.phoneNumber);
        JsonArray accounts = new JsonArray();
        accounts.add(Store.obj("id", u.accountId));
        o.add("accounts", accounts);
        JsonArray things = new JsonArray();
        for (String id : u.carIds) {
            things.add(Store.obj("id", id));
        }
        o.add("things", things);
        JsonArray locations = new JsonArray();
        for (String n : u.locationNames) {
            locations.add(Store.obj("name", n));
        }
        o.add("locationNames", locations);
        JsonObject loc = new JsonObject();
        loc.addProperty("country", u.country);
        loc.addProperty("currency", u.currency);
        o.add("localisation", loc);
        JsonObject preferences = Store.obj("userAvatarUrl", u.avatarUrl);
        // the car avatars the app PUT in the user's preferences
        if (u.legacyPreferences.has("thingAvatars")) {
            preferences.add("thingAvatars", u.legacyPreferences.get("thingAvatars"));
        }
        o.add("preferences", preferences);
        o.add("taxInfo", Store.obj("taxId", u.taxId));
        o.addProperty("type", u.type);
        o.addProperty("passwordExpired", u.passwordExpired);
        return o;
    }

    private JsonObject loginJson(User u) {
        JsonObject o = userJson(u);
        o.addProperty("auth_token", store.newToken(u));
        return o;
    }

    private static void patchUser(User u, JsonObject p) {
        if (p.has("firstName")) {
            u.firstName = Store.str(p, "firstName");
        }
        if (p.has("lastName")) {
            u.lastName = Store.str(p, "lastName");
        }
        if (p.has("nickName")) {
            u.nickName = Store.str(p, "nickName");
        }
        if (p.has("phoneNumber")) {
            u.phoneNumber = Store.str(p, "phoneNumber");
        }
        if (p.has("address") && p.get("address").isJsonObject()) {
            JsonObject a = u.address == null ? new JsonObject() : u.address;
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("address").entrySet()) {
                a.add(e.getKey(), e.getValue());
            }
            u.address = a;
        }
        if (p.has("taxInfo") && p.get("taxInfo").isJsonObject()) {
            u.taxId = Store.str(p.getAsJsonObject("taxInfo"), "taxId");
        }
    }

    private JsonObject accountJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.accountId);
        JsonArray things = new JsonArray();
        for (String id : u.carIds) {
            JsonObject t = Store.obj("id", id);
            t.addProperty("type", "CAR");
            things.add(t);
        }
        o.add("things", things);
        o.add("sponsors", new JsonArray());
        o.addProperty("currentBalance", 0);
        return o;
    }

    /** RydCarDto, as in v4/users/preferences thingAvatars. */
    private static JsonObject carJson(Car c) {
        JsonObject o = new JsonObject();
        o.addProperty("thingId", c.id);
        o.addProperty("nickName", c.nickName);
        o.addProperty("carOdometerM", c.odometerM);
        o.add("ymme", Store.obj("licensePlate", c.licensePlate));
        o.addProperty("isArchived", c.archived);
        return o;
    }

    /** car dashboard: a car without a dongle has none of the dashboard's data. */
    private static JsonObject dashboard(Car c) {
        if (c.dashboard == null) {
            throw new HttpError(404, "car " + c.id + " has no dongle");
        }
        return c.dashboard;
    }

    private static JsonObject dataOf(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    private static JsonObject thingJson(Car c) {
        JsonObject o = carJson(c);
        o.addProperty("_id", c.id);
        o.addProperty("type", "CAR");
        if (c.dashboard != null) {
            o.add("device", c.dashboard.get("device"));
            o.add("notifications", c.dashboard.get("notifications"));
            o.add("measurementFeatures", c.dashboard.get("measurementFeatures"));
        }
        return o;
    }

    private static JsonObject paymentMethodJson(PaymentMethod pm) {
        JsonObject o = new JsonObject();
        o.addProperty("id", pm.id);
        o.addProperty("provider", pm.provider);
        o.addProperty("providerMethod", pm.providerMethod);
        o.addProperty("isPreferred", pm.preferred);
        o.addProperty("customerEmail", pm.customerEmail);
        o.addProperty("state", pm.state);
        o.add("paypal", pm.paypal == null ? JsonNull.INSTANCE : pm.paypal);
        o.add("sepa", pm.sepa == null ? JsonNull.INSTANCE : pm.sepa);
        o.add("card", pm.card == null ? JsonNull.INSTANCE : pm.card);
        o.add("customProperties", Store.obj("phoneNumber", pm.phoneNumber));
        return o;
    }

    private static JsonObject priceJson(JsonObject offering) {
        String amount = Store.str(offering, "amount");
        int dot = amount.indexOf('.');
        JsonObject p = new JsonObject();
        p.addProperty("amount", amount);
        p.addProperty("precision", dot < 0 ? 0 : amount.length() - dot - 1);
        p.addProperty("currency", Store.str(offering, "currency"));
        p.addProperty("lastPriceReceivedTimestamp", java.time.Instant.now().toString());
        p.addProperty("isRealTimePrice", true); // pay: RealTimePriceDto of the pay flow's station
        return p;
    }

    /** productOfferings: product group -> offerings, as PoiProductOfferingsDto. */
    private static JsonObject offeringsJson(JsonObject station) {
        JsonObject groups = new JsonObject();
        for (JsonElement e : station.getAsJsonArray("offerings")) {
            JsonObject of = e.getAsJsonObject();
            String group = Store.str(of, "group");
            if (!groups.has(group)) {
                groups.add(group, new JsonArray());
            }
            JsonObject o = new JsonObject();
            o.addProperty("marketingName", Store.str(of, "marketingName"));
            o.addProperty("internalName", Store.str(of, "internalName"));
            o.add("price", priceJson(of));
            o.add("details", of.has("details") ? of.get("details").deepCopy() : JsonNull.INSTANCE);
            o.addProperty("type", Store.str(of, "type"));
            groups.getAsJsonArray(group).add(o);
        }
        return groups;
    }

    // pay: a station's products with the attributes the pay flow reads per facility (ProductDtoSerializer):
    // pumps with their mode, fuel types (the station's offerings) and the amounts a pre-pay pump
    // authorises; wash bays with their packages; chargers with their plugs.
    private static JsonArray productsJson(JsonObject station) {
        JsonArray out = new JsonArray();
        for (JsonElement e : station.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject attrs = new JsonObject();
            String facility = Store.str(p, "facility");
            JsonArray items = new JsonArray();
            if ("PUMP".equals(facility)) {
                attrs.addProperty("status", "AVAILABLE");
                attrs.addProperty("automaticPump", p.has("automaticPump") && p.get("automaticPump").getAsBoolean());
                for (JsonElement of : station.getAsJsonArray("offerings")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("itemCode", Store.str(of.getAsJsonObject(), "internalName"));
                    item.addProperty("marketingName", Store.str(of.getAsJsonObject(), "marketingName"));
                    item.addProperty("internalName", Store.str(of.getAsJsonObject(), "internalName"));
                    items.add(item);
                }
                JsonObject limits = new JsonObject();
                limits.add("min", eur("5.00"));
                limits.add("max", eur("150.00"));
                JsonArray recommended = new JsonArray();
                for (String amount : new String[] {"20.00", "50.00", "100.00"}) {
                    recommended.add(eur(amount));
                }
                limits.add("recommendedPrices", recommended);
                attrs.add("priceAuthorizationLimits", limits);
            } else if ("CHARGER".equals(facility)) {
                attrs.addProperty("status", p.has("status") ? Store.str(p, "status") : "AVAILABLE");
                for (JsonElement pl : p.has("plugs") ? p.getAsJsonArray("plugs") : new JsonArray()) {
                    items.add(pl.deepCopy());
                }
            } else if ("WASH".equals(facility)) {
                for (JsonElement pk : p.has("packages") ? p.getAsJsonArray("packages") : new JsonArray()) {
                    items.add(pk.deepCopy());
                }
            }
            attrs.add("availableItems", items);
            p.remove("plugs");
            p.remove("packages");
            p.remove("automaticPump");
            p.remove("status");
            p.remove("codesLeft");
            p.add("attributes", attrs);
            out.add(p);
        }
        return out;
    }

    private static JsonObject eur(String amount) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", amount);
        o.addProperty("precision", 2);
        o.addProperty("currency", "EUR");
        return o;
    }

    private static JsonObject listItem(JsonObject s, double distanceM) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", Store.str(s, "_id"));
        o.addProperty("apiVersion", Store.str(s, "apiVersion"));
        o.addProperty("brand", Store.str(s, "brand"));
        JsonObject loc = s.getAsJsonObject("location");
        JsonObject l = new JsonObject();
        l.add("longitude", loc.get("longitude"));
        l.add("latitude", loc.get("latitude"));
        l.add("address", loc.get("address"));
        o.add("location", l);
        o.addProperty("distanceM", Math.round(distanceM));
        o.add("features", s.get("features").deepCopy());
        o.addProperty("status", Store.str(s, "status"));
        o.add("openingHours", s.get("openingHours").deepCopy());
        Set<String> groups = new LinkedHashSet<>();
        for (JsonElement e : s.getAsJsonArray("offerings")) {
            groups.add(Store.str(e.getAsJsonObject(), "group"));
        }
        o.add("productGroups", Http.GSON.toJsonTree(groups));
        o.add("productOfferings", offeringsJson(s));
        if (s.has("partnerDetails")) {
            o.add("partnerDetails", s.get("partnerDetails").deepCopy());
        }
        if ("EV_STATIONS".equals(Store.str(s, "kind"))) {
            o.add("products", productsJson(s));
        }
        return o;
    }

    /** v4/pois?lat&lon&radiusM&showEvPois: stations within the radius, nearest first, under GAS_STATION / EV_STATIONS. */
    private JsonObject stationsAround(Req r) {
        double lat;
        double lon;
        double radius;
        try {
            lat = Double.parseDouble(r.query.get("lat"));
            lon = Double.parseDouble(r.query.get("lon"));
            radius = Double.parseDouble(r.query.getOrDefault("radiusM", "15000"));
        } catch (RuntimeException e) {
            throw new HttpError(400, "lat and lon are required numbers");
        }
        boolean ev = Boolean.parseBoolean(r.query.getOrDefault("showEvPois", "false"));
        List<JsonObject> stations = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("stations")) {
            stations.add(e.getAsJsonObject());
        }
        stations.sort((a, b) -> Double.compare(dist(a, lat, lon), dist(b, lat, lon)));
        JsonArray gas = new JsonArray();
        JsonArray evs = new JsonArray();
        for (JsonObject s : stations) {
            double d = dist(s, lat, lon);
            if (d > radius) {
                continue;
            }
            if ("EV_STATIONS".equals(Store.str(s, "kind"))) {
                if (ev) {
                    evs.add(listItem(s, d));
                }
            } else {
                gas.add(listItem(s, d));
            }
        }
        JsonObject out = new JsonObject();
        out.add("GAS_STATION", gas);
        out.add("EV_STATIONS", evs);
        return out;
    }

    private static double dist(JsonObject s, double lat, double lon) {
        JsonObject l = s.getAsJsonObject("location");
        return Store.distanceM(lat, lon, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble());
    }

    /** PoiDetailsDto. */
    private JsonObject stationDetails(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", Store.str(s, "_id"));
        o.addProperty("apiVersion", Store.str(s, "apiVersion"));
        o.addProperty("brand", Store.str(s, "brand"));
        o.add("location", s.get("location").deepCopy());
        o.add("features", s.get("features").deepCopy());
        o.add("openingHours", s.get("openingHours").deepCopy());
        JsonArray prices = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("offerings")) {
            JsonObject of = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("priceId", Store.str(s, "_id") + ":" + Store.str(of, "internalName"));
            p.addProperty("marketingName", Store.str(of, "marketingName"));
            p.addProperty("internalName", Store.str(of, "internalName"));
            p.addProperty("priceTitle", Store.str(of, "marketingName"));
            p.add("price", priceJson(of));
            prices.add(p);
        }
        o.add("prices", prices);
        o.addProperty("feedbackUrl", baseUrl() + "/feedbacks");
        o.addProperty("status", Store.str(s, "status"));
        o.addProperty("shopLink", s.has("shopLink") ? Store.str(s, "shopLink") : "");
        o.add("partnerDetails", s.has("partnerDetails") ? s.get("partnerDetails").deepCopy() : JsonNull.INSTANCE);
        o.add("productOfferings", offeringsJson(s));
        o.add("products", productsJson(s));
        // pay: the loyalty programs the station takes and the hint shown before choosing a product
        for (String key : new String[] {"supportedLoyaltyPrograms", "extraInformationForCustomer"}) {
            if (s.has(key)) {
                o.add(key, s.get(key).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject statusJson(Order o) {
        JsonObject s = new JsonObject();
        s.addProperty("type", o.state);
        s.addProperty("subtype", "");
        s.addProperty("message", "");
        return s;
    }

    /** An ongoing order's status as the map's EV banner reads it (OrderStatusDto type and subtype). */
    private static JsonObject onGoingStatusJson(Order o) {
        JsonObject s = new JsonObject();
        boolean supplying = "PRODUCT_PENDING".equals(o.state) || "PRODUCT_ACQUIRED".equals(o.state);
        s.addProperty("type", supplying ? "PROCESSING" : "PENDING");
        s.addProperty("subtype", supplying ? "PROCESSING_PRODUCT_SUPPLY"
                : "PAYMENT_AUTHORIZED".equals(o.state) ? "PENDING_PRODUCT_ACQUIRE" : "PENDING_PAYMENT_AUTHORIZATION");
        s.addProperty("message", "");
        return s;
    }

    /** OrderDto (kotlinx names: _id, thingId, type, state, stateHistory, products, totals, status; error only when set). */
    private JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("_id", o.id);
        j.addProperty("thingId", o.thingId);
        j.addProperty("type", o.type);
        j.addProperty("state", o.state);
        j.add("stateHistory", o.stateHistory.deepCopy());
        j.add("status", statusJson(o));
        // pay: the ordered products with their kind and, once delivered, what they cost
        JsonObject poi = store.station(o.poiId);
        JsonArray products = new JsonArray();
        JsonObject delivered = null;
        for (JsonElement e : o.products) {
            String productId = Store.str(e.getAsJsonObject(), "productId");
            JsonObject sp = null;
            for (JsonElement pe : poi.getAsJsonArray("products")) {
                if (productId.equals(Store.str(pe.getAsJsonObject(), "_id"))) {
                    sp = pe.getAsJsonObject();
                }
            }
            String facility = Store.str(sp, "facility");
            JsonObject p = new JsonObject();
            p.addProperty("_id", productId);
            p.addProperty("name", Store.str(sp, "name"));
            p.addProperty("type", "PUMP".equals(facility) ? "GAS" : "WASH".equals(facility) ? "CAR_WASH" : "EV_CHARGE");
            JsonObject attrs = new JsonObject();
            attrs.addProperty("automaticPump", "AUTOMATIC".equals(o.type));
            // pay: the item priced is the chosen fuel type or plug, or the wash bay's package
            String itemId = Store.str(e.getAsJsonObject(), "fuelTypeId");
            if (itemId == null && sp.has("packages")) {
                itemId = Store.str(sp.getAsJsonArray("packages").get(0).getAsJsonObject(), "itemCode");
            }
            if (itemId != null && !"WASH".equals(facility)) {
                p.add("fuelType", Store.obj("fuelTypeId", itemId));
            }
            if (o.quantity > 0) {
                delivered = deliveredJson(poi, itemId, o.quantity);
                delivered.addProperty("unit", "PUMP".equals(facility) ? "LITER" : "WASH".equals(facility) ? "PIECE" : "KWH");
                attrs.add("paymentAttributes", delivered);
            }
            if (o.washCode != null) {
                JsonObject code = Store.obj("code", o.washCode);
                code.addProperty("expirationDate", o.washCodeExpiry);
                JsonArray codes = new JsonArray();
                codes.add(code);
                p.add("redemptionCodes", codes);
            }
            p.add("attributes", attrs);
            products.add(p);
        }
        j.add("products", products);
        JsonObject total = delivered != null ? delivered.getAsJsonObject("totalPrice") : o.total != null ? o.total : eur("0.00");
        j.add("totalBeforeDiscounts", total.deepCopy());
        j.add("totalAfterDiscounts", total.deepCopy());
        j.add("totalDiscounts", eur("0.00"));
        if (o.error != null) {
            j.add("error", o.error);
        }
        return j;
    }

    /** pay: OrderProductPaymentAttributesDto for a delivered quantity of the station's fuel type (its first offering when none was chosen). */
    private static JsonObject deliveredJson(JsonObject poi, String fuelTypeId, double quantity) {
        JsonObject offering = poi.getAsJsonArray("offerings").get(0).getAsJsonObject();
        for (JsonElement of : poi.getAsJsonArray("offerings")) {
            if (Store.str(of.getAsJsonObject(), "internalName").equals(fuelTypeId)) {
                offering = of.getAsJsonObject();
            }
        }
        java.math.BigDecimal unit = new java.math.BigDecimal(Store.str(offering, "amount"));
        java.math.BigDecimal totalPrice = unit.multiply(java.math.BigDecimal.valueOf(quantity)).setScale(2, java.math.RoundingMode.HALF_UP);
        java.math.BigDecimal net = totalPrice.divide(new java.math.BigDecimal("1.19"), 2, java.math.RoundingMode.HALF_UP);
        JsonObject a = new JsonObject();
        a.addProperty("description", Store.str(offering, "marketingName"));
        a.addProperty("taxClass", 19.0);
        a.add("unitPrice", priceJson(offering));
        a.add("netPrice", eur(net.toPlainString()));
        a.add("totalPrice", eur(totalPrice.toPlainString()));
        a.addProperty("quantity", quantity);
        a.addProperty("unit", "LITER");
        return a;
    }

    /**
     * events part (cevents4): renames the user's trip locations - those of one trip, or of all the
     * user's trips when eventId is null - that lie at loc, or else carry the name from.
     */
    private void renameTripLocations(User u, String eventId, JsonElement loc, String from, String to) {
        for (JsonObject e : eventId == null ? store.events.values() : List.of(store.ownEvent(u, eventId))) {
            JsonObject info = e.getAsJsonObject("information");
            if (!u.carIds.contains(Store.str(e, "thing")) || info == null || !info.has("locations")) {
                continue;
            }
            for (JsonElement l : info.getAsJsonArray("locations")) {
                JsonObject o = l.getAsJsonObject();
                if (loc != null ? loc.equals(o.get("loc")) : from != null && from.equals(Store.str(o, "name"))) {
                    o.addProperty("name", to);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------ self-check

    /**
     * Starts the stand-in, walks the start path and a few more calls over real HTTP, prints the
     * base URL and stays up when given "--serve" (port as the optional next argument).
     */
    public static void main(String[] args) throws Exception {
        boolean serve = args.length > 0 && args[0].equals("--serve");
        int port = serve && args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendStub stub = start(port);
        System.out.println("backend stand-in on " + stub.baseUrl());
        if (serve) {
            return; // the server threads keep the JVM alive
        }
        try {
            selfCheck(stub.baseUrl());
            System.out.println("self-check passed");
        } finally {
            stub.stop();
        }
    }

    private static void selfCheck(String base) throws IOException {
        JsonObject guest = call(base, "POST", "/auth/register/guest", null, "{\"referrer\":\"app\",\"referralPlatform\":\"Android\"}", 200).getAsJsonObject();
        String token = guest.get("auth_token").getAsString();
        String userId = guest.get("_id").getAsString();
        check("GUEST".equals(guest.get("type").getAsString()), "guest type");
        String accountId = guest.getAsJsonArray("accounts").get(0).getAsJsonObject().get("id").getAsString();
        call(base, "GET", "/users/" + userId, token, null, 200);
        call(base, "GET", "/users/" + userId, null, null, 401);
        call(base, "GET", "v4/users/preferences", token, null, 200);
        call(base, "GET", "accounts/" + accountId, token, null, 200);
        check(call(base, "GET", "accounts/" + accountId + "/features", token, null, 200).getAsJsonArray().size() > 0, "features");
        check(call(base, "GET", "/campaigns", token, null, 200).getAsJsonArray().size() > 0, "news");
        call(base, "GET", "/params", token, null, 200);
        call(base, "GET", "v4/payment-methods?customerId=" + accountId + "&state=ACTIVE", token, null, 200);
        call(base, "GET", "/nowhere", token, null, 404);

        // register, read the mailed password, log in, change it, log out
        call(base, "POST", "/auth/register", null, "{\"firstName\":\"Ann\",\"email\":\"ann@example.com\",\"countryCode\":\"de\",\"idToken\":\"\",\"idProvider\":\"\"}", 200);
        call(base, "POST", "/auth/register", null, "{\"firstName\":\"Ann\",\"email\":\"ann@example.com\",\"countryCode\":\"de\"}", 422);
        String pw = call(base, "GET", "/_stub/mailbox?email=ann@example.com", null, null, 200).getAsJsonObject().get("password").getAsString();
        call(base, "POST", "/auth/login/local", null, "{\"email\":\"ann@example.com\",\"password\":\"wrong\"}", 401);
        JsonObject ann = call(base, "POST", "/auth/login/local", null, "{\"email\":\"ann@example.com\",\"password\":\"" + pw + "\"}", 200).getAsJsonObject();
        check(ann.get("passwordExpired").getAsBoolean(), "temporary password");
        String annToken = ann.get("auth_token").getAsString();
        call(base, "POST", "/auth/change-password", annToken, "{\"newPassword\":\"secret123\"}", 200);
        call(base, "POST", "/auth/logout", annToken, null, 200);
        call(base, "GET", "/users/" + ann.get("_id").getAsString(), annToken, null, 401);
        JsonObject again = call(base, "POST", "/auth/login/local", null, "{\"email\":\"ann@example.com\",\"password\":\"secret123\"}", 200).getAsJsonObject();
        check(!again.get("passwordExpired").getAsBoolean(), "password changed");

        // stations, then a full order with the seeded user's car and payment method
        JsonObject near = call(base, "GET", "v4/pois?include%5B%5D=fuelBonus&lon=13.39&lat=52.52&radiusM=15000&showEvPois=true&showOlderPrices=true", null, null, 200).getAsJsonObject();
        check(near.getAsJsonArray("GAS_STATION").size() == 3 && near.getAsJsonArray("EV_STATIONS").size() == 1, "stations around");
        JsonObject far = call(base, "GET", "v4/pois?lon=11.57&lat=48.13&radiusM=15000&showEvPois=false", null, null, 200).getAsJsonObject();
        check(far.getAsJsonArray("GAS_STATION").size() == 0, "no stations in Munich");
        call(base, "GET", "v4/pois/poi-fuel-1?showOlderPrices=true", null, null, 200);
        JsonObject dana = call(base, "POST", "/auth/login/local", null, "{\"email\":\"driver@example.com\",\"password\":\"Passw0rd!\"}", 200).getAsJsonObject();
        String dt = dana.get("auth_token").getAsString();
        String carId = dana.getAsJsonArray("things").get(0).getAsJsonObject().get("id").getAsString();
        JsonArray pms = call(base, "GET", "v4/payment-methods?state=ACTIVE", dt, null, 200).getAsJsonArray();
        String pmId = pms.get(0).getAsJsonObject().get("id").getAsString();
        JsonObject order = call(base, "POST", "/v4/order", dt, "{\"thingId\":\"" + carId + "\",\"poiId\":\"poi-fuel-1\",\"products\":[{\"productId\":\"pump-1\",\"fuelTypeId\":null}],\"autoAcquire\":false,\"carOdometerM\":45100000}", 200).getAsJsonObject();
        String orderId = order.get("_id").getAsString();
        call(base, "POST", "/v4/order/" + orderId + "/authorize", dt, "{\"paymentMethodId\":\"" + pmId + "\",\"deviceData\":\"\",\"authorizePrice\":{\"amount\":\"100.00\",\"precision\":2,\"currency\":\"EUR\"}}", 200);
        check(call(base, "GET", "/v4/ongoing-orders?limit=10", dt, null, 200).getAsJsonObject().getAsJsonArray("orders").size() == 1, "ongoing");
        call(base, "PUT", "/v4/order/" + orderId + "/acquire/stop", dt, null, 200);
        call(base, "PATCH", "/v4/order/" + orderId + "/update-order", dt, "{\"isMarkedAsCompleted\":true}", 200);
        check("COMPLETED".equals(call(base, "GET", "/v4/order/" + orderId, dt, null, 200).getAsJsonObject().get("state").getAsString()), "completed");
    }

    private static void check(boolean ok, String what) {
        if (!ok) {
            throw new IllegalStateException("self-check failed: " + what);
        }
    }

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private static JsonElement call(String base, String method, String path, String token, String body, int expect) throws IOException {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + (path.startsWith("/") ? "" : "/") + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .header("Content-Type", "application/json");
        if (token != null) {
            b.header(TOKEN_HEADER, token);
        }
        HttpResponse<String> res;
        try {
            res = CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        System.out.println(method + " " + path + " -> " + res.statusCode());
        check(res.statusCode() == expect, method + " " + path + " gave " + res.statusCode() + ", wanted " + expect + ": " + res.body());
        return res.body().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(res.body());
    }
}
