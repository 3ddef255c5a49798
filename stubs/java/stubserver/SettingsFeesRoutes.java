// Stand-in server endpoints for the finance, schedule-visit and visit-request settings. The
// signed-in account keeps its settings under "finance", "schedule_visit" and "visit_request";
// the fees come from "fee_structure", the organization's providers from "org_providers".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class SettingsFeesRoutes {

    static void register(StubServer s) {
        s.on("GET", "/private/settings/finance", r -> {
            JsonObject finance = section(s.account(r), "finance");
            JsonObject d = new JsonObject();
            d.addProperty("connected_user", str(finance, "connected_user"));
            if (finance.has("card")) d.add("card", finance.get("card"));
            d.addProperty("v2md_fee", "$" + str(s.data.getAsJsonObject("fee_structure"), "v2md_fee"));
            return data(d);
        });

        s.on("POST", "/private/settings/finance/card", r -> {
            JsonObject account = s.account(r);
            JsonObject token = StubServer.find(s.list("card_tokens"), "id", str(r.body, "stripe_token"));
            if (token == null || token.has("used")) return result(false, "The card could not be saved. Please enter it again.");
            token.addProperty("used", true);
            JsonObject card = new JsonObject();
            for (String key : new String[]{"last4", "exp_month", "exp_year"}) card.add(key, token.get(key));
            section(account, "finance").add("card", card);
            return result(true, "Your card was saved.");
        });

        s.on("GET", "/private/settings/schedule-visit", r -> {
            JsonObject d = saved(s.account(r), "schedule_visit", "sch_visit_msg", "sch_visit_chrg_patients");
            d.add("fee_structure", s.data.get("fee_structure"));
            return data(d);
        });

        s.on("POST", "/private/settings/schedule-visit", r -> {
            JsonObject settings = section(s.account(r), "schedule_visit");
            settings.addProperty("enabled", r.body.get("schedule_enabled").getAsBoolean());
            settings.addProperty("v2md_fee_chrg_patients", flag(r.body, "sch_visit_v2md_fee_chrg_patients"));
            settings.addProperty("sch_visit_chrg_patients", flag(r.body, "sch_visit_charge_patient"));
            settings.addProperty("cost", amount(r.body, "schedule_visit_price"));
            settings.addProperty("sch_visit_msg", str(r.body, "schedule_visit_message"));
            return result(true, "Your schedule visit settings were saved.");
        });

        s.on("GET", "/private/settings/visit-request", r -> {
            JsonObject account = s.account(r);
            JsonObject settings = section(account, "visit_request");
            JsonObject d = saved(account, "visit_request", "visit_req_msg", "req_visit_chrg_patients");
            d.remove("contacts");
            d.add("fee_structure", s.data.get("fee_structure"));
            JsonArray relIds = new JsonArray();
            for (JsonObject provider : providers(s, account)) {
                JsonObject row = provider.deepCopy();
                row.remove("organization");
                row.addProperty("request_visit_contact", contacts(settings).contains(provider.get("relId")));
                relIds.add(row);
            }
            d.add("relIds", relIds);
            return data(d);
        });

        s.on("POST", "/private/settings/visit-request", r -> {
            JsonObject account = s.account(r);
            JsonObject settings = section(account, "visit_request");
            settings.addProperty("enabled", r.body.get("request_visit_enabled").getAsBoolean());
            settings.addProperty("v2md_fee_chrg_patients", flag(r.body, "req_visit_v2md_fee_chrg_patients"));
            settings.addProperty("req_visit_chrg_patients", flag(r.body, "req_visit_provider_chrg_patients"));
            settings.addProperty("cost", amount(r.body, "request_visit_price"));
            settings.addProperty("visit_req_msg", str(r.body, "reqest_visit_msg"));
            JsonArray contacts = new JsonArray();
            for (JsonObject provider : providers(s, account)) {
                for (JsonElement sent : r.body.getAsJsonArray("relIds")) {
                    JsonObject row = sent.getAsJsonObject();
                    if (row.get("relId").equals(provider.get("relId")) && row.get("request_visit_contact").getAsBoolean()) {
                        contacts.add(provider.get("relId"));
                    }
                }
            }
            settings.add("contacts", contacts);
            return result(true, "Your visit request settings were saved.");
        });
    }

    private static JsonObject data(JsonObject d) {
        JsonObject o = result(true, "");
        o.add("data", d);
        return o;
    }

    private static JsonObject section(JsonObject account, String name) {
        if (!account.has(name)) account.add(name, new JsonObject());
        return account.getAsJsonObject(name);
    }

    /** A copy of the account's settings of a section, with plain defaults for the fields it has not saved. */
    private static JsonObject saved(JsonObject account, String name, String message, String charged) {
        JsonObject d = new JsonObject();
        d.addProperty("enabled", false);
        d.addProperty("cost", "0");
        d.addProperty(message, "");
        d.addProperty("v2md_fee_chrg_patients", 0);
        d.addProperty(charged, 0);
        section(account, name).deepCopy().entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        return d;
    }

    private static int flag(JsonObject body, String field) {
        return body.get(field).getAsBoolean() ? 1 : 0;
    }

    /** An amount as it is shown again: 40.0 becomes "40", 42.50 becomes "42.5". */
    private static String amount(JsonObject body, String field) {
        return body.get(field).getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    private static JsonArray contacts(JsonObject settings) {
        return settings.has("contacts") ? settings.getAsJsonArray("contacts") : new JsonArray();
    }

    /** The providers of the account's organization. */
    private static List<JsonObject> providers(StubServer s, JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("org_providers")) {
            if (e.getAsJsonObject().get("organization").equals(account.get("organization"))) list.add(e.getAsJsonObject());
        }
        return list;
    }
}
