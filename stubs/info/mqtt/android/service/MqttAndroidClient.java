// Stand-in for the Paho MQTT Android service (hannesa2 fork, info.mqtt.android.service), not served here:
// the members MqttHelper calls, carried out by paho's MqttAsyncClient (mqttv3) in this process, not in a service.
package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private final MqttAsyncClient client;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) {
        try {
            return client.connect(options, userContext, callback);
        } catch (MqttException e) {
            callback.onFailure(null, e);
            return null;
        }
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) {
        try {
            return client.subscribe(topic, qos, userContext, callback);
        } catch (MqttException e) {
            callback.onFailure(null, e);
            return null;
        }
    }

    public IMqttToken unsubscribe(String topic, Object userContext, IMqttActionListener callback) {
        try {
            return client.unsubscribe(topic, userContext, callback);
        } catch (MqttException e) {
            callback.onFailure(null, e);
            return null;
        }
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener callback) {
        try {
            return client.publish(topic, message, userContext, callback);
        } catch (MqttException e) {
            callback.onFailure(null, e);
            return null;
        }
    }

    public void disconnect() {
        try {
            // This blocks the calling thread for up to five seconds, unlike the service client,
            // whose disconnect returns at once and finishes in the background.
            client.disconnect().waitForCompletion(5000);
        } catch (MqttException ignored) {
        }
    }

    public void close() throws MqttException {
        client.close();
    }
}
