package com.caltavik.standbydisplay.host;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Host stand-in for the phone's legacy GpsStatus service, used by the start harness and the tests
 * (robolectric.properties). Robolectric's LocationManager at SDK 35 refuses the GpsStatus calls
 * and reports satellites only as GnssStatus; this shadow keeps the GpsStatus listeners, answers
 * getGpsStatus from the last satellite status fed to simulateGnssStatus, and tells the listeners.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {

    private final Set<GpsStatus.Listener> mGpsStatusListeners = new LinkedHashSet<>();
    private GnssStatus mLastStatus;

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        mGpsStatusListeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        mGpsStatusListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        // The argument is ignored and a new GpsStatus is made on each call, whereas
        // LocationManager fills and returns a passed one.
        return mLastStatus == null ? null : GpsStatus.create(mLastStatus, 0);
    }

    @Override
    public List<GpsStatus.Listener> getGpsStatusListeners() {
        return new ArrayList<>(mGpsStatusListeners);
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        super.simulateGnssStatus(status);
        mLastStatus = status;
        for (GpsStatus.Listener listener : mGpsStatusListeners.toArray(new GpsStatus.Listener[0])) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
