package standin;

import java.util.Collections;
import java.util.Map;

/**
 * The fields of one call: query string and form body merged into one map (a body field wins over
 * a query field of the same name). Names are case-sensitive, exactly as the app sends them.
 */
public class Request {

    private final Map<String, String> fields;
    private final String baseUrl;

    public Request(Map<String, String> fields, String baseUrl) {
        this.fields = fields;
        this.baseUrl = baseUrl;
    }

    /** The field's value, or null when the app did not send it. */
    public String get(String name) {
        return fields.get(name);
    }

    /** The field as a number; def when it is missing, empty or not a number. */
    public int getInt(String name, int def) {
        String value = fields.get(name);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    /**
     * Turns a file name kept in data.json (for example "files/head/default.png") into the address
     * the app can load, built from the Host the app called, so it works from an emulator too.
     * Full http(s) addresses and empty names are returned as they are.
     */
    public String fileUrl(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return baseUrl + (name.startsWith("/") ? name.substring(1) : name);
    }
}
