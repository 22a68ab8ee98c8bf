/*
 * Builds a new networking instance from an HTTP method name: "GET" gives GetNetworking, anything
 * else PostNetworking.
 */
package lib.android.paypal.com.magnessdk.network;

import lib.android.paypal.com.magnessdk.network.httpclient.MagnesNetworking;

public final class MagnesNetworkingFactoryImpl {

    public MagnesNetworking createNetworking(String method) {
        switch (method) {
            case "GET":
                return new GetNetworking();
            case "POST":
                return new PostNetworking();
            // Unrecognised names fall back to POST; a null name throws NullPointerException.
            default:
                return new PostNetworking();
        }
    }

}
