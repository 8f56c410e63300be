package com.peldevo.aoalibrary;

/**
 * 资源类（IDE自动生成）
 */

public final class R {

    private R(){}

    public static final class xml{
        public static final int accessory_filter_fly = 0x7f150000;
        public static final int device_filter = 0x7f150003;

        private xml(){}
    }
}
