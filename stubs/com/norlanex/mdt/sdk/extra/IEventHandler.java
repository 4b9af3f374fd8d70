// Replacement for the AdTiming SDK's event handler type (com.norlanex.mdt.sdk.extra; the SDK is not
// served by any registry): what EventManager calls for an event key.
package com.norlanex.mdt.sdk.extra;

import android.content.Context;

public interface IEventHandler {
    void onAction(Context context, String eventKey, IEventCallback callback, Object... args);
}
