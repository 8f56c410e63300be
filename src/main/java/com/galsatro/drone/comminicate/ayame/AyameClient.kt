/*
 * Connects to a signaling server over an OkHttp WebSocket and sets up one WebRTC peer connection
 * with a video transceiver and a data channel. init must run first: it initializes the
 * PeerConnectionFactory and then opens the socket, whose onOpen sends a register message. Incoming
 * text is dispatched by its type field: accept builds the peer connection from the supplied ICE
 * servers and, when another user is already in the room, creates and sends an offer; answer sets
 * the remote description; candidate adds a remote ICE candidate; ping gets a pong. Local ICE
 * candidates go back over the same socket, and sendData writes bytes to the data channel once it
 * exists.
 */
package com.galsatro.drone.comminicate.ayame

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.nio.ByteBuffer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoFrame
import org.webrtc.VideoTrack

class AyameClient {
    private val TAG = "AyameClient"

    private val gson = Gson()

    // webSocket
    private var webSocket: WebSocket? = null

    /**
     * Stays null until an accept message arrives, so candidate and answer messages received
     * earlier are dropped by the safe calls.
     */
    private var peerConnection : PeerConnection? = null

    /**
     * Built in initializeWebRTC; createPeerConnection gets null here if init was not called first.
     */
    private var peerConnectionFactory: PeerConnectionFactory? = null

    /**
     * Created together with the peer connection; sendData does nothing while it is null.
     */
    private var dataChannel:DataChannel? = null

    var dataChannelListener:DataChannelListener? = null

    /**
     * The factory must exist before the socket can deliver an accept message that calls
     * createPeerConnection, hence this order.
     */
    fun init(context: Context){
        initializeWebRTC(context)
        initWebSocket()
    }

    private fun initializeWebRTC(context: Context) {
        // Process-wide WebRTC initialization has to happen before the factory is built.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions()
        )
         val options = PeerConnectionFactory.Options()

         // No shared EGL context is passed; the two flags enable the Intel VP8 encoder and H.264
         // high profile.
         val defaultVideoEncoderFactory = DefaultVideoEncoderFactory(null, true, true)
         val defaultVideoDecoderFactory = DefaultVideoDecoderFactory(null)

        peerConnectionFactory = PeerConnectionFactory.builder()
            .setOptions(options)
            .setVideoDecoderFactory(defaultVideoDecoderFactory)
            .setVideoEncoderFactory(defaultVideoEncoderFactory)
            .createPeerConnectionFactory()

    }


    private fun initWebSocket() {
        val okHttpClient = OkHttpClient()
        val request = Request.Builder().url("ws://203.0.113.10:8080/signaling").build()
        // OkHttp connects asynchronously; MyWebSocketListener.onOpen then triggers registration.
        webSocket = okHttpClient.newWebSocket(request, MyWebSocketListener())
    }



    /**
     * Sent from onOpen; the server's reply to it is the accept message handled in handlerAccept.
     */
    private fun sendRegister() {
        webSocket?.send("{\n" +
                "  \"type\": \"register\",\n" +
                "  \"roomId\": \"YOUR_ROOM_ID\",\n" +
                "  \"clientId\": \"YOUR_CLIENT_ID\",\n" +
                "  \"key\": \"YOUR_SIGNALING_KEY\"\n" +
                "}")
    }

    /**
     * Gson serializes both fields, giving {"type":"offer","sdp":"..."}.
     */
    private fun sendOffer(description:String){
        val ayameOfferMessage = AyameOfferMessage()
        ayameOfferMessage.type = "offer"
        ayameOfferMessage.sdp = description
        webSocket?.send(gson.toJson(ayameOfferMessage))
    }





    /**
     * Applying the local description is what starts ICE gathering and so the onIceCandidate
     * callbacks.
     */
    private fun setLocalOffer(sessionDescription: SessionDescription){
        peerConnection?.setLocalDescription(object :SdpObserver{
            override fun onCreateSuccess(p0: SessionDescription?) {

            }

            override fun onSetSuccess() {

            }

            override fun onCreateFailure(p0: String?) {

            }

            override fun onSetFailure(p0: String?) {

            }
        },sessionDescription)
    }

    /**
     * Only the side that finds a user already in the room creates the offer.
     */
    private fun createOffer(){
        peerConnection?.createOffer(object :SdpObserver{
            override fun onCreateSuccess(sessionDescription: SessionDescription?) {

                // The SDP text is sent to the peer, then the same description is applied locally.
                if (sessionDescription == null) return
                sendOffer(sessionDescription.description)

                setLocalOffer(sessionDescription)

            }

            override fun onSetSuccess() {

            }

            override fun onCreateFailure(p0: String?) {

            }

            override fun onSetFailure(p0: String?) {

            }
        }, MediaConstraints())
    }

    /**
     * Each server's urls, username and credential become a WebRTC IceServer; an empty list still
     * yields a configuration, just with no servers.
     */
    private fun handlerAccept(messageText:String){
        val message = gson.fromJson(messageText, AyameAcceptMessage::class.java)

        val peerConnectionIceServers = arrayListOf<PeerConnection.IceServer>()
        for (iceServer in message.iceServers){
            peerConnectionIceServers.add(PeerConnection.IceServer.builder(iceServer.urls).setUsername(iceServer.username).setPassword(iceServer.credential).createIceServer())
        }

        createPeerConnection(peerConnectionIceServers)

        if (message.isExistUser){
            createOffer()
        }
    }

    private fun handlerCandidate(messageText:String){
        val message = gson.fromJson(messageText, AyameCandidateMessage::class.java)
        // The constructor order is sdpMid, sdpMLineIndex, then the candidate SDP string.
        val iceCandidate = IceCandidate(message.ice.sdpMid,message.ice.sdpMLineIndex,message.ice.candidate)
        peerConnection?.addIceCandidate(iceCandidate)

    }

    private fun handlerAnswer(messageText:String){
        val message = gson.fromJson(messageText, AyameAnswerMessage::class.java)
        // The answer's SDP completes the offer/answer exchange started in createOffer.
        val sessionDescription = SessionDescription(SessionDescription.Type.ANSWER,message.sdp)
        peerConnection?.setRemoteDescription(object :SdpObserver{
            override fun onCreateSuccess(p0: SessionDescription?) {

            }

            override fun onSetSuccess() {

            }

            override fun onCreateFailure(p0: String?) {

            }

            override fun onSetFailure(p0: String?) {

            }
        },sessionDescription)
    }







    /**
     * Parses once as the base type only to read type, then each handler reparses the full text
     * into its own class; unknown types fall through and are ignored.
     */
    private fun handlerMessage(messageText:String) {
        val message = gson.fromJson(messageText, AyameMessage::class.java)
        when(message.type){
            "accept"->{
                handlerAccept(messageText)
            }
            "candidate"->{
                handlerCandidate(messageText)
            }
            "ping"->{
                // Answers the server's keep-alive ping; trimIndent leaves exactly {"type":"pong"}.
                webSocket?.send("""
                    {"type":"pong"}
                """.trimIndent())
            }
            "answer"->{
                handlerAnswer(messageText)
            }
        }
    }

    /**
     * The video transceiver and data channel are added before any offer, so both appear in the SDP
     * that createOffer produces.
     */
    private fun createPeerConnection(iceServers: List<PeerConnection.IceServer>){
        val rtcConfiguration = PeerConnection.RTCConfiguration(iceServers)

        peerConnection =  peerConnectionFactory?.createPeerConnection(rtcConfiguration,CustomPeerConnectionObserver())

        peerConnection?.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)

        dataChannel = peerConnection?.createDataChannel("dataChannel",DataChannel.Init())

        dataChannel?.registerObserver(object : DataChannel.Observer{
            override fun onBufferedAmountChange(p0: Long) {

            }

            override fun onStateChange() {


            }

            override fun onMessage(buffer: DataChannel.Buffer?) {
                if (buffer==null) return
                // The array is sized by the buffer's capacity and filled from it in one get.
                val dst = ByteArray(buffer.data.capacity())
                buffer.data.get(dst)
            }

        })

    }

    /**
     * ByteBuffer.wrap shares the caller's array rather than copying it, and true marks the message
     * as binary.
     */
    fun sendData(data: ByteArray) {
        if (dataChannel != null) {
            val byteBuffer = ByteBuffer.wrap(data)
            dataChannel?.send(DataChannel.Buffer(byteBuffer, true))
        }
    }



    /**
     * OkHttp calls these methods on its own thread, so the handlers run off the Android main
     * thread.
     */
    inner class MyWebSocketListener:WebSocketListener(){
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sendRegister()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Log.e(TAG, "onMessage: $text", )
            // Gson or a handler may throw on a malformed message; catching here keeps the listener
            // receiving later messages.
            try {
                handlerMessage(text)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Log.e(TAG, "onFailure: ", t)
        }
    }

    interface VideoFrameListener{
        fun onVideoFrame(videoFrame: VideoFrame)
    }

    inner class CustomPeerConnectionObserver : PeerConnection.Observer {
        override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {

        }

        override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {

        }

        override fun onIceConnectionReceivingChange(b: Boolean) {
        }

        override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {

        }

        /**
         * Each locally gathered candidate is wrapped as {"type":"candidate","ice":{...}} and
         * relayed to the peer through signaling; usernameFragment keeps its default value.
         */
        override fun onIceCandidate(iceCandidate: IceCandidate) {
            val message = AyameCandidateMessage()
            message.type = "candidate"
            val ice = Ice()
            ice.candidate = iceCandidate.sdp
            ice.sdpMid = iceCandidate.sdpMid
            ice.sdpMLineIndex = iceCandidate.sdpMLineIndex
            message.ice = ice
            Log.e(TAG, "onIceCandidate: " + gson.toJson(message))
            webSocket?.send(gson.toJson(message))
        }

        override fun onIceCandidatesRemoved(iceCandidates: Array<out IceCandidate>) {

        }

        override fun onAddStream(mediaStream: MediaStream) {
            // A sink is attached only to the first video track, if the stream has any; it is
            // called once per received frame.
            val videoTrack = mediaStream.videoTracks.firstOrNull()
            videoTrack?.addSink{
                val i420Buffer = it.buffer
            }

        }



        override fun onRemoveStream(mediaStream: MediaStream) {

        }

        override fun onDataChannel(dataChannel: DataChannel) {

        }

        override fun onRenegotiationNeeded() {

        }

        override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
        }
        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {

        }
    }

    /**
     * Callback shape for data-channel payloads: the channel label plus the raw bytes.
     */
    interface DataChannelListener{
        fun onDataChannel(label:String,data:ByteArray)
    }

}
