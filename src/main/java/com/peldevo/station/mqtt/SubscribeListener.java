/*
 * Logs the outcome of a first-time subscribe request sent by MqttHelper.subscribe while connected.
 * A failure is only logged, and the topic stays in the helper's subscriptions map, so it is
 * requested again after the next successful connect.
 */
package com.peldevo.station.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class SubscribeListener implements IMqttActionListener {
    public final String topic;
    public final int qos;

    public SubscribeListener(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }

    @Override
    public final void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        MqttHelper.logger.e("Failed to subscribe to topic: " + topic + "\n" + exception);
    }

    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
        MqttHelper.logger.i("Subscribed to topic: " + topic + " with QoS: " + qos);
    }
}
