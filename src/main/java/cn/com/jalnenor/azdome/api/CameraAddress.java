/*
 * Routes camera traffic to an address taken from the camera.address system property. get parses
 * that property on every call, so a change takes effect at the next proxy lookup or socket.
 * install registers a process-wide ProxySelector that sends plain-HTTP requests for the HOSTS
 * entries through that address. socket maps a raw socket target to the same configured host with a
 * per-family port offset. With the property unset, both fall back to direct connections to the
 * camera's own host.
 */
package cn.com.jalnenor.azdome.api;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The one camera-address setting: system property camera.address = "host:port" of a stand-in
 * camera. When set, HTTP requests to the camera hosts go through it as an HTTP proxy and the event
 * sockets connect to it (port+1 Hi, port+2 Nova, port+3 other). Unset: the camera's own addresses.
 */
public final class CameraAddress {

    /**
     * Exact host strings compared with URI.getHost(); a request naming the camera any other way is
     * not proxied.
     */
    public static final List<String> HOSTS = Arrays.asList("192.168.0.1", "192.168.1.254", "192.72.1.1", "203.0.113.1");

    private CameraAddress() {
    }

    /** The stand-in address, or null when camera.address is unset. */
    public static InetSocketAddress get() {
        // Read each time rather than cached; a missing property becomes "" and yields null below.
        String value = System.getProperty("camera.address", "").trim();
        int colon = value.lastIndexOf(':');
        // lastIndexOf makes only the final colon split host from port; "" or ":8080" (colon at
        // index 0) counts as unset. A value with an empty or non-numeric port, such as "host:",
        // throws NumberFormatException.
        if (colon <= 0) {
            return null;
        }
        return InetSocketAddress.createUnresolved(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1)));
    }

    /**
     * Replaces the JVM-wide default selector, so it must run before connections pick their proxy;
     * calling it again just installs an equivalent selector.
     */
    public static void install() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                InetSocketAddress address = get();
                // Only http-scheme requests to a listed host are redirected; https, other hosts or
                // an unset property go direct.
                if (address == null || !"http".equalsIgnoreCase(uri.getScheme()) || !HOSTS.contains(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
            }

            // Failure reports are ignored, so later lookups keep returning the same proxy.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Where a raw socket to host:port of the camera must connect. */
    public static InetSocketAddress socket(String host, int port) {
        InetSocketAddress address = get();
        if (address == null) {
            // This constructor resolves the host name at creation time.
            return new InetSocketAddress(host, port);
        }
        int offset = "192.168.0.1".equals(host) ? 1 : "192.168.1.254".equals(host) ? 2 : 3;
        return new InetSocketAddress(address.getHostString(), address.getPort() + offset);
    }
}
