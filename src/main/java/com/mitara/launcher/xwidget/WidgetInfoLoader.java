/*
 * Finds widgets offered by other installed packages and builds a WidgetInfo for each.
 * loadWidgetInfos asks the package manager for broadcast receivers of a fixed action and reads
 * each receiver's meta-data resource id. It opens a context on the owning package and passes that
 * context and the id to parseWidgetInfo, which reads the provider element's attributes from that
 * package's XML. Receivers with no meta-data, no resource id or no parsable provider are skipped,
 * so the list holds only widgets that parsed.
 */
package com.mitara.launcher.xwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WidgetInfoLoader {
       /**
        * Walks parser events from the start of the XML resource and stops at the first
        * xwidget-provider element, the first END_TAG or the end of the document. Returns null when
        * no provider is reached, or when widget_x or widget_y is missing or not an integer,
        * because Integer.parseInt then throws NumberFormatException, which is caught below.
        */
       private static WidgetInfo parseWidgetInfo(final Context friendContext,final int xmlResId) {
        final XmlPullParser parser = friendContext.getResources().getXml(xmlResId);
        WidgetInfo info = null;
        try {
            int code = parser.getEventType();
            final String keyXWidgetProvider = "xwidget-provider";
            final String keyPreviewImage = "previewImage";
            final String keyName = "widget_name";
            final String keyPositionX = "widget_x";
            final String keyPositionY = "widget_y";
            while (code != XmlPullParser.END_DOCUMENT && code != XmlPullParser.END_TAG) {
                String tag = parser.getName();
                if (keyXWidgetProvider.equals(tag)) {
                    final WidgetInfo widgetInfo = new WidgetInfo();
                    widgetInfo.widgetName = parser.getAttributeValue(null, keyName);
                    widgetInfo.positionX = Integer.parseInt(parser.getAttributeValue(null, keyPositionX));
                    widgetInfo.positionY = Integer.parseInt(parser.getAttributeValue(null, keyPositionY)); 
                    String   previewImageName = parser.getAttributeValue(null, keyPreviewImage);
                    if (TextUtils.isEmpty(previewImageName)) {
                    } else {
                        // Keeps only the text after the last slash, so
                        // "res/drawable/clock_preview" becomes "clock_preview", the bare name
                        // getIdentifier expects; a value with no slash stays whole because
                        // lastIndexOf returns -1 and substring starts at 0.
                        previewImageName = previewImageName.substring(previewImageName.lastIndexOf("/") + 1);
                        if (TextUtils.isEmpty(previewImageName)) {
                        } else {
                            final int resId = getDrawableId(friendContext, previewImageName, friendContext.getPackageName());
                            // getIdentifier returns 0 when the package has no drawable of that
                            // name, which leaves icon null so loadWidgetInfos can fill in the
                            // receiver's own icon.
                            if (resId > 0) {
                                widgetInfo.icon = friendContext.getResources().getDrawable(resId);
                            }
                        }
                    }
                    info = widgetInfo;
                    break;
                }
                try {
                    code = parser.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
             e.printStackTrace();
        } catch (NumberFormatException e) {
             e.printStackTrace();
        }
        return info;
    }

    private static int getDrawableId(final Context context, final String name, final String resPackage) {
        return context.getResources().getIdentifier(name, "drawable", resPackage);
    }

    public static List<WidgetInfo> loadWidgetInfos(final Context context) {
        final List<WidgetInfo> result = new LinkedList<WidgetInfo>();
        final Intent intent = new Intent("android.xwidget.action.xwidget");
        final PackageManager pm = context.getPackageManager();
        // GET_META_DATA is needed here, since without it activityInfo.metaData is not filled in
        // and every receiver would be skipped.
        final List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
        for (final ResolveInfo resolveInfo : resolveInfos) {
            try {
                final Bundle metaData = resolveInfo.activityInfo.metaData;
                if (null == metaData) {
                    continue;
                }
                // Bundle.getInt returns 0 when the key is absent, and the next check treats that
                // as a receiver with no widget.
                final int resId = metaData.getInt("android.appwidget.provider");
                if (0 == resId) {
                    continue;
                }
                // The XML and drawables belong to the other package, so they must be read through
                // a context created for it; a NameNotFoundException skips only that receiver.
                final Context friendContext =
                    context.createPackageContext(resolveInfo.activityInfo.packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                WidgetInfo info = parseWidgetInfo(friendContext, resId);
                if (null != info) {
                    result.add(info);
                    info.componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    if (null == info.icon) {
                        info.icon = resolveInfo.loadIcon(friendContext.getPackageManager());
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
