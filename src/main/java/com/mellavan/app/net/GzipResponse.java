/*
 * Reads an HTTP response entity fully into a UTF-8 string, decompressing it with GZIPInputStream
 * when any content-encoding header has exactly the value gzip. A 1024-byte buffer copies the
 * stream into a ByteArrayOutputStream, which is decoded once at the end.
 */
package com.mellavan.app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class GzipResponse implements ResponseHandler<String> {
    @Override
    public String handleResponse(HttpResponse response) throws IOException {
        // 查看GZIP压缩
        Header[] heads = response.getHeaders("content-encoding");
        boolean isZip = false;
        for (int i = 0; i < heads.length; i++) {
            // The match is exact and case-sensitive, so a value such as GZIP, or one listing
            // several encodings, is read as plain bytes.
            if (heads[i].getValue().equals("gzip")) {
                isZip = true;
                break;
            }
        }


        InputStream is = response.getEntity().getContent();
        byte[] buff = new byte[1024];
        int temp;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (isZip) {
            // 用GZIPInputStream解压
            GZIPInputStream gzin = new GZIPInputStream(is);
            while ((temp = gzin.read(buff)) != -1) {
                baos.write(buff, 0, temp);
            }
            // Closing the gzip stream also closes the entity stream it wraps.
            gzin.close();
        } else {
            while ((temp = is.read(buff)) != -1) {
                baos.write(buff, 0, temp);
            }
            is.close();
        }

        return baos.toString("UTF-8");
    }
}
