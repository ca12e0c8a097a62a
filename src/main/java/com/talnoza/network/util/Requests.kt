/*
 * Starts this client's network calls from UI code, each on a lifecycle owner's coroutine scope.
 * Every public method launches on the Main dispatcher inside lifecycleScope, so pending work is
 * cancelled once the owner is destroyed. Most methods hand straight off to Utils, Transfer, User,
 * Order or Vpn, and results come back through PostCallback where one is passed. deleteAccount and
 * checkSignIn instead call requestUtil themselves, switching to the IO dispatcher and building
 * URLs from the domain stored in MMKV. initInstalled chains two steps: it runs initIP first and
 * reports the install only from that call's callback.
 */
package com.talnoza.network.util

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.mmkv.MMKV
import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URLEncoder

object Requests {
    /**
     * Shared request client used by the methods that build their own URLs.
     */
    val requestUtil: RequestUtil = RequestUtil()
    val mmkv: MMKV = MMKV.defaultMMKV()
    /**
     * The getter runs on every access, so a new value stored under "FIRST_A" applies to the next
     * request without a restart. JvmName exposes it to Java callers as domainUrl().
     */
    @get:JvmName("domainUrl") val domain: String get() = getDomain()

    /**
     * Falls back to the built-in address both when the key is absent and when decodeString returns
     * null. The domain ends in a slash and paths are appended without one, as in default +
     * "api/v1/user/cooldown".
     */
    private fun getDomain(): String = mmkv.decodeString("FIRST_A",
        "http://203.0.113.10:18000/") ?: "http://203.0.113.10:18000/"

    fun hashSignUrl(url: String): String {
        return HashSignUtil.createSign(url)
    }

    fun initServiceName(lifecycleOwner: LifecycleOwner) {
        // No callback is passed, so the caller never learns the result.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Utils.initServiceName()
        }
    }

    fun prepareService(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Utils.prepareService(postCallback)
        }
    }

    fun uploadNodeData(lifecycleOwner: LifecycleOwner, host: String) {
        // The body is built on the caller's thread before launch, so host and Utils.deviceID are
        // read at call time.
        val body = JSONObject()
        body.put("host", host)
        body.put("deviceId", Utils.deviceID)
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Utils.uploadNodeData(body)
        }
    }

    fun prepareTransfer(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Utils.prepareTransfer(postCallback)
        }
    }

    fun updateData(lifecycleOwner: LifecycleOwner, url: String, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Transfer.updateData takes the callback before the url, the reverse of this method's
            // parameters.
            Transfer.updateData(postCallback, url)
        }
    }

    fun getA(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Transfer.getA(postCallback)
        }
    }

    fun getA2(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Transfer.getA2(postCallback)
        }
    }

    fun initIP(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Utils.initIP()
        }
    }

    /**
     * Overload with a completion callback; initInstalled relies on it for ordering.
     */
    fun initIP(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Utils.initIP(postCallback)
        }
    }

    fun initVisitor(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        postCallback: PostCallback
    ) {
        // The device id prefers getDrmDeviceId and falls back to the Android ID only when that
        // returns an empty string. The string reads like
        // "android=<id>&login_status=<n>&channel=001&ip=<ip>", with channel fixed at 001. It is
        // computed before the coroutine starts.
        val data =
            "android=${
                DeviceUtil.getDrmDeviceId().ifEmpty {
                    DeviceUtil.getAndroidID(
                        context
                    )
                }
            }" +
                    "&" +
                    "login_status=${Utils.getLoginStatusInt()}" +
                    "&" +
                    "channel=001" +
                    "&" +
                    "ip=${Utils.getIP()}"

        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Utils.initVisitor(postCallback, data)
        }
    }

    fun login(
        lifecycleOwner: LifecycleOwner,
        account: String,
        password: String,
        deviceID: String,
        channelSource: String,
        version: String,
        ip: String,
        isMobile: Boolean,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // User.login takes ip before version, the reverse of this method's parameter order, so
            // keep the swap if either signature changes.
            User.login(account, password, deviceID, channelSource, ip, version, isMobile, postCallback)
        }
    }

    fun register(
        lifecycleOwner: LifecycleOwner,
        account: String,
        password: String,
        deviceID: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            User.register(account, password, deviceID, postCallback)
        }
    }

    fun payOrder(
        lifecycleOwner: LifecycleOwner,
        packageLevel: Int,
        payType: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Order.payOrder(packageLevel, payType, postCallback)
        }
    }

    fun getOrderResult(
        lifecycleOwner: LifecycleOwner,
        payOrder: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Argument order is flipped here: callback first, then the order id.
            Order.getOrderResult(postCallback, payOrder)
        }
    }

    fun uploadLog(
        lifecycleOwner: LifecycleOwner,
        logContent: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Order.uploadLog(logContent, postCallback)
        }
    }

    fun logOut(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            User.logOut(postCallback)
        }
    }

    fun getUrl(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Vpn.getUrl()
        }
    }

    fun getNodeUrl(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Vpn.getNodeUrl()
        }
    }

    fun getVipList(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Vpn.getVipList()
        }
    }

    fun initInstalled(lifecycleOwner: LifecycleOwner, context: Context) {
        // Uses the same DRM-first, Android-ID-fallback rule as initVisitor, read once before the
        // IP lookup starts.
        val android =
            DeviceUtil.getDrmDeviceId().ifEmpty {
                DeviceUtil.getAndroidID(
                    context
                )
            }
        // the install is reported once the IP lookup has completed
        initIP(
            lifecycleOwner,
            object : PostCallback {
                // The lookup result is ignored, so the install is reported whatever initIP
                // returns, but only if initIP invokes this callback.
                override fun onPostComplete(result: String) {
                    Utils.initInstalled(lifecycleOwner, android)
                }
            }
        )
    }

    fun modifyPwd(lifecycleOwner: LifecycleOwner, newPassword: String, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            User.modifyPwd(newPassword, postCallback)
        }
    }

    fun deleteAccount(
        lifecycleOwner: LifecycleOwner,
        password: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                // The blocking call runs on IO. withContext then resumes on Main, so the callback
                // runs on the main thread.
                val result = withContext(Dispatchers.IO) {
                    requestUtil.delete(
                        getDomain() +
                                "api/v1/user/delete?password=${URLEncoder.encode(password, "UTF-8")}"
                    )
                }
                postCallback.onPostComplete(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getActiveEvent(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Vpn.getActiveEvent(postCallback)
        }
    }

    fun getActiveNewEvent(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            Vpn.getActiveNewEvent(postCallback)
        }
    }

    fun signIn(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            User.signIn(postCallback)
        }
    }

    fun checkSignIn(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                // Same IO-then-Main pattern as deleteAccount, as a GET on the cooldown path with
                // no parameters.
                val result = withContext(Dispatchers.IO) {
                    requestUtil.get(
                        getDomain() +
                                "api/v1/user/cooldown"
                    )
                }
                postCallback.onPostComplete(result)
            } catch (e: Exception) {
                // As in deleteAccount, failures skip the callback entirely.
                e.printStackTrace()
            }
        }
    }

    fun getAdUrl(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // No callback is passed; whatever getAdUrl produces stays inside Vpn.
            Vpn.getAdUrl()
        }
    }

    fun getPageAds(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Unlike getAdUrl, this variant passes a callback for the result.
            Vpn.getPageAds(postCallback)
        }
    }
}
