// Replacement for the AdTiming SDK's host-key type (com.norlanex.mdt.sdk.bean.HostKey; the SDK is
// not served by any registry): the key of ShellConfig's host map.
package com.norlanex.mdt.sdk.bean;

public enum HostKey {
}
