package com.melsatra.honor360.api.support;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;
import okhttp3.HttpUrl;

/**
 * DNS of the API clients: resolves the API host once, at launch, and keeps the addresses so
 * later requests skip the lookup.
 */
public class ARVHttpDnsService implements Dns {

    private static final Logger logger = Logger.getLogger(ARVHttpDnsService.class);
    private static final ARVHttpDnsService instance = new ARVHttpDnsService();

    private final Map<String, List<InetAddress>> cache = new ConcurrentHashMap<>();

    public static ARVHttpDnsService getInstance() {
        return instance;
    }

    /**
     * Called from an after-launch task thread, so the lookup does not block the UI.
     */
    public static void init(AirApplication application) {
        try {
            instance.lookup(HttpUrl.get(RetrofitFactory.getApiBaseUrl()).host());
        } catch (UnknownHostException e) {
            logger.w("init", e.getMessage());
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = cache.get(hostname);
        if (addresses == null) {
            addresses = Dns.SYSTEM.lookup(hostname);
            cache.put(hostname, addresses);
        }
        return addresses;
    }

}
