/*
 * Performs one blocking HTTP exchange and returns a RealResponse rather than throwing exceptions.
 * getData and postData both go through request. request can swap the host for an HTTP DNS address,
 * opens the connection with fixed timeouts, writes a UTF-8 body, reads the status and body, and
 * disconnects. The log flag and DNS helper set on this object apply to every later call.
 */
package com.talvirio.common.network;

import com.talvirio.common.logic.httpdns.HttpdnsHelper;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one request over HttpURLConnection. With an HTTP DNS helper the host is resolved through
 * it and the request goes to the address, with the host name in the Host header.
 */
public class RealRequest {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;
    private boolean isLog;
    private HttpdnsHelper httpdnsHelper;

    public void setLog(boolean log) {
        isLog = log;
    }

    public void setHttpdnsHelper(HttpdnsHelper httpdnsHelper) {
        this.httpdnsHelper = httpdnsHelper;
    }

    public RealResponse getData(String url, Map<String, String> headers) {
        return request("GET", url, null, null, headers);
    }

    public RealResponse postData(String url, String body, String bodyType, Map<String, String> headers) {
        return request("POST", url, body, bodyType, headers);
    }

    private RealResponse request(String method, String url, String body, String bodyType, Map<String, String> headers) {
        RealResponse response = new RealResponse();
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            String host = target.getHost();
            // A lookup answers "ipv4;ipv6", and the split below keeps only the first part.
            String ip = httpdnsHelper == null ? null : httpdnsHelper.getAddrByName(host);
            // A failed lookup answers "0": the request then keeps the host name.
            if (!StringUtil.isStringEmpty(ip) && !(ip = ip.split(";")[0]).equals("0")) {
                // An IPv6 literal must be bracketed inside a URL, so 2001:db8::1 becomes
                // [2001:db8::1].
                if (ip.contains(":")) ip = "[" + ip + "]";
                // Keeps the protocol, the port (-1 when the URL gave none) and the path with its
                // query; only the host changes.
                target = new URL(target.getProtocol(), ip, target.getPort(), target.getFile());
            }
            connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // When an address replaced the name, the Host header carries the original name so the
            // server's virtual host still matches.
            if (!target.getHost().equals(host)) connection.setRequestProperty("Host", host);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A null body, as for GET, writes nothing and leaves doOutput off.
            if (body != null) {
                connection.setDoOutput(true);
                if (bodyType != null) connection.setRequestProperty("Content-Type", bodyType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            response.code = connection.getResponseCode();
            // For status 400 and above the body sits on the error stream, and getInputStream would
            // throw.
            InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            response.body = read(in);
            // Any status but 200, such as 201 or 302, also copies the body into error, so a
            // non-null error is not alone a transport failure.
            if (response.code != HttpURLConnection.HTTP_OK) response.error = response.body;
        } catch (Exception e) {
            // code stays 0 and body stays null when the exception came before the status was read.
            response.error = e.toString();
        } finally {
            // Runs on success and on failure, releasing the connection.
            if (connection != null) connection.disconnect();
        }
        if (isLog) {
            XHHDLogger.getInstance().d(method + " " + url + " -> " + response.code + " " + response.body);
        }
        return response;
    }

    private static String read(InputStream in) throws Exception {
        // getErrorStream can return null when the error answer has no body; that reads as an empty
        // string.
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        // Decodes the whole buffered body as UTF-8, whatever charset the response declared.
        return out.toString("UTF-8");
    }
}
