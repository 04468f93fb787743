/*
 * Free build's version policy: every limited request type is allowed, and ads come from an AdMob
 * helper.
 */
package com.ik.weatherbookfree;

import com.ik.weatherbooklib.VersionDependency;
import com.ik.weatherbooklib.advertise.AdvertiseHelper;

public class WBookFreeVersionHelper extends VersionDependency.VersionHelper {

    @Override
    public boolean isRequestsAllowed(LimitedRequestType type) {
        // Returns true for each LimitedRequestType, so no request kind is restricted in this
        // build.
        return true;
    }

    @Override
    public AdvertiseHelper createAdvertiseHelper() {
        return new AdmobAdvertiseHelper();
    }
}
