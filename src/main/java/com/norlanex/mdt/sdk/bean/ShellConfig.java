/*
 * Holds the parsed shell configuration: module configs keyed by string, string-to-string mappings,
 * placements keyed by integer id, hosts keyed by HostKey, a preload timeout, permission flags, a
 * debug bitmask, three dedicated placements and the gt id and tg values. Each map setter stores a
 * read-only view, and each map field starts as an empty map, so lookups return null rather than
 * throwing before configuration is loaded. The three debug getters reflect the mask only after
 * setDebug has run, because it decodes the mask into cached booleans.
 */
package com.norlanex.mdt.sdk.bean;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ShellConfig {
    /**
     * Keyed by module key; filled only through setModules and read by getAdConfig and
     * getAllAdconfigs.
     */
    private Map<String, AdConfig> adConfigs = Collections.emptyMap();

    private Map<String, String> mapps = Collections.emptyMap();

    private Map<Integer, Placement> placements = Collections.emptyMap();

    private Map<HostKey, String> hosts = Collections.emptyMap();

    private int preloadTimeout;

    private boolean allowVpn;
    private boolean allowAt;
    private int maxAlert;


    /**
     * Raw bitmask, set only through setDebug so the three cached flags below stay in step with it.
     */
    private int debug;

    private boolean castDebug;
    private boolean atDebug;
    private boolean gtDebug;


    private Placement notificationPlacement;
    private Placement iconPlacement;
    private Placement popUpPlacement;

    private int gtPid;
    private int gtTg;

    public AdConfig getAdConfig(String key) {
        return adConfigs.get(key);
    }

    public Collection<AdConfig> getAllAdconfigs() {
        // Returns a view of the stored map's values; it cannot be used to remove entries.
        return adConfigs.values();
    }

    public void setModules(Map<String, AdConfig> modules) {
        // Wraps rather than copies the map, so a null argument throws NullPointerException.
        this.adConfigs = Collections.unmodifiableMap(modules);
    }

    public void setMapps(Map<String, String> mapps) {
        this.mapps = Collections.unmodifiableMap(mapps);
    }

    public Map<String, String> getMapps() {
        return mapps;
    }

    public void setPlacements(Map<Integer, Placement> placements) {
        this.placements = Collections.unmodifiableMap(placements);
    }

    public void setHosts(Map<HostKey, String> hosts) {
        this.hosts = Collections.unmodifiableMap(hosts);
    }

    public Map<Integer, Placement> getPlacements() {
        return placements;
    }

    public Placement getPlacement(Integer pid) {
        return placements.get(pid);
    }

    public Placement getPlacement(String pid) {
        // Converts the text to match the Integer keys, so "42" finds the placement stored under
        // 42; null, blank or non-numeric input such as "4a" throws NumberFormatException, which is
        // caught so the method returns null.
        try {
            int parsedPid = Integer.parseInt(pid);
            return placements.get(parsedPid);
        } catch (Exception e) {
            return null;
        }
    }

    public String getHost(HostKey key) {
        return hosts.get(key);
    }

    public void setGtPid(int gtPid) {
        this.gtPid = gtPid;
    }

    public int getGtPid() {
        return gtPid;
    }

    public int getGt_tg() {
        return gtTg;
    }

    public void setGt_tg(int gtTg) {
        this.gtTg = gtTg;
    }

    public Placement getNotificationPlacement() {
        return notificationPlacement;
    }

    public void setNotificationPlacement(Placement placement) {
        notificationPlacement = placement;
    }

    public Placement getIconPlacement() {
        return iconPlacement;
    }

    public void setIconPlacement(Placement placement) {
        iconPlacement = placement;
    }

    public Placement getPopUpPlacement() {
        return popUpPlacement;
    }

    public void setPopUpPlacement(Placement placement) {
        popUpPlacement = placement;
    }

    public int getPreload_timeout() {
        return preloadTimeout;
    }

    public void setPreload_timeout(int preload_timeout) {
        this.preloadTimeout = preload_timeout;
    }


    public boolean isAllow_vpn() {
        return allowVpn;
    }

    public void setAllow_vpn(boolean allow_vpn) {
        this.allowVpn = allow_vpn;
    }

    public boolean isAllow_at() {
        return allowAt;
    }

    public void setAllow_at(boolean allow_at) {
        this.allowAt = allow_at;
    }

    public int getMax_alert() {
        return maxAlert;
    }

    public void setMax_alert(int max_alert) {
        this.maxAlert = max_alert;
    }


    /**
     * Decodes the mask once: bit 0 sets castDebug, bit 1 atDebug and bit 2 gtDebug. For example,
     * debug 5 (binary 101) turns on cast and gt debugging but not at; higher bits are stored but
     * not decoded.
     */
    public void setDebug(int debug) {
        this.debug = debug;
        castDebug = hasDebugFlag(0);
        atDebug = hasDebugFlag(1);
        gtDebug = hasDebugFlag(2);
    }

    private boolean hasDebugFlag(int n) {
        // Shift binds tighter than &, so this tests debug & (1 << n).
        return (debug & 1 << n) != 0;
    }

    public boolean isCastDebug() {
        return castDebug;
    }

    public boolean isAtDebug() {
        return atDebug;
    }

    public boolean isGtDebug() {
        return gtDebug;
    }

}
