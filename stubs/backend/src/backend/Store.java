// Stand-in for the operator's backend (the real server can't be had): its accounts, held in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The accounts of the stand-in backend, loaded from accounts.json and kept as a JSON tree in
 * memory (the file itself is never written). Besides the lookups and the money changes it builds
 * the answer objects, named as the app's model classes (com.teldenex.umw.model.*) name their
 * fields.
 */
public class Store {

    private final JsonObject data;
    private final String currencyCode;
    private final String prefix;
    private final String suffix;

    private final String dataFile;

    public Store(String dataFile) throws IOException {
        this.dataFile = dataFile;
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text).getAsJsonObject();
        JsonObject currency = data.getAsJsonObject("currency");
        currencyCode = currency.get("code").getAsString();
        prefix = str(currency, "prefix", "");
        suffix = str(currency, "suffix", "");
    }

    /** Puts every account back as the data file has it. */
    public void reload() throws IOException {
        JsonObject fresh = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : new ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        for (Map.Entry<String, JsonElement> entry : fresh.entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
    }

    // ---------------------------------------------------------------- lookups

    public List<JsonObject> users() {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    public List<JsonObject> lines(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("lines")) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    public JsonObject userByName(String username) {
        for (JsonObject user : users()) {
            if (user.get("username").getAsString().equals(username)) {
                return user;
            }
        }
        return null;
    }

    /** The user that owns the line with this number (digits compared only), or null. */
    public JsonObject userByMsisdn(String msisdn) {
        for (JsonObject user : users()) {
            if (lineByMsisdn(user, msisdn) != null) {
                return user;
            }
        }
        return null;
    }

    public JsonObject lineByMsisdn(JsonObject user, String msisdn) {
        for (JsonObject line : lines(user)) {
            if (sameNumber(line.get("msisdn").getAsString(), msisdn)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Whether two line numbers are the same, with or without a country code or trunk prefix: the
     * digits of one end with the digits of the other, which has at least 7 of them.
     */
    public static boolean sameNumber(String a, String b) {
        String da = digits(a);
        String db = digits(b);
        String shorter = da.length() <= db.length() ? da : db;
        String longer = shorter == da ? db : da;
        return shorter.length() >= 7 && longer.endsWith(shorter);
    }

    /** The user's line with this key (or number), or null. */
    public JsonObject lineByKey(JsonObject user, String key) {
        if (key == null) {
            return null;
        }
        for (JsonObject line : lines(user)) {
            if (line.get("key").getAsString().equals(key)) {
                return line;
            }
        }
        return lineByMsisdn(user, key);
    }

    /** The line with this number among all users' lines and the unassigned ones, or null. */
    public JsonObject anyLineByMsisdn(String msisdn) {
        for (JsonObject user : users()) {
            JsonObject line = lineByMsisdn(user, msisdn);
            if (line != null) {
                return line;
            }
        }
        for (JsonElement e : data.getAsJsonArray("unassignedLines")) {
            if (sameNumber(e.getAsJsonObject().get("msisdn").getAsString(), msisdn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Moves an unassigned line to the user. */
    public void assign(JsonObject user, JsonObject line) {
        data.getAsJsonArray("unassignedLines").remove(line);
        user.getAsJsonArray("lines").add(line);
    }

    /** Adds a user without lines (a registration); lines are linked to it later. */
    public JsonObject addUser(String username, String password, String firstName, String lastName, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", password);
        JsonObject person = new JsonObject();
        person.addProperty("firstName", firstName);
        person.addProperty("lastName", lastName);
        person.addProperty("email", email);
        user.add("person", person);
        user.add("lines", new JsonArray());
        data.getAsJsonArray("users").add(user);
        return user;
    }

    public JsonObject voucher(String code) {
        String wanted = code == null ? "" : code.replaceAll("[\\s-]", "");
        for (JsonElement e : data.getAsJsonArray("vouchers")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(wanted)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a new, unused voucher (a top-up card bought). */
    public void addVoucher(String code, long cents) {
        JsonObject voucher = new JsonObject();
        voucher.addProperty("code", code);
        setCents(voucher, "amount", cents);
        data.getAsJsonArray("vouchers").add(voucher);
    }

    public JsonObject catalogAddon(String key) {
        for (JsonElement e : data.getAsJsonArray("addonCatalog")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the line's type may buy this add-on. */
    public boolean offeredTo(JsonObject addon, JsonObject line) {
        for (JsonElement type : addon.getAsJsonArray("forTypes")) {
            if (type.getAsString().equals(line.get("typeKey").getAsString())) {
                return true;
            }
        }
        return false;
    }

    public JsonObject currentAddon(JsonObject line, String key) {
        for (JsonElement e : line.getAsJsonArray("addons")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The content section of the data file (terms, teasers, promotions, surveys, stores). */
    public JsonObject content() {
        return data.getAsJsonObject("content");
    }

    /** The top-up section of the data file (predefined amounts, methods). */
    public JsonObject topUpConfig() {
        return data.getAsJsonObject("topUp");
    }

    public String contactPhoneNumber() {
        return str(data, "contactPhoneNumber", "");
    }

    /** The app versions the operator supports: "minimum" or later works, "latest" is the newest. */
    public JsonObject appVersions() {
        return data.getAsJsonObject("appVersions");
    }

    // ---------------------------------------------------------------- money

    public boolean isPrepaid(JsonObject line) {
        return "prepaid".equals(line.get("typeKey").getAsString());
    }

    public static long cents(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : Math.round(e.getAsDouble() * 100);
    }

    public static void setCents(JsonObject o, String name, long cents) {
        o.addProperty(name, cents / 100.0);
    }

    /**
     * What the line can still spend: the balance of a prepaid line, the credit limit less the
     * unbilled charges of a postpaid one.
     */
    public long spendable(JsonObject line) {
        if (isPrepaid(line)) {
            return cents(line, "balance");
        }
        return cents(line, "creditLimit") - cents(line, "unbilled");
    }

    /**
     * Takes a price from the balance (prepaid) or adds it to the next bill (postpaid), where it is
     * listed among the charges since the last bill.
     */
    public void charge(JsonObject line, long price, String title) {
        if (isPrepaid(line)) {
            setCents(line, "balance", cents(line, "balance") - price);
        } else {
            setCents(line, "unbilled", cents(line, "unbilled") + price);
            if (!line.has("charges")) {
                line.add("charges", new JsonArray());
            }
            JsonObject charge = new JsonObject();
            charge.addProperty("date", LocalDate.now().toString());
            charge.addProperty("title", title);
            setCents(charge, "amount", price);
            line.getAsJsonArray("charges").add(charge);
        }
    }

    /** What is still to pay on a bill. */
    public static long due(JsonObject bill) {
        if (bill.get("paid").getAsBoolean()) {
            return 0;
        }
        return cents(bill, "amount") - cents(bill, "paidAmount");
    }

    public String money(long cents) {
        String sign = cents < 0 ? "-" : "";
        long abs = Math.abs(cents);
        return sign + prefix + String.format(Locale.US, "%d.%02d", abs / 100, abs % 100) + suffix;
    }

    /** A Quantity: {text, numeric, longNumeric (hundredths), currencyCode}. */
    public JsonObject quantity(long cents) {
        JsonObject q = new JsonObject();
        q.addProperty("text", money(cents));
        q.addProperty("numeric", cents / 100.0);
        q.addProperty("longNumeric", cents);
        q.addProperty("currencyCode", currencyCode);
        return q;
    }

    public String currencyCode() {
        return currencyCode;
    }

    public JsonObject currency() {
        JsonObject c = new JsonObject();
        c.addProperty("prefix", prefix);
        c.addProperty("suffix", suffix);
        return c;
    }

    // ---------------------------------------------------------------- changes

    public void addTopUp(JsonObject line, long cents, String method, String reference) {
        JsonObject t = new JsonObject();
        t.addProperty("reference", reference);
        t.addProperty("date", LocalDate.now().toString());
        setCents(t, "amount", cents);
        t.addProperty("method", method);
        line.getAsJsonArray("topUps").add(t);
    }

    /** Makes an add-on current on the line, with its allowance (if it brings one). */
    public void activate(JsonObject line, JsonObject addon) {
        LocalDate today = LocalDate.now();
        String expiry = today.plusDays(addon.get("validityDays").getAsInt()).toString();
        JsonObject current = new JsonObject();
        current.addProperty("key", addon.get("key").getAsString());
        current.addProperty("activated", today.toString());
        current.addProperty("expiry", expiry);
        line.getAsJsonArray("addons").add(current);
        if (addon.has("allowance")) {
            JsonObject given = addon.getAsJsonObject("allowance");
            JsonObject allowance = new JsonObject();
            allowance.addProperty("key", addon.get("key").getAsString());
            allowance.addProperty("typeKey", given.get("typeKey").getAsString());
            allowance.addProperty("group", given.get("group").getAsString());
            allowance.addProperty("name", addon.get("name").getAsString());
            allowance.addProperty("total", given.get("amount").getAsLong());
            allowance.addProperty("used", 0);
            allowance.addProperty("unit", given.get("unit").getAsString());
            allowance.addProperty("expiry", expiry);
            line.getAsJsonArray("allowances").add(allowance);
        }
    }

    /**
     * Buys an active add-on again: its allowance grows by the add-on's amount, and it and the
     * allowance run until the later of their expiry and a full validity from today.
     */
    public void renew(JsonObject line, JsonObject addon) {
        String key = addon.get("key").getAsString();
        String expiry = LocalDate.now().plusDays(addon.get("validityDays").getAsInt()).toString();
        JsonObject current = currentAddon(line, key);
        current.addProperty("expiry", later(current.get("expiry").getAsString(), expiry));
        for (JsonElement e : line.getAsJsonArray("allowances")) {
            JsonObject allowance = e.getAsJsonObject();
            if (allowance.get("key").getAsString().equals(key) && addon.has("allowance")) {
                allowance.addProperty("total", allowance.get("total").getAsLong() + addon.getAsJsonObject("allowance").get("amount").getAsLong());
                allowance.addProperty("expiry", later(allowance.get("expiry").getAsString(), expiry));
            }
        }
    }

    private static String later(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    /** Ends a current add-on and the allowance it brought. */
    public void deactivate(JsonObject line, String key) {
        removeByKey(line.getAsJsonArray("addons"), key);
        removeByKey(line.getAsJsonArray("allowances"), key);
    }

    private static void removeByKey(JsonArray array, String key) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsJsonObject().get("key").getAsString().equals(key)) {
                array.remove(i);
            }
        }
    }

    // ---------------------------------------------------------------- answer objects

    /** Account (umw.model.Account) for one line, with everything the home cards read. */
    public JsonObject account(JsonObject line) {
        String key = line.get("key").getAsString();
        JsonObject a = new JsonObject();
        a.addProperty("key", key);
        a.addProperty("msisdn", line.get("msisdn").getAsString());
        a.addProperty("typeKey", line.get("typeKey").getAsString());
        a.addProperty("userType", line.get("typeKey").getAsString());
        a.addProperty("personKey", key);
        a.addProperty("accountNumber", line.get("accountNumber").getAsString());
        a.add("balances", balances(line));
        a.add("plan", plan(line));
        a.add("allowanceUsages", allowanceUsages(line));
        a.add("currentAddons", currentAddons(line));
        a.add("availableAddons", availableAddons(line));
        a.add("cycleProgress", cycleProgress(line));
        a.addProperty("loyaltyPointsMember", line.getAsJsonObject("loyalty").get("member").getAsBoolean());
        // The registration screen offers to join unless the line is only a candidate (not nominated yet).
        a.addProperty("loyaltyPointsCandidate", str(line.getAsJsonObject("loyalty"), "candidate", "false").equals("true"));
        if (!isPrepaid(line)) {
            a.addProperty("creditLimit", money(cents(line, "creditLimit")));
            a.addProperty("unbilledAmount", money(cents(line, "unbilled")));
            // Bills can be paid with a saved card or a new one.
            JsonObject paymentCategories = new JsonObject();
            paymentCategories.addProperty("bill", true);
            a.add("paymentCategoryConfig", paymentCategories);
        }
        // Newest bill first: the app takes the first bill of the account as the one to pay.
        JsonArray billKeys = new JsonArray();
        String currentBillKey = null;
        List<JsonObject> bills = bills(line);
        for (int i = bills.size() - 1; i >= 0; i--) {
            billKeys.add(bills.get(i).get("key").getAsString());
            currentBillKey = currentBillKey == null ? bills.get(i).get("key").getAsString() : currentBillKey;
        }
        if (billKeys.size() > 0) {
            a.add("billKeys", billKeys);
            a.addProperty("currentBillKey", currentBillKey);
        }
        return a;
    }

    /** Person (umw.model.Person) of a user, keyed as the line it is read for. */
    public JsonObject person(JsonObject user, JsonObject line) {
        JsonObject given = user.getAsJsonObject("person");
        JsonObject p = new JsonObject();
        p.addProperty("key", line.get("key").getAsString());
        p.addProperty("userId", user.get("username").getAsString());
        p.addProperty("fullName", given.get("firstName").getAsString() + " " + given.get("lastName").getAsString());
        p.addProperty("shortName", given.get("firstName").getAsString());
        p.addProperty("email", given.get("email").getAsString());
        return p;
    }

    public String fullName(JsonObject user) {
        JsonObject given = user.getAsJsonObject("person");
        return given.get("firstName").getAsString() + " " + given.get("lastName").getAsString();
    }

    /** Balances (umw.model.Balance, a Quantity with a title) of a line. */
    public JsonArray balances(JsonObject line) {
        JsonArray result = new JsonArray();
        if (isPrepaid(line)) {
            result.add(balance(cents(line, "balance"), "Main balance", "main", str(line, "balanceExpiry", null)));
        } else {
            result.add(balance(cents(line, "unbilled"), "Unbilled charges", "unbilled", null));
            result.add(balance(spendable(line), "Available credit", "credit", null));
        }
        return result;
    }

    /** The line's other balances (additionalBalances of the data: title, amount, expiry). */
    public JsonArray additionalBalances(JsonObject line) {
        JsonArray result = new JsonArray();
        for (JsonElement e : line.getAsJsonArray("additionalBalances")) {
            JsonObject b = e.getAsJsonObject();
            result.add(balance(cents(b, "amount"), b.get("title").getAsString(), "other", str(b, "expiry", null)));
        }
        return result;
    }

    private JsonObject balance(long cents, String title, String typeKey, String expiry) {
        JsonObject b = quantity(cents);
        b.add("amount", quantity(cents));
        b.addProperty("balanceTitle", title);
        b.addProperty("typeKey", typeKey);
        if (expiry != null) {
            b.addProperty("expiryDate", expiry);
        }
        return b;
    }

    /** The line's plan (umw.model.Plan); its period ends with the billing cycle. */
    public JsonObject plan(JsonObject line) {
        JsonObject p = planOf(line.getAsJsonObject("plan"));
        String end = line.getAsJsonObject("cycle").get("end").getAsString();
        boolean stopped = line.getAsJsonObject("plan").has("stopped");
        p.addProperty("expiryDate", end);
        JsonArray fields = new JsonArray();
        fields.add(field(stopped ? "Ends on" : "Renews on", end));
        p.add("additionalFields", fields);
        return p;
    }

    public JsonObject catalogPlan(String id) {
        for (JsonElement e : data.getAsJsonArray("planCatalog")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The plans the line's type may change to (all but its current one). */
    public List<JsonObject> plansFor(JsonObject line) {
        List<JsonObject> result = new ArrayList<>();
        String current = line.getAsJsonObject("plan").get("id").getAsString();
        for (JsonElement e : data.getAsJsonArray("planCatalog")) {
            JsonObject plan = e.getAsJsonObject();
            if (offeredTo(plan, line) && !plan.get("id").getAsString().equals(current)) {
                result.add(plan);
            }
        }
        return result;
    }

    /**
     * Puts the line on another plan: the plan's terms replace the old ones, and its allowances
     * (keyed planId-typeKey) replace the old plan's, unused, until the end of the cycle.
     */
    public void changePlan(JsonObject line, JsonObject catalog) {
        String oldId = line.getAsJsonObject("plan").get("id").getAsString();
        JsonObject plan = new JsonObject();
        for (String name : new String[] {"id", "name", "fee", "period", "description"}) {
            plan.add(name, catalog.get(name));
        }
        line.add("plan", plan);
        JsonArray allowances = line.getAsJsonArray("allowances");
        for (int i = allowances.size() - 1; i >= 0; i--) {
            if (allowances.get(i).getAsJsonObject().get("key").getAsString().startsWith(oldId + "-")) {
                allowances.remove(i);
            }
        }
        String end = line.getAsJsonObject("cycle").get("end").getAsString();
        for (JsonElement e : catalog.getAsJsonArray("allowances")) {
            JsonObject allowance = e.getAsJsonObject().deepCopy();
            allowance.addProperty("key", catalog.get("id").getAsString() + "-" + allowance.get("typeKey").getAsString());
            allowance.addProperty("used", 0);
            allowance.addProperty("expiry", end);
            allowances.add(allowance);
        }
    }

    /** Plan (umw.model.Plan) of a plan's terms: a line's plan or a catalog entry. */
    public JsonObject planOf(JsonObject given) {
        JsonObject p = new JsonObject();
        p.addProperty("id", given.get("id").getAsString());
        p.addProperty("key", given.get("id").getAsString());
        p.addProperty("name", given.get("name").getAsString());
        p.add("cost", quantity(cents(given, "fee")));
        p.addProperty("period", given.get("period").getAsString());
        p.addProperty("text", given.get("description").getAsString());
        JsonArray fields = new JsonArray();
        fields.add(field("Monthly fee", money(cents(given, "fee"))));
        fields.add(field("Includes", given.get("description").getAsString()));
        p.add("planDetailFields", fields);
        JsonObject catalog = catalogPlan(given.get("id").getAsString());
        if (catalog != null) {
            JsonArray tariff = new JsonArray();
            for (JsonElement e : catalog.getAsJsonArray("allowances")) {
                JsonObject a = e.getAsJsonObject();
                boolean unlimited = a.has("unlimited") && a.get("unlimited").getAsBoolean();
                tariff.add(field(a.get("name").getAsString(), unlimited ? "Unlimited" : a.get("total").getAsLong() + " " + a.get("unit").getAsString()));
            }
            p.add("planTariffDetailFields", tariff);
        }
        return p;
    }

    private static JsonObject field(String label, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("label", label);
        f.addProperty("value", value);
        return f;
    }

    private static JsonObject keyValue(String key, String label, String value) {
        JsonObject f = field(label, value);
        f.addProperty("key", key);
        return f;
    }

    /** AllowanceUsageGroup list: the line's allowances grouped by their group name. */
    public JsonArray allowanceUsages(JsonObject line) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : line.getAsJsonArray("allowances")) {
            JsonObject given = e.getAsJsonObject();
            String unit = given.get("unit").getAsString();
            long used = given.get("used").getAsLong();
            boolean unlimited = given.has("unlimited") && given.get("unlimited").getAsBoolean();
            JsonObject u = new JsonObject();
            u.addProperty("name", given.get("name").getAsString());
            u.addProperty("typeKey", given.get("typeKey").getAsString());
            u.addProperty("unlimited", unlimited);
            u.addProperty("expiry", given.get("expiry").getAsString());
            JsonArray summary = new JsonArray();
            summary.add(keyValue("used", "Used", used + " " + unit));
            if (unlimited) {
                summary.add(keyValue("remaining", "Remaining", "Unlimited"));
            } else {
                long total = given.get("total").getAsLong();
                double percentUsed = total == 0 ? 100.0 : Math.min(100.0, used * 100.0 / total);
                u.addProperty("percentage", Math.round(percentUsed) + "% used");
                u.addProperty("percentageNumeric", Math.round(percentUsed * 10) / 10.0);
                summary.add(keyValue("remaining", "Remaining", Math.max(0, total - used) + " " + unit));
                summary.add(keyValue("total", "Total", total + " " + unit));
            }
            u.add("summaryFields", summary);
            JsonArray more = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("addonCatalog")) {
                JsonObject catalog = c.getAsJsonObject();
                if (offeredTo(catalog, line) && catalog.has("allowance")
                        && catalog.getAsJsonObject("allowance").get("typeKey").getAsString().equals(given.get("typeKey").getAsString())) {
                    more.add(addon(catalog, currentAddon(line, catalog.get("key").getAsString())));
                }
            }
            if (more.size() > 0) {
                JsonObject repurchase = new JsonObject();
                repurchase.addProperty("title", "Buy more " + given.get("group").getAsString());
                repurchase.addProperty("typeKey", given.get("typeKey").getAsString());
                repurchase.add("addons", more);
                u.add("repurchaseAddons", repurchase);
                u.addProperty("buttonLabel", "Buy more");
            }
            JsonObject opaque = new JsonObject();
            opaque.addProperty("allowanceKey", given.get("key").getAsString());
            u.add("opaqueData", opaque);
            groups.computeIfAbsent(given.get("group").getAsString(), g -> new JsonArray()).add(u);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("group", group.getKey());
            g.add("allowanceUsages", group.getValue());
            result.add(g);
        }
        return result;
    }

    /** Addon (umw.model.Addon) for a catalog entry; with the current entry when it is active. */
    public JsonObject addon(JsonObject catalog, JsonObject current) {
        long price = cents(catalog, "price");
        JsonObject a = new JsonObject();
        a.addProperty("key", catalog.get("key").getAsString());
        a.addProperty("name", catalog.get("name").getAsString());
        a.addProperty("description", catalog.get("description").getAsString());
        a.addProperty("costText", money(price));
        a.addProperty("costNumeric", price / 100.0);
        a.addProperty("costLongNumeric", price);
        a.addProperty("currencyCode", currencyCode);
        a.add("amount", quantity(price));
        boolean renewable = catalog.has("renewable") && catalog.get("renewable").getAsBoolean();
        a.addProperty("isAutomaticRenewable", renewable);
        a.addProperty("renewable", renewable);
        if (renewable) {
            a.addProperty("automaticRenewalFrequency", catalog.get("validityDays").getAsInt() + " days");
            a.addProperty("automaticRenewalFrequencyDescription", "Renews every " + catalog.get("validityDays").getAsInt() + " days");
            a.addProperty("renewableSelected", current != null && current.has("autoRenew") && current.get("autoRenew").getAsBoolean());
        }
        if (current != null) {
            JsonObject expiry = new JsonObject();
            expiry.addProperty("text", current.get("expiry").getAsString());
            a.add("expiryDate", expiry);
            a.addProperty("removable", true);
        } else {
            JsonArray fields = new JsonArray();
            fields.add(field("Valid for", catalog.get("validityDays").getAsInt() + " days"));
            a.add("additionalFields", fields);
        }
        return a;
    }

    /** AddonGroup list of the line's current add-ons. */
    public JsonArray currentAddons(JsonObject line) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : line.getAsJsonArray("addons")) {
            JsonObject current = e.getAsJsonObject();
            JsonObject catalog = catalogAddon(current.get("key").getAsString());
            if (catalog != null) {
                group(groups, catalog).getAsJsonArray("addons").add(addon(catalog, current));
            }
        }
        return array(groups.values());
    }

    /** AddonGroup list of the line's content subscriptions (monthly, removable). */
    public JsonArray subscriptions(JsonObject line) {
        JsonArray addons = new JsonArray();
        for (JsonElement e : line.getAsJsonArray("subscriptions")) {
            JsonObject given = e.getAsJsonObject();
            long price = cents(given, "price");
            JsonObject a = new JsonObject();
            a.addProperty("key", given.get("key").getAsString());
            a.addProperty("name", given.get("name").getAsString());
            a.addProperty("description", "Subscribed since " + given.get("since").getAsString());
            a.addProperty("costText", money(price) + " a month");
            a.addProperty("costNumeric", price / 100.0);
            a.addProperty("costLongNumeric", price);
            a.addProperty("currencyCode", currencyCode);
            a.add("amount", quantity(price));
            a.addProperty("removable", true);
            addons.add(a);
        }
        JsonArray groups = new JsonArray();
        if (addons.size() > 0) {
            JsonObject g = new JsonObject();
            g.addProperty("title", "Content services");
            g.addProperty("typeKey", "subscription");
            g.add("addons", addons);
            groups.add(g);
        }
        return groups;
    }

    /** A list of the data file (e.g. loyaltyPackages, loyaltyPackageTypes, loyaltyTiers). */
    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** AddonGroup list of what the line may still buy. */
    public JsonArray availableAddons(JsonObject line) {
        return availableAddons(line, "");
    }

    /** The groups of the add-ons of this offer ("" regular, "creditExtension") the line may take. */
    public JsonArray availableAddons(JsonObject line, String offer) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("addonCatalog")) {
            JsonObject catalog = e.getAsJsonObject();
            if (offeredTo(catalog, line) && str(catalog, "offer", "").equals(offer)
                    && currentAddon(line, catalog.get("key").getAsString()) == null) {
                group(groups, catalog).getAsJsonArray("addons").add(addon(catalog, null));
            }
        }
        return array(groups.values());
    }

    public static JsonArray array(Iterable<JsonObject> items) {
        JsonArray result = new JsonArray();
        for (JsonObject item : items) {
            result.add(item);
        }
        return result;
    }

    private static JsonObject group(Map<String, JsonObject> groups, JsonObject catalog) {
        return groups.computeIfAbsent(catalog.get("group").getAsString(), title -> {
            JsonObject g = new JsonObject();
            g.addProperty("title", title);
            g.addProperty("typeKey", catalog.get("typeKey").getAsString());
            g.add("addons", new JsonArray());
            return g;
        });
    }

    /** TimePeriodProgress of the billing cycle: start and end in epoch ms, progress in percent. */
    public JsonObject cycleProgress(JsonObject line) {
        JsonObject cycle = line.getAsJsonObject("cycle");
        long start = LocalDate.parse(cycle.get("start").getAsString()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long end = LocalDate.parse(cycle.get("end").getAsString()).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long now = System.currentTimeMillis();
        long progress = end <= start ? 100 : Math.max(0, Math.min(100, (now - start) * 100 / (end - start)));
        JsonObject p = new JsonObject();
        p.addProperty("start", start);
        p.addProperty("end", end);
        p.addProperty("progress", progress);
        return p;
    }

    public List<JsonObject> bills(JsonObject line) {
        List<JsonObject> result = new ArrayList<>();
        if (line.has("bills")) {
            for (JsonElement e : line.getAsJsonArray("bills")) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    /** Bill (umw.model.Bill) with its summary items. */
    public JsonObject bill(JsonObject given) {
        long amount = cents(given, "amount");
        boolean paid = given.get("paid").getAsBoolean();
        boolean overdue = !paid && LocalDate.parse(given.get("dueDate").getAsString()).isBefore(LocalDate.now());
        long due = due(given);
        JsonObject b = new JsonObject();
        b.addProperty("key", given.get("key").getAsString());
        b.addProperty("billReference", given.get("key").getAsString());
        // The app reads a bill's amount as what is due on it: what part payments left of an
        // unpaid bill; a paid bill keeps its total.
        b.add("amount", quantity(paid ? amount : due));
        // The app shows a bill's date as its due date (bill card, details, reminder, widget).
        b.addProperty("date", given.get("dueDate").getAsString());
        b.addProperty("paid", paid);
        b.addProperty("overdue", overdue);
        if (overdue) {
            b.add("overdueAmount", quantity(due));
        }
        b.addProperty("currencyCode", currencyCode);
        b.addProperty("showInBillHistory", true);
        // The app unboxes downloadViaApi: the PDF comes from /downloadBill.
        b.addProperty("downloadViaApi", true);
        // The app's calendar reminder opens at a bill's timestamp: its due date.
        b.addProperty("timestamp", LocalDate.parse(given.get("dueDate").getAsString()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        JsonArray fields = new JsonArray();
        fields.add(field("Bill date", given.get("date").getAsString()));
        if (!paid) {
            fields.add(field("Still to pay", money(due)));
        }
        b.add("additionalFields", fields);
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonElement e : given.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("key", given.get("key").getAsString() + "-" + (++i));
            s.addProperty("name", item.get("name").getAsString());
            s.add("amount", quantity(cents(item, "amount")));
            items.add(s);
        }
        b.add("items", items);
        return b;
    }

    /** The bill with its itemised summary (umw.model.BillItemizedSummaryItem): one line per item. */
    public JsonObject itemizedBill(JsonObject given) {
        JsonObject b = bill(given);
        JsonObject summary = new JsonObject();
        summary.addProperty("totalTitle", "Total for " + given.get("date").getAsString());
        summary.add("totalAmount", quantity(cents(given, "amount")));
        JsonArray fields = new JsonArray();
        for (JsonElement e : given.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject f = field(item.get("name").getAsString(), money(cents(item, "amount")));
            f.addProperty("doubleValue", cents(item, "amount") / 100.0);
            fields.add(f);
        }
        summary.add("additionalFields", fields);
        JsonArray summaries = new JsonArray();
        summaries.add(summary);
        b.add("billItemizedSummaryItem", summaries);
        return b;
    }

    /** The bill as a one-page PDF document. */
    public byte[] billPdf(JsonObject user, JsonObject line, JsonObject given) {
        List<String> text = new ArrayList<>();
        text.add("Bill " + given.get("key").getAsString());
        text.add(fullName(user) + ", line " + line.get("msisdn").getAsString() + ", account " + line.get("accountNumber").getAsString());
        text.add("Bill date " + given.get("date").getAsString() + ", due " + given.get("dueDate").getAsString());
        text.add("");
        for (JsonElement e : given.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            text.add(item.get("name").getAsString() + "  " + money(cents(item, "amount")));
        }
        text.add("");
        text.add("Total " + money(cents(given, "amount")) + (given.get("paid").getAsBoolean() ? " (paid)" : ""));
        return Pdf.document(text);
    }

    // ---------------------------------------------------------------- helpers

    public static String str(JsonObject o, String name, String fallback) {
        if (o == null) {
            return fallback;
        }
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    public static String sha(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
