package backend;

import java.io.IOException;

/**
 * One backend replacement per test JVM, on free loopback ports; the app's URLs point at it through
 * the system properties ConstApp reads. The test runner keeps this package outside Robolectric's
 * sandbox so the runner and the tests share the one server.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start(0, 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jalnonex.api", server.apiUrl());
            System.setProperty("jalnonex.log", server.logUrl());
        }
        return server;
    }
}
