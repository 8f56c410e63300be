/*
 * Logs the outcome of an MQTT unsubscribe via MqttHelper.logger. Success is logged at info level;
 * failure is logged at error level with the exception on its own line. Each names the topic.
 */
package app.bridge;

import com.peldevo.station.mqtt.MqttHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class UnsubscribeCallback implements IMqttActionListener {
    public final String topic;

    public UnsubscribeCallback(String topic) {
        this.topic = topic;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        MqttHelper.logger.i("Unsubscribed from topic: " + topic);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        MqttHelper.logger.e("Failed to unsubscribe from topic: " + topic + "\n" + exception);
    }
}
