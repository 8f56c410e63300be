// Stand-in for DoKit (com.didichuxing.doraemonkit), a debug toolkit: building it installs nothing.
package com.didichuxing.doraemonkit;

import android.app.Application;

public final class DoKit {
    private DoKit() {}

    public static class Builder {
        public Builder(Application application) {}

        public void build() {}
    }
}
