/*
 * Supplies request-handler adapters to the server's registration step, keyed by group name. The
 * constructor seeds a "default" group holding one FileControllerAdapter. onRegister gathers the
 * adapters for the requested group, appends the default ones, and adds each to the Register.
 */
package com.galsatro.drone.andserver.processor.generator;

import android.content.Context;

import com.galsatro.drone.cloud.webserver.FileControllerAdapter;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdapterRegister implements OnRegister {

    /**
     * Maps group name to adapter list; only the "default" entry is filled in.
     */
    private Map<String, List<HandlerAdapter>> mMap = new HashMap<>();

    public AdapterRegister() {
        List<HandlerAdapter> defaultList = new ArrayList<>();
        defaultList.add(new FileControllerAdapter());
        mMap.put("default", defaultList);
    }

    @Override
    public void onRegister(Context application, String group, Register register) {
        List<HandlerAdapter> list = mMap.get(group);
        // A group with no entry starts from an empty list, so it receives only the default
        // adapters.
        if (list == null) list = new ArrayList<HandlerAdapter>();
        List<HandlerAdapter> defaultList = mMap.get("default");
        // The identity check keeps the default list from being appended to itself when the group
        // is "default". For any other group, the default adapters are added after the group's own.
        if (defaultList != null && !defaultList.isEmpty() && list != defaultList) {
            list.addAll(defaultList);
        }
        if (list != null && !list.isEmpty()) {
            for (HandlerAdapter adapter : list) {
                register.addAdapter(adapter);
            }
        }
    }
}
