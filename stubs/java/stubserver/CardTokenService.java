// Stand-in for the card-token service (a billing service, not part of this project) that the
// finance screen calls at its absolute URL (POST /v1/tokens?card[number]=...); the RetrofitClient
// setting sends that request here. It answers unpaid: every card is declined, in the service's
// error JSON ({"error":{"message":...}}, status 402), unless a test calls accept(). Then a card
// with a valid number and expiry gets a token id, kept in the "card_tokens" list with the card's
// last four digits and expiry, so that the app's server can store the card the token stands for.
package stubserver;

import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.UUID;

public class CardTokenService {

    private boolean accepting;

    CardTokenService(StubServer s) {
        s.on("POST", "/v1/tokens", r -> {
            String number = String.valueOf(r.query.get("card[number]"));
            if (!accepting) throw error("card_declined", "Your card was declined.");
            if (!luhn(number)) throw error("incorrect_number", "Your card number is incorrect.");
            String month = r.query.get("card[exp_month]"), year = r.query.get("card[exp_year]");
            try {
                if (YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now())) {
                    throw error("expired_card", "Your card has expired.");
                }
            } catch (NumberFormatException | java.time.DateTimeException e) {
                throw error("invalid_expiry", "Your card's expiration date is invalid.");
            }
            JsonObject token = new JsonObject();
            token.addProperty("id", "tok_" + UUID.randomUUID().toString().replace("-", ""));
            // The last four digits and the expiry sit at the top level of this token, as the
            // strings received; the real service nests them, with a numeric expiry, inside a card
            // object.
            token.addProperty("last4", number.substring(number.length() - 4));
            token.addProperty("exp_month", month);
            token.addProperty("exp_year", year);
            s.list("card_tokens").add(token);
            return token;
        });
    }

    /** Lets the service accept cards from now on (a test's own call; nothing else sets it). */
    public void accept() {
        accepting = true;
    }

    private static StubServer.HttpError error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "card_error");
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new StubServer.HttpError(402, body);
    }

    /** The card-number checksum: every second digit from the right doubled, the sum a multiple of 10. */
    private static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }
}
