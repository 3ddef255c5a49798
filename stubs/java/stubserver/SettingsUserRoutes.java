// Stand-in server endpoints for the user, organization and patient-form settings: the signed-in
// provider's settings and password, the organisation of the provider's account, its patient-form
// switches and form URLs, and the picture and logo uploads, which are served at the URL answered.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class SettingsUserRoutes {

    private static final String[] ORG_FIELDS = {"name", "home_url", "phone", "street1", "street2", "city", "state", "zip"};

    static void register(StubServer s) {
        s.on("GET", "/private/user-settings", r -> {
            JsonObject a = s.account(r);
            JsonObject settings = new JsonObject();
            settings.add("name", a.get("provider_name"));
            settings.add("email", a.get("email"));
            settings.add("phone", a.get("phone"));
            settings.add("speciality", a.get("speciality"));
            settings.add("profile_picture", a.get("profile_picture"));
            for (String flag : new String[]{"is_notify_email", "is_notify_sms", "future_updates", "enable_2pa"}) {
                settings.addProperty(flag, flag(a.get(flag)));
            }
            JsonObject o = result(true, "User settings.");
            o.add("user_settings", settings);
            o.add("specialities", s.list("specialities"));
            return o;
        });

        s.on("POST", "/private/user-settings", r -> {
            JsonObject a = s.account(r);
            String email = str(r.body, "email");
            JsonObject owner = StubServer.find(s.list("accounts"), "email", email);
            if (email == null || email.isEmpty() || (owner != null && owner != a)) {
                return result(false, "This email address cannot be used.");
            }
            String newPassword = str(r.body, "new_password");
            if (newPassword != null && !newPassword.isEmpty()) {
                if (!a.get("password").getAsString().equals(str(r.body, "old_password"))) {
                    return result(false, "The old password is not correct.");
                }
                a.addProperty("password", newPassword);
            }
            a.addProperty("email", email);
            a.add("provider_name", r.body.get("name"));
            a.add("phone", r.body.get("phone"));
            a.add("speciality", r.body.get("speciality"));
            for (String flag : new String[]{"is_notify_email", "is_notify_sms", "future_updates"}) {
                a.addProperty(flag, flag(r.body.get(flag)));
            }
            a.addProperty("enable_2pa", flag(r.body.get("enable_2pa")) == 1);
            return result(true, "Your settings were saved.");
        });

        s.on("POST", "/private/user-settings/picture", r -> {
            JsonObject a = s.account(r);
            String url = storePicture(s, VideoCallRoutes.multipart(r).get("provider_picture"));
            if (url == null) return result(false, "Please choose a picture to upload.");
            a.addProperty("profile_picture", url);
            return photoAnswer("Your picture was uploaded.", url);
        });

        s.on("GET", "/public/pictures/{}", r -> {
            JsonObject picture = StubServer.find(s.list("pictures"), "id", r.params.get(0));
            if (picture == null) throw new StubServer.HttpError(404, "Not found");
            return StubServer.file(str(picture, "content_type"), Base64.getDecoder().decode(str(picture, "content")));
        });

        s.on("GET", "/private/organization-settings", r -> {
            JsonObject org = organization(s, r);
            JsonObject setting = new JsonObject();
            for (String field : ORG_FIELDS) setting.add(field, org.get(field));
            setting.add("logo", org.get("logo"));
            JsonObject o = result(true, "Organization settings.");
            o.add("organization_setting", setting);
            return o;
        });

        s.on("POST", "/private/organization-settings", r -> {
            JsonObject org = organization(s, r);
            for (String field : ORG_FIELDS) org.add(field, r.body.get(field));
            return result(true, "The organization settings were saved.");
        });

        s.on("POST", "/private/organization-settings/logo", r -> {
            JsonObject org = organization(s, r);
            String url = storePicture(s, VideoCallRoutes.multipart(r).get("org_logo"));
            if (url == null) return result(false, "Please choose a logo to upload.");
            org.addProperty("logo", url);
            return photoAnswer("The logo was uploaded.", url);
        });

        s.on("GET", "/private/patient-forms", r -> {
            JsonObject org = organization(s, r);
            JsonObject d = new JsonObject();
            d.addProperty("enable_consent_form", flag(org.get("enable_consent_form")));
            d.addProperty("enable_emrgcy_disclaimer", flag(org.get("enable_emrgcy_disclaimer")));
            d.add("consent_form_url", org.get("consent_form_url"));
            d.add("emergency_form_url", org.get("emergency_form_url"));
            JsonObject o = result(true, "Patient forms.");
            o.add("data", d);
            return o;
        });

        s.on("POST", "/private/patient-forms", r -> {
            JsonObject org = organization(s, r);
            org.addProperty("enable_consent_form", flag(r.body.get("enable_consent_form")));
            org.addProperty("enable_emrgcy_disclaimer", flag(r.body.get("enable_emrgcy_disclaimer")));
            return result(true, "The patient forms were saved.");
        });
    }

    /** The organisation of the signed-in account. */
    private static JsonObject organization(StubServer s, StubServer.Request r) {
        JsonObject org = StubServer.find(s.list("organizations"), "id", str(s.account(r), "organization_id"));
        if (org == null) throw new StubServer.HttpError(404, "No organization belongs to this account.");
        return org;
    }

    /** Keeps an uploaded picture in the data and answers the URL it is served at; null without one. */
    private static String storePicture(StubServer s, VideoCallRoutes.Part part) {
        if (part == null || part.bytes.length == 0) return null;
        JsonObject picture = new JsonObject();
        picture.addProperty("id", String.valueOf(s.list("pictures").size() + 1));
        picture.addProperty("content_type", part.contentType);
        picture.addProperty("content", Base64.getEncoder().encodeToString(part.bytes));
        s.list("pictures").add(picture);
        return s.getUrl() + "/public/pictures/" + str(picture, "id");
    }

    private static JsonObject photoAnswer(String message, String url) {
        JsonObject photo = new JsonObject();
        photo.addProperty("url", url);
        JsonObject o = result(true, message);
        o.add("logo_pic", photo);
        return o;
    }

    /** 1 for true, 1 or "1"; else 0. */
    private static int flag(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        return "1".equals(e.getAsString()) ? 1 : 0;
    }
}
