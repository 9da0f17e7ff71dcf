// Stand-in for the api.ai agent of the voice assistant and for Chatbase (neither service can be had): served by the backend stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Answers an agent query (the SDK's POST {serviceUrl}query) with the intent of the data file's
 * assistantIntents whose phrase the query holds, and keeps the messages logged to Chatbase.
 */
final class Assistant {

    private final Store store;
    /** the messages logged to Chatbase: {type, message} */
    private final List<String[]> logged = new ArrayList<>();

    Assistant(Store store) {
        this.store = store;
    }

    /** An AIResponse for the query; speech sends its alternatives best first. */
    JsonObject query(JsonObject body) {
        JsonElement given = body.get("query");
        String query = given == null || given.isJsonNull() ? ""
                : given.isJsonArray() ? (given.getAsJsonArray().size() == 0 ? "" : given.getAsJsonArray().get(0).getAsString())
                : given.getAsString();
        String heard = query.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ").replaceAll(" +", " ").trim();
        JsonObject intent = null;
        for (JsonElement e : store.list("assistantIntents")) {
            for (JsonElement phrase : e.getAsJsonObject().getAsJsonArray("phrases")) {
                if (intent == null && heard.contains(phrase.getAsString())) {
                    intent = e.getAsJsonObject();
                }
            }
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("intentId", intent == null ? "fallback" : Store.sha("SHA-1", intent.get("name").getAsString()));
        metadata.addProperty("intentName", intent == null ? "Default Fallback Intent" : intent.get("name").getAsString());
        JsonObject fulfillment = new JsonObject();
        fulfillment.addProperty("speech", intent == null ? "Sorry, I did not get that." : intent.get("speech").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("source", "agent");
        result.addProperty("resolvedQuery", query);
        result.addProperty("action", intent == null ? "input.unknown" : intent.get("name").getAsString().replace(' ', '.'));
        result.add("parameters", new JsonObject());
        result.add("metadata", metadata);
        result.add("fulfillment", fulfillment);
        result.addProperty("score", intent == null ? 0.0 : 1.0);
        JsonObject status = new JsonObject();
        status.addProperty("code", 200);
        status.addProperty("errorType", "success");
        JsonObject answer = new JsonObject();
        answer.addProperty("id", UUID.randomUUID().toString());
        answer.add("result", result);
        answer.add("status", status);
        answer.addProperty("sessionId", Store.str(body, "sessionId", ""));
        return answer;
    }

    /** POST /chatbase/message (ChatbaseRequest): keeps the message. */
    JsonObject log(JsonObject body) {
        logged.add(new String[] {Store.str(body, "type", ""), Store.str(body, "message", "")});
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message_id", String.valueOf(logged.size()));
        return answer;
    }

    /** The messages of this type ("user" or "agent") logged, oldest first. */
    List<String> logged(String type) {
        List<String> messages = new ArrayList<>();
        for (String[] message : logged) {
            if (message[0].equals(type)) {
                messages.add(message[1]);
            }
        }
        return messages;
    }
}
