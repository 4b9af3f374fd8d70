// Replacement for the AdTiming SDK's event callback type (com.norlanex.mdt.sdk.extra; the SDK is
// not served by any registry): handed through EventManager to the handlers.
package com.norlanex.mdt.sdk.extra;

public interface IEventCallback {
}
