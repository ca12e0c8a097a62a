/*
 * Sends a username and password to the server as a login or a registration, then stores the
 * returned account and closes. Both buttons go through submit, which checks the fields, shows the
 * progress dialog and hands one callback to Requests. The callback hides the dialog and passes the
 * body to onAnswer. On success onAnswer saves the name, password, grade and expiry in the default
 * MMKV store, sets Utils.token and Utils.loginStatus, calls restartWebSocket and finishes.
 */
package com.talnoza.network.activity

import android.content.Intent
import android.os.Bundle
import com.tencent.mmkv.MMKV
import com.talnoza.network.databinding.ActivityLoginBinding
import com.talnoza.network.handler.PostCallback
import com.talnoza.network.ui.BaseActivity
import com.talnoza.network.ui.CustomLongToast
import com.talnoza.network.util.AESCrypto
import com.talnoza.network.util.Requests
import com.talnoza.network.util.Utils
import org.json.JSONObject

// 账号登录 / 注册；成功后返回来处（主页，或带 action "pay" 的支付页）
class LoginActivity : BaseActivity() {
    private val binding by lazy { ActivityLoginBinding.inflate(layoutInflater) }
    private val mmkv: MMKV = MMKV.defaultMMKV()
    private val customLongToast = CustomLongToast()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.loginToolbar.setNavigationOnClickListener { finish() }
        binding.userLgLayoutLoginButton.setOnClickListener { submit(false) }
        binding.userReLayoutRegisterButton.setOnClickListener { submit(true) }
        binding.forgetPassword.setOnClickListener {
            startActivity(Intent(this, OnlineActivity::class.java))
        }
    }

    private fun submit(register: Boolean) {
        // The username is trimmed but the password is not, so spaces in a password are sent
        // exactly as typed.
        val username = binding.tieLoginUsername.text.toString().trim()
        val password = binding.tieLoginPassword.text.toString()
        // An empty field stops here with a toast, before any request or progress dialog.
        if (username.isEmpty() || password.isEmpty()) {
            customLongToast.show(this, "请输入账号和密码")
            return
        }
        showProgressDialog()
        val callback = object : PostCallback {
            override fun onPostComplete(result: String) {
                hideProgressDialog()
                onAnswer(result)
            }
        }
        if (register) {
            Requests.register(this, username, password, Utils.deviceID, callback)
        } else {
            Requests.login(this, username, password, Utils.deviceID, "001", "1.3.26", Utils.getIP(), false, callback)
        }
    }

    // Login and register answer alike: the account's token, name, password, grade and expiry.
    private fun onAnswer(result: String) {
        try {
            val obj = JSONObject(result)
            // Any code other than 1000 counts as a refusal: the server's msg is shown and the
            // screen stays open for another try.
            if (obj.getInt("code") != 1000) {
                customLongToast.show(this, obj.getString("msg"))
                return
            }
            // The data field is encrypted. If AESCrypto.decrypt gives back anything but a
            // JSONObject, the cast throws and the catch below handles it.
            val user = AESCrypto.decrypt(obj.getString("data")) as JSONObject
            mmkv.encode("username", user.getString("name"))
            mmkv.encode("password", user.getString("password"))
            mmkv.encode("vip_grade", user.getInt("package_type"))
            mmkv.encode("expire_time", user.getString("expired_time"))
            Utils.token = user.getString("token")
            Utils.loginStatus = true
            restartWebSocket()
            finish()
        } catch (e: Exception) {
            customLongToast.show(this, "网络异常，请重试")
        }
    }
}
