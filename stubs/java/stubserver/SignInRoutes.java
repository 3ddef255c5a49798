// Stand-in server endpoints for the start and sign-in screens: version check, login, two-factor
// code and forgot password.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class SignInRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("GET", "/public/app-version", r -> {
            String latest = str(s.data.getAsJsonObject("app"), "latest_version");
            boolean newer = compareVersions(latest, r.query.get("version")) > 0;
            JsonObject o = result(true, newer ? "A new version is available." : "You have the latest version.");
            o.addProperty("update_available", newer);
            o.addProperty("latest_version", latest);
            return o;
        });

        s.on("POST", "/public/login", r -> {
            JsonObject account = StubServer.find(s.list("accounts"), "email", str(r.body, "email"));
            if (account == null || !account.get("password").getAsString().equals(str(r.body, "password"))) {
                return result(false, "The email or password is not correct.");
            }
            boolean twoFactor = account.has("enable_2pa") && account.get("enable_2pa").getAsBoolean();
            JsonObject o;
            if (twoFactor) {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                account.addProperty("two_factor_code", code);
                // The code is only printed to this server's console and kept on the account;
                // nothing is sent to a phone, though the answer below tells the app that it was.
                System.out.println("[server] two-factor code for " + str(account, "email") + ": " + code);
                o = result(false, "A verification code was sent to your phone.");
            } else {
                o = result(true, "Signed in.");
            }
            o.add("data", loginData(account));
            return o;
        });

        s.on("POST", "/private/two-factor-verify", r -> {
            JsonObject account = s.account(r);
            String code = str(account, "two_factor_code");
            if (code == null || !code.equals(str(r.body, "code"))) {
                return result(false, "The verification code is not correct.");
            }
            account.remove("two_factor_code");
            JsonObject o = result(true, "Verified.");
            o.add("data", loginData(account));
            return o;
        });

        s.on("POST", "/public/forgot-password", r -> {
            String email = r.form.get("email");
            if (StubServer.find(s.list("accounts"), "email", email) == null) {
                return result(false, "No account was found with this email address.");
            }
            // No email and no reset link are made here. Only the message is answered, and the
            // account's password is left as it was.
            return result(true, "A link to reset your password was sent to " + email + ".");
        });
    }

    private static JsonObject loginData(JsonObject account) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"token", "provider_name", "enable_log", "enable_2pa", "phone"}) {
            if (account.has(key)) d.add(key, account.get(key));
        }
        return d;
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
