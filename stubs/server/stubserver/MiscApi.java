package stubserver;

import static stubserver.Checks.*;

/** Endpoints of this area; filled by the area's developer. Seeds: stubs/data/*.json. */
public final class MiscApi {
    private MiscApi() {}

    static void register(StubServer s) {
    }
}
