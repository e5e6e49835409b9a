// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): hands its listeners the device's
// last known location from Android's LocationManager, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (!started) {
            started = true;
            // Delivers one fix for each start or requestLocation call, unlike Baidu's SDK, which
            // repeats fixes every scanSpan milliseconds and converts them to the chosen coorType;
            // this code reads neither setting.
            deliverLater();
        }
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            deliverLater();
        }
    }

    private void deliverLater() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                Location last = lastKnownLocation();
                // With no fix the listeners are never called, whereas Baidu's SDK still calls them
                // with an error location type.
                if (last == null) {
                    return;
                }
                BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
                List<BDLocationListener> targets;
                synchronized (LocationClient.this) {
                    targets = new ArrayList<>(listeners);
                }
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** The newest non-null fix over the GPS (if the option allows it), network and passive providers. */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<>();
        synchronized (this) {
            if (option.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        Location newest = null;
        for (String provider : providers) {
            Location candidate;
            try {
                candidate = manager.getLastKnownLocation(provider);
            } catch (SecurityException noPermission) {
                return null;
            } catch (IllegalArgumentException noSuchProvider) {
                continue;
            }
            if (candidate != null && (newest == null || candidate.getTime() > newest.getTime())) {
                newest = candidate;
            }
        }
        return newest;
    }
}
