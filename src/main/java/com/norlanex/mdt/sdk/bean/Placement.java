/*
 * Holds the settings of one ad placement: an integer id with a cached string form, flags, type,
 * pop-up spacing, alert limit, weight, an icon URL, video timing and impression limits, and a
 * read-only map of sub-placements keyed by string. ShellConfig stores these objects keyed by
 * integer id and can also find them from a string id. The snake_case setters match the keys that
 * toString prints, where every scalar is quoted and the sub-placement map is embedded through each
 * MPlacement's own toString.
 */
package com.norlanex.mdt.sdk.bean;

import java.util.Collections;
import java.util.Map;

public class Placement {
    private int id;
    /**
     * Kept in step with id only by setId, so on a fresh object it is null while id is 0, and getId
     * returns null until setId runs.
     */
    private String idStr;
    private int tg;
    private boolean gt;
    private boolean admuing;
    private int type;
    private int popSpace;
    private int maxAlert;
    private int weights;

    private String icUrl;

    /**
     * Starts as the shared empty map so getMplacements never returns null before the setter runs.
     */
    private Map<String, MPlacement> mplacements = Collections.emptyMap();


    private int videoDuration;
    private int videoSkip;
    private int maxImpr;
    private int imprInterval;

    public int getIdInt() {
        return id;
    }

    /**
     * Returns the cached string rather than converting on each call; getIdInt gives the numeric
     * form.
     */
    public String getId() {
        return idStr;
    }

    public void setId(int id) {
        this.id = id;
        this.idStr = String.valueOf(id);
    }

    public boolean isGt() {
        return gt;
    }

    public void setGt(boolean gt) {
        this.gt = gt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPop_space() {
        return popSpace;
    }

    public void setPop_space(int popSpace) {
        this.popSpace = popSpace;
    }

    public int getMax_alert() {
        return maxAlert;
    }

    public void setMax_alert(int maxAlert) {
        this.maxAlert = maxAlert;
    }

    public int getWeights() {
        return weights;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    public String getIc_url() {
        return icUrl;
    }

    public void setIc_url(String icUrl) {
        this.icUrl = icUrl;
    }


    public Map<String, MPlacement> getMplacements() {
        return mplacements;
    }

    public void setMplacements(Map<String, MPlacement> mplacements) {
        // Stores a read-only view, not a copy, so later changes to the passed map still show
        // through; a null argument throws NullPointerException.
        this.mplacements = Collections.unmodifiableMap(mplacements);
    }


    public boolean getAdmuing() {
        return admuing;
    }

    public void setAdmuing(boolean admuing) {
        this.admuing = admuing;
    }

    public int getTg() {
        return tg;
    }

    public void setTg(int tg) {
        this.tg = tg;
    }

    @Override
    public String toString() {
        // Values are concatenated with no escaping, so a null icUrl prints as the word null inside
        // quotes.
        return "{" +
                "\"id\":\"" + id + '\"' +
                ", \"id_str\":\"" + idStr + '\"' +
                ", \"tg\":\"" + tg + '\"' +
                ", \"gt\":\"" + gt + '\"' +
                ", \"admuing\":\"" + admuing + '\"' +
                ", \"type\":\"" + type + '\"' +
                ", \"pop_space\":\"" + popSpace + '\"' +
                ", \"max_alert\":\"" + maxAlert + '\"' +
                ", \"weights\":\"" + weights + '\"' +
                ", \"ic_url\":\"" + icUrl + '\"' +
                ", \"video_duration\":\"" + videoDuration + '\"' +
                ", \"video_skip\":\"" + videoSkip + '\"' +
                ", \"max_impr\":\"" + maxImpr + '\"' +
                ", \"impr_interval\":\"" + imprInterval + '\"' +
                ", \"mplacements\":" + mplacements +
                '}';
    }

    public void setVideo_duration(int videoDuration) {
        this.videoDuration = videoDuration;
    }


    public int getVideo_duration() {
        return videoDuration;
    }

    public void setVideo_skip(int videoSkip) {
        this.videoSkip = videoSkip;
    }

    public int getVideo_skip() {
        return videoSkip;
    }

    public int getMax_impr() {
        return maxImpr;
    }

    public void setMax_impr(int maxImpr) {
        this.maxImpr = maxImpr;
    }

    public int getImpr_interval() {
        return imprInterval;
    }

    public void setImpr_interval(int imprInterval) {
        this.imprInterval = imprInterval;
    }

}
