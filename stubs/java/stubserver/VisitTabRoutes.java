// Stand-in server endpoints for the Visit tab: the upcoming visits of the provider's department in
// pages (filtered by dates and by one of its providers), its visit requests in pages, the
// provider's past visits, and the departments (organisations) the provider works in, with the
// choice of the current one. Page size and refresh period are visit_tab's in the data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.StubServer.find;
import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class VisitTabRoutes {

    /** The filter's dates, as the app sends them. */
    static final String DATE_FORMAT = "MM/dd/yyyy";
    static final String PAST = "Completed";

    static void register(StubServer s) {
        s.on("GET", "/private/visits/upcoming", r -> {
            JsonObject account = s.account(r);
            JsonObject department = find(s.list("organizations"), "name", str(account, "organization"));
            int rid = number(r.query.get("rid"));
            int mid = number(r.query.get("mid"));
            // A provider of another department (chosen before the department changed) means all.
            if (rid != 0 && (mid != department.get("id").getAsInt() || find(VisitRoutes.providers(s, account), "relId", String.valueOf(rid)) == null)) {
                rid = mid = 0;
            }
            Date from, to;
            try {
                from = day(r.query.get("from_date"));
                to = day(r.query.get("to_date"));
            } catch (ParseException e) {
                return result(false, "The dates of the filter are not valid.");
            }
            List<JsonObject> visits = new ArrayList<>();
            for (JsonElement e : s.list("visits")) {
                JsonObject v = e.getAsJsonObject();
                Date on = VisitRoutes.parse(str(v, "visit_on"));
                if (str(account, "organization").equals(str(v, "organization")) && !PAST.equals(str(v, "status"))
                        && (rid == 0 || VisitRoutes.has(v.getAsJsonArray("providers"), String.valueOf(rid)))
                        && (from == null || !on.before(from)) && (to == null || on.before(new Date(to.getTime() + 86400000L)))) {
                    visits.add(v);
                }
            }
            visits.sort(Comparator.comparing(v -> VisitRoutes.parse(str(v, "visit_on"))));
            JsonObject o = page(s, visits, r.query.get("page"), "Upcoming visits loaded.");
            o.add("refresh_period", s.data.getAsJsonObject("visit_tab").get("refresh_period"));
            o.addProperty("rid", rid);
            o.addProperty("mid", mid);
            return o;
        });

        s.on("GET", "/private/visit-requests", r -> {
            JsonObject account = s.account(r);
            List<JsonObject> requests = new ArrayList<>();
            for (JsonElement e : s.list("visit_requests")) {
                if (str(account, "organization").equals(str(e.getAsJsonObject(), "organization"))) requests.add(e.getAsJsonObject());
            }
            requests.sort(Comparator.comparing(q -> VisitRoutes.parse(str(q, "start_time1"))));
            return page(s, requests, r.query.get("page"), "Visit requests loaded.");
        });

        s.on("GET", "/private/visits/past", r -> {
            JsonObject account = s.account(r);
            List<JsonObject> visits = new ArrayList<>();
            for (JsonElement e : s.list("visits")) {
                JsonObject v = e.getAsJsonObject();
                if (str(account, "organization").equals(str(v, "organization")) && PAST.equals(str(v, "status"))
                        && VisitRoutes.has(v.getAsJsonArray("providers"), str(account, "rel_id"))) {
                    visits.add(v);
                }
            }
            visits.sort(Comparator.comparing((JsonObject v) -> VisitRoutes.parse(str(v, "visit_on"))).reversed());
            JsonObject o = result(true, "Past visits loaded.");
            JsonArray data = new JsonArray();
            visits.forEach(data::add);
            o.add("data", data);
            return o;
        });

        s.on("GET", "/private/departments", r -> {
            JsonObject account = s.account(r);
            JsonArray data = new JsonArray();
            for (JsonObject org : departments(s, account)) {
                JsonObject d = new JsonObject();
                d.addProperty("selected", org.get("id").getAsInt() == account.get("organization_id").getAsInt() ? 1 : 0);
                JsonObject healthCareOrg = new JsonObject();
                healthCareOrg.add("id", org.get("id"));
                healthCareOrg.add("name", org.get("name"));
                d.add("health_care_org", healthCareOrg);
                data.add(d);
            }
            JsonObject o = result(true, "Departments loaded.");
            o.add("data", data);
            return o;
        });

        s.on("POST", "/private/departments/select", r -> {
            JsonObject account = s.account(r);
            for (JsonObject org : departments(s, account)) {
                if (org.get("id").getAsString().equals(str(r.body, "healthcare_org_id"))) {
                    account.add("organization_id", org.get("id"));
                    account.add("organization", org.get("name"));
                    return result(true, "Your department is now " + str(org, "name") + ".");
                }
            }
            return result(false, "You do not work in this department.");
        });

        s.on("GET", "/private/departments/providers", r -> {
            JsonObject account = s.account(r);
            JsonArray data = new JsonArray();
            data.add(provider("All providers", 0, 0));
            for (JsonElement e : VisitRoutes.providers(s, account)) {
                data.add(provider(str(e.getAsJsonObject(), "name"), e.getAsJsonObject().get("relId").getAsInt(),
                        account.get("organization_id").getAsInt()));
            }
            JsonObject o = result(true, "Providers loaded.");
            o.add("data", data);
            return o;
        });
    }

    /** The organisations the account's provider works in (those that list the provider). */
    private static List<JsonObject> departments(StubServer s, JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("organizations")) {
            JsonObject org = e.getAsJsonObject();
            for (JsonElement p : s.list("org_providers")) {
                if (str(org, "name").equals(str(p.getAsJsonObject(), "organization"))
                        && str(account, "rel_id").equals(str(p.getAsJsonObject(), "relId"))) {
                    list.add(org);
                    break;
                }
            }
        }
        return list;
    }

    private static JsonObject provider(String name, int rid, int mid) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("rid", rid);
        p.addProperty("mid", mid);
        return p;
    }

    /** The rows of one page (numbered from 0), and whether more pages follow. */
    private static JsonObject page(StubServer s, List<JsonObject> rows, String page, String message) {
        int size = s.data.getAsJsonObject("visit_tab").get("page_size").getAsInt();
        int first = Math.max(0, number(page)) * size;
        JsonArray data = new JsonArray();
        for (int i = first; i < Math.min(rows.size(), first + size); i++) data.add(rows.get(i));
        JsonObject o = result(true, message);
        o.addProperty("show_next", rows.size() > first + size);
        o.add("data", data);
        return o;
    }

    private static int number(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /** A day of the filter; null when the filter has none. */
    private static Date day(String text) throws ParseException {
        if (text == null || text.isEmpty()) return null;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        return format.parse(text);
    }
}
