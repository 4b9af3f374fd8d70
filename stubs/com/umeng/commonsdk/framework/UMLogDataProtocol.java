// Plain stand-in for Umeng's commonsdk UMLogDataProtocol (an analytics service no registry serves
// to this build): the interface the analytics shell com.umeng.a.b implements.
package com.umeng.commonsdk.framework;

import org.json.JSONObject;

public interface UMLogDataProtocol {
    void removeCacheData(Object data);

    JSONObject setupReportData(long limit);

    void workEvent(Object event, int type);
}
