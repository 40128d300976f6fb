/*
 * Downloads a URL's body as one string: fetchUrlText opens and connects, then readStreamText joins
 * the lines, and any failure yields an empty string.
 */
package com.umeng.socialize.weixin.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * 从字符串url中读取text的方法
 */
public class UrlTextLoader {
    /**
     * Returns "" on any exception, including a malformed URL, so callers cannot tell a failure
     * from an empty body.
     */
    public static String fetchUrlText(String url) {
        String text = "";
        try {
            URL urlClient = new URL(url);
            URLConnection urlConn = urlClient.openConnection();
            if (urlConn != null) {
                urlConn.connect();
                InputStream istr = urlConn.getInputStream();
                if (istr != null) {
                    try {
                        text = readStreamText(istr);
                    } finally {
                        // Closes the stream even if reading throws.
                        istr.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private static String readStreamText(InputStream iptStream) throws IOException {
        // Decodes with the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(iptStream));
        String line = null;
        String content = "";
        do {
            line = reader.readLine();
            if (line != null) {
                // readLine strips line terminators, so "a\nb" becomes "ab".
                content += line;
            } else {
                break;
            }
        } while (true);
        // Trimming drops leading and trailing whitespace of the whole joined text.
        return content.trim();
    }
}
