/*
 * Keeps one shared MQTT client session on Android, together with the subscriptions, listeners and
 * reconnect settings that must outlive any single connection. initialize stores the config and
 * must run before connect or subscribe. connect builds a fresh client and starts an asynchronous
 * connect whose result arrives in ConnectActionListener, while ClientCallback receives lost
 * connections and incoming messages. Subscriptions live in two concurrent maps keyed by topic, so
 * they can be registered before connecting and are sent again after each successful connect.
 * Volatile state flags are read by the callback classes and by a delayed reconnect task on the
 * executor.
 */
package com.peldevo.station.mqtt;

import android.content.Context;
import android.text.TextUtils;

import app.bridge.PublishCallback;
import app.bridge.UnsubscribeCallback;

import com.peldevo.station.log.Logger;

import info.mqtt.android.service.MqttAndroidClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT辅助类，单例模式设计
 */
public class MqttHelper {

    /**
     * 消息类型
     */
    public enum MessageType {
        /** 文本消息 */
        TEXT,
        /** 二进制消息 */
        BINARY
    }
    
    /**
     * Shared instance for getInstance. It is volatile so the double-checked locking there sees a
     * fully constructed object.
     */
    public static volatile MqttHelper instance;
    public static final Object lock = new Object();
    /**
     * Static so the callback and subscribe listener classes can log without a helper reference.
     * Every MqttHelper construction reassigns it.
     */
    public static Logger logger;

    /**
     * Each connect replaces it after closing the previous client, and destroy sets it to null.
     */
    public MqttAndroidClient client;
    
    public MqttConfig config;
    public Context context;
    /**
     * Holds the same listener as the matching SubscriptionInfo. ClientCallback dispatches only
     * when a topic has an entry in both maps, so subscribe, unsubscribe and updateTopicListener
     * change the two maps together.
     */
    public final ConcurrentHashMap<String, MqttTopicListener> topicListeners = new ConcurrentHashMap<>();
    /**
     * Topics to hold on the broker. They are kept while disconnected so ConnectActionListener can
     * resubscribe them after a connect.
     */
    public final ConcurrentHashMap<String, SubscriptionInfo> subscriptions = new ConcurrentHashMap<>();
    /**
     * Runs delayed reconnect tasks. destroy shuts it down, and initialize makes a new pool if it
     * finds it shut down.
     */
    public volatile ExecutorService executor = Executors.newCachedThreadPool();
    
    /**
     * ConnectActionListener sets it true on success. A lost connection, a failed connect or
     * disconnect sets it false. It is volatile because callbacks and the reconnect task run on
     * other threads.
     */
    public volatile boolean connected = false;
    /**
     * True from the start of connect until a connect result or a lost connection clears it. While
     * it is true, a second connect call returns early.
     */
    public volatile boolean connecting = false;
    /**
     * Also passed to Paho's own automatic reconnect option at each connect. disconnect and destroy
     * clear it.
     */
    public boolean autoReconnect = true;
    /**
     * Milliseconds the reconnect task sleeps before calling connect.
     */
    public int reconnectDelayMs = 5000;
    public MqttEventListener eventListener;
    /**
     * initialize sets it and destroy clears it. connect, subscribe and scheduleReconnect do
     * nothing while it is false.
     */
    public boolean initialized = false;

    /**
     * MQTT事件监听器
     */
    public interface MqttEventListener {
        void onConnected();
        void onConnectionLost(Throwable cause);
        void onMessageDelivered(IMqttDeliveryToken token);
        void onConnectFailed(MqttException exception);
    }

    /**
     * MQTT配置类
     */
    public static class MqttConfig {
        public String brokerHost;
        /**
         * Defaults are port 1883, a keep-alive of 60 seconds and a connect timeout of 30 seconds,
         * the last two in Paho's seconds.
         */
        public int brokerPort = 1883;
        public String clientId;
        public String username;
        public String password;
        public boolean cleanSession = true;
        public int keepAliveInterval = 60;
        public int connectionTimeout = 30;
        public boolean enableSsl = false;
        
        public MqttConfig(String brokerHost) {
            this.brokerHost = brokerHost;
            // The default id is the prefix plus the creation time in milliseconds. Two configs
            // built at different moments therefore get different ids and compare unequal.
            this.clientId = "mqtt_client_" + System.currentTimeMillis();
        }
        
        public MqttConfig(String brokerHost, int brokerPort) {
            this(brokerHost);
            this.brokerPort = brokerPort;
        }
        
        public String getBrokerUrl() {
            String protocol = enableSsl ? "ssl" : "tcp";
            return protocol + "://" + brokerHost + ":" + brokerPort;
        }
        
        // Getters and Setters
        public String getBrokerHost() { return brokerHost; }
        public void setBrokerHost(String brokerHost) { this.brokerHost = brokerHost; }
        public int getBrokerPort() { return brokerPort; }
        public void setBrokerPort(int brokerPort) { this.brokerPort = brokerPort; }
        public String getClientId() { return clientId; }
        public void setClientId(String clientId) { this.clientId = clientId; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public boolean isCleanSession() { return cleanSession; }
        public void setCleanSession(boolean cleanSession) { this.cleanSession = cleanSession; }
        public int getKeepAliveInterval() { return keepAliveInterval; }
        public void setKeepAliveInterval(int keepAliveInterval) { this.keepAliveInterval = keepAliveInterval; }
        public int getConnectionTimeout() { return connectionTimeout; }
        public void setConnectionTimeout(int connectionTimeout) { this.connectionTimeout = connectionTimeout; }
        public boolean isEnableSsl() { return enableSsl; }
        public void setEnableSsl(boolean enableSsl) { this.enableSsl = enableSsl; }

        /**
         * Compares every field, including clientId and password, so initialize treats any
         * difference as a new config.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MqttConfig that = (MqttConfig) o;
            return brokerPort == that.brokerPort &&
                    cleanSession == that.cleanSession &&
                    keepAliveInterval == that.keepAliveInterval &&
                    connectionTimeout == that.connectionTimeout &&
                    enableSsl == that.enableSsl &&
                    Objects.equals(brokerHost, that.brokerHost) &&
                    Objects.equals(clientId, that.clientId) &&
                    Objects.equals(username, that.username) &&
                    Objects.equals(password, that.password);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, which keeps the two methods consistent.
            return Objects.hash(brokerHost, brokerPort, clientId, username, password,
                    cleanSession, keepAliveInterval, connectionTimeout, enableSsl);
        }
    }

    /**
     * 订阅信息类，包含QoS和消息类型
     */
    public static class SubscriptionInfo {
        /**
         * The fields are final, so a listener change is made by storing a new instance instead of
         * editing this one.
         */
        public final String topic;
        public final int qos;
        public final MqttTopicListener listener;
        /**
         * Decides whether ClientCallback delivers the payload as decoded text or as raw bytes.
         */
        public final MessageType messageType;

        public SubscriptionInfo(String topic, int qos, MqttTopicListener listener, MessageType messageType) {
            this.topic = topic;
            this.qos = qos;
            this.listener = listener;
            this.messageType = messageType;
        }

        public String getTopic() { return topic; }
        public int getQos() { return qos; }
        public MqttTopicListener getListener() { return listener; }
        public MessageType getMessageType() { return messageType; }
    }

    /**
     * 获取单例实例
     */
    public static MqttHelper getInstance() {
        // The first check skips locking once the instance exists. The second check, made under
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MqttHelper();
                }
            }
        }
        return instance;
    }

    public MqttHelper() {
        logger = new Logger(Logger.LOG_TYPE_ALL, "MqttHelper", "normallogger");
    }

    /**
     * 初始化MQTT辅助类
     */
    public void initialize(Context context, MqttConfig mqttConfig) {
        // A call with a config equal to the current one does nothing and keeps the existing
        // connection.
        if (initialized && this.config != null && this.config.equals(mqttConfig)) {
            logger.i("MqttHelper already initialized with same config");
            return;
        }
        
        // A different config first disconnects. disconnect also clears autoReconnect, which stays
        // false until setAutoReconnect is called.
        if (initialized) {
            logger.i("Reinitializing MqttHelper with new config");
            disconnect();
        }
        
        this.context = context.getApplicationContext();
        // A pool shut down by destroy cannot accept tasks, so a new one is created before any
        // reconnect can be scheduled.
        if (executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        // The config is read only when connect builds a client, so the new values apply from the
        // next connect.
        this.config = mqttConfig;
        this.initialized = true;
        logger.i("MqttHelper initialized");
    }
    
    /**
     * 延迟后尝试重新连接
     */
    public final void scheduleReconnect() {
        // Returns at once. The wait happens on an executor thread, so the Paho callbacks that call
        // this method are not blocked.
        if (!autoReconnect || !initialized) return;
        
        executor.execute(() -> {
            try {
                Thread.sleep(reconnectDelayMs);
                // State is checked again after the sleep, since a connect, disconnect or destroy
                // may have happened meanwhile. With the 5000 ms default, a lost connection is
                // retried about five seconds later.
                if (autoReconnect && !connected && !connecting && initialized) {
                    logger.i("Attempting to reconnect...");
                    connect();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status and skips this attempt.
                Thread.currentThread().interrupt();
            }
        });
    }

    /**
     * Synchronized so that checking connected and connecting and then setting connecting happen as
     * one step across threads.
     */
    public synchronized void connect() {
        if (!initialized) {
            logger.e("MqttHelper not initialized. Call initialize() first.");
            return;
        }
        
        // Even when already connected, the event listener is sent onConnected again before the
        // method returns.
        if (connected) {
            logger.w("MQTT already connected");
            if (eventListener != null) {
                eventListener.onConnected();
            }
            return;
        }
        
        if (connecting) {
            logger.w("MQTT connection already in progress");
            return;
        }
        
        // Set before the client is built, so a reconnect task that arrives during setup sees a
        // connect in progress.
        connecting = true;
        
        // An older client is closed before it is replaced. A close error is logged and does not
        // stop the new connection.
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                logger.e("Error closing MQTT Android client\n" + e);
            }
        }
        client = new MqttAndroidClient(context, config.getBrokerUrl(), config.getClientId());
        // Each new client gets its own ClientCallback, so lost connections and messages reach this
        // helper.
        client.setCallback(new ClientCallback(this));
        
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(config.isCleanSession());
        options.setKeepAliveInterval(config.getKeepAliveInterval());
        options.setConnectionTimeout(config.getConnectionTimeout());
        options.setAutomaticReconnect(autoReconnect);
        
        // Credentials are set only when non-empty, so a null or empty username or password
        // connects without that field.
        if (!TextUtils.isEmpty(config.getUsername())) {
            options.setUserName(config.getUsername());
        }
        
        if (!TextUtils.isEmpty(config.getPassword())) {
            options.setPassword(config.getPassword().toCharArray());
        }
        
        // The call returns before the broker answers, and connected stays false until
        // ConnectActionListener.onSuccess runs.
        client.connect(options, null, new  ConnectActionListener(MqttHelper.this));
    }
    
    /**
     * 订阅主题（使用TEXT类型）
     */
    public void subscribe(String topic, int qos, MqttTopicListener listener) {
        // Short form that delivers payloads as text.
        subscribe(topic, qos, listener, MessageType.TEXT);
    }
    
    /**
     * 订阅主题（可指定消息类型）
     */
    public void subscribe(String topic, int qos, MqttTopicListener listener, MessageType messageType) {
        if (!initialized) {
            logger.e("MqttHelper not initialized. Call initialize() first.");
            return;
        }
        
        // Checked before the put below, which overwrites any earlier entry for the same topic.
        boolean alreadySubscribed = subscriptions.containsKey(topic);
        
        if (alreadySubscribed) {
            logger.i("Topic already subscribed, updating listener: " + topic);
        }
        
        // Both maps are written whether or not a connection exists. A topic subscribed while
        // offline is therefore sent to the broker by ConnectActionListener after the next connect.
        SubscriptionInfo info = new SubscriptionInfo(topic, qos, listener, messageType);
        subscriptions.put(topic, info);
        topicListeners.put(topic, listener);
        
        if (connected && client != null) {
            // For a topic already held, only local state changes and no subscribe request is sent.
            // A changed qos therefore reaches the broker only when the topic is resubscribed after
            // a later connect.
            if (alreadySubscribed) {
                logger.i("Listener updated for already subscribed topic: " + topic);
            } else {
                try {
                    client.subscribe(topic, qos, null, new SubscribeListener(topic, qos));
                } catch (Exception e) {
                    logger.e("Error subscribing to topic: " + topic + "\n" + e);
                }
            }
        } else {
            logger.w("MQTT not connected, subscription saved for later: " + topic);
        }
    }
    
    /**
     * 取消订阅
     */
    public void unsubscribe(String topic) {
        // Local entries are removed first, so ClientCallback stops dispatching this topic at once,
        // before the broker confirms.
        subscriptions.remove(topic);
        topicListeners.remove(topic);
        
        if (connected && client != null) {
            try {
                client.unsubscribe(topic, null, new UnsubscribeCallback(topic));
            } catch (Exception e) {
                logger.e("Error unsubscribing from topic: " + topic + "\n" + e);
            }
        } else {
            logger.w("MQTT not connected, but subscription state removed for topic: " + topic);
        }
    }
    
    /**
     * 发布文本消息
     * @param topic 主题
     * @param message 消息内容
     * @param qos QoS等级 (0:至多1次, 1:至少1次, 2:恰好1次)
     * @param retained 是否保留消息
     */
    public void publishText(String topic, String message, int qos, boolean retained) {
        // Text is sent as UTF-8 bytes, matching how ClientCallback decodes TEXT subscriptions. A
        // null message throws here, before the connection check.
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        
        // Nothing is queued. While disconnected the call only logs a warning and the message is
        // dropped.
        if (connected && client != null) {
            MqttMessage msg = new MqttMessage(bytes);
            msg.setQos(qos);
            msg.setRetained(retained);
            client.publish(topic, msg, null, new PublishCallback(topic));
        } else {
            logger.w("MQTT not connected, cannot publish to topic: " + topic);
        }
    }
    
    /**
     * 发布原始二进制消息
     * @param topic 主题
     * @param data 二进制数据
     * @param qos QoS等级 (0:至多1次, 1:至少1次, 2:恰好1次)
     * @param retained 是否保留消息
     */
    public void publishBinary(String topic, byte[] data, int qos, boolean retained) {
        if (connected && client != null) {
            MqttMessage msg = new MqttMessage(data);
            msg.setQos(qos);
            msg.setRetained(retained);
            client.publish(topic, msg, null, new PublishCallback(topic));
        } else {
            logger.w("MQTT not connected, cannot publish to topic: " + topic);
        }
    }
    
    /**
     * 更新主题监听器（不重新订阅）
     */
    public boolean updateTopicListener(String topic, MqttTopicListener listener) {
        // Works only for topics already in subscriptions and never sends a subscribe to the
        // broker.
        SubscriptionInfo info = subscriptions.get(topic);
        
        if (info == null) {
            logger.w("Topic not subscribed, cannot update listener: " + topic);
            return false;
        }
        
        topicListeners.put(topic, listener);
        // The replacement keeps the stored qos and message type and carries the new listener.
        SubscriptionInfo newInfo = new SubscriptionInfo(
                topic, 
                info.getQos(), 
                listener, 
                info.getMessageType()
        );
        subscriptions.put(topic, newInfo);
        
        logger.i("Updated listener for topic: " + topic);
        return true;
    }
    
    /**
     * 批量更新主题监听器
     */
    public void updateTopicListeners(Map<String, MqttTopicListener> listeners) {
        // Each topic is handled separately. A topic that is not subscribed is skipped with a
        // warning, and the others are still updated.
        for (Map.Entry<String, MqttTopicListener> entry : listeners.entrySet()) {
            updateTopicListener(entry.getKey(), entry.getValue());
        }
    }
    
    /**
     * 获取当前配置
     */
    public MqttConfig getConfig() {
        return config;
    }
    
    /**
     * 更新配置
     */
    public void updateConfig(MqttConfig mqttConfig) {
        // Replaces the config without reconnecting. The new values apply at the next connect, and
        // a later initialize compares against this object.
        this.config = mqttConfig;
    }
    
    /**
     * 检查是否已连接
     */
    public boolean isConnected() {
        // Requires both this helper's flag and the client's own state, so it can return false
        // while the connected field is still true.
        return connected && client != null && client.isConnected();
    }
    
    /**
     * 检查是否已初始化
     */
    public boolean isInitialized() {
        return initialized;
    }
    
    /**
     * 获取连接状态
     */
    public ConnectionStatus getConnectionStatus() {
        // ConnectionStatus copies the subscription map, but the config it holds is the same live
        // object.
        return new ConnectionStatus(connected, connecting, config, subscriptions);
    }

    /**
     * 连接状态类
     */
    public static class ConnectionStatus {
        public final boolean connected;
        public final boolean connecting;
        public final MqttConfig config;
        public final HashMap<String, SubscriptionInfo> subscriptions;

        public ConnectionStatus(boolean connected, boolean connecting, MqttConfig config, Map<String, SubscriptionInfo> subscriptions) {
            this.connected = connected;
            this.connecting = connecting;
            this.config = config;
            // The copy means later subscribe or unsubscribe calls do not change this status. The
            // SubscriptionInfo values themselves are shared.
            this.subscriptions = new HashMap<>(subscriptions);
        }

        public boolean isConnected() { return connected; }
        public boolean isConnecting() { return connecting; }
        public MqttConfig getConfig() { return config; }
        public Map<String, SubscriptionInfo> getSubscriptions() { return subscriptions; }
        /**
         * The key set is backed by this snapshot's own map, not by the helper's live
         * subscriptions.
         */
        public Set<String> getSubscribedTopics() { return subscriptions.keySet(); }
    }

    /**
     * 设置事件监听器
     */
    public void setEventListener(MqttEventListener listener) {
        // Only one listener is held. Setting another replaces it, and null stops event callbacks.
        this.eventListener = listener;
    }
    
    /**
     * 断开连接
     */
    public void disconnect() {
        // Does nothing unless connected, so a connect still in progress is not stopped and
        // autoReconnect is left unchanged.
        if (connected && client != null) {
            // Stays false until setAutoReconnect is called, so later losses or failures do not
            // queue reconnects.
            autoReconnect = false;
            client.disconnect();
            connected = false;
            connecting = false;
            logger.i("MQTT disconnected");
        }
    }
    
    /**
     * 销毁实例（完全清理）
     */
    public void destroy() {
        // Cleared here as well, because disconnect clears it only when connected.
        autoReconnect = false;
        disconnect();
        topicListeners.clear();
        subscriptions.clear();
        // Tasks already running still finish after shutdown. A reconnect task that wakes later
        // sees initialized and autoReconnect both false and does nothing.
        executor.shutdown();
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                logger.e("Error closing MQTT Android client\n" + e);
            }
            // With the client set to null, the next connect builds a fresh one without trying to
            // close this one again.
            client = null;
        }
        eventListener = null;
        // initialize must be called again before connect or subscribe work. The shared instance
        // itself remains.
        this.initialized = false;
        logger.i("MqttHelper destroyed");
    }
    
    /**
     * 设置自动重连
     */
    public void setAutoReconnect(boolean autoReconnect, int delayMs) {
        // Affects later reconnect tasks and the Paho option set by the next connect. A task that
        // is already sleeping keeps its delay, but it reads the flag again when it wakes.
        this.autoReconnect = autoReconnect;
        this.reconnectDelayMs = delayMs;
    }

    /**
     * MQTT主题监听器接口
     */
    public interface MqttTopicListener {
        /**
         * Called for TEXT subscriptions with the payload decoded as UTF-8.
         */
        void onMessageReceived(String topic, String message);
        /**
         * Called for BINARY subscriptions with the payload bytes unchanged.
         */
        void onBinaryMessageReceived(String topic, byte[] payload);
    }
}
