package com.peldevo.station;

public final class R {

    /**
     * 屏蔽默认的无参构造函数
     */
    private R() {

    }

}
