/*
 * Writes a multipart/form-data body straight to an HttpURLConnection and reads the reply into
 * responseClass with Gson. upload() picks one random boundary and writes each part as header
 * lines, a blank line, the content and CRLF. It ends with the closing boundary. A non-2xx status,
 * an I/O failure or a runtime failure is logged and returns null. The call blocks until the reply
 * is read, and the connection is disconnected in finally whenever it was opened.
 */
package com.evtevex.mymedela.communication;

import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * Synchronous multipart/form-data POST; the reply is parsed into the given class. Runs on the
 * caller's thread (the service's worker thread).
 */
public class MultipartUpload<T> {

    private static final String TAG = MultipartUpload.class.getName();

    private final Class<T> responseClass;
    private final List<MultipartPart> parts;

    public MultipartUpload(Class<T> responseClass, List<MultipartPart> parts) {
        this.responseClass = responseClass;
        this.parts = parts;
    }

    /**
     * Returns the parsed reply, or null when the upload or the reply failed.
     */
    public T upload(String url) {
        // Random so the boundary is unlikely to occur inside file bytes, which are written
        // unescaped.
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows a request body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (MultipartPart part : parts) {
                // Example: a text part ("mode", "x") is written as --B, then Content-Disposition:
                // form-data; name="mode", then a blank line, then x.
                StringBuilder header = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
                if (part.file != null) {
                    // File parts add the file's name and, on the next line, the given content
                    // type.
                    header.append("; filename=\"").append(part.file.getName()).append("\"\r\nContent-Type: ")
                            .append(part.contentType);
                }
                // The CRLF pair ends the header lines with the blank line that multipart requires.
                out.write(header.append("\r\n\r\n").toString().getBytes("UTF-8"));
                if (part.file != null) {
                    // copy closes the file stream even when writing fails.
                    copy(new FileInputStream(part.file), out);
                } else {
                    // A text part needs a non-null value, or the NullPointerException is caught
                    // below and the method returns null.
                    out.write(part.value.getBytes("UTF-8"));
                }
                // Ends the content before the next boundary line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary followed by an extra "--".
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Integer division groups the status codes: 200–299 give 2, while 404 gives 4 and
            // returns null.
            if (connection.getResponseCode() / 100 != 2) {
                Log.e(TAG, "Upload to [" + url + "] answered " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            copy(connection.getInputStream(), reply);
            // The whole reply is buffered before parsing, and a JSON null reply also yields null.
            return new Gson().fromJson(reply.toString("UTF-8"), responseClass);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Upload to [" + url + "] failed", e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns.
                connection.disconnect();
            }
        }
    }

    /**
     * Copies in 8 KB chunks and closes the input it was given, so callers must not reuse it.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
