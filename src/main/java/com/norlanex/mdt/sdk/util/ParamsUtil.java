/*
 * Collects device, system, locale, network and app attributes once into a static string map, and
 * also supplies HTTP header sets, network-type codes, a persisted UUID and weighted random
 * selection. The first getInstance call runs the constructor that fills the map, and getParams
 * then reads from it. Each of the three header maps is built on its first request and reused
 * afterwards. randomByWeight picks one key with probability in proportion to its integer weight,
 * and sortMPByWeight calls it repeatedly to order placements so that heavier ones tend to come
 * first.
 */
package com.norlanex.mdt.sdk.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.norlanex.mdt.sdk.bean.MPlacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ParamsUtil {
    /**
     * Filled once by the constructor and never cleared; because it is static, it outlives the
     * instance.
     */
    private static Map<String, String> params = new HashMap<>();

    private static ParamsUtil instance;

    /**
     * Each header map is built on the first call to its method and then returned as the same
     * mutable HashMap, so a change made by one caller is seen by all later callers.
     */
    private static Map<String, String> baseHeaders;
    private static Map<String, String> jsonHeaders;
    private static Map<String, String> formHeaders;

    private ParamsUtil() {

    }

    /**
     * Every value is read here only, so values that change later, such as connection type, locale
     * or carrier, keep the value first recorded.
     */
    private ParamsUtil(Context context) {
        Resources resources = context.getResources();

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        int screenLayout = configuration.screenLayout;
        // getSystemService can return null, which is why carrier is added only when the manager
        // exists.
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        params.put("brand", Build.BRAND);
        // device
        params.put("device", Build.DEVICE);
        params.put("model", Build.MODEL);
        params.put("product", Build.PRODUCT);
        params.put("device_manufacturer", Build.MANUFACTURER);
        params.put("device_type", getDeviceType(screenLayout));
        params.put("display_width", Integer.toString(displayMetrics.widthPixels));
        params.put("display_height", Integer.toString(displayMetrics.heightPixels));
        params.put("screen_density", getScreenDensity(displayMetrics));
        params.put("screen_size", getScreenSize(screenLayout));
        params.put("sdk", Integer.toString(Build.VERSION.SDK_INT));
        // sdk and os_version both hold the API level as text, for example "30".
        params.put("os_version", Integer.toString(Build.VERSION.SDK_INT));
        // device
        params.put("os_build", Build.ID);
        params.put("hardware_name", Build.DISPLAY);

        if (null != telephonyManager) {
            params.put("carrier", telephonyManager.getNetworkOperatorName());
        }

        params.put("lang", Locale.getDefault().getDisplayLanguage());
        params.put("lang_code", Locale.getDefault().getLanguage());
        // getImei returns the empty string, so imei is always stored empty.
        params.put("imei", getImei(context));

        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("aid", aid);
        AdvertisingIdClient.AdInfo adInfo;
        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        // When no advertising info comes back, gaid is left out of the map rather than stored
        // empty.
        if (null != adInfo) {
            params.put("gaid", adInfo.getId());
        }

        // extra
        params.put("ro.build.display.id", getSystemProperty("ro.build.display.id"));
        params.put("os.arch", getSystemProperty("os.arch"));

        // abi
        params.put("ro.product.cpu.abi", getSystemProperty("ro.product.cpu.abi"));
        params.put("ro.product.cpu.abi2", getSystemProperty("ro.product.cpu.abi2"));

        // Falls back to the empty string when the runtime object or its method cannot be reached.
        params.put("vm_isa", getVmInstructionSet());
        params.put("country_code", "");
        // package
        params.put("package_name", getPackageName(context));

        params.put("carrier_info", "");

        // sdk version
        params.put("sdk_version", "4.2.2");

        // Uses the same escaped user agent that the header maps use.
        params.put("ua", getUserAgent(context));
        // Stores one of "0", "2" or "6", as produced by getNetworkType.
        params.put("con_type", getNetworkType(context));

        // 检测是否安装
        // 检测Facebook
        try {
            // getApplicationInfo throws when the package is not installed, and the catch records
            // fb as empty. fb is therefore always present and holds the id only when the package
            // is installed and its provider returns a non-empty value.
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            String facebookAid = getFacebookAid(context.getContentResolver());
            if (!TextUtils.isEmpty(facebookAid)) {
                params.put("fb", facebookAid);
            } else {
                params.put("fb", "");
            }
        } catch (Exception ignore) {
            params.put("fb", "");
        }

        // Logs every collected value, identifiers included, whenever ADLogger is enabled.
        ADLogger.d(String.format("first load params : %s", params.toString()));

    }

    public static ParamsUtil getInstance(Context context) {
        if (null == instance) {
            // Later calls ignore their context and return the first instance.
            instance = new ParamsUtil(context);
        }
        return instance;
    }

    public Map<String, String> baseHeaders(Context context) {
        if (null == baseHeaders) {
            baseHeaders = new HashMap<>();
            baseHeaders.put("User-Agent", getUserAgent(context));
            baseHeaders.put("Content-Type", "application/octet-stream");
            baseHeaders.put("Connection", "close");
        }

        return baseHeaders;
    }

    public Map<String, String> jsonHeaders(Context context) {
        if (null == jsonHeaders) {
            jsonHeaders = new HashMap<>();
            jsonHeaders.put("User-Agent", getUserAgent(context));
            jsonHeaders.put("Content-Type", "application/json");
            jsonHeaders.put("Connection", "close");
        }

        return jsonHeaders;
    }


    public Map<String, String> formHeaders(Context context) {
        if (null == formHeaders) {
            formHeaders = new HashMap<>();
            formHeaders.put("User-Agent", getUserAgent(context));
            formHeaders.put("Content-Type", "application/x-www-form-urlencoded");
            formHeaders.put("Connection", "close");
        }

        return formHeaders;
    }

    /**
     * From API 17 the WebView default user agent is used; if that throws, or on older versions,
     * the system http.agent property is used instead.
     */
    private String getUserAgent(Context context) {
        String useragent;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                useragent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable th) {
                useragent = System.getProperty("http.agent");
            }
        } else {
            useragent = System.getProperty("http.agent");
        }

        // escape non-printable characters so the value is a valid header
        StringBuilder ua = new StringBuilder();
        // A null http.agent value would make this loop throw NullPointerException.
        for (int i = 0, length = useragent.length(); i < length; i++) {
            char c = useragent.charAt(i);
            // Keeps printable ASCII from 0x20 to 0x7E and replaces any other char with a
            // backslash, the letter u and four lowercase hex digits; for example, a char with code
            // 233 becomes backslash-u00e9. This keeps control and non-ASCII characters out of the
            // header value.
            if (c > '\u001f' && c < '\u007f') {
                ua.append(c);
            } else {
                ua.append(String.format("\\u%04x", (int) c));
            }
        }

        return ua.toString();
    }

    public static String getContype(Context context) {
        String contype;
        // Turns the network code into a query fragment that begins with &, ready to append; for
        // example, Wi-Fi gives "&con_type=2". Any code other than 2 or 6 falls to the default
        // branch.
        switch (getNetworkType(context)) {
            case "2":
                contype = "&con_type=" + "2";
                break;
            case "6":
                contype = "&con_type=" + "6";
                break;
            case "0":
            default:
                contype = "&con_type=" + "0";
                break;
        }

        return contype;
    }

    /**
     * Returns "2" for Wi-Fi and "6" for mobile data. It returns "0" when the context is null, the
     * connectivity service is missing, there is no active network, or another transport such as
     * Ethernet is in use.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "0";
        }
        // 获取手机的连接服务管理器，这里是连接管理器类
        ConnectivityManager cm = null;
        NetworkInfo info = null;
        if (context.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }
        }
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "2";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "6";
            }
        }

        return "0";
    }

    public String getParams(String key) {
        return params.get(key);
    }

    private String getPackageName(Context context) {
        return context.getPackageName();

    }


    private String getDeviceType(int screenLayout) {
        String deviceType;
        // Large and extra-large screens give "1"; normal, small and undefined sizes give "0".
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                deviceType = "1";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            default:
                deviceType = "0";
                break;
        }

        return deviceType;
    }

    private String getScreenDensity(DisplayMetrics displayMetrics) {
        // The zero check must come first, because 0 is also below 140 and would otherwise give
        // "0". With it in place, an unset density or 140 to 200 inclusive gives "1", below 140
        // gives "0" and above 200 gives "2"; for example, 160 gives "1" and 320 gives "2".
        if (displayMetrics.densityDpi == 0) {
            return "1";
        } else if (displayMetrics.densityDpi < 140) {
            return "0";
        } else if (displayMetrics.densityDpi > 200) {
            return "2";
        } else {
            return "1";
        }

    }

    private String getScreenSize(int screenLayout) {
        String screenSize;

        // Numbers the size buckets from "1" for small to "4" for extra large, with "0" when the
        // size is undefined.
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "1";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "2";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "3";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = "4";
                break;
            default:
                screenSize = "0";
                break;
        }

        return screenSize;
    }

    private String getImei(Context context) {
        return "";
    }

    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key) {
        String value = null;

        try {
            value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Throwable ignore) {
        }
        return value;
    }

    private Object getVmRuntime() {
        Object vmRuntime = null;
        try {
            // Any throwable from the reflective call is swallowed, so the result stays null.
            vmRuntime = ReflectionUtil.invokeStaticMethodFromLocal("dalvik.system.VMRuntime",
                    "getRuntime", null);
        } catch (Throwable ignore) {
        }
        return vmRuntime;
    }

    private String getVmInstructionSet() {
        String vmIsa = "";
        try {
            Object vmRuntime = getVmRuntime();
            // The cast to String can throw if the method returns another type; the catch handles
            // that as well and leaves the empty string.
            vmIsa = null != vmRuntime ?
                    (String) ReflectionUtil.invokeInstanceMethod(vmRuntime, "vmInstructionSet", null)
                    : "";
        } catch (Throwable ignore) {
        }
        return vmIsa;
    }

    public String getUuid(Context context) {
        // The first call generates a random UUID and stores it in the private preferences file
        // named UUID with apply; later calls return the stored value until the app data is
        // cleared.
        SharedPreferences sp = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("uuid", uuid);
            editor.apply();
        }
        return uuid;
    }

    public static <T> T randomByWeight(Map<T, Integer> weights) {
        // Returns null for a null or empty map; a map with one entry returns its key without
        // looking at the weight.
        if (null == weights || weights.isEmpty()) {
            return null;
        }
        if (weights.size() == 1) {
            for (T item : weights.keySet()) {
                return item;
            }
        } else {
            // Sums the weights, so {A=1, B=3} gives 4, then draws an index in the range 0 to 3. An
            // index of 0 selects A and 1 to 3 select B, so B wins three times in four. Walking the
            // same entry set twice keeps the order the same for the sum and the walk.
            int weightValue = 0;
            Set<Map.Entry<T, Integer>> weightEntrys = weights.entrySet();
            for (Map.Entry<T, Integer> weightEntry : weightEntrys) {
                weightValue += weightEntry.getValue();
            }

            int count = 0;
            // nextInt throws IllegalArgumentException when the total is zero or negative. The int
            // sum can overflow with very large weights, and a null weight throws
            // NullPointerException when unboxed.
            int index = new Random().nextInt(weightValue);
            for (Map.Entry<T, Integer> weightEntry : weightEntrys) {
                count += weightEntry.getValue();
                if (index < count) {
                    return weightEntry.getKey();
                }
            }

        }

        // With a positive total the walk returns before this point, because the drawn index is
        // always below the final running sum.
        return null;
    }

    /**
     * 根据mplacement权重获取mplacement序列
     *
     * @param weights 预处理过的权重图MPlacement->Weight
     * @return 顺序队列，权重越大，位置越靠前
     */
    public static List<MPlacement> sortMPByWeight(Map<MPlacement, Integer> weights) {
        // Empties the caller's map by removing each chosen entry, so a read-only map throws
        // UnsupportedOperationException. The result is a weighted draw without replacement: {A=1,
        // B=3} puts B first with probability 3/4, then the remaining entry.
        int size = weights.size();
        List<MPlacement> sortList = new ArrayList<MPlacement>(size);

        while (size > 0) {
            // Removing each winner restricts the next draw to the entries left. If more than one
            // remaining entry is left and their weights sum to zero, nextInt throws.
            MPlacement mPlacement = randomByWeight(weights);
            weights.remove(mPlacement);
            sortList.add(mPlacement);
            size--;
        }
        return sortList;

    }

    /**
     * Reads the aid column from the provider's first row. Returns null when the cursor is null or
     * empty or the read throws, and closes the cursor in finally. An exception from query itself
     * is not caught here and reaches the constructor's catch.
     */
    private static String getFacebookAid(ContentResolver contentResolver) {
        String preferencesResult = null;
        final String[] projection = {"aid"};
        String queryStr = "content://com.facebook.katana.provider.AttributionIdProvider";
        Cursor preferencesCursor = contentResolver.query(Uri.parse(queryStr), projection, null, null, null);
        try {
            if (preferencesCursor == null || !preferencesCursor.moveToFirst()) {
                return preferencesResult;
            }

            // getColumnIndex returns -1 when the column is missing, making getString throw; the
            // catch then returns null.
            preferencesResult = preferencesCursor.getString(preferencesCursor.getColumnIndex("aid"));
        } catch (Exception e) {
            return preferencesResult;
        } finally {
            if (preferencesCursor != null) {
                try {
                    preferencesCursor.close();
                } catch (Exception ignore) {
                }
            }

        }

        return preferencesResult;
    }

}
