// Stand-in for the app's own account server, which can't be had here: a small working replacement
// on loopback. It keeps accounts in memory (register, activation mail, login with a token, password
// reset, account read and sync, delete) and puts the mails it would send in an outbox, and prints
// each on its console with the full link.
// Run: mvn -q exec:java -Dexec.mainClass=server.AccountServer  (port 8085, as the app's api_host)
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {
    public static final class Account {
        public String email;
        public String passwordHash;
        public boolean active;
        public String code;
        public int xpAttuale, xpComprata, xpUtilizzata;
        public String potenziamenti = "";
        public String dataSincronizzazione;
    }

    private final HttpServer http;
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The mails this server would send: "to|subject|link". */
    public final List<String> outbox = new ArrayList<>();
    private final Gson gson = new Gson();

    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public AccountServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085).start();
        System.out.println("account server on 127.0.0.1:" + (args.length > 0 ? args[0] : "8085"));
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private Account byEmail(String email) {
        return email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
    }

    private void mail(Account account, String subject, String link) {
        synchronized (outbox) {
            outbox.add(account.email + "|" + subject + "|" + link);
        }
        System.out.println("mail to " + account.email + ": " + subject + ": http://127.0.0.1:"
                + http.getAddress().getPort() + link);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        JsonObject body = null;
        if (method.equals("POST")) {
            body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        }
        Map<String, String> q = query(exchange);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Account caller = auth != null && auth.startsWith("Bearer ") ? byEmail(tokens.get(auth.substring(7))) : null;
        switch (method + " " + path) {
            case "POST /api/register": {
                String email = body.get("userName").getAsString().toLowerCase(Locale.ROOT);
                if (accounts.containsKey(email)) {
                    reply(exchange, 409, "{\"title\":\"The email is already registered\"}");
                    return;
                }
                Account account = new Account();
                account.email = email;
                account.passwordHash = hash(body.get("password").getAsString());
                account.code = UUID.randomUUID().toString();
                accounts.put(email, account);
                mail(account, "Activate your account", "/activate?email=" + email + "&code=" + account.code);
                reply(exchange, 200, "{}");
                return;
            }
            case "GET /activate": {
                Account account = byEmail(q.get("email"));
                boolean ok = account != null && account.code != null && account.code.equals(q.get("code"));
                if (ok) {
                    account.active = true;
                    account.code = null;
                }
                reply(exchange, ok ? 200 : 400, ok ? "<p>Account activated.</p>" : "<p>Invalid link.</p>");
                return;
            }
            case "GET /api/activation": {
                Account account = byEmail(q.get("email"));
                if (account == null || account.active) {
                    reply(exchange, 400, "{\"title\":\"No account waits for activation\"}");
                    return;
                }
                account.code = UUID.randomUUID().toString();
                mail(account, "Activate your account", "/activate?email=" + account.email + "&code=" + account.code);
                reply(exchange, 200, "{}");
                return;
            }
            case "POST /api/login": {
                Account account = byEmail(body.get("userName").getAsString());
                if (account == null) {
                    reply(exchange, 400, "{\"title\":\"User not found\"}");
                } else if (!account.active) {
                    reply(exchange, 400, "{\"title\":\"The account is not active\"}");
                } else if (!account.passwordHash.equals(hash(body.get("password").getAsString()))) {
                    reply(exchange, 400, "{\"title\":\"Password incorrect\"}");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, account.email);
                    reply(exchange, 200, "{\"token\":\"" + token + "\",\"userName\":\"" + account.email + "\"}");
                }
                return;
            }
            case "GET /api/myaccount": {
                if (caller == null) {
                    reply(exchange, 401, "{\"title\":\"Unknown token\"}");
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("xpAttuale", caller.xpAttuale);
                data.addProperty("xpComprata", caller.xpComprata);
                data.addProperty("xpUtilizzata", caller.xpUtilizzata);
                data.addProperty("potenziamenti", caller.potenziamenti);
                reply(exchange, 200, data.toString());
                return;
            }
            case "POST /api/account": {
                if (caller == null) {
                    reply(exchange, 401, "{\"title\":\"Unknown token\"}");
                    return;
                }
                caller.xpAttuale = body.get("xpAttuale").getAsInt();
                caller.xpComprata = body.get("xpComprata").getAsInt();
                caller.xpUtilizzata = body.get("xpUtilizzata").getAsInt();
                caller.potenziamenti = body.get("potenziamenti").getAsString();
                caller.dataSincronizzazione = body.has("dataSincronizzazione") ? body.get("dataSincronizzazione").getAsString() : null;
                reply(exchange, 200, "{}");
                return;
            }
            case "GET /api/resetpassword": {
                Account account = byEmail(q.get("email"));
                if (account == null) {
                    reply(exchange, 400, "{\"title\":\"User not found\"}");
                    return;
                }
                account.code = UUID.randomUUID().toString();
                mail(account, "Reset your password", "/reset?email=" + account.email + "&code=" + account.code + "&password=");
                reply(exchange, 200, "{}");
                return;
            }
            case "GET /reset": {
                Account account = byEmail(q.get("email"));
                String password = q.get("password");
                boolean ok = account != null && account.code != null && account.code.equals(q.get("code"))
                        && password != null && !password.isEmpty();
                if (ok) {
                    account.passwordHash = hash(password);
                    account.code = null;
                    account.active = true;
                    tokens.values().removeIf(account.email::equals);
                }
                reply(exchange, ok ? 200 : 400, ok ? "<p>Password changed.</p>" : "<p>Invalid link.</p>");
                return;
            }
            case "POST /api/account/delete": {
                if (caller == null) {
                    reply(exchange, 401, "{\"title\":\"Unknown token\"}");
                    return;
                }
                accounts.remove(caller.email);
                tokens.values().removeIf(caller.email::equals);
                reply(exchange, 200, "{}");
                return;
            }
            default:
                reply(exchange, 404, "{\"title\":\"Not found\"}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/html" : "application/json");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
