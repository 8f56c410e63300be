/*
 * Starts a mosquitto broker on a free local port, then checks that a text message published
 * through MqttHelper arrives at its own subscription on the same topic.
 */
package com.peldevo.station.mqtt;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;

/** Against Debian's mosquitto on a free port of 127.0.0.1 as the broker. */
@RunWith(RobolectricTestRunner.class)
public class MqttHelperTest {
    private Process broker;
    private int port;
    private final MqttHelper helper = new MqttHelper();
    /**
     * Written by the MQTT callback thread and read by the test thread.
     */
    private volatile String received;

    @Before
    public void startBroker() throws Exception {
        // Binding port 0 lets the OS pick a free port, which is closed again so mosquitto can bind
        // it.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).start();
        // Tries up to 100 times, 50 ms apart, until the broker accepts a connection. After the
        // last try it returns without error, and the test then fails at its assert.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stop() {
        helper.destroy();
        broker.destroy();
    }

    @Test
    public void publishArrivesAtSubscriber() throws Exception {
        helper.initialize(RuntimeEnvironment.getApplication(), new MqttHelper.MqttConfig("127.0.0.1", port));
        helper.subscribe("thing/product/RC1/osd", 1, new MqttHelper.MqttTopicListener() {
            public void onMessageReceived(String topic, String message) { received = topic + " " + message; }
            public void onBinaryMessageReceived(String topic, byte[] payload) {}
        });
        helper.connect();
        // Publishing on each pass covers the time before the connection and subscription are in
        // place; the loop stops once the message arrives, or after about 5 s.
        for (int i = 0; i < 50 && received == null; i++) {
            if (helper.isConnected()) helper.publishText("thing/product/RC1/osd", "{\"battery\":80}", 1, false);
            Thread.sleep(100);
        }
        assertEquals("thing/product/RC1/osd {\"battery\":80}", received);
    }
}
