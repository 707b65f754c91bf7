// Stub back end: a stand-in for the app's REST server, used by the tests and for local runs.
// It is no part of the app. This file routes the app's calls and does their work on the Store.
package apps.medicine.medquicker.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app's calls: one method each, answering JSON built from the Store. */
final class Api {

    /** One request: path, merged query/body parameters, JSON body, uploaded files and token. */
    static final class Req {
        String path = "/";
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json;
        final Map<String, Part> files = new LinkedHashMap<>();
        String token = "";

        /** The first non-empty parameter among names, else "". */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty() && !"null".equals(v.trim())) return v.trim();
            }
            return "";
        }

        boolean has(String name) {
            return params.containsKey(name) && params.get(name) != null;
        }

        /** A JSON object sent under name, either nested in a JSON body or as a JSON string. */
        JsonObject obj(String name) {
            if (json != null && json.has(name) && json.get(name).isJsonObject()) return json.getAsJsonObject(name);
            JsonElement e = parse(params.get(name));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        JsonArray arr(String name) {
            if (json != null && json.has(name) && json.get(name).isJsonArray()) return json.getAsJsonArray(name);
            JsonElement e = parse(params.get(name));
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        private static JsonElement parse(String text) {
            if (text == null || text.trim().isEmpty()) return null;
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    static final class Part {
        String contentType;
        byte[] data;
    }

    static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Ends a call early with the given answer. */
    static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Halt(int code, JsonElement body) {
            super(null, null, false, false);
            reply = new Reply(code, body);
        }
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");

    private final Store s;
    private final String imageBase;
    private final String uploadBase;

    Api(Store store, String baseUrl) {
        s = store;
        imageBase = baseUrl + "images/";
        uploadBase = baseUrl + "uploads/";
    }

    Reply handle(Req r) {
        synchronized (s) {
            try {
                return route(r);
            } catch (Halt h) {
                return h.reply;
            }
        }
    }

    private Reply route(Req r) {
        if (r.path.equals("/oauth/token")) return oauthToken(r);
        if (!r.path.startsWith("/api/")) throw notFound();
        String[] seg = r.path.substring(5).split("/");
        String a = seg[0];
        String b = seg.length > 1 ? seg[1] : "";
        String c = seg.length > 2 ? seg[2] : "";
        switch (a) {
            case "auth":
                switch (b) {
                    case "login": return login(r);
                    case "register": return register(r);
                    case "activate-account": return activate(r);
                    case "resend-code": return resendCode(r);
                    case "forgot-password": return forgotPassword(r);
                    case "social-login": return socialLogin(r);
                    default: throw notFound();
                }
            case "logout": return logout(r);
            case "users":
                switch (b) {
                    case "change-password": return changePassword(r);
                    case "check-availability": return checkAvailability(r);
                    case "verify-password": return verifyPassword(r);
                    case "update-profile": return updateProfile(r);
                    default: throw notFound();
                }
            case "basic-config": return basicConfig();
            case "banners": return banners();
            case "categories": return categories();
            case "companies": return companies();
            case "product-types": return productTypes();
            case "pages": return b.isEmpty() ? pages() : page(b);
            case "products": return products(r, b, c);
            case "regions": return places(s.regions, null, "");
            case "cities": return places(s.cities, "region_id", r.p("region_id"));
            case "areas": return places(s.areas, "city_id", r.p("city_id"));
            case "manage-address":
                switch (b) {
                    case "": return addressList(r);
                    case "store": return addressStore(r);
                    case "update": return addressUpdate(r, c);
                    case "delete": return addressDelete(r, c);
                    default: throw notFound();
                }
            case "my-prescriptions":
                switch (b) {
                    case "": return prescriptionList(r);
                    case "store": return prescriptionSave(r, null);
                    case "update": return prescriptionSave(r, c);
                    case "delete": return prescriptionDelete(r, c);
                    default: throw notFound();
                }
            case "my-orders":
                switch (b) {
                    case "": return myOrders(r);
                    case "store": return orderStore(r);
                    case "running": return runningOrders(r);
                    case "rate": return rateOrder(r);
                    default: throw notFound();
                }
            case "manage-orders":
                switch (b) {
                    case "": return manageOrders(r);
                    case "update-status": return updateStatus(r);
                    default: throw notFound();
                }
            case "my-reviews": return myReviews(r);
            default: throw notFound();
        }
    }

    // ---------------------------------------------------------------- tokens and accounts

    private Reply oauthToken(Req r) {
        if (!s.clientId.equals(r.p("client_id")) || !s.clientSecret.equals(r.p("client_secret"))) {
            throw new Halt(401, obj("error", "invalid_client", "message", "Client authentication failed"));
        }
        String token = s.newToken();
        s.appTokens.add(token);
        return ok(obj("token_type", "Bearer", "expires_in", 31536000, "access_token", token));
    }

    private Reply login(Req r) {
        Store.User u = s.userByLogin(r.p("login_id", "email", "mobile"));
        String password = r.params.getOrDefault("password", "");
        if (u == null || u.password == null || u.password.isEmpty() || !u.password.equals(password)) {
            return ok(obj("status", "0", "msg", "Invalid email id or password"));
        }
        if (!u.active) {
            return ok(obj("status", "2", "msg", "User not verified",
                    "user_info", obj("id", String.valueOf(u.id), "user_type", u.userType, "email", u.email, "mobile", u.mobile)));
        }
        if (u.token == null) u.token = s.newToken();
        return ok(obj("status", "1", "msg", "Login successful", "user_info", userJson(u)));
    }

    private Reply register(Req r) {
        String loginId = r.p("login_id", "email", "mobile");
        String password = r.params.getOrDefault("password", "");
        boolean isEmail = EMAIL.matcher(loginId).matches();
        if (!isEmail && !MOBILE.matcher(loginId).matches()) {
            return ok(obj("status", "0", "msg", "Invalid email or mobile number"));
        }
        Store.User existing = s.userByLogin(loginId);
        if (existing != null) {
            return ok(obj("registered", "true", "msg", "User already registered", "data", obj("id", String.valueOf(existing.id))));
        }
        if (password.length() < 8) {
            return ok(obj("status", "0", "msg", "The password must be at least 8 characters"));
        }
        Store.User u = new Store.User();
        u.id = s.nextUserId();
        u.userType = "3";
        if (isEmail) u.email = loginId;
        else u.mobile = loginId;
        u.password = password;
        u.active = false;
        u.activationCode = s.newCode();
        s.users.add(u);
        logCode(u);
        return ok(obj("registered", "false", "status", "1", "msg", "Registration successful, a verification code has been sent",
                "user_id", String.valueOf(u.id)));
    }

    private Reply activate(Req r) {
        Store.User u = userFromParam(r.p("user_id", "login_id"));
        if (u == null) return ok(obj("status", "0", "msg", "Invalid user"));
        if (u.active) return ok(obj("status", "3", "msg", "Account already activated"));
        if (u.activationCode == null || !u.activationCode.equals(r.p("auth_code", "code"))) {
            return ok(obj("status", "2", "msg", "Auth code mismatch"));
        }
        u.active = true;
        u.activationCode = null;
        return ok(obj("status", "1", "msg", "Account activated"));
    }

    private Reply resendCode(Req r) {
        Store.User u = userFromParam(r.p("user_id", "login_id"));
        if (u == null) return ok(obj("status", "0", "msg", "Invalid user"));
        if (u.active) return ok(obj("status", "3", "msg", "Account already activated"));
        u.activationCode = s.newCode();
        logCode(u);
        return ok(obj("status", "1", "msg", "A new verification code has been sent"));
    }

    private Reply forgotPassword(Req r) {
        String loginId = r.p("login_id", "email", "mobile");
        Store.User u = s.userByLogin(loginId);
        if (u == null) return ok(obj("status", "0", "msg", "Invalid email or mobile number"));
        System.out.println("[stub] password reset requested for " + loginId + " (user " + u.id + ")");
        return ok(obj("status", "1", "msg", "Password reset instructions have been sent to " + loginId));
    }

    private Reply socialLogin(Req r) {
        JsonObject info = r.obj("social_id_info");
        String socialId = info != null ? str(info, "id") : "";
        String socialType = info != null ? str(info, "type") : "";
        String loginId = r.p("login_id", "email");
        Store.User u = null;
        if (!socialId.isEmpty()) {
            for (Store.User x : s.users) {
                if (socialId.equals(x.socialId) && socialType.equalsIgnoreCase(x.socialType)) u = x;
            }
        }
        if (u == null) u = s.userByLogin(loginId);
        if (u == null) {
            if (socialId.isEmpty() && loginId.isEmpty()) {
                throw new Halt(422, obj("status", "0", "msg", "Invalid social login"));
            }
            u = new Store.User();
            u.id = s.nextUserId();
            u.userType = "3";
            if (EMAIL.matcher(loginId).matches()) u.email = loginId;
            else if (MOBILE.matcher(loginId).matches()) u.mobile = loginId;
            s.users.add(u);
        }
        if (u.socialId == null && !socialId.isEmpty()) {
            u.socialId = socialId;
            u.socialType = socialType;
        }
        if (u.fullName.isEmpty()) u.fullName = r.p("full_name");
        if (!r.p("photo").isEmpty()) u.photo = r.p("photo");
        u.active = true;
        u.activationCode = null;
        if (u.token == null) u.token = s.newToken();
        return ok(obj("status", "1", "msg", "Login successful", "user_info", userJson(u)));
    }

    private Reply logout(Req r) {
        Store.User u = me(r);
        u.token = null;
        return ok(obj("status", "true", "msg", "Logged out"));
    }

    private Reply changePassword(Req r) {
        Store.User u = me(r);
        String current = r.params.getOrDefault(r.has("current_password") ? "current_password" : "old_password", "");
        String next = r.p("new_password", "password");
        String confirm = r.p("confirm_password", "new_password_confirmation", "password_confirmation");
        if (u.password == null || !u.password.equals(current)) {
            throw new Halt(422, obj("status", "false", "msg", "The current password is wrong"));
        }
        if (next.length() < 8) throw new Halt(422, obj("status", "false", "msg", "The new password must be at least 8 characters"));
        if (!next.equals(confirm)) throw new Halt(422, obj("status", "false", "msg", "The passwords do not match"));
        u.password = next;
        return ok(obj("status", "true", "msg", "Password changed"));
    }

    private Reply checkAvailability(Req r) {
        Store.User u = me(r);
        String type = r.p("type");
        String value = r.p("value", type);
        boolean email = "email".equalsIgnoreCase(type) || (!"mobile".equalsIgnoreCase(type) && value.contains("@"));
        if (!(email ? EMAIL : MOBILE).matcher(value).matches()) {
            return ok(obj("status", "0", "msg", "Invalid email or mobile number"));
        }
        Store.User owner = s.userByLogin(value);
        if (owner != null && owner != u) {
            return ok(obj("status", "0", "msg", (email ? "This email" : "This mobile number") + " is already in use"));
        }
        return ok(obj("status", "1", "id", String.valueOf(u.id), "msg", (email ? "The email" : "The mobile number") + " is available"));
    }

    private Reply verifyPassword(Req r) {
        Store.User u = me(r);
        if (u.password != null && !u.password.isEmpty() && u.password.equals(r.params.get("password"))) {
            return ok(obj("status", "1", "msg", "Password verified"));
        }
        return ok(obj("status", "0", "msg", "Wrong password"));
    }

    private Reply updateProfile(Req r) {
        Store.User u = me(r);
        String email = r.p("email");
        String mobile = r.p("mobile");
        if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
            if (!EMAIL.matcher(email).matches()) throw new Halt(422, obj("status", "false", "msg", "Invalid email"));
            Store.User owner = s.userByLogin(email);
            if (owner != null && owner != u) throw new Halt(422, obj("status", "false", "msg", "This email is already in use"));
            u.email = email;
        }
        if (!mobile.isEmpty() && !mobile.equals(u.mobile)) {
            if (!MOBILE.matcher(mobile).matches()) throw new Halt(422, obj("status", "false", "msg", "Invalid mobile number"));
            Store.User owner = s.userByLogin(mobile);
            if (owner != null && owner != u) throw new Halt(422, obj("status", "false", "msg", "This mobile number is already in use"));
            u.mobile = mobile;
        }
        if (!r.p("full_name").isEmpty()) u.fullName = r.p("full_name");
        if (!r.p("gender_id").isEmpty()) u.genderId = r.p("gender_id");
        if (!r.p("blood_group").isEmpty()) u.bloodGroup = r.p("blood_group");
        if (!r.p("dob").isEmpty()) u.dob = r.p("dob");
        JsonObject info = r.obj("user_info");
        if (info != null) {
            if (info.has("father_name")) u.fatherName = str(info, "father_name");
            if (info.has("mother_name")) u.motherName = str(info, "mother_name");
            if (info.has("spouse_name")) u.spouseName = str(info, "spouse_name");
        }
        return ok(obj("status", "true", "msg", "Profile updated", "user_info", userJson(u)));
    }

    private Store.User userFromParam(String value) {
        if (value.matches("\\d{1,9}")) {
            Store.User u = s.user(Integer.parseInt(value));
            if (u != null) return u;
        }
        return s.userByLogin(value);
    }

    private void logCode(Store.User u) {
        System.out.println("[stub] activation code for " + (u.email.isEmpty() ? u.mobile : u.email)
                + " (user " + u.id + "): " + u.activationCode);
    }

    /** The caller, told apart by the user token in its Authorization header. */
    private Store.User me(Req r) {
        Store.User u = s.userByToken(r.token);
        if (u == null) throw new Halt(401, obj("status", "false", "message", "Unauthenticated."));
        return u;
    }

    private JsonObject userJson(Store.User u) {
        return obj("id", String.valueOf(u.id), "user_type", u.userType, "email", u.email, "mobile", u.mobile,
                "status", u.active ? "1" : "0", "photo", u.photo, "token", u.token,
                "user_info", obj("full_name", u.fullName, "gender_id", u.genderId, "blood_group", u.bloodGroup, "dob", u.dob,
                        "father_name", u.fatherName, "mother_name", u.motherName, "spouse_name", u.spouseName, "pass_code", ""));
    }

    private JsonObject personJson(Store.User u) {
        return obj("id", String.valueOf(u.id), "user_type", u.userType, "email", u.email, "mobile", u.mobile,
                "user_info", obj("full_name", u.fullName));
    }

    // ---------------------------------------------------------------- settings and catalog

    private Reply basicConfig() {
        JsonObject data = s.config.deepCopy();
        JsonObject images = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.config.getAsJsonObject("order_status_images").entrySet()) {
            images.addProperty(e.getKey(), img(e.getValue().getAsString()));
        }
        data.add("order_status_images", images);
        return ok(obj("status", "true", "data", data));
    }

    private Reply banners() {
        JsonArray data = new JsonArray();
        for (JsonObject b : s.banners) {
            data.add(obj("id", b.get("id"), "title", b.get("title"),
                    "desktop_banner_image", img(str(b, "image")), "mobile_banner_image", img(str(b, "image"))));
        }
        return ok(obj("data", data));
    }

    private Reply categories() {
        JsonArray data = new JsonArray();
        for (JsonObject c : s.categories) {
            if (c.has("parent_id")) continue;
            JsonObject cat = categoryJson(c);
            JsonArray subs = new JsonArray();
            for (JsonObject sub : s.categories) {
                if (sub.has("parent_id") && sub.get("parent_id").getAsInt() == c.get("id").getAsInt()) {
                    JsonObject subJson = categoryJson(sub);
                    subJson.add("sub_categories", new JsonArray());
                    subs.add(subJson);
                }
            }
            cat.add("sub_categories", subs);
            data.add(cat);
        }
        return ok(obj("data", data));
    }

    private JsonObject categoryJson(JsonObject c) {
        return obj("id", c.get("id"), "category_name", c.get("category_name"), "slug", c.get("slug"),
                "icon", img(str(c, "icon")), "parent_id", c.has("parent_id") ? c.get("parent_id") : null);
    }

    private Reply companies() {
        JsonArray data = new JsonArray();
        for (JsonObject c : s.companies) data.add(companyJson(c));
        return ok(obj("data", data));
    }

    private JsonObject companyJson(JsonObject c) {
        return obj("id", c.get("id"), "company_name", c.get("company_name"), "slug", c.get("slug"), "logo", img(str(c, "logo")));
    }

    private Reply productTypes() {
        JsonArray data = new JsonArray();
        for (JsonObject t : s.productTypes) data.add(productTypeJson(t));
        return ok(obj("data", data));
    }

    private JsonObject productTypeJson(JsonObject t) {
        return obj("id", t.get("id"), "type_title", t.get("type_title"), "slug", t.get("slug"), "icon", img(str(t, "icon")));
    }

    private Reply pages() {
        JsonArray list = new JsonArray();
        for (JsonObject p : s.pages) {
            list.add(obj("id", p.get("id"), "page_title", p.get("page_title"), "slug", p.get("slug"), "display_on", p.get("display_on")));
        }
        return ok(list);
    }

    private Reply page(String slug) {
        JsonObject p = Store.bySlug(s.pages, slug);
        if (p == null) throw new Halt(404, obj("status", "false", "msg", "Page not found"));
        return ok(obj("data", obj("id", p.get("id"), "page_title", p.get("page_title"), "slug", p.get("slug"),
                "description", p.get("description"))));
    }

    private Reply places(List<JsonObject> list, String parentKey, String parentId) {
        JsonArray data = new JsonArray();
        for (JsonObject o : list) {
            if (parentKey != null && !o.get(parentKey).getAsString().equals(parentId)) continue;
            data.add(obj("id", o.get("id"), "title", o.get("title")));
        }
        return ok(obj("data", data));
    }

    // ---------------------------------------------------------------- products

    private Reply products(Req r, String kind, String arg) {
        List<JsonObject> list = new ArrayList<>();
        switch (kind) {
            case "":
            case "all":
            case "search":
                list.addAll(s.products);
                break;
            case "hot":
            case "selected":
                for (JsonObject p : s.products) if (p.has("hot") && p.get("hot").getAsBoolean()) list.add(p);
                break;
            case "recommended": {
                // tag_ids holds the ids of the products the customer viewed: recommend what shares their tags.
                Set<String> tags = new HashSet<>();
                for (int id : ids(r.p("tag_ids"))) {
                    JsonObject seen = Store.byId(s.products, id);
                    if (seen != null) tags.addAll(strings(seen, "tags"));
                }
                for (JsonObject p : s.products) if (!Collections.disjoint(tags, strings(p, "tags"))) list.add(p);
                break;
            }
            case "related": {
                // generics holds product ids (as the app sends them): products sharing a generic with those.
                Set<String> generics = new HashSet<>();
                Set<Integer> given = new HashSet<>(ids(r.p("generics")));
                for (int id : given) {
                    JsonObject p = Store.byId(s.products, id);
                    if (p != null) generics.addAll(strings(p, "generics"));
                }
                for (JsonObject p : s.products) {
                    if (!given.contains(p.get("id").getAsInt()) && !Collections.disjoint(generics, strings(p, "generics"))) list.add(p);
                }
                break;
            }
            case "by-company": {
                JsonObject company = lookup(s.companies, arg);
                for (JsonObject p : s.products) if (company != null && str(p, "company").equals(str(company, "slug"))) list.add(p);
                break;
            }
            case "category": {
                for (JsonObject p : s.products) if (inCategory(p, arg)) list.add(p);
                break;
            }
            default: {
                JsonObject p = lookup(s.products, kind);
                if (p == null) throw new Halt(404, obj("status", "false", "msg", "Product not found"));
                JsonObject data = productJson(p);
                return ok(obj("id", p.get("id"), "data", data));
            }
        }
        String keyword = r.p("keyword").toLowerCase(Locale.ROOT);
        String category = r.p("category");
        String company = r.p("company");
        String type = r.p("product-type", "product_type");
        String generic = r.p("generic");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : list) {
            if (!keyword.isEmpty() && !matchesKeyword(p, keyword)) continue;
            if (!category.isEmpty() && !inCategory(p, category)) continue;
            if (!company.isEmpty() && !matches(s.companies, company, str(p, "company"))) continue;
            if (!type.isEmpty() && !matches(s.productTypes, type, str(p, "type"))) continue;
            if (!generic.isEmpty() && strings(p, "generics").stream().noneMatch(g -> matches(s.generics, generic, g))) continue;
            found.add(p);
        }
        JsonArray data = new JsonArray();
        JsonObject meta = page(r, found, 10, p -> data.add(productJson(p)));
        return ok(obj("data", data, "meta", meta));
    }

    /** Adds one page of list (limit and page from the request) and answers its meta. */
    private static <T> JsonObject page(Req r, List<T> list, int defaultLimit, java.util.function.Consumer<T> add) {
        int limit = intOr(r.p("limit", "per_page"), defaultLimit);
        if (limit < 1) limit = Math.max(1, defaultLimit);
        int page = Math.max(1, intOr(r.p("page"), 1));
        int total = list.size();
        int lastPage = Math.max(1, (total + limit - 1) / limit);
        int from = (page - 1) * limit;
        int to = Math.min(total, from + limit);
        for (int i = from; i < to; i++) add.accept(list.get(i));
        return obj("current_page", page, "last_page", lastPage, "per_page", limit, "total", total,
                "from", from < to ? from + 1 : null, "to", from < to ? to : null);
    }

    private boolean matchesKeyword(JsonObject p, String keyword) {
        if (str(p, "product_title").toLowerCase(Locale.ROOT).contains(keyword)) return true;
        for (String g : strings(p, "generics")) {
            JsonObject generic = Store.bySlug(s.generics, g);
            if (generic != null && str(generic, "generic_name").toLowerCase(Locale.ROOT).contains(keyword)) return true;
        }
        return false;
    }

    /** Whether the product is in the category (slug or id) or in one of its sub-categories. */
    private boolean inCategory(JsonObject p, String slugOrId) {
        JsonObject wanted = lookup(s.categories, slugOrId);
        if (wanted == null) return false;
        for (String slug : strings(p, "categories")) {
            JsonObject c = Store.bySlug(s.categories, slug);
            if (c == null) continue;
            if (c == wanted) return true;
            if (c.has("parent_id") && c.get("parent_id").getAsInt() == wanted.get("id").getAsInt()) return true;
        }
        return false;
    }

    /** Whether the catalog entry named by slugOrId is the one whose slug is slug. */
    private static boolean matches(List<JsonObject> list, String slugOrId, String slug) {
        JsonObject o = lookup(list, slugOrId);
        return o != null && str(o, "slug").equals(slug);
    }

    private static JsonObject lookup(List<JsonObject> list, String slugOrId) {
        JsonObject o = Store.bySlug(list, slugOrId);
        if (o == null && slugOrId.matches("\\d{1,9}")) o = Store.byId(list, Integer.parseInt(slugOrId));
        return o;
    }

    private JsonObject productJson(JsonObject p) {
        int id = p.get("id").getAsInt();
        JsonObject type = Store.bySlug(s.productTypes, str(p, "type"));
        JsonObject company = Store.bySlug(s.companies, str(p, "company"));

        JsonArray cats = new JsonArray();
        int n = 0;
        for (String slug : strings(p, "categories")) {
            JsonObject c = Store.bySlug(s.categories, slug);
            if (c == null) continue;
            cats.add(obj("id", id * 100 + (++n), "product_id", id, "category_id", c.get("id"), "cat_data_info", categoryJson(c)));
        }
        JsonArray generics = new JsonArray();
        n = 0;
        for (String slug : strings(p, "generics")) {
            JsonObject g = Store.bySlug(s.generics, slug);
            if (g == null) continue;
            generics.add(obj("id", id * 100 + (++n), "product_id", id, "generic_id", g.get("id"),
                    "generics_data_info", obj("id", g.get("id"), "generic_name", g.get("generic_name"), "slug", g.get("slug"))));
        }
        JsonArray tags = new JsonArray();
        n = 0;
        for (String slug : strings(p, "tags")) {
            JsonObject t = Store.bySlug(s.tags, slug);
            if (t == null) continue;
            tags.add(obj("id", id * 100 + (++n), "product_id", id, "product_tag_id", t.get("id"),
                    "tags_data_info", obj("id", t.get("id"), "tag_name", t.get("tag_name"), "slug", t.get("slug"))));
        }
        JsonArray prices = new JsonArray();
        n = 0;
        for (JsonElement e : p.getAsJsonArray("prices")) {
            JsonObject pr = e.getAsJsonObject();
            JsonObject pt = Store.byId(s.priceTypes, pr.get("type").getAsInt());
            prices.add(obj("id", id * 100 + (++n), "product_id", id, "product_price_type_id", pr.get("type"),
                    "price", pr.get("price"), "discount_price", pr.has("discount_price") ? pr.get("discount_price") : null,
                    "min_qty", str(pr, "min_qty"), "max_qty", str(pr, "max_qty"), "remarks", str(pr, "remarks"),
                    "product_price_type_data", pt == null ? null : obj("id", pt.get("id"), "type_title", pt.get("type_title"), "icon", img(str(pt, "icon")))));
        }
        JsonArray photos = new JsonArray();
        n = 0;
        for (String photo : strings(p, "photos")) {
            n++;
            photos.add(obj("id", id * 100 + n, "product_id", id, "product_photo_id", id * 100 + n,
                    "product_photo_data", obj("id", id * 100 + n, "content", img(photo), "content_title", str(p, "product_title"))));
        }
        JsonArray infos = new JsonArray();
        n = 0;
        for (JsonElement e : p.getAsJsonArray("infos")) {
            JsonObject info = e.getAsJsonObject();
            JsonObject it = Store.byId(s.infoTypes, info.get("type").getAsInt());
            infos.add(obj("id", id * 100 + (++n), "product_id", id, "product_info_type_id", info.get("type"), "content", info.get("content"),
                    "product_info_type_data", it == null ? null : obj("id", it.get("id"), "type_title", it.get("type_title"))));
        }
        return obj("id", id, "product_title", p.get("product_title"), "slug", p.get("slug"), "status", "1",
                "product_type_info", type == null ? null : productTypeJson(type),
                "company_info", company == null ? null : companyJson(company),
                "cat_info", cats, "generic_info", generics, "tag_info", tags,
                "product_price_infos", prices, "product_photo_infos", photos, "product_infos", infos);
    }

    // ---------------------------------------------------------------- addresses

    private Reply addressList(Req r) {
        Store.User u = me(r);
        JsonArray data = new JsonArray();
        for (Store.Address a : s.addressesOf(u.id)) data.add(addressJson(a));
        return ok(obj("data", data));
    }

    private Reply addressStore(Req r) {
        Store.User u = me(r);
        Store.Address a = new Store.Address();
        a.userId = u.id;
        setPlace(a, r.p("region_id"), r.p("city_id"), r.p("area_id"));
        a.fullName = r.p("full_name");
        a.contactNo = r.p("contact_no");
        a.address = r.p("address");
        if (a.fullName.isEmpty() || a.contactNo.isEmpty() || a.address.isEmpty()) {
            throw new Halt(422, obj("status", "false", "msg", "Name, contact number and address are required"));
        }
        a.labelId = r.p("label_id");
        a.status = r.p("status").isEmpty() ? "1" : r.p("status");
        a.id = s.nextAddressId();
        a.createdAt = Store.now();
        s.addresses.add(a);
        return ok(obj("status", "true", "msg", "Address saved", "data", addressJson(a)));
    }

    private Reply addressUpdate(Req r, String id) {
        Store.Address a = ownAddress(r, id);
        if (!r.p("region_id").isEmpty() || !r.p("city_id").isEmpty() || !r.p("area_id").isEmpty()) {
            setPlace(a, r.p("region_id"), r.p("city_id"), r.p("area_id"));
        }
        if (!r.p("full_name").isEmpty()) a.fullName = r.p("full_name");
        if (!r.p("contact_no").isEmpty()) a.contactNo = r.p("contact_no");
        if (!r.p("address").isEmpty()) a.address = r.p("address");
        return ok(obj("status", "true", "msg", "Address updated", "data", addressJson(a)));
    }

    private Reply addressDelete(Req r, String id) {
        Store.Address a = ownAddress(r, id);
        s.addresses.remove(a);
        return ok(obj("status", "true", "msg", "Address deleted"));
    }

    private Store.Address ownAddress(Req r, String id) {
        Store.User u = me(r);
        Store.Address a = s.address(intOr(id, -1));
        if (a == null || a.userId != u.id) throw new Halt(404, obj("status", "false", "msg", "Address not found"));
        return a;
    }

    /** Sets region, city and area after checking that each exists and belongs to the one before. */
    private void setPlace(Store.Address a, String regionId, String cityId, String areaId) {
        JsonObject region = Store.byId(s.regions, intOr(regionId, -1));
        JsonObject city = Store.byId(s.cities, intOr(cityId, -1));
        JsonObject area = Store.byId(s.areas, intOr(areaId, -1));
        if (region == null || city == null || area == null
                || city.get("region_id").getAsInt() != region.get("id").getAsInt()
                || area.get("city_id").getAsInt() != city.get("id").getAsInt()) {
            throw new Halt(422, obj("status", "false", "msg", "Choose a region, a city and an area"));
        }
        a.regionId = region.get("id").getAsInt();
        a.cityId = city.get("id").getAsInt();
        a.areaId = area.get("id").getAsInt();
    }

    private JsonObject addressJson(Store.Address a) {
        JsonObject region = Store.byId(s.regions, a.regionId);
        JsonObject city = Store.byId(s.cities, a.cityId);
        JsonObject area = Store.byId(s.areas, a.areaId);
        return obj("id", String.valueOf(a.id), "user_id", String.valueOf(a.userId), "full_name", a.fullName,
                "contact_no", a.contactNo, "address", a.address, "label_id", a.labelId, "status", a.status,
                "region_id", a.regionId, "city_id", a.cityId, "area_id", a.areaId,
                "region_info", obj("id", a.regionId, "title", region.get("title")),
                "city_info", obj("id", a.cityId, "title", city.get("title")),
                "area_info", obj("id", a.areaId, "title", area.get("title")),
                "created_at", a.createdAt);
    }

    // ---------------------------------------------------------------- prescriptions

    private Reply prescriptionList(Req r) {
        Store.User u = me(r);
        JsonArray data = new JsonArray();
        for (Store.Prescription p : s.prescriptionsOf(u.id)) data.add(prescriptionJson(p));
        return ok(obj("data", data));
    }

    /** Stores a new prescription (id null) or updates the caller's prescription id. */
    private Reply prescriptionSave(Req r, String id) {
        Store.User u = me(r);
        Store.Prescription p;
        if (id == null) {
            p = new Store.Prescription();
            p.userId = u.id;
        } else {
            p = s.prescription(intOr(id, -1));
            if (p == null || p.userId != u.id) throw new Halt(404, obj("status", "false", "msg", "Prescription not found"));
        }
        String title = r.p("prescription_title");
        if (id == null && title.isEmpty()) throw new Halt(422, obj("status", "false", "msg", "The prescription title is required"));
        boolean newImage = readImage(r, p);
        if (id == null && !newImage) throw new Halt(422, obj("status", "false", "msg", "The prescription image is required"));
        if (!title.isEmpty()) p.title = title;
        if (!r.p("patient_name").isEmpty()) p.patientName = r.p("patient_name");
        if (!r.p("patient_age").isEmpty()) p.patientAge = r.p("patient_age");
        if (!r.p("patient_gender_id").isEmpty()) p.patientGenderId = r.p("patient_gender_id");
        if (!r.p("status").isEmpty()) p.status = r.p("status");
        p.updatedAt = Store.now();
        if (id == null) {
            p.id = s.nextPrescriptionId();
            p.createdAt = p.updatedAt;
            s.prescriptions.add(p);
        }
        if (newImage) p.fileName = "prescription-" + p.id + "-" + Long.toHexString(System.nanoTime()) + extension(p.fileType);
        return ok(obj("status", "true", "msg", id == null ? "Prescription saved" : "Prescription updated", "data", prescriptionJson(p)));
    }

    /** Reads a new image from an uploaded file or a base64 (data URL) file_content; false if none. */
    private static boolean readImage(Req r, Store.Prescription p) {
        Part part = r.files.get("file_content");
        if (part == null && !r.files.isEmpty()) part = r.files.values().iterator().next();
        if (part != null && part.data.length > 0) {
            p.file = part.data;
            p.fileType = part.contentType != null ? part.contentType : "image/png";
            return true;
        }
        String content = r.p("file_content");
        if (content.isEmpty() || content.startsWith("http")) return false;
        String type = "image/png";
        if (content.startsWith("data:")) {
            int comma = content.indexOf(',');
            if (comma < 0) return false;
            String head = content.substring(5, comma);
            if (head.contains(";")) type = head.substring(0, head.indexOf(';'));
            content = content.substring(comma + 1);
        }
        try {
            // A form decoder may have turned '+' into ' '; base64 holds no spaces.
            byte[] bytes = Base64.getMimeDecoder().decode(content.replace(' ', '+'));
            if (bytes.length == 0) return false;
            p.file = bytes;
            p.fileType = type;
            return true;
        } catch (IllegalArgumentException e) {
            throw new Halt(422, obj("status", "false", "msg", "The prescription image is not valid base64"));
        }
    }

    private static String extension(String type) {
        switch (type) {
            case "image/jpeg":
            case "image/jpg":
                return ".jpg";
            case "image/gif":
                return ".gif";
            case "image/webp":
                return ".webp";
            default:
                return ".png";
        }
    }

    private Reply prescriptionDelete(Req r, String id) {
        Store.User u = me(r);
        Store.Prescription p = s.prescription(intOr(id, -1));
        if (p == null || p.userId != u.id) throw new Halt(404, new JsonPrimitive(false));
        s.prescriptions.remove(p);
        return ok(new JsonPrimitive(true));
    }

    private JsonObject prescriptionJson(Store.Prescription p) {
        String url = p.fileName.isEmpty() ? "" : uploadBase + p.fileName;
        return obj("id", String.valueOf(p.id), "user_id", String.valueOf(p.userId), "prescription_title", p.title,
                "patient_name", p.patientName, "patient_age", p.patientAge, "patient_gender_id", p.patientGenderId,
                "file_content", url, "exist_content", url, "file_name", p.fileName, "status", p.status,
                "created_by", String.valueOf(p.userId), "updated_by", String.valueOf(p.userId),
                "created_at", p.createdAt, "updated_at", p.updatedAt);
    }

    // ---------------------------------------------------------------- orders

    private Reply orderStore(Req r) {
        Store.User u = me(r);
        JsonObject infos = r.obj("order_infos");
        JsonObject contact = r.obj("shipping_billing_info");
        if (infos == null) infos = new JsonObject();
        if (contact == null) contact = new JsonObject();
        JsonArray items = r.arr("cart_item_infos");
        if (items.size() == 0) throw new Halt(422, obj("status", "false", "msg", "The cart is empty"));

        Store.Order o = new Store.Order();
        double total = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject product = lookup(s.products, str(it, "product_id"));
            int qty = intOr(str(it, "qty"), 0);
            if (product == null || qty < 1) {
                throw new Halt(422, obj("status", "false", "msg", "Unknown product or quantity: " + it));
            }
            Store.OrderItem item = new Store.OrderItem();
            item.productId = product.get("id").getAsInt();
            item.productTitle = str(product, "product_title");
            item.priceType = str(it, "product_price_type");
            item.qty = qty;
            item.price = doubleOr(str(it, "price"),
                    product.getAsJsonArray("prices").get(0).getAsJsonObject().get("price").getAsDouble());
            o.items.add(item);
            total += item.price * item.qty;
        }
        o.totalAmount = round(total);
        o.vatAmount = str(infos, "vat_amount").isEmpty() ? str(s.config, "vat") : str(infos, "vat_amount");
        o.deliveryFee = doubleOr(str(infos, "delivery_fee"), doubleOr(str(s.config, "delivery_fee_default"), 0));
        o.discount = doubleOr(str(infos, "discount"), 0);
        o.totalPayable = round(o.totalAmount + o.totalAmount * doubleOr(o.vatAmount, 0) / 100 + o.deliveryFee - o.discount);
        o.paymentType = str(infos, "choose_payment_type").isEmpty() ? "1" : str(infos, "choose_payment_type");
        o.extraInstruction = str(infos, "extra_instruction");
        o.orderFrom = str(infos, "order_from");
        o.shippingAddress = str(contact, "shipping_address");
        o.billingAddress = str(contact, "billing_address").isEmpty() ? o.shippingAddress : str(contact, "billing_address");
        o.contactNo = str(contact, "contact_no").isEmpty() ? u.mobile : str(contact, "contact_no");
        o.email = str(contact, "email").isEmpty() ? u.email : str(contact, "email");
        for (JsonElement e : r.arr("prescription_info")) {
            Store.Prescription p = e.isJsonObject() ? s.prescription(intOr(str(e.getAsJsonObject(), "id"), -1)) : null;
            if (p != null && p.userId == u.id) o.prescriptionIds.add(p.id);
        }
        o.id = s.nextOrderId();
        o.orderId = s.nextOrderNo();
        o.customerId = u.id;
        o.createdAt = Store.now();
        addStep(o, 1);
        Store.User driver = s.pickDeliveryPerson();
        if (driver != null) o.deliveryPersonId = driver.id;
        s.orders.add(o);
        System.out.println("[stub] order " + o.orderId + " placed by user " + u.id
                + (driver != null ? ", assigned to delivery person " + driver.id : ", no delivery person"));
        return ok(obj("status", "true", "msg", "Order placed successfully", "data", orderJson(o)));
    }

    private static void addStep(Store.Order o, int status) {
        o.status = status;
        Store.TimelineStep step = new Store.TimelineStep();
        step.timelineId = status;
        step.createdAt = Store.now();
        o.timeline.add(step);
    }

    /** type 0: running, 1: completed, 2: cancelled. */
    private static Predicate<Store.Order> ofType(String type) {
        switch (type) {
            case "1": return Store.Order::isCompleted;
            case "2": return o -> o.cancelled;
            default: return Store.Order::isRunning;
        }
    }

    private Reply myOrders(Req r) {
        Store.User u = me(r);
        return orderList(r, s.ordersOfCustomer(u.id), ofType(r.p("type")));
    }

    /** The customer's running orders, and delivered ones not yet rated (the app then asks for a rating). */
    private Reply runningOrders(Req r) {
        Store.User u = me(r);
        return orderList(r, s.ordersOfCustomer(u.id), o -> o.isRunning() || (o.isCompleted() && o.ratingPoints == null));
    }

    private Reply manageOrders(Req r) {
        Store.User u = me(r);
        return orderList(r, s.ordersOfDeliveryPerson(u.id), ofType(r.p("type")));
    }

    private Reply myReviews(Req r) {
        Store.User u = me(r);
        return orderList(r, s.ordersOfDeliveryPerson(u.id), o -> o.ratingPoints != null);
    }

    /** The orders that pass the test, newest first; paged only when the call names a limit. */
    private Reply orderList(Req r, List<Store.Order> orders, Predicate<Store.Order> test) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : orders) if (test.test(o)) list.add(o);
        Collections.reverse(list);
        JsonArray data = new JsonArray();
        if (r.p("limit").isEmpty()) {
            for (Store.Order o : list) data.add(orderJson(o));
            return ok(obj("data", data));
        }
        JsonObject meta = page(r, list, list.size(), o -> data.add(orderJson(o)));
        return ok(obj("data", data, "meta", meta));
    }

    private Reply rateOrder(Req r) {
        Store.User u = me(r);
        int points = intOr(r.p("rating_points", "rating"), 0);
        if (points < 1 || points > 5) throw new Halt(422, obj("status", "false", "msg", "Give 1 to 5 points"));
        String orderId = r.p("order_id", "id");
        Store.Order o = null;
        if (!orderId.isEmpty()) {
            o = s.orderByOrderId(orderId);
            if (o == null) o = s.order(intOr(orderId, -1));
            if (o == null || o.customerId != u.id) throw new Halt(404, obj("status", "false", "msg", "Order not found"));
            if (!o.isCompleted()) throw new Halt(422, obj("status", "false", "msg", "The order is not delivered yet"));
        } else {
            List<Store.Order> mine = s.ordersOfCustomer(u.id);
            for (int i = mine.size() - 1; i >= 0 && o == null; i--) {
                if (mine.get(i).isCompleted() && mine.get(i).ratingPoints == null) o = mine.get(i);
            }
            if (o == null) throw new Halt(422, obj("status", "false", "msg", "No delivered order to rate"));
        }
        o.ratingPoints = points;
        return ok(obj("status", "true", "msg", "Thank you for your rating", "data", obj("order_id", o.orderId, "rating_points", String.valueOf(points))));
    }

    private Reply updateStatus(Req r) {
        Store.User u = me(r);
        String id = r.p("id", "order_id");
        Store.Order o = s.order(intOr(id, -1));
        if (o == null) o = s.orderByOrderId(id);
        if (o == null) throw new Halt(404, obj("status", "false", "msg", "Order not found"));
        if (o.deliveryPersonId == null || o.deliveryPersonId != u.id) {
            throw new Halt(403, obj("status", "false", "msg", "This order is not assigned to you"));
        }
        if (o.cancelled) throw new Halt(422, obj("status", "false", "msg", "The order is cancelled"));
        if (o.status >= Store.COMPLETED) {
            throw new Halt(422, obj("status", "false", "msg", "The order is already completed", "data", obj("status", String.valueOf(o.status))));
        }
        addStep(o, o.status + 1);
        return ok(obj("status", "true", "msg", "Order status updated",
                "data", obj("id", String.valueOf(o.id), "order_id", o.orderId, "status", String.valueOf(o.status))));
    }

    private JsonObject orderJson(Store.Order o) {
        JsonArray timeline = new JsonArray();
        int n = 0;
        for (Store.TimelineStep step : o.timeline) {
            timeline.add(obj("id", String.valueOf(o.id * 100 + (++n)), "order_id", String.valueOf(o.id),
                    "timeline_id", String.valueOf(step.timelineId), "created_at", step.createdAt));
        }
        JsonArray items = new JsonArray();
        n = 0;
        for (Store.OrderItem it : o.items) {
            JsonObject product = Store.byId(s.products, it.productId);
            JsonArray photos = new JsonArray();
            int m = 0;
            for (String photo : strings(product, "photos")) {
                m++;
                photos.add(obj("id", it.productId * 100 + m, "product_id", it.productId, "content", img(photo),
                        "product_photo_data", obj("id", it.productId * 100 + m, "content", img(photo), "content_title", it.productTitle)));
            }
            items.add(obj("id", String.valueOf(o.id * 100 + (++n)), "order_id", String.valueOf(o.id), "product_id", String.valueOf(it.productId),
                    "product_title", it.productTitle, "product_price_type", it.priceType, "price", money(it.price),
                    "qty", String.valueOf(it.qty), "product_photo_info", photos));
        }
        JsonArray prescriptions = new JsonArray();
        for (int pid : o.prescriptionIds) {
            Store.Prescription p = s.prescription(pid);
            if (p != null) prescriptions.add(prescriptionJson(p));
        }
        Store.User customer = s.user(o.customerId);
        Store.User driver = o.deliveryPersonId == null ? null : s.user(o.deliveryPersonId);
        JsonObject driverInfo = driver == null ? null : obj("id", String.valueOf(driver.id), "user_id", String.valueOf(driver.id),
                "order_id", String.valueOf(o.id), "rating_points", o.ratingPoints == null ? null : String.valueOf(o.ratingPoints),
                "user", personJson(driver));
        return obj("id", String.valueOf(o.id), "order_id", o.orderId, "status", String.valueOf(o.status),
                "is_cancelled", o.cancelled ? "1" : "0", "created_at", o.createdAt,
                "shipping_address", o.shippingAddress, "billing_address", o.billingAddress,
                "contact_no", o.contactNo, "email", o.email,
                "total_amount", money(o.totalAmount), "vat_amount", o.vatAmount, "delivery_fee", money(o.deliveryFee),
                "discount", money(o.discount), "total_payable", money(o.totalPayable),
                "choose_payment_type", o.paymentType, "extra_instruction", o.extraInstruction,
                "customer_id", String.valueOf(o.customerId),
                "delivery_person_id", o.deliveryPersonId == null ? null : String.valueOf(o.deliveryPersonId),
                "delivery_timeline_info", timeline,
                "customer_info", customer == null ? null : personJson(customer),
                "delivery_person_info", driverInfo,
                "order_items_info", items, "prescription_info", prescriptions);
    }

    // ---------------------------------------------------------------- helpers

    private String img(String name) {
        return name == null || name.isEmpty() ? "" : imageBase + name;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Halt notFound() {
        return new Halt(404, obj("status", "false", "msg", "Not found"));
    }

    /** A JSON object from key, value pairs; a null value leaves its key out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null || v instanceof JsonNull) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsString());
        return list;
    }

    /** The integers in text such as "[3, 5]" or "3,5". */
    private static List<Integer> ids(String text) {
        List<Integer> list = new ArrayList<>();
        Matcher m = Pattern.compile("\\d{1,9}").matcher(text);
        while (m.find()) list.add(Integer.parseInt(m.group()));
        return list;
    }

    private static int intOr(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double doubleOr(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // keep the raw text
            }
            if (!k.isEmpty()) into.put(k, v);
        }
    }
}
