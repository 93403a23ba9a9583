// Stand-in for the ad SDK (there is no ad network here): only what the activity calls.
package com.facebook.ads;

/**
 * No methods in this stub; the SDK's Ad declares some, such as destroy.
 */
public interface Ad {
}
