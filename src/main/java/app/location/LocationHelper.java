/*
 * Provides one-shot location results from an AMapLocationClient to weakly held callbacks, and
 * caches the newest fix. requestLocationOnce either answers from the cache or queues the listener
 * and starts the client. Each fix updates the cache and hands it to every queued listener, after
 * which the queue is emptied. Nothing locates until some caller assigns locationClient, since
 * startLocating does nothing while it is null.
 */
package app.location;

import android.location.Location;

import app.model.BaseModel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();
    public AMapLocationClient locationClient = null;
    /**
     * Listeners waiting for the next fix, guarded by this object's lock; they are held weakly so a
     * waiting listener can still be garbage collected.
     */
    private List<WeakReference<LocationListener2>> pendingListeners = new ArrayList<WeakReference<LocationListener2>>();

    /**
     * Newest converted fix; null until a usable one arrives, and reset to null by a fix at 0,0.
     */
    private LocationInfo lastLocation;

    private final AMapLocationListener locationListener;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public LocationHelper() {
        // The listener is kept and registered with the client when locating starts
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    lastLocation = toLocationInfo(amapLocation);
                }

                // Listeners are notified even when the fix is missing or unusable, so they may
                // receive null.
                notifyListeners();
            }
        };
    }

    private void notifyListeners() {
        List<WeakReference<LocationListener2>> listeners;
        synchronized (this) {
            // Snapshot and clear under the lock, then call listeners outside it, so a listener can
            // re-request without changing the list being walked; its new request waits for the
            // next fix.
            listeners = new ArrayList<WeakReference<LocationListener2>>(pendingListeners);
            pendingListeners.clear();
        }

        LocationInfo loca = lastLocation;
        for (WeakReference<LocationListener2> l : listeners) {
            LocationListener2 listener = l.get();
            if (listener != null) {
                listener.onLocationResult(loca);
            }
        }
    }

    private void startLocating() {
        if (locationClient != null) {
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
        }
    }

    public void requestLocationOnce(WeakReference<LocationListener2> weakListener,
                                    boolean allowUseLastLocation) {
        // With a cached fix, the listener is answered at once and the client is neither started
        // nor used.
        if (allowUseLastLocation && lastLocation != null) {
            LocationListener2 listener = weakListener == null ? null : weakListener.get();
            if (listener != null) {
                listener.onLocationResult(lastLocation);
            }

            return;
        }

        synchronized (this) {
            if (weakListener != null) {
                // Adding the same reference twice gets two callbacks from the next fix.
                pendingListeners.add(weakListener);
            }
        }
        // Locating starts even when no listener was queued.
        startLocating();
    }

    public void requestLocationOnce(WeakReference<LocationListener2> listener) {
        requestLocationOnce(listener, true);
    }

    public interface LocationListener2 {
        void onLocationResult(LocationInfo locationInfo);
    }

    public static final class LocationInfo extends BaseModel {

        private String adCode;

        private String address;

        private String city;

        private Location location;

        private String poiName;

        public String getAdCode() {
            return adCode;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public Location getLocation() {
            return location;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }
    }

    public LocationInfo getLastLocation() {
        try {
            if (lastLocation != null) {
                return lastLocation;
            }

            // With no cached fix, falls back to the client's last known location, converted the
            // same way; any failure gives null.
            return locationClient == null ?
                    null : toLocationInfo(locationClient.getLastKnownLocation());
        } catch (Throwable ignore) {
            return null;
        }
    }

    private LocationInfo toLocationInfo(AMapLocation loca) {
        // A fix at exactly 0,0 counts as no fix: latitude 0 with longitude 0 gives null, while
        // latitude 0 with longitude 116 still builds a result.
        if (loca != null && (loca.getLatitude() != 0 || loca.getLongitude() != 0)) {
            LocationInfo info = new LocationInfo();
            info.setLocation(loca);
            info.setAdCode(loca.getAdCode());
            info.setCity(loca.getCity());
            info.setAddress(loca.getAddress());
            info.setPoiName(loca.getPoiName());
            return info;
        } else {
            return null;
        }
    }
}
