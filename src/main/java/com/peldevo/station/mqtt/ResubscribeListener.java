/*
 * Logs the result of each subscribe request that ConnectActionListener sends again after a
 * successful connect. Neither outcome changes helper state or retries the request.
 */
package com.peldevo.station.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class ResubscribeListener implements IMqttActionListener {
    public final String topic;
    /**
     * Kept only so the success log can report the QoS.
     */
    public final MqttHelper.SubscriptionInfo subscriptionInfo;

    public ResubscribeListener(String topic,
                               MqttHelper.SubscriptionInfo subscriptionInfo) {
        this.topic = topic;
        this.subscriptionInfo = subscriptionInfo;
    }

    @Override
    public final void onFailure(IMqttToken asyncActionToken,
                                Throwable exception) {
        MqttHelper.logger.e("Failed to resubscribe to topic: " + topic + "\n" + exception);
    }

    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
        MqttHelper.logger.i("Resubscribed to topic: " + topic + " with QoS: " + subscriptionInfo.getQos());
    }
}
