// Stand-in for the Facebook Audience Network: the ad type its callbacks name.
package com.facebook.ads;

public interface Ad {
}
