// Stand-in for the FileMaker Data API server: an in-memory server on 127.0.0.1 seeded from stubs/server/filemaker-data.json.
package com.landevio.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileMakerServer {
    private static final String PREFIX = "/fmi/data/v1/databases/";
    private static final Pattern DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})(?:\\s+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s*([AaPp][Mm])?)?");

    private final HttpServer http;
    private final JsonObject dbs;
    /**
     * Session tokens stay valid until a DELETE on sessions removes them or the server stops; the
     * FileMaker Data API also ends a session after 15 minutes without a request.
     */
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId = 1;

    private FileMakerServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Calendar now = Calendar.getInstance();
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/filemaker-data.json")), StandardCharsets.UTF_8)
                .replace("{{base}}", "http://127.0.0.1:" + port() + PREFIX)
                .replace("{{today}}", new SimpleDateFormat("MM/dd/yyyy").format(now.getTime()))
                .replace("{{month}}", String.valueOf(now.get(Calendar.MONTH) + 1))
                .replace("{{year}}", String.valueOf(now.get(Calendar.YEAR)));
        dbs = new JsonParser().parse(text).getAsJsonObject();
        dbs.remove("_");
        for (String db : dbs.keySet())
            for (Map.Entry<String, JsonElement> l : layouts(db).entrySet())
                for (JsonElement r : l.getValue().getAsJsonArray()) {
                    JsonObject rec = r.getAsJsonObject();
                    if (!rec.has("portalData")) rec.add("portalData", new JsonObject());
                    stamp(rec);
                    for (Map.Entry<String, JsonElement> p : rec.getAsJsonObject("portalData").entrySet())
                        for (JsonElement row : p.getValue().getAsJsonArray()) stamp(row.getAsJsonObject());
                }
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    public static FileMakerServer start() throws IOException {
        return new FileMakerServer();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String headOfficeUrl() {
        return "http://127.0.0.1:" + port() + PREFIX + "iCareMobileAccess/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The records of a layout as stored now (fieldData, portalData, recordId, modId). */
    public synchronized List<JsonObject> records(String db, String layout) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement r : layout(db, layout)) out.add(r.getAsJsonObject().deepCopy());
        return out;
    }

    private static class Fm extends Exception {
        final int status;
        final String code;

        Fm(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getRawPath().substring(PREFIX.length()).split("/");
            String db = URLDecoder.decode(p[0], "UTF-8"), method = ex.getRequestMethod();
            if (!dbs.has(db)) throw new Fm(500, "802", "Unable to open file");
            if (p[1].equals("sessions")) {
                JsonObject r = new JsonObject();
                // The new token is sent only in the response body; the FileMaker Data API also
                // returns it in the X-FM-Data-Access-Token header.
                if (method.equals("POST")) r.addProperty("token", login(db, ex.getRequestHeaders().getFirst("Authorization")));
                else tokens.remove(p[2]);
                send(ex, 200, r, "0", "OK");
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
            if (!db.equals(tokens.get(token))) throw new Fm(401, "952", "Invalid FileMaker Data API token (*)");
            String name = URLDecoder.decode(p[2], "UTF-8");
            if (!layouts(db).has(name)) throw new Fm(500, "105", "Layout is missing");
            JsonArray layout = layout(db, name);
            JsonObject r;
            if (p[3].equals("script")) {
                r = script(db, URLDecoder.decode(p[4], "UTF-8"), param(ex.getRequestURI().getRawQuery()), token);
            } else if (method.equals("GET")) {
                // Any GET below a layout returns all of its records, so a record id, _offset or
                // _limit is ignored; the FileMaker Data API returns just the one record for
                // records/{id} and at most 100 records when no _limit is given.
                r = found(layout);
            } else {
                JsonObject body = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Every other method and path adds a new record, so a PATCH or DELETE on
                // records/{id} creates a record here, where the FileMaker Data API edits or
                // deletes that record.
                r = p[3].equals("_find") ? find(layout, body.getAsJsonArray("query")) : create(db, name, body.getAsJsonObject("fieldData"));
            }
            send(ex, 200, r, "0", "OK");
        } catch (Fm e) {
            send(ex, e.status, new JsonObject(), e.code, e.getMessage());
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject response, String code, String message) throws IOException {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("message", message);
        JsonArray messages = new JsonArray();
        messages.add(m);
        JsonObject body = new JsonObject();
        body.add("response", response);
        body.add("messages", messages);
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private String login(String db, String basic) throws Fm {
        String[] up = basic == null || !basic.startsWith("Basic ") ? new String[0]
                : new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        JsonObject accounts = dbs.getAsJsonObject(db).getAsJsonObject("accounts");
        String account = up.length == 2 ? key(accounts, up[0]) : null;
        if (account == null || !accounts.get(account).getAsString().equals(up[1])) throw new Fm(401, "212", "Invalid user account and/or password; please try again");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, db);
        return token;
    }

    // --- records ---

    private JsonObject layouts(String db) {
        return dbs.getAsJsonObject(db).getAsJsonObject("layouts");
    }

    private JsonArray layout(String db, String name) {
        if (!layouts(db).has(name)) layouts(db).add(name, new JsonArray());
        return layouts(db).getAsJsonArray(name);
    }

    private void stamp(JsonObject rec) {
        rec.addProperty("recordId", String.valueOf(nextId++));
        rec.addProperty("modId", "0");
    }

    private JsonObject record(JsonObject fieldData) {
        JsonObject rec = new JsonObject();
        rec.add("fieldData", fieldData);
        rec.add("portalData", new JsonObject());
        stamp(rec);
        return rec;
    }

    private JsonObject create(String db, String layout, JsonObject fieldData) {
        JsonObject rec = record(fieldData);
        layout(db, layout).add(rec);
        if (layout.equals("dataQueueMobile"))
            for (Map.Entry<String, JsonElement> c : new JsonParser().parse(str(fieldData, "json")).getAsJsonObject().entrySet())
                for (Map.Entry<String, JsonElement> row : c.getValue().getAsJsonObject().entrySet())
                    upsert(db, c.getKey().replaceFirst("Connector$", ""), row.getKey(), row.getValue().getAsJsonObject());
        JsonObject r = new JsonObject();
        r.addProperty("recordId", str(rec, "recordId"));
        r.addProperty("modId", "0");
        return r;
    }

    private static JsonObject found(JsonArray data) throws Fm {
        if (data.size() == 0) throw new Fm(500, "401", "No records match the request");
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    // --- find ---

    private static JsonObject find(JsonArray layout, JsonArray query) throws Fm {
        // A record is kept if any one query request matches it. An omit entry is read as a
        // criterion on a field named omit, so with no such field that request matches nothing,
        // whereas the FileMaker Data API removes its matches from the found set.
        JsonArray data = new JsonArray();
        for (JsonElement r : layout)
            for (JsonElement q : query)
                if (matches(r.getAsJsonObject(), q.getAsJsonObject())) {
                    data.add(r);
                    break;
                }
        return found(data);
    }

    private static boolean matches(JsonObject rec, JsonObject request) {
        for (Map.Entry<String, JsonElement> c : request.entrySet()) {
            String crit = str(c.getValue());
            if (crit.isEmpty()) continue;
            boolean hit = false;
            for (String v : values(rec, c.getKey())) hit |= test(crit, v);
            if (!hit) return false;
        }
        return true;
    }

    // A field's values: in fieldData, in any portal row, else by name without its "TO::" part.
    private static List<String> values(JsonObject rec, String field) {
        List<String> out = new ArrayList<>();
        JsonObject fd = rec.getAsJsonObject("fieldData");
        if (key(fd, field) != null) out.add(str(fd, field));
        for (Map.Entry<String, JsonElement> p : rec.getAsJsonObject("portalData").entrySet())
            for (JsonElement row : p.getValue().getAsJsonArray())
                if (key(row.getAsJsonObject(), field) != null) out.add(str(row.getAsJsonObject(), field));
        if (out.isEmpty())
            for (String k : fd.keySet()) if (bare(k).equalsIgnoreCase(bare(field))) out.add(str(fd.get(k)));
        return out;
    }

    private static boolean test(String crit, String v) {
        if (crit.equals("*")) return !v.isEmpty();
        if (crit.length() > 1 && crit.startsWith("\"") && crit.endsWith("\"")) return v.equalsIgnoreCase(crit.substring(1, crit.length() - 1));
        // Only *, >=, a ... range and a leading = act as operators here; <, >, <=, == and ! stay
        // part of the text, while FileMaker's find treats them as operators.
        if (crit.startsWith(">=")) return compare(v, crit.substring(2)) >= 0;
        int dots = crit.indexOf("...");
        if (dots >= 0) return compare(v, crit.substring(0, dots)) >= 0 && compare(v, crit.substring(dots + 3)) <= 0;
        if (crit.startsWith("=")) crit = crit.substring(1);
        if (parse(v) != null && parse(crit) != null) return compare(v, crit) == 0;
        try {
            return Double.parseDouble(v) == Double.parseDouble(crit);
        } catch (NumberFormatException e) {
            // Text that is neither a date nor a number must equal the whole value, ignoring case
            // and outer spaces; FileMaker's find instead matches a value that has a word beginning
            // with the criterion.
            return v.trim().equalsIgnoreCase(crit.trim());
        }
    }

    // Dates/timestamps; a criterion without a time compares the date part only. Not a date: -2 (no match).
    private static int compare(String v, String crit) {
        LocalDateTime a = parse(v), b = parse(crit);
        if (a == null || b == null) return -2;
        int c = crit.trim().contains(" ") ? a.compareTo(b) : a.toLocalDate().compareTo(b.toLocalDate());
        return Integer.signum(c);
    }

    private static LocalDateTime parse(String s) {
        Matcher m = DATE.matcher(s.trim());
        if (!m.matches()) return null;
        int h = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
        if (m.group(7) != null) h = h % 12 + (m.group(7).equalsIgnoreCase("PM") ? 12 : 0);
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), h,
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // --- dataQueueMobile: {"<table>Connector":{"<id>":{field:value}}} ---

    private void upsert(String db, String table, String id, JsonObject fields) {
        String own = table + "::" + table + "ID";
        boolean done = false;
        for (Map.Entry<String, JsonElement> l : layouts(db).entrySet())
            for (JsonElement r : l.getValue().getAsJsonArray()) {
                JsonObject rec = r.getAsJsonObject(), fd = rec.getAsJsonObject("fieldData");
                if (id.equals(str(fd, table + "ID"))) done |= set(rec, fd, "", fields);
                if (id.equals(str(fd, own))) done |= set(rec, fd, table + "::", fields);
                for (JsonElement row : portal(rec, table))
                    if (id.equals(str(row.getAsJsonObject(), own))) done |= set(rec, row.getAsJsonObject(), table + "::", fields);
            }
        if (done) return;
        JsonObject related = new JsonObject();
        related.addProperty(own, id);
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) related.add(table + "::" + f.getKey(), f.getValue());
        for (Map.Entry<String, JsonElement> l : layouts(db).entrySet()) {
            JsonArray layout = l.getValue().getAsJsonArray();
            JsonObject template = null;
            for (JsonElement r : layout) {
                JsonObject rec = r.getAsJsonObject(), fd = rec.getAsJsonObject("fieldData");
                if (key(fd, table + "ID") != null) template = fd;
                if (!linked(fd, fields)) continue;
                for (Map.Entry<String, JsonElement> p : rec.getAsJsonObject("portalData").entrySet())
                    if (p.getKey().equalsIgnoreCase(table)) {
                        JsonObject row = related.deepCopy();
                        stamp(row);
                        p.getValue().getAsJsonArray().add(row);
                        done = true;
                    }
                for (String k : fd.keySet())
                    if (k.toLowerCase().startsWith(table.toLowerCase() + "::")) {
                        done |= set(rec, fd, "", related);
                        break;
                    }
            }
            if (template != null) {
                JsonObject fd = new JsonObject();
                for (String k : template.keySet()) fd.addProperty(k, "");
                if (fd.has("createTS")) fd.addProperty("createTS", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()));
                fd.addProperty(key(fd, table + "ID"), id);
                for (Map.Entry<String, JsonElement> f : fields.entrySet())
                    fd.add(key(fd, f.getKey()) != null ? key(fd, f.getKey()) : f.getKey(), f.getValue());
                layout.add(record(fd));
                done = true;
            }
        }
        if (!done) {
            JsonObject fd = fields.deepCopy();
            fd.addProperty(table + "ID", id);
            layout(db, table).add(record(fd));
        }
    }

    // The record carries every "...ID" value the new row names (e.g. childIncidentID).
    private static boolean linked(JsonObject fd, JsonObject fields) {
        boolean any = false;
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            if (!f.getKey().toLowerCase().endsWith("id") || str(f.getValue()).isEmpty()) continue;
            if (key(fd, f.getKey()) == null || !str(fd, f.getKey()).equals(str(f.getValue()))) return false;
            any = true;
        }
        return any;
    }

    private static JsonArray portal(JsonObject rec, String table) {
        for (Map.Entry<String, JsonElement> p : rec.getAsJsonObject("portalData").entrySet())
            if (p.getKey().equalsIgnoreCase(table)) return p.getValue().getAsJsonArray();
        return new JsonArray();
    }

    // Sets the fields the target already has; bumps the record's modId.
    private static boolean set(JsonObject rec, JsonObject target, String prefix, JsonObject fields) {
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            String k = key(target, prefix + f.getKey());
            if (k != null) target.add(k, f.getValue());
        }
        rec.addProperty("modId", String.valueOf(Integer.parseInt(str(rec, "modId")) + 1));
        return true;
    }

    // --- scripts: each writes its result row in mobileAppScriptResultMobile ---

    private static JsonObject param(String rawQuery) throws IOException {
        // script.param is read as JSON and must be an object; the FileMaker Data API passes the
        // parameter to the script as plain text.
        if (rawQuery != null)
            for (String kv : rawQuery.split("&"))
                if (kv.startsWith("script.param="))
                    return new JsonParser().parse(URLDecoder.decode(kv.substring(13), "UTF-8")).getAsJsonObject();
        return new JsonObject();
    }

    private JsonObject script(String db, String name, JsonObject prm, String sessionToken) throws Fm {
        JsonObject accounts = dbs.getAsJsonObject(db).getAsJsonObject("accounts");
        String email = str(prm, "email"), account = str(prm, "accountName");
        int code = 0;
        String desc = "OK", detail = "";
        switch (name.split("~")[0]) {
            case "VerifyRequestedEmail": {
                JsonObject parent = first(db, "parentExtendedMobile", "email", email);
                if (parent == null) { code = 5113; desc = "No account exists for this email address"; }
                else if (first(db, "mobileAppUserAccountMobile", "parentID", str(parent, "parentID")) != null) { code = 5005; desc = "An account already exists for this email address"; }
                else issueCode(db, email);
                break;
            }
            case "VerifyParentEmail": {
                JsonObject v = first(db, "emailVerification", "email", email);
                if (v == null || !str(v, "code").equals(str(prm, "verificationCode"))) { code = 1; desc = "The verification code is not valid"; }
                break;
            }
            case "AddNewMobileUserAccount": {
                JsonObject parent = first(db, "parentExtendedMobile", "email", email);
                if (key(accounts, account) != null) { code = 5005; desc = "This account name is already taken"; }
                else if (parent == null) { code = 5113; desc = "No account exists for this email address"; }
                else {
                    accounts.addProperty(account, str(prm, "pwd"));
                    JsonObject fd = new JsonObject();
                    fd.addProperty("accountName", account);
                    fd.add("parentID", parent.get("parentID"));
                    fd.addProperty("email", email);
                    layout(db, "mobileAppUserAccountMobile").add(record(fd));
                }
                break;
            }
            case "ForgottenCredentials": {
                JsonObject user = first(db, "mobileAppUserAccountMobile", "email", email);
                if (user == null) { code = 5113; desc = "No account exists for this email address"; }
                else { issueCode(db, email); detail = "Account name: " + str(user, "accountName"); }
                break;
            }
            case "ChangeMobileUserAccountPassword": {
                String k = key(accounts, account);
                if (k == null) { code = 5113; desc = "No such account"; }
                else accounts.addProperty(k, str(prm, "pwd"));
                break;
            }
            case "ScheduleChildForAbsence": {
                JsonObject fd = new JsonObject();
                for (String f : new String[]{"childID", "startDate", "endDate", "reason"}) fd.add(f, prm.get(f));
                layout(db, "childAbsence").add(record(fd));
                break;
            }
            default:
                throw new Fm(500, "104", "Script is missing");
        }
        String token = str(prm, "token").replaceFirst("^Bearer ", "");
        if (token.isEmpty()) token = sessionToken;
        JsonArray results = layout(db, "mobileAppScriptResultMobile");
        for (int i = results.size() - 1; i >= 0; i--) {
            JsonObject fd = results.get(i).getAsJsonObject().getAsJsonObject("fieldData");
            if (str(fd, "scriptName").equals(name) && str(fd, "token").equals(token)) results.remove(i);
        }
        JsonObject fd = new JsonObject();
        fd.addProperty("scriptName", name);
        fd.addProperty("token", token);
        fd.addProperty("resultCode", code);
        fd.addProperty("resultDescription", desc);
        fd.addProperty("detail", detail);
        results.add(record(fd));
        JsonObject r = new JsonObject();
        // Only scriptError is returned, and it is 0 for every known script; the FileMaker Data API
        // also returns scriptResult when the script exits with a result.
        r.addProperty("scriptError", "0");
        return r;
    }

    private void issueCode(String db, String email) {
        JsonObject v = first(db, "emailVerification", "email", email);
        if (v == null) {
            v = new JsonObject();
            v.addProperty("email", email);
            layout(db, "emailVerification").add(record(v));
        }
        v.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
    }

    private JsonObject first(String db, String layout, String field, String value) {
        for (JsonElement r : layout(db, layout)) {
            JsonObject fd = r.getAsJsonObject().getAsJsonObject("fieldData");
            if (!value.isEmpty() && str(fd, field).equalsIgnoreCase(value)) return fd;
        }
        return null;
    }

    // --- JSON helpers; field names are case-insensitive ---

    private static String key(JsonObject o, String name) {
        for (String k : o.keySet()) if (k.equalsIgnoreCase(name)) return k;
        return null;
    }

    private static String bare(String field) {
        int i = field.lastIndexOf("::");
        return i < 0 ? field : field.substring(i + 2);
    }

    private static String str(JsonObject o, String name) {
        String k = key(o, name);
        return k == null ? "" : str(o.get(k));
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
