// Stand-in server endpoints for the visit detail, its chat and rescheduling: the visits and visit
// requests of the signed-in provider's organisation, their memo, providers, "I'm ready" and
// closing, the chat thread of each, the check for another visit of a provider at a time, and their
// documents (the files under stubs/files).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static stubserver.StubServer.find;
import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class VisitRoutes {

    /** Times are the provider's wall-clock times in this pattern. */
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final String APPOINTMENT = "appointment";
    static final String VISIT_REQUEST = "visit_request";
    /** The documents of visits and requests: a file's path /files/X/Y in the data is X/Y in this folder. */
    static final File FILES = new File("stubs/files");

    static void register(StubServer s) {
        s.on("GET", "/private/visits/{}/detail", r -> {
            JsonObject account = s.account(r);
            JsonObject visit = visit(s, account, r.params.get(0));
            if (visit == null) return result(false, "This visit was not found.");
            JsonObject d = new JsonObject();
            for (String key : new String[]{"patient_name", "patient_email", "patient_phone", "patient_profile_picture",
                    "visit_on", "is_group_call", "patient_notes", "additional_info", "provider_memo"}) {
                if (visit.has(key)) d.add(key, visit.get(key));
            }
            d.add("files", files(s, visit));
            JsonArray all = new JsonArray();
            for (JsonElement e : providers(s, account)) {
                JsonObject row = new JsonObject();
                row.add("member_id", e.getAsJsonObject().get("relId"));
                row.add("name", e.getAsJsonObject().get("name"));
                row.addProperty("isselected", has(visit.getAsJsonArray("providers"), str(e.getAsJsonObject(), "relId")));
                all.add(row);
            }
            d.add("all_providers", all);
            JsonObject o = result(true, "Visit loaded.");
            o.add("data", d);
            return o;
        });

        s.on("GET", "/private/visit-requests/{}/detail", r -> {
            JsonObject request = request(s, s.account(r), r.params.get(0));
            if (request == null) return result(false, "This visit request was not found.");
            JsonObject patient = request.getAsJsonObject("patient");
            JsonObject d = new JsonObject();
            d.add("patient_name", patient.get("name"));
            d.add("patient_email", patient.get("patient_email"));
            d.add("patient_phone", patient.get("phone"));
            d.add("additional_info", patient.get("additional_info"));
            for (String key : new String[]{"start_time1", "end_time1", "patient_notes"}) {
                if (request.has(key)) d.add(key, request.get(key));
            }
            d.add("files", files(s, request));
            JsonObject o = result(true, "Visit request loaded.");
            o.add("data", d);
            return o;
        });

        s.on("POST", "/private/visits/{}/ready", r -> {
            JsonObject account = s.account(r);
            JsonObject visit = visit(s, account, r.params.get(0));
            if (visit == null) return result(false, "This visit was not found.");
            if (!visit.has("ready")) visit.add("ready", new JsonArray());
            if (!has(visit.getAsJsonArray("ready"), str(account, "rel_id"))) {
                visit.getAsJsonArray("ready").add(account.get("rel_id"));
            }
            return result(true, "The patient was told that you are ready.");
        });

        s.on("POST", "/private/visits/memo", r -> {
            JsonObject visit = visit(s, s.account(r), str(r.body, "code"));
            if (visit == null) return result(false, "This visit was not found.");
            visit.addProperty("provider_memo", str(r.body, "memo"));
            return result(true, "The memo was saved.");
        });

        s.on("POST", "/private/visits/providers", r -> {
            JsonObject account = s.account(r);
            JsonObject visit = visit(s, account, str(r.body, "code"));
            if (visit == null) return result(false, "This visit was not found.");
            JsonArray ids = r.body.has("relIds") ? r.body.getAsJsonArray("relIds") : new JsonArray();
            if (ids.size() == 0) return result(false, "Please select at least one provider.");
            JsonArray selected = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject provider = find(providers(s, account), "relId", id.getAsString());
                if (provider == null) return result(false, "This provider is not part of your organization.");
                selected.add(provider.get("relId"));
            }
            visit.add("providers", selected);
            return result(true, "The providers of the visit were saved.");
        });

        s.on("DELETE", "/private/visits/{}", r -> {
            JsonObject visit = visit(s, s.account(r), r.params.get(0));
            if (visit == null) return result(false, "This visit was not found.");
            s.list("visits").remove(visit);
            return result(true, "The visit was closed.");
        });

        s.on("DELETE", "/private/visit-requests/{}", r -> {
            JsonObject request = request(s, s.account(r), r.params.get(0));
            if (request == null) return result(false, "This visit request was not found.");
            s.list("visit_requests").remove(request);
            return result(true, "The visit request was closed.");
        });

        s.on("GET", "/private/chat-messages", r -> {
            JsonObject account = s.account(r);
            String uuid = r.query.get("uuid");
            String type = r.query.get("type");
            JsonObject owner = chatOwner(s, account, uuid, type);
            JsonObject o = result(true, "Messages loaded.");
            JsonArray messages = new JsonArray();
            if (owner != null) {
                for (JsonElement e : s.list("chat_messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (uuid.equals(str(m, "uuid")) && type.equals(str(m, "type"))) messages.add(m);
                }
            }
            o.add("data", messages);
            o.addProperty("is_group_call", owner != null && owner.has("is_group_call") ? owner.get("is_group_call").getAsInt() : 0);
            o.addProperty("is_deleted", owner == null ? 1 : 0);
            o.addProperty("delete_msg", owner == null ? "This visit was cancelled." : "");
            o.addProperty("msgs_enabled", owner == null ? 0 : 1);
            return o;
        });

        s.on("POST", "/private/chat-messages", r -> {
            JsonObject account = s.account(r);
            String uuid = str(r.body, "uuid");
            String type = str(r.body, "type");
            String msg = str(r.body, "msg");
            if (chatOwner(s, account, uuid, type) == null) return result(false, "This visit was cancelled.");
            if (msg == null || msg.trim().isEmpty()) return result(false, "Please enter a message.");
            JsonObject m = new JsonObject();
            m.addProperty("uuid", uuid);
            m.addProperty("type", type);
            m.addProperty("sender_name", str(account, "provider_name"));
            m.addProperty("msg", msg.trim());
            m.addProperty("created_on", new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date()));
            s.list("chat_messages").add(m);
            return result(true, "Message sent.");
        });

        s.on("POST", "/private/schedule-conflict", r -> {
            JsonObject account = s.account(r);
            Date at = parse(str(r.body, "visit_on"));
            if (at == null) return result(false, "The visit time is not valid.");
            JsonObject other = conflict(s, account, str(r.body, "member_id"), at, str(r.body, "code"));
            JsonObject o = result(true, other == null ? "The provider is free at this time." : "");
            o.addProperty("is_conflict", other != null);
            if (other != null) {
                JsonObject provider = find(providers(s, account), "relId", str(r.body, "member_id"));
                o.addProperty("message", str(provider, "name") + " already has a visit at {0}.");
                o.add("schedule_time", other.get("visit_on"));
            }
            return o;
        });

        s.on("POST", "/private/visits/reschedule", r -> {
            JsonObject account = s.account(r);
            JsonObject visit = visit(s, account, str(r.body, "uuid"));
            if (visit == null) return result(false, "This visit was not found.");
            Date at = parse(str(r.body, "visit_on"));
            if (at == null) return result(false, "The visit time is not valid.");
            JsonArray ids = r.body.has("member_id") ? r.body.getAsJsonArray("member_id") : new JsonArray();
            if (ids.size() == 0) return result(false, "Please select a provider.");
            for (JsonElement id : ids) {
                if (!has(visit.getAsJsonArray("providers"), id.getAsString())) return result(false, "This provider is not part of the visit.");
            }
            visit.addProperty("visit_on", new SimpleDateFormat(TIME_FORMAT, Locale.US).format(at));
            return result(true, "The visit was rescheduled.");
        });

        s.on("GET", "/files/{}/{}", r -> {
            File file = new File(FILES, r.params.get(0) + "/" + r.params.get(1));
            if (!file.isFile()) throw new StubServer.HttpError(404, "Not found");
            return StubServer.file(Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
        });
    }

    /** The providers of the account's organisation (org_providers, each with its relId). */
    static JsonArray providers(StubServer s, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("org_providers")) {
            if (str(account, "organization").equals(str(e.getAsJsonObject(), "organization"))) list.add(e);
        }
        return list;
    }

    /** Whether a list of provider ids holds this id, numbers and strings alike. */
    static boolean has(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) return true;
        }
        return false;
    }

    /** A visit of the account's organisation by its code, or null. */
    static JsonObject visit(StubServer s, JsonObject account, String code) {
        JsonObject visit = find(s.list("visits"), "provider_code", code);
        return visit != null && str(account, "organization").equals(str(visit, "organization")) ? visit : null;
    }

    static JsonObject request(StubServer s, JsonObject account, String uuid) {
        JsonObject request = find(s.list("visit_requests"), "visit_req_uuid", uuid);
        return request != null && str(account, "organization").equals(str(request, "organization")) ? request : null;
    }

    /** The visit (by attendees code) or request a chat thread belongs to; null once it is closed. */
    private static JsonObject chatOwner(StubServer s, JsonObject account, String uuid, String type) {
        if (APPOINTMENT.equals(type)) {
            JsonObject visit = find(s.list("visits"), "attendees_code", uuid);
            return visit != null && str(account, "organization").equals(str(visit, "organization")) ? visit : null;
        }
        return VISIT_REQUEST.equals(type) ? request(s, account, uuid) : null;
    }

    /** The file list with each path made a full address on this server. */
    private static JsonArray files(StubServer s, JsonObject owner) {
        JsonArray files = new JsonArray();
        if (owner.has("files")) {
            for (JsonElement e : owner.getAsJsonArray("files")) {
                JsonObject f = new JsonObject();
                f.add("name", e.getAsJsonObject().get("name"));
                f.addProperty("url", s.getUrl() + str(e.getAsJsonObject(), "path"));
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Another visit of the provider that overlaps a visit starting at {@code at} (visits last
     * app.visit_minutes), leaving out the visit {@code exceptCode}; null when there is none.
     */
    static JsonObject conflict(StubServer s, JsonObject account, String memberId, Date at, String exceptCode) {
        long length = s.data.getAsJsonObject("app").get("visit_minutes").getAsLong() * 60000;
        for (JsonElement e : s.list("visits")) {
            JsonObject v = e.getAsJsonObject();
            Date on = parse(str(v, "visit_on"));
            if (on != null && str(account, "organization").equals(str(v, "organization")) && !str(v, "provider_code").equals(exceptCode)
                    && has(v.getAsJsonArray("providers"), memberId)
                    && Math.abs(on.getTime() - at.getTime()) < length) {
                return v;
            }
        }
        return null;
    }

    static Date parse(String time) {
        try {
            return time == null ? null : new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
