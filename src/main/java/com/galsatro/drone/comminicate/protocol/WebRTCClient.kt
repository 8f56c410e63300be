/*
 * Connects to a peer over a WebRTC data channel, using a WebSocket signaling server and
 * Ayame-style JSON messages to exchange the offer, the answer and ICE candidates. init builds the
 * PeerConnectionFactory and then opens the socket. When the socket opens, a register message goes
 * out, and each incoming text is dispatched by its type field. An accept reply supplies ICE
 * servers, from which the peer connection and its data channel are built, followed by an offer
 * when isExistUser is set. Bytes from the data channel go to every registered parser, and send
 * writes binary frames to the same channel.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.galsatro.drone.comminicate.ayame.AyameAcceptMessage
import com.galsatro.drone.comminicate.ayame.AyameAnswerMessage
import com.galsatro.drone.comminicate.ayame.AyameCandidateMessage
import com.galsatro.drone.comminicate.ayame.AyameMessage
import com.galsatro.drone.comminicate.ayame.AyameOfferMessage
import com.galsatro.drone.comminicate.ayame.Ice
import com.galsatro.drone.comminicate.parse.IParser

import java.nio.ByteBuffer

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener

import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class WebRTCClient : IProtocol{

    /**
     * Built once in initializeWebRTC and disposed in destroy; while it is null,
     * createPeerConnection leaves both peerConnection and dataChannel null.
     */
    private var peerConnectionFactory: PeerConnectionFactory? = null
    /**
     * Exists only from an accept message until disconnect; candidates and answers that arrive
     * outside that window are dropped by the safe calls.
     */
    private var peerConnection: PeerConnection? = null
    private var TAG =  "WebRTCClient"
    /**
     * Assigned from newWebSocket in initWebSocket and shared with both inner classes, which send
     * candidates, pongs and the offer through it.
     */
    private var webSocket: okhttp3.WebSocket? = null

    /**
     * Created on this side rather than taken from onDataChannel, so it is both the inbound and
     * outbound path for application bytes.
     */
    private var dataChannel: DataChannel? = null

    private val gson = Gson()

    private var context: Context? = null

    /**
     * Each data channel message reaches every parser in the order they were added; a parser added
     * twice is called twice per message.
     */
    private val iParser = mutableListOf<IParser>()

    /**
     * PeerConnectionFactory.initialize must run before the builder; the factory is built with
     * default video codec factories and no EGL context.
     */
    private fun initializeWebRTC(appContext: Context) {
        context = appContext
        // 初始化 PeerConnectionFactory
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(appContext)
                .createInitializationOptions()
        )
        val options = PeerConnectionFactory.Options();
        peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options)
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(null))
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(null,true,true))
            .createPeerConnectionFactory()
    }

    /**
     * The data channel is opened right after the connection is created, so the offer produced
     * later by createOffer already describes it.
     */
    private fun createPeerConnection(iceServers: List<PeerConnection.IceServer> ) {
        // ICE 服务器配置，例如 STUN 服务器
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers)

        
        peerConnection = peerConnectionFactory?.createPeerConnection(rtcConfig, CustomPeerConnectionObserver())
        dataChannel = peerConnection?.createDataChannel("dataChannel", DataChannel.Init())
        dataChannel?.registerObserver(object :DataChannel.Observer{
            override fun onBufferedAmountChange(p0: Long) {

            }

            override fun onStateChange() {

            }

            // Copies the payload into a new array, then hands that same array to each parser in
            // turn; a null buffer is ignored.
            override fun onMessage(buffer: DataChannel.Buffer?) {
                if(buffer == null) return
                val byteArray = ByteArray(buffer.data.capacity())
                buffer.data.get(byteArray)
                iParser.forEach {
                    it.parse(byteArray)
                }

            }

        })
    }

    /**
     * Only locally gathered ICE candidates are acted on; every other peer connection event is
     * ignored.
     */
    inner class CustomPeerConnectionObserver:PeerConnection.Observer{
        override fun onSignalingChange(p0: PeerConnection.SignalingState?) {

        }

        override fun onIceConnectionChange(p0: PeerConnection.IceConnectionState?) {

        }

        override fun onIceConnectionReceivingChange(p0: Boolean) {

        }

        override fun onIceGatheringChange(p0: PeerConnection.IceGatheringState?) {

        }

        /**
         * Each local candidate is wrapped with its SDP string, mid and m-line index and trickled
         * to the remote side over the signaling socket; nothing is sent while the socket is null.
         */
        override fun onIceCandidate(candidate: IceCandidate) {
            // 创建一个用于发送的消息对象
            val ayameCandidateMessage = AyameCandidateMessage()
            ayameCandidateMessage.type = "candidate"
            val ice = Ice()
            ice.candidate = candidate.sdp
            ice.sdpMid = candidate.sdpMid
            ice.sdpMLineIndex = candidate.sdpMLineIndex
            ayameCandidateMessage.ice = ice
            Log.e(TAG, "onIceCandidate: "+gson.toJson(ayameCandidateMessage) )
            webSocket?.send(gson.toJson(ayameCandidateMessage))
        }

        override fun onIceCandidatesRemoved(p0: Array<out IceCandidate>?) {

        }

        override fun onAddStream(p0: MediaStream?) {

        }

        override fun onRemoveStream(p0: MediaStream?) {

        }

        override fun onDataChannel(p0: DataChannel?) {

        }

        override fun onRenegotiationNeeded() {

        }

        override fun onAddTrack(p0: RtpReceiver?, p1: Array<out MediaStream>?) {

        }

        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {

        }

    }

    /**
     * The listener sends register once the socket opens and then routes every reply through
     * handlerMessage.
     */
    private fun initWebSocket(){
        val client = OkHttpClient()
        val request = Request.Builder()
                .url("ws://203.0.113.10:8080/signaling")
                .build()
        webSocket = client.newWebSocket(request ,MyWebSocketListener())
    }

    /**
     * Only the type and SDP text are sent; the remote reply comes back as an answer handled by
     * handlerAnswer.
     */
    private fun sendOffer(sdp:String){
        val ayameOfferMessage = AyameOfferMessage().apply {
            type = "offer"
            this.sdp = sdp
        }
        webSocket?.send(gson.toJson(ayameOfferMessage))
    }

    /**
     * Applies the created offer as the local description; success and failure callbacks do
     * nothing.
     */
    private fun setLocalOffer(sdp:SessionDescription){
        peerConnection?.setLocalDescription(object:SdpObserver{
            override fun onCreateSuccess(p0: SessionDescription?) {

            }

            override fun onSetSuccess() {

            }

            override fun onCreateFailure(p0: String?) {

            }

            override fun onSetFailure(p0: String?) {

            }

        },sdp)
    }

    /**
     * Requests an offer with empty constraints; on success the SDP is sent to the signaling server
     * first and then set as the local description.
     */
    private fun createOffer(){
        peerConnection?.createOffer(object:SdpObserver{
            override fun onCreateSuccess(sdp: SessionDescription?) {
                if(sdp == null) return
                sendOffer(sdp.description)
                setLocalOffer(sdp)
            }

            override fun onSetSuccess() {

            }

            override fun onCreateFailure(p0: String?) {

            }

            override fun onSetFailure(p0: String?) {

            }

        },MediaConstraints())
    }

    /**
     * Turns each iceServers entry (urls, username, credential) into a WebRTC IceServer; for
     * example an accept listing two servers yields a two-element list for createPeerConnection.
     */
    private fun handlerAccept(messageText : String){
        val acceptMessage = gson.fromJson(messageText, AyameAcceptMessage::class.java)
        val iceServers =mutableListOf<PeerConnection.IceServer>()
        acceptMessage.iceServers.forEach {
            val iceServer = PeerConnection.IceServer.builder(it.urls)
                .setUsername(it.username)
                .setPassword(it.credential)
                .createIceServer()
            iceServers.add(iceServer)
        }
        createPeerConnection(iceServers)
        // When isExistUser is false, no offer is created from this side.
        if(acceptMessage.isExistUser){
            createOffer()
        }
    }

    /**
     * Rebuilds the remote candidate from its mid, m-line index and candidate string and adds it to
     * the current peer connection.
     */
    private fun handlerCandidate(messageText : String){
        val candidateMessage = gson.fromJson(messageText, AyameCandidateMessage::class.java)
        val iceCandidate = IceCandidate(candidateMessage.ice.sdpMid,candidateMessage.ice.sdpMLineIndex, candidateMessage.ice.candidate)
        peerConnection?.addIceCandidate(iceCandidate)
    }

    /**
     * Sets the remote answer as the remote description, which completes the offer and answer
     * exchange begun in createOffer.
     */
    private fun handlerAnswer(messageText: String){
        val answerMessage = gson.fromJson(messageText, AyameAnswerMessage::class.java)
        peerConnection?.setRemoteDescription(object:SdpObserver{
            override fun onCreateSuccess(p0: SessionDescription?) {

            }

            override fun onSetSuccess() {

            }

            override fun onCreateFailure(p0: String?) {

            }

            override fun onSetFailure(p0: String?) {

            }

        }, SessionDescription(
            SessionDescription.Type.ANSWER,
            answerMessage.sdp
        ))
    }

    /**
     * Only the type field is read here; each handler parses the full text again into its own
     * message class. A ping is answered at once with a pong, and any other type without a branch
     * is ignored.
     */
    private fun handlerMessage(text: String){
        val ayameMessage = gson.fromJson(text, AyameMessage::class.java)
        when(ayameMessage.type){
            "ping" -> webSocket?.send("{\"type\":\"pong\"}")
            "accept" -> {
                handlerAccept(text)
            }
            "candidate" -> {
                handlerCandidate(text)
            }
            "answer" -> {
                handlerAnswer(text)
            }
        }
    }

    /**
     * With a null context, neither the factory nor the socket is created.
     */
    override fun init(context: Context?) {
        if(context == null) return
        initializeWebRTC(context)
        // The factory is created before the socket opens, because an accept reply builds the peer
        // connection from that factory.
        initWebSocket()
    }

    override fun setParse(parse: IParser) {
        iParser.add(parse)
    }

    override fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }

    override fun connect() {

    }

    /**
     * Tears down the data channel and peer connection first, closes the socket with normal closure
     * code 1000, and disposes the factory last, after the connection built from it.
     */
    override fun destroy() {
        disconnect()
        webSocket?.close(1000, null)
        webSocket = null
        peerConnectionFactory?.dispose()
        peerConnectionFactory = null
    }

    /**
     * The observer is unregistered before the channel is disposed so that no message reaches the
     * parsers afterwards; the factory and signaling socket stay open.
     */
    override fun disconnect() {
        dataChannel?.unregisterObserver()
        dataChannel?.dispose()
        dataChannel = null
        peerConnection?.dispose()
        peerConnection = null
    }

    override fun send(data: ByteArray) {
        // ByteBuffer.wrap shares the array rather than copying it, and the true flag sends it as a
        // binary frame; nothing is sent before the channel exists.
        dataChannel?.send(DataChannel.Buffer(ByteBuffer.wrap(data),true))
    }

    /**
     * Carries room, client and key fields; the server's accept reply to it drives the rest of the
     * setup.
     */
    private fun sendRegister(){
        val register =
            "{\n" +
            "  \"type\": \"register\",\n" +
            "  \"roomId\": \"YOUR_ROOM_ID\",\n" +
            "  \"clientId\": \"YOUR_CLIENT_ID\",\n" +
            "  \"key\": \"YOUR_SIGNALING_KEY\"\n" +
            "}"
            webSocket?.send(register)
    }

    /**
     * An exception thrown while parsing or handling a message is printed and does not close the
     * socket.
     */
    inner class MyWebSocketListener : WebSocketListener() {
        override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
            sendRegister()
        }

        override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
            Log.e(TAG, "onMessage: "+text )
            try {
                handlerMessage(text)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
            Log.e(TAG, "onFailure: ")
        }
    }
    override fun isConnected(): Boolean {
        return true
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {

    }
}
