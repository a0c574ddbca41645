package com.lenovo.leos.push;

import android.content.Context;
import android.util.Xml;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the user server's XML replies: a fault carries its error (such as "USS-0540") in <Code>,
 * a ticket (TGT or ST) in <Value>, and a third-party token in <accesstoken>. Each parser gives
 * null when the element is missing or the XML can't be read.
 */
public class PsXmlDataToolkit {

    public static String parseFault(Context context, Reader reader) {
        return firstText(reader, "Code");
    }

    public static String parseTgtData(Reader reader) {
        return firstText(reader, "Value");
    }

    public static String parseNewTgtData(Reader reader) {
        return firstText(reader, "Value");
    }

    public static String parseSTData(Reader reader) {
        return firstText(reader, "Value");
    }

    public static String parseTokenData(Reader reader) {
        return firstText(reader, "accesstoken");
    }

    /**
     * Text of the first element named tag at any depth; names match exactly. An element holding
     * child elements makes nextText fail, giving null. The reader is not closed here.
     */
    private static String firstText(Reader reader, String tag) {
        if (reader == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    return parser.nextText();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
