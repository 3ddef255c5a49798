// Stand-in server endpoints for the main screen's Settings tab: the settings sections the signed-in
// account may open (its "settings_permissions") and the support chat address ("support_chat_url").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class SettingsTabRoutes {

    static void register(StubServer s) {
        s.on("GET", "/private/settings/permissions", r -> {
            JsonObject account = s.account(r);
            JsonObject o = result(true, "Settings permissions.");
            o.add("data", account.has("settings_permissions") ? account.get("settings_permissions") : new JsonArray());
            return o;
        });

        s.on("GET", "/private/support/chat-url", r -> {
            s.account(r);
            JsonObject o = result(true, "Support chat.");
            o.addProperty("url", str(s.data, "support_chat_url"));
            return o;
        });
    }
}
