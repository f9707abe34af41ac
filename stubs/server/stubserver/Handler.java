package stubserver;

/** One endpoint of the stand-in server. Returns the response body (JSON mostly, HTML for pages), sent with HTTP 200. */
@FunctionalInterface
public interface Handler {
    String handle(Req r) throws Exception;
}
