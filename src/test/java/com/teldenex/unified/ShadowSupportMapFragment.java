package com.teldenex.unified;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play services' map, which this machine lacks: the map fragment hands over at once a map
 * whose renderer only keeps the markers put on it, so a test can read where they stand.
 */
@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {

    /** The markers on the last map handed over. */
    public static final List<MarkerOptions> markers = new ArrayList<>();

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        markers.clear();
        BitmapDescriptorFactory.zza(stub(zze.class));
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class));
        GoogleMap map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[] {IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addMarker":
                            return marker((MarkerOptions) args[0]);
                        case "clear":
                            markers.clear();
                            return null;
                        default:
                            return answer(proxy, method, args);
                    }
                }));
        callback.onMapReady(map);
    }

    /** The marker the renderer draws for the options, which it keeps until the marker is removed. */
    private static Object marker(MarkerOptions options) throws ClassNotFoundException {
        markers.add(options);
        Class<?> type = Class.forName("com.google.android.gms.internal.maps.zzt");
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "remove":
                    markers.remove(options);
                    return null;
                case "getPosition":
                    return options.getPosition();
                case "setPosition":
                    options.position((LatLng) args[0]);
                    return null;
                case "getTitle":
                    return options.getTitle();
                default:
                    return answer(proxy, method, args);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, ShadowSupportMapFragment::answer);
    }

    /**
     * What a call that only draws answers: a comparison with another delegate is identity, an
     * object the call makes is a stub of its type.
     */
    private static Object answer(Object proxy, Method method, Object[] args) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return args != null && args.length == 1 && args[0] == proxy;
        }
        if (type == int.class) {
            return System.identityHashCode(proxy);
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == String.class) {
            return method.getName();
        }
        return type.isInterface() && !type.getName().equals("android.os.IBinder") ? stub(type) : null;
    }
}
