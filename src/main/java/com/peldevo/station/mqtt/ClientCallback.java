/*
 * Receives the Paho client's asynchronous events for one MqttHelper and turns them into helper
 * state changes and listener calls. A lost connection clears the helper's connected and connecting
 * flags, notifies the event listener, and may queue a delayed reconnect. An arriving message goes
 * to the topic listener registered for its topic, either as text or as raw bytes depending on the
 * stored subscription type.
 */
package com.peldevo.station.mqtt;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class ClientCallback implements MqttCallback {
    public final MqttHelper helper;

    public ClientCallback(MqttHelper helper) {
        this.helper = helper;
    }

    /**
     * Both flags are cleared before scheduleReconnect, because its delayed check needs connected
     * and connecting to be false before it will let connect run again.
     */
    @Override
    public final void connectionLost(Throwable cause) {
        this.helper.connected = false;
        this.helper.connecting = false;
        MqttHelper.logger.w("MQTT connection lost\n" + cause);
        MqttHelper.MqttEventListener listener = helper.eventListener;
        if (listener != null) {
            listener.onConnectionLost(cause);
        }
        if (this.helper.autoReconnect) {
            this.helper.scheduleReconnect();
        }
    }

    @Override
    public final void messageArrived(String topic, MqttMessage message) {
        // Lookup is by the exact topic string, so a message is dispatched only when its topic
        // equals a key given to subscribe. A topic removed by unsubscribe is dropped here.
        MqttHelper.MqttTopicListener listener = this.helper.topicListeners.get(topic);
        MqttHelper.SubscriptionInfo info = this.helper.subscriptions.get(topic);
        if (listener == null || info == null) {
            return;
        }

        byte[] payload = message.getPayload();
        MqttHelper.MessageType messageType = info.getMessageType();
        
        if (messageType == MqttHelper.MessageType.TEXT) {
            String text;
            try {
                text = new String(payload, StandardCharsets.UTF_8);
            } catch (Exception e) {
                MqttHelper.logger.w("Failed to decode text message for topic: " + topic);
                String fallbackText = new String(payload, StandardCharsets.ISO_8859_1);
                text = fallbackText;
            }
            listener.onMessageReceived(topic, text);
        } else if (messageType == MqttHelper.MessageType.BINARY) {
            listener.onBinaryMessageReceived(topic, payload);
        }
    }

    @Override
    public final void deliveryComplete(IMqttDeliveryToken token) {
        MqttHelper.MqttEventListener listener = helper.eventListener;
        if (listener != null) {
            listener.onMessageDelivered(token);
        }
    }
}
