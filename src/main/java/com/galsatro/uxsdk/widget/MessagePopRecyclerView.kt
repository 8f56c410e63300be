/*
 * Shows flight-controller messages as a short-lived stack: each message with show set is added at
 * the top and removed five seconds later. The list lives in uavPopMessageList, which is shared by
 * the adapter and by the removal callbacks on popHandler. Detach cancels those callbacks, empties
 * the list and ends the subscription.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.uxsdk.adapter.MessagePopAdapter
import com.galsatro.uxsdk.animator.MessagePopAnimator
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.message.FlightForUserMessage
import io.reactivex.rxjava3.disposables.Disposable

class MessagePopRecyclerView(context: Context, attributeSet: AttributeSet) : RecyclerView(context, attributeSet) {

    private val uavPopMessageList = mutableListOf<FlightForUserMessage>()
    private var messagePopAdapter = MessagePopAdapter(uavPopMessageList)
    private var disposable: Disposable? = null
    private val popHandler = Handler(Looper.getMainLooper())

    /**
     * Returning false from both touch methods leaves touches unconsumed, so a finger never scrolls
     * this list.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        itemAnimator = MessagePopAnimator()
        layoutManager = LinearLayoutManager(context)
        adapter = messagePopAdapter

        // An error resubscribes at once through retry, so the stream does not end.
        disposable = HEQSDKModel.getInstance()
            .flightControllerMessageFlowable
            .doOnError { }
            .retry()
            .subscribe { message ->
                if (!message.show) {
                    return@subscribe
                }
                uavPopMessageList.add(0, message)
                messagePopAdapter.notifyItemInserted(0)

                // The position is read before the removal because notifyItemRemoved needs the
                // index the message had. For example, with A shown at 0 s and B at 2 s the list is
                // [B, A], so A leaves from position 1 at 5 s and B from position 0 at 7 s.
                popHandler.postDelayed({
                    val position = uavPopMessageList.indexOf(message)
                    uavPopMessageList.remove(message)
                    messagePopAdapter.notifyItemRemoved(position)
                }, 5000)
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops every pending removal and the shown messages when the view leaves the window.
        popHandler.removeCallbacksAndMessages(null)
        uavPopMessageList.clear()
        messagePopAdapter.notifyDataSetChanged()
        disposable?.dispose()
        disposable = null
    }
}
