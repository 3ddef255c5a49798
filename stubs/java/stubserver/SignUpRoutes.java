// Stand-in server endpoints for the sign-up screen: the sign-up data (terms URL, roles,
// specialities) and the registration, which creates an account that can then sign in, with a
// practice (organisation) of its own.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class SignUpRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("GET", "/public/signup-data", r -> {
            JsonObject signUp = s.data.getAsJsonObject("signup");
            JsonObject d = new JsonObject();
            d.add("tc_url", signUp.get("tc_url"));
            d.add("roles", signUp.get("roles"));
            d.add("specialities", s.list("specialities"));
            JsonObject o = result(true, "Sign-up data.");
            o.add("data", d);
            return o;
        });

        s.on("POST", "/public/signup", r -> {
            String email = str(r.body, "member_email");
            String password = str(r.body, "password");
            if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
                return result(false, "The email and password are required.");
            }
            if (StubServer.find(s.list("accounts"), "email", email.trim()) != null) {
                return result(false, "An account with this email already exists.");
            }
            JsonObject account = new JsonObject();
            account.addProperty("email", email.trim());
            account.addProperty("password", password);
            account.addProperty("token", "token-" + Long.toHexString(RANDOM.nextLong()));
            account.addProperty("provider_name", str(r.body, "member_name"));
            account.addProperty("phone", str(r.body, "member_phone"));
            account.addProperty("speciality", str(r.body, "speciality"));
            account.addProperty("signup_role", str(r.body, "signup_role"));
            account.addProperty("role", str(r.body, "role"));
            account.add("future_updates", r.body.get("future_updates"));
            account.addProperty("enable_log", 0);
            account.addProperty("enable_2pa", false);
            // The new provider starts a practice of its own, named after the provider.
            JsonObject practice = new JsonObject();
            practice.addProperty("id", next(s.list("organizations"), "id"));
            practice.add("name", account.get("provider_name"));
            practice.addProperty("can_schedule", true);
            s.list("organizations").add(practice);
            JsonObject provider = new JsonObject();
            provider.addProperty("relId", next(s.list("org_providers"), "relId"));
            provider.add("name", account.get("provider_name"));
            provider.add("organization", practice.get("name"));
            s.list("org_providers").add(provider);
            account.add("organization", practice.get("name"));
            account.add("organization_id", practice.get("id"));
            account.add("rel_id", provider.get("relId"));
            s.list("accounts").add(account);
            JsonObject d = new JsonObject();
            d.add("token", account.get("token"));
            d.add("provider_name", account.get("provider_name"));
            JsonObject o = result(true, "Your account was created.");
            o.add("data", d);
            return o;
        });
    }

    /** One more than the largest value of a number field in a list. */
    private static int next(JsonArray list, String field) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max + 1;
    }
}
