package stubserver;

import static stubserver.Checks.*;

/** Endpoints of this area; filled by the area's developer. Seeds: stubs/data/*.json. */
public final class MainApi {
    private MainApi() {}

    static void register(StubServer s) {
    }
}
