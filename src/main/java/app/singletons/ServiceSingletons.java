/*
 * Holds a single shared ServiceHolder, created when the class loads.
 */
package app.singletons;

public final class ServiceSingletons {
    public static final ServiceHolder instance = new ServiceHolder();
}
