// Stand-in for AMap's MapsInitializer: nothing to load without AMap's native renderer.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {

    public static void initialize(Context context) throws RemoteException {
    }
}
