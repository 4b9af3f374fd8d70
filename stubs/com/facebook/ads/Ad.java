// Plain stand-in for Facebook Audience Network's com.facebook.ads.Ad (an ad service no registry
// serves to this build): only the type the code's listeners receive.
package com.facebook.ads;

public interface Ad {
}
