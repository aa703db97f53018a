package standin;

/**
 * One servlet of the stand-in server, picked by the servletName the app sends. The returned
 * object is written back as JSON with Gson (a Map, a List or a JsonObject is fine).
 */
@FunctionalInterface
public interface Servlet {
    Object handle(Request req);
}
