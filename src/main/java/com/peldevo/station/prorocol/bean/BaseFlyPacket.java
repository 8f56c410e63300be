/*
 * Empty abstract base that many packet beans here extend, so they share one type.
 */
package com.peldevo.station.prorocol.bean;

public abstract class BaseFlyPacket {
}
