// Stand-in for the app's backend, which cannot be had here: a small HTTP server on 127.0.0.1 that
// keeps its accounts in memory and computes each answer from the request and its state, in the
// form that the app's parsing code reads. Tests and the start point the app at it through the
// system property "api.url" (see RestClient.baseUrl).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public final class BackendStandIn {
    /** The network letters that AdManager.generateToken puts at places 0, 4, 8 and 12 of a token. */
    private static final String[] NETWORK_CODES = {"ADCC", "UNAD", "CCBB", "APLV", "FFBB"};
    public static final int COINS_PER_TOKEN = 40;

    public static final class Account {
        public final int id;
        public final String email;
        public int tokens;
        public int exp;
        public String history = "";
        public String news;
        public String lastClaim = "";
        public String withdrawEmail;
        public String ltcAddress;
        public String faucetpayEmail;
        public String referredBy;
        public int referralEarned;
        /** Collected rewards, as the task history lists them: "label-coins-yyyy-MM-dd HH:mm:ss". */
        public final List<String> tasks = new ArrayList<>();
        /** When this account generated each shortlink, and when it last claimed each challenge. */
        public final List<Long> shortlinkVisits = new ArrayList<>();
        public final Map<String, Long> challengeClaims = new HashMap<>();

        Account(int id, String email) {
            this.id = id;
            this.email = email;
            this.news = today() + ":Welcome to ECoins BTC";
            this.withdrawEmail = email;
        }

        public String referralCode() {
            return "EFTKN" + (id + 100);
        }

        public int level() {
            return 1 + exp / 1000;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Each endpoint's handler by name; a test may replace or remove one to answer as a real server may. */
    public final Map<String, Function<Map<String, String>, Object>> endpoints = new HashMap<>();
    private final HttpServer server;
    /** The lowest app version that the "ip" endpoint accepts. */
    public String minimumVersion = "1.0";

    public BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        endpoints.put("infov2", this::login);
        endpoints.put("ip", this::ip);
        endpoints.put("startsessionkey", this::startSession);
        endpoints.put("claim", this::claim);
        endpoints.put("get-surveys.php", this::surveys);
        endpoints.put("updateaddress", p -> updateWallet(accounts.get(p.get("email")), 0, p.get("withdraw_email")));
        endpoints.put("updatelitecoinaddress", p -> updateWallet(accounts.get(p.get("email")), 1, p.get("withdraw_address")));
        endpoints.put("updateaddressfaucetpay", p -> updateWallet(byId(p.get("user_id")), 2, p.get("withdraw_email")));
        endpoints.put("withdraw", this::withdraw);
        endpoints.put("referralearnings", this::referralEarnings);
        endpoints.put("challenge", this::challenges);
        endpoints.put("taskhistory", this::taskHistory);
        endpoints.put("availableshortlinks", this::availableShortlinks);
        endpoints.put("generateshortlink", this::generateShortlink);
        endpoints.put("claimchallenge", this::claimChallenge);
        endpoints.put("offers", this::offers);
        endpoints.put("click", this::click);
        endpoints.put("clicks", this::clicks);
        endpoints.put("surveys", this::providers);
        endpoints.put("missingpoints", this::missingPoints);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/btc/";
    }

    public void stop() {
        server.stop(0);
    }

    public Account account(String email) {
        return accounts.get(email);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        params.put("remote_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        Function<Map<String, String>, Object> endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
        byte[] body;
        int status = 200;
        synchronized (this) {
            body = endpoint == null ? new byte[0] : new Gson().toJson(endpoint.apply(params)).getBytes(StandardCharsets.UTF_8);
        }
        if (endpoint == null) status = 404;
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.US_ASCII)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> answer(String status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    /** The account whose referral code is the one given, or null. */
    private Account byReferralCode(String code) {
        for (Account account : accounts.values())
            if (account.referralCode().equals(code)) return account;
        return null;
    }

    private Account byId(String id) {
        for (Account account : accounts.values())
            if (("" + account.id).equals(id)) return account;
        return null;
    }

    private int referrals(Account account) {
        int count = 0;
        for (Account other : accounts.values())
            if (account.referralCode().equals(other.referredBy)) count++;
        return count;
    }

    private Object login(Map<String, String> params) {
        String email = params.getOrDefault("email", "");
        String referred = params.getOrDefault("refered", "");
        Account account = accounts.get(email);
        if (account == null) {
            // "EFTKN100" is what the app sends when no code is typed: it names nobody.
            if (!referred.equals("EFTKN100") && byReferralCode(referred) == null)
                return answer("401", "The referral code " + referred + " does not exist");
            account = new Account(accounts.size() + 1, email);
            account.referredBy = referred;
            accounts.put(email, account);
        }
        Map<String, Object> answer = answer("200", "Welcome");
        answer.put("email", account.email);
        answer.put("tokens", "" + account.tokens);
        answer.put("last_claim", account.lastClaim);
        answer.put("coin", "BTC");
        answer.put("referer_code", account.referralCode());
        answer.put("token_price", "0.00000001");
        answer.put("history", account.history);
        answer.put("news", account.news);
        answer.put("withdraw_email", account.withdrawEmail);
        answer.put("withdraw_ltc_address", account.ltcAddress);
        answer.put("faucetpay_email", account.faucetpayEmail);
        answer.put("level", "" + account.level());
        answer.put("exp_points", "" + account.exp);
        return answer;
    }

    /** Compares dotted version numbers, part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private Object ip(Map<String, String> params) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ipUser", params.get("remote_ip"));
        answer.put("news", today() + ":" + accounts.size() + " users collect ECoins");
        answer.put("isValidVersion", compareVersions(params.getOrDefault("app_version", "0"), minimumVersion) >= 0 ? "1" : "0");
        return answer;
    }

    private Object startSession(Map<String, String> params) {
        String email = params.getOrDefault("email", "");
        if (!accounts.containsKey(email)) return answer("404", "Unknown account");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(email, token);
        return answer("200", token);
    }

    static boolean validToken(String token) {
        if (token == null || token.length() != 16) return false;
        String letters = "" + token.charAt(0) + token.charAt(4) + token.charAt(8) + token.charAt(12);
        for (String code : NETWORK_CODES)
            if (code.equals(letters)) return true;
        return false;
    }

    private Object claim(Map<String, String> params) {
        String email = params.getOrDefault("email", "");
        Account account = accounts.get(email);
        String session = sessions.remove(email);
        String sessToken = params.getOrDefault("sess_token", "");
        if (account == null || session == null || !session.equals(sessToken)
                || !sha1(sessToken + email).equals(params.get("claim_key")))
            return answer("403", "The claim could not be verified");
        int credited = 0;
        for (String field : new String[]{"RV_ID", "RV_ID_2", "RV_ID_3", "RV_ID_4", "RV_ID_5"})
            if (validToken(params.get(field))) credited += COINS_PER_TOKEN;
        account.tokens += credited;
        account.exp += credited;
        account.lastClaim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (credited > 0) account.tasks.add("Videos-" + credited + "-" + account.lastClaim);
        // whoever's referral code this account named earns a tenth of what it collects
        Account referrer = byReferralCode(account.referredBy);
        if (referrer != null) {
            referrer.tokens += credited / 10;
            referrer.referralEarned += credited / 10;
        }
        account.news = today() + ":You collected " + credited + " ECoins";
        Map<String, Object> answer = answer("200", "+" + credited + " ECoins");
        answer.put("tokens", "" + account.tokens);
        answer.put("next_claim", account.lastClaim);
        answer.put("news", account.news);
        answer.put("token_price", "0.00000001");
        answer.put("private_message", "");
        answer.put("level", "" + account.level());
        answer.put("exp_points", "" + account.exp);
        return answer;
    }

    /** The surveys on offer: id, payout in ECoins, length in minutes. */
    public final List<String[]> surveyCatalogue = new ArrayList<>(List.of(
            new String[]{"9101", "350.0", "12"}, new String[]{"9102", "120.5", "5"}, new String[]{"9103", "80.0", "3"}));

    private Object surveys(Map<String, String> params) {
        String userId = params.getOrDefault("ext_user_id", "");
        int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
        List<Map<String, String>> surveys = new ArrayList<>();
        if (!userId.isEmpty() && !params.getOrDefault("app_id", "").isEmpty()) {
            for (String[] survey : surveyCatalogue) {
                if (surveys.size() == limit) break;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", survey[0]);
                row.put("payout", survey[1]);
                row.put("details", survey[2] + " minutes");
                String href = baseUrl() + "survey?id=" + survey[0] + "&ext_user_id=" + userId;
                row.put("href", href);
                row.put("href_new", href);
                surveys.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", surveys.isEmpty() ? "error" : "success");
        answer.put("count_available_surveys", surveyCatalogue.size());
        answer.put("count_returned_surveys", surveys.size());
        answer.put("surveys", surveys);
        return answer;
    }

    /** Sets the wallet of a kind: 0 Coinbase email, 1 LTC address, 2 FaucetPay email. */
    private Object updateWallet(Account account, int kind, String wallet) {
        if (account == null) return answer("404", "Unknown account");
        if (wallet == null || wallet.isEmpty()) return answer("401", "No address given");
        if (kind == 0) account.withdrawEmail = wallet;
        else if (kind == 1) account.ltcAddress = wallet;
        else account.faucetpayEmail = wallet;
        Map<String, Object> answer = answer("200", new String[]{"Coinbase email", "LTC address", "FaucetPay email"}[kind] + " updated");
        answer.put("coin", wallet);
        return answer;
    }

    public static final int MINIMUM_WITHDRAWAL = 10000;

    /** Pays the whole balance out to the wallet of the method: 0, 1 Coinbase BTC, LTC; 2, 3 FaucetPay BTC, LTC. */
    private Object withdraw(Map<String, String> params) {
        Account account = accounts.get(params.get("email"));
        if (account == null) return answer("404", "Unknown account");
        int method = Integer.parseInt(params.getOrDefault("method_selected", "0"));
        String wallet = method > 1 ? account.faucetpayEmail : account.withdrawEmail;
        Map<String, Object> answer = answer("200", "");
        answer.put("tokens_balance", "" + account.tokens);
        answer.put("tokens_paid", "0");
        if (wallet == null) {
            answer.put("success", "0");
            answer.put("message", "Set your " + (method > 1 ? "FaucetPay" : "Coinbase") + " email first");
        } else if (account.tokens < MINIMUM_WITHDRAWAL) {
            answer.put("success", "2");
            answer.put("message", "The minimum to withdraw is " + MINIMUM_WITHDRAWAL + " ECoins");
        } else {
            int paid = account.tokens;
            account.tokens = 0;
            String record = account.id + "-" + paid + "-" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            account.history = account.history.isEmpty() ? record : account.history + "," + record;
            answer.put("success", "1");
            answer.put("message", paid + " ECoins sent to " + wallet + " in " + (method % 2 == 0 ? "BTC" : "LTC"));
            answer.put("tokens_paid", "" + paid);
            answer.put("tokens_balance", "0");
        }
        return answer;
    }

    private Object referralEarnings(Map<String, String> params) {
        Account account = accounts.get(params.get("email"));
        if (account == null) return answer("404", "Unknown account");
        return answer("200", referrals(account) + "-" + account.referralEarned);
    }

    /** Each challenge: "name-link-reward-done", done 1 once the account has reached it. */
    private Object challenges(Map<String, String> params) {
        Account account = accounts.get(params.get("email"));
        if (account == null) return answer("404", "Unknown account");
        return answer("200", "First collect-collect-50-" + (account.tasks.isEmpty() ? 0 : 1)
                + "#Invite a friend-invite-100-" + (referrals(account) > 0 ? 1 : 0)
                + "#Reach level 2-level-200-" + (account.level() >= 2 ? 1 : 0));
    }

    private Object taskHistory(Map<String, String> params) {
        Account account = accounts.get(params.get("email"));
        if (account == null || account.tasks.isEmpty()) return answer("201", "No tasks yet");
        return answer("200", String.join(",", account.tasks));
    }

    /** The shortlinks on offer: id, ECoins, views. */
    public final List<int[]> shortlinks = new ArrayList<>(List.of(new int[]{11, 10, 0}, new int[]{12, 15, 0}, new int[]{13, 25, 0}));
    /** The shortlink challenges: name, days it spans, reward, shortlinks it needs. */
    static final Object[][] SHORTLINK_CHALLENGES = {{"daily", 1, 50, 3}, {"weekly", 7, 200, 10}, {"monthly", 30, 1000, 30}};
    static final long DAY = 24 * 60 * 60 * 1000L;

    private static int visitsWithin(Account account, int days) {
        long since = System.currentTimeMillis() - days * DAY;
        int count = 0;
        for (long visit : account.shortlinkVisits)
            if (visit > since) count++;
        return count;
    }

    private static boolean claimedWithin(Account account, String challenge, int days) {
        Long claimed = account.challengeClaims.get(challenge);
        return claimed != null && claimed > System.currentTimeMillis() - days * DAY;
    }

    /** "id-coins-views-hash@...;daily#weekly#monthly", each challenge "count-claimed-reward-minimum". */
    private Object availableShortlinks(Map<String, String> params) {
        Account account = byId(params.get("id"));
        if (account == null) return answer("201", "Unknown user");
        if (shortlinks.isEmpty()) return answer("500", "No shortlinks");
        List<String> rows = new ArrayList<>();
        for (int[] link : shortlinks)
            rows.add(link[0] + "-" + link[1] + "-" + link[2] + "-" + sha1("shortlink" + link[0]).substring(0, 8));
        List<String> challenges = new ArrayList<>();
        for (Object[] c : SHORTLINK_CHALLENGES)
            challenges.add(visitsWithin(account, (int) c[1]) + "-" + (claimedWithin(account, (String) c[0], (int) c[1]) ? 1 : 0) + "-" + c[2] + "-" + c[3]);
        return answer("200", String.join("@", rows) + ";" + String.join("#", challenges));
    }

    /** The link that the user visits for a shortlink; the visit counts for its challenges. */
    private Object generateShortlink(Map<String, String> params) {
        Account account = byId(params.get("user_id"));
        for (int[] link : shortlinks) {
            if (account == null || !("" + link[0]).equals(params.get("id"))) continue;
            link[2]++;
            account.shortlinkVisits.add(System.currentTimeMillis());
            return answer("200", baseUrl() + "visit/" + sha1("shortlink" + link[0]).substring(0, 8) + "?user=" + account.id);
        }
        return answer("201", "This shortlink is not available");
    }

    /** "1-message" once the challenge's count reaches its minimum and it is not claimed yet, else "0-message". */
    private Object claimChallenge(Map<String, String> params) {
        Account account = byId(params.get("user_id"));
        for (Object[] c : SHORTLINK_CHALLENGES) {
            if (account == null || !c[0].equals(params.get("id"))) continue;
            int days = (int) c[1], reward = (int) c[2], minimum = (int) c[3];
            if (claimedWithin(account, (String) c[0], days)) return answer("200", "0-This challenge is already claimed");
            int missing = minimum - visitsWithin(account, days);
            if (missing > 0) return answer("200", "0-Complete " + missing + " more shortlinks first");
            account.challengeClaims.put((String) c[0], System.currentTimeMillis());
            account.tokens += reward;
            return answer("200", "1-You earned " + reward + " ECoins");
        }
        return answer("200", "0-Unknown challenge");
    }

    // The offer wall's server: its users are the ids that the app's OfferWallManager names.

    /** The offers: id, name, category, points. */
    public final List<String[]> offers = new ArrayList<>(List.of(
            new String[]{"501", "Sign up to a newsletter", "signups", "300"},
            new String[]{"502", "Play a word game to level 5", "androidapps", "1200"},
            new String[]{"503", "Daily opinion poll", "dailysurveys", "80"}));
    /** Each offer-wall user's clicks, as the app reads them, with the claim that each may have. */
    public final Map<String, List<Map<String, Object>>> offerClicks = new HashMap<>();
    public final Map<String, Map<String, String>> missingPointsClaims = new HashMap<>();
    /** The survey providers: name, and its surveys as id, points, minutes. */
    public final Map<String, List<int[]>> surveyProviders = new LinkedHashMap<>(Map.of(
            "Opinion Panel", new ArrayList<>(List.of(new int[]{1, 150, 10}, new int[]{2, 60, 4}))));

    private Object offers(Map<String, String> params) {
        List<String> categories = List.of(params.getOrDefault("categories", "").split(","));
        List<Map<String, Object>> listed = new ArrayList<>();
        for (String[] offer : offers) {
            if (!categories.contains(offer[2])) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", offer[0]);
            row.put("name", offer[1]);
            row.put("description", "Complete it to earn " + offer[3] + " points");
            row.put("points", Integer.parseInt(offer[3]));
            row.put("url", baseUrl() + "click?offer_id=" + offer[0] + "&user_id=" + params.get("user_id"));
            listed.add(row);
        }
        return listed;
    }

    /** The offer's tracking link: the visit records the user's click. */
    private Object click(Map<String, String> params) {
        for (String[] offer : offers) {
            if (!offer[0].equals(params.get("offer_id"))) continue;
            List<Map<String, Object>> clicks = offerClicks.computeIfAbsent(params.getOrDefault("user_id", ""), user -> new ArrayList<>());
            Map<String, Object> click = new LinkedHashMap<>();
            click.put("id", offer[0] + "-" + (clicks.size() + 1));
            click.put("offerName", offer[1]);
            click.put("points", Integer.parseInt(offer[3]));
            click.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            click.put("status", "clicked");
            clicks.add(click);
            return answer("200", "Click recorded");
        }
        return answer("404", "Unknown offer");
    }

    private Object clicks(Map<String, String> params) {
        String status = params.getOrDefault("status", "all");
        List<Map<String, Object>> listed = new ArrayList<>();
        for (Map<String, Object> click : offerClicks.getOrDefault(params.getOrDefault("user_id", ""), List.of()))
            if (status.equals("all") || status.equals(click.get("status"))) listed.add(click);
        return listed;
    }

    private Object providers(Map<String, String> params) {
        List<Map<String, Object>> providers = new ArrayList<>();
        surveyProviders.forEach((name, list) -> {
            List<Map<String, Object>> surveys = new ArrayList<>();
            for (int[] survey : list) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", "" + survey[0]);
                row.put("provider", name);
                row.put("points", survey[1]);
                row.put("minutes", survey[2]);
                row.put("url", baseUrl() + "survey?id=" + survey[0] + "&user_id=" + params.get("user_id"));
                surveys.add(row);
            }
            Map<String, Object> provider = new LinkedHashMap<>();
            provider.put("name", name);
            provider.put("surveys", surveys);
            providers.add(provider);
        });
        return providers;
    }

    /** A claim of missing points for one of the user's clicks, with its screenshot; the click's claim is then pending. */
    private Object missingPoints(Map<String, String> params) {
        for (Map<String, Object> click : offerClicks.getOrDefault(params.getOrDefault("user_id", ""), List.of())) {
            if (!click.get("id").equals(params.get("click_id"))) continue;
            if (!params.getOrDefault("image", "").startsWith("data:image/jpeg;base64,"))
                return answer("400", "The screenshot is missing");
            click.put("status", "pending");
            missingPointsClaims.put((String) click.get("id"), params);
            return answer("200", "Claim received");
        }
        return answer("404", "Unknown click");
    }

    /** The offer wall's team accredits a pending claim. */
    public void accredit(String user, String clickId) {
        for (Map<String, Object> click : offerClicks.getOrDefault(user, List.of()))
            if (click.get("id").equals(clickId) && "pending".equals(click.get("status"))) click.put("status", "accredited");
    }
}
