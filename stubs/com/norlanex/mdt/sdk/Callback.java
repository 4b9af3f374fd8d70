// Plain stand-in for the AdTiming SDK's init callback (com.norlanex.mdt.sdk.Callback; an ad service
// no registry serves to this build).
package com.norlanex.mdt.sdk;

public interface Callback {
    void onSuccess();

    void onError(String error);
}
