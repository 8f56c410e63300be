/*
 * Serializes asynchronous requests per id. Requests sharing an id wait in a first-in-first-out
 * list, and only one per id is in flight at a time. enqueue adds a request and schedules
 * runPendingRequests, which moves one request per idle id into the in-flight maps, arms its
 * timeout and runs its exec. Completion comes either from dispatchData, which tests incoming data
 * against each in-flight condition, or from the timeout task. Both paths end in handleResponse,
 * which fires the callbacks and schedules the next run. All map state is guarded by lock, while
 * exec, timers and callbacks run outside it.
 */
package com.galbedex.rcsdk.core

import com.galbedex.rcsdk.util.Logger
import java.util.LinkedList
import java.util.TimerTask

/**
 * 支持异步请求处理的工具类
 */
class AsyncRequestHandler<T>() {

    /**
     * id is the queue key, so requests with equal ids never run at the same time. conditions
     * decides whether incoming data answers this request. timeOut is the delay handed to
     * TimerScheduler and defaults to 3000L.
     */
    class Request<T>
        /**
         * 初始化请求对象
         *
         * @param id       请求ID
         * @param exec     请求执行实现
         * @param timeOut  请求超时时间
         */
        (val id: String, val exec: Runnable, val conditions: RequestCondition<T>, val timeOut: Long = 3000L,
         callBack: ResponseCallback<T>? = null, mergeId: String? = null) {

        /** 请求创建时间戳，用于合并唯一标识之用  */
        val createTime: Long = System.currentTimeMillis()

        /** 响应回调处理器  */
        var callback: ResponseCallback<T>? = callBack

        /** 合并唯一标识，相同标识条件下的多个请求不做执行重复执行，只保留最后发送的一个请求  */
        var mergeId: String? = mergeId
    }

    /**
     * Returns true when the given data answers this request, which completes it.
     */
    interface RequestCondition<T> {
        fun onHandle(data: T): Boolean
    }

    /**
     * For an in-flight request, the timeout path and dispatchData each remove it from the maps
     * under lock. Only the one that removes it calls back, so the request gets either a timeout or
     * a response.
     */
    interface ResponseCallback<T> {

        fun onResponseTimeout(request: Request<T>)
        fun onResponse(request: Request<T>, data: T)
    }

    /**
     * 请求集合的映射表。
     * 映射表结合为先进先出的模式。即首先发送的请求会被优先处理。
     */
    val requestMap = hashMapOf<String, MutableList<Request<T>>>()
    // 正在请求中集合的映射表
    var requestingMap = hashMapOf<String, Request<T>>()
    // 正在请求中等待超时的集合
    var requestingTimeoutMap = hashMapOf<String, TimerTask>()

    /**
     * Guards all three maps. requestingMap and requestingTimeoutMap always gain and lose an entry
     * for the same key together.
     */
    private val lock = Object()

    /**
     * 执行所有在发送队列中的数据。
     */
    private fun runPendingRequests() {
        // Chosen requests and their timers are gathered under the lock and started only after it
        // is released, so exec never runs while holding it.
        val runList = LinkedList<Request<T>>()
        val timeoutList = LinkedList<TimerTask>()
        synchronized(lock) {
            val pendingKeys = requestMap.keys
            val runningKeys = requestingMap.keys

            // If every queued id already has a request in flight, there is nothing to start.
            if (!runningKeys.containsAll(pendingKeys)) {
                var emptiedKeys: MutableList<String>? = null

                // Keys whose list becomes empty are removed after the loop, because removing from
                // requestMap while walking its key set would break the iteration.
                pendingKeys.forEach {key ->
                    if(!runningKeys.contains(key)){
                        try {
                            val list = requestMap[key]!!
                            val request = list[0]
                            // With a merge id, the last queued request sharing it runs instead of
                            // the head. The scan always finds a match, at worst index 0, since the
                            // head matches itself. Example: for [A(m1), B, C(m1), D(m2)], C runs
                            // and A, B, D stay queued; A is then answered together with C in
                            // handleResponse.
                            var toRequest = if(request.mergeId != null){
                                // 取出合并唯一标识相同的最后一个请求
                                val size = list.size
                                var index = 0
                                runloop@for (i in 0 until size){
                                    if(list[size-i-1].mergeId == request.mergeId){
                                        index = size-i-1
                                        break@runloop
                                    }
                                }
                                list.removeAt(index)
                            }else{
                                list.removeAt(0)
                            }

                            runList.add(toRequest)

                            // A fresh task for each run lets the timeout tell itself apart from
                            // the tasks of earlier requests on the same key.
                            val timerTask = createTimeoutTask(key)
                            timeoutList.add(timerTask)

                            requestingMap[key] = toRequest
                            requestingTimeoutMap[key] = timerTask

                            if(list.size <= 0){
                                if(emptiedKeys == null) emptiedKeys = LinkedList<String>()
                                emptiedKeys!!.add(key)
                            }
                        }catch (e: Exception){
                            Logger.getDefault().error("AsyncRequestHandler-runIfCan1-这里不应该有异常：$e")
                        }
                    }
                }

                if(emptiedKeys != null){
                    emptiedKeys?.forEach {
                        requestMap.remove(it)
                    }
                }
            }
        }

        // runList and timeoutList were filled in the same order, so index pairs each request with
        // its own timer. The timer is scheduled before exec, so a request that never gets data
        // still times out.
        runList.forEachIndexed { index, request ->
            try {
                TimerScheduler.getInstance().schedule(timeoutList[index], request.timeOut)
            }catch (e: Exception){
                Logger.getDefault().error("AsyncRequestHandler-runIfCan2-这里不应该有异常：$e")
            }

            try {
                // Exceptions from exec are swallowed. The request stays in flight until matching
                // data arrives or its timeout fires.
                request.exec.run()
            }catch (e: Exception){

            }

        }
    }

    private fun createTimeoutTask(requestId: String): TimerTask {
        return object : TimerTask() {
            override fun run() {
                var request: Request<T>? = null
                synchronized(lock) {
                    // Acts only if this task is still the current one for the key. If dispatchData
                    // already completed the request, or a later request replaced it, the task does
                    // nothing.
                    if (requestingTimeoutMap[requestId] === this) {
                        request = requestingMap.remove(requestId)
                        requestingTimeoutMap.remove(requestId)
                    }
                }

                request?.run {
                    handleResponse(request!!, true, null)
                }
            }
        }
    }

    private fun handleResponse(request: Request<T>, timeout: Boolean, data: T?) {
        // Merged requests are taken off the queue under the lock, and their callbacks run
        // afterwards outside it.
        var monitorList: ArrayList<Request<T>>? = null

        synchronized(lock) {
            // Only queued requests under this request's id that share its merge id and were
            // created no later than it share its outcome. Later ones stay queued for a new run.
            if(request.mergeId != null){
                val requestList = requestMap[request.id]
                if (requestList != null) {
                    // 收集创建时间不晚于当前请求的同合并标识请求，一并回调
                    requestList.forEach {
                        if(it.mergeId == request.mergeId && it.createTime <= request.createTime){
                            if (monitorList == null) monitorList = ArrayList()
                            monitorList!!.add(it)
                        }
                    }
                }

                if(monitorList != null){
                    monitorList?.forEach { it ->
                        if (requestList != null) {
                            requestList.remove(it)
                        }
                    }
                }

                if (requestList != null && requestList.size <= 0) {
                    requestMap.remove(request.id)
                }
            }
        }

        // Merged requests are called back before the request itself. Each callback's exception is
        // swallowed, so it cannot stop the other callbacks or the next run.
        monitorList?.forEach {
            try {
                if(timeout){
                    if (it.callback != null) {
                        it.callback?.onResponseTimeout(it)
                    }
                }else{
                    if (it.callback != null) {
                        it.callback?.onResponse(it, data!!)
                    }
                }
            }catch (e: Exception){}
        }

        try {
            if(timeout){
                if (request.callback != null) {
                    request.callback?.onResponseTimeout(request)
                }
            }else{
                if (request.callback != null) {
                    request.callback?.onResponse(request, data!!)
                }
            }
        }catch (e: Exception){}

        // 尝试运行下一个请求
        scheduleRun()
    }

    /**
     * 计划执行后台所有在队列中的请求
     */
    private fun scheduleRun() {
        // Posted to MainExecutor rather than run inline from enqueue or handleResponse.
        MainExecutor.post {
            runPendingRequests()
        }
    }

    /**
     * 加入一个请求到请求队列中
     *
     * @param request 请求对象
     */
    fun enqueue(request: Request<T>) {
        synchronized(lock) {
            // Requests are appended, so each list keeps arrival order. The list is created on the
            // first request for an id.
            var reqList = requestMap[request.id]
            if (reqList == null) {
                reqList = ArrayList()
                requestMap[request.id] = reqList
            }
            reqList!!.add(request)
        }
        scheduleRun()
    }

    fun dispatchData(data: T) {
        var runList: ArrayList<Request<T>>? = null
        var timeoutList: ArrayList<TimerTask>? = null
        var keyList: ArrayList<String>? = null

        // One data item can satisfy the conditions of several in-flight requests with different
        // ids, and all of them complete.
        synchronized(lock) {
            val set = requestingMap.entries
            set.forEach {
                val key = it.key
                val value = it.value

                // A condition that throws is logged and counted as no match, so that request stays
                // in flight.
                try {
                    if(value.conditions.onHandle(data)){
                        if(runList == null){
                            runList = ArrayList()
                            timeoutList = ArrayList()
                            keyList = ArrayList()
                        }

                        runList!!.add(value)

                        if(timeoutList != null){
                            // The !! relies on requestingTimeoutMap holding an entry for every key
                            // in requestingMap.
                            timeoutList!!.add(requestingTimeoutMap[key]!!)
                        }

                        if(keyList != null){
                            keyList!!.add(key)
                        }
                    }
                } catch (e: Exception) {
                    Logger.getDefault().debug("AsyncRequestHandler:" + e.message)
                }
            }

            // Matched keys are removed once the walk over the entries is done, so the entry set is
            // not changed mid-walk. Removing them frees each id for its next queued request.
            if(keyList != null){
                keyList?.forEach {
                    requestingMap.remove(it)
                    requestingTimeoutMap.remove(it)
                }
            }

        }

        // Cancelling stops timers that have not fired yet. One already running fails its identity
        // check and does nothing.
        timeoutList?.forEach {
            it.cancel()
        }

        runList?.forEach {
            handleResponse(it, false, data)
        }
    }

}
