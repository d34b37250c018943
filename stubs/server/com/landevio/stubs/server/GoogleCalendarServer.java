// Stand-in for the Google Calendar API (v3): an in-memory server on 127.0.0.1 that keeps the calendars and events it is
// sent, with the members the app calls: calendar list, calendars insert, events list (timeMin/timeMax), insert and update.
package com.landevio.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Serves calendar and event JSON from memory over HTTP on a free loopback port, routing every
 * request under the calendar path prefix through one synchronized handler, so calls are
 * serialized. Unlike the Google Calendar API, it ignores the Authorization header, gives ids from
 * a single counter, checks no fields of posted bodies, never pages results and ignores every query
 * parameter but timeMin and timeMax; an event whose end equals timeMin is still listed, where
 * Google leaves it out. Events list in the order they were first stored.
 */
public class GoogleCalendarServer {
    private static final String PREFIX = "/calendar/v3/";

    private final HttpServer http;
    private final Map<String, JsonObject> calendars = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> events = new HashMap<>();
    private int nextId = 1;

    private GoogleCalendarServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    public static GoogleCalendarServer start() throws IOException {
        return new GoogleCalendarServer();
    }

    /** The root URL the app's Calendar client is given (landevio.googleApis). */
    public String rootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The events of the calendars with that summary, as stored now. */
    public synchronized List<JsonObject> events(String summary) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : calendars.values())
            if (summary.equals(c.get("summary").getAsString()))
                for (JsonObject e : events.get(c.get("id").getAsString()).values()) out.add(e.deepCopy());
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getRawPath().substring(PREFIX.length()).split("/");
        String method = ex.getRequestMethod();
        JsonObject body = method.equals("GET") ? null : body(ex);
        if (p[0].equals("users") && p[2].equals("calendarList")) {
            send(ex, 200, items(calendars.values()));
        } else if (p.length == 1 && method.equals("POST")) {
            body.addProperty("id", "calendar" + nextId++);
            calendars.put(body.get("id").getAsString(), body);
            events.put(body.get("id").getAsString(), new LinkedHashMap<>());
            send(ex, 200, body);
        } else {
            Map<String, JsonObject> cal = events.get(URLDecoder.decode(p[1], "UTF-8"));
            if (cal == null || p.length == 4 && !cal.containsKey(p[3])) {
                error(ex, 404, "Not Found");
            } else if (method.equals("GET")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject e : cal.values())
                    if ((!q.containsKey("timeMin") || !at(e.getAsJsonObject("end")).isBefore(OffsetDateTime.parse(q.get("timeMin")).toInstant()))
                            && (!q.containsKey("timeMax") || at(e.getAsJsonObject("start")).isBefore(OffsetDateTime.parse(q.get("timeMax")).toInstant())))
                        found.add(e);
                send(ex, 200, items(found));
            } else {
                body.addProperty("id", p.length == 4 ? p[3] : "event" + nextId++);
                cal.put(body.get("id").getAsString(), body);
                send(ex, 200, body);
            }
        }
    }

    /** An all-day time starts at midnight in its own time zone. */
    private static Instant at(JsonObject time) {
        if (time.has("dateTime")) return OffsetDateTime.parse(time.get("dateTime").getAsString()).toInstant();
        ZoneId zone = ZoneId.of(time.has("timeZone") ? time.get("timeZone").getAsString() : "UTC");
        return LocalDate.parse(time.get("date").getAsString()).atStartOfDay(zone).toInstant();
    }

    private static JsonObject items(Iterable<JsonObject> list) {
        JsonArray items = new JsonArray();
        for (JsonObject o : list) items.add(o);
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null)
            for (String kv : rawQuery.split("&")) {
                String[] a = kv.split("=", 2);
                q.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
        return q;
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("code", status);
        e.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("error", e);
        send(ex, status, r);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
