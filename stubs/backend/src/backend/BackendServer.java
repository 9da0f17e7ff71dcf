// Stand-in for the operator's backend (the real server can't be had): the HTTP server the app's
// requests call, computing every answer from the accounts in accounts.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The operator's backend as the app's requests (com.teldenex.unified.data.service.*) call it: every
 * call is a POST of a JSON body to {server_url}{path}; every answer is HTTP 200 with the JSON
 * envelope of com.teldenex.umw.response.Response, whose statusCode is the name of a StatusCode
 * constant. A session is found by the authToken in the body, the line by account.key. A path it
 * does not serve gets HTTP 404.
 *
 * The accounts are read from the data file once; changes (top-ups, add-ons, payments ...) live in
 * memory only. What a real customer would read on the phone or in the mail box (SMS codes, the
 * captcha picture, texts and e-mails sent) tests read through lastSmsCode, captchaText, sentSms and
 * sentEmail.
 *
 * Start it alone with {@code java -cp <classes>:gson-2.8.6.jar backend.BackendServer [port]}.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA_FILE = "stubs/backend/accounts.json";

    private static final int SESSION_SECONDS = 1800;
    private static final long SMS_CODE_MILLIS = 10 * 60 * 1000;
    private static final int USAGE_PAGE_SIZE = 20;

    private final HttpServer server;
    private final Store store;
    private final Assistant assistant;
    /** the images folder beside the accounts file, whose pictures GET /images/{name} serves */
    private final Path images;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** authToken -> session */
    private final Map<String, Session> sessions = new HashMap<>();
    /** persistentToken -> user name */
    private final Map<String, String> persistentTokens = new HashMap<>();
    /** ticket the web login page redirected with -> user name (good for one sign-in) */
    private final Map<String, String> webTickets = new HashMap<>();
    /** line key -> the SMS code waiting to be entered for it */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** captcha token -> the digits in its picture (each token is good for one try) */
    private final Map<String, String> captchas = new HashMap<>();
    /** the SMS messages and e-mails sent: {to (number or address), text} */
    private final List<String[]> outbox = new ArrayList<>();
    private int references = 1000;
    /** the number of the line whose mobile data this machine's calls come over, or null */
    private String networkLine;

    private static class Session {
        String username;
        /** when the session ends unless used again (it lasts SESSION_SECONDS from its last use) */
        long expires;
        String persistentToken;
        /** confirmation id -> what it confirms (an add-on activation, a plan change, a service switch) */
        Map<String, Confirmation> confirmations = new HashMap<>();
    }

    private static class Confirmation {
        String lineKey;
        /** what is confirmed, e.g. "addons:KEY1,KEY2" or "plan:ID" */
        String what;
        /** the answer once done, given again for a repeated call */
        JsonObject answer;
    }

    private static class SmsCode {
        /** "login", or "link:" + the user name the line is being linked to */
        String purpose;
        String code;
        long expires;
        boolean used;
    }

    private BackendServer(int port, Store store, Path images) throws IOException {
        this.store = store;
        this.images = images;
        this.assistant = new Assistant(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 with the accounts of stubs/backend/accounts.json (or -Dbackend.data). */
    public static BackendServer start(int port) throws IOException {
        return start(port, System.getProperty("backend.data", DEFAULT_DATA_FILE));
    }

    /** Starts on 127.0.0.1 with the accounts of the given file (port 0 picks a free port). */
    public static BackendServer start(int port, String dataFile) throws IOException {
        BackendServer backend = new BackendServer(port, new Store(dataFile), Paths.get(dataFile).resolveSibling("images"));
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Puts the accounts back as the data file has them, so a test can start from them. */
    public synchronized void reset() throws IOException {
        store.reload();
    }

    /** The last code sent by SMS to this line number (a real SMS can't be read), or null. */
    public synchronized String lastSmsCode(String msisdn) {
        JsonObject line = store.anyLineByMsisdn(msisdn);
        SmsCode sms = line == null ? null : smsCodes.get(line.get("key").getAsString());
        return sms == null ? null : sms.code;
    }

    /** The digits in the captcha picture of this token, or null (a test can't read the picture). */
    public synchronized String captchaText(String token) {
        return captchas.get(token);
    }

    /** Sets the app versions the operator supports (the data file's appVersions), for a test of app updates. */
    public synchronized void setAppVersions(String minimum, String latest) {
        store.appVersions().addProperty("minimum", minimum);
        store.appVersions().addProperty("latest", latest);
    }

    /**
     * Says which line's mobile data the calls come over (null: none), as the operator's gateway
     * tells the real server; nothing on this machine does.
     */
    public synchronized void setNetworkLine(String msisdn) {
        networkLine = msisdn;
    }

    /** Lets every session run out now, as after SESSION_SECONDS unused (persistent tokens stay). */
    public synchronized void expireSessions() {
        for (Session session : sessions.values()) {
            session.expires = 0;
        }
    }

    /** Sends a new code by SMS to the line, for signing in or for linking it. */
    private void sendCode(JsonObject line, String purpose) {
        SmsCode sms = new SmsCode();
        sms.purpose = purpose;
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + SMS_CODE_MILLIS;
        smsCodes.put(line.get("key").getAsString(), sms);
        sendSms(line.get("msisdn").getAsString(), "Your code is " + sms.code + ".");
    }

    /** Checks a code sent to the line for this purpose: null if right (it is then used up), else the refusal. */
    private JsonObject checkCode(JsonObject line, String purpose, String code) {
        SmsCode sms = smsCodes.get(line.get("key").getAsString());
        if (sms == null || sms.used || !sms.purpose.equals(purpose)) {
            return status("STATUS_INVALID_PIN", "No code is waiting for this number. Ask for a new one.");
        }
        if (sms.expires < System.currentTimeMillis()) {
            return status("STATUS_INVALID_PIN", "The code has expired. Ask for a new one.");
        }
        if (!sms.code.equals(code.trim())) {
            return status("STATUS_INVALID_PIN", "The code is not correct.");
        }
        sms.used = true;
        return null;
    }

    /** The texts of the SMS messages sent to this number, oldest first. */
    public synchronized List<String> sentSms(String msisdn) {
        List<String> texts = new ArrayList<>();
        for (String[] sms : outbox) {
            if (Store.sameNumber(sms[0], msisdn)) {
                texts.add(sms[1]);
            }
        }
        return texts;
    }

    /** The messages of this type ("user" or "agent") the app logged to Chatbase, oldest first. */
    public synchronized List<String> chatbaseMessages(String type) {
        return assistant.logged(type);
    }

    /** The texts of the e-mails sent to this address, oldest first. */
    public synchronized List<String> sentEmail(String address) {
        List<String> texts = new ArrayList<>();
        for (String[] mail : outbox) {
            if (mail[0].equalsIgnoreCase(address)) {
                texts.add(mail[1]);
            }
        }
        return texts;
    }

    private void sendSms(String to, String text) {
        outbox.add(new String[] {to, text});
        System.out.println("SMS to " + to + ": " + text);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(System.getProperty("backend.port", String.valueOf(DEFAULT_PORT)));
        BackendServer backend = start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("/web/login".equals(exchange.getRequestURI().getPath())) {
                webLoginPage(exchange);
                return;
            }
            if (exchange.getRequestURI().getPath().startsWith("/web/") && "GET".equals(exchange.getRequestMethod())) {
                webPage(exchange, exchange.getRequestURI().getPath().substring("/web/".length()));
                return;
            }
            if (exchange.getRequestURI().getPath().startsWith("/images/") && "GET".equals(exchange.getRequestMethod())) {
                image(exchange, exchange.getRequestURI().getPath().substring("/images/".length()));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JsonObject body;
            try {
                JsonElement parsed = JsonParser.parseString(read(exchange.getRequestBody()));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (JsonParseException e) {
                body = null;
            }
            if ("/downloadBill".equals(exchange.getRequestURI().getPath()) && body != null) {
                sendBill(exchange, body);
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = body == null
                        ? status("STATUS_INVALID_PARAMETER", "The request could not be read.")
                        : dispatch(exchange.getRequestURI().getPath(), body);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            send(exchange, "application/json; charset=utf-8", bytes);
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /**
     * POST /downloadBill (DownloadBillRequest): the bill named by bill.key as a PDF, with its file
     * name in a quoted Content-Disposition. No session: 401; no such bill of the line: 404.
     */
    private void sendBill(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] pdf = null;
        String key = "";
        int code;
        synchronized (this) {
            Session session = liveSession(Store.str(body, "authToken", ""));
            JsonObject user = session == null ? null : store.userByName(session.username);
            JsonObject line = user == null ? null : selectedLine(user, body);
            JsonObject wanted = body.has("bill") && body.get("bill").isJsonObject() ? body.getAsJsonObject("bill") : null;
            key = Store.str(wanted, "key", "");
            if (line != null) {
                for (JsonObject bill : store.bills(line)) {
                    if (bill.get("key").getAsString().equals(key)) {
                        pdf = store.billPdf(user, line, bill);
                    }
                }
            }
            code = session == null ? 401 : pdf == null ? 404 : 200;
        }
        if (code != 200) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + key + ".pdf\"");
        send(exchange, "application/pdf", pdf);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The answer for a path, or null for a path this server does not serve. */
    private JsonObject dispatch(String path, JsonObject body) {
        // Calls made before or without a session.
        if (path.startsWith("/login/web/")) {
            return webTicketLogin(path.substring("/login/web/".length()), body);
        }
        switch (path) {
            case "/login":
                return login(body);
            case "/login/sms":
                return smsLogin(body);
            case "/logout":
                return logout(body);
            case "/getTeasers":
                return teasers(body);
            case "/termsAndConditions":
                return terms("termsAndConditions");
            case "/getRegistrationTermsAndConditions":
                return terms("registrationTermsAndConditions");
            case "/getStoreLocations/withGeoLocation":
                return storeLocations(body);
            case "/networkLogin":
                return networkLogin();
            case "/apiai/query":
                return assistant.query(body);
            case "/chatbase/message":
                return assistant.log(body);
            case "/registerUser":
                return register(body);
            case "/registerUser/resend":
                return resendRegistration(body);
            case "/getCaptcha":
                return captcha();
            case "/getHelp":
                return faqs();
            case "/recoverPassword":
                return recoverPassword(body);
            case "/recoverUsername":
                return recoverUsername(body);
            case "/topUp":
                return topUpPage(body);
            default:
                break;
        }
        if (!SESSION_PATHS.contains(path)) {
            return null;
        }
        Session session = liveSession(Store.str(body, "authToken", ""));
        if (session == null) {
            return status("STATUS_LOGIN_REQUIRED", "Your session has ended. Please sign in again.");
        }
        JsonObject user = store.userByName(session.username);
        switch (path) {
            case "/v1/linkAccount":
            case "/linkAccount/resendCode":
                return linkAccount(user, body);
            case "/linkAccount/verifyCode":
                return verifyLinkCode(user, session, body);
            case "/changePassword":
                return changePassword(user, body);
            default:
                break;
        }
        if (store.lines(user).isEmpty()) {
            return linkingRequired(session, Store.str(body, "authToken", ""));
        }
        JsonObject line = selectedLine(user, body);
        if (line == null) {
            return status("STATUS_ACCESS_DENIED", "This line is not on your account.");
        }
        switch (path) {
            case "/home":
                return appUpdate(body, home(user, line, session, Store.str(body, "authToken", "")));
            case "/cms/survey":
                return surveys();
            case "/getPromotions":
                return promotions(user);
            case "/getBalancesAndTopUpHistory":
                return balances(line);
            case "/sendBalanceSms":
                return sendBalanceSms(line);
            case "/vftr/balanceTransferConfig":
                return balanceTransferConfig(line);
            case "/balanceTransfer":
                return balanceTransfer(line, body);
            case "/creditMe":
                return askFor(line, body, "asks you to top up their line");
            case "/callMe":
                return askFor(line, body, "asks you to call back");
            case "/getRechargeCredit":
                return rechargeCredit(line);
            case "/getTopupConfig":
                return topUpConfig(line);
            case "/topUp/voucher":
                return topUpByVoucher(user, line, body);
            case "/getCurrentAddons":
                return currentAddons(line);
            case "/getAvailableAddons":
                return availableAddons(line, body);
            case "/activateAddons":
                return activateAddons(line, session, body);
            case "/deactivateAddons":
                return deactivateAddons(line, body);
            case "/getUsageSummary":
                return usageSummary(line);
            case "/getUsageDetails":
                return usageDetails(line, body);
            case "/buyUsageSummaryAddon":
                return buyUsageSummaryAddon(line, body);
            case "/getBillHistory":
                return billHistory(line);
            case "/getPaymentHistory":
                return paymentHistory(line);
            case "/getBillSummary":
                return billSummary(line, body, false);
            case "/getBillItemizedSummary":
                return billSummary(line, body, true);
            case "/getCurrentPlan":
                return currentPlan(line);
            case "/getAvailablePlans":
                return availablePlans(line);
            case "/changePlan":
                return changePlan(line, session, body);
            case "/deactivatePlan":
                return stopPlan(line, body);
            case "/getSubscriptions":
                return subscriptions(line);
            case "/cancelSubscriptions":
                return cancelSubscriptions(line, body);
            case "/updateAddons":
                return updateAddons(line, body);
            case "/getWebViews":
                return webViews(line, body);
            case "/getLoyaltyPointsConfigAndHistory":
                return loyaltyInformation(line);
            case "/getLoyaltyPointsAvailablePackages":
                return loyaltyPackages(line);
            case "/redeemLoyaltyPoints":
                return redeemLoyaltyPoints(line, body);
            case "/getLoyaltyPointsPackageDetails":
                return loyaltyPackageDetails(line, body);
            case "/sendImageForRedeemedPackage":
                return sendRedeemedPackage(line, body);
            case "/registerLoyaltyClub":
                return loyaltyMembership(line, true);
            case "/unregisterLoyaltyClub":
                return loyaltyMembership(line, false);
            case "/getNotificationSettings":
                return notificationSettings(user, line, null);
            case "/submitNotificationSettings":
                return submitNotificationSettings(user, line, body);
            case "/cms/and-3rd-party-notice":
                return licenseNotice();
            case "/getCallCenterConfig":
                return callCenterConfig();
            case "/submitCallCenterConfig":
                return callMeBack(line, body);
            case "/getComplaintsAndSuggestionsConfig":
                return complaintsConfig();
            case "/submitComplaintsAndSuggestions":
                return submitComplaint(line, body);
            case "/getLoanConfig":
            case "/getLoanOffers":
                return loanConfig(line, null);
            case "/submitLoanOffer":
                return submitLoan(line, body);
            case "/getMiscCharges":
                return miscCharges(line);
            case "/topUp/getTopUpsAgainstBillConfig":
                return topUpCards(line);
            case "/topUp/buyTopUpAgainstBill":
                return buyTopUpCard(line, body);
            case "/getExternalPaymentConfig":
                return externalPaymentConfig(line);
            case "/informExternalPayment":
                return informExternalPayment(line, body);
            case "/getPaymentLocations":
                return paymentLocations();
            case "/v1/payment/paymentMethod/list":
                return paymentMethods(user, null);
            case "/paymentMethod/remove":
                return removePaymentMethod(user, body);
            case "/v1/payment/paymentMethod/add":
                return addPaymentMethodPage(user);
            case "/payBill/start":
                return payBill(user, line, body);
            case "/vftr/getServiceSettings":
                return serviceSettings(line, null);
            case "/vftr/changeServiceSetting":
                return changeServiceSetting(line, session, body);
            case "/payBill/submitPayment":
                return payBillByCard(line, body);
            case "/validateAccount":
                return validateAccount(user, body);
            case "/payThirdPartyBill/start":
                return payThirdPartyBill(user, body);
            case "/topUp/nativeTopup":
                return topUpByCard(user, line, body);
            case "/getInternetConfig":
                return internetConfig(user, null);
            case "/restartDevice":
                return restartDevice(user, body);
            case "/channelLineup":
                return channelLineup(user);
            case "/getLocation":
                return technicianLocation(user, body);
            case "/getPaperlessBillingConfig":
                return paperlessConfig(user, line);
            case "/paperlessBillingSubscribe":
                return paperlessSubscribe(user, line, body);
            default:
                return null;
        }
    }

    /** The paths that need a session (an authToken in the body). */
    private static final Set<String> SESSION_PATHS = new HashSet<>(Arrays.asList(
            "/home", "/changePassword", "/cms/survey", "/getPromotions",
            "/getBalancesAndTopUpHistory", "/sendBalanceSms", "/vftr/balanceTransferConfig", "/balanceTransfer",
            "/creditMe", "/callMe", "/getRechargeCredit", "/getTopupConfig", "/topUp/voucher",
            "/getCurrentAddons", "/getAvailableAddons", "/activateAddons", "/deactivateAddons",
            "/getUsageSummary", "/getUsageDetails", "/buyUsageSummaryAddon",
            "/getBillHistory", "/getPaymentHistory", "/getBillSummary", "/getBillItemizedSummary",
            "/getPaperlessBillingConfig", "/paperlessBillingSubscribe",
            "/getCurrentPlan", "/getAvailablePlans", "/changePlan", "/deactivatePlan",
            "/getSubscriptions", "/cancelSubscriptions", "/updateAddons", "/getWebViews",
            "/getLoyaltyPointsConfigAndHistory", "/getLoyaltyPointsAvailablePackages", "/redeemLoyaltyPoints",
            "/getLoyaltyPointsPackageDetails", "/sendImageForRedeemedPackage", "/registerLoyaltyClub", "/unregisterLoyaltyClub",
            "/getNotificationSettings", "/submitNotificationSettings", "/cms/and-3rd-party-notice",
            "/getCallCenterConfig", "/submitCallCenterConfig", "/getComplaintsAndSuggestionsConfig", "/submitComplaintsAndSuggestions",
            "/getLoanConfig", "/getLoanOffers", "/submitLoanOffer",
            "/v1/linkAccount", "/linkAccount/resendCode", "/linkAccount/verifyCode",
            "/getMiscCharges", "/topUp/getTopUpsAgainstBillConfig", "/topUp/buyTopUpAgainstBill",
            "/getExternalPaymentConfig", "/informExternalPayment", "/getPaymentLocations",
            "/v1/payment/paymentMethod/list", "/paymentMethod/remove", "/payBill/start",
            "/vftr/getServiceSettings", "/vftr/changeServiceSetting",
            "/getInternetConfig", "/restartDevice", "/channelLineup", "/getLocation",
            "/topUp/nativeTopup", "/payBill/submitPayment", "/validateAccount", "/payThirdPartyBill/start",
            "/v1/payment/paymentMethod/add"));

    /** The session of this token if it has not run out; using it extends it. */
    private Session liveSession(String authToken) {
        Session session = sessions.get(authToken);
        if (session != null && session.expires < System.currentTimeMillis()) {
            sessions.remove(authToken);
            session = null;
        }
        if (session != null) {
            session.expires = System.currentTimeMillis() + SESSION_SECONDS * 1000L;
        }
        return session;
    }

    // ---------------------------------------------------------------- envelope

    private static JsonObject status(String statusCode, String userMessage) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", statusCode);
        answer.addProperty("statusMessage", userMessage);
        answer.addProperty("statusUserMessage", userMessage);
        return answer;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "STATUS_OK");
        return answer;
    }

    private static JsonObject ok(String userMessage) {
        return status("STATUS_OK", userMessage);
    }

    /** The line named by account.key in the body; the user's first line when none is named. */
    private JsonObject selectedLine(JsonObject user, JsonObject body) {
        String key = body.has("account") && body.get("account").isJsonObject()
                ? Store.str(body.getAsJsonObject("account"), "key", "") : "";
        if (key.isEmpty()) {
            return store.lines(user).get(0);
        }
        return store.lineByKey(user, key);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String newReference(String prefix) {
        return prefix + "-" + (++references);
    }

    private JsonObject accountsOf(JsonObject... lines) {
        JsonObject accounts = new JsonObject();
        for (JsonObject line : lines) {
            accounts.add(line.get("key").getAsString(), store.account(line));
        }
        return accounts;
    }

    /**
     * The whole session answer of a login and of /home (which replaces the app's session): the
     * tokens, all the user's lines with the selected one as default, the person, the bills and the
     * line switcher.
     */
    private JsonObject sessionAnswer(JsonObject user, JsonObject line, Session session, String authToken) {
        JsonObject answer = ok();
        answer.addProperty("authToken", authToken);
        answer.addProperty("authTokenValidity", SESSION_SECONDS);
        if (session.persistentToken != null) {
            answer.addProperty("persistentToken", session.persistentToken);
        }
        JsonObject accounts = new JsonObject();
        JsonObject persons = new JsonObject();
        JsonObject bills = new JsonObject();
        JsonArray navigation = new JsonArray();
        for (JsonObject l : store.lines(user)) {
            String key = l.get("key").getAsString();
            accounts.add(key, store.account(l));
            // The login screen reads persons.get(defaultAccountKey); Account.personKey is the line key.
            persons.add(key, store.person(user, l));
            for (JsonObject bill : store.bills(l)) {
                bills.add(bill.get("key").getAsString(), store.bill(bill));
            }
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("value", l.get("msisdn").getAsString());
            item.addProperty("typeKey", l.get("typeKey").getAsString());
            item.addProperty("selectable", true);
            item.addProperty("group", "Lines");
            item.addProperty("selected", key.equals(line.get("key").getAsString()));
            navigation.add(item);
        }
        answer.add("accounts", accounts);
        answer.addProperty("defaultAccountKey", line.get("key").getAsString());
        answer.add("persons", persons);
        answer.add("bills", bills);
        String customer = Store.sha("SHA-256", user.get("username").getAsString());
        answer.addProperty("hashedCustomerId", customer);
        answer.addProperty("accountName", store.fullName(user));
        answer.addProperty("currencyCode", store.currencyCode());
        answer.add("currency", store.currency());
        JsonObject hierarchy = new JsonObject();
        hierarchy.addProperty("key", "CUST-" + customer.substring(0, 8));
        hierarchy.addProperty("typeKey", "customer");
        hierarchy.addProperty("selectable", false);
        hierarchy.add("accountNavigationList", navigation);
        JsonArray hierarchies = new JsonArray();
        hierarchies.add(hierarchy);
        answer.add("accountHierarchy", hierarchies);
        return answer;
    }

    /**
     * Signs the user in on the line named by account.key (else the first): a new session and its
     * answer. A user without lines must link one first; one with a temporary password must change it.
     */
    private JsonObject signInFor(JsonObject user, JsonObject body, boolean keep, String persistentToken, boolean withHome) {
        JsonObject line = store.lines(user).isEmpty() ? null : selectedLine(user, body);
        if (line == null && !store.lines(user).isEmpty()) {
            line = store.lines(user).get(0);
        }
        return signIn(user, line, keep, persistentToken, withHome);
    }

    private JsonObject signIn(JsonObject user, JsonObject line, boolean keep, String persistentToken, boolean withHome) {
        Session session = new Session();
        session.username = user.get("username").getAsString();
        if (persistentToken != null) {
            session.persistentToken = persistentToken;
        } else if (keep) {
            session.persistentToken = newToken();
            persistentTokens.put(session.persistentToken, session.username);
        }
        session.expires = System.currentTimeMillis() + SESSION_SECONDS * 1000L;
        String authToken = newToken();
        sessions.put(authToken, session);
        if (line == null) {
            return linkingRequired(session, authToken);
        }
        JsonObject answer = withHome ? home(user, line, session, authToken) : sessionAnswer(user, line, session, authToken);
        if (user.has("temporaryPassword")) {
            answer.addProperty("statusCode", "STATUS_PASSWORD_CHANGE_REQUIRED");
            answer.addProperty("statusMessage", "Please choose a new password.");
            answer.addProperty("statusUserMessage", "Please choose a new password.");
        }
        return answer;
    }

    /** STATUS_ACCOUNT_LINKING_REQUIRED for a user without lines, with the session to link one in. */
    private JsonObject linkingRequired(Session session, String authToken) {
        JsonObject answer = status("STATUS_ACCOUNT_LINKING_REQUIRED", "Link a line to your account to continue.");
        answer.addProperty("authToken", authToken);
        answer.addProperty("authTokenValidity", SESSION_SECONDS);
        if (session.persistentToken != null) {
            answer.addProperty("persistentToken", session.persistentToken);
        }
        answer.add("accounts", new JsonObject());
        answer.addProperty("hashedCustomerId", Store.sha("SHA-256", session.username));
        return answer;
    }

    private static boolean flag(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() && body.get(name).getAsBoolean();
    }

    // ---------------------------------------------------------------- login / session

    /** POST /login: UserPasswordLoginRequest, PersistentTokenLoginRequest, LoginWebRequest. */
    private JsonObject login(JsonObject body) {
        String userId = Store.str(body, "userId", "").trim();
        String passCode = Store.str(body, "passCode", "");
        boolean keep = flag(body, "keepMeLoggedIn");
        boolean withHome = flag(body, "fetchHomeResponse");

        if (!userId.isEmpty()) {
            if (passCode.isEmpty()) {
                return formError("Enter your password.");
            }
            JsonObject user = store.userByName(userId);
            if (user == null) {
                user = store.userByMsisdn(userId);
            }
            String password = user == null ? null : user.get("password").getAsString();
            // The app sends the password itself, or its SHA-1 hex when loginConfiguration.hashThePassword.
            if (password == null || !(passCode.equals(password) || passCode.equalsIgnoreCase(Store.sha("SHA-1", password)))) {
                return status("STATUS_INVALID_CREDENTIALS", "The user name or password is not correct.");
            }
            return signInFor(user, body, keep, null, withHome);
        }

        String persistentToken = Store.str(body, "persistentToken", "");
        String authToken = Store.str(body, "authToken", "");
        if (persistentTokens.containsKey(persistentToken)) {
            return signInFor(store.userByName(persistentTokens.get(persistentToken)), body, true, persistentToken, withHome);
        }
        Session session = liveSession(authToken);
        if (session != null) {
            JsonObject user = store.userByName(session.username);
            if (store.lines(user).isEmpty()) {
                return linkingRequired(session, authToken);
            }
            JsonObject line = selectedLine(user, body);
            line = line == null ? store.lines(user).get(0) : line;
            return withHome ? home(user, line, session, authToken) : sessionAnswer(user, line, session, authToken);
        }
        if (persistentToken.isEmpty() && authToken.isEmpty()) {
            return formError("Enter your user name and password.");
        }
        return status("STATUS_INVALID_CREDENTIALS", "Your sign-in has expired. Please sign in with your user name and password.");
    }

    private static JsonObject formError(String text) {
        JsonObject answer = status("STATUS_FORM_ERROR", text);
        JsonObject error = new JsonObject();
        error.addProperty("text", text);
        JsonArray errors = new JsonArray();
        errors.add(error);
        answer.add("fieldErrors", errors);
        return answer;
    }

    /**
     * POST /login/sms: without passCode (SMSLoginSubmitNumberRequest) a code is sent to the line;
     * with it (ActivateCodeRequest) the code is checked and the line's owner signed in.
     */
    private JsonObject smsLogin(JsonObject body) {
        String number = Store.str(body, "userId", "");
        String passCode = Store.str(body, "passCode", "");
        JsonObject user = store.userByMsisdn(number);
        if (user == null) {
            return status("STATUS_INVALID_PARAMETER", "This number is not one of our lines.");
        }
        JsonObject line = store.lineByMsisdn(user, number);
        if (passCode.isEmpty()) {
            sendCode(line, "login");
            return status("STATUS_ACTIVATION_CODE_REQUIRED", "We sent a code by SMS to " + number + ". Enter it to sign in.");
        }
        JsonObject refused = checkCode(line, "login", passCode);
        if (refused != null) {
            return refused;
        }
        return signIn(user, line, flag(body, "keepMeLoggedIn"), null, flag(body, "fetchHomeResponse"));
    }

    /**
     * The operator's web login page (loginWebConfiguration.json's url), as a browser sees it: GET
     * shows the form; its POST (username and password, form-encoded) sets the cookie authToken to a
     * new session (the web login screen signs in with it at an address holding "redirect.example")
     * and redirects to /login/web/{ticket} on this server, which the login redirect web view signs in with.
     */
    private void webLoginPage(HttpExchange exchange) throws IOException {
        String error = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = new HashMap<>();
            for (String field : read(exchange.getRequestBody()).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            synchronized (this) {
                JsonObject user = store.userByName(form.getOrDefault("username", "").trim());
                if (user != null && user.get("password").getAsString().equals(form.get("password"))) {
                    String ticket = newToken();
                    webTickets.put(ticket, user.get("username").getAsString());
                    exchange.getResponseHeaders().set("Set-Cookie", "authToken="
                            + signInFor(user, new JsonObject(), false, null, false).get("authToken").getAsString() + "; Path=/");
                    exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + getPort() + "/login/web/" + ticket + "?via=redirect.example");
                    exchange.sendResponseHeaders(302, -1);
                    return;
                }
            }
            error = form.containsKey("password") ? "<p>The user name or password is not correct.</p>" : "";
        }
        byte[] page = ("<html><body><form method=\"post\">" + error
                + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button>Sign in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
        send(exchange, "text/html; charset=utf-8", page);
    }

    /** POST /login/web/{ticket} (UrlLoginRequest): signs in the user the web login page gave the ticket to. */
    private JsonObject webTicketLogin(String ticket, JsonObject body) {
        String username = webTickets.remove(ticket);
        if (username == null) {
            return status("STATUS_INVALID_CREDENTIALS", "Your sign-in on the web page has expired. Please sign in again.");
        }
        return signInFor(store.userByName(username), body, flag(body, "keepMeLoggedIn"), null, flag(body, "fetchHomeResponse"));
    }

    /** POST /networkLogin (QuickLoginOnNetworkRequest): signs in the owner of the line the calls come over. */
    private JsonObject networkLogin() {
        JsonObject user = networkLine == null ? null : store.userByMsisdn(networkLine);
        if (user == null) {
            return status("STATUS_ACTIVATION_CODE_REQUIRED", "We could not recognise your line. Sign in with a code by SMS.");
        }
        return signIn(user, store.lineByMsisdn(user, networkLine), false, null, false);
    }

    /** POST /logout (LogoutRequest): ends the session and its persistent token. */
    private JsonObject logout(JsonObject body) {
        Session session = sessions.remove(Store.str(body, "authToken", ""));
        if (session != null && session.persistentToken != null) {
            persistentTokens.remove(session.persistentToken);
        }
        return ok("You are signed out.");
    }

    /** POST /changePassword (ChangePasswordRequest): the current password must be right. */
    private JsonObject changePassword(JsonObject user, JsonObject body) {
        String current = Store.str(body, "currentPassword", "");
        String next = Store.str(body, "newPassword", "");
        String confirm = Store.str(body, "confirmNewPassword", "");
        String password = user.get("password").getAsString();
        if (current.isEmpty() || next.isEmpty()) {
            return formError("Enter your current and your new password.");
        }
        // The same call sent again after it succeeded (a retry) finds the change already made.
        if (next.equals(password) && current.equals(Store.str(user, "previousPassword", null))) {
            return ok("Your password has been changed.");
        }
        if (!current.equals(password) && !current.equalsIgnoreCase(Store.sha("SHA-1", password))) {
            return status("STATUS_INVALID_CREDENTIALS", "Your current password is not correct.");
        }
        if (!next.equals(confirm)) {
            return formError("The new passwords do not match.");
        }
        if (next.length() < 6 || next.equals(password)) {
            return status("STATUS_PASSWORD_TOO_WEAK", "Choose a new password of at least 6 characters.");
        }
        user.addProperty("previousPassword", password);
        user.addProperty("password", next);
        user.remove("temporaryPassword");
        return ok("Your password has been changed.");
    }

    // ---------------------------------------------------------------- content

    /** POST /getTeasers (TeaserRequest): the teasers asked for by teaserKeys that exist. */
    private JsonObject teasers(JsonObject body) {
        JsonObject all = store.content().getAsJsonObject("teasers");
        JsonObject teasers = new JsonObject();
        if (body.has("teaserKeys") && body.get("teaserKeys").isJsonArray()) {
            for (JsonElement key : body.getAsJsonArray("teaserKeys")) {
                if (all.has(key.getAsString())) {
                    teasers.add(key.getAsString(), all.get(key.getAsString()));
                }
            }
        }
        JsonObject answer = ok();
        answer.add("teasers", teasers);
        return answer;
    }

    /** POST /termsAndConditions, /getRegistrationTermsAndConditions: {html, lastModified}. */
    private JsonObject terms(String name) {
        JsonObject answer = ok();
        answer.add(name, store.content().get(name));
        return answer;
    }

    /**
     * POST /topUp (TopUpWebViewRequest, with or without a session): the operator's top-up page for
     * the recipient (else the signed-in user's line) and amount; it takes no payment (no form).
     */
    private JsonObject topUpPage(JsonObject body) {
        String recipient = Store.str(body, "recipient", "");
        Session session = liveSession(Store.str(body, "authToken", ""));
        if (recipient.isEmpty() && session != null && !store.lines(store.userByName(session.username)).isEmpty()) {
            recipient = store.lines(store.userByName(session.username)).get(0).get("msisdn").getAsString();
        }
        if (!recipient.isEmpty() && store.anyLineByMsisdn(recipient) == null) {
            return status("STATUS_INVALID_PARAMETER", "This number is not one of our lines.");
        }
        JsonObject amount = body.has("amount") && body.get("amount").isJsonObject() ? body.getAsJsonObject("amount") : null;
        String html = "<h1>Top up</h1><p>Line number " + recipient + "</p>"
                + "<p>Amount (" + store.currencyCode() + ") " + Store.str(amount, "text", "") + "</p>";
        JsonObject location = new JsonObject();
        location.addProperty("url", "");
        location.addProperty("html", html);
        JsonObject answer = ok();
        answer.add("webviewLocation", location);
        return answer;
    }

    /**
     * POST /getWebViews (WebUrlRequest with a viewType; CustomCatalogRequest, without, asks for "catalog"):
     * the operator's page of that type for the line, from content.webViews, where {msisdn} stands
     * for the line's number and {tokenid} for the session's token.
     */
    private JsonObject webViews(JsonObject line, JsonObject body) {
        String viewType = Store.str(body, "viewType", "catalog");
        JsonObject pages = store.content().getAsJsonObject("webViews");
        if (!pages.has(viewType)) {
            return status("STATUS_INVALID_PARAMETER", "There is no page of this kind.");
        }
        JsonObject location = new JsonObject();
        location.addProperty("url", pages.get(viewType).getAsString().replace("{msisdn}", line.get("msisdn").getAsString())
                .replace("{tokenid}", Store.str(body, "authToken", "")));
        JsonArray locations = new JsonArray();
        locations.add(location);
        JsonObject answer = ok();
        answer.add("webViewLocations", locations);
        return answer;
    }

    /** GET /web/{name}: the operator's web page of this name (content.webPages), a plain page naming it; else 404. */
    private void webPage(HttpExchange exchange, String name) throws IOException {
        String title;
        synchronized (this) {
            JsonObject pages = store.content().getAsJsonObject("webPages");
            title = pages.has(name) ? pages.get(name).getAsString() : null;
        }
        if (title == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        send(exchange, "text/html; charset=utf-8", page);
    }

    /** Answers 200 with the body, of the given content type. */
    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** GET /images/{name}: the picture of this name in the images folder (the promotions' images); else 404. */
    private void image(HttpExchange exchange, String name) throws IOException {
        Path file = images.resolve(name);
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        send(exchange, "image/png", Files.readAllBytes(file));
    }

    /** POST /cms/survey (SurveyRequest): the surveys, as CMS posts. */
    private JsonObject surveys() {
        JsonObject cmsData = new JsonObject();
        cmsData.add("posts", store.content().get("surveys"));
        JsonObject answer = ok();
        answer.add("cmsData", cmsData);
        return answer;
    }

    /** POST /getPromotions (PromotionRequest): the promotions of each of the user's lines, by line key. */
    private JsonObject promotions(JsonObject user) {
        JsonObject answer = ok();
        answer.add("promotions", promotionsOf(user));
        return answer;
    }

    /** The promotions offered to each line's type, keyed by the line's key. */
    private JsonObject promotionsOf(JsonObject user) {
        JsonObject byLine = new JsonObject();
        for (JsonObject l : store.lines(user)) {
            JsonArray offers = new JsonArray();
            for (JsonElement e : store.content().getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                for (JsonElement type : p.getAsJsonArray("forTypes")) {
                    if (type.getAsString().equals(l.get("typeKey").getAsString())) {
                        JsonObject promotion = p.deepCopy();
                        promotion.remove("forTypes");
                        offers.add(promotion);
                    }
                }
            }
            byLine.add(l.get("key").getAsString(), offers);
        }
        return byLine;
    }

    /**
     * POST /getStoreLocations/withGeoLocation (StoreLocationsRequest, no session): the stores,
     * nearest to latitude/longitude first.
     */
    private JsonObject storeLocations(JsonObject body) {
        double latitude = body.has("latitude") ? body.get("latitude").getAsDouble() : 0;
        double longitude = body.has("longitude") ? body.get("longitude").getAsDouble() : 0;
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement e : store.content().getAsJsonArray("stores")) {
            JsonObject given = e.getAsJsonObject();
            JsonObject s = given.deepCopy();
            // StoreLocationDetails holds the coordinates as strings.
            s.addProperty("latitude", given.get("latitude").getAsString());
            s.addProperty("longitude", given.get("longitude").getAsString());
            s.addProperty("distance", distanceKm(latitude, longitude,
                    given.get("latitude").getAsDouble(), given.get("longitude").getAsDouble()));
            stores.add(s);
        }
        stores.sort(Comparator.comparingDouble((JsonObject s) -> s.get("distance").getAsDouble()));
        for (JsonObject s : stores) {
            s.remove("distance");
        }
        JsonObject locations = new JsonObject();
        locations.addProperty("lastModified", System.currentTimeMillis());
        locations.add("storeLocations", Store.array(stores));
        JsonObject answer = ok();
        answer.add("storeLocations", locations);
        return answer;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- registration and recovery

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * POST /registerUser (RegistrationRequest): a new online account (without lines: the first
     * sign-in asks to link one). The answer's confirmationData carries the e-mail address.
     */
    private JsonObject register(JsonObject body) {
        String username = Store.str(body, "username", "").trim();
        String email = Store.str(body, "email", "").trim();
        String firstName = Store.str(body, "firstName", "").trim();
        String lastName = Store.str(body, "lastName", "").trim();
        String password = Store.str(body, "password", "");
        if (username.isEmpty() || firstName.isEmpty() || lastName.isEmpty() || password.isEmpty()) {
            return formError("Fill in every field.");
        }
        if (!validEmail(email)) {
            return formError("Enter a valid e-mail address.");
        }
        if (!password.equals(Store.str(body, "confirmPassword", ""))) {
            return formError("The passwords do not match.");
        }
        if (password.length() < 6) {
            return status("STATUS_PASSWORD_TOO_WEAK", "Choose a password of at least 6 characters.");
        }
        if (store.userByName(username) != null || store.userByMsisdn(username) != null) {
            return status("STATUS_INVALID_PARAMETER", "This user name is taken. Choose another one.");
        }
        store.addUser(username, password, firstName, lastName, email);
        outbox.add(new String[] {email, "Welcome, " + firstName + "! Your user name is " + username + "."});
        JsonObject answer = ok("Your account has been created. We sent a confirmation to " + email + ".");
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        answer.add("confirmationData", data);
        return answer;
    }

    /** POST /registerUser/resend (RegistrationRequest, e-mail form): sends the confirmation again. */
    private JsonObject resendRegistration(JsonObject body) {
        String email = Store.str(body, "email", "").trim();
        for (JsonObject user : store.users()) {
            if (user.getAsJsonObject("person").get("email").getAsString().equalsIgnoreCase(email)) {
                outbox.add(new String[] {email, "Welcome! Your user name is " + user.get("username").getAsString() + "."});
                return ok("We sent the confirmation again to " + email + ".");
            }
        }
        return status("STATUS_INVALID_PARAMETER", "No account uses this e-mail address.");
    }

    /** POST /getCaptcha (CaptchaRequest): a picture of five digits (Base64 PNG) and its token. */
    private JsonObject captcha() {
        String digits = String.format("%05d", random.nextInt(100000));
        String token = newToken();
        captchas.put(token, digits);
        JsonObject answer = ok();
        answer.addProperty("captchaImg", java.util.Base64.getEncoder().encodeToString(Captcha.png(digits, random)));
        answer.addProperty("token", token);
        return answer;
    }

    /** Whether the captcha typed matches the picture of the token (each token is used up). */
    private boolean captchaSolved(JsonObject body) {
        String digits = captchas.remove(Store.str(body, "token", ""));
        return digits != null && digits.equals(Store.str(body, "captcha", "").trim());
    }

    /**
     * POST /recoverPassword (ResetPasswordRequest): with the captcha solved, the user (by user
     * name or line number) gets a temporary password by SMS (e-mail without lines); the next
     * sign-in asks to change it.
     */
    private JsonObject recoverPassword(JsonObject body) {
        if (!captchaSolved(body)) {
            return formError("The digits you typed don't match the picture. Try the new one.");
        }
        String userId = Store.str(body, "userId", "").trim();
        JsonObject user = store.userByName(userId);
        if (user == null) {
            user = store.userByMsisdn(userId);
        }
        if (user == null) {
            return status("STATUS_INVALID_PARAMETER", "No account has this user name.");
        }
        StringBuilder temporary = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            temporary.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        }
        user.addProperty("password", temporary.toString());
        user.addProperty("temporaryPassword", true);
        String text = "Your temporary password is " + temporary + ". Please change it when you sign in.";
        String to;
        if (store.lines(user).isEmpty()) {
            to = user.getAsJsonObject("person").get("email").getAsString();
            outbox.add(new String[] {to, text});
        } else {
            to = store.lines(user).get(0).get("msisdn").getAsString();
            sendSms(to, text);
        }
        return ok("We sent a temporary password to " + to + ".");
    }

    /** POST /recoverUsername (RecoverUsernameRequest): with the captcha solved, e-mails the user names. */
    private JsonObject recoverUsername(JsonObject body) {
        if (!captchaSolved(body)) {
            return formError("The digits you typed don't match the picture. Try the new one.");
        }
        String email = Store.str(body, "email", "").trim();
        List<String> names = new ArrayList<>();
        for (JsonObject user : store.users()) {
            if (user.getAsJsonObject("person").get("email").getAsString().equalsIgnoreCase(email)) {
                names.add(user.get("username").getAsString());
            }
        }
        if (names.isEmpty()) {
            return status("STATUS_INVALID_PARAMETER", "No account uses this e-mail address.");
        }
        outbox.add(new String[] {email, "Your user name: " + String.join(", ", names) + "."});
        return ok("We sent your user name to " + email + ".");
    }

    // ---------------------------------------------------------------- account linking

    /**
     * POST /v1/linkAccount (AccountLinkingRequest), /linkAccount/resendCode: sends a code by SMS to
     * a line that belongs to no account yet (phoneNumber, of the typeKey if given).
     */
    private JsonObject linkAccount(JsonObject user, JsonObject body) {
        String number = Store.str(body, "phoneNumber", "");
        JsonObject line = store.anyLineByMsisdn(number);
        if (line == null) {
            return status("STATUS_INVALID_PARAMETER", "This number is not one of our lines.");
        }
        if (store.lineByKey(user, line.get("key").getAsString()) != null) {
            return status("STATUS_INVALID_PARAMETER", "This line is already linked to your account.");
        }
        if (store.userByMsisdn(number) != null) {
            return status("STATUS_ACCESS_DENIED", "This line belongs to another account.");
        }
        String typeKey = Store.str(body, "typeKey", "");
        if (!typeKey.isEmpty() && !typeKey.equals(line.get("typeKey").getAsString())) {
            return status("STATUS_INVALID_PARAMETER", "This number is not a " + typeKey + " line.");
        }
        sendCode(line, "link:" + user.get("username").getAsString());
        return status("STATUS_ACTIVATION_CODE_REQUIRED", "We sent a code by SMS to " + number + ". Enter it to link the line.");
    }

    /** POST /linkAccount/verifyCode (AccountLinkingCodeVerificationRequest): the right code links the line. */
    private JsonObject verifyLinkCode(JsonObject user, Session session, JsonObject body) {
        String number = Store.str(body, "phoneNumber", "");
        JsonObject line = store.anyLineByMsisdn(number);
        if (line == null || store.userByMsisdn(number) != null) {
            return status("STATUS_INVALID_PARAMETER", "This line can't be linked to your account.");
        }
        JsonObject refused = checkCode(line, "link:" + user.get("username").getAsString(), Store.str(body, "passCode", ""));
        if (refused != null) {
            return refused;
        }
        store.assign(user, line);
        JsonObject answer = sessionAnswer(user, line, session, Store.str(body, "authToken", ""));
        answer.addProperty("statusUserMessage", "Line " + line.get("msisdn").getAsString() + " is now linked to your account.");
        answer.addProperty("statusMessage", "Line linked.");
        return answer;
    }

    // ---------------------------------------------------------------- home

    /** POST /home (HomeRequest): the session answer for the chosen line, plus the home cards' data. */
    private JsonObject home(JsonObject user, JsonObject line, Session session, String authToken) {
        JsonObject answer = sessionAnswer(user, line, session, authToken);
        answer.add("alerts", alerts(line));
        answer.add("accountActivities", activities(line));
        answer.add("topUps", topUps(line));
        answer.add("payments", paymentHistory(line).get("payments"));
        answer.add("promotions", promotionsOf(user));
        if (!store.isPrepaid(line)) {
            JsonObject unbilled = store.quantity(Store.cents(line, "unbilled"));
            unbilled.addProperty("balanceTitle", "Unbilled charges");
            unbilled.addProperty("typeKey", "unbilled");
            answer.add("unbilled", unbilled);
        }
        JsonObject contactUs = new JsonObject();
        contactUs.addProperty("phoneNumber", store.contactPhoneNumber());
        answer.add("contactUs", contactUs);
        // The home cards of a home-services customer show the devices and the channels.
        JsonObject internet = internetConfig(user, null);
        if (internet.has("internetConfig")) {
            answer.add("internetConfig", internet.get("internetConfig"));
        }
        JsonObject channels = channelLineup(user);
        if (channels.has("channels")) {
            answer.add("channels", channels.get("channels"));
        }
        return answer;
    }

    /**
     * The home answer as the app's version (metadata.appVersion) allows: older than the minimum
     * version of the data, the app must be updated first; older than the latest, it is told once
     * on a successful answer that an update is out.
     */
    private JsonObject appUpdate(JsonObject body, JsonObject answer) {
        JsonObject metadata = body.has("metadata") ? body.getAsJsonObject("metadata") : null;
        String version = Store.str(metadata, "appVersion", "");
        JsonObject versions = store.appVersions();
        if (olderThan(version, Store.str(versions, "minimum", ""))) {
            return status("STATUS_APP_MANDATORY_UPDATE", "This version of the app is no longer supported. Please update it.");
        }
        if (olderThan(version, Store.str(versions, "latest", ""))) {
            answer.addProperty("statusCode", "STATUS_APP_SOFT_UPDATE");
            answer.addProperty("statusUserMessage", "A new version of the app is available.");
        }
        return answer;
    }

    /** Dotted versions compared part by part as numbers; "7.1" is older than "7.1.0.1". */
    static boolean olderThan(String version, String other) {
        String[] a = version.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** Alerts computed from the line: low balance, unpaid bill past due, an allowance nearly used. */
    private JsonArray alerts(JsonObject line) {
        JsonArray alerts = new JsonArray();
        if (store.isPrepaid(line) && Store.cents(line, "balance") < 500) {
            alerts.add(alert("Low balance", "Your balance is " + store.money(Store.cents(line, "balance"))
                    + ". Top up to keep using your line.", "warning"));
        }
        for (JsonObject bill : store.bills(line)) {
            if (!bill.get("paid").getAsBoolean() && LocalDate.parse(bill.get("dueDate").getAsString()).isBefore(LocalDate.now())) {
                alerts.add(alert("Bill overdue", "Your bill of " + store.money(Store.cents(bill, "amount"))
                        + " was due on " + bill.get("dueDate").getAsString() + ".", "error"));
            }
        }
        for (JsonElement e : line.getAsJsonArray("allowances")) {
            JsonObject allowance = e.getAsJsonObject();
            boolean unlimited = allowance.has("unlimited") && allowance.get("unlimited").getAsBoolean();
            if (!unlimited && allowance.get("used").getAsLong() * 10 >= allowance.get("total").getAsLong() * 9) {
                alerts.add(alert("Allowance nearly used", "You have used most of your "
                        + allowance.get("name").getAsString() + ".", "info"));
            }
        }
        return alerts;
    }

    private static JsonObject alert(String title, String text, String type) {
        JsonObject alert = new JsonObject();
        alert.addProperty("alertTitle", title);
        alert.addProperty("alertText", text);
        alert.addProperty("alertType", type);
        return alert;
    }

    /** Recent activity of the line, newest first: its top-ups and the add-ons it activated. */
    private JsonArray activities(JsonObject line) {
        List<JsonObject> list = new ArrayList<>();
        if (line.has("topUps")) {
            for (JsonElement e : line.getAsJsonArray("topUps")) {
                JsonObject t = e.getAsJsonObject();
                list.add(activity(t.get("date").getAsString(), "Top-up",
                        store.money(Store.cents(t, "amount")) + " by " + t.get("method").getAsString()));
            }
        }
        for (JsonElement e : line.getAsJsonArray("addons")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject catalog = store.catalogAddon(a.get("key").getAsString());
            list.add(activity(a.get("activated").getAsString(), "Add-on activated",
                    catalog == null ? a.get("key").getAsString() : catalog.get("name").getAsString()));
        }
        list.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
        return Store.array(list);
    }

    private static JsonObject activity(String date, String title, String description) {
        JsonObject a = new JsonObject();
        a.addProperty("date", date);
        a.addProperty("title", title);
        a.addProperty("description", description);
        a.addProperty("timestamp", String.valueOf(LocalDate.parse(date).toEpochDay() * 86400000L));
        return a;
    }

    // ---------------------------------------------------------------- balance and top-up

    /** POST /getBalancesAndTopUpHistory (BalanceRequest): balances, top-ups, top-ups by month. */
    private JsonObject balances(JsonObject line) {
        JsonObject answer = ok();
        answer.add("accounts", accountsOf(line));
        answer.addProperty("defaultAccountKey", line.get("key").getAsString());
        answer.add("balances", store.balances(line));
        if (line.has("additionalBalances")) {
            // The balances screen shows other balances only when the account carries none of its own.
            answer.getAsJsonObject("accounts").getAsJsonObject(line.get("key").getAsString()).remove("balances");
            answer.add("additionalBalances", store.additionalBalances(line));
        }
        answer.add("topUps", topUps(line));
        Map<YearMonth, Long> byMonth = new HashMap<>();
        if (line.has("topUps")) {
            for (JsonElement e : line.getAsJsonArray("topUps")) {
                JsonObject t = e.getAsJsonObject();
                byMonth.merge(YearMonth.from(LocalDate.parse(t.get("date").getAsString())), Store.cents(t, "amount"), Long::sum);
            }
        }
        // The last four months, newest first (the app reverses them for its chart).
        JsonArray months = new JsonArray();
        YearMonth month = YearMonth.now();
        for (int i = 0; i < 4; i++, month = month.minusMonths(1)) {
            JsonObject item = new JsonObject();
            item.addProperty("month", month.format(DateTimeFormatter.ofPattern("MMM", Locale.US)));
            item.add("amount", store.quantity(byMonth.getOrDefault(month, 0L)));
            months.add(item);
        }
        answer.add("topUpsByMonth", months);
        return answer;
    }

    /** The line's top-ups as the app lists them: newest first, those of one day in the reverse order they were made. */
    private JsonArray topUps(JsonObject line) {
        List<JsonObject> topUps = new ArrayList<>();
        if (line.has("topUps")) {
            for (JsonElement e : line.getAsJsonArray("topUps")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject topUp = new JsonObject();
                topUp.addProperty("key", t.get("reference").getAsString());
                topUp.addProperty("topUpReference", t.get("reference").getAsString());
                topUp.addProperty("date", t.get("date").getAsString());
                topUp.add("amount", store.quantity(Store.cents(t, "amount")));
                JsonArray fields = new JsonArray();
                JsonObject method = new JsonObject();
                method.addProperty("label", "Method");
                method.addProperty("value", t.get("method").getAsString());
                fields.add(method);
                topUp.add("additionalFields", fields);
                topUps.add(topUp);
            }
        }
        Collections.reverse(topUps);
        topUps.sort(Comparator.comparing((JsonObject t) -> t.get("date").getAsString()).reversed());
        return Store.array(topUps);
    }

    /**
     * POST /topUp/voucher (TopupByVoucherRequest): an unused voucher raises the balance of the
     * recipient line (the selected line when no recipient is given) once.
     */
    private JsonObject topUpByVoucher(JsonObject user, JsonObject line, JsonObject body) {
        String code = Store.str(body, "voucherCode", "").trim();
        if (code.isEmpty()) {
            return status("STATUS_MISSING_PARAMETER", "Enter the voucher code.");
        }
        JsonObject target = recipient(line, body);
        if (target == null) {
            return status("STATUS_INVALID_PARAMETER", "This number is not one of our lines.");
        }
        if (!store.isPrepaid(target)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Vouchers top up prepaid lines only.");
        }
        JsonObject voucher = store.voucher(code);
        if (voucher == null) {
            return status("STATUS_INVALID_VOUCHER", "This voucher code is not valid.");
        }
        if (voucher.has("usedBy")) {
            return status("STATUS_INVALID_VOUCHER", "This voucher has already been used.");
        }
        long amount = Store.cents(voucher, "amount");
        Store.setCents(target, "balance", Store.cents(target, "balance") + amount);
        voucher.addProperty("usedBy", target.get("msisdn").getAsString());
        voucher.addProperty("usedOn", LocalDate.now().toString());
        String reference = newReference("TU");
        store.addTopUp(target, amount, "voucher", reference);
        earnPoints(target, amount, "Top-up bonus");
        long repaid = repayLoan(target, amount);

        JsonObject answer = ok("Your top-up of " + store.money(amount) + " to "
                + target.get("msisdn").getAsString() + " was successful."
                + (repaid > 0 ? " " + store.money(repaid) + " of it repaid your emergency credit." : ""));
        answer.add("voucherAmount", store.quantity(amount));
        answer.addProperty("transactionId", reference);
        answer.add("accounts", accountsOf(shown(user, line, target)));
        return answer;
    }

    /** The line a top-up names as its recipient (the selected line when it names none), or null when it is none of ours. */
    private JsonObject recipient(JsonObject line, JsonObject body) {
        String recipient = Store.str(body, "recipient", "");
        if (Store.digits(recipient).isEmpty()) {
            return line;
        }
        JsonObject owner = store.userByMsisdn(recipient);
        return owner == null ? null : store.lineByMsisdn(owner, recipient);
    }

    /**
     * The app shows the first account's balance as "current balance": the topped-up line if it
     * is the user's own, else the selected line.
     */
    private JsonObject shown(JsonObject user, JsonObject line, JsonObject target) {
        return store.lineByKey(user, target.get("key").getAsString()) != null ? target : line;
    }

    /**
     * POST /topUp/nativeTopup (CardPaymentRequest): the payment provider's card token pays
     * amount.numeric onto the prepaid line the recipient names (the selected line when it names
     * none).
     */
    private JsonObject topUpByCard(JsonObject user, JsonObject selected, JsonObject body) {
        JsonObject given = body.has("amount") && body.get("amount").isJsonObject() ? body.getAsJsonObject("amount") : null;
        long amount = given != null && given.has("numeric") ? Math.round(given.get("numeric").getAsDouble() * 100) : -1;
        if (Store.str(body, "paymentToken", "").isEmpty() || amount <= 0) {
            return status("STATUS_MISSING_PARAMETER", "Enter the card and the amount.");
        }
        JsonObject line = recipient(selected, body);
        if (line == null) {
            return status("STATUS_INVALID_PARAMETER", "This number is not one of our lines.");
        }
        if (!store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Card top-ups are for prepaid lines.");
        }
        Store.setCents(line, "balance", Store.cents(line, "balance") + amount);
        String reference = newReference("TU");
        store.addTopUp(line, amount, "card", reference);
        earnPoints(line, amount, "Top-up bonus");
        long repaid = repayLoan(line, amount);
        JsonObject answer = ok("Your card top-up of " + store.money(amount) + " was successful."
                + (repaid > 0 ? " " + store.money(repaid) + " of it repaid your emergency credit." : ""));
        answer.addProperty("transactionId", reference);
        answer.add("accounts", accountsOf(shown(user, selected, line)));
        return answer;
    }

    /** POST /sendBalanceSms (SendBalanceSMSRequest): texts the line its balance. */
    private JsonObject sendBalanceSms(JsonObject line) {
        String text = store.isPrepaid(line)
                ? "Your balance is " + store.money(Store.cents(line, "balance")) + ", valid until " + Store.str(line, "balanceExpiry", "-") + "."
                : "Your unbilled charges are " + store.money(Store.cents(line, "unbilled")) + "; available credit "
                  + store.money(store.spendable(line)) + ".";
        sendSms(line.get("msisdn").getAsString(), text);
        return ok("We sent your balance by SMS to " + line.get("msisdn").getAsString() + ".");
    }

    /** POST /vftr/balanceTransferConfig (BalanceTransferConfigRequest): how much can be sent. */
    private JsonObject balanceTransferConfig(JsonObject line) {
        if (!store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Credit can be transferred from prepaid lines only.");
        }
        JsonObject banner = store.quantity(Store.cents(line, "balance"));
        banner.addProperty("balanceTitle", "Balance transfer");
        banner.addProperty("description", "You can transfer up to " + store.money(Store.cents(line, "balance")) + ".");
        JsonObject answer = ok();
        answer.add("bannerMessage", banner);
        return answer;
    }

    /** An amount typed by the user ("5", "5.50", "$5.50") in hundredths, or -1. */
    private static long parseCents(String text) {
        String number = text == null ? "" : text.replaceAll("[^0-9.]", "");
        try {
            return number.isEmpty() ? -1 : Math.round(Double.parseDouble(number) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * POST /balanceTransfer (BalanceTransferRequest): moves credit from the selected prepaid line
     * to another prepaid line.
     */
    private JsonObject balanceTransfer(JsonObject line, JsonObject body) {
        if (!store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Credit can be transferred from prepaid lines only.");
        }
        long amount = parseCents(Store.str(body, "amount", ""));
        String recipient = Store.str(body, "recipient", "");
        if (amount <= 0 || recipient.isEmpty()) {
            return status("STATUS_MISSING_PARAMETER", "Enter the number and the amount to transfer.");
        }
        JsonObject owner = store.userByMsisdn(recipient);
        JsonObject target = owner == null ? null : store.lineByMsisdn(owner, recipient);
        if (target == null) {
            return status("STATUS_INVALID_PARAMETER", "This number is not one of our lines.");
        }
        if (target == line) {
            return status("STATUS_INVALID_PARAMETER", "Choose another line to transfer credit to.");
        }
        if (!store.isPrepaid(target)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Credit can be transferred to prepaid lines only.");
        }
        if (Store.cents(line, "balance") < amount) {
            return status("STATUS_INSUFFICIENT_FUNDS", "Your balance of " + store.money(Store.cents(line, "balance"))
                    + " is too low to transfer " + store.money(amount) + ".");
        }
        Store.setCents(line, "balance", Store.cents(line, "balance") - amount);
        Store.setCents(target, "balance", Store.cents(target, "balance") + amount);
        String reference = newReference("TR");
        store.addTopUp(target, amount, "transfer from " + line.get("msisdn").getAsString(), reference);
        sendSms(target.get("msisdn").getAsString(), line.get("msisdn").getAsString() + " sent you " + store.money(amount) + " of credit.");
        JsonObject answer = ok("You sent " + store.money(amount) + " to " + target.get("msisdn").getAsString() + ".");
        answer.addProperty("transactionId", reference);
        answer.add("accounts", accountsOf(line));
        return answer;
    }

    /** POST /callMe, /creditMe (CallMeRequest, CreditMeRequest): texts a request to phoneNumber. */
    private JsonObject askFor(JsonObject line, JsonObject body, String what) {
        String number = Store.str(body, "phoneNumber", "");
        if (Store.digits(number).length() < 7) {
            return status("STATUS_INVALID_PARAMETER", "Enter a valid phone number.");
        }
        if (Store.sameNumber(number, line.get("msisdn").getAsString())) {
            return status("STATUS_INVALID_PARAMETER", "Enter another number than your own.");
        }
        sendSms(number, line.get("msisdn").getAsString() + " " + what + ".");
        return ok("We sent your request to " + number + ".");
    }

    /** POST /getRechargeCredit (GetRechargeCreditRequest): the line's top-ups, newest first. */
    private JsonObject rechargeCredit(JsonObject line) {
        List<JsonObject> groups = new ArrayList<>();
        if (line.has("topUps")) {
            for (JsonElement e : line.getAsJsonArray("topUps")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject g = new JsonObject();
                g.addProperty("groupName", YearMonth.from(LocalDate.parse(t.get("date").getAsString()))
                        .format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)));
                g.addProperty("date", t.get("date").getAsString());
                g.add("amount", store.quantity(Store.cents(t, "amount")));
                JsonArray fields = new JsonArray();
                JsonObject method = new JsonObject();
                method.addProperty("label", "Method");
                method.addProperty("value", t.get("method").getAsString());
                fields.add(method);
                JsonObject reference = new JsonObject();
                reference.addProperty("label", "Reference");
                reference.addProperty("value", t.get("reference").getAsString());
                fields.add(reference);
                g.add("rechargeCreditAdditionalFields", fields);
                groups.add(g);
            }
        }
        Collections.reverse(groups);
        groups.sort(Comparator.comparing((JsonObject g) -> g.get("date").getAsString()).reversed());
        JsonObject answer = ok();
        answer.add("rechargeCreditGroups", Store.array(groups));
        answer.add("promotionalCreditGroups", new JsonArray());
        return answer;
    }

    /** POST /getTopupConfig (PredefinedAmountsRequest): amounts and methods for the line. */
    private JsonObject topUpConfig(JsonObject line) {
        JsonObject given = store.topUpConfig();
        JsonObject config = new JsonObject();
        JsonArray amounts = new JsonArray();
        for (JsonElement e : given.getAsJsonArray("amounts")) {
            amounts.add(store.quantity(Math.round(e.getAsDouble() * 100)));
        }
        config.add("amounts", amounts);
        JsonArray methods = new JsonArray();
        if (store.isPrepaid(line)) {
            for (JsonElement e : given.getAsJsonArray("methods")) {
                JsonObject method = e.getAsJsonObject().deepCopy();
                method.addProperty("key", method.get("typeKey").getAsString());
                methods.add(method);
            }
        }
        config.add("topupCategoryConfig", methods);
        config.addProperty("description", given.get("description").getAsString());
        JsonObject answer = ok();
        answer.add("topupConfig", config);
        return answer;
    }

    // ---------------------------------------------------------------- add-ons

    /** POST /getCurrentAddons (MyAddonsRequest). */
    private JsonObject currentAddons(JsonObject line) {
        JsonObject answer = ok();
        answer.add("addons", store.currentAddons(line));
        return answer;
    }

    /**
     * POST /getAvailableAddons (AvailableAddonsRequest; CustomCreditExtensionRequest asks for the
     * credit extensions in additionalRequestData, and their list shows the first sub-group of the
     * first group).
     */
    private JsonObject availableAddons(JsonObject line, JsonObject body) {
        JsonObject extra = body.has("additionalRequestData") && body.get("additionalRequestData").isJsonObject()
                ? body.getAsJsonObject("additionalRequestData") : new JsonObject();
        String offer = extra.has("creditExtension") ? "creditExtension" : "";
        JsonArray groups = store.availableAddons(line, offer);
        if (!offer.isEmpty()) {
            JsonObject parent = new JsonObject();
            parent.addProperty("title", groups.size() == 0 ? "" : groups.get(0).getAsJsonObject().get("title").getAsString());
            parent.add("addons", new JsonArray());
            parent.add("addonsSubGroups", groups);
            groups = new JsonArray();
            groups.add(parent);
        }
        JsonObject answer = ok();
        answer.add("addons", groups);
        return answer;
    }

    private static List<String> addonKeys(JsonObject body) {
        Set<String> keys = new LinkedHashSet<>();
        if (body.has("addons") && body.get("addons").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("addons")) {
                if (e.isJsonObject()) {
                    String key = Store.str(e.getAsJsonObject(), "key", "");
                    if (!key.isEmpty()) {
                        keys.add(key);
                    }
                }
            }
        }
        return new ArrayList<>(keys);
    }

    /**
     * POST /activateAddons (ActivateAddonRequest). The first call is answered with
     * STATUS_CONFIRMATION_REQUIRED and a confirmationData; the call that sends it back activates the
     * add-ons and takes their price from the balance (prepaid) or puts it on the next bill
     * (postpaid). A repeated confirmed call gets the same answer again and is not charged twice.
     * The line's current add-ons go in its account: the answer is merged into the app's session,
     * whose addons stay the groups the add-on screens still list.
     */
    private JsonObject activateAddons(JsonObject line, Session session, JsonObject body) {
        List<String> keys = addonKeys(body);
        if (keys.isEmpty()) {
            return status("STATUS_MISSING_PARAMETER", "Choose an add-on.");
        }
        if (!Store.str(body, "paymentToken", "").isEmpty()) {
            return status("STATUS_UNSUPPORTED_TYPE", "Add-ons can't be paid by card. They are paid from your balance.");
        }
        String lineKey = line.get("key").getAsString();
        JsonObject confirmationData = body.has("confirmationData") && body.get("confirmationData").isJsonObject()
                ? body.getAsJsonObject("confirmationData") : null;
        Confirmation confirmation = confirmed(session, body, lineKey, "addons:" + String.join(",", keys));
        if (confirmation != null && confirmation.answer != null) {
            return confirmation.answer;
        }

        long price = 0;
        List<JsonObject> addons = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String key : keys) {
            JsonObject addon = store.catalogAddon(key);
            if (addon == null || !store.offeredTo(addon, line)) {
                return status("STATUS_INVALID_PARAMETER", "This add-on is not available for your line.");
            }
            if (store.currentAddon(line, key) != null) {
                return status("STATUS_INVALID_PARAMETER", addon.get("name").getAsString() + " is already active on your line.");
            }
            price += Store.cents(addon, "price");
            addons.add(addon);
            names.add(addon.get("name").getAsString());
        }
        if (store.spendable(line) < price) {
            return status("STATUS_INSUFFICIENT_FUNDS", store.isPrepaid(line)
                    ? "Your balance of " + store.money(store.spendable(line)) + " is too low for " + String.join(", ", names)
                      + " (" + store.money(price) + "). Please top up first."
                    : "This would exceed your credit limit.");
        }
        String payment = store.isPrepaid(line) ? "taken from your balance" : "added to your next bill";

        if (confirmation == null) {
            return askConfirmation(session, lineKey, "addons:" + String.join(",", keys), "Activate " + String.join(", ", names)
                    + " for " + store.money(price) + "? The price will be " + payment + ".", store.money(price));
        }

        store.charge(line, price, String.join(", ", names));
        for (JsonObject addon : addons) {
            store.activate(line, addon);
        }
        JsonObject answer = ok(String.join(", ", names) + " is now active. " + store.money(price) + " was " + payment + ".");
        answer.add("accounts", accountsOf(line));
        answer.addProperty("transactionId", newReference("ADD"));
        confirmation.answer = answer;
        return answer;
    }

    /**
     * The confirmation this call sends back (confirmationData.confirmationId) if it confirms the
     * same thing on the same line, else null.
     */
    private static Confirmation confirmed(Session session, JsonObject body, String lineKey, String what) {
        JsonObject confirmationData = body.has("confirmationData") && body.get("confirmationData").isJsonObject()
                ? body.getAsJsonObject("confirmationData") : null;
        Confirmation confirmation = session.confirmations.get(Store.str(confirmationData, "confirmationId", ""));
        return confirmation != null && confirmation.lineKey.equals(lineKey) && confirmation.what.equals(what) ? confirmation : null;
    }

    /** STATUS_CONFIRMATION_REQUIRED with a confirmationData the confirming call must send back. */
    private JsonObject askConfirmation(Session session, String lineKey, String what, String question, String price) {
        Confirmation confirmation = new Confirmation();
        confirmation.lineKey = lineKey;
        confirmation.what = what;
        String id = newToken();
        session.confirmations.put(id, confirmation);
        JsonObject answer = status("STATUS_CONFIRMATION_REQUIRED", question);
        JsonObject data = new JsonObject();
        data.addProperty("confirmationId", id);
        data.addProperty("confirms", what);
        data.addProperty("price", price);
        answer.add("confirmationData", data);
        return answer;
    }

    // ---------------------------------------------------------------- plans

    /** POST /getCurrentPlan (CurrentPlanRequest): the line's plan. */
    private JsonObject currentPlan(JsonObject line) {
        JsonArray plans = new JsonArray();
        plans.add(store.plan(line));
        JsonObject answer = ok();
        answer.add("plans", plans);
        return answer;
    }

    /** POST /getAvailablePlans (AvailablePlansRequest): the plans the line may change to. */
    private JsonObject availablePlans(JsonObject line) {
        JsonArray plans = new JsonArray();
        for (JsonObject plan : store.plansFor(line)) {
            plans.add(store.planOf(plan));
        }
        JsonObject answer = ok();
        answer.add("plans", plans);
        return answer;
    }

    /**
     * POST /changePlan (ChangePlanRequest): asked to confirm first; then the line gets the plan
     * named by planSelector.key. A prepaid line pays the first fee from its balance now; a
     * postpaid one pays the new fee from its next bill.
     */
    private JsonObject changePlan(JsonObject line, Session session, JsonObject body) {
        JsonObject selector = body.has("planSelector") && body.get("planSelector").isJsonObject()
                ? body.getAsJsonObject("planSelector") : null;
        String id = Store.str(selector, "key", "");
        String lineKey = line.get("key").getAsString();
        Confirmation confirmation = confirmed(session, body, lineKey, "plan:" + id);
        if (confirmation != null && confirmation.answer != null) {
            return confirmation.answer;
        }
        JsonObject plan = store.catalogPlan(id);
        if (plan == null || !store.offeredTo(plan, line)) {
            return status("STATUS_INVALID_PARAMETER", "This plan is not available for your line.");
        }
        if (id.equals(line.getAsJsonObject("plan").get("id").getAsString())) {
            return status("STATUS_INVALID_PARAMETER", "Your line is already on " + plan.get("name").getAsString() + ".");
        }
        long fee = Store.cents(plan, "fee");
        boolean prepaid = store.isPrepaid(line);
        if (prepaid && Store.cents(line, "balance") < fee) {
            return status("STATUS_INSUFFICIENT_FUNDS", "Your balance of " + store.money(Store.cents(line, "balance"))
                    + " is too low for the first fee of " + plan.get("name").getAsString() + " (" + store.money(fee) + "). Please top up first.");
        }
        if (confirmation == null) {
            return askConfirmation(session, lineKey, "plan:" + id, "Change to " + plan.get("name").getAsString() + " for "
                    + store.money(fee) + " a " + plan.get("period").getAsString() + "? "
                    + (prepaid ? "The first fee will be taken from your balance now." : "The new fee applies from your next bill."),
                    store.money(fee));
        }
        if (prepaid) {
            Store.setCents(line, "balance", Store.cents(line, "balance") - fee);
        }
        store.changePlan(line, plan);
        JsonObject answer = ok("Your line is now on " + plan.get("name").getAsString() + ".");
        answer.add("accounts", accountsOf(line));
        JsonArray plans = new JsonArray();
        plans.add(store.plan(line));
        answer.add("plans", plans);
        confirmation.answer = answer;
        return answer;
    }

    /** POST /deactivatePlan (StopPlanRequest): a prepaid plan stops renewing at the end of its cycle. */
    private JsonObject stopPlan(JsonObject line, JsonObject body) {
        JsonObject selector = body.has("planSelector") && body.get("planSelector").isJsonObject()
                ? body.getAsJsonObject("planSelector") : null;
        JsonObject plan = line.getAsJsonObject("plan");
        if (!plan.get("id").getAsString().equals(Store.str(selector, "key", ""))) {
            return status("STATUS_INVALID_PARAMETER", "This is not your line's plan.");
        }
        if (!store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "To end this plan, please call us on " + store.contactPhoneNumber() + ".");
        }
        String end = line.getAsJsonObject("cycle").get("end").getAsString();
        if (!plan.has("stopped")) {
            plan.addProperty("stopped", LocalDate.now().toString());
        }
        JsonObject answer = ok(plan.get("name").getAsString() + " will not renew after " + end + ".");
        answer.add("accounts", accountsOf(line));
        return answer;
    }

    /** POST /deactivateAddons (DeactivateAddonRequest): ends current add-ons (no refund). */
    private JsonObject deactivateAddons(JsonObject line, JsonObject body) {
        List<String> keys = addonKeys(body);
        if (keys.isEmpty()) {
            return status("STATUS_MISSING_PARAMETER", "Choose an add-on.");
        }
        List<String> names = new ArrayList<>();
        for (String key : keys) {
            if (store.currentAddon(line, key) == null) {
                return status("STATUS_INVALID_PARAMETER", "This add-on is not active on your line.");
            }
            JsonObject catalog = store.catalogAddon(key);
            names.add(catalog == null ? key : catalog.get("name").getAsString());
        }
        for (String key : keys) {
            store.deactivate(line, key);
        }
        JsonObject answer = ok(String.join(", ", names) + " has been removed.");
        answer.add("addons", store.currentAddons(line));
        answer.add("accounts", accountsOf(line));
        return answer;
    }

    /** POST /getSubscriptions (SubscriptionsRequest): the line's content subscriptions. */
    private JsonObject subscriptions(JsonObject line) {
        JsonObject answer = ok();
        answer.add("addons", store.subscriptions(line));
        return answer;
    }

    /** POST /cancelSubscriptions (CancelSubscriptionRequest): ends subscriptions named by addons[].key. */
    private JsonObject cancelSubscriptions(JsonObject line, JsonObject body) {
        List<String> keys = addonKeys(body);
        if (keys.isEmpty()) {
            return status("STATUS_MISSING_PARAMETER", "Choose a subscription.");
        }
        JsonArray subscriptions = line.getAsJsonArray("subscriptions");
        List<String> names = new ArrayList<>();
        for (String key : keys) {
            JsonObject found = null;
            for (JsonElement e : subscriptions) {
                if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                return status("STATUS_INVALID_PARAMETER", "This subscription is not active on your line.");
            }
            names.add(found.get("name").getAsString());
        }
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (keys.contains(subscriptions.get(i).getAsJsonObject().get("key").getAsString())) {
                subscriptions.remove(i);
            }
        }
        JsonObject answer = ok(String.join(", ", names) + " has been cancelled.");
        answer.add("addons", store.subscriptions(line));
        return answer;
    }

    /** POST /updateAddons (UpdateAddonRequest): turns automatic renewal of current add-ons on or off. */
    private JsonObject updateAddons(JsonObject line, JsonObject body) {
        if (!body.has("addons") || !body.get("addons").isJsonArray() || body.getAsJsonArray("addons").size() == 0) {
            return status("STATUS_MISSING_PARAMETER", "Choose an add-on.");
        }
        List<String> messages = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("addons")) {
            JsonObject wanted = e.getAsJsonObject();
            String key = Store.str(wanted, "key", "");
            JsonObject current = store.currentAddon(line, key);
            JsonObject catalog = store.catalogAddon(key);
            if (current == null || catalog == null) {
                return status("STATUS_INVALID_PARAMETER", "This add-on is not active on your line.");
            }
            boolean renew = flag(wanted, "renewableSelected");
            if (renew && !(catalog.has("renewable") && catalog.get("renewable").getAsBoolean())) {
                return status("STATUS_UNSUPPORTED_TYPE", catalog.get("name").getAsString() + " can't renew automatically.");
            }
            current.addProperty("autoRenew", renew);
            messages.add(catalog.get("name").getAsString() + (renew ? " will renew automatically." : " will not renew."));
        }
        JsonObject answer = ok(String.join(" ", messages));
        answer.add("addons", store.currentAddons(line));
        return answer;
    }

    // ---------------------------------------------------------------- loyalty club

    private JsonObject loyalty(JsonObject line) {
        return line.getAsJsonObject("loyalty");
    }

    private static JsonObject points(long points) {
        JsonObject q = new JsonObject();
        q.addProperty("text", points + " points");
        q.addProperty("numeric", (double) points);
        q.addProperty("longNumeric", points);
        return q;
    }

    /** A member earns a point per whole dollar spent on top-ups (Gold members: two). */
    private void earnPoints(JsonObject line, long cents, String name) {
        if (!loyalty(line).get("member").getAsBoolean() || cents < 100) {
            return;
        }
        long earned = cents / 100 * ("gold".equals(loyaltyConfig(line).get("loyaltyPointsMembershipKey").getAsString()) ? 2 : 1);
        loyalty(line).addProperty("points", loyalty(line).get("points").getAsLong() + earned);
        JsonObject entry = new JsonObject();
        entry.addProperty("date", LocalDate.now().toString());
        entry.addProperty("name", name);
        entry.addProperty("points", earned);
        loyalty(line).getAsJsonArray("history").add(entry);
    }

    /** LoyaltyPointsConfig: the points, and the tier they reach. */
    private JsonObject loyaltyConfig(JsonObject line) {
        long points = loyalty(line).get("points").getAsLong();
        JsonObject tier = null;
        for (JsonElement e : store.list("loyaltyTiers")) {
            if (points >= e.getAsJsonObject().get("minPoints").getAsLong()) {
                tier = e.getAsJsonObject();
            }
        }
        JsonObject config = new JsonObject();
        config.add("availablePoints", points(points));
        if (loyalty(line).has("duePoints")) {
            config.addProperty("duePoints", loyalty(line).get("duePoints").getAsString());
        }
        config.addProperty("expirationDate", Store.str(loyalty(line), "expires", ""));
        config.addProperty("loyaltyPointsMembershipKey", tier.get("key").getAsString());
        config.addProperty("loyaltyPointsMembershipName", tier.get("name").getAsString());
        config.addProperty("loyaltyPointsMembershipDescription", tier.get("description").getAsString());
        return config;
    }

    private JsonObject notMember() {
        return status("STATUS_ACCESS_DENIED", "Join the loyalty club to collect and redeem points.");
    }

    /** A history entry as a LoyaltyPointsPackage (earned points, or a redeemed package with its code). */
    private static JsonObject historyPackage(JsonObject entry, int index) {
        long points = entry.get("points").getAsLong();
        JsonObject p = new JsonObject();
        p.addProperty("key", Store.str(entry, "code", "H-" + index));
        p.addProperty("name", entry.get("name").getAsString());
        p.addProperty("date", entry.get("date").getAsString());
        p.add("pointsCost", points(points));
        JsonArray types = new JsonArray();
        types.add(points >= 0 ? "earned" : "redeemed");
        p.add("loyaltyPointsPackageTypes", types);
        // The club home draws "1" as points credited, anything else as points spent.
        p.addProperty("iconCode", points >= 0 ? "1" : "0");
        p.addProperty("available", false);
        if (entry.has("code")) {
            p.addProperty("code", entry.get("code").getAsString());
            p.addProperty("description", Store.str(entry, "description", ""));
            p.addProperty("hasQR", true);
        }
        return p;
    }

    /** POST /getLoyaltyPointsConfigAndHistory (LoyaltyClubInformationRequest). */
    private JsonObject loyaltyInformation(JsonObject line) {
        if (!loyalty(line).get("member").getAsBoolean()) {
            return notMember();
        }
        List<JsonObject> history = new ArrayList<>();
        JsonArray entries = loyalty(line).getAsJsonArray("history");
        for (int i = 0; i < entries.size(); i++) {
            history.add(historyPackage(entries.get(i).getAsJsonObject(), i));
        }
        history.sort(Comparator.comparing((JsonObject p) -> p.get("date").getAsString()).reversed());
        JsonArray types = new JsonArray();
        for (String[] type : new String[][] {{"earned", "Points earned"}, {"redeemed", "Points redeemed"}}) {
            JsonObject t = new JsonObject();
            t.addProperty("key", type[0]);
            t.addProperty("text", type[1]);
            t.addProperty("available", true);
            types.add(t);
        }
        JsonObject answer = ok();
        answer.add("loyaltyPointsConfig", loyaltyConfig(line));
        answer.add("loyaltyPointsHistoryPackages", Store.array(history));
        answer.add("loyaltyPointsHistoryPackageTypes", types);
        return answer;
    }

    /** LoyaltyPointsPackage of a package on offer: available when the points suffice. */
    private JsonObject offeredPackage(JsonObject line, JsonObject given) {
        long cost = given.get("points").getAsLong();
        JsonObject p = new JsonObject();
        p.addProperty("key", given.get("key").getAsString());
        p.addProperty("name", given.get("name").getAsString());
        p.addProperty("description", given.get("description").getAsString());
        p.add("pointsCost", points(cost));
        // The exchange screen parses iconCode as an integer (the points) and titles only packages with opaque data.
        p.addProperty("iconCode", String.valueOf(cost));
        JsonObject opaque = new JsonObject();
        opaque.addProperty("reward", given.has("credit") ? "credit" : "addon");
        p.add("opaqueData", opaque);
        JsonArray types = new JsonArray();
        types.add(given.get("typeKey").getAsString());
        p.add("loyaltyPointsPackageTypes", types);
        p.addProperty("available", loyalty(line).get("points").getAsLong() >= cost);
        return p;
    }

    /** POST /getLoyaltyPointsAvailablePackages (LoyaltyClubAvailablePointsRequest). */
    private JsonObject loyaltyPackages(JsonObject line) {
        if (!loyalty(line).get("member").getAsBoolean()) {
            return notMember();
        }
        JsonArray packages = new JsonArray();
        for (JsonElement e : store.list("loyaltyPackages")) {
            packages.add(offeredPackage(line, e.getAsJsonObject()));
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : store.list("loyaltyPackageTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("available", true);
            types.add(t);
        }
        JsonObject answer = ok();
        answer.add("loyaltyPointsAvailablePackages", packages);
        answer.add("loyaltyPointsAvailablePackageTypes", types);
        answer.add("loyaltyPointsConfig", loyaltyConfig(line));
        return answer;
    }

    private static String firstPackageKey(JsonObject body, String name) {
        if (body.has(name) && body.get(name).isJsonArray() && body.getAsJsonArray(name).size() > 0
                && body.getAsJsonArray(name).get(0).isJsonObject()) {
            return Store.str(body.getAsJsonArray(name).get(0).getAsJsonObject(), "key", "");
        }
        return "";
    }

    /**
     * POST /redeemLoyaltyPoints (LoyaltyClubRedeemPointsRequest): exchanges points for the package
     * in loyaltyPointsAvailablePackages[0]: credit (on the balance, or off the next bill) or a free
     * add-on. The redemption gets a code, kept in the points history.
     */
    private JsonObject redeemLoyaltyPoints(JsonObject line, JsonObject body) {
        if (!loyalty(line).get("member").getAsBoolean()) {
            return notMember();
        }
        String key = firstPackageKey(body, "loyaltyPointsAvailablePackages");
        JsonObject given = null;
        for (JsonElement e : store.list("loyaltyPackages")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                given = e.getAsJsonObject();
            }
        }
        if (given == null) {
            return status("STATUS_INVALID_PARAMETER", "This package is not offered.");
        }
        long cost = given.get("points").getAsLong();
        long points = loyalty(line).get("points").getAsLong();
        if (points < cost) {
            return status("STATUS_INSUFFICIENT_FUNDS", "You have " + points + " points; " + given.get("name").getAsString()
                    + " needs " + cost + ".");
        }
        if (given.has("addon")) {
            JsonObject addon = store.catalogAddon(given.get("addon").getAsString());
            if (!store.offeredTo(addon, line)) {
                return status("STATUS_UNSUPPORTED_TYPE", addon.get("name").getAsString() + " is not available for your line.");
            }
            if (store.currentAddon(line, addon.get("key").getAsString()) != null) {
                store.renew(line, addon);
            } else {
                store.activate(line, addon);
            }
        } else {
            long credit = Store.cents(given, "credit");
            if (store.isPrepaid(line)) {
                Store.setCents(line, "balance", Store.cents(line, "balance") + credit);
            } else {
                Store.setCents(line, "unbilled", Store.cents(line, "unbilled") - credit);
            }
        }
        loyalty(line).addProperty("points", points - cost);
        String code = newReference("RDM");
        JsonObject entry = new JsonObject();
        entry.addProperty("date", LocalDate.now().toString());
        entry.addProperty("name", given.get("name").getAsString());
        entry.addProperty("points", -cost);
        entry.addProperty("code", code);
        entry.addProperty("description", given.get("description").getAsString());
        loyalty(line).getAsJsonArray("history").add(entry);

        JsonObject answer = ok("You redeemed " + cost + " points for " + given.get("name").getAsString() + ". Your code is " + code + ".");
        answer.add("loyaltyPointsConfig", loyaltyConfig(line));
        answer.add("accounts", accountsOf(line));
        JsonObject redeemed = offeredPackage(line, given);
        redeemed.addProperty("code", code);
        redeemed.addProperty("date", entry.get("date").getAsString());
        redeemed.addProperty("hasQR", true);
        JsonArray packages = new JsonArray();
        packages.add(redeemed);
        answer.add("loyaltyPointsAvailablePackages", packages);
        answer.addProperty("transactionId", code);
        return answer;
    }

    /** The redeemed history entry with this code, or null. */
    private JsonObject redemption(JsonObject line, String code) {
        for (JsonElement e : loyalty(line).getAsJsonArray("history")) {
            if (code.equals(Store.str(e.getAsJsonObject(), "code", null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** POST /getLoyaltyPointsPackageDetails (LoyaltyPointsPackageDetailsRequest): a redeemed package and its code. */
    private JsonObject loyaltyPackageDetails(JsonObject line, JsonObject body) {
        JsonObject wanted = body.has("loyaltyPointsPackage") && body.get("loyaltyPointsPackage").isJsonObject()
                ? body.getAsJsonObject("loyaltyPointsPackage") : null;
        String key = Store.str(wanted, "key", "");
        JsonObject entry = redemption(line, Store.str(wanted, "code", key));
        if (entry == null) {
            entry = redemption(line, key);
        }
        if (entry == null) {
            return status("STATUS_INVALID_PARAMETER", "This package was not found.");
        }
        JsonObject answer = ok();
        answer.add("loyaltyPointsPackage", historyPackage(entry, 0));
        return answer;
    }

    /** POST /sendImageForRedeemedPackage (LoyaltyClubSendImageRequest): e-mails a redeemed package's code. */
    private JsonObject sendRedeemedPackage(JsonObject line, JsonObject body) {
        String email = Store.str(body, "toEmail", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return formError("Enter a valid e-mail address.");
        }
        String key = firstPackageKey(body, "loyaltyPointsAvailablePackages");
        JsonObject entry = redemption(line, key);
        if (entry == null && body.has("loyaltyPointsAvailablePackages") && body.getAsJsonArray("loyaltyPointsAvailablePackages").size() > 0) {
            entry = redemption(line, Store.str(body.getAsJsonArray("loyaltyPointsAvailablePackages").get(0).getAsJsonObject(), "code", ""));
        }
        if (entry == null) {
            return status("STATUS_INVALID_PARAMETER", "This package was not found.");
        }
        outbox.add(new String[] {email, "Your code for " + entry.get("name").getAsString() + ": " + entry.get("code").getAsString()
                + (Store.str(body, "image", "").isEmpty() ? "" : " (image attached)")});
        return ok("We sent the code to " + email + ".");
    }

    /** POST /registerLoyaltyClub, /unregisterLoyaltyClub: joins or leaves the club (points are kept). */
    private JsonObject loyaltyMembership(JsonObject line, boolean join) {
        boolean member = loyalty(line).get("member").getAsBoolean();
        if (member == join) {
            return status("STATUS_INVALID_PARAMETER", join ? "You are already a member of the loyalty club."
                    : "You are not a member of the loyalty club.");
        }
        loyalty(line).addProperty("member", join);
        JsonObject answer = ok(join ? "Welcome to the loyalty club!" : "You have left the loyalty club.");
        answer.add("accounts", accountsOf(line));
        if (join) {
            answer.add("loyaltyPointsConfig", loyaltyConfig(line));
        }
        return answer;
    }

    // ---------------------------------------------------------------- loans (emergency credit)

    /** The line's loan state: what is owed, since when, and its loans and repayments. */
    private JsonObject loan(JsonObject line) {
        if (!line.has("loan")) {
            JsonObject loan = new JsonObject();
            loan.addProperty("owed", 0.0);
            loan.add("loans", new JsonArray());
            loan.add("repayments", new JsonArray());
            line.add("loan", loan);
        }
        return line.getAsJsonObject("loan");
    }

    /** Takes what the line owes from a top-up just credited; returns the amount repaid. */
    private long repayLoan(JsonObject line, long topUp) {
        JsonObject loan = loan(line);
        long repaid = Math.min(Store.cents(loan, "owed"), topUp);
        if (repaid > 0) {
            Store.setCents(line, "balance", Store.cents(line, "balance") - repaid);
            Store.setCents(loan, "owed", Store.cents(loan, "owed") - repaid);
            JsonObject payment = new JsonObject();
            payment.addProperty("date", LocalDate.now().toString());
            Store.setCents(payment, "amount", repaid);
            payment.addProperty("description", "Repaid from top-up");
            loan.getAsJsonArray("repayments").add(payment);
        }
        return repaid;
    }

    private static JsonObject membership(String state, String level, String description) {
        JsonObject m = new JsonObject();
        m.addProperty("loanMembershipEnum", state);
        m.addProperty("loanMembershipName", level);
        m.addProperty("loanMembershipDescription", description);
        return m;
    }

    private JsonArray loans(JsonArray entries) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : entries) {
            JsonObject given = e.getAsJsonObject();
            JsonObject l = new JsonObject();
            l.add("amount", store.quantity(Store.cents(given, "amount")));
            l.addProperty("date", given.get("date").getAsString());
            l.addProperty("loanDescription", given.get("description").getAsString());
            result.add(l);
        }
        result.sort(Comparator.comparing((JsonObject l) -> l.get("date").getAsString()).reversed());
        return Store.array(result);
    }

    /**
     * POST /getLoanConfig (LoanConfigRequest), /getLoanOffers (LoanOfferRequest): what a prepaid
     * line owes, its loans and repayments, and the offers it may take (none while it owes; the
     * larger one after enough top-ups).
     */
    private JsonObject loanConfig(JsonObject line, String message) {
        if (!store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Emergency credit is for prepaid lines.");
        }
        JsonObject loan = loan(line);
        long owed = Store.cents(loan, "owed");
        int topUps = line.getAsJsonArray("topUps").size();
        String level = topUps >= 2 ? "LEVEL_2" : "LEVEL_1";
        JsonArray offers = new JsonArray();
        for (JsonElement e : store.list("loanOffers")) {
            JsonObject given = e.getAsJsonObject();
            int minTopUps = given.has("minTopUps") ? given.get("minTopUps").getAsInt() : 0;
            JsonObject offer = new JsonObject();
            offer.addProperty("key", given.get("key").getAsString());
            offer.addProperty("loanName", given.get("name").getAsString());
            offer.addProperty("loanDescription", given.get("description").getAsString());
            offer.add("amount", store.quantity(Store.cents(given, "amount")));
            offer.addProperty("eligible", owed == 0 && topUps >= minTopUps);
            offers.add(offer);
        }
        JsonObject balance = new JsonObject();
        balance.add("loanAmount", store.quantity(owed));
        balance.addProperty("dueDate", owed > 0 ? Store.str(loan, "dueDate", "") : "");
        JsonObject config = new JsonObject();
        config.addProperty("key", line.get("key").getAsString());
        config.add("loanBalance", balance);
        config.add("loanHistory", loans(loan.getAsJsonArray("loans")));
        config.add("loanPaymentHistory", loans(loan.getAsJsonArray("repayments")));
        config.add("loanOffers", offers);
        config.add("currentMembership", owed > 0
                ? membership("LOAN_PAYMENT_PENDING", level, "You owe " + store.money(owed) + "; it is repaid with your next top-up.")
                : membership(loan.getAsJsonArray("loans").size() == 0 ? "NEW_MEMBER" : "LOAN_AVAILABLE", level,
                        "You can take emergency credit now."));
        config.add("nextMembership", membership("LOAN_AVAILABLE", "LEVEL_2", "Top up twice to borrow up to $5."));
        JsonObject answer = message == null ? ok() : ok(message);
        answer.add("loanConfig", config);
        answer.add("loansConfig", config);
        answer.addProperty("loanMembershipName", level);
        return answer;
    }

    /**
     * POST /submitLoanOffer (SubmitLoanRequest): takes the offer in loanConfig.loanOffers (the
     * selected one): its amount goes on the balance now, amount plus fee is owed until the next
     * top-ups repay it.
     */
    private JsonObject submitLoan(JsonObject line, JsonObject body) {
        if (!store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Emergency credit is for prepaid lines.");
        }
        JsonObject config = body.has("loanConfig") && body.get("loanConfig").isJsonObject() ? body.getAsJsonObject("loanConfig") : null;
        String key = "";
        if (config != null && config.has("loanOffers") && config.get("loanOffers").isJsonArray()) {
            for (JsonElement e : config.getAsJsonArray("loanOffers")) {
                if (key.isEmpty() || flag(e.getAsJsonObject(), "selected")) {
                    key = Store.str(e.getAsJsonObject(), "key", "");
                }
            }
        }
        JsonObject offered = null;
        for (JsonElement e : loanConfig(line, null).getAsJsonObject("loanConfig").getAsJsonArray("loanOffers")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                offered = e.getAsJsonObject();
            }
        }
        if (offered == null) {
            return status("STATUS_INVALID_PARAMETER", "Choose an emergency credit offer.");
        }
        if (!offered.get("eligible").getAsBoolean()) {
            return status("STATUS_ACCESS_DENIED", Store.cents(loan(line), "owed") > 0
                    ? "Repay your emergency credit before you take another." : "Top up more often to get this offer.");
        }
        JsonObject given = null;
        for (JsonElement e : store.list("loanOffers")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                given = e.getAsJsonObject();
            }
        }
        long amount = Store.cents(given, "amount");
        long owed = amount + Store.cents(given, "fee");
        JsonObject loan = loan(line);
        Store.setCents(line, "balance", Store.cents(line, "balance") + amount);
        Store.setCents(loan, "owed", owed);
        loan.addProperty("dueDate", LocalDate.now().plusDays(14).toString());
        JsonObject entry = new JsonObject();
        entry.addProperty("date", LocalDate.now().toString());
        Store.setCents(entry, "amount", amount);
        entry.addProperty("description", given.get("name").getAsString());
        loan.getAsJsonArray("loans").add(entry);
        JsonObject answer = loanConfig(line, store.money(amount) + " was added to your balance. " + store.money(owed)
                + " will be taken from your next top-up.");
        answer.add("accounts", accountsOf(line));
        return answer;
    }

    // ---------------------------------------------------------------- settings and help

    /** The user's notification choices: type key -> channel key -> on (SMS and e-mail for bills at first). */
    private JsonObject notificationChoices(JsonObject user) {
        if (!user.has("notifications")) {
            JsonObject choices = new JsonObject();
            for (JsonElement t : store.content().getAsJsonArray("notificationTypes")) {
                JsonObject channels = new JsonObject();
                for (JsonElement c : store.content().getAsJsonArray("notificationChannels")) {
                    channels.addProperty(c.getAsJsonObject().get("key").getAsString(),
                            "billing".equals(t.getAsJsonObject().get("key").getAsString()));
                }
                choices.add(t.getAsJsonObject().get("key").getAsString(), channels);
            }
            user.add("notifications", choices);
        }
        return user.getAsJsonObject("notifications");
    }

    /** POST /getNotificationSettings (CurrentNotificationSettingRequest). */
    private JsonObject notificationSettings(JsonObject user, JsonObject line, String message) {
        JsonObject choices = notificationChoices(user);
        JsonArray types = new JsonArray();
        for (JsonElement e : store.content().getAsJsonArray("notificationTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray channels = new JsonArray();
            for (JsonElement c : store.content().getAsJsonArray("notificationChannels")) {
                String key = c.getAsJsonObject().get("key").getAsString();
                JsonObject channel = new JsonObject();
                channel.addProperty("key", key);
                channel.addProperty("channelName", c.getAsJsonObject().get("name").getAsString());
                channel.addProperty("selected", choices.getAsJsonObject(t.get("key").getAsString()).get(key).getAsBoolean());
                channels.add(channel);
            }
            JsonObject type = new JsonObject();
            type.addProperty("notificationName", t.get("name").getAsString());
            type.addProperty("description", t.get("description").getAsString());
            type.add("notificationChannels", channels);
            types.add(type);
        }
        JsonObject config = new JsonObject();
        config.add("notificationTypes", types);
        config.addProperty("email", user.getAsJsonObject("person").get("email").getAsString());
        config.addProperty("phoneNumber", line.get("msisdn").getAsString());
        config.addProperty("editMessage", "SMS go to your line's number; you can change the e-mail address.");
        config.addProperty("phoneNumberAvailable", true);
        config.addProperty("emailAvailable", true);
        config.addProperty("phoneNumberEditable", false);
        config.addProperty("emailEditable", true);
        JsonObject answer = message == null ? ok() : ok(message);
        answer.add("notificationSettingsConfig", config);
        return answer;
    }

    /**
     * POST /submitNotificationSettings (UpdateNotificationSettingsConfigRequest): the channels chosen
     * per type (types matched by notificationName, channels by key), and the e-mail address.
     */
    private JsonObject submitNotificationSettings(JsonObject user, JsonObject line, JsonObject body) {
        JsonObject wanted = body.has("notificationSettingsConfig") && body.get("notificationSettingsConfig").isJsonObject()
                ? body.getAsJsonObject("notificationSettingsConfig") : null;
        if (wanted == null) {
            return status("STATUS_MISSING_PARAMETER", "Choose your notifications.");
        }
        String email = Store.str(wanted, "email", "").trim();
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return formError("Enter a valid e-mail address.");
        }
        JsonObject choices = notificationChoices(user);
        if (wanted.has("notificationTypes") && wanted.get("notificationTypes").isJsonArray()) {
            for (JsonElement e : wanted.getAsJsonArray("notificationTypes")) {
                JsonObject type = e.getAsJsonObject();
                String typeKey = null;
                for (JsonElement t : store.content().getAsJsonArray("notificationTypes")) {
                    if (t.getAsJsonObject().get("name").getAsString().equals(Store.str(type, "notificationName", ""))) {
                        typeKey = t.getAsJsonObject().get("key").getAsString();
                    }
                }
                if (typeKey == null) {
                    return status("STATUS_INVALID_PARAMETER", "Unknown notification type.");
                }
                if (type.has("notificationChannels") && type.get("notificationChannels").isJsonArray()) {
                    for (JsonElement c : type.getAsJsonArray("notificationChannels")) {
                        String key = Store.str(c.getAsJsonObject(), "key", "");
                        if (choices.getAsJsonObject(typeKey).has(key)) {
                            choices.getAsJsonObject(typeKey).addProperty(key, flag(c.getAsJsonObject(), "selected"));
                        }
                    }
                }
            }
        }
        if (!email.isEmpty()) {
            user.getAsJsonObject("person").addProperty("email", email);
        }
        return notificationSettings(user, line, "Your notification settings have been saved.");
    }

    /** POST /getHelp (FAQRequest): the questions and answers. */
    private JsonObject faqs() {
        JsonObject answer = ok();
        answer.add("faqs", store.content().get("faqs"));
        return answer;
    }

    /**
     * POST /cms/and-3rd-party-notice (AdditionalLicenseInfoRequest): a CMS post whose html is the
     * address of the licence notice's web page, which the app loads.
     */
    private JsonObject licenseNotice() {
        JsonObject post = new JsonObject();
        post.addProperty("id", 1);
        post.addProperty("title", "Third-party notices");
        post.addProperty("html", "http://127.0.0.1:" + getPort() + "/web/notices");
        JsonArray posts = new JsonArray();
        posts.add(post);
        JsonObject cmsData = new JsonObject();
        cmsData.add("posts", posts);
        JsonObject answer = ok();
        answer.add("cmsData", cmsData);
        return answer;
    }

    /** POST /getCallCenterConfig (CallCenterConfigRequest). */
    private JsonObject callCenterConfig() {
        JsonObject config = new JsonObject();
        config.add("callCenterCategories", store.content().get("callCenterCategories"));
        JsonObject answer = ok();
        answer.add("callCenterConfig", config);
        return answer;
    }

    /** POST /submitCallCenterConfig (CallCenterRequest): books a call back from the chosen team. */
    private JsonObject callMeBack(JsonObject line, JsonObject body) {
        JsonObject category = body.has("callCenterCategory") && body.get("callCenterCategory").isJsonObject()
                ? body.getAsJsonObject("callCenterCategory") : null;
        String name = Store.str(category, "name", "");
        for (JsonElement e : store.content().getAsJsonArray("callCenterCategories")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                String reference = newReference("CB");
                JsonObject answer = ok(name + " will call you back on " + line.get("msisdn").getAsString() + ". Reference " + reference + ".");
                answer.addProperty("transactionId", reference);
                return answer;
            }
        }
        return status("STATUS_INVALID_PARAMETER", "Choose a team to call you back.");
    }

    /** POST /getComplaintsAndSuggestionsConfig (ComplaintsAndSuggestionsRequest). */
    private JsonObject complaintsConfig() {
        JsonObject config = new JsonObject();
        config.add("complaintTypes", store.content().get("complaintTypes"));
        JsonObject answer = ok();
        answer.add("complaintsAndSuggestionsConfig", config);
        return answer;
    }

    /**
     * POST /submitComplaintsAndSuggestions (SubmitComplaintsAndSuggestionsRequest): files a ticket
     * of a known type and option with a description; it gets a reference.
     */
    private JsonObject submitComplaint(JsonObject line, JsonObject body) {
        JsonObject type = body.has("complaintTypes") && body.get("complaintTypes").isJsonArray()
                && body.getAsJsonArray("complaintTypes").size() > 0 ? body.getAsJsonArray("complaintTypes").get(0).getAsJsonObject() : null;
        String typeName = Store.str(type, "type", "");
        String option = Store.str(type, "selectedOption", "");
        String details = Store.str(body, "issueDetails", "").trim();
        boolean known = false;
        for (JsonElement e : store.content().getAsJsonArray("complaintTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsString().equals(typeName)) {
                for (JsonElement o : t.getAsJsonArray("options")) {
                    known |= o.getAsJsonObject().get("text").getAsString().equals(option);
                }
            }
        }
        if (!known) {
            return formError("Choose the kind of complaint or suggestion.");
        }
        if (details.isEmpty()) {
            return formError("Describe the issue.");
        }
        String reference = newReference("TCK");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("reference", reference);
        ticket.addProperty("date", LocalDate.now().toString());
        ticket.addProperty("type", typeName);
        ticket.addProperty("option", option);
        ticket.addProperty("details", details);
        ticket.addProperty("email", Store.str(body, "email", ""));
        ticket.addProperty("latitude", Store.str(body, "latitude", ""));
        ticket.addProperty("longitude", Store.str(body, "longitude", ""));
        ticket.addProperty("timeOfIssue", Store.str(body, "timeOfIssue", ""));
        if (!line.has("tickets")) {
            line.add("tickets", new JsonArray());
        }
        line.getAsJsonArray("tickets").add(ticket);
        JsonObject answer = ok("Thank you. Your ticket " + reference + " has been filed.");
        answer.addProperty("transactionId", reference);
        return answer;
    }

    // ---------------------------------------------------------------- charges and payments

    /** POST /getMiscCharges (MiscChargesRequest): the one-off charges since the last bill (postpaid). */
    private JsonObject miscCharges(JsonObject line) {
        if (store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Prepaid lines get no bills.");
        }
        JsonArray charges = new JsonArray();
        long total = 0;
        if (line.has("charges")) {
            for (JsonElement e : line.getAsJsonArray("charges")) {
                JsonObject given = e.getAsJsonObject();
                total += Store.cents(given, "amount");
                JsonArray fields = new JsonArray();
                for (String[] f : new String[][] {{"date", "Date", given.get("date").getAsString()},
                        {"amount", "Amount", store.money(Store.cents(given, "amount"))}}) {
                    JsonObject field = new JsonObject();
                    field.addProperty("code", f[0]);
                    field.addProperty("label", f[1]);
                    field.addProperty("value", f[2]);
                    fields.add(field);
                }
                JsonObject charge = new JsonObject();
                charge.addProperty("title", given.get("title").getAsString());
                charge.add("additionalFields", fields);
                charges.add(charge);
            }
        }
        JsonObject totalText = new JsonObject();
        totalText.addProperty("text", store.money(total));
        JsonObject misc = new JsonObject();
        misc.add("totalMiscCharges", totalText);
        misc.add("charges", charges);
        misc.addProperty("totalMiscChargesDescription", "Charges since your last bill; they will be on your next bill.");
        JsonObject answer = ok();
        answer.add("miscCharges", misc);
        return answer;
    }

    /** POST /topUp/getTopUpsAgainstBillConfig (TopupForBillRequest): top-up cards a postpaid line can put on its bill. */
    private JsonObject topUpCards(JsonObject line) {
        if (store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Top-up cards on the bill are for postpaid lines.");
        }
        JsonArray cards = new JsonArray();
        for (JsonElement e : store.topUpConfig().getAsJsonArray("amounts")) {
            long cents = Math.round(e.getAsDouble() * 100);
            JsonObject card = new JsonObject();
            card.addProperty("key", "CARD-" + cents);
            card.add("amount", store.quantity(cents));
            card.addProperty("topUpReference", "CARD-" + cents);
            cards.add(card);
        }
        JsonObject answer = ok();
        answer.add("topUpCards", cards);
        return answer;
    }

    /**
     * POST /topUp/buyTopUpAgainstBill (BuyTopupForBillRequest): buys a top-up card on the bill
     * (within the credit limit); its new voucher code is sent by SMS and tops up any prepaid line.
     */
    private JsonObject buyTopUpCard(JsonObject line, JsonObject body) {
        if (store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Top-up cards on the bill are for postpaid lines.");
        }
        JsonObject card = body.has("topUpCard") && body.get("topUpCard").isJsonObject() ? body.getAsJsonObject("topUpCard") : null;
        String key = Store.str(card, "key", "");
        long amount = -1;
        for (JsonElement e : store.topUpConfig().getAsJsonArray("amounts")) {
            if (key.equals("CARD-" + Math.round(e.getAsDouble() * 100))) {
                amount = Math.round(e.getAsDouble() * 100);
            }
        }
        if (amount < 0) {
            return status("STATUS_INVALID_PARAMETER", "Choose a top-up card.");
        }
        if (store.spendable(line) < amount) {
            return status("STATUS_INSUFFICIENT_FUNDS", "This would exceed your credit limit.");
        }
        StringBuilder code = new StringBuilder();
        do {
            code.setLength(0);
            for (int i = 0; i < 16; i++) {
                code.append(random.nextInt(10));
            }
        } while (store.voucher(code.toString()) != null);
        store.addVoucher(code.toString(), amount);
        store.charge(line, amount, "Top-up card " + store.money(amount));
        sendSms(line.get("msisdn").getAsString(), "Your top-up card of " + store.money(amount) + ": voucher code " + code + ".");
        JsonObject answer = ok("We sent the voucher code of your " + store.money(amount) + " top-up card by SMS. It is added to your next bill.");
        answer.add("accounts", accountsOf(line));
        return answer;
    }

    /** POST /getExternalPaymentConfig (GetExternalPaymentConfigRequest): where and when a payment made elsewhere can be reported. */
    private JsonObject externalPaymentConfig(JsonObject line) {
        if (store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Prepaid lines get no bills.");
        }
        JsonArray locations = new JsonArray();
        for (JsonElement e : store.content().getAsJsonArray("paymentLocations")) {
            JsonObject l = new JsonObject();
            l.addProperty("key", e.getAsJsonObject().get("key").getAsString());
            l.addProperty("locationName", e.getAsJsonObject().get("locationName").getAsString());
            locations.add(l);
        }
        JsonObject config = new JsonObject();
        config.addProperty("startDate", LocalDate.now().minusDays(30).toString());
        config.addProperty("endDate", LocalDate.now().toString());
        config.addProperty("numberOfDays", 30);
        config.add("paymentLocations", locations);
        JsonObject answer = ok();
        answer.add("informExternalPaymentConfig", config);
        return answer;
    }

    /**
     * POST /informExternalPayment (InformExternalPaymentRequest): records a payment the customer
     * made at a bank or shop (within the last 30 days) for checking; it is listed as pending.
     */
    private JsonObject informExternalPayment(JsonObject line, JsonObject body) {
        if (store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Prepaid lines get no bills.");
        }
        long amount = parseCents(Store.str(body, "paymentAmount", ""));
        JsonObject location = body.has("paymentLocation") && body.get("paymentLocation").isJsonObject()
                ? body.getAsJsonObject("paymentLocation") : null;
        String locationKey = Store.str(location, "key", "");
        String locationName = null;
        for (JsonElement e : store.content().getAsJsonArray("paymentLocations")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(locationKey)) {
                locationName = e.getAsJsonObject().get("locationName").getAsString();
            }
        }
        LocalDate date;
        try {
            date = date(Store.str(body, "paymentDate", ""));
        } catch (DateTimeParseException e) {
            date = null;
        }
        if (amount <= 0 || locationName == null || date == null) {
            return formError("Enter the amount, the date and where you paid.");
        }
        if (date.isAfter(LocalDate.now()) || date.isBefore(LocalDate.now().minusDays(30))) {
            return formError("Payments of the last 30 days can be reported.");
        }
        String reference = newReference("PAY");
        JsonObject payment = new JsonObject();
        payment.addProperty("reference", reference);
        payment.addProperty("date", date.toString());
        Store.setCents(payment, "amount", amount);
        payment.addProperty("pending", true);
        payment.addProperty("method", locationName);
        if (!line.has("payments")) {
            line.add("payments", new JsonArray());
        }
        line.getAsJsonArray("payments").add(payment);
        JsonObject answer = ok("Thank you. We will check your payment of " + store.money(amount) + " at " + locationName
                + " (reference " + reference + ").");
        answer.addProperty("transactionId", reference);
        return answer;
    }

    /** POST /getPaymentLocations (GetPaymentLocationRequest): where bills can be paid, by kind. */
    private JsonObject paymentLocations() {
        Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : store.content().getAsJsonArray("paymentLocations")) {
            JsonObject given = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", given.get("locationName").getAsString());
            item.addProperty("html", given.get("html").getAsString());
            item.add("children", new JsonArray());
            groups.computeIfAbsent(given.get("group").getAsString(), g -> new JsonArray()).add(item);
        }
        JsonArray kinds = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject l = new JsonObject();
            l.addProperty("title", group.getKey());
            l.add("children", group.getValue());
            kinds.add(l);
        }
        // The app lists the children of the section titled "Payment points": kinds, then places.
        JsonObject points = new JsonObject();
        points.addProperty("title", "Payment points");
        points.add("children", kinds);
        JsonArray locations = new JsonArray();
        locations.add(points);
        JsonObject list = new JsonObject();
        list.add("paymentLocations", locations);
        JsonObject answer = ok();
        answer.add("paymentLocations", list);
        return answer;
    }

    private static JsonArray cards(JsonObject user) {
        if (!user.has("cards")) {
            user.add("cards", new JsonArray());
        }
        return user.getAsJsonArray("cards");
    }

    /** POST /v1/payment/paymentMethod/list (StoredCreditCardsRequest): the user's saved cards. */
    private JsonObject paymentMethods(JsonObject user, String message) {
        JsonArray methods = new JsonArray();
        for (JsonElement e : cards(user)) {
            JsonObject given = e.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.addProperty("paymentMethodType", "card");
            for (String name : new String[] {"tokenizedPan", "lastFour", "brand", "expirationMonth", "expirationYear"}) {
                card.addProperty(name, given.get(name).getAsString());
            }
            card.addProperty("isDefaultPaymentMethod", given.has("default") && given.get("default").getAsBoolean());
            card.addProperty("emailAddress", user.getAsJsonObject("person").get("email").getAsString());
            card.addProperty("isAllowedAutopay", false);
            methods.add(card);
        }
        JsonObject answer = message == null ? ok() : ok(message);
        answer.add("paymentMethods", methods);
        return answer;
    }

    /** POST /v1/payment/paymentMethod/add (AddCreditCardRequest): the card registration page; it saves no card (no form). */
    private JsonObject addPaymentMethodPage(JsonObject user) {
        JsonObject location = new JsonObject();
        location.addProperty("url", "");
        location.addProperty("html", "<h1>Add a card</h1><p>Saved cards: " + cards(user).size() + "</p>");
        JsonObject answer = ok();
        answer.add("webviewLocation", location);
        return answer;
    }

    /** POST /paymentMethod/remove (DeleteCreditCardRequest): forgets a saved card. */
    private JsonObject removePaymentMethod(JsonObject user, JsonObject body) {
        String token = Store.str(body, "tokenizedPan", "");
        JsonArray cards = cards(user);
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getAsJsonObject().get("tokenizedPan").getAsString().equals(token)) {
                String lastFour = cards.get(i).getAsJsonObject().get("lastFour").getAsString();
                cards.remove(i);
                return paymentMethods(user, "The card ending " + lastFour + " has been removed.");
            }
        }
        return status("STATUS_INVALID_PARAMETER", "This card is not saved.");
    }

    /**
     * POST /payBill/start with a paymentMethod (SubmitPaymentRequest): pays bill.amount (all or part
     * of what is due) of the line's bill bill.key with a saved card. Without a saved card
     * (BillPaymentRequest, which wants the operator's payment web page) it is refused.
     */
    private JsonObject payBill(JsonObject user, JsonObject line, JsonObject body) {
        JsonObject method = body.has("paymentMethod") && body.get("paymentMethod").isJsonObject()
                ? body.getAsJsonObject("paymentMethod") : null;
        if (method == null) {
            return payBillPage(line, body);
        }
        JsonObject card = null;
        for (JsonElement e : cards(user)) {
            if (e.getAsJsonObject().get("tokenizedPan").getAsString().equals(Store.str(method, "tokenizedPan", ""))) {
                card = e.getAsJsonObject();
            }
        }
        if (card == null) {
            return status("STATUS_INVALID_PARAMETER", "This card is not saved.");
        }
        JsonObject wanted = body.has("bill") && body.get("bill").isJsonObject() ? body.getAsJsonObject("bill") : null;
        JsonObject bill = null;
        for (JsonObject b : store.bills(line)) {
            if (b.get("key").getAsString().equals(Store.str(wanted, "key", ""))) {
                bill = b;
            }
        }
        if (bill == null) {
            return status("STATUS_INVALID_PARAMETER", "This bill was not found.");
        }
        long due = Store.due(bill);
        JsonObject amountGiven = wanted.has("amount") && wanted.get("amount").isJsonObject() ? wanted.getAsJsonObject("amount") : null;
        long amount = amountGiven != null && amountGiven.has("numeric") ? Math.round(amountGiven.get("numeric").getAsDouble() * 100) : due;
        if (due == 0) {
            return status("STATUS_INVALID_PARAMETER", "This bill is already paid.");
        }
        if (amount <= 0 || amount > due) {
            return formError("Enter an amount up to " + store.money(due) + ".");
        }
        Store.setCents(bill, "paidAmount", Store.cents(bill, "paidAmount") + amount);
        if (Store.due(bill) == 0) {
            bill.addProperty("paid", true);
        }
        String reference = newReference("PAY");
        JsonObject payment = new JsonObject();
        payment.addProperty("reference", reference);
        payment.addProperty("date", LocalDate.now().toString());
        Store.setCents(payment, "amount", amount);
        payment.addProperty("method", card.get("brand").getAsString() + " " + card.get("lastFour").getAsString());
        if (!line.has("payments")) {
            line.add("payments", new JsonArray());
        }
        line.getAsJsonArray("payments").add(payment);
        JsonObject answer = ok("Thank you. " + store.money(amount) + " was paid with your card ending "
                + card.get("lastFour").getAsString() + (Store.due(bill) > 0 ? "; " + store.money(Store.due(bill)) + " is still due." : "."));
        answer.addProperty("transactionId", reference);
        JsonObject bills = new JsonObject();
        bills.add(bill.get("key").getAsString(), store.bill(bill));
        answer.add("bills", bills);
        answer.add("accounts", accountsOf(line));
        return answer;
    }

    /** The bill a payment without a bill key goes to: the line's oldest bill still due. */
    private JsonObject billDue(JsonObject line, JsonObject body) {
        JsonObject wanted = body.has("bill") && body.get("bill").isJsonObject() ? body.getAsJsonObject("bill") : null;
        for (JsonObject b : store.bills(line)) {
            if (wanted != null ? b.get("key").getAsString().equals(Store.str(wanted, "key", "")) : Store.due(b) > 0) {
                return b;
            }
        }
        return null;
    }

    /** Adds a payment of amount to the bill and to the line's payment history; its reference. */
    private String pay(JsonObject line, JsonObject bill, long amount, String method) {
        Store.setCents(bill, "paidAmount", Store.cents(bill, "paidAmount") + amount);
        if (Store.due(bill) == 0) {
            bill.addProperty("paid", true);
        }
        String reference = newReference("PAY");
        JsonObject payment = new JsonObject();
        payment.addProperty("reference", reference);
        payment.addProperty("date", LocalDate.now().toString());
        Store.setCents(payment, "amount", amount);
        payment.addProperty("method", method);
        if (!line.has("payments")) {
            line.add("payments", new JsonArray());
        }
        line.getAsJsonArray("payments").add(payment);
        return reference;
    }

    /**
     * POST /payBill/start without a saved card (BillPaymentRequest): the operator's payment page
     * for the bill (the given one, else the oldest one due), with the amount still to pay and the
     * amount the app sends for its bill; it takes no payment (no form).
     */
    private JsonObject payBillPage(JsonObject line, JsonObject body) {
        JsonObject bill = billDue(line, body);
        JsonObject amount = null;
        if (bill == null || Store.due(bill) == 0) {
            bill = billDue(line, new JsonObject());
        } else if (body.has("bill") && body.get("bill").isJsonObject()) {
            amount = body.getAsJsonObject("bill").getAsJsonObject("amount");
        }
        if (bill == null) {
            return status("STATUS_INVALID_PARAMETER", "There is no bill to pay.");
        }
        String html = "<h1>Pay bill " + bill.get("key").getAsString() + "</h1>"
                + "<p>Line " + line.get("msisdn").getAsString() + ", due " + bill.get("dueDate").getAsString() + ": " + store.money(Store.due(bill)) + "</p>"
                + "<p>Amount (" + store.currencyCode() + ") " + Store.str(amount, "text", store.money(Store.due(bill))) + "</p>";
        JsonObject location = new JsonObject();
        location.addProperty("url", "");
        location.addProperty("html", html);
        JsonObject answer = ok();
        answer.add("webviewLocation", location);
        return answer;
    }

    /**
     * POST /payBill/submitPayment (CardPaymentRequest): pays amount (all or part of what is due) of
     * the line's oldest bill due with a card token of the payment provider.
     */
    private JsonObject payBillByCard(JsonObject line, JsonObject body) {
        if (Store.str(body, "paymentToken", "").isEmpty()) {
            return status("STATUS_MISSING_PARAMETER", "The card could not be read.");
        }
        JsonObject bill = billDue(line, body);
        if (bill == null) {
            return status("STATUS_INVALID_PARAMETER", "There is no bill to pay.");
        }
        long due = Store.due(bill);
        JsonObject given = body.has("amount") && body.get("amount").isJsonObject() ? body.getAsJsonObject("amount") : null;
        long amount = given != null && given.has("numeric") ? Math.round(given.get("numeric").getAsDouble() * 100) : due;
        if (amount <= 0 || amount > due) {
            return formError("Enter an amount up to " + store.money(due) + ".");
        }
        String reference = pay(line, bill, amount, "Card");
        JsonObject answer = ok("Thank you. " + store.money(amount) + " was paid"
                + (Store.due(bill) > 0 ? "; " + store.money(Store.due(bill)) + " is still due." : "."));
        answer.addProperty("transactionId", reference);
        JsonObject bills = new JsonObject();
        bills.add(bill.get("key").getAsString(), store.bill(bill));
        answer.add("bills", bills);
        answer.add("accounts", accountsOf(line));
        return answer;
    }

    /** The postpaid line of any user with this account number (or line number), or null. */
    private JsonObject[] billedLine(String identifier) {
        for (JsonObject owner : store.users()) {
            for (JsonObject l : store.lines(owner)) {
                if (!store.isPrepaid(l) && !identifier.isEmpty() && (identifier.equalsIgnoreCase(Store.str(l, "accountNumber", ""))
                        || Store.sameNumber(identifier, l.get("msisdn").getAsString()))) {
                    return new JsonObject[] {owner, l};
                }
            }
        }
        return null;
    }

    /**
     * POST /validateAccount (ThirdPartyPaymentValidateAccountRequest): whether accountIdentifier is
     * a billed account; the holder's name and the payer's saved cards.
     */
    private JsonObject validateAccount(JsonObject user, JsonObject body) {
        JsonObject[] found = billedLine(Store.str(body, "accountIdentifier", "").trim());
        if (found == null) {
            return status("STATUS_INVALID_PARAMETER", "There is no account with this number.");
        }
        JsonObject answer = paymentMethods(user, null);
        answer.addProperty("accountName", store.fullName(found[0]));
        answer.addProperty("currencyCode", store.currencyCode());
        return answer;
    }

    /**
     * POST /payThirdPartyBill/start (ThirdPartyPaymentRequest): pays amount towards the bills due of
     * account accountIdentifier with one of the payer's saved cards.
     */
    private JsonObject payThirdPartyBill(JsonObject user, JsonObject body) {
        JsonObject[] found = billedLine(Store.str(body, "accountIdentifier", "").trim());
        if (found == null) {
            return status("STATUS_INVALID_PARAMETER", "There is no account with this number.");
        }
        JsonObject method = body.has("paymentMethod") && body.get("paymentMethod").isJsonObject()
                ? body.getAsJsonObject("paymentMethod") : null;
        JsonObject card = null;
        for (JsonElement e : cards(user)) {
            if (method != null && e.getAsJsonObject().get("tokenizedPan").getAsString().equals(Store.str(method, "tokenizedPan", ""))) {
                card = e.getAsJsonObject();
            }
        }
        long due = 0;
        for (JsonObject b : store.bills(found[1])) {
            due += Store.due(b);
        }
        if (method == null) {
            // No saved card: the operator's payment page for this account; it takes no payment (no form).
            JsonObject location = new JsonObject();
            location.addProperty("url", "");
            location.addProperty("html", "<h1>Pay account " + Store.str(found[1], "accountNumber", "") + "</h1>"
                    + "<p>Due: " + store.money(due) + "</p><p>Amount (" + store.currencyCode() + ") "
                    + Store.str(body.has("amount") && body.get("amount").isJsonObject() ? body.getAsJsonObject("amount") : null, "text", "") + "</p>");
            JsonObject answer = ok();
            answer.add("webviewLocation", location);
            return answer;
        }
        if (card == null) {
            return status("STATUS_INVALID_PARAMETER", "This card is not saved.");
        }
        JsonObject given = body.has("amount") && body.get("amount").isJsonObject() ? body.getAsJsonObject("amount") : null;
        long amount = given != null && given.has("longNumeric") ? given.get("longNumeric").getAsLong() : -1;
        if (amount <= 0 || amount > due) {
            return formError(due == 0 ? "This account has nothing to pay." : "Enter an amount up to " + store.money(due) + ".");
        }
        String reference = null;
        for (JsonObject b : store.bills(found[1])) {
            long part = Math.min(amount, Store.due(b));
            if (part > 0) {
                reference = pay(found[1], b, part, card.get("brand").getAsString() + " " + card.get("lastFour").getAsString());
                amount -= part;
            }
        }
        JsonObject answer = ok("Thank you. The payment to account " + Store.str(found[1], "accountNumber", "") + " was received.");
        answer.addProperty("transactionId", reference);
        return answer;
    }

    // ---------------------------------------------------------------- service settings

    /** The line's service switches (from the content defaults until changed). */
    private JsonArray services(JsonObject line) {
        if (!line.has("services")) {
            line.add("services", store.content().getAsJsonArray("serviceSettings").deepCopy());
        }
        return line.getAsJsonArray("services");
    }

    /** POST /vftr/getServiceSettings (ContentServiceRequest): the line's services and whether each is on. */
    private JsonObject serviceSettings(JsonObject line, String message) {
        JsonObject answer = message == null ? ok() : ok(message);
        answer.add("settings", services(line).deepCopy());
        return answer;
    }

    /**
     * POST /vftr/changeServiceSetting (ServiceActivateDeactivateRequest): switches a service
     * (settingId) on or off (activate), after the user confirms.
     */
    private JsonObject changeServiceSetting(JsonObject line, Session session, JsonObject body) {
        String id = Store.str(body, "settingId", "");
        boolean activate = flag(body, "activate");
        JsonObject service = null;
        for (JsonElement e : services(line)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                service = e.getAsJsonObject();
            }
        }
        if (service == null) {
            return status("STATUS_INVALID_PARAMETER", "Unknown service.");
        }
        String name = service.get("name").getAsString();
        if (service.get("active").getAsBoolean() == activate) {
            return status("STATUS_INVALID_PARAMETER", name + " is already " + (activate ? "on." : "off."));
        }
        String what = "service:" + id + ":" + activate;
        Confirmation confirmation = confirmed(session, body, line.get("key").getAsString(), what);
        if (confirmation == null) {
            return askConfirmation(session, line.get("key").getAsString(), what,
                    (activate ? "Turn on " : "Turn off ") + name + "?", store.money(0));
        }
        service.addProperty("active", activate);
        return serviceSettings(line, name + " is now " + (activate ? "on." : "off."));
    }

    // ---------------------------------------------------------------- home services (internet, TV, technician)

    private static JsonObject homeServices(JsonObject user) {
        return user.has("homeServices") ? user.getAsJsonObject("homeServices") : null;
    }

    private JsonObject noHomeServices() {
        return status("STATUS_UNSUPPORTED_TYPE", "You have no home internet or TV with us.");
    }

    /** POST /getInternetConfig (RouterListRequest): the customer's home devices and the connection state. */
    private JsonObject internetConfig(JsonObject user, String message) {
        JsonObject services = homeServices(user);
        if (services == null || !services.has("internet")) {
            return noHomeServices();
        }
        JsonObject internet = services.getAsJsonObject("internet");
        JsonArray devices = new JsonArray();
        for (JsonElement e : internet.getAsJsonArray("devices")) {
            JsonObject given = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            for (String name : new String[] {"model", "macId", "serialNumber", "typeKey", "deviceName"}) {
                d.addProperty(name, given.get(name).getAsString());
            }
            d.addProperty("active", given.get("active").getAsBoolean());
            d.addProperty("isRestartAvailable", given.get("restartable").getAsBoolean());
            d.addProperty("customerSupportNumber", store.content().get("supportPhoneNumber").getAsString());
            if (given.has("lastRestart")) {
                JsonObject opaque = new JsonObject();
                opaque.addProperty("lastRestart", given.get("lastRestart").getAsString());
                d.add("opaqueData", opaque);
            }
            devices.add(d);
        }
        JsonObject config = new JsonObject();
        config.addProperty("connectionStatus", internet.get("connected").getAsBoolean());
        config.add("devices", devices);
        JsonObject answer = message == null ? ok() : ok(message);
        answer.add("internetConfig", config);
        return answer;
    }

    /** POST /restartDevice (ModemRestartRequest): restarts one of the customer's devices (by serial number or MAC). */
    private JsonObject restartDevice(JsonObject user, JsonObject body) {
        JsonObject services = homeServices(user);
        if (services == null || !services.has("internet")) {
            return noHomeServices();
        }
        JsonObject wanted = body.has("device") && body.get("device").isJsonObject() ? body.getAsJsonObject("device") : null;
        for (JsonElement e : services.getAsJsonObject("internet").getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (device.get("serialNumber").getAsString().equals(Store.str(wanted, "serialNumber", ""))
                    || device.get("macId").getAsString().equalsIgnoreCase(Store.str(wanted, "macId", ""))) {
                if (!device.get("restartable").getAsBoolean()) {
                    return status("STATUS_UNSUPPORTED_TYPE", device.get("deviceName").getAsString() + " can't be restarted from the app.");
                }
                device.addProperty("lastRestart", java.time.LocalDateTime.now().withNano(0).toString());
                return internetConfig(user, "Your " + device.get("deviceName").getAsString()
                        + " is restarting. It will be back in about two minutes.");
            }
        }
        return status("STATUS_INVALID_PARAMETER", "This device is not yours.");
    }

    /** POST /channelLineup (ChannelListRequest): the TV channels of a TV customer. */
    private JsonObject channelLineup(JsonObject user) {
        JsonObject services = homeServices(user);
        if (services == null || !services.has("tv") || !services.get("tv").getAsBoolean()) {
            return noHomeServices();
        }
        JsonObject answer = ok();
        answer.add("channels", store.content().get("channels"));
        return answer;
    }

    private static JsonObject latLong(double latitude, double longitude) {
        JsonObject l = new JsonObject();
        l.addProperty("latitude", latitude);
        l.addProperty("longitude", longitude);
        return l;
    }

    /**
     * POST /getLocation (LiveTrackingRequest): where the technician on the way to the customer is
     * after count refreshes: on the straight way from the start, arrived after the visit's steps.
     * With no visit booked there is no one to track: a failed status says so.
     */
    private JsonObject technicianLocation(JsonObject user, JsonObject body) {
        JsonObject services = homeServices(user);
        if (services == null || !services.has("technicianVisit")) {
            return status("STATUS_UNSUPPORTED_TYPE", "No technician visit is booked.");
        }
        JsonObject answer = ok();
        JsonObject visit = services.getAsJsonObject("technicianVisit");
        JsonObject home = services.getAsJsonObject("location");
        JsonObject from = visit.getAsJsonObject("from");
        int steps = visit.get("steps").getAsInt();
        int count = body.has("count") && !body.get("count").isJsonNull() ? Math.max(0, body.get("count").getAsInt()) : 0;
        double part = Math.min(count, steps) / (double) steps;
        double latitude = from.get("latitude").getAsDouble() + (home.get("latitude").getAsDouble() - from.get("latitude").getAsDouble()) * part;
        double longitude = from.get("longitude").getAsDouble() + (home.get("longitude").getAsDouble() - from.get("longitude").getAsDouble()) * part;
        boolean reached = count >= steps;
        answer.add("currentLocation", latLong(latitude, longitude));
        answer.add("destinationLocation", latLong(home.get("latitude").getAsDouble(), home.get("longitude").getAsDouble()));
        answer.addProperty("reached", reached);
        answer.addProperty("count", count);
        answer.addProperty("currentLocationMessage", reached ? "Your technician has arrived."
                : "Your technician is on the way, about " + (steps - count) * 5 + " minutes away.");
        return answer;
    }

    // ---------------------------------------------------------------- usage

    /** POST /getUsageSummary (UsageSummaryRequest). */
    private JsonObject usageSummary(JsonObject line) {
        JsonObject answer = ok();
        answer.add("allowanceUsages", store.allowanceUsages(line));
        return answer;
    }

    private static final String[][] USAGE_CATEGORIES = {{"voice", "Calls"}, {"sms", "SMS"}, {"data", "Data"}};

    /**
     * POST /getUsageDetails (UsageDetailsRequest): the line's usage records between startDate and
     * endDate (yyyy-MM-dd; both optional), of the included categories, free ones left out when
     * excludeFree, newest first, USAGE_PAGE_SIZE from offSet on (1 is the first record, as the app
     * asks for its first page).
     */
    private JsonObject usageDetails(JsonObject line, JsonObject body) {
        LocalDate start;
        LocalDate end;
        try {
            start = date(Store.str(body, "startDate", ""));
            end = date(Store.str(body, "endDate", ""));
        } catch (DateTimeParseException e) {
            return status("STATUS_INVALID_PARAMETER", "The dates could not be read.");
        }
        boolean excludeFree = flag(body, "excludeFree");
        Set<String> included = new LinkedHashSet<>();
        if (body.has("includeCategories") && body.get("includeCategories").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("includeCategories")) {
                included.add(e.getAsString());
            }
        }
        int offset = body.has("offSet") && !body.get("offSet").isJsonNull() ? body.get("offSet").getAsInt() : 1;

        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : line.getAsJsonArray("usage")) {
            JsonObject u = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(u.get("date").getAsString());
            long cost = Store.cents(u, "cost");
            if ((start != null && date.isBefore(start)) || (end != null && date.isAfter(end))
                    || (!included.isEmpty() && !included.contains(u.get("category").getAsString()))
                    || (excludeFree && cost == 0)) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("type", u.get("category").getAsString());
            r.addProperty("endpoint", u.get("endpoint").getAsString());
            r.addProperty("consumed", u.get("amount").getAsString());
            r.addProperty("unit", u.get("unit").getAsString());
            r.addProperty("text", u.get("amount").getAsString() + " " + u.get("unit").getAsString());
            JsonObject price = store.quantity(cost);
            // the app puts the currency before the record's cost (StringUtils.formatWithCurrency)
            price.addProperty("text", String.format(Locale.US, "%.2f", cost / 100.0));
            r.add("cost", price);
            r.addProperty("incoming", u.get("incoming").getAsBoolean());
            r.addProperty("date", u.get("date").getAsString());
            r.addProperty("time", u.get("time").getAsString());
            r.addProperty("timestamp", date.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
                    + java.time.LocalTime.parse(u.get("time").getAsString()).toSecondOfDay() * 1000L);
            records.add(r);
        }
        records.sort(Comparator.comparingLong((JsonObject r) -> r.get("timestamp").getAsLong()).reversed());

        JsonObject details = new JsonObject();
        if (start != null) {
            details.addProperty("startDate", start.toString());
        }
        if (end != null) {
            details.addProperty("endDate", end.toString());
        }
        details.addProperty("excludeFree", excludeFree);
        int from = Math.min(Math.max(0, offset - 1), records.size());
        int to = Math.min(from + USAGE_PAGE_SIZE, records.size());
        details.add("records", Store.array(records.subList(from, to)));
        if (to < records.size()) {
            details.addProperty("nextOffset", to + 1);
        }
        JsonArray categories = new JsonArray();
        for (String[] category : USAGE_CATEGORIES) {
            JsonObject c = new JsonObject();
            c.addProperty("key", category[0]);
            c.addProperty("text", category[1]);
            c.addProperty("active", included.isEmpty() || included.contains(category[0]));
            categories.add(c);
        }
        details.add("categories", categories);
        if (body.has("usageOpaqueData") && body.get("usageOpaqueData").isJsonObject()) {
            details.add("usageOpaqueData", body.get("usageOpaqueData"));
        }
        JsonObject answer = ok();
        answer.addProperty("accountOrLineKey", line.get("key").getAsString());
        answer.add("usageDetails", details);
        answer.add("usageDetailsInsights", usageInsights(records));
        return answer;
    }

    /**
     * UsageDetailsInsights of the chosen records: data as an amount per day (label MM/dd/yyyy, as
     * the chart reads it), calls and SMS as the amount per number.
     */
    private static JsonObject usageInsights(List<JsonObject> records) {
        JsonArray categories = new JsonArray();
        for (String[] category : USAGE_CATEGORIES) {
            boolean data = category[0].equals("data");
            Map<String, Double> sums = new java.util.TreeMap<>();
            String unit = "";
            for (JsonObject r : records) {
                if (r.get("type").getAsString().equals(category[0])) {
                    String key = data ? r.get("date").getAsString() : r.get("endpoint").getAsString();
                    sums.merge(key, r.get("consumed").getAsDouble(), Double::sum);
                    unit = r.get("unit").getAsString();
                }
            }
            if (sums.isEmpty()) {
                continue;
            }
            JsonArray fields = new JsonArray();
            for (Map.Entry<String, Double> sum : sums.entrySet()) {
                JsonObject f = new JsonObject();
                f.addProperty("label", data ? LocalDate.parse(sum.getKey()).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
                        : sum.getKey());
                f.addProperty("value", Math.round(sum.getValue()) + " " + unit);
                f.addProperty("doubleValue", sum.getValue());
                fields.add(f);
            }
            JsonObject item = new JsonObject();
            item.addProperty("title", data ? category[1] + " per day" : category[1] + " per number");
            item.add("items", fields);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject c = new JsonObject();
            c.addProperty("key", category[0]);
            c.addProperty("categoryName", category[1]);
            c.add("usageDetailsInsightsItem", items);
            categories.add(c);
        }
        JsonObject insights = new JsonObject();
        insights.add("usageDetailsInsightsCategories", categories);
        return insights;
    }

    private static LocalDate date(String text) {
        if (text.isEmpty()) {
            return null;
        }
        if (text.contains("/")) {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }
        return LocalDate.parse(text);
    }

    /**
     * POST /buyUsageSummaryAddon (BuyUsageSummaryAddonRequest): buys an add-on from an allowance's
     * "buy more" list: a new add-on is activated, an active one renewed (its allowance grows).
     */
    private JsonObject buyUsageSummaryAddon(JsonObject line, JsonObject body) {
        JsonObject wanted = body.has("repurchaseAddon") && body.get("repurchaseAddon").isJsonObject()
                ? body.getAsJsonObject("repurchaseAddon") : null;
        JsonObject addon = store.catalogAddon(Store.str(wanted, "key", ""));
        if (addon == null || !store.offeredTo(addon, line)) {
            return status("STATUS_INVALID_PARAMETER", "This add-on is not available for your line.");
        }
        long price = Store.cents(addon, "price");
        if (store.spendable(line) < price) {
            return status("STATUS_INSUFFICIENT_FUNDS", store.isPrepaid(line)
                    ? "Your balance of " + store.money(store.spendable(line)) + " is too low for "
                      + addon.get("name").getAsString() + " (" + store.money(price) + "). Please top up first."
                    : "This would exceed your credit limit.");
        }
        store.charge(line, price, addon.get("name").getAsString());
        if (store.currentAddon(line, addon.get("key").getAsString()) != null) {
            store.renew(line, addon);
        } else {
            store.activate(line, addon);
        }
        JsonObject answer = ok(addon.get("name").getAsString() + " is now active. " + store.money(price) + " was "
                + (store.isPrepaid(line) ? "taken from your balance" : "added to your next bill") + ".");
        answer.add("accounts", accountsOf(line));
        answer.addProperty("transactionId", newReference("ADD"));
        return answer;
    }

    // ---------------------------------------------------------------- bills

    /** POST /getBillHistory (BillHistoryRequest): the line's bills, and its unbilled charges. */
    private JsonObject billHistory(JsonObject line) {
        JsonObject answer = ok();
        JsonObject bills = new JsonObject();
        for (JsonObject bill : store.bills(line)) {
            bills.add(bill.get("key").getAsString(), store.bill(bill));
        }
        answer.add("bills", bills);
        answer.add("accounts", accountsOf(line));
        if (!store.isPrepaid(line)) {
            JsonObject unbilled = store.quantity(Store.cents(line, "unbilled"));
            unbilled.addProperty("balanceTitle", "Unbilled charges");
            unbilled.addProperty("typeKey", "unbilled");
            answer.add("unbilled", unbilled);
        }
        return answer;
    }

    /** POST /getPaymentHistory (BillPaymentHistoryRequest): the line's payments, newest first. */
    private JsonObject paymentHistory(JsonObject line) {
        List<JsonObject> payments = new ArrayList<>();
        if (line.has("payments")) {
            for (JsonElement e : line.getAsJsonArray("payments")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject payment = new JsonObject();
                payment.addProperty("key", p.get("reference").getAsString());
                payment.addProperty("paymentReference", p.get("reference").getAsString());
                payment.addProperty("date", p.get("date").getAsString());
                payment.add("amount", store.quantity(Store.cents(p, "amount")));
                JsonArray fields = new JsonArray();
                if (p.has("method")) {
                    JsonObject method = new JsonObject();
                    method.addProperty("label", "Paid by");
                    method.addProperty("value", p.get("method").getAsString());
                    fields.add(method);
                }
                JsonObject state = new JsonObject();
                state.addProperty("label", "Status");
                state.addProperty("value", p.has("pending") ? "Being checked" : "Received");
                fields.add(state);
                payment.add("additionalFields", fields);
                payments.add(payment);
            }
        }
        payments.sort(Comparator.comparing((JsonObject p) -> p.get("date").getAsString()).reversed());
        JsonObject answer = ok();
        answer.add("payments", Store.array(payments));
        return answer;
    }

    /**
     * POST /getBillSummary (BillSummaryRequest), /getBillItemizedSummary (BillItemizedSummaryRequest):
     * one bill of the line with its items, or with its itemised summary.
     */
    private JsonObject billSummary(JsonObject line, JsonObject body, boolean itemized) {
        JsonObject selector = body.has("billSelector") && body.get("billSelector").isJsonObject()
                ? body.getAsJsonObject("billSelector") : null;
        String key = Store.str(selector, "key", "");
        for (JsonObject bill : store.bills(line)) {
            if (bill.get("key").getAsString().equals(key)) {
                JsonObject answer = ok();
                JsonObject bills = new JsonObject();
                bills.add(key, itemized ? store.itemizedBill(bill) : store.bill(bill));
                answer.add("bills", bills);
                JsonObject contactUs = new JsonObject();
                contactUs.addProperty("phoneNumber", store.contactPhoneNumber());
                answer.add("contactUs", contactUs);
                // BillDetailsWebViewRequest shows the same bill as a page.
                StringBuilder html = new StringBuilder("<h1>Bill " + key + "</h1><table>");
                for (JsonElement e : bill.getAsJsonArray("items")) {
                    html.append("<tr><td>").append(e.getAsJsonObject().get("name").getAsString()).append("</td><td>")
                            .append(store.money(Store.cents(e.getAsJsonObject(), "amount"))).append("</td></tr>");
                }
                html.append("<tr><th>Total</th><th>").append(store.money(Store.cents(bill, "amount"))).append("</th></tr></table>");
                JsonObject location = new JsonObject();
                location.addProperty("url", "");
                location.addProperty("html", html.toString());
                location.add("requestHeaders", new JsonObject());
                answer.add("webviewLocation", location);
                return answer;
            }
        }
        return status("STATUS_INVALID_PARAMETER", "This bill was not found.");
    }

    /** The line's bill delivery settings: paper bills by post until the user asks for e-bills. */
    private JsonObject paperless(JsonObject user, JsonObject line) {
        if (!line.has("paperless")) {
            JsonObject p = new JsonObject();
            p.addProperty("electronic", false);
            p.addProperty("paper", true);
            p.addProperty("email", user.getAsJsonObject("person").get("email").getAsString());
            line.add("paperless", p);
        }
        return line.getAsJsonObject("paperless");
    }

    private JsonObject paperlessAnswer(JsonObject user, JsonObject line, String message) {
        JsonObject p = paperless(user, line);
        JsonObject config = new JsonObject();
        config.addProperty("currentEmail", user.getAsJsonObject("person").get("email").getAsString());
        config.addProperty("paperlessBillEmail", p.get("email").getAsString());
        config.addProperty("subscribedToElectronicBill", p.get("electronic").getAsBoolean());
        config.addProperty("subscribedToPaperBill", p.get("paper").getAsBoolean());
        config.addProperty("emailEnableField", true);
        JsonObject answer = message == null ? ok() : ok(message);
        answer.add("paperlessBillingConfig", config);
        return answer;
    }

    /** POST /getPaperlessBillingConfig (PaperlessBillingConfigRequest): postpaid lines only. */
    private JsonObject paperlessConfig(JsonObject user, JsonObject line) {
        if (store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Prepaid lines get no bills.");
        }
        return paperlessAnswer(user, line, null);
    }

    /**
     * POST /paperlessBillingSubscribe (UpdatePaperlessBillingConfigRequest): e-bills need an e-mail
     * address, and the bill must go out one way at least.
     */
    private JsonObject paperlessSubscribe(JsonObject user, JsonObject line, JsonObject body) {
        if (store.isPrepaid(line)) {
            return status("STATUS_UNSUPPORTED_TYPE", "Prepaid lines get no bills.");
        }
        JsonObject wanted = body.has("paperlessBillingConfig") && body.get("paperlessBillingConfig").isJsonObject()
                ? body.getAsJsonObject("paperlessBillingConfig") : null;
        if (wanted == null) {
            return status("STATUS_MISSING_PARAMETER", "Choose how you want to get your bill.");
        }
        boolean electronic = flag(wanted, "subscribedToElectronicBill");
        boolean paper = flag(wanted, "subscribedToPaperBill");
        String email = Store.str(wanted, "paperlessBillEmail", "").trim();
        JsonObject p = paperless(user, line);
        if (email.isEmpty()) {
            email = p.get("email").getAsString();
        }
        if (!electronic && !paper) {
            return formError("Choose at least one way to get your bill.");
        }
        if (electronic && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return formError("Enter a valid e-mail address for your e-bill.");
        }
        p.addProperty("electronic", electronic);
        p.addProperty("paper", paper);
        p.addProperty("email", email);
        return paperlessAnswer(user, line, electronic
                ? "Your bills will be sent to " + email + "." : "Your bills will be sent by post.");
    }
}
