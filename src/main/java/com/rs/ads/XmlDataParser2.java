/*
 * Fetches an XML feed over the network and fills MainActivity.appsList2 with one App for each app
 * element, logging its progress to logcat. parseXmlData reads pull-parser events in a loop. The
 * root start tag allocates a new list, and an app start tag starts a new App in data. The image,
 * name and url children set that App's picture, name and link. An app end tag appends the App and
 * logs the running count, and the root end tag sets done, which ends the loop. getBitmapFromURL
 * runs inside the loop, once for each image element, and blocks until that picture is downloaded.
 */
package com.rs.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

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

public class XmlDataParser2{

    /**
     * The current App between an app start tag and its end tag; it is null after being added.
     */
    private App data;
    private int eventType;
    /**
     * Becomes true at the root end tag and ends the loop before END_DOCUMENT is reached.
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

    public XmlDataParser2() {
    }

    // Parse xml data using pull parser
    public void parseXmlData(String url) throws HttpHostConnectException{
        try {
            // All matching uses equalsIgnoreCase, so the case of the feed's tag names does not
            // matter.
            rootNode = "apps";
            referenceNode = "app";
            appicon = "image";
            appname = "name";
            appurl = "url";
            Log.i("Parsing:", "Connecting to website");
            //Create a pull parser factory
            factory = XmlPullParserFactory.newInstance();
            // Namespace processing makes getName return local names, so prefixed tags still match
            // these names.
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            // Initialize the url
            dataUrl = new URL(url);
            connection = dataUrl.openConnection();
            connection.setUseCaches(false);
            // The connect attempt times out after 30000 ms, that is 30 seconds.
            connection.setConnectTimeout(30000);

            inputStreamReader = new InputStreamReader(connection.getInputStream());

            xmlPullParser.setInput(inputStreamReader);
            Log.i("Parsing:", "start parsing");
            eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // nextText moves the parser onto the child's END_TAG, and the loop's
                        // next() then skips it, so only app and root end tags reach the END_TAG
                        // case.
                        try {
                            textData = xmlPullParser.getName();
                            if (textData.equalsIgnoreCase(rootNode)) {
                                MainActivity.appsList2 = new ArrayList<App>();
                            } else if (textData.equalsIgnoreCase(referenceNode)) {
                                data = new App();
                            } else if (textData.equalsIgnoreCase(appicon)) {
                                // The element text is the picture URL; a failed download leaves a
                                // null image through getBitmapFromURL.
                                data.setImage(getBitmapFromURL(xmlPullParser.nextText()));
                            } else if (textData.equalsIgnoreCase(appname)) {
                                data.setAppName(xmlPullParser.nextText());
                            } else if (textData.equalsIgnoreCase(appurl)) {
                                data.setAppUrl(xmlPullParser.nextText());
                            }
                        } catch (Exception e) {
                            if (textData.equalsIgnoreCase(rootNode)) {
                                MainActivity.appsList2 = new ArrayList<App>();
                                // This break leaves the switch, so a failure at the root tag skips
                                // the Log.e call below.
                                break;
                            }
                            if (textData.equalsIgnoreCase(referenceNode)) {
                                data = new App();
                            } else if (textData.equalsIgnoreCase(appicon)) {
                                data.setImage(null);
                            } else if (textData.equalsIgnoreCase(appname)) {
                                data.setAppName(xmlPullParser.nextText());
                            } else if (textData.equalsIgnoreCase(appurl)) {
                                data.setAppUrl(xmlPullParser.nextText());
                            }
                            Log.e("Exception in parsing data", e.getMessage());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName() != null) {
                            textData = xmlPullParser.getName();
                        }
                        // Unrecognised end tags fall through both tests and change nothing.
                        if (textData.equalsIgnoreCase(referenceNode)) {
                            MainActivity.appsList2.add(data);
                            data = null;
                            // Logs the list size after each append; for example, the third app
                            // logs 3.
                            Log.i("Parsing:", MainActivity.appsList2.size() + "");
                        } else if (textData.equalsIgnoreCase(rootNode)) {
                            done = true;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            Log.i("Parsing:", "end parsing");
            // Logged after the loop has ended, either at the root end tag or at END_DOCUMENT.
            Log.i("List size:", MainActivity.appsList2.size() + "");
        } catch (Exception e) {
            Log.i("Parsing:","exception in parsing");
            Log.e("in XMLDataParse", e.getMessage());
        } finally {
            // Closing the reader closes the feed's stream, whether the parse ended or failed.
            try {
                if (inputStreamReader != null) inputStreamReader.close();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Downloads img_url over HTTP and decodes it into a Bitmap, returning null on an IOException.
     * A non-HTTP URL fails the cast with a ClassCastException, which propagates to parseXmlData's
     * inner catch, where the image is set to null.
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
                // Returns null when the response is not a decodable image.
                image =  BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

}
