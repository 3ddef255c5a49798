// Stand-in server endpoints for the video call: joining a visit's call (its room is the visit's
// attendees code, its join code the provider code), the in-call chat and shared documents
// (uploaded, listed and served), kept on the visit, interpreter requests, feedback and the visit
// logs. The call's memo is saved through the visit's memo endpoint.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.find;
import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class VideoCallRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("GET", "/private/video-call/join", r -> {
            JsonObject account = s.account(r);
            JsonObject visit = VisitRoutes.visit(s, account, r.query.get("schedule_id"));
            if (visit == null) return result(false, "This visit was not found.");
            JsonObject settings = s.data.getAsJsonObject("video_call_settings");
            JsonObject o = result(true, "You can join the call.");
            o.add("is_group_call", visit.get("is_group_call"));
            o.add("translator_enabled", settings.get("translator_enabled"));
            o.add("translator_url", settings.get("translator_url"));
            o.addProperty("video_end_seconds", s.data.getAsJsonObject("app").get("visit_minutes").getAsLong() * 60);
            String displayName = str(account, "provider_name") + "__" + str(account, "rel_id");
            JsonObject data = new JsonObject();
            data.addProperty("join_code", str(visit, "provider_code"));
            data.addProperty("resource_id", str(visit, "attendees_code"));
            // The video service reads the identity from the token: "<identity>#<secret>".
            data.addProperty("token", displayName + "#" + hex(8));
            data.addProperty("display_name", displayName);
            o.add("data", data);
            return o;
        });

        s.on("POST", "/visit/{}/chat", r -> {
            JsonObject account = s.account(r);
            JsonObject message = new JsonObject();
            message.addProperty("source", r.form.get("source"));
            message.addProperty("message", r.form.get("message"));
            message.add("rel_id", account.get("rel_id"));
            message.addProperty("sent_at", now());
            list(call(s, r.params.get(0)), "video_chat").add(message);
            return new JsonPrimitive(true);
        });

        s.on("POST", "/public/video-call/document", r -> {
            Map<String, Part> parts = multipart(r);
            Part id = parts.get("appointment_id"), file = parts.get("visit-file");
            JsonObject call = id == null ? null : find(s.list("visits"), "attendees_code", new String(id.bytes, StandardCharsets.UTF_8));
            if (call == null) return result(false, "This visit was not found.");
            if (file == null || file.bytes.length == 0) return result(false, "Please choose a file to upload.");
            JsonArray documents = list(call, "video_documents");
            JsonObject doc = new JsonObject();
            doc.addProperty("file_name", file.fileName);
            doc.addProperty("file_url", s.getUrl() + "/public/video-call/document/" + str(call, "attendees_code") + "/" + documents.size());
            doc.addProperty("uploaded_at", now());
            doc.addProperty("content_type", file.contentType);
            doc.addProperty("content", Base64.getEncoder().encodeToString(file.bytes));
            documents.add(doc);
            return result(true, file.fileName + " was uploaded.");
        });

        s.on("GET", "/public/video-call/document/{}/{}", r -> {
            JsonArray documents = list(call(s, r.params.get(0)), "video_documents");
            int index = Integer.parseInt(r.params.get(1));
            if (index < 0 || index >= documents.size()) throw new StubServer.HttpError(404, "Not found");
            JsonObject doc = documents.get(index).getAsJsonObject();
            return StubServer.file(str(doc, "content_type"), Base64.getDecoder().decode(str(doc, "content")));
        });

        s.on("GET", "/private/video-call/documents", r -> {
            s.account(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : list(call(s, r.query.get("appointment_id")), "video_documents")) {
                JsonObject doc = new JsonObject();
                for (String key : new String[]{"file_name", "file_url", "uploaded_at"}) doc.add(key, e.getAsJsonObject().get(key));
                list.add(doc);
            }
            JsonObject o = result(true, "");
            o.add("data", list);
            return o;
        });

        s.on("GET", "/private/interpreter/languages", r -> {
            s.account(r);
            JsonObject msg = new JsonObject();
            msg.addProperty("successful", true);
            msg.add("language_list", s.list("interpreter_languages"));
            return answer(msg);
        });

        s.on("POST", "/private/interpreter/request", r -> {
            s.account(r);
            String languageId = r.form.get("language_id");
            if (find(s.list("interpreter_languages"), "language_id", languageId) == null) {
                return refusal("This language is not offered.");
            }
            JsonObject request = new JsonObject();
            request.addProperty("request_id", "IR-" + hex(4));
            request.addProperty("language_id", languageId);
            request.addProperty("appointment_id", r.form.get("appointment_id"));
            setStatus(request, "1", "Pending", "We are looking for an interpreter.");
            s.list("interpreter_requests").add(request);
            return answer(view(request));
        });

        s.on("GET", "/private/interpreter/status", r -> {
            s.account(r);
            JsonObject request = find(s.list("interpreter_requests"), "request_id", r.query.get("request_id"));
            if (request == null) return refusal("The interpreter request was not found.");
            if ("1".equals(str(request, "status_code_id"))) {
                String languageId = str(request, "language_id");
                JsonObject interpreter = find(s.list("interpreters"), "language_id", languageId);
                String language = str(find(s.list("interpreter_languages"), "language_id", languageId), "language_name");
                if (interpreter != null) {
                    setStatus(request, "2", "Joined", str(interpreter, "name") + " is joining the call.");
                } else {
                    String text = "No " + language + " interpreter is available right now.";
                    setStatus(request, "4", text, text);
                }
            }
            return answer(view(request));
        });

        s.on("POST", "/private/interpreter/finish", r -> {
            s.account(r);
            JsonObject request = find(s.list("interpreter_requests"), "request_id", r.form.get("request_id"));
            if (request == null) return refusal("The interpreter request was not found.");
            setStatus(request, "9", "Finished", "The interpreter session has ended.");
            return answer(view(request));
        });

        s.on("POST", "/private/video-call/feedback", r -> {
            JsonObject account = s.account(r);
            JsonObject feedback = r.body.deepCopy();
            feedback.addProperty("email", str(account, "email"));
            s.list("feedback").add(feedback);
            System.out.println("[server] feedback: " + feedback);
            return result(true, "Thank you for your feedback.");
        });

        s.on("POST", "/private/capture-visit-meta", r -> {
            JsonObject account = s.account(r);
            JsonArray logs = r.body.has("logs") ? r.body.getAsJsonArray("logs") : new JsonArray();
            for (JsonElement line : logs) {
                JsonObject entry = new JsonObject();
                entry.addProperty("email", str(account, "email"));
                entry.add("line", line);
                s.list("visit_logs").add(entry);
                System.out.println("[server] visit log: " + line.getAsString());
            }
            return result(true, logs.size() + " log lines were saved.");
        });
    }

    /** The visit whose call a room (its attendees code) is. */
    private static JsonObject call(StubServer s, String resourceId) {
        JsonObject visit = find(s.list("visits"), "attendees_code", resourceId);
        if (visit == null) throw new StubServer.HttpError(404, "This visit was not found.");
        return visit;
    }

    private static JsonArray list(JsonObject visit, String name) {
        if (!visit.has(name)) visit.add(name, new JsonArray());
        return visit.getAsJsonArray(name);
    }

    private static void setStatus(JsonObject request, String code, String status, String text) {
        request.addProperty("status_code_id", code);
        request.addProperty("status", status);
        request.addProperty("estimation_time_string", text);
    }

    private static JsonObject view(JsonObject request) {
        JsonObject msg = new JsonObject();
        msg.addProperty("successful", true);
        for (String key : new String[]{"request_id", "status_code_id", "status", "estimation_time_string"}) msg.add(key, request.get(key));
        return msg;
    }

    /** The interpreter service's answer is carried in msg, with its own success flag and reason. */
    private static JsonObject answer(JsonObject msg) {
        JsonObject o = result(true, "");
        o.add("msg", msg);
        return o;
    }

    private static JsonObject refusal(String reason) {
        JsonObject msg = new JsonObject();
        msg.addProperty("successful", false);
        msg.addProperty("reason", reason);
        return answer(msg);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    static class Part {
        String fileName, contentType;
        byte[] bytes;
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, Part> multipart(StubServer.Request r) {
        Map<String, Part> parts = new HashMap<>();
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the file bytes come back unchanged.
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(Pattern.quote(boundary))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = chunk.substring(0, end);
            String body = chunk.substring(end + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Part part = new Part();
            Matcher fileName = FILE_NAME.matcher(head), type = TYPE.matcher(head);
            part.fileName = fileName.find() ? fileName.group(1) : null;
            part.contentType = type.find() ? type.group(1) : "application/octet-stream";
            part.bytes = body.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), part);
        }
        return parts;
    }
}
