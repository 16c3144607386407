/* Stand-in for the Baidu location SDK (not served by any registry): stands in for the device, only the members the app calls. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
