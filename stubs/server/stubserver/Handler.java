package stubserver;

/** Server replacement (stand-in for the credit union's PHP server): one endpoint of the stand-in server. Returns the response body (JSON mostly, HTML for pages), sent with HTTP 200. */
@FunctionalInterface
public interface Handler {
    String handle(Req r) throws Exception;
}
