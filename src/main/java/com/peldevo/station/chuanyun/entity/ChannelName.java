/*
 * Pairs a channel number with a display name and orders instances by channel number alone. Sorting
 * a list of them therefore arranges the names by ascending channel, and two entries with the same
 * channel but different names count as equal.
 */
package com.peldevo.station.chuanyun.entity;

public class ChannelName implements Comparable<ChannelName> {
    public int channel;
    public String name;

    public ChannelName(int channel, String name) {
        this.channel = channel;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ChannelName{" +
                "channel=" + channel +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int compareTo(ChannelName o) {
        // Ascending by channel; equal channels return 0.
        return Integer.compare(channel, o.channel);
    }
}
