/*
 * Applies one web configuration per group during server registration, falling back to the
 * "default" entry, which the constructor fills with an AppConfig. onRegister lets the config fill
 * a fresh Delegate, then adds each website the Delegate collected to the Register as an adapter
 * and passes on its multipart setting.
 */
package com.galsatro.drone.andserver.processor.generator;

import android.content.Context;

import com.galsatro.drone.cloud.webserver.AppConfig;
import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigRegister implements OnRegister {

    private Map<String, WebConfig> mMap = new HashMap<>();

    public ConfigRegister() {
        mMap.put("default", new AppConfig());
    }

    @Override
    public void onRegister(Context application, String group, Register register) {
        WebConfig webConfig = mMap.get(group);
        // An unknown group uses the default config; only if neither exists is nothing registered.
        if (webConfig == null) webConfig = mMap.get("default");
        if (webConfig != null) {
            // A new Delegate is created on every call, so settings from one group do not carry
            // into another.
            Delegate delegate = Delegate.newInstance();
            webConfig.onConfig(application, delegate);

            List<Website> websites = delegate.getWebsites();
            if (websites != null && !websites.isEmpty()) {
                for (Website website : websites) {
                    register.addAdapter(website);
                }
            }
            // The multipart setting is passed whether or not any websites were added.
            register.setMultipart(delegate.getMultipart());
        }
    }
}
