package com.melterio.util;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset and XML helpers; a missing asset or a bad stream gives null instead of an exception.
 */
public class FileUtils {

    /**
     * The caller owns the stream and must close it; a missing asset gives null.
     */
    public static InputStream openAsset(AssetManager assets, String path) {
        try {
            return assets.open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The path of the first ".scene" file in the asset folder dir, or "" when it holds none.
     */
    public static String findFile(AssetManager assets, String dir) {
        // Names are checked in the order list returns them. An empty dir gives a path starting
        // with "/".
        try {
            String[] names = assets.list(dir);
            if (names != null) {
                for (String name : names) {
                    if (name.endsWith(".scene")) {
                        return dir + "/" + name;
                    }
                }
            }
        } catch (IOException e) {
            // an unreadable folder holds no scene
        }
        return "";
    }

    public static XmlPullParser newXmlParser(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take it from the XML declaration.
            parser.setInput(in, null);
            return parser;
        } catch (XmlPullParserException e) {
            return null;
        }
    }
}
