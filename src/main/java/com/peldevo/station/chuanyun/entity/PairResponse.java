/*
 * Holds raw pairing status codes for four devices and exposes each one as a PairStatus. Null or
 * out-of-range codes map to UNKNOWN. The typed getters are excluded from serialization, so only
 * the integer fields are written.
 */
package com.peldevo.station.chuanyun.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class PairResponse {
    public Integer status_dev0;
    public Integer status_dev1;
    public Integer status_dev2;
    public Integer status_dev3;

    /**
     * Accepts only codes 0 through 3, NORMAL to FAIL. Code 4 is also rejected here, but the
     * getters map rejected codes to UNKNOWN anyway.
     */
    @JSONField(serialize = false)
    private boolean isStatusAvailable(Integer status) {
        return status != null && status >= PairStatus.NORMAL.value && status <= PairStatus.FAIL.value;
    }

    /**
     * The getters look up constants by index in values(), so each constant's value must equal its
     * declaration position. Reordering or inserting constants would change what every getter
     * returns.
     */
    public enum PairStatus {
        NORMAL(0),
        PAIRING(1),
        SUCCESS(2),
        FAIL(3),
        UNKNOWN(4);
        private final int value;

        PairStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * For example, status_dev0 = 2 selects SUCCESS, while -1, 7 or null fall back to index 4,
     * UNKNOWN.
     */
    @JSONField(serialize = false)
    public PairStatus getStatusDev0() {
        return PairStatus.values()[!isStatusAvailable(status_dev0) ? PairStatus.UNKNOWN.value : status_dev0];
    }

    @JSONField(serialize = false)
    public PairStatus getStatusDev1() {
        return PairStatus.values()[!isStatusAvailable(status_dev1) ? PairStatus.UNKNOWN.value : status_dev1];
    }

    @JSONField(serialize = false)
    public PairStatus getStatusDev2() {
        return PairStatus.values()[!isStatusAvailable(status_dev2) ? PairStatus.UNKNOWN.value : status_dev2];
    }

    @JSONField(serialize = false)
    public PairStatus getStatusDev3() {
        return PairStatus.values()[!isStatusAvailable(status_dev3) ? PairStatus.UNKNOWN.value : status_dev3];
    }

    @Override
    public String toString() {
        return "PairResponse{" +
                "getStatusDev0()=" + getStatusDev0() +
                ", getStatusDev1()=" + getStatusDev1() +
                ", getStatusDev2()=" + getStatusDev2() +
                ", getStatusDev3()=" + getStatusDev3() +
                '}';
    }
}
