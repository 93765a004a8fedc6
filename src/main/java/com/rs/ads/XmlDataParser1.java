/*
 * Downloads an XML feed from the given URL and rebuilds MainActivity.appsList1 from it, one App
 * per app element. parseXmlData walks the pull-parser events. The root start tag creates a fresh
 * list, an app start tag creates the App held in data, and the image, name and url children fill
 * that App. An app end tag appends it to the list, and the root end tag sets done to stop the
 * loop. For each image element, getBitmapFromURL fetches and decodes the picture synchronously, so
 * one parse makes one network request per app plus one for the feed.
 */
package com.rs.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rs.holy786photoframes.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.conn.HttpHostConnectException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlDataParser1 {
    /**
     * The App being filled between an app start tag and its end tag; it is reset to null once
     * added to the list.
     */
    private App data;
    private int eventType;
    /**
     * Set by the root element's end tag, which ends the loop even if more events follow before
     * END_DOCUMENT.
     */
    private boolean done = false;
    /*********** Used for parsing xml ************/
    private String rootNode, referenceNode, textData;
    private String appicon, appname, appurl;
    /*********** Used for url parsing ************/
    private URLConnection connection;
    private URL dataUrl;
    /*********** Used for xml parsing ************/
    private XmlPullParserFactory factory;
    private XmlPullParser xmlPullParser;
    private InputStreamReader inputStreamReader;
    public XmlDataParser1() {
    }
    // Parse xml data using pull parser
    public void parseXmlData(String url) throws HttpHostConnectException{
        try {
            // Tag names are compared with equalsIgnoreCase, so for example <App> and <APP> are
            // both treated as app elements.
            rootNode = "apps";
            referenceNode = "app";
            appicon = "image";
            appname = "name";
            appurl = "url";
            //Create a pull parser factory
            factory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName returns the local name without any prefix, so
            // a prefixed tag such as x:app still matches.
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            // Initialize the url
            dataUrl = new URL(url);
            connection = dataUrl.openConnection();
            connection.setUseCaches(false);
            // Connecting gives up after 30000 ms, that is 30 seconds.
            connection.setConnectTimeout(30000);

            inputStreamReader = new InputStreamReader(connection.getInputStream());

            xmlPullParser.setInput(inputStreamReader);
            eventType = xmlPullParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        // nextText leaves the parser on the child's END_TAG, and the next() at the
                        // bottom of the loop steps past it, so the END_TAG case never sees image,
                        // name or url.
                        try{
                            textData = xmlPullParser.getName();
                            if(textData.equalsIgnoreCase(rootNode)) {
                                MainActivity.appsList1 = new ArrayList<App>();
                            } else if(textData.equalsIgnoreCase(referenceNode)) {
                                data = new App();
                            } else if(textData.equalsIgnoreCase(appicon)) {
                                // The element text is used as the picture's URL; if that fetch
                                // fails with an IOException the App gets a null image.
                                data.setImage(getBitmapFromURL(xmlPullParser.nextText()));
                            } else if(textData.equalsIgnoreCase(appname)) {
                                data.setAppName(xmlPullParser.nextText());
                            } else if(textData.equalsIgnoreCase(appurl)) {
                                data.setAppUrl(xmlPullParser.nextText());
                            }
                        }catch(Exception e) {
                            if(textData.equalsIgnoreCase(rootNode)) {
                                MainActivity.appsList1 = new ArrayList<App>();
                            } else if(textData.equalsIgnoreCase(referenceNode)) {
                                data = new App();
                            } else if(textData.equalsIgnoreCase(appicon)) {
                                data.setImage(null);
                            } else if(textData.equalsIgnoreCase(appname)) {
                                data.setAppName(xmlPullParser.nextText());
                            } else if(textData.equalsIgnoreCase(appurl)) {
                                data.setAppUrl(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(xmlPullParser.getName() != null){
                            textData = xmlPullParser.getName();
                        }
                        // Only app and root end tags act, so unknown elements are skipped without
                        // changing the list.
                        if(textData.equalsIgnoreCase(referenceNode)) {
                            MainActivity.appsList1.add(data);
                            data = null;
                        } else if(textData.equalsIgnoreCase(rootNode)) {
                            done = true;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Parsing errors are silently ignored
        } finally {
            // Closing the reader closes the feed's stream, whether the parse ended or failed.
            try {
                if (inputStreamReader != null) inputStreamReader.close();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Opens an HTTP connection to img_url and decodes the response body into a Bitmap. It returns
     * null on an IOException. A non-HTTP URL fails the cast with a ClassCastException, which is
     * not caught here; it reaches parseXmlData's inner catch, which then stores a null image.
     */
    private Bitmap getBitmapFromURL(String img_url){
        URL url;
        HttpURLConnection connection;
        InputStream is;
        Bitmap image = null;
        try {
            url = new URL(img_url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();
            if(is!=null){
                // decodeStream returns null when the bytes are not a decodable image, and that
                // null is passed on to the caller.
                image =  BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

}
