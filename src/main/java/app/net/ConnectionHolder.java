/*
 * Holds one resource tagged with a kind code and releases it on close; when the resource is an
 * HttpURLConnection it can also turn a non-2xx response into a message of URL, status and error
 * body.
 */
package app.net;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;


import source.CloseableSource;
import timber.log.Timber;

public final class ConnectionHolder implements Closeable {
    public final Object resource;
    public final int kind;

    public ConnectionHolder(Object resource, int kind) {
        this.kind = kind;
        this.resource = resource;
    }

    @Override
    public final void close() {
        // Kind 0 disconnects an HttpURLConnection; every other kind is cast to CloseableSource, so
        // a kind that does not match the resource throws ClassCastException.
        switch (kind) {
            case 0 -> ((HttpURLConnection) resource).disconnect();
            default -> ((CloseableSource) resource).close();
        }
    }

    /**
     * Returns null for any 2xx status, e.g. 204 / 100 == 2, otherwise the URL and status plus each
     * error-body line ending in a newline; it always casts to HttpURLConnection, so it suits only
     * kind 0.
     */
    public String readErrorMessage() {
        HttpURLConnection connection;
        connection = (HttpURLConnection) resource;
        boolean succeeded = false;
        try {
            // An IOException here leaves succeeded false, so the failure path runs and reads the
            // status again.
            succeeded = connection.getResponseCode() / 100 == 2;
        } catch (IOException ex) {
        }
        if (succeeded) {
            return null;
        } else {
            try {
                StringBuilder error = new StringBuilder()
                        .append("Unable to fetch ").append(connection.getURL())
                        .append(". Failed with ")
                        .append(connection.getResponseCode())
                        .append("\n");
                if (connection.getErrorStream() == null) {
                    return error.toString();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                String line;
                StringBuilder rest = new StringBuilder();
                try {
                    while ((line = reader.readLine()) != null) {
                        rest.append(line).append('\n');
                    }
                } finally {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
                return error.append(rest).toString();
            } catch (IOException e2) {
                Timber.w(e2, "get error failed ");
                return e2.getMessage();
            }
        }
    }
}
