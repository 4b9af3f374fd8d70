package com.melterio.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

/**
 * Watches the call log and the SMS/MMS stores and tells its listener when a call was missed or the
 * unread message count changed; the static counters read the current counts.
 */
public class AppMonitor {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Uri MMS_INBOX = Uri.parse("content://mms/inbox");
    private static final Uri MMS_SMS = Uri.parse("content://mms-sms/");

    private final Context context;
    private CallAndSmsListener listener;
    private int missedCalls;
    private int unreadMessages;
    private final ContentObserver callObserver;
    private final ContentObserver smsObserver;

    public AppMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Handler handler = new Handler(Looper.getMainLooper());
        callObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                handlePhoneState();
            }
        };
        smsObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                int count = getUnreadSmsCount(AppMonitor.this.context) + getUnreadMmsCount(AppMonitor.this.context);
                if (count != unreadMessages) {
                    unreadMessages = count;
                    if (listener != null) {
                        listener.onSmsCountChanged();
                    }
                }
            }
        };
    }

    public void setListener(CallAndSmsListener listener) {
        this.listener = listener;
    }

    public void startMonitoring() {
        missedCalls = getMissedCallCount(context);
        unreadMessages = getUnreadSmsCount(context) + getUnreadMmsCount(context);
        try {
            context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
            context.getContentResolver().registerContentObserver(MMS_SMS, true, smsObserver);
        } catch (SecurityException e) {
            // no access to the call log or messages: no badges
        }
    }

    public void stopMonitoring() {
        context.getContentResolver().unregisterContentObserver(callObserver);
        context.getContentResolver().unregisterContentObserver(smsObserver);
    }

    /** The phone state changed (a call ended): a new missed call is reported to the listener. */
    public void handlePhoneState() {
        int count = getMissedCallCount(context);
        if (count != missedCalls) {
            boolean more = count > missedCalls;
            missedCalls = count;
            if (listener != null && more) {
                listener.onMissedCall(lastMissedNumber(context));
            } else if (listener != null) {
                listener.onMissedCall(null);
            }
        }
    }

    public static int getMissedCallCount(Context context) {
        return count(context, CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + "=1");
    }

    public static int getUnreadSmsCount(Context context) {
        return count(context, SMS_INBOX, "read=0");
    }

    public static int getUnreadMmsCount(Context context) {
        return count(context, MMS_INBOX, "read=0");
    }

    private static String lastMissedNumber(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER },
                    CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null, CallLog.Calls.DATE + " DESC");
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static int count(Context context, Uri uri, String selection) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { "_id" }, selection, null, null);
            return c == null ? 0 : c.getCount();
        } catch (RuntimeException e) {
            // missing provider or permission
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
