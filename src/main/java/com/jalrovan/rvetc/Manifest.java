/*
 * Exposes the app's custom JPush message permission name as a compile-time constant.
 */
package com.jalrovan.rvetc;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jalrovan.rvetc.permission.JPUSH_MESSAGE";
    }
}
