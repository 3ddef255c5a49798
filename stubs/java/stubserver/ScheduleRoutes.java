// Stand-in server endpoints for scheduling a visit: the organisation's providers, whether the
// organisation may schedule (from "organizations", with the message to the patient from the
// account's schedule-visit settings), and creating a visit, which takes the place of the visit
// request it came from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static stubserver.StubServer.find;
import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class ScheduleRoutes {

    static void register(StubServer s) {
        s.on("GET", "/private/providers", r -> {
            JsonObject account = s.account(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : VisitRoutes.providers(s, account)) {
                JsonObject row = new JsonObject();
                row.add("member_id", e.getAsJsonObject().get("relId"));
                row.add("name", e.getAsJsonObject().get("name"));
                // The signed-in provider comes selected.
                row.addProperty("isselected", str(e.getAsJsonObject(), "relId").equals(str(account, "rel_id")));
                list.add(row);
            }
            return list;
        });

        s.on("GET", "/private/schedule/can-schedule", r -> {
            JsonObject account = s.account(r);
            String refusal = refusal(s, account);
            if (refusal != null) return result(false, refusal);
            JsonObject o = result(true, "You can schedule visits.");
            JsonObject settings = account.getAsJsonObject("schedule_visit");
            o.addProperty("msg_to_patient", settings == null ? "" : str(settings, "sch_visit_msg"));
            return o;
        });

        s.on("POST", "/private/visits", r -> {
            JsonObject account = s.account(r);
            String refusal = refusal(s, account);
            if (refusal != null) return result(false, refusal);
            JsonArray providers = new JsonArray();
            for (JsonElement id : r.body.has("member_id") ? r.body.getAsJsonArray("member_id") : new JsonArray()) {
                JsonObject provider = find(VisitRoutes.providers(s, account), "relId", id.getAsString());
                if (provider == null) return result(false, "This provider is not part of your organization.");
                providers.add(provider.get("relId"));
            }
            if (providers.size() == 0) return result(false, "Please select at least one provider.");
            String name = str(r.body, "name");
            String email = str(r.body, "email");
            if (name == null || name.trim().isEmpty() || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return result(false, "Please enter the patient's name and a valid email address.");
            }
            Date at = VisitRoutes.parse(str(r.body, "visit_datetime"));
            if (at == null) return result(false, "The visit time is not valid.");
            String uuid = str(r.body, "uuid");
            JsonObject request = null;
            if (uuid != null && !uuid.isEmpty()) {
                request = VisitRoutes.request(s, account, uuid);
                if (request == null) return result(false, "This visit request was not found.");
            }
            int n = s.list("visits").size() + 1001;
            while (find(s.list("visits"), "provider_code", "V-" + n) != null) n++;
            JsonObject visit = new JsonObject();
            visit.addProperty("provider_code", "V-" + n);
            visit.addProperty("attendees_code", "A-" + n);
            visit.add("organization", account.get("organization"));
            visit.addProperty("status", "Scheduled");
            visit.addProperty("visit_on", new SimpleDateFormat(VisitRoutes.TIME_FORMAT, Locale.US).format(at));
            visit.addProperty("timezone", str(r.body, "timezone"));
            visit.addProperty("offset", str(r.body, "offset"));
            visit.addProperty("patient_name", name.trim());
            visit.addProperty("patient_email", email.trim());
            visit.addProperty("patient_phone", str(r.body, "phone"));
            visit.addProperty("patient_notes", request == null ? "" : str(request, "patient_notes"));
            visit.addProperty("additional_info", str(r.body, "additional_info"));
            visit.addProperty("provider_memo", "");
            visit.addProperty("is_group_call", 0);
            visit.add("providers", providers);
            visit.add("files", request != null && request.has("files") ? request.get("files").deepCopy() : new JsonArray());
            visit.add("ready", new JsonArray());
            s.list("visits").add(visit);
            if (request != null) s.list("visit_requests").remove(request);
            return result(true, "The visit with " + name.trim() + " was scheduled.");
        });
    }

    /** Why the account's organisation may not schedule visits, or null when it may. */
    private static String refusal(StubServer s, JsonObject account) {
        JsonObject org = find(s.list("organizations"), "id", str(account, "organization_id"));
        if (org != null && org.get("can_schedule").getAsBoolean()) return null;
        return org != null && org.has("message") ? str(org, "message") : "Your organization cannot schedule visits.";
    }
}
