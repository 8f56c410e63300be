/*
 * Holds per-link status integers from the helper's status reply.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR8030Status implements Cloneable {
    private int[] link_status_state = new int[8];

    public int[] getLink_status_state() {
        return link_status_state;
    }

    public void setLink_status_state(int[] link_status_state) {
        this.link_status_state = link_status_state;
    }

    /**
     * super.clone() copies only the field, so clone and original share one array until a setter
     * replaces it.
     */
    @Override
    public AR8030Status clone() {
        AR8030Status cloneObject = null;
        try {
            cloneObject = (AR8030Status) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
        return cloneObject;
    }

}
