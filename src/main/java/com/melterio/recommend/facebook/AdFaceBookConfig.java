/*
 * Holds the settings for one Facebook native-ad slot: its placement id, whether the cover image
 * should be fetched as well as the icon, and a call counter that decides when the slot is due for
 * a refresh.
 */
package com.melterio.recommend.facebook;

import com.melterio.recommend.AdConfig;

public class AdFaceBookConfig extends AdConfig {

    String placeId = null;

    private boolean UseCovertImg = false;


    public int mRefreshCounter = 0;
    /**
     * -1 turns refreshing off, and needRefresh then leaves the counter alone.
     */
    public int mRefreshMax = -1;

    public boolean isUseCovertImg() {
        return UseCovertImg;
    }

    public AdFaceBookConfig(int platform, String placeId) {
        super(platform, -1);
        this.placeId = placeId;
    }

    public AdFaceBookConfig(int platform, String placeId, boolean useCovertImg) {
        super(platform, -1);
        this.placeId = placeId;
        UseCovertImg = useCovertImg;
    }

    @Override
    public boolean needRefresh() {
        boolean need = false;
        if (mRefreshMax != -1) {
            // The counter has to pass the max before a refresh fires. With mRefreshMax 2, calls
            // one to three return false and step the counter to 3, and the fourth returns true and
            // resets it, so a refresh comes every max+2 calls.
            if (mRefreshMax < mRefreshCounter) {
                mRefreshCounter = 0;
                need = true;
            } else {
                mRefreshCounter++;
            }
        }
        return need;
    }

    @Override
    public String toString() {
        return hashCode() + " AdFaceBookConfig [ id=" + mId + " mPlaceId=" + placeId + ", mPlatform="
                + mPlatform + ", UseCovertImg=" + UseCovertImg + ", mIndex=" + mIndex + ", mDes="
                + mDes + " ]";
    }


}
