// Stand-in for the maker's JSON tree helper: a node over the platform's org.json values.
package json.tree;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonNode {
    /** A JSONObject, a JSONArray, a plain value, or null where a child or item is missing. */
    private final Object value;

    public JsonNode(String json) {
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JsonNode(Object value) {
        this.value = value;
    }

    public JsonNode getChild(String name) {
        return new JsonNode(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public JsonNode getItem(int index) {
        return new JsonNode(value instanceof JSONArray ? ((JSONArray) value).opt(index) : null);
    }

    public String asString() {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public int length() {
        return value instanceof JSONArray ? ((JSONArray) value).length() : 0;
    }
}
