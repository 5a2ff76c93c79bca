/*
 * Holds one shared constant, a default read timeout of 15000; the private constructor prevents
 * instances.
 */
package platform.cston.httplib.common.config;

public final class HttpDefaults {

    public static final int DEFAULT_READ_TIMEOUT = 15000;

    private HttpDefaults() {
    }
}
