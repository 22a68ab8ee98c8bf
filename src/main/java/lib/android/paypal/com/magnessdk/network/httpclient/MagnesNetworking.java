/*
 * HTTP exchange contract: set headers and URI, write body bytes for an int result, read the
 * response as String or bytes.
 */
package lib.android.paypal.com.magnessdk.network.httpclient;

import android.net.Uri;

import java.util.Map;

public interface MagnesNetworking {

    public void setHeaders(Map<String, String> headers);

    public void setUri(Uri uri);

    public int write(byte[] data);

    public String readString();

    public byte[] readBytes();

}
