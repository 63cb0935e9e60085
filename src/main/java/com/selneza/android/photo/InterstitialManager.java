/*
 * Reads interstitial screen definitions from an XML resource once, at construction, and answers
 * which layouts belong to a given activity. Each screen element pairs an activity class name with
 * a layout name. getInterstitialLayoutIds matches the activity's runtime class name and turns each
 * matching layout name into a resource id. A parse error is printed, and the entries read before
 * it are kept.
 */
package com.selneza.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InterstitialManager {
    private static final String TAG = InterstitialManager.class.getSimpleName();
    final List<Screen> screens = new ArrayList<Screen>();
    Context ctx;

    static class Screen {
        String clazz;
        String image;
    }

    /**
     * The context is kept so later lookups can resolve layout names against its resources.
     */
    public InterstitialManager(Context _ctx) {
        ctx = _ctx;
        XmlResourceParser p = ctx.getResources().getXml(R.xml.interstitial);
        parseXml(p);
        // parseXml catches its own parse and I/O exceptions, so the parser is closed even when
        // parsing stops early.
        p.close();
    }

    private void parseXml(XmlResourceParser p) {
        Screen s = null;
        try {
            // Parsing continues until the end of the document.
            while (p.next() != XmlPullParser.END_DOCUMENT) {
                if (p.getEventType() == XmlPullParser.START_TAG) {
                    Log.v(TAG, "Found tag: "+p.getName());
                    // The tag name is trimmed and compared case-insensitively, so "Screen" and
                    // "SCREEN" both count.
                    if (p.getName().trim().equalsIgnoreCase("screen")) {
                        Log.v(TAG, "Found Screen tag");
                        s = new Screen();
                        // Attributes are looked up with no namespace; an absent attribute leaves
                        // the field null.
                        s.clazz = p.getAttributeValue(null, "activity");
                        s.image = p.getAttributeValue(null, "layout");
                        // Entries are appended in document order and duplicates are kept, so one
                        // activity can map to several layouts.
                        screens.add(s);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Integer> getInterstitialLayoutIds(Activity a) {
        List<Integer> res = new ArrayList<Integer>();
        for (Screen s : screens) {
            // Only an exact match on the fully qualified runtime class name counts, so a subclass
            // does not pick up entries written for its parent.
            if (s.clazz.equals(a.getClass().getName())) {
                // getIdentifier returns 0 when no layout has that name, and that 0 is added to the
                // result like any other id.
                int id = ctx.getResources().getIdentifier(s.image, "layout", a.getPackageName());
                res.add(id);
            }
        }
        return res;
    }
}
