/*
 * Logs the outcome of one MQTT publish through MqttHelper.logger. Success is logged at debug
 * level; failure is logged at error level with the exception on its own line. Both name the topic.
 */
package app.bridge;

import com.peldevo.station.mqtt.MqttHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class PublishCallback implements IMqttActionListener {
    public final String topic;

    public PublishCallback(String topic) {
        this.topic = topic;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        MqttHelper.logger.d("Published to topic: " + topic);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        MqttHelper.logger.e("Failed to publish to topic: " + topic + "\n" + exception);
    }
}
