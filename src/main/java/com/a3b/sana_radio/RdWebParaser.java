/*
 * Resolves a playlist address to stream URLs in the background. doInBackground downloads the
 * address in arg0[0] and keeps each line that contains "http", starting from that point. When the
 * type in arg0[1] starts with "xspf", it replaces those lines with the text of the first location
 * element, parsed from the whole body. The result is null when any step throws. onPostExecute
 * passes only the first entry to MainActivity.M3u_end.
 */
package com.a3b.sana_radio;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RdWebParaser extends AsyncTask<String, Void, String[]> {
    private MainActivity activity;
    // List containing urls
    private List<String> ulst;
    private BufferedReader reader;
    /**
     * Holds the whole response with its lines joined without separators, so the xspf branch can
     * parse it after the reader is closed.
     */
    String xml = null;

    public RdWebParaser(MainActivity activity) {
        this.ulst = new ArrayList<String>();
        this.activity = activity;
    }

    private String parseLine(String line) {
        String parsed;
        if (line == null) {
            return null;
        } else {
            line = line.trim();
            if (line.indexOf("http") >= 0) {
                parsed = line.substring(line.indexOf("http"));
            } else {
                parsed = "";
            }
        }
        return parsed;
    }

    @Override
    protected String[] doInBackground(String... arg0) {
        try {
            Log.d("mm3u urls", Arrays.toString(arg0));
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet();
            // A malformed arg0[0] makes the URI constructor throw, which ends in the outer catch
            // and a null result.
            httpGet.setURI(new URI(arg0[0]));
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream webStream = entity.getContent();

            reader = new BufferedReader(new InputStreamReader(webStream));
            Log.d("mm3u RdM3uParser", "reader" + reader.toString());

            String line;
            xml = "";

            try {
                while ((line = reader.readLine()) != null) {
                    xml += line;
                    String u = parseLine(line);
                    if (u != null && !u.equals("")) {
                        Log.e("Rdmm3u getUrls", u);
                        ulst.add(u);
                    }
                }
            } catch (IOException e) {
                Log.e("Rdmm3u in", e.toString());
            }
            // For m3u and pls, the lines gathered above stay as they are. A missing arg0[1] throws
            // here and makes the result null even though lines were read.
            reader.close();
            // m3u (plain url)
            if (arg0[1].trim().toLowerCase().startsWith("m3u")) {
                Log.d("mm3u ulst1", "pls ulst: ");
            }
            // pls (plain text)
            if (arg0[1].trim().toLowerCase().startsWith("pls")) {
            }
            // xspf (xml)
            if (arg0[1].trim().toLowerCase().startsWith("xspf")) {
                DocumentBuilder db = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder();
                // External entities and DTDs read as empty, so a playlist loads nothing else.
                db.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                InputSource is = new InputSource();
                Log.d("mm3u ulstddd", "xml:" + xml);
                is.setCharacterStream(new StringReader(xml));
                // The xspf result replaces everything the line scan collected.
                ulst.clear();
                Document doc = db.parse(is);
                NodeList nodes = doc
                        .getElementsByTagName("location");
                // With no location element, item(0) is null, this call throws, and the task
                // returns null.
                ulst.add("" + nodes.item(0).getTextContent().trim());
            }

            Log.d("mm3upls_ ", "pls ulst: " + Arrays.toString(ulst.toArray()));
        } catch (Exception e) {
            Log.e("mm3u Exception", "e: " + e.getMessage());
            return null;
        }
        String[] items = new String[ulst.size()];
        items = ulst.toArray(items);
        return items;
    }

    @Override
    protected void onPostExecute(String[] str) {
        String u = "";
        try {
            // A null result and an empty array both throw here and leave u as "", so M3u_end is
            // still called, with an empty string.
            u = str[0];
        } catch (Exception e) {
            Log.e("mm3u Exception2", "e: " + e.getMessage());
        }
        try {
            Log.d("mm3u ", "u: " + u);
            activity.M3u_end(u);
        } catch (Exception e) {
            Log.e("mm3u Exception3", "e: " + e.getMessage());
        }
    }
}
