/*
 * Stand-in for the event backend, which cannot be had: the stub server's routes. Each request is
 * matched by method and path (ids are path segments), run against the Store, and answered with
 * JSON. Lists answer {items, total, nextCursor?}. Unknown ids and routes answer 404, bad requests
 * 400, both with {"error": "..."}.
 */
package com.dravono.apps.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Router implements HttpHandler {

    private final Gson gson = new Gson();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = HttpURLConnection.HTTP_OK;
        JsonElement answer;
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            answer = route(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), body(exchange.getRequestBody()));
        } catch (Store.NotFound e) {
            code = HttpURLConnection.HTTP_NOT_FOUND;
            answer = error(e.getMessage());
        } catch (RuntimeException e) {
            code = HttpURLConnection.HTTP_BAD_REQUEST;
            answer = error(String.valueOf(e.getMessage()));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String[] path, Map<String, String> query, JsonObject body) {
        String[] ids;
        // events and their views
        if ((ids = match(method, path, "GET /events")) != null) return Store.page(store.events(), query);
        if ((ids = match(method, path, "GET /events/*")) != null) return store.event(ids[0]);
        if ((ids = match(method, path, "GET /events/*/advertisements")) != null) return Store.page(store.advertisements(ids[0]), query);
        if ((ids = match(method, path, "GET /events/*/views/*/program")) != null) return Store.page(store.programs(ids[0], ids[1], query), query);
        if ((ids = match(method, path, "GET /events/*/views/*/program/aggregations")) != null) return Store.page(store.aggregations(ids[0], ids[1], query), query);
        if ((ids = match(method, path, "GET /events/*/views/*/filters")) != null) return Store.page(store.filters(ids[0], ids[1]), query);
        if ((ids = match(method, path, "GET /events/*/views/*/people")) != null) return store.attendees(ids[0], ids[1], query);
        if ((ids = match(method, path, "GET /events/*/views/*/people/online")) != null) return Store.page(store.onlinePeople(ids[0], ids[1]), query);
        if ((ids = match(method, path, "GET /events/*/views/*/exhibitors")) != null) return Store.page(store.exhibitors(ids[0], ids[1], query), query);
        if ((ids = match(method, path, "GET /events/*/views/*/products")) != null) return store.products(ids[0], ids[1], query);
        if ((ids = match(method, path, "GET /events/*/matchmaking-criteria")) != null) return store.criteria(ids[0]);
        if ((ids = match(method, path, "PUT /events/*/matchmaking-criteria")) != null) return store.setCriteria(ids[0], body);
        if ((ids = match(method, path, "PUT /events/*/visibility")) != null) return store.setVisible(ids[0], body.get("visible").getAsBoolean());
        // exhibitors
        if ((ids = match(method, path, "GET /exhibitors/*")) != null) return store.exhibitorDetails(ids[0]);
        if ((ids = match(method, path, "GET /exhibitors/*/linked")) != null) return Store.page(store.linked(ids[0]), query);
        if ((ids = match(method, path, "GET /exhibitors/*/members")) != null) return Store.page(store.members(ids[0]), query);
        if ((ids = match(method, path, "GET /exhibitors/*/program")) != null) return Store.page(store.exhibitorProgram(ids[0], query.get("format")), query);
        if ((ids = match(method, path, "GET /exhibitors/*/products")) != null) return store.exhibitorProducts(ids[0], query);
        if ((ids = match(method, path, "POST /exhibitors/*/bookmark")) != null) return store.toggleExhibitorBookmark(ids[0]);
        // programs and products
        if ((ids = match(method, path, "GET /programs/*")) != null) return store.programDetails(ids[0]);
        if ((ids = match(method, path, "GET /programs/*/attendees")) != null) return Store.page(store.programPeople(ids[0], "attendees"), query);
        if ((ids = match(method, path, "GET /programs/*/speakers")) != null) return Store.page(store.programPeople(ids[0], "speakers"), query);
        if ((ids = match(method, path, "GET /programs/*/related")) != null) return Store.page(store.relatedPrograms(ids[0]), query);
        if ((ids = match(method, path, "POST /programs/*/bookmark")) != null) return store.toggleProgramBookmark(ids[0]);
        if ((ids = match(method, path, "POST /programs/*/video-save")) != null) return store.toggleVideoSave(ids[0]);
        if ((ids = match(method, path, "PUT /programs/*/rating")) != null) return store.rate(ids[0], body);
        if ((ids = match(method, path, "GET /products/*")) != null) return store.productDetails(ids[0]);
        if ((ids = match(method, path, "POST /products/*/bookmark")) != null) return store.toggleProductBookmark(ids[0]);
        // my visit, meetings, slots, notifications
        if ((ids = match(method, path, "GET /events/*/my-visit/people")) != null) return Store.page(store.myPeople(ids[0]), query);
        if ((ids = match(method, path, "GET /events/*/my-visit/products")) != null) return Store.page(store.myProducts(ids[0]), query);
        if ((ids = match(method, path, "GET /events/*/my-visit/schedule")) != null) return Store.page(store.schedule(ids[0], Boolean.parseBoolean(query.get("past"))), query);
        if ((ids = match(method, path, "GET /events/*/my-visit/videos")) != null) return Store.page(store.myVideos(ids[0]), query);
        if ((ids = match(method, path, "GET /events/*/meetings")) != null) return store.meetings(ids[0], query);
        if ((ids = match(method, path, "POST /events/*/meetings")) != null) return store.requestMeeting(ids[0], body);
        if ((ids = match(method, path, "POST /meetings/*/*")) != null) return store.answerMeeting(ids[0], ids[1]);
        if ((ids = match(method, path, "PUT /meetings/*/feedback")) != null) return store.meetingFeedback(ids[0], body);
        if ((ids = match(method, path, "GET /events/*/slots")) != null) return Store.page(store.slotDays(ids[0]), query);
        if ((ids = match(method, path, "POST /events/*/slots/*/toggle")) != null) return Store.page(store.toggleSlot(ids[0], ids[1]), query);
        if ((ids = match(method, path, "POST /events/*/slot-days/*/toggle")) != null) return Store.page(store.toggleDay(ids[0], ids[1]), query);
        if ((ids = match(method, path, "GET /events/*/notifications")) != null) return Store.page(store.notifications(ids[0]), query);
        if ((ids = match(method, path, "POST /connection-requests/*/*")) != null) return store.answerConnection(ids[0], ids[1]);
        // people
        if ((ids = match(method, path, "GET /me")) != null) return store.me();
        if ((ids = match(method, path, "PUT /me")) != null) return store.editMe(body);
        if ((ids = match(method, path, "PUT /me/hints/*")) != null) return store.dismissHint(ids[0]);
        if ((ids = match(method, path, "GET /people/*")) != null) return store.profile(ids[0]);
        if ((ids = match(method, path, "GET /people/*/common-connections")) != null) return Store.page(store.commonConnections(ids[0]), query);
        if ((ids = match(method, path, "GET /people/*/slots")) != null) return Store.page(store.personSlots(ids[0]), query);
        if ((ids = match(method, path, "PUT /people/*/qualification")) != null) return store.qualify(ids[0], body);
        if ((ids = match(method, path, "GET /people/*/translation")) != null) return store.translation(ids[0]);
        // chat rooms and roundtables
        if ((ids = match(method, path, "GET /conversations/*")) != null) return store.conversation(ids[0]);
        if ((ids = match(method, path, "POST /conversations/*/messages")) != null) return store.sendMessage(ids[0], body);
        if ((ids = match(method, path, "GET /events/*/people/*/conversation")) != null) return store.personConversation(ids[0], ids[1]);
        if ((ids = match(method, path, "POST /programs/*/roundtable")) != null) return store.joinRoundtable(ids[0]);
        throw new Store.NotFound("no route " + method + " " + String.join("/", path));
    }

    /** The path segments standing for "*" in the pattern ("METHOD /a/ * /b"), or null when it does not match. */
    private static String[] match(String method, String[] path, String pattern) {
        String[] want = pattern.substring(pattern.indexOf(' ') + 1).split("/");
        if (!pattern.startsWith(method + " ") || want.length != path.length) return null;
        String[] ids = new String[want.length];
        int found = 0;
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) ids[found++] = path[i];
            else if (!want[i].equals(path[i])) return null;
        }
        return ids;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }
}
