/*
 * Stand-in for the event backend, which cannot be had: the data of the stub server. It holds the
 * seed's items as JSON objects in memory, answers reads from them and applies changes to them, so
 * every change shows in later reads. "me" is the signed-in user.
 */
package com.dravono.apps.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {

    /** An unknown id: answered with 404. */
    static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    /** "@-1" is yesterday, "@+2T09:30" is 09:30 in two days, in the seed's time zone. */
    private static final Pattern DAY = Pattern.compile("@([+-]?\\d+)(?:T(\\d\\d):(\\d\\d))?");
    private static final List<String> PROFILE_FIELDS = Arrays.asList("firstName", "lastName", "jobTitle", "company", "bio", "photoUrl",
            "email", "phone", "website", "address", "city", "country");

    private final Map<String, Map<String, JsonObject>> kinds = new HashMap<>();
    private final String me;
    private int created;

    Store(Reader seed) {
        JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
        ZoneId zone = ZoneId.of(root.get("timeZone").getAsString());
        me = root.get("me").getAsString();
        for (Map.Entry<String, JsonElement> kind : root.entrySet()) {
            if (!kind.getValue().isJsonArray()) continue;
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (JsonElement item : kind.getValue().getAsJsonArray()) {
                JsonObject o = resolve(item, zone).getAsJsonObject();
                items.put(str(o, "id"), o);
            }
            kinds.put(kind.getKey(), items);
        }
    }

    /** Turns the seed's relative days into dates and "#RRGGBB" into ARGB ints. */
    private static JsonElement resolve(JsonElement e, ZoneId zone) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(resolve(f.getValue(), zone));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i), zone));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = DAY.matcher(s);
            if (m.matches()) {
                LocalDate day = LocalDate.now(zone).plusDays(Integer.parseInt(m.group(1)));
                if (m.group(2) == null) return new JsonPrimitive(day.toString());
                return new JsonPrimitive(day.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))
                        .atZone(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            }
            if (s.matches("#[0-9A-Fa-f]{6}")) return new JsonPrimitive((int) (0xFF000000L | Long.parseLong(s.substring(1), 16)));
        }
        return e;
    }

    // ---- helpers

    JsonObject get(String kind, String id) {
        JsonObject o = kinds.get(kind).get(id);
        if (o == null) throw new NotFound(kind + " " + id + " not found");
        return o;
    }

    private Collection<JsonObject> all(String kind) {
        return kinds.get(kind).values();
    }

    private List<JsonObject> where(String kind, Predicate<JsonObject> p) {
        return all(kind).stream().filter(p).collect(Collectors.toList());
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.getAsBoolean();
    }

    private static boolean has(JsonObject o, String field, String id) {
        JsonElement e = o.get(field);
        return e != null && e.getAsJsonArray().contains(new JsonPrimitive(id));
    }

    private static boolean toggle(JsonObject o, String field) {
        o.addProperty(field, !flag(o, field));
        return flag(o, field);
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static Comparator<JsonObject> by(String field) {
        return Comparator.comparing(o -> str(o, field), Comparator.nullsLast(Comparator.<String>naturalOrder()));
    }

    private static boolean isPast(JsonObject o) {
        return OffsetDateTime.parse(str(o, "endDate")).isBefore(OffsetDateTime.now());
    }

    /** A page of a list: ?cursor (offset, default 0), ?limit (default 50), ?q (text in name or title). */
    static JsonObject page(List<JsonObject> items, Map<String, String> query) {
        String q = query.get("q");
        if (q != null) {
            String needle = q.toLowerCase();
            items = items.stream().filter(o -> String.valueOf(o.has("title") ? str(o, "title") : str(o, "name"))
                    .toLowerCase().contains(needle)).collect(Collectors.toList());
        }
        int from = Math.min(Integer.parseInt(query.getOrDefault("cursor", "0")), items.size());
        int to = Math.min(from + Integer.parseInt(query.getOrDefault("limit", "50")), items.size());
        JsonObject page = new JsonObject();
        page.add("items", array(items.subList(from, to)));
        page.addProperty("total", items.size());
        if (to < items.size()) page.addProperty("nextCursor", String.valueOf(to));
        return page;
    }

    // ---- views of single items, with ids resolved

    JsonObject person(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.remove("connections");
        String id = str(p, "id");
        v.addProperty("userId", id);
        v.addProperty("name", str(p, "firstName") + " " + str(p, "lastName"));
        v.addProperty("connection", has(get("people", me), "connections", id));
        return v;
    }

    private List<JsonObject> people(JsonObject o, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : o.getAsJsonArray(field)) list.add(person(get("people", id.getAsString())));
        return list;
    }

    private List<JsonObject> exhibitors(JsonObject o, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : o.getAsJsonArray(field)) list.add(exhibitor(get("exhibitors", id.getAsString())));
        return list;
    }

    /** An exhibitor without its lists. */
    JsonObject exhibitor(JsonObject x) {
        JsonObject v = x.deepCopy();
        for (String field : Arrays.asList("members", "linked", "documents")) v.remove(field);
        return v;
    }

    JsonObject program(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("bookmarked", has(p, "attendees", me));
        v.addProperty("attendeesCount", p.getAsJsonArray("attendees").size());
        v.remove("attendees");
        v.add("speakers", array(people(p, "speakers")));
        v.add("exhibitors", array(exhibitors(p, "exhibitors")));
        return v;
    }

    JsonObject product(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("categoryName", str(get("categories", str(p, "categoryId")), "name"));
        v.add("exhibitors", array(exhibitors(p, "exhibitors")));
        return v;
    }

    JsonObject meeting(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.add("person", person(get("people", str(m, "personId"))));
        if (m.has("exhibitorId")) v.add("exhibitor", exhibitor(get("exhibitors", str(m, "exhibitorId"))));
        return v;
    }

    // ---- events and their views

    List<JsonObject> events() {
        return all("events").stream().map(this::event).collect(Collectors.toList());
    }

    JsonObject event(String id) {
        return event(get("events", id));
    }

    private JsonObject event(JsonObject e) {
        JsonObject v = e.deepCopy();
        if (e.has("advertisementId")) v.add("advertisement", advertisement(get("advertisements", str(e, "advertisementId"))));
        return v;
    }

    List<JsonObject> advertisements(String eventId) {
        get("events", eventId);
        return all("advertisements").stream().map(this::advertisement).collect(Collectors.toList());
    }

    private JsonObject advertisement(JsonObject a) {
        JsonObject v = a.deepCopy();
        if (a.has("exhibitorId")) v.add("exhibitor", exhibitor(get("exhibitors", str(a, "exhibitorId"))));
        return v;
    }

    JsonObject view(String eventId, String viewId) {
        for (JsonElement v : get("events", eventId).getAsJsonArray("views")) {
            if (viewId.equals(str(v.getAsJsonObject(), "id"))) return v.getAsJsonObject();
        }
        throw new NotFound("view " + viewId + " not found");
    }

    /**
     * The programs of a program view, by start: ?day (yyyy-MM-dd), ?category (track ids), ?format
     * (formats; lists comma-separated); a view with "video" has only recorded ones.
     */
    List<JsonObject> programs(String eventId, String viewId, Map<String, String> query) {
        JsonObject view = view(eventId, viewId);
        String format = query.getOrDefault("format", str(view, "format"));
        String day = query.get("day");
        String category = query.get("category");
        return all("programs").stream()
                .filter(p -> format == null || Arrays.asList(format.split(",")).contains(str(p, "format")))
                .filter(p -> day == null || str(p, "startDate").startsWith(day))
                .filter(p -> category == null || Arrays.asList(category.split(",")).contains(str(p, "trackId")))
                .filter(p -> !flag(view, "video") || p.has("video"))
                .sorted(by("startDate")).map(this::program).collect(Collectors.toList());
    }

    /** The tabs of a program view: its days, or with ?by=category (or the view's aggregation) its tracks. */
    List<JsonObject> aggregations(String eventId, String viewId, Map<String, String> query) {
        JsonObject view = view(eventId, viewId);
        boolean byCategory = "category".equals(query.getOrDefault("by", str(view, "aggregation")));
        Map<String, JsonObject> values = new TreeMap<>();
        for (JsonObject p : programs(eventId, viewId, new HashMap<String, String>())) {
            JsonObject a = new JsonObject();
            a.addProperty("type", byCategory ? "category" : "day");
            String key = byCategory ? str(p, "trackId") : str(p, "startDate").substring(0, 10);
            a.addProperty("value", key);
            if (byCategory) {
                a.addProperty("name", str(get("tracks", key), "name"));
                a.add("color", get("tracks", key).get("color"));
            }
            values.put(key, a);
        }
        return new ArrayList<>(values.values());
    }

    /** The filters a view's list offers (the view's "filters"), each with its values. */
    List<JsonObject> filters(String eventId, String viewId) {
        JsonObject view = view(eventId, viewId);
        List<JsonObject> filters = new ArrayList<>();
        if (view.has("filters")) view.getAsJsonArray("filters").forEach(f -> filters.add(f.getAsJsonObject()));
        return filters;
    }

    /** Visible people. sort: DEFAULT (the event's sort), LAST_NAME, CREATED_AT (newest first). */
    JsonObject attendees(String eventId, String viewId, Map<String, String> query) {
        JsonObject event = get("events", eventId);
        view(eventId, viewId);
        String sort = query.getOrDefault("sort", "DEFAULT");
        if (sort.equals("DEFAULT")) sort = str(event, "sort");
        Comparator<JsonObject> order = sort.equals("CREATED_AT") ? by("createdAt").reversed()
                : sort.equals("LAST_NAME") ? by("lastName").thenComparing(by("firstName")) : null;
        if (order == null) throw new IllegalArgumentException("unknown sort " + sort);
        String jobs = query.get("jobTitle");
        List<JsonObject> people = where("people", p -> flag(p, "visible") && (jobs == null || Arrays.asList(jobs.split(",")).contains(str(p, "jobTitle"))));
        people.sort(order);
        JsonObject page = page(people.stream().map(this::person).collect(Collectors.toList()), query);
        page.addProperty("sort", str(event, "sort"));
        page.addProperty("onlineCount", people.stream().filter(p -> flag(p, "online")).count());
        page.addProperty("visible", flag(get("people", me), "visible"));
        page.addProperty("visibilityToggle", flag(event, "visibilityToggle"));
        page.addProperty("attendeesVisible", flag(event, "attendeesVisible"));
        for (JsonElement v : event.getAsJsonArray("views")) {
            if ("myvisit".equals(str(v.getAsJsonObject(), "type")) && has(v.getAsJsonObject(), "tabs", "people")) page.add("myVisit", v);
        }
        return page;
    }

    /** My matchmaking criteria in an event: the event's "options" and those I am "lookingFor". */
    JsonObject criteria(String eventId) {
        JsonObject c = new JsonObject();
        c.add("options", get("events", eventId).get("matchmakingCriteria"));
        c.add("lookingFor", get("people", me).get("lookingFor"));
        return c;
    }

    /** Sets the criteria I am {lookingFor}, among the event's options. */
    JsonObject setCriteria(String eventId, JsonObject body) {
        for (JsonElement e : body.getAsJsonArray("lookingFor")) {
            if (!get("events", eventId).getAsJsonArray("matchmakingCriteria").contains(e)) throw new IllegalArgumentException("no criterion " + e);
        }
        get("people", me).add("lookingFor", body.get("lookingFor"));
        return criteria(eventId);
    }

    List<JsonObject> onlinePeople(String eventId, String viewId) {
        view(eventId, viewId);
        return where("people", p -> flag(p, "visible") && flag(p, "online")).stream().map(this::person).collect(Collectors.toList());
    }

    JsonObject setVisible(String eventId, boolean visible) {
        get("events", eventId);
        get("people", me).addProperty("visible", visible);
        JsonObject answer = new JsonObject();
        answer.addProperty("visible", visible);
        answer.addProperty("message", visible ? "Other attendees can see you now" : "You are hidden from other attendees");
        return answer;
    }

    List<JsonObject> exhibitors(String eventId, String viewId, Map<String, String> query) {
        view(eventId, viewId);
        String bookmarked = query.get("bookmarked");
        String venues = query.get("venueId");
        return all("exhibitors").stream().filter(x -> bookmarked == null || flag(x, "bookmarked") == Boolean.parseBoolean(bookmarked))
                .filter(x -> venues == null || Arrays.asList(venues.split(",")).contains(str(x, "venueId")))
                .map(this::exhibitor).collect(Collectors.toList());
    }

    /**
     * Products of a view, ?categoryId, ?exhibitorId (any of, comma-separated); the answer lists the
     * categories with their product counts, whether the view shows a grid, and the My Visit view
     * when it has a products tab.
     */
    JsonObject products(String eventId, String viewId, Map<String, String> query) {
        JsonObject view = view(eventId, viewId);
        String exhibitors = query.get("exhibitorId");
        JsonObject page = products(where("products", p -> exhibitors == null || Arrays.stream(exhibitors.split(",")).anyMatch(x -> has(p, "exhibitors", x))), query);
        page.addProperty("grid", flag(view, "grid"));
        for (JsonElement v : get("events", eventId).getAsJsonArray("views")) {
            if ("myvisit".equals(str(v.getAsJsonObject(), "type")) && has(v.getAsJsonObject(), "tabs", "products")) page.add("myVisit", v);
        }
        return page;
    }

    private JsonObject products(List<JsonObject> products, Map<String, String> query) {
        String categoryId = query.get("categoryId");
        if (categoryId != null) get("categories", categoryId);
        JsonObject page = page(products.stream().filter(p -> categoryId == null || categoryId.equals(str(p, "categoryId")))
                .map(this::product).collect(Collectors.toList()), query);
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject c : all("categories")) {
            long count = products.stream().filter(p -> str(c, "id").equals(str(p, "categoryId"))).count();
            if (count == 0) continue;
            JsonObject v = c.deepCopy();
            v.addProperty("productCount", count);
            categories.add(v);
        }
        page.add("categories", array(categories));
        return page;
    }

    // ---- exhibitors

    JsonObject exhibitorDetails(String id) {
        JsonObject x = get("exhibitors", id);
        JsonObject v = x.deepCopy();
        v.add("members", array(people(x, "members")));
        if (x.getAsJsonArray("members").size() > 0) v.add("contactId", x.getAsJsonArray("members").get(0));
        v.add("linked", array(linked(id)));
        v.add("products", array(where("products", p -> has(p, "exhibitors", id)).stream().map(this::product).collect(Collectors.toList())));
        v.add("program", array(exhibitorProgram(id, null)));
        v.add("meetings", array(where("meetings", m -> id.equals(str(m, "exhibitorId"))).stream().map(this::meeting).collect(Collectors.toList())));
        return v;
    }

    List<JsonObject> linked(String id) {
        return exhibitors(get("exhibitors", id), "linked");
    }

    List<JsonObject> members(String id) {
        return people(get("exhibitors", id), "members");
    }

    List<JsonObject> exhibitorProgram(String id, String format) {
        get("exhibitors", id);
        return where("programs", p -> has(p, "exhibitors", id) && (format == null || format.equals(str(p, "format"))))
                .stream().sorted(by("startDate")).map(this::program).collect(Collectors.toList());
    }

    JsonObject exhibitorProducts(String id, Map<String, String> query) {
        get("exhibitors", id);
        return products(where("products", p -> has(p, "exhibitors", id)), query);
    }

    JsonObject toggleExhibitorBookmark(String id) {
        toggle(get("exhibitors", id), "bookmarked");
        return exhibitor(get("exhibitors", id));
    }

    // ---- programs

    JsonObject programDetails(String id) {
        return program(get("programs", id));
    }

    List<JsonObject> programPeople(String id, String field) {
        return people(get("programs", id), field);
    }

    /** The other sessions of the program's track. */
    List<JsonObject> relatedPrograms(String id) {
        JsonObject p = get("programs", id);
        return where("programs", o -> o != p && str(o, "trackId").equals(str(p, "trackId")))
                .stream().map(this::program).collect(Collectors.toList());
    }

    /** Bookmarking a program puts "me" among its attendees. */
    JsonObject toggleProgramBookmark(String id) {
        JsonObject p = get("programs", id);
        JsonArray attendees = p.getAsJsonArray("attendees");
        if (!attendees.remove(new JsonPrimitive(me))) attendees.add(me);
        return program(p);
    }

    JsonObject toggleVideoSave(String id) {
        JsonObject p = get("programs", id);
        if (!p.has("video")) throw new IllegalArgumentException("program " + id + " has no video");
        toggle(p, "videoSaved");
        return program(p);
    }

    JsonObject rate(String id, JsonObject body) {
        JsonObject p = get("programs", id);
        if (!flag(p, "canRate")) throw new IllegalArgumentException("program " + id + " cannot be rated");
        p.addProperty("rating", body.get("rating").getAsFloat());
        if (body.has("feedback")) p.add("feedback", body.get("feedback"));
        return program(p);
    }

    // ---- products

    JsonObject productDetails(String id) {
        JsonObject p = get("products", id);
        JsonObject v = product(p);
        List<JsonElement> exhibitors = p.getAsJsonArray("exhibitors").asList();
        v.add("otherProducts", array(where("products", o -> o != p && o.getAsJsonArray("exhibitors").asList().stream().anyMatch(exhibitors::contains))
                .stream().map(this::product).collect(Collectors.toList())));
        return v;
    }

    /** A hint the user closed for good, such as "products-for-you", among my dismissedHints. */
    JsonObject dismissHint(String hint) {
        JsonObject p = get("people", me);
        if (!p.has("dismissedHints")) p.add("dismissedHints", new JsonArray());
        if (!has(p, "dismissedHints", hint)) p.getAsJsonArray("dismissedHints").add(hint);
        return me();
    }

    JsonObject toggleProductBookmark(String id) {
        toggle(get("products", id), "bookmarked");
        return product(get("products", id));
    }

    // ---- my visit

    List<JsonObject> myPeople(String eventId) {
        get("events", eventId);
        return people(get("people", me), "connections");
    }

    List<JsonObject> myProducts(String eventId) {
        get("events", eventId);
        return where("products", p -> flag(p, "bookmarked")).stream().map(this::product)
                .sorted(by("categoryName").thenComparing(by("name"))).collect(Collectors.toList());
    }

    /** Bookmarked programs and pending or confirmed meetings by start, each with "kind"; ?past=true keeps past ones. */
    List<JsonObject> schedule(String eventId, boolean past) {
        get("events", eventId);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : where("programs", p -> has(p, "attendees", me) && (past || !isPast(p)))) {
            JsonObject v = program(p);
            v.addProperty("kind", "program");
            items.add(v);
        }
        for (JsonObject m : where("meetings", m -> Arrays.asList("PENDING", "CONFIRMED").contains(str(m, "status")) && (past || !isPast(m)))) {
            JsonObject v = meeting(m);
            v.addProperty("kind", "meeting");
            items.add(v);
        }
        items.sort(by("startDate"));
        return items;
    }

    List<JsonObject> myVideos(String eventId) {
        get("events", eventId);
        return where("programs", p -> p.has("video") && flag(p, "videoSaved")).stream().sorted(by("startDate"))
                .map(this::program).collect(Collectors.toList());
    }

    // ---- meetings and slots

    /** My meetings, ?direction, ?status, by start; the answer adds the team meeting with its confirmed meetings' count. */
    JsonObject meetings(String eventId, Map<String, String> query) {
        JsonObject event = get("events", eventId);
        String direction = query.get("direction");
        String status = query.get("status");
        JsonObject page = page(where("meetings", m -> (direction == null || direction.equals(str(m, "direction")))
                && (status == null || status.equals(str(m, "status")))).stream().sorted(by("startDate"))
                .map(this::meeting).collect(Collectors.toList()), query);
        if (event.has("teamMeeting")) {
            JsonObject team = event.getAsJsonObject("teamMeeting").deepCopy();
            String exhibitorId = str(team, "exhibitorId");
            team.addProperty("meetingCount", where("meetings", m -> exhibitorId.equals(str(m, "exhibitorId")) && "CONFIRMED".equals(str(m, "status"))).size());
            page.add("teamMeeting", team);
        }
        return page;
    }

    JsonObject requestMeeting(String eventId, JsonObject body) {
        get("events", eventId);
        get("people", str(body, "personId"));
        if (body.has("exhibitorId")) get("exhibitors", str(body, "exhibitorId"));
        JsonObject m = body.deepCopy();
        if (body.has("slotId")) {
            JsonObject slot = get("slots", str(body, "slotId"));
            m.add("startDate", slot.get("startDate"));
            m.add("endDate", slot.get("endDate"));
            slot.addProperty("available", false);
        }
        if (!m.has("startDate") || !m.has("endDate")) throw new IllegalArgumentException("startDate and endDate or slotId needed");
        m.addProperty("id", "m-new-" + ++created);
        m.addProperty("direction", "SENT");
        m.addProperty("status", "PENDING");
        kinds.get("meetings").put(str(m, "id"), m);
        return meeting(m);
    }

    /** accept, decline or cancel. */
    JsonObject answerMeeting(String id, String action) {
        JsonObject m = get("meetings", id);
        String status = action.equals("accept") ? "CONFIRMED" : action.equals("decline") ? "DECLINED" : action.equals("cancel") ? "CANCELLED" : null;
        if (status == null) throw new NotFound("no meeting action " + action);
        m.addProperty("status", status);
        m.addProperty("new", false);
        return meeting(m);
    }

    JsonObject meetingFeedback(String id, JsonObject body) {
        JsonObject m = get("meetings", id);
        m.add("feedback", body);
        return meeting(m);
    }

    /** My slots by day: [{date, allAvailable, slots}]. */
    List<JsonObject> slotDays(String eventId) {
        get("events", eventId);
        Map<String, JsonObject> days = new TreeMap<>();
        for (JsonObject s : where("slots", s -> me.equals(str(s, "personId")))) {
            String date = str(s, "startDate").substring(0, 10);
            JsonObject day = days.get(date);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("date", date);
                day.addProperty("allAvailable", true);
                day.add("slots", new JsonArray());
                days.put(date, day);
            }
            day.getAsJsonArray("slots").add(s.deepCopy());
            if (!flag(s, "available")) day.addProperty("allAvailable", false);
        }
        for (JsonObject day : days.values()) {
            List<JsonObject> slots = new ArrayList<>();
            day.getAsJsonArray("slots").forEach(s -> slots.add(s.getAsJsonObject()));
            slots.sort(by("startDate"));
            day.add("slots", array(slots));
        }
        return new ArrayList<>(days.values());
    }

    List<JsonObject> toggleSlot(String eventId, String slotId) {
        get("events", eventId);
        JsonObject s = get("slots", slotId);
        if (!me.equals(str(s, "personId"))) throw new NotFound("slot " + slotId + " is not mine");
        toggle(s, "available");
        return slotDays(eventId);
    }

    /** Makes every slot of the day unavailable if all are available, else all available. */
    List<JsonObject> toggleDay(String eventId, String date) {
        get("events", eventId);
        List<JsonObject> slots = where("slots", s -> me.equals(str(s, "personId")) && str(s, "startDate").startsWith(date));
        if (slots.isEmpty()) throw new NotFound("no slots on " + date);
        boolean available = !slots.stream().allMatch(s -> flag(s, "available"));
        slots.forEach(s -> s.addProperty("available", available));
        return slotDays(eventId);
    }

    /** Someone's free slots: available and not taken by a pending or confirmed meeting. */
    List<JsonObject> personSlots(String personId) {
        get("people", personId);
        return where("slots", s -> personId.equals(str(s, "personId")) && flag(s, "available")
                && where("meetings", m -> personId.equals(str(m, "personId")) && str(m, "startDate").equals(str(s, "startDate"))
                && Arrays.asList("PENDING", "CONFIRMED").contains(str(m, "status"))).isEmpty())
                .stream().sorted(by("startDate")).map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    // ---- notifications and connections

    /**
     * Two groups, connection requests and received pending meeting requests (each request with its
     * "kind"), then the seed's other notifications; a session's rating one adds the session's title,
     * rating and feedback.
     */
    List<JsonObject> notifications(String eventId) {
        get("events", eventId);
        List<JsonObject> requests = new ArrayList<>();
        for (JsonObject r : all("connectionRequests")) {
            JsonObject v = r.deepCopy();
            v.add("person", person(get("people", str(r, "personId"))));
            v.addProperty("kind", "connection");
            requests.add(v);
        }
        List<JsonObject> meetings = where("meetings", m -> "RECEIVED".equals(str(m, "direction")) && "PENDING".equals(str(m, "status")))
                .stream().map(this::meeting).collect(Collectors.toList());
        meetings.forEach(m -> m.addProperty("kind", "meeting"));
        List<JsonObject> all = new ArrayList<>(Arrays.asList(group("connections", "Connection requests", requests), group("meetings", "Meeting requests", meetings)));
        for (JsonObject n : all("notifications")) {
            JsonObject v = n.deepCopy();
            if (n.has("programId")) {
                JsonObject p = get("programs", str(n, "programId"));
                v.addProperty("sessionName", str(p, "title"));
                v.add("rating", p.get("rating"));
                v.add("feedback", p.get("feedback"));
            }
            all.add(v);
        }
        return all;
    }

    private static JsonObject group(String type, String name, List<JsonObject> requests) {
        JsonObject g = new JsonObject();
        g.addProperty("type", type);
        g.addProperty("name", name);
        g.addProperty("totalCount", requests.size());
        g.addProperty("newItemsCount", requests.stream().filter(r -> flag(r, "new")).count());
        g.add("requests", array(requests));
        return g;
    }

    /** accept connects "me" and the requester; both answers remove the request. */
    JsonObject answerConnection(String id, String action) {
        JsonObject r = get("connectionRequests", id);
        JsonObject person = get("people", str(r, "personId"));
        if (action.equals("accept")) {
            get("people", me).getAsJsonArray("connections").add(str(person, "id"));
            person.getAsJsonArray("connections").add(me);
        } else if (!action.equals("decline")) {
            throw new NotFound("no connection action " + action);
        }
        kinds.get("connectionRequests").remove(id);
        return person(person);
    }

    List<JsonObject> commonConnections(String id) {
        JsonObject other = get("people", id);
        return where("people", p -> has(get("people", me), "connections", str(p, "id")) && has(other, "connections", str(p, "id")))
                .stream().map(this::person).collect(Collectors.toList());
    }

    // ---- profiles

    /** A person with their meetings with me, free slots, exhibitors, programs and common connections' count. */
    JsonObject profile(String id) {
        JsonObject v = person(get("people", id));
        v.add("meetings", array(where("meetings", m -> id.equals(str(m, "personId"))).stream().map(this::meeting).collect(Collectors.toList())));
        v.add("slots", array(id.equals(me) ? new ArrayList<JsonObject>() : personSlots(id)));
        v.add("exhibitors", array(where("exhibitors", x -> has(x, "members", id)).stream().map(this::exhibitor).collect(Collectors.toList())));
        v.add("programs", array(where("programs", p -> has(p, "speakers", id)).stream().map(this::program).collect(Collectors.toList())));
        v.addProperty("commonConnectionsCount", commonConnections(id).size());
        return v;
    }

    JsonObject me() {
        return profile(me);
    }

    /** Changes the given fields of my profile; customFields: [{id, value}]. */
    JsonObject editMe(JsonObject body) {
        JsonObject p = get("people", me);
        for (Map.Entry<String, JsonElement> f : body.entrySet()) {
            if (f.getKey().equals("customFields")) {
                for (JsonElement edit : f.getValue().getAsJsonArray()) {
                    String fieldId = str(edit.getAsJsonObject(), "id");
                    JsonObject field = null;
                    for (JsonElement c : p.getAsJsonArray("customFields")) {
                        if (fieldId.equals(str(c.getAsJsonObject(), "id"))) field = c.getAsJsonObject();
                    }
                    if (field == null) throw new NotFound("custom field " + fieldId + " not found");
                    field.add("value", edit.getAsJsonObject().get("value"));
                }
            } else if (PROFILE_FIELDS.contains(f.getKey())) {
                p.add(f.getKey(), f.getValue());
            } else {
                throw new IllegalArgumentException("cannot edit " + f.getKey());
            }
        }
        return me();
    }

    /** My lead qualification of someone: {rating, note, tags}, merged. */
    JsonObject qualify(String id, JsonObject body) {
        JsonObject p = get("people", id);
        if (!p.has("qualification")) p.add("qualification", new JsonObject());
        for (Map.Entry<String, JsonElement> f : body.entrySet()) p.getAsJsonObject("qualification").add(f.getKey(), f.getValue());
        return profile(id);
    }

    /** The person's bio in another language: {language, bio}. */
    JsonObject translation(String id) {
        JsonObject p = get("people", id);
        if (!p.has("bioTranslation")) throw new NotFound("no translation of " + id);
        return p.getAsJsonObject("bioTranslation");
    }

    // ---- chat rooms and roundtables

    /** A chat room with its messages, each with its author's name and whether "me" wrote it. */
    JsonObject conversation(String id) {
        JsonObject v = get("conversations", id).deepCopy();
        for (JsonElement e : v.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("authorName", str(person(get("people", str(m, "authorId"))), "name"));
            m.addProperty("mine", me.equals(str(m, "authorId")));
        }
        return v;
    }

    /** The chat room of "me" with a person in an event, opened on first use. */
    JsonObject personConversation(String eventId, String personId) {
        get("events", eventId);
        JsonObject person = person(get("people", personId));
        JsonObject c = where("conversations", o -> eventId.equals(str(o, "eventId")) && has(o, "people", me) && has(o, "people", personId))
                .stream().findFirst().orElse(null);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", "dm-new-" + ++created);
            c.addProperty("eventId", eventId);
            JsonArray people = new JsonArray();
            people.add(me);
            people.add(personId);
            c.add("people", people);
            c.add("messages", new JsonArray());
            kinds.get("conversations").put(str(c, "id"), c);
        }
        JsonObject v = conversation(str(c, "id"));
        v.add("name", person.get("name"));
        return v;
    }

    /** Adds "me"'s message {text} to the room; answers the room. */
    JsonObject sendMessage(String id, JsonObject body) {
        JsonObject c = get("conversations", id);
        String text = str(body, "text");
        if (text == null || text.trim().isEmpty()) throw new IllegalArgumentException("text needed");
        JsonObject m = new JsonObject();
        m.addProperty("id", "msg-new-" + ++created);
        m.addProperty("authorId", me);
        m.addProperty("text", text.trim());
        m.addProperty("sentAt", OffsetDateTime.now().toString());
        c.getAsJsonArray("messages").add(m);
        return conversation(id);
    }

    /** Joining a program's roundtable makes "me" a participant, up to its capacity, and hands out the call's token. */
    JsonObject joinRoundtable(String programId) {
        JsonObject p = get("programs", programId);
        if (!p.has("roundtable")) throw new IllegalArgumentException("program " + programId + " has no roundtable");
        JsonObject table = p.getAsJsonObject("roundtable");
        JsonArray participants = table.getAsJsonArray("participants");
        if (!participants.contains(new JsonPrimitive(me))) {
            if (participants.size() >= table.get("capacity").getAsInt()) throw new IllegalArgumentException("the roundtable of program " + programId + " is full");
            participants.add(me);
        }
        JsonObject v = table.deepCopy();
        v.remove("participants");
        v.addProperty("token", "token-" + str(table, "sessionId") + "-" + me);
        v.addProperty("userId", me);
        v.add("displayName", person(get("people", me)).get("name"));
        return v;
    }
}
