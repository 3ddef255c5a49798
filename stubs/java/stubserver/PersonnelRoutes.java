// Stand-in server endpoints for the personnel settings: the signed-in account's organization's
// personnel (list, edit, resend an invitation, delete, invite a new person).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.result;
import static stubserver.StubServer.str;

class PersonnelRoutes {

    static void register(StubServer s) {
        s.on("GET", "/private/personnel", r -> {
            JsonObject o = result(true, "Personnel loaded.");
            o.add("data", organization(s, r));
            return o;
        });

        s.on("POST", "/private/personnel/edit", r -> {
            JsonObject person = changeable(s, r, str(r.body, "id"));
            if (person == null) return result(false, "This person cannot be changed.");
            if (isBlank(str(r.body, "name"))) return result(false, "Please enter the name.");
            for (String key : new String[]{"name", "phone", "roles"}) person.add(key, r.body.get(key));
            return result(true, "The changes were saved.");
        });

        s.on("POST", "/private/personnel/{}/resend", r -> {
            JsonObject person = changeable(s, r, r.params.get(0));
            if (person == null || !person.get("is_pending").getAsBoolean()) {
                return result(false, "This person has no pending invitation.");
            }
            int sent = person.has("invitations_sent") ? person.get("invitations_sent").getAsInt() : 0;
            person.addProperty("invitations_sent", sent + 1);
            return result(true, "The invitation was sent again to " + str(person, "email") + ".");
        });

        s.on("DELETE", "/private/personnel/{}", r -> {
            JsonObject person = changeable(s, r, r.params.get(0));
            if (person == null) return result(false, "This person cannot be deleted.");
            s.list("personnel").remove(person);
            return result(true, str(person, "name") + " was deleted.");
        });

        s.on("POST", "/private/personnel/invite", r -> {
            String email = str(r.body, "email");
            if (isBlank(str(r.body, "name")) || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return result(false, "Please enter the name and a valid email address.");
            }
            if (StubServer.find(organization(s, r), "email", email) != null) {
                return result(false, "A person with this email is already in your organization.");
            }
            int id = 0;
            for (JsonElement e : s.list("personnel")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            JsonObject person = new JsonObject();
            person.addProperty("id", id + 1);
            person.addProperty("organization", str(s.account(r), "organization"));
            for (String key : new String[]{"name", "email", "phone", "roles"}) person.add(key, r.body.get(key));
            person.addProperty("is_pending", true);
            person.addProperty("can_change", true);
            person.addProperty("invitations_sent", 1);
            s.list("personnel").add(person);
            return result(true, "An invitation was sent to " + email + ".");
        });
    }

    /** The personnel of the signed-in account's organization. */
    private static JsonArray organization(StubServer s, StubServer.Request r) {
        String organization = str(s.account(r), "organization");
        JsonArray people = new JsonArray();
        for (JsonElement e : s.list("personnel")) {
            if (organization != null && organization.equals(str(e.getAsJsonObject(), "organization"))) people.add(e);
        }
        return people;
    }

    /** The person of the account's organization with this id, if the account may change them. */
    private static JsonObject changeable(StubServer s, StubServer.Request r, String id) {
        JsonObject person = StubServer.find(organization(s, r), "id", id);
        return person != null && person.get("can_change").getAsBoolean() ? person : null;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
