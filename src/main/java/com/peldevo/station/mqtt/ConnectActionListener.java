/*
 * Handles the outcome of the asynchronous connect started by MqttHelper.connect, and clears the
 * connecting flag that connect set. On failure it resets both flags, reports MqttException
 * failures to the event listener and may schedule another attempt. On success it marks the helper
 * connected, sends a subscribe for every topic in the subscriptions map, including topics saved
 * while offline, and then tells the event listener.
 */
package com.peldevo.station.mqtt;

import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public final class ConnectActionListener implements IMqttActionListener {
    public final MqttHelper helper;

    public ConnectActionListener(MqttHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        helper.connected = false;
        helper.connecting = false;
        MqttHelper.logger.e("MQTT connection failed\n" + exception);
        MqttHelper.MqttEventListener listener = helper.eventListener;
        // A failure whose throwable is not an MqttException is only logged, and the event listener
        // is not called for it.
        if (listener != null && exception instanceof MqttException) {
            listener.onConnectFailed((MqttException) exception);
        }
        if (helper.autoReconnect) {
            helper.scheduleReconnect();
        }
    }

    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
        helper.connected = true;
        helper.connecting = false;
        MqttHelper.logger.i("MQTT connected successfully");

        // 重新订阅所有主题
        if (helper.connected && helper.client != null) {
            // Each resubscribe uses the stored QoS. An exception for one topic is logged and the
            // loop continues with the remaining topics.
            for (Map.Entry<String, MqttHelper.SubscriptionInfo> entry : helper.subscriptions.entrySet()) {
                String topic = entry.getKey();
                MqttHelper.SubscriptionInfo info = entry.getValue();
                try {
                    helper.client.subscribe(topic, info.getQos(), null, new ResubscribeListener(topic, info));
                } catch (Exception e) {
                    MqttHelper.logger.e("Error resubscribing to topic: " + topic + "\n" + e);
                }
            }
        }

        MqttHelper.MqttEventListener listener = helper.eventListener;
        if (listener != null) {
            listener.onConnected();
        }
    }
}
