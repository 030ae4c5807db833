package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Registers a provider with ARouter as its generated routes would, for a test that runs without
 * the app's start.
 */
public class TestProviders {

    public static void register(Class<? extends IProvider> api, Class<? extends IProvider> implementation) {
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, implementation, "/test/" + api.getSimpleName(),
                "test", null, -1, Integer.MIN_VALUE);
        Warehouse.providersIndex.put(api.getName(), meta);
        Warehouse.routes.put(meta.getPath(), meta);
        Warehouse.providers.remove(implementation);
    }
}
