/*
 * Stand-in for the app's web API (the real one can't be had here): the state and the actions behind
 * ApiServer. Content comes from stubs/backend/data.json; users, tokens, likes, marks, notifications,
 * invoices, points and messages live in memory while the server runs.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

final class Store {

    /** A refusal: answered as response_code "0" with the message. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    interface Action {
        JSONObject run(Req r);
    }

    /** One request's parameters and, once the token is looked up, its user. */
    static final class Req {
        final Map<String, String> p;
        User user;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String opt(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = opt(key);
            refuseIf(v.isEmpty(), "Missing field: " + key);
            return v;
        }

        boolean has(String key) {
            return p.containsKey(key);
        }
    }

    static final class User {
        String id, email = "", password = "", mobile = "", fbId = "", registerType = "email", otp = "", deviceToken = "";
        boolean verified = true;
        final Map<String, String> f = new HashMap<>();
        final Set<String> likedProducts = new LinkedHashSet<>(), likedAgri = new LinkedHashSet<>(),
                likedTsa = new LinkedHashSet<>(), marked = new LinkedHashSet<>();
        final List<String> tsaIds = new ArrayList<>();
        final List<J> reports = new ArrayList<>();
        final List<Entry> entries = new ArrayList<>();
        final List<Entry> redemptions = new ArrayList<>();

        String f(String key) {
            String v = f.get(key);
            return v == null ? "" : v;
        }
    }

    /** One competition entry (an invoice with campaign products) or one redemption (prizes), with quantities. */
    static final class Entry {
        int id;
        long time;
        String invoiceNo = "", agriId = "", otherName = "", otherTown = "", symbol = "";
        final List<JSONObject> items = new ArrayList<>();
        final List<Integer> qty = new ArrayList<>();
        double points, total;

        List<Integer> indices() {
            List<Integer> l = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                l.add(i);
            }
            return l;
        }
    }

    private final JSONObject data;
    private final JSONObject campaign;
    private final Map<String, Action> actions = new HashMap<>();
    private final Set<String> userScoped = new LinkedHashSet<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>(), tsas = new LinkedHashMap<>(),
            agris = new LinkedHashMap<>(), campaignProducts = new LinkedHashMap<>(), prizes = new LinkedHashMap<>();
    private final Map<String, JSONObject> countries = new LinkedHashMap<>(), provinces = new HashMap<>(), cities = new HashMap<>();
    private final Map<String, String> cityProvince = new HashMap<>(), provinceCountry = new HashMap<>();
    private final Map<String, List<String>> productSpecies = new HashMap<>(), productRanges = new HashMap<>();
    private final Map<String, JSONObject> species = new HashMap<>();
    private final Set<String> anonymousDevices = new LinkedHashSet<>();
    final List<JSONObject> messages = new ArrayList<>(), outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(String json) {
        data = parse(json);
        campaign = data.optJSONObject("campaign");
        index();
        seedUsers();
        register();
    }

    // ---- dispatch ----

    synchronized JSONObject handle(Map<String, String> params) {
        Req r = new Req(params);
        try {
            String name = r.opt("action");
            Action a = actions.get(name);
            refuseIf(a == null, name.isEmpty() ? "Missing field: action" : "Unknown action: " + name);
            r.user = tokens.get(r.opt("token"));
            refuseIf(userScoped.contains(name) && r.user == null, r.opt("token").isEmpty() ? "Please log in first" : "Your session has ended, please log in again");
            return a.run(r);
        } catch (Refusal e) {
            return o("response_code", "0", "response_message", e.getMessage());
        }
    }

    synchronized String otpOf(String mobile) {
        User u = byMobile(mobile);
        return u == null || u.otp.isEmpty() ? null : u.otp;
    }

    synchronized String deviceOwner(String deviceToken) {
        User u = find(x -> x.deviceToken.equals(deviceToken));
        return u != null ? u.email : anonymousDevices.contains(deviceToken) ? "" : null;
    }

    private void on(String name, boolean user, Action a) {
        actions.put(name, a);
        if (user) {
            userScoped.add(name);
        }
    }

    private void register() {
        on("sliders", false, r -> ok("Sliders").with("sliders", arr(list(data.optJSONArray("sliders")), s -> o("slider_img", s))));
        on("login", false, this::login);
        on("register", false, this::registerUser);
        on("verify-mobile", false, r -> {
            User u = byMobile(r.need("user_mobile"));
            String code = r.need("user_otp");
            refuseIf(u == null || u.otp.isEmpty() || !u.otp.equals(code), "Wrong code, please try again");
            u.otp = "";
            u.verified = true;
            return withProfile(ok("Your mobile number is verified"), u, null);
        });
        on("resend-otp", false, r -> {
            User u = byMobile(r.need("user_mobile"));
            refuseIf(u == null, "No account with this mobile number");
            sendOtp(u);
            return ok("A new code has been sent to " + u.mobile);
        });
        on("forgot-password", false, r -> {
            User u = byEmail(r.need("user_email"));
            refuseIf(u == null || u.password.isEmpty(), "No account with this email address");
            u.password = code(8);
            u.f.put("user_fgpass", "1");
            mail(u.email, "Your new password", "Your new password is " + u.password);
            return ok("A new password has been emailed to " + u.email);
        });
        on("here_about", true, r -> {
            r.user.f.put("here_about", r.need("value"));
            r.user.f.put("is_frist", "0");
            return withProfile(ok("Thank you"), r.user, r.opt("token"));
        });
        on("send-fcm-token", false, r -> {
            String device = r.need("device_token");
            if (r.user != null) {
                r.user.deviceToken = device;
            } else {
                anonymousDevices.add(device);
            }
            return ok("Device registered");
        });
        on("products", false, r -> ok("Products").with("products", arr(objects(data.optJSONArray("animal_types")), t ->
                o("animal_type_name", t.optString("animal_type_name"), "species", arr(objects(t.optJSONArray("species")), s ->
                        copy(species.get(s.optString("_species_id"))).with("ranges", arr(objects(s.optJSONArray("ranges")), rg ->
                                o("ranges_name", rg.optString("ranges_name"), "products",
                                        arr(list(rg.optJSONArray("products")), id -> product(products.get(id.toString()), r.user))))))))));
        on("invoice-products", false, r -> ok("Products").with("product", arr(products.values(),
                p -> "1".equals(p.optString("for_invoice")) ? product(p, r.user) : null)));
        on("like-product", true, r -> like(r, "_product_id", products, r.user.likedProducts, "product"));
        on("my-products", true, r -> ok("My products").with("my_products",
                arr(r.user.likedProducts, id -> product(products.get(id), r.user))));
        on("location", false, r -> ok("Locations").with("locations", arr(countries.values(), c ->
                o("_country_id", c.optString("_country_id"), "country_code", c.optString("country_code"),
                        "country_name", c.optString("country_name"), "provinces", arr(objects(c.optJSONArray("provinces")), p ->
                                o("_province_id", p.optString("_province_id"), "province_name", p.optString("province_name"),
                                        "cities", p.optJSONArray("cities")))))));
        on("search-agri-business", false, r -> {
            String country = countryId(r.need("country"));
            String province = provinceId(country, r.opt("province"));
            String city = r.opt("city");
            JSONArray a = arr(agris.values(), b -> b.optString("country").equals(country)
                    && (province.isEmpty() || b.optString("province").equals(province))
                    && (city.isEmpty() || b.optString("city").equals(city) || b.optString("city_name").equalsIgnoreCase(city))
                    ? agri(b, r.user) : null);
            return ok("Agri-businesses found: " + a.length()).with("agri_business", a);
        });
        on("add-agri-business", false, r -> {
            String name = r.need("agri_business_name");
            String country = countryId(r.need("country"));
            String province = provinceId(country, r.need("province"));
            String[] town = town(province, r.need("city"));
            for (JSONObject b : agris.values()) {
                if (b.optString("agri_business_name").equalsIgnoreCase(name) && b.optString("city_name").equalsIgnoreCase(town[1])) {
                    return ok("This agri-business is already listed").with("agri_business_id", Integer.parseInt(b.optString("_agri_business_id")));
                }
            }
            int id = agris.size() + 1;
            agris.put("" + id, o("_agri_business_id", "" + id, "agri_business_name", name, "agri_business_address", "",
                    "city", town[0], "city_name", town[1], "province", province, "country", country, "agri_business_phone", "",
                    "agri_business_fax", "", "agri_business_email", "", "agri_business_lat", "", "agri_business_lon", "",
                    "tsa_ids", new JSONArray()));
            return ok("Agri-business added").with("agri_business_id", id);
        });
        on("like-agri-business", true, r -> like(r, "_agri_business_id", agris, r.user.likedAgri, "agri-business"));
        on("search-tsa", false, r -> {
            String country = countryId(r.need("country"));
            String province = provinceId(country, r.opt("province"));
            JSONArray a = arr(tsas.values(), t -> t.optString("country").equals(country)
                    && (province.isEmpty() || t.optString("province").equals(province)) ? tsa(t, r.user) : null);
            return ok("Advisors found: " + a.length()).with("tsa", a);
        });
        on("like-tsa", true, r -> like(r, "_tsa_id", tsas, r.user.likedTsa, "advisor"));
        on("my-agri-business", true, r -> ok("My agri-businesses").with("my_agri_business",
                arr(r.user.likedAgri, id -> agri(agris.get(id), r.user))));
        on("my-tsa", true, r -> ok("My advisors").with("tsa", arr(r.user.likedTsa, id -> tsa(tsas.get(id), r.user))));
        on("my-tsa-client-list", true, r -> {
            refuseIf(teamOf(r.user).isEmpty(), "Only advisors and managers have an advisor list");
            return ok("My advisors").with("my_tsa_client", arr(teamOf(r.user), id -> {
                J t = tsa(tsas.get(id), r.user);
                String city = t.optString("tsa_city_name");
                return t.with("tsa_city_id", city).with("lcity", city).with("tsa_english_parent", "0")
                        .with("no_of_client", "" + clientsOf(id).size());
            }));
        });
        on("my-clients", true, r -> {
            String tsaId = r.need("_tsa_id");
            refuseIf(!teamOf(r.user).contains(tsaId), "You can't see this advisor's clients");
            JSONArray a = arr(clientsOf(tsaId), c -> client(c, r.user));
            return ok("Clients: " + a.length()).with("my_clients", a);
        });
        on("mark-user", true, r -> {
            refuseIf(teamOf(r.user).isEmpty(), "Only advisors can mark clients");
            User c = byId(r.need("_user_id"));
            refuseIf(c == null, "Unknown client");
            boolean mark = "1".equals(flag(r, "is_mark"));
            if (mark) {
                r.user.marked.add(c.id);
            } else {
                r.user.marked.remove(c.id);
            }
            return ok(mark ? "Client marked as contacted" : "Mark removed").with("is_mark", mark ? 1 : 0);
        });
        on("email-list-client", true, r -> {
            refuseIf(teamOf(r.user).isEmpty(), "You have no client list");
            List<User> clients = new ArrayList<>();
            for (String id : teamOf(r.user)) {
                clients.addAll(clientsOf(id));
            }
            mail(r.user.email, "Client list", lines(clients));
            return ok("The client list has been emailed to " + r.user.email);
        });
        on("my-marketing-list", true, r -> {
            refuseIf(!"manager".equals(r.user.f("user_type")), "Only managers can get the marketing list");
            List<User> all = new ArrayList<>();
            for (User u : users) {
                if ("user".equals(u.f("user_type")) && u.verified) {
                    all.add(u);
                }
            }
            mail(r.user.email, "Marketing list", lines(all));
            return ok(r.user.email);
        });
        on("notifications", true, r -> ok("Notifications").with("notifications", arr(reversed(r.user.reports), n -> {
            J shown = copy(n);
            n.with("report_notification_seen", "1");
            return shown;
        })));
        on("delete-single-notification", true, r -> {
            String id = r.need("_report_id");
            refuseIf(!r.user.reports.removeIf(n -> n.optString("_report_id").equals(id)), "Unknown notification");
            return ok("Notification deleted");
        });
        on("update-profile", true, this::updateProfile);
        on("change-password", true, r -> {
            String old = r.need("old_password"), nw = r.need("new_password");
            refuseIf(!r.user.password.isEmpty() && !r.user.password.equals(old), "The old password is wrong");
            r.user.password = nw;
            r.user.f.put("user_fgpass", "0");
            return ok("Your password has been changed");
        });
        on("notification-settings", true, r -> {
            r.user.f.put("notification_on", flag(r, "notification_on"));
            r.user.f.put("notification_type", r.opt("notification_type"));
            r.user.f.put("notification_day", r.opt("notification_day"));
            return withProfile(ok("Notification settings saved"), r.user, r.opt("token"));
        });
        on("about", false, r -> ok("About").with("about", data.optString("about")));
        on("help", false, r -> ok("Help").with("help", data.optJSONArray("help")));
        on("privacy-policy", false, r -> ok("Privacy policy").with("privacy_policy", data.optJSONArray("privacy_policy")));
        on("tnc", false, r -> ok("Terms and conditions").with("tnc", data.optJSONArray("tnc")));
        on("contact-us", false, r -> {
            String content = r.need("content");
            refuseIf(r.opt("user_email").isEmpty() && r.opt("user_mobile").isEmpty(), "Missing field: user_email or user_mobile");
            J m = o("_message_id", "" + (messages.size() + 1), "date", fmt("yyyy-MM-dd HH:mm:ss", now()),
                    "user_id", r.user == null ? "" : r.user.id, "content", content);
            for (String k : new String[] {"user_first_name", "user_last_name", "user_email", "user_mobile", "preffered_language",
                    "preferred_contact", "city", "subject"}) {
                m.with(k, r.opt(k));
            }
            messages.add(m);
            System.out.println("Contact message " + m);
            if (r.user != null) {
                note(r.user, "We received your message", "Subject: " + r.opt("subject") + ". We will contact you by "
                        + (r.opt("preferred_contact").isEmpty() ? "email" : r.opt("preferred_contact")) + ".", "home");
            }
            return ok("Thank you for your message, we will contact you soon").with("_message_id", m.optString("_message_id"));
        });
        on("campaign_details", true, r -> ok("Campaign").with("campaign", campaign.optJSONObject("campaign"))
                .with("products", arr(campaignProducts.values(), Store::copy)).with("campaign_summary", summary(r.user)));
        on("campaign-prizes", true, r -> {
            List<JSONObject> list = new ArrayList<>(prizes.values());
            list.sort((a, b) -> Double.compare(a.optDouble("prize_points"), b.optDouble("prize_points")));
            return ok("Prizes").with("campaign_summary", summary(r.user)).with("campaign_prizes", arr(list, p ->
                    o("_prize_id", Integer.parseInt(p.optString("_prize_id")), "prize_title", p.optString("prize_title"),
                            "prize_points", p.optDouble("prize_points"), "prize_image", p.optString("prize_image"))));
        });
        on("campaign_redeem", true, r -> {
            Entry d = new Entry();
            pairs(r.need("redeem_prize_ids"), r.need("redeem_prize_qty"), prizes, d, "prize");
            for (int i = 0; i < d.items.size(); i++) {
                d.points += d.items.get(i).optDouble("prize_points") * d.qty.get(i);
            }
            double left = toRedeem(r.user);
            refuseIf(d.points > left, "Not enough points: these prizes need " + num(d.points) + " points and you have " + num(left));
            d.id = ++nextId;
            d.time = now();
            r.user.redemptions.add(d);
            return ok("You redeemed " + num(d.points) + " points").with("redeemed_points", d.points)
                    .with("campaign_summary", summary(r.user));
        });
        on("campaign_entry", true, r -> {
            Entry e = enter(r.user, r.p, now());
            note(r.user, "Invoice " + e.invoiceNo + " entered", "You earned " + num(e.points) + " points.", "point");
            return ok("You earned " + num(e.points) + " points").with("earned_points", e.points)
                    .with("campaign_summary", summary(r.user));
        });
        on("campaign_summary", true, r -> ok("Competition summary").with("data", summaryData(r.user))
                .with("campaign_summary", summary(r.user)));
        on("invoice", true, r -> ok("My invoices").with("invoice", arr(reversed(r.user.entries), e -> invoice(r.user, e))));
    }

    // ---- auth ----

    private JSONObject login(Req r) {
        String type = r.need("user_register_type");
        if (type.equals("email")) {
            User u = byEmail(r.need("user_email"));
            String pw = r.need("user_password");
            refuseIf(u == null || u.password.isEmpty(), "No account with this email address");
            refuseIf(!u.password.equals(pw), "Wrong password");
            return withProfile(ok("Login successful"), u, null);
        } else if (type.equals("mobile")) {
            User u = byMobile(r.need("user_mobile"));
            refuseIf(u == null, "No account with this mobile number, please register");
            sendOtp(u);
            return ok("A one-time code has been sent to " + u.mobile).with("user_mobile", u.mobile);
        } else if (type.equals("facebook")) {
            return withProfile(ok("Login successful"), facebookUser(r), null);
        }
        throw new Refusal("Unknown user_register_type: " + type);
    }

    private JSONObject registerUser(Req r) {
        String type = r.need("user_register_type");
        if (type.equals("facebook")) {
            return withProfile(ok("Registration successful"), facebookUser(r), null);
        }
        User u;
        if (type.equals("email")) {
            String email = r.need("user_email"), pw = r.need("user_password");
            refuseIf(!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid email address");
            refuseIf(byEmail(email) != null, "This email address is already registered, please log in");
            u = newUser(r, "email");
            u.email = email;
            u.password = pw;
            return withProfile(ok("Registration successful, please log in"), u, null);
        } else if (type.equals("mobile")) {
            String mobile = r.need("user_mobile");
            refuseIf(!mobile.matches("\\d{9,15}"), "Please enter a valid mobile number");
            u = byMobile(mobile);
            refuseIf(u != null && u.verified, "This mobile number is already registered, please log in");
            if (u == null) {
                u = newUser(r, "mobile");
                u.mobile = mobile;
                u.verified = false;
            }
            sendOtp(u);
            return ok("A one-time code has been sent to " + mobile).with("user_mobile", mobile);
        }
        throw new Refusal("Unknown user_register_type: " + type);
    }

    private User facebookUser(Req r) {
        String fb = r.need("user_fb_login_id");
        for (User u : users) {
            if (u.fbId.equals(fb)) {
                return u;
            }
        }
        User u = byEmail(r.opt("user_email"));
        if (u == null) {
            u = newUser(r, "facebook");
            u.email = r.opt("user_email");
            u.f.put("fname", r.opt("user_first_name"));
            u.f.put("lname", r.opt("user_last_name"));
        }
        u.fbId = fb;
        return u;
    }

    private User newUser(Req r, String type) {
        User u = new User();
        u.id = "" + (users.size() + 1);
        u.registerType = type;
        String c = r.opt("country_code");
        if (c.isEmpty()) {
            c = r.opt("country_code ");
        }
        String cid = "";
        for (JSONObject k : countries.values()) {
            String name = k.optString("country_name").replace(' ', '_');
            if (c.equalsIgnoreCase(k.optString("country_code")) || c.equalsIgnoreCase(name) || c.equals(k.optString("_country_id"))) {
                cid = k.optString("_country_id");
            }
        }
        String lang = r.opt("_language_id").toUpperCase(Locale.ROOT);
        Map<String, String> f = u.f;
        f.put("user_type", "user");
        f.put("country", cid);
        f.put("language_id", lang.equals("2") || lang.startsWith("AF") ? "2" : "1");
        f.put("tsa_id", "-1");
        f.put("is_frist", "1");
        f.put("farm_type", "[]");
        f.put("register_date", fmt("yyyy-MM-dd HH:mm:ss", now()));
        addUser(u);
        return u;
    }

    private void addUser(User u) {
        for (String[] d : new String[][] {{"notification_on", "1"}, {"notification_type", "all"}, {"notification_day", ""},
                {"user_fgpass", "0"}, {"is_block", "0"}, {"here_about", ""}}) {
            u.f.putIfAbsent(d[0], d[1]);
        }
        users.add(u);
        for (JSONObject n : objects(data.optJSONArray("notifications"))) {
            u.reports.add(copy(n).with("_report_id", "" + (++nextId)).with("report_notification_seen", "0"));
        }
    }

    private void sendOtp(User u) {
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("OTP for " + u.mobile + ": " + u.otp);
    }

    /** Adds the user's profile with the given token, or with a fresh one when token is null. */
    private J withProfile(J answer, User u, String token) {
        if (token == null) {
            token = code(32);
            tokens.put(token, u);
        }
        return answer.with("profile", profile(u).with("token", token));
    }

    private J profile(User u) {
        String tsaId = u.f("tsa_id");
        JSONObject tsa = tsas.get(tsaId);
        String[] loc = location(u.f("country"), u.f("province"), u.f("city"));
        String type = u.f("user_type");
        return o("appuser_email", u.email, "appuser_farm_name", u.f("farm_name"), "appuser_fname", u.f("fname"),
                "appuser_lname", u.f("lname"), "appuser_phone", u.mobile, "user_register_type", u.registerType,
                "appuser_farm_type", parseArray(u.f("farm_type")), "appuser_province", u.f("province"), "appuser_country", u.f("country"),
                "appuser_language_id", u.f("language_id"), "register_date", u.f("register_date"),
                "appuser_verification_code", u.verified ? "1" : "0", "appuser_active", "1", "notification_on", u.f("notification_on"),
                "notification_type", u.f("notification_type"), "notification_day", u.f("notification_day"),
                "user_fgpass", u.f("user_fgpass"), "is_block", u.f("is_block"), "is_tsa", type.equals("tsa") ? "1" : "0",
                "is_frist", u.f("is_frist"), "here_about", u.f("here_about"), "is_contacted", contacted(u) ? "1" : "0",
                "my_point", num(toRedeem(u)), "user_type", type, "entry_point", num(campaign.optDouble("min_point")),
                "appuser_type_id", u.f("type_id"), "province_name", loc[1], "country_name", loc[0],
                "city_name", u.f("city").isEmpty() ? u.f("city_name") : loc[2], "user_tsa_id", tsaId,
                "user_tsa_name", tsa == null ? "" : tsa.optString("tsa_name"), "hasEnteredCompetition", u.entries.isEmpty() ? "0" : "1",
                "campaign_active", campaignActive() ? "1" : "0");
    }

    private JSONObject updateProfile(Req r) {
        User u = r.user;
        Map<String, String> f = new HashMap<>(u.f);
        String email = r.opt("user_email"), mobile = r.opt("user_mobile");
        if (r.has("user_email") && !email.isEmpty()) {
            User other = byEmail(email);
            refuseIf(other != null && other != u, "This email address belongs to another account");
        }
        if (r.has("user_mobile") && !mobile.isEmpty()) {
            User other = byMobile(mobile);
            refuseIf(other != null && other != u, "This mobile number belongs to another account");
        }
        String[][] plain = {{"user_first_name", "fname"}, {"user_last_name", "lname"}, {"user_farm_name", "farm_name"}};
        for (String[] k : plain) {
            if (r.has(k[0])) {
                f.put(k[1], r.opt(k[0]));
            }
        }
        if (r.has("user_farm_type")) {
            f.put("farm_type", parseArray(r.opt("user_farm_type").isEmpty() ? "[]" : r.opt("user_farm_type")).toString());
        }
        if (r.has("user_country_id")) {
            String country = countryId(r.need("user_country_id"));
            String province = provinceId(country, r.opt("user_province"));
            String[] town = province.isEmpty() || r.opt("user_city").isEmpty() ? new String[] {"", ""} : town(province, r.opt("user_city"));
            f.put("country", country);
            f.put("province", province);
            f.put("city", town[0]);
            f.put("city_name", town[1]);
        }
        if (r.has("user_language_id")) {
            f.put("language_id", r.opt("user_language_id").equals("2") ? "2" : "1");
        }
        String tsa = r.opt("user_tsa_id");
        if (!tsa.isEmpty() && "user".equals(u.f("user_type"))) {
            refuseIf(!tsa.equals("-1") && !tsas.containsKey(tsa), "Unknown advisor");
            f.put("tsa_id", tsa);
        }
        boolean langChanged = !f.get("language_id").equals(u.f("language_id"));
        u.f.putAll(f);
        if (r.has("user_email")) {
            u.email = email;
        }
        if (r.has("user_mobile")) {
            u.mobile = mobile;
        }
        return withProfile(ok(langChanged ? "Your profile has been updated and the app language changed"
                : "Your profile has been updated"), u, r.opt("token"));
    }

    // ---- content objects ----

    private J product(JSONObject p, User u) {
        String id = p.optString("_product_id");
        JSONArray sp = new JSONArray();
        List<String> names = new ArrayList<>();
        for (String s : productSpecies.get(id)) {
            JSONObject b = species.get(s);
            sp.put(copy(b));
            names.add(b.optString("species_name"));
        }
        return copy(p).with("species", sp).with("species_names", String.join(",", names))
                .with("range_names", String.join(",", productRanges.get(id))).with("share_link", "share/product/" + id)
                .with("is_like", u != null && u.likedProducts.contains(id) ? "1" : "0");
    }

    private J tsa(JSONObject t, User u) {
        String[] loc = location(t.optString("country"), t.optString("province"), t.optString("city"));
        return o("_tsa_id", t.optString("_tsa_id"), "tsa_name", t.optString("tsa_name"), "tsa_city_name", loc[2],
                "tsa_province", loc[1], "tsa_country", loc[0], "tsa_mobile", t.optString("tsa_mobile"),
                "tsa_email", t.optString("tsa_email"), "tsa_image", t.optString("tsa_image"), "tsa_active", "1",
                "tsa_language_id", "1", "is_like", u != null && u.likedTsa.contains(t.optString("_tsa_id")) ? "1" : "0");
    }

    private J agri(JSONObject b, User u) {
        String id = b.optString("_agri_business_id");
        String[] loc = location(b.optString("country"), b.optString("province"), b.optString("city"));
        String city = b.optString("city").isEmpty() ? b.optString("city_name") : loc[2];
        JSONArray ts = new JSONArray();
        List<String> ids = new ArrayList<>();
        for (Object t : list(b.optJSONArray("tsa_ids"))) {
            ids.add(t.toString());
            ts.put(tsa(tsas.get(t.toString()), u));
        }
        J a = o("_agri_business_id", id, "agri_language_id", "1", "agri_business_city_name", city,
                "agri_business_city", city, "agri_province", loc[1], "agri_country", loc[0],
                "agri_business_tsa_ids", String.join(",", ids), "agri_business_active", "1",
                "is_like", u != null && u.likedAgri.contains(id) ? "1" : "0", "distance", "", "tsa", ts);
        for (String k : new String[] {"agri_business_name", "agri_business_address", "agri_business_phone", "agri_business_fax",
                "agri_business_email", "agri_business_lat", "agri_business_lon"}) {
            a.with(k, b.optString(k));
        }
        return a;
    }

    private J client(User c, User viewer) {
        String[] loc = location(c.f("country"), c.f("province"), c.f("city"));
        JSONArray biz = new JSONArray(), prods = new JSONArray();
        for (String id : c.likedAgri) {
            biz.put(agris.get(id).optString("agri_business_name"));
        }
        for (String id : c.likedProducts) {
            prods.put(products.get(id).optString("product_name"));
        }
        return o("_user_id", c.id, "user_email", c.email, "user_mobile", c.mobile, "user_first_name", c.f("fname"),
                "user_last_name", c.f("lname"), "user_city", c.f("city").isEmpty() ? c.f("city_name") : loc[2],
                "user_province", loc[1], "user_country", loc[0], "is_contacted", contacted(c) ? "1" : "0",
                "agri_business", biz, "is_mark", viewer.marked.contains(c.id) ? 1 : 0, "product_list", prods);
    }

    private JSONObject like(Req r, String key, Map<String, JSONObject> table, Set<String> liked, String what) {
        String id = r.need(key);
        refuseIf(!table.containsKey(id), "Unknown " + what);
        String v = flag(r, "is_like");
        if (v.equals("1")) {
            liked.add(id);
        } else {
            liked.remove(id);
        }
        return ok(v.equals("1") ? "Added to your list" : "Removed from your list").with("is_like", v);
    }

    // ---- competition ----

    Entry enter(User u, Map<String, String> p, long time) {
        Req r = new Req(p);
        Entry e = new Entry();
        e.invoiceNo = r.need("invoice_no");
        for (Entry old : u.entries) {
            refuseIf(old.invoiceNo.equalsIgnoreCase(e.invoiceNo), "Invoice " + e.invoiceNo + " has already been entered");
        }
        e.agriId = r.opt("agri_business_id").equals("0") ? "" : r.opt("agri_business_id");
        e.otherName = r.opt("other_agri_business_name");
        e.otherTown = r.opt("other_agri_business_town");
        refuseIf(!e.agriId.isEmpty() && !agris.containsKey(e.agriId), "Unknown agri-business");
        refuseIf(e.agriId.isEmpty() && e.otherName.isEmpty(), "Please choose the agri-business on the invoice");
        pairs(r.need("product_ids"), r.need("product_qty"), campaignProducts, e, "product");
        for (int i = 0; i < e.items.size(); i++) {
            e.points += Double.parseDouble(e.items.get(i).optString("product_point")) * e.qty.get(i);
            e.total += Double.parseDouble(e.items.get(i).optString("product_price", "0")) * e.qty.get(i);
        }
        e.points = round(e.points);
        JSONObject c = countries.get(u.f("country"));
        e.symbol = c == null ? "R" : c.optString("symbol");
        e.id = ++nextId;
        e.time = time;
        u.entries.add(e);
        return e;
    }

    /** Reads two CSV lists of ids and quantities (each at least 1) against a table into the record. */
    private void pairs(String idCsv, String qtyCsv, Map<String, JSONObject> table, Entry into, String what) {
        String[] ids = idCsv.split(","), qs = qtyCsv.split(",");
        refuseIf(ids.length != qs.length, "Each " + what + " needs a quantity");
        for (int i = 0; i < ids.length; i++) {
            JSONObject item = table.get(ids[i].trim());
            refuseIf(item == null, "Unknown " + what + ": " + ids[i].trim());
            int q = qs[i].trim().matches("\\d{1,6}") ? Integer.parseInt(qs[i].trim()) : 0;
            refuseIf(q < 1, "Quantities must be at least 1");
            into.items.add(item);
            into.qty.add(q);
        }
    }

    private static double sum(List<Entry> records) {
        double s = 0;
        for (Entry e : records) {
            s += e.points;
        }
        return round(s);
    }

    private double toRedeem(User u) {
        return round(sum(u.entries) - sum(u.redemptions));
    }

    /** Draw entries an invoice earns: one per min_point points. */
    private int drawEntries(Entry e) {
        return (int) Math.floor(e.points / campaign.optDouble("min_point"));
    }

    /** campaign_summary as model/CampaignSummary reads it. */
    private J summary(User u) {
        int monthly = 0, grand = 0;
        for (Entry e : u.entries) {
            grand += drawEntries(e);
            monthly += fmt("yyyy-MM", e.time).equals(fmt("yyyy-MM", now())) ? drawEntries(e) : 0;
        }
        JSONArray logs = arr(reversed(u.entries), e -> {
            JSONObject b = agris.get(e.agriId);
            return o("_entry_id", e.id, "entry_invoice_file", "", "agri_business_city", b == null ? e.otherTown : b.optString("city_name"),
                    "entry_agri_business_id", b == null ? 0 : Integer.parseInt(e.agriId), "entry_invoice_no", e.invoiceNo,
                    "entry_total_points", e.points, "agri_business_name", b == null ? e.otherName : b.optString("agri_business_name"),
                    "entry_user_id", Integer.parseInt(u.id), "entry_date", fmt("yyyy-MM-dd HH:mm:ss", e.time),
                    "product_details", arr(e.indices(), k -> {
                        JSONObject cp = e.items.get(k);
                        double pts = Double.parseDouble(cp.optString("product_point"));
                        return o("_product_id", Integer.parseInt(cp.optString("_product_id")),
                                "_points_id", Integer.parseInt(cp.optString("product_points_id")), "product_code", cp.optString("product_code"),
                                "product_name", cp.optString("product_name"), "product_image", cp.optString("product_image"),
                                "points_product_size", cp.optString("product_size"), "product_total_redeem_points",
                                round(pts * e.qty.get(k)), "points_value", pts, "product_qty", e.qty.get(k));
                    }));
        });
        JSONArray redeems = arr(reversed(u.redemptions), d -> o("_redeem_id", d.id, "redeem_date", fmt("yyyy-MM-dd HH:mm:ss", d.time),
                "redeem_total_points", (int) Math.round(d.points), "prize_details", arr(d.indices(), k -> {
                    JSONObject p = d.items.get(k);
                    return o("_prize_id", Integer.parseInt(p.optString("_prize_id")), "prize_title", p.optString("prize_title"),
                            "prize_qty", d.qty.get(k), "prize_image", p.optString("prize_image"), "prize_points",
                            p.optDouble("prize_points"), "prize_total_points", round(p.optDouble("prize_points") * d.qty.get(k)));
                })));
        return o("points_redeemed", (int) Math.round(sum(u.redemptions)), "points_to_redeem", toRedeem(u),
                "points_accumulated", sum(u.entries), "min_point", campaign.optDouble("min_point"), "points_accumulated_logs", logs,
                "redeem_points_logs", redeems, "monthly_draw_entry", monthly, "grand_prizes_draw_entry", grand);
    }

    /** An `invoice` item as MyInvoicetListJSONParser reads it. */
    private J invoice(User u, Entry e) {
        JSONObject b = agris.get(e.agriId);
        return o("_invoice_id", "" + e.id, "invoice_no", e.invoiceNo, "appuser_id", u.id, "agri_business_id", e.agriId,
                "invoice_total", money(e.total), "invoice_point", num(e.points), "invoice_date", fmt("dd-MM-yy hh:mm a", e.time),
                "other_agri_business_name", e.otherName, "other_agri_business_town", e.otherTown, "symbol", e.symbol,
                "agri_business_name", b == null ? "" : b.optString("agri_business_name"), "item_list", items(e, "_product_id",
                        "product_name", k -> money(Double.parseDouble(e.items.get(k).optString("product_price", "0")) * e.qty.get(k))));
    }

    private JSONArray items(Entry e, String idKey, String nameKey, Function<Integer, String> price) {
        return arr(e.indices(), k -> o("_tm_invoice_id", "" + (e.id * 10 + k), "invoice_id", "" + e.id, "product_id",
                e.items.get(k).optString(idKey), "product_qty", "" + e.qty.get(k), "product_price", price.apply(k),
                "product_name", e.items.get(k).optString(nameKey)));
    }

    /** campaign_summary's `data` as CompetitionSummaryJSONParser reads it (items as MyCompetition2BeanParser). */
    private J summaryData(User u) {
        JSONArray inv = new JSONArray(), ent = new JSONArray();
        int entries = 0;
        for (Entry e : reversed(u.entries)) {
            J item = invoice(u, e).with("invoice_id", "" + e.id).with("summary_date", fmt("yyyy-MM-dd HH:mm:ss", e.time))
                    .with("summary_date_short", fmt("dd MMM yyyy", e.time)).with("no_of_entry", "" + drawEntries(e))
                    .with("entry_compitition_id", campaign.optJSONObject("campaign").optString("campaign_code"));
            inv.put(copy(item).with("summary_type", "invoice"));
            if (drawEntries(e) > 0) {
                ent.put(copy(item).with("summary_type", "entry"));
                entries += drawEntries(e);
            }
        }
        JSONArray red = arr(reversed(u.redemptions), d -> {
            List<String> titles = new ArrayList<>();
            for (JSONObject p : d.items) {
                titles.add(p.optString("prize_title"));
            }
            return o("summary_date", fmt("yyyy-MM-dd HH:mm:ss", d.time), "summary_date_short", fmt("dd MMM yyyy", d.time),
                    "invoice_id", "" + d.id, "invoice_no", String.join(", ", titles), "invoice_total", num(d.points),
                    "invoice_point", num(d.points), "summary_type", "redeemed", "no_of_entry", "0", "agri_business_id", "",
                    "invoice_date", fmt("dd-MM-yy hh:mm a", d.time), "other_agri_business_name", "", "other_agri_business_town", "",
                    "symbol", "", "agri_business_name", "", "entry_compitition_id", "", "item_list", items(d, "_prize_id",
                            "prize_title", k -> num(round(d.items.get(k).optDouble("prize_points") * d.qty.get(k)))));
        });
        long t = now();
        return o("date", fmt("yyyy-MM-dd HH:mm:ss", t), "date_short", fmt("dd MMM yyyy", t), "inv_point", num(sum(u.entries)),
                "ent_point", "" + entries, "points_to_redeem", num(toRedeem(u)), "cal_point", num(sum(u.redemptions)),
                "minPoint", num(campaign.optDouble("min_point")), "invoice", inv, "entry", ent, "redeemed", red);
    }

    private boolean campaignActive() {
        JSONObject c = campaign.optJSONObject("campaign");
        String today = fmt("yyyy-MM-dd", now());
        return today.compareTo(c.optString("campaign_start_date")) >= 0 && today.compareTo(c.optString("campaign_end_date")) <= 0;
    }

    // ---- users, roles, places ----

    private User byEmail(String email) {
        return find(u -> !email.trim().isEmpty() && u.email.equalsIgnoreCase(email.trim()));
    }

    private User byMobile(String mobile) {
        return find(u -> !mobile.trim().isEmpty() && u.mobile.equals(mobile.trim()));
    }

    private User byId(String id) {
        return find(u -> u.id.equals(id));
    }

    private User find(java.util.function.Predicate<User> test) {
        for (User u : users) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    /** The TSA ids whose clients this user may see: own for a tsa, the team for an asm, all for a manager. */
    private List<String> teamOf(User u) {
        String type = u.f("user_type");
        if (type.equals("tsa")) {
            return Collections.singletonList(u.f("type_id"));
        } else if (type.equals("asm")) {
            return u.tsaIds;
        } else if (type.equals("manager")) {
            return new ArrayList<>(tsas.keySet());
        }
        return Collections.emptyList();
    }

    private List<User> clientsOf(String tsaId) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if ("user".equals(u.f("user_type")) && u.verified && u.f("tsa_id").equals(tsaId)) {
                list.add(u);
            }
        }
        return list;
    }

    private boolean contacted(User c) {
        for (User u : users) {
            if (u.marked.contains(c.id)) {
                return true;
            }
        }
        return false;
    }

    private void note(User u, String title, String text, String showType) {
        int id = ++nextId;
        u.reports.add(o("_report_id", "" + id, "report_notification_seen", "0", "_notification_id", "" + id,
                "notification_title", title, "notification_desc", text, "notification_image", "",
                "notification_show_type", showType, "notification_create_date", fmt("yyyy-MM-dd HH:mm:ss", now())));
    }

    private void mail(String to, String subject, String body) {
        outbox.add(o("to", to, "subject", subject, "body", body));
        System.out.println("Mail to " + to + ": " + subject + "\n" + body);
    }

    /** Country id from an id, a code (ZA) or a name. */
    private String countryId(String v) {
        for (JSONObject c : countries.values()) {
            if (v.equals(c.optString("_country_id")) || v.equalsIgnoreCase(c.optString("country_code"))
                    || v.equalsIgnoreCase(c.optString("country_name"))) {
                return c.optString("_country_id");
            }
        }
        throw new Refusal("Unknown country: " + v);
    }

    /** Province id (from an id or a name) within the country; "" stays "". */
    private String provinceId(String country, String v) {
        if (v.isEmpty()) {
            return "";
        }
        for (JSONObject p : objects(countries.get(country).optJSONArray("provinces"))) {
            if (v.equals(p.optString("_province_id")) || v.equalsIgnoreCase(p.optString("province_name"))) {
                return p.optString("_province_id");
            }
        }
        throw new Refusal("Unknown province: " + v);
    }

    /** {city id, city name} for a city id or name in the province; a typed unknown town gives {"", name}. */
    private String[] town(String province, String v) {
        for (JSONObject c : objects(provinces.get(province).optJSONArray("cities"))) {
            if (v.equals(c.optString("_city_id")) || v.equalsIgnoreCase(c.optString("city_name"))) {
                return new String[] {c.optString("_city_id"), c.optString("city_name")};
            }
        }
        return new String[] {"", v};
    }

    /** {country name, province name, city name} for the ids. */
    private String[] location(String country, String province, String city) {
        JSONObject c = countries.get(country), p = provinces.get(province), t = cities.get(city);
        return new String[] {c == null ? "" : c.optString("country_name"), p == null ? "" : p.optString("province_name"),
                t == null ? "" : t.optString("city_name")};
    }

    // ---- loading ----

    private void index() {
        for (JSONObject c : objects(data.optJSONArray("locations"))) {
            countries.put(c.optString("_country_id"), c);
            for (JSONObject p : objects(c.optJSONArray("provinces"))) {
                provinces.put(p.optString("_province_id"), p);
                provinceCountry.put(p.optString("_province_id"), c.optString("_country_id"));
                for (JSONObject t : objects(p.optJSONArray("cities"))) {
                    cities.put(t.optString("_city_id"), t);
                    cityProvince.put(t.optString("_city_id"), p.optString("_province_id"));
                }
            }
        }
        for (JSONObject s : objects(data.optJSONArray("species"))) {
            species.put(s.optString("_species_id"), s);
        }
        for (JSONObject p : objects(data.optJSONArray("products"))) {
            products.put(p.optString("_product_id"), p);
            productSpecies.put(p.optString("_product_id"), new ArrayList<>());
            productRanges.put(p.optString("_product_id"), new ArrayList<>());
        }
        for (JSONObject t : objects(data.optJSONArray("animal_types"))) {
            for (JSONObject s : objects(t.optJSONArray("species"))) {
                for (JSONObject rg : objects(s.optJSONArray("ranges"))) {
                    for (Object id : list(rg.optJSONArray("products"))) {
                        addOnce(productSpecies.get(id.toString()), s.optString("_species_id"));
                        addOnce(productRanges.get(id.toString()), rg.optString("ranges_name"));
                    }
                }
            }
        }
        for (JSONObject t : objects(data.optJSONArray("tsa"))) {
            tsas.put(t.optString("_tsa_id"), placed(t));
        }
        for (JSONObject b : objects(data.optJSONArray("agri_business"))) {
            agris.put(b.optString("_agri_business_id"), placed(b));
        }
        for (JSONObject p : objects(campaign.optJSONArray("products"))) {
            campaignProducts.put(p.optString("_product_id"), p);
        }
        for (JSONObject p : objects(campaign.optJSONArray("prizes"))) {
            prizes.put(p.optString("_prize_id"), p);
        }
    }

    /** Adds province, country and city_name derived from the object's city id. */
    private J placed(JSONObject src) {
        J o = copy(src);
        String city = o.optString("city");
        String province = cityProvince.get(city);
        return o.with("province", province).with("country", provinceCountry.get(province))
                .with("city_name", cities.get(city).optString("city_name"));
    }

    private void seedUsers() {
        for (JSONObject s : objects(data.optJSONArray("users"))) {
            User u = new User();
            u.id = "" + (users.size() + 1);
            u.email = s.optString("email");
            u.password = s.optString("password");
            u.mobile = s.optString("mobile");
            String city = s.optString("city");
            String[][] fields = {{"user_type", s.optString("user_type")}, {"type_id", s.optString("type_id")},
                    {"fname", s.optString("fname")}, {"lname", s.optString("lname")}, {"farm_name", s.optString("farm_name")},
                    {"farm_type", s.optJSONArray("farm_type").toString()}, {"city", city}, {"province", cityProvince.get(city)},
                    {"country", provinceCountry.get(cityProvince.get(city))}, {"language_id", s.optString("language_id")},
                    {"tsa_id", s.optString("tsa_id", "-1")}, {"here_about", s.optString("here_about")}, {"is_frist", "0"},
                    {"register_date", s.optString("register_date")}};
            for (String[] kv : fields) {
                u.f.put(kv[0], kv[1]);
            }
            String[] sets = {"tsa_ids", "liked_products", "liked_agri_business", "liked_tsa"};
            List<java.util.Collection<String>> into = java.util.Arrays.asList(u.tsaIds, u.likedProducts, u.likedAgri, u.likedTsa);
            for (int i = 0; i < sets.length; i++) {
                for (Object id : list(s.optJSONArray(sets[i]))) {
                    into.get(i).add(id.toString());
                }
            }
            addUser(u);
        }
        for (JSONObject e : objects(campaign.optJSONArray("entries"))) {
            Map<String, String> p = new HashMap<>();
            for (String k : new String[] {"invoice_no", "agri_business_id", "other_agri_business_name", "other_agri_business_town",
                    "product_ids", "product_qty"}) {
                p.put(k, e.optString(k));
            }
            enter(byEmail(e.optString("email")), p, parseDate(e.optString("date")));
        }
    }

    // ---- small helpers ----

    /** A JSONObject whose with(key, value) chains without the checked JSONException. */
    static final class J extends JSONObject {
        J() {
        }

        J(String json) throws JSONException {
            super(json);
        }

        J with(String key, Object value) {
            try {
                super.put(key, value == null ? NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }

    static J o(Object... kv) {
        J j = new J();
        for (int i = 0; i < kv.length; i += 2) {
            j.with((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    private static J ok(String message) {
        return o("response_code", "1", "response_message", message);
    }

    private static J copy(JSONObject src) {
        J j = new J();
        for (java.util.Iterator<String> it = src.keys(); it.hasNext(); ) {
            String k = it.next();
            j.with(k, src.opt(k));
        }
        return j;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("data.json: " + e.getMessage(), e);
        }
    }

    private static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new Refusal("Not a JSON array: " + json);
        }
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(a.optJSONObject(i));
        }
        return l;
    }

    /** The mapped items as a JSONArray; items mapped to null are left out. */
    static <T> JSONArray arr(Iterable<T> items, Function<T, Object> f) {
        JSONArray a = new JSONArray();
        for (T t : items) {
            Object v = f.apply(t);
            if (v != null) {
                a.put(v);
            }
        }
        return a;
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    private static String lines(List<User> people) {
        StringBuilder sb = new StringBuilder();
        for (User u : people) {
            sb.append(u.f("fname")).append(' ').append(u.f("lname")).append(", ").append(u.email).append(", ").append(u.mobile).append('\n');
        }
        return sb.toString();
    }

    private static List<Object> list(JSONArray a) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(a.opt(i));
        }
        return l;
    }

    private static void addOnce(List<String> l, String v) {
        if (!l.contains(v)) {
            l.add(v);
        }
    }

    private static void refuseIf(boolean refuse, String message) {
        if (refuse) {
            throw new Refusal(message);
        }
    }

    private static String flag(Req r, String key) {
        String v = r.need(key);
        refuseIf(!v.equals("0") && !v.equals("1"), key + " must be 1 or 0");
        return v;
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** 66.0 -> "66", 15.5 -> "15.5". */
    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(round(d));
    }

    private String code(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String fmt(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    private static long parseDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("data.json date: " + s, e);
        }
    }
}
