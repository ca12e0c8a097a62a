/*
 * Measures proxy delay in the background when the UI asks. An intent with key 7 carries a pair:
 * its second string goes to SpeedtestUtil.realPing on a ten-thread pool, and the result is sent
 * back to the UI as message 71, together with the pair's first string. Key 72 cancels every test
 * still running. The Go runtime and V2Ray environment are set up once in onCreate, and the pool is
 * closed in onDestroy.
 */
package com.talnoza.network.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.talnoza.network.util.MessageUtil
import com.talnoza.network.util.SpeedtestUtil
import go.Seq
import java.util.concurrent.Executors
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import libv2ray.Libv2ray

class V2RayTestService : Service() {
    private val realTestScope by lazy { CoroutineScope(Executors.newFixedThreadPool(10).asCoroutineDispatcher()) }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Seq.setContext(this)
        Libv2ray.initV2Env()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when(intent?.getIntExtra("key", 0)) {
            7 -> {
                var pair = intent?.getSerializableExtra("content") as Pair<String, String>
                realTestScope.launch {
                    val time = SpeedtestUtil.realPing(pair.second)
                    MessageUtil.sendMsg2UI(this@V2RayTestService, 71, Pair(pair.first, time))
                }
            }
            72 -> {
                // cancelChildren cancels the launched tests but leaves the scope's own Job active,
                // so later key-7 intents still launch.
                realTestScope.coroutineContext[Job]?.cancelChildren()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        (realTestScope.coroutineContext[ContinuationInterceptor] as ExecutorCoroutineDispatcher).close()
    }
}
