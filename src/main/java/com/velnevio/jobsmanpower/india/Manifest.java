/*
 * Holds one constant string naming the permission for receiving map data.
 */
package com.velnevio.jobsmanpower.india;

public final class Manifest { 
    public static final class permission { 
        public static final String MAPS_RECEIVE="com.velnevio.jobsmanpower.india.android.locationapi.maps.permission.MAPS_RECEIVE";
    } 
}
