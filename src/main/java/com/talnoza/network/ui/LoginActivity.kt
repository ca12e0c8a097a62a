/*
 * Builds a login and registration screen entirely in code, with a header of two tabs, an
 * account-and-password panel, a phone-and-code panel, and a spinner overlay that blocks touches
 * while a request runs. onCreate calls head_layout, phone_layout, account_layout and
 * loading_layout in that order, then picks the saved tab through selectedItem, which needs the
 * views those methods create. Each button checks its fields, shows the overlay and starts an
 * AsyncTask that reads the activity's fields on a worker thread, calls CommUrlApi, then on the
 * main thread hides the overlay, reads the JSON "code" and on success stores the returned values
 * and finishes. The resend countdown uses a java.util.Timer that posts message 101 to a Handler
 * once a second, so UpdateUI runs on the main thread.
 */
package com.talnoza.network.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.talnoza.network.R
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity draws no views from its XML layout and adds every widget with addContentView, so
 * views added later are drawn over earlier ones.
 */
class LoginActivity : BaseActivity() {
    /**
     * Width of one header tab in dp, set by head_layout to 30% of the screen width; selectedItem
     * multiplies it by the tab index to slide the indicator, so head_layout must run first.
     */
    private var segHeight: Float = 0.toFloat()
    /**
     * Height of the tab pill in dp, set by head_layout to 6% of the screen height; it also sets
     * the corner radius and the vertical centring of the pill inside the header strip.
     */
    private var segWidth: Float = 0.toFloat()
    private lateinit var head_bg: FrameLayout
    private lateinit var account_bg: FrameLayout
    private lateinit var phone_bg: FrameLayout
    private lateinit var loading_node_bg: FrameLayout
    private lateinit var indicator: TextView
    private lateinit var _progress_tip_text : TextView
    private lateinit var lineTip: TextView
    private lateinit var accountEdit: EditText
    private lateinit var passwdEdit: EditText
    private lateinit var phoneEdit: EditText
    private lateinit var verifyEdit: EditText
    private lateinit var sendVerify: TextView

    /**
     * The countdown timer is replaced by a new one in UpdateUI after it is cancelled, because a
     * cancelled java.util.Timer throws if asked to schedule again.
     */
    var timer: Timer
    /**
     * A TimerTask can be scheduled only once, so UpdateUI builds a fresh task together with the
     * fresh timer.
     */
    var task: TimerTask
    /**
     * Seconds left before the code can be requested again. sendVerify sets it to 60 and UpdateUI
     * counts it down to 0.
     */
    var remain_tick: Int = 0
    /**
     * 0 means the account tab and 1 means the phone tab, matching the order of the tab labels.
     * doLogin uses it to choose which fields to check, and LoginTask uses it to choose which
     * fields to send.
     */
    var selectIndex: Int = 0
    /**
     * The anonymous Handler calls UpdateUI through this reference.
     */
    var _this: LoginActivity

    /**
     * Carries timer ticks from the Timer's background thread to the thread that built the
     * activity, where view changes are allowed.
     */
    var timer_handler: Handler

    /**
     * The task refers to timer_handler before the handler is assigned. This works because run only
     * executes after sendVerify schedules the task, long after construction has finished.
     */
    init {
        timer = Timer()
        _this = this
        task = object : TimerTask() {
            override fun run() {
                // The timer thread may not touch views, so it only posts message 101 and leaves
                // the UI work to the handler.
                timer_handler.sendEmptyMessage(101)
            }
        }

        // The no-argument Handler binds to the looper of the constructing thread. The system
        // builds activities on the main thread, so handleMessage runs there.
        timer_handler = object :Handler(){
            override fun handleMessage(msg:Message ) {
                // 101 is the only message this handler reacts to; any other message code is
                // ignored.
                if(msg.what==101)
                    _this.UpdateUI()
            }
        }
    }

    /**
     * Reads a string from the private preferences file, returning the empty string when the key
     * has never been stored.
     */
    fun getLocalKV(context: Context, key: String): String {
        val sharedPreferences = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
        return sharedPreferences.getString(key, "").toString()
    }

    /**
     * commit writes to disk at once on the calling thread and waits for the write to finish.
     */
    public fun setLocalKV(context: Context, key: String, value: String) {
        val sharedPreferences = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * Converts the screen size to dp so every size can be a fraction of the screen. For example,
     * 1080×2160 px at density 3 gives 360×720 dp, so segWidth is 108 dp and segHeight is 43.2 dp.
     */
    fun head_layout(){
        val dpWidth = resources.displayMetrics.widthPixels /resources.displayMetrics.density
        val dpHeight = resources.displayMetrics.heightPixels /resources.displayMetrics.density
        segWidth = (dpWidth*0.3).toFloat()
        segHeight = (dpHeight*0.06).toFloat()
        // The background is set on the decor view, so it stays behind every view added with
        // addContentView.
        window.decorView.setBackgroundResource(R.drawable.bg)
        this.head_bg = FrameLayout(this)
        // The header strip spans the full width and starts at 17% of the screen height, which is
        // 122.4 dp in the 720 dp example. It is 7% of the height tall, about 50.4 dp; the pill,
        // indicator and labels are placed inside it.
        var params:FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.LEFT
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            (0.17*dpHeight).toFloat(), resources.displayMetrics).toInt()
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.07).toFloat(), resources.displayMetrics).toInt()
        addContentView(head_bg,params)

        //添加返回键
        var editBack: ImageView = ImageView(this)
        // The back arrow is a square, 7% of the screen height on each side, pinned to the top-left
        // corner; tapping it closes the activity.
        editBack.setImageResource(R.drawable.back)
        editBack.setOnClickListener(View.OnClickListener { finish(); })
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.07).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.07).toFloat(), resources.displayMetrics).toInt()
        addContentView(editBack,params)

        //添加Logo
        var logoIcon: ImageView = ImageView(this)
        // The logo is a square 15% of the screen width on each side, centred horizontally and
        // pushed down by segHeight.
        logoIcon.setImageResource(R.drawable.logo_login)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,segHeight, resources.displayMetrics).toInt()
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.15).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.15).toFloat(), resources.displayMetrics).toInt()
        addContentView(logoIcon,params)

        //添加排序，移动位置
        var tabBk:TextView = TextView(this)
        tabBk.setTextColor(Color.rgb(255,255,255))
        tabBk.setGravity(Gravity.CENTER)

        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.5*(dpHeight*0.07-segHeight)).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.5*(dpWidth-segWidth*2)).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,segWidth*2, resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,segHeight, resources.displayMetrics).toInt()

        var drwManage = GradientDrawable()
        // A radius of half the pill height gives fully rounded ends. The dp value is converted to
        // whole pixels before being passed as a float.
        drwManage.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(segHeight*0.5).toFloat(), resources.displayMetrics).toInt().toFloat())
        drwManage.setColor(Color.parseColor("#19B2E1"))
        drwManage.setStroke(1, Color.parseColor("#FFFFFF"))
        tabBk.setBackground(drwManage)

        head_bg.addView(tabBk,params)

        // The indicator is the lighter pill marking the chosen tab. It starts at the same spot as
        // tabBk but is one segment wide. It is added after tabBk so it draws on top, and
        // selectedItem slides it with translationX.
        this.indicator = TextView(this)
        indicator.setTextColor(Color.rgb(255,255,255))
        indicator.setGravity(Gravity.CENTER)

        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.5*(dpHeight*0.07-segHeight)).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.5*(dpWidth-segWidth*2)).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,segWidth, resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,segHeight, resources.displayMetrics).toInt()

        drwManage = GradientDrawable()
        drwManage.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(segHeight*0.5).toFloat(), resources.displayMetrics).toInt().toFloat())
        drwManage.setColor(Color.parseColor("#1AC9EE"))
        drwManage.setStroke(1, Color.parseColor("#FFFFFF"))
        indicator.setBackground(drwManage)

        head_bg.addView(indicator,params)


        // lineTip is a full-width white banner at 23% of the screen height. selectedItem replaces
        // its text each time the tab changes.
        lineTip = TextView(this)
        lineTip.setText("开通黄金会员，无广告，不限时长，专属线路")
        lineTip.setBackgroundColor(Color.parseColor("#FFFFFF"))
        lineTip.setTextColor(Color.parseColor("#FF6C00"))
        lineTip.setGravity(Gravity.CENTER)

        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.17*dpHeight + 0.06*dpHeight).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.04).toFloat(), resources.displayMetrics).toInt()
        addContentView(lineTip,params)

        // The list position of each label is the index passed to selectedItem, so 0 is the account
        // tab and 1 is the phone tab. Reordering the list would swap the meaning of selectIndex.
        var array_list: ArrayList<String> = arrayListOf()
        array_list.add("账号登录")
        array_list.add("手机登录")

        for (i in 0..array_list.size-1 step 1){
            var tabView:TextView = TextView(this)
            tabView.setText(array_list[i])
            tabView.setTextColor(Color.rgb(255,255,255))
            tabView.setGravity(Gravity.CENTER)
            // setTextSize without a unit uses sp, so text is 2% of the screen height in sp, which
            // is 14.4 sp in the 720 dp example.
            tabView.setTextSize((0.02*dpHeight).toFloat())
            params =  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // Each label starts at the pill's left edge plus i segments: 72 dp for i = 0 and 180
            // dp for i = 1 in the example. This lines each label up with where the indicator sits
            // for that index.
            params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,((dpWidth-segWidth*2)*0.5 + segWidth*i).toFloat(), resources.displayMetrics).toInt()
            params.gravity = Gravity.LEFT
            params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,segWidth, resources.displayMetrics).toInt()
            params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.07).toFloat(), resources.displayMetrics).toInt()
            // Each lambda captures its own loop value of i, so each label selects its own tab.
            tabView.setOnClickListener(View.OnClickListener { selectedItem(i) })
            // The labels are added after the indicator so their text stays visible above it.
            head_bg.addView(tabView,params)
        }

    }

    /**
     * Runs once per timer tick on the main thread. Starting from 60, the first call shows 59 and
     * the sixtieth call shows 0. The sixty-first call finds remain_tick at 0 and resets the
     * button, about 60 seconds after sending.
     */
    fun UpdateUI(){
        if(remain_tick==0){
            //默认状态
            timer.cancel()
            sendVerify.setText("重发验证码")
            sendVerify.setTextColor(Color.parseColor("#FFFFFF"))
            sendVerify.setEnabled(true)
            timer = Timer()
            task = object : TimerTask() {
                override fun run() {
                    timer_handler.sendEmptyMessage(101)
                }
            }
        }else{
            //更新数字
            remain_tick = remain_tick - 1
            // The number shown is the count after the decrement.
            sendVerify.setText("重发("+ remain_tick+")")
            sendVerify.setTextColor(Color.parseColor("#CCCCCC"))
            // The button stays disabled for the whole countdown, so sendVerify cannot schedule the
            // running task a second time.
            sendVerify.setEnabled(false)
        }
    }

    /**
     * Shows a toast and returns false for an empty password or for one outside 6 to 30 characters
     * inclusive. The empty case is checked first so the user sees the more specific message.
     */
    fun isValidPasswd():Boolean{
        if(passwdEdit.getText().length==0){
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }
        if(passwdEdit.getText().length>30||passwdEdit.getText().length<6){
            Toast.makeText(this, "密码格式不对，账号6-30个字符", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Applies the same rules as the password check: empty input and lengths outside 6 to 30
     * characters are rejected with a toast.
     */
    fun isValidAccount():Boolean{
        if(accountEdit.getText().length==0){
            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show()
            return false
        }

        if(accountEdit.getText().length>30||accountEdit.getText().length<6){
            Toast.makeText(this, "账号格式不对，账号6-30个字符", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * The verification code is only required to be non-empty; its length and content are left to
     * the server.
     */
    fun isValidVerify():Boolean{
        if(verifyEdit.getText().length==0){
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }


    /**
     * Accepts exactly 11 characters and gives empty input its own message; length is the only rule
     * this method checks.
     */
    fun isValidPhone():Boolean{
        if(phoneEdit.getText().length==0){
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }

        if(phoneEdit.getText().length!=11){
            Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Checks the phone number, then disables the button before doing anything else so a second tap
     * cannot start another request or schedule the task again.
     */
    fun sendVerify(){
        var ret:Boolean = isValidPhone()
        if(ret==false){
            return
        }
        sendVerify.setEnabled(false)
        // The overlay text changes to the sending message, and the overlay stays up until
        // sendVerifyTask's onPostExecute hides it.
        showLoading("发送中..")
        //进行倒计时
        remain_tick = 60
        //定时倒数
        sendVerifyTask().execute(this)
        // A delay of 0 makes the first tick immediate and the period of 1000 ms makes each later
        // tick one second apart. The countdown runs whether or not the request succeeds.
        timer.schedule(task, 0, 1000)
    }


    /**
     * The task is a nested class, not an inner class, so it reaches the activity only through the
     * Context passed to execute. That Context must be a LoginActivity or the cast fails.
     */
    public class sendVerifyTask : AsyncTask<Context,Void,String>(){
        lateinit var context: Context
        lateinit var jsonObj : JSONObject
        lateinit var _this: LoginActivity
        override fun onPreExecute() {
        }

        /**
         * Runs on a worker thread. It keeps the activity reference for onPostExecute, and
         * doRequest reads the phone field from this thread.
         */
        override fun doInBackground(vararg params: Context): String {
            context = params[0]
            _this = context as LoginActivity
            return doRequest(context)
        }

        /**
         * Runs on the main thread. An empty result goes straight to the busy toast. Code 0 reports
         * success. A non-zero code with a "msg" shows that message, for example
         * {"code":1,"msg":"x"} shows x. A non-zero code without "msg", a missing "code" or
         * unparseable JSON falls through to the busy toast.
         */
        override fun onPostExecute(result: String) {
            _this.hideLoading()
            if (result.length > 0) {
                try {
                    jsonObj = JSONObject(result)
                    if (jsonObj.has("code") == true) {
                        // Going through toString means the code may arrive as a JSON number or as
                        // a numeric string.
                        if (jsonObj.get("code").toString().toInt() == 0) {
                            Toast.makeText(_this, "验证码已发送", Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            if (jsonObj.has("msg") == true) {
                                Toast.makeText(_this, jsonObj.get("msg").toString(), Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                    }
                }catch (e: JSONException){
                    e.printStackTrace()
                }
            }
            Toast.makeText(_this, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show()
        }

        /**
         * Sends the phone field text as read at the moment the worker thread runs.
         */
        fun doRequest(context: Context): String{
            return CommUrlApi.sendVerify(context,_this.phoneEdit.getText().toString())
        }
    }


    /**
     * The account is checked before the password and each check stops at its first failure, so
     * only one toast appears.
     */
    fun doRegister(){
        var ret:Boolean = isValidAccount()
        if(ret==false){
            return
        }

        ret = isValidPasswd()
        if(ret==false){
            return
        }

        showLoading("注册中..")
        RegisterTask().execute(this)
    }

    /**
     * Follows the same response rules as sendVerifyTask. On code 0 it also stores the returned
     * profile values and closes the screen.
     */
    public class RegisterTask : AsyncTask<Context,Void,String>(){
        lateinit var context: Context
        lateinit var jsonObj : JSONObject
        lateinit var _this: LoginActivity
        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Context): String {
            context = params[0]
            _this = context as LoginActivity
            return doRequest(context)
        }

        override fun onPostExecute(result: String) {
            _this.hideLoading()
            if (result.length > 0) {
                try {
                    jsonObj = JSONObject(result)
                    if (jsonObj.has("code") == true) {
                        if (jsonObj.get("code").toString().toInt() == 0) {
                            // Each field is optional and saved under its own key: token to
                            // user_token, level to user_level, level_name to level_name, endtime
                            // to user_endtime, and username to user_nick. Fields that are absent
                            // leave any value saved earlier unchanged.
                            if(jsonObj.has("token")){
                                CommUrlApi.setLocalKV(_this,"user_token",jsonObj.get("token").toString())
                            }

                            if(jsonObj.has("level")){
                                CommUrlApi.setLocalKV(_this,"user_level",jsonObj.get("level").toString())
                            }

                            if(jsonObj.has("level_name")){
                                CommUrlApi.setLocalKV(_this,"level_name",jsonObj.get("level_name").toString())
                            }

                            if(jsonObj.has("endtime")){
                                CommUrlApi.setLocalKV(_this,"user_endtime",jsonObj.get("endtime").toString())
                            }

                            if(jsonObj.has("username")){
                                CommUrlApi.setLocalKV(_this,"user_nick",jsonObj.get("username").toString())
                            }

                            if(jsonObj.has("code_info")){
                                // The raw code_info text is handed to CommUrlApi.updateInfo as is,
                                // without being parsed here.
                                CommUrlApi.updateInfo(_this,jsonObj.get("code_info").toString())
                            }
                            Toast.makeText(_this, "注册成功", Toast.LENGTH_SHORT).show()

                            // The values are stored before finish, so whatever screen resumes next
                            // can already read them.
                            _this.finish()
                            return
                        } else {
                            if (jsonObj.has("msg") == true) {
                                Toast.makeText(_this, jsonObj.get("msg").toString(), Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                    }
                }catch (e: JSONException){
                    e.printStackTrace()
                }
            }
            Toast.makeText(_this, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show()
        }

        fun doRequest(context: Context): String{
            // The middle argument is the slot that LoginTask fills with the verification code in
            // phone mode; registration always sends it empty.
            return CommUrlApi.doRegister(context,_this.accountEdit.getText().toString(),"",_this.passwdEdit.getText().toString())
        }
    }


    //执行登录相关逻辑
    fun doLogin(){
        //校验数据
        var ret:Boolean = true
        // The phone tab needs a valid number and a non-empty code, while the account tab needs a
        // valid account and password.
        if(selectIndex == 1) {
            ret = isValidPhone()
            if(ret==false){
                return
            }
            ret = isValidVerify()
            if(ret==false){
                return
            }
            // The number is saved before the request, so phone_layout prefills it next time even
            // if this login fails.
            CommUrlApi.setLocalKV(this,"phone_default",phoneEdit.getText().toString())
        }else{
            ret = isValidAccount()
            if(ret==false){
                return
            }

            ret = isValidPasswd()
            if(ret==false){
                return
            }
            // The account is saved before the request, so account_layout prefills it next time
            // even if this login fails.
            CommUrlApi.setLocalKV(this,"account_default",accountEdit.getText().toString())
        }

        // onCreate reads this key to reopen the same tab the next time the screen starts.
        CommUrlApi.setLocalKV(this,"loginmode_default",selectIndex.toString())
        showLoading("登录中..")
        LoginTask().execute(this)
    }


    /**
     * Parses the response exactly as RegisterTask does and stores the same keys, so a successful
     * login and a successful registration leave the same stored state.
     */
    public class LoginTask : AsyncTask<Context,Void,String>(){
        lateinit var context: Context
        lateinit var jsonObj : JSONObject
        lateinit var _this: LoginActivity
        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Context): String {
            context = params[0]
            _this = context as LoginActivity
            return doRequest(context)
        }

        override fun onPostExecute(result: String) {
            _this.hideLoading()
            if (result.length > 0) {
                try {
                    jsonObj = JSONObject(result)
                    if (jsonObj.has("code") == true) {
                        if (jsonObj.get("code").toString().toInt() == 0) {
                            if(jsonObj.has("token")){
                                CommUrlApi.setLocalKV(_this,"user_token",jsonObj.get("token").toString())
                            }

                            if(jsonObj.has("level")){
                                CommUrlApi.setLocalKV(_this,"user_level",jsonObj.get("level").toString())
                            }

                            if(jsonObj.has("username")){
                                CommUrlApi.setLocalKV(_this,"user_nick",jsonObj.get("username").toString())
                            }

                            if(jsonObj.has("level_name")){
                                CommUrlApi.setLocalKV(_this,"level_name",jsonObj.get("level_name").toString())
                            }

                            if(jsonObj.has("endtime")){
                                CommUrlApi.setLocalKV(_this,"user_endtime",jsonObj.get("endtime").toString())
                            }

                            if(jsonObj.has("code_info")){
                                CommUrlApi.updateInfo(_this,jsonObj.get("code_info").toString())
                            }
                            Toast.makeText(_this, "登录成功", Toast.LENGTH_SHORT).show()

                            _this.finish()
                            return
                        } else {
                            if (jsonObj.has("msg") == true) {
                                Toast.makeText(_this, jsonObj.get("msg").toString(), Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                    }
                }catch (e: JSONException){
                    e.printStackTrace()
                }
            }
            Toast.makeText(_this, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show()
        }

        fun doRequest(context: Context): String{
            var ret: String = ""
            // selectIndex is read when the worker thread runs, not when doLogin checked the
            // fields. The phone branch sends the number and code with an empty password; the
            // account branch sends the account and password with an empty code.
            if(_this.selectIndex == 1) {
                ret =  CommUrlApi.doLogin(context,_this.phoneEdit.getText().toString(),_this.verifyEdit.getText().toString(),"")
            }else{
                ret =  CommUrlApi.doLogin(context,_this.accountEdit.getText().toString(),"",_this.passwdEdit.getText().toString())
            }
            return  ret
        }
    }


    /**
     * Builds the phone panel at 30% of the screen height and 30% of the height tall. Its two rows
     * sit at 0% and 10% and the login button at 20%, which gives 0, 72 and 144 dp in the 720 dp
     * example.
     */
    fun phone_layout(){
        val dpWidth = resources.displayMetrics.widthPixels /resources.displayMetrics.density
        val dpHeight = resources.displayMetrics.heightPixels /resources.displayMetrics.density
        this.phone_bg = FrameLayout(this)
        var params:FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.LEFT
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.3*dpHeight).toFloat(), resources.displayMetrics).toInt()
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.3*dpHeight).toFloat(), resources.displayMetrics).toInt()
        addContentView(phone_bg,params)

        // Each row is an outlined rounded box 80% of the width wide, inset 10% from the left. A
        // radius of 3.5% of the height is half the row height, so the ends are fully round.
        var editHBK = FrameLayout(this)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0.0f, resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.1*dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.8*dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        var drwManage = GradientDrawable()
        drwManage.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.035*dpHeight).toFloat(), resources.displayMetrics).toInt().toFloat())
        drwManage.setStroke( 1, Color.parseColor("#FFFFFF"));
        editHBK.setBackground(drwManage)
        this.phone_bg.addView(editHBK,params)


        //添加前置图标
        val phone_icon: ImageView = ImageView(this)
        phone_icon.setImageResource(R.drawable.sign_phone)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The icon is a square 3% of the screen height on each side, placed 2% of the height from
        // the row top, which centres it in the 7% row.
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.02).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.05).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(phone_icon,params)

        this.phoneEdit = EditText(this)
        phoneEdit.setHint("手机号码")
        phoneEdit.setHintTextColor(Color.parseColor("#FFFFFF"))
        phoneEdit.setTextColor(Color.rgb(255,255,255))
        phoneEdit.setBackgroundColor(Color.parseColor("#00000000"))
        phoneEdit.setTextSize((dpHeight*0.025).toFloat())

        phoneEdit.setGravity(Gravity.CENTER_VERTICAL)
        phoneEdit.setSingleLine()
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE)
        phoneEdit.setPadding(0,0,0,0)
        // Prefills the number last saved by doLogin; when no number was saved, the field keeps its
        // hint.
        var default_string:String = CommUrlApi.getLocalKV(this,"phone_default")
        if(default_string.isEmpty() == false) {
            phoneEdit.setText(default_string)
        }

        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The text starts at 10% of the width plus the icon size: 36 + 21.6 = 57.6 dp in the
        // example. This clears the icon, which ends at 18 + 21.6 = 39.6 dp.
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.1 + dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.5).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(phoneEdit,params)


        //验证码
        editHBK = FrameLayout(this)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.10*dpHeight).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.1*dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.8).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        // The second row reuses the first row's drawable object, so both rows draw the same
        // outline.
        editHBK.setBackground(drwManage)
        this.phone_bg.addView(editHBK,params)


        //添加前置图标
        val verify_icon: ImageView = ImageView(this)
        verify_icon.setImageResource(R.drawable.sign_codo)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.02).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.05).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(verify_icon,params)

        verifyEdit = EditText(this)
        verifyEdit.setHint("验证码")
        verifyEdit.setHintTextColor(Color.parseColor("#FFFFFF"))
        verifyEdit.setTextColor(Color.rgb(255,255,255))
        verifyEdit.setBackgroundColor(Color.parseColor("#00000000"))
        verifyEdit.setTextSize((dpHeight*0.025).toFloat())
        verifyEdit.setGravity(Gravity.CENTER_VERTICAL)
        verifyEdit.setSingleLine()
        // The code field also uses the phone input type, which brings up the numeric keypad.
        verifyEdit.setInputType(InputType.TYPE_CLASS_PHONE)
        verifyEdit.setPadding(0,0,0,0)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.1 + dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.3).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(verifyEdit,params)

        sendVerify = TextView(this)
        sendVerify.setText("发送验证码")
        sendVerify.setTextColor(Color.parseColor("#FFFFFF"))
        sendVerify.setTextSize((dpHeight*0.02).toFloat())
        sendVerify.setGravity(Gravity.CENTER_VERTICAL)

        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The send button starts at 55% of the width, so it sits to the right of the code field,
        // which is 30% of the width wide.
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.55).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.3).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(sendVerify,params)
        // The tap goes to the sendVerify method, which is separate from the sendVerify view field
        // of the same name.
        sendVerify.setOnClickListener(View.OnClickListener { sendVerify() })


        // This button starts doLogin. selectIndex is 1 while this panel is showing, so the phone
        // branch is used.
        var loginView: TextView = TextView(this)
        loginView.setText("登     录")
        loginView.setGravity(Gravity.CENTER)
        loginView.setTextSize((dpHeight*0.02).toFloat())
        loginView.setTextColor(Color.parseColor("#19B2E1"))


        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.20).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.1).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.8).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        var drwManageB = GradientDrawable()
        drwManageB.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.035*dpHeight).toFloat(), resources.displayMetrics).toInt().toFloat())
        drwManageB.setColor(Color.parseColor("#FFFFFF"))
        loginView.setBackground(drwManageB)
        loginView.setOnClickListener(View.OnClickListener { doLogin() })
        this.phone_bg.addView(loginView,params)

    }


    /**
     * Builds the account panel in the same region as the phone panel but 40% of the height tall,
     * to fit the forgot-password line. selectedItem shows exactly one of the two panels at a time.
     */
    fun account_layout(){
        val dpWidth = resources.displayMetrics.widthPixels /resources.displayMetrics.density
        val dpHeight = resources.displayMetrics.heightPixels /resources.displayMetrics.density
        this.account_bg = FrameLayout(this)
        var params:FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.LEFT
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.3*dpHeight).toFloat(), resources.displayMetrics).toInt()
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.4*dpHeight).toFloat(), resources.displayMetrics).toInt()
        addContentView(account_bg,params)

        var editHBK = FrameLayout(this)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0.0f, resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.1*dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.8*dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        var drwManage = GradientDrawable()
        drwManage.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.035*dpHeight).toFloat(), resources.displayMetrics).toInt().toFloat())
        drwManage.setStroke( 1, Color.parseColor("#FFFFFF"));
        editHBK.setBackground(drwManage)
        this.account_bg.addView(editHBK,params)


        //添加前置图标
        val account_icon: ImageView = ImageView(this)
        account_icon.setImageResource(R.drawable.sign_account)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.02).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.05).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(account_icon,params)

        this.accountEdit = EditText(this)
        accountEdit.setHint("输入账号")
        accountEdit.setHintTextColor(Color.parseColor("#FFFFFF"))
        accountEdit.setTextColor(Color.rgb(255,255,255))
        accountEdit.setBackgroundColor(Color.parseColor("#00000000"))
        accountEdit.setTextSize((dpHeight*0.025).toFloat())
        accountEdit.setGravity(Gravity.CENTER_VERTICAL)
        accountEdit.setSingleLine()
        accountEdit.setPadding(0,0,0,0)
        //尝试从配置里面读取一个账号
        var default_string:String = CommUrlApi.getLocalKV(this,"account_default")

        // Writes the prefilled account to the error log, including the empty string when nothing
        // is stored.
        Log.e("TAG", default_string)
        if(default_string.isEmpty() == false) {
            accountEdit.setText(default_string)
        }

        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.1 + dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.5).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(accountEdit,params)


        //密码
        editHBK = FrameLayout(this)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.10*dpHeight).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.1*dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.8).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        editHBK.setBackground(drwManage)
        this.account_bg.addView(editHBK,params)

        //添加前置图标
        val passwd_icon: ImageView = ImageView(this)
        passwd_icon.setImageResource(R.drawable.sign_password)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.02).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.05).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(passwd_icon,params)

        this.passwdEdit = EditText(this)
        passwdEdit.setHint("输入密码")
        passwdEdit.setHintTextColor(Color.parseColor("#FFFFFF"))
        passwdEdit.setTextColor(Color.rgb(255,255,255))
        passwdEdit.setBackgroundColor(Color.parseColor("#00000000"))
        passwdEdit.setTextSize((dpHeight*0.025).toFloat())
        passwdEdit.setGravity(Gravity.CENTER_VERTICAL)
        passwdEdit.setSingleLine()
        passwdEdit.setPadding(0,0,0,0)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The password field uses the same offsets as the account field, so the two inputs line
        // up.
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.1 + dpHeight*0.03).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.5).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(passwdEdit,params)

        // Despite its name, this view is the register button. It is 37.5% of the width wide and
        // starts at 10%, and the login button starts at 52.5%. That leaves a 5% gap, and both
        // buttons end at 90%, in line with the rows.
        var registerView: TextView = TextView(this)
        registerView.setText("注     册")
        registerView.setGravity(Gravity.CENTER)
        registerView.setTextSize((dpHeight*0.02).toFloat())
        registerView.setTextColor(Color.parseColor("#19B2E1"))


        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.20).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.1).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.375).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        // One white rounded drawable serves as the background of both the register and login
        // buttons.
        var drwManageB = GradientDrawable()
        drwManageB.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.035*dpHeight).toFloat(), resources.displayMetrics).toInt().toFloat())
        drwManageB.setColor(Color.parseColor("#FFFFFF"))
        registerView.setBackground(drwManageB)
        registerView.setOnClickListener(View.OnClickListener {  doRegister() })
        this.account_bg.addView(registerView,params)


        var loginView:TextView = TextView(this)
        loginView.setText("登     录")
        loginView.setGravity(Gravity.CENTER)
        loginView.setTextSize((dpHeight*0.02).toFloat())
        loginView.setTextColor(Color.parseColor("#19B2E1"))

        //设置位置大小
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.20).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.525).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.375).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.07*dpHeight).toFloat(), resources.displayMetrics).toInt()
        loginView.setBackground(drwManageB)
        // doLogin takes the account branch here, because this panel is visible only when
        // selectIndex is not 1.
        loginView.setOnClickListener(View.OnClickListener { doLogin() })
        this.account_bg.addView(loginView,params)

        var forgotView: TextView = TextView(this)
        forgotView.setText("忘记密码?")
        // This text size is derived from the width rather than the height: 4.5% of 360 dp gives
        // 16.2 sp.
        forgotView.setTextSize((dpWidth*0.045).toFloat())
        forgotView.setGravity(Gravity.CENTER)
        forgotView.setTextColor(Color.parseColor("#FFFFFF"))

        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpHeight*0.28).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.0).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*1.0).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.06*dpHeight).toFloat(), resources.displayMetrics).toInt()
        forgotView.setOnClickListener(View.OnClickListener {
            // In the lambda, this is the activity. The address comes from the stored api_forgot
            // key, and the tap does nothing while that key is empty.
            var url = CommUrlApi.getLocalKV(this,"api_forgot")
            if(url.isEmpty()==false) {
                CommUrlApi.openCustomUrl(this, url)
            }
        })
        this.account_bg.addView(forgotView,params)

    }


    /**
     * Added last, so it covers every earlier view. It starts hidden. Being clickable, it takes
     * every tap while visible, which blocks the buttons underneath during a request.
     */
    fun loading_layout() {
        val dpWidth = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        val dpHeight = resources.displayMetrics.heightPixels / resources.displayMetrics.density

        this.loading_node_bg = FrameLayout(this)
        // The full-screen layer is fully transparent; only the small box inside it is tinted.
        loading_node_bg.setBackgroundColor(Color.argb(0,0,0,0))
        loading_node_bg.setVisibility(View.GONE)
        loading_node_bg.setClickable(true)
        var params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        addContentView(loading_node_bg, params)


        var editHBK = FrameLayout(this)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The centred box is 23% of the width wide and 25% of the width tall, with a
        // half-transparent black fill.
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (dpWidth * 0.23).toFloat(), resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (dpWidth * 0.25).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.CENTER
        var drwManage = GradientDrawable()
        drwManage.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (dpWidth * 0.01).toFloat(), resources.displayMetrics).toInt().toFloat())
        drwManage.setColor(Color.parseColor("#80000000"))
        editHBK.setBackground(drwManage)
        this.loading_node_bg.addView(editHBK, params)

        val loading: ImageView = ImageView(this)
        loading.setImageResource(R.drawable.loading)
        // The spin starts at once and repeats forever, one turn every 5 seconds, including while
        // the overlay is hidden.
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0f, 360f)
        animator.setDuration(5000)
        animator.setRepeatCount(ObjectAnimator.INFINITE)
        animator.start()
        loadingAnimator = animator
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // With centre gravity, the negative top margin lifts the spinner above the middle of the
        // box, and the text's positive margin pushes it below.
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (-0.03 * dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.CENTER
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12 * dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12 * dpWidth).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(loading, params)

        _progress_tip_text   = TextView(this)
        _progress_tip_text.setText("载入中...")
        _progress_tip_text.setTextColor(Color.rgb(255,255,255))
        _progress_tip_text.setTextSize((dpHeight*0.015).toFloat())
        _progress_tip_text.setGravity(Gravity.CENTER)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(0.075*dpWidth).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.CENTER
        params.width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.25).toFloat(), resources.displayMetrics).toInt()
        params.height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(dpWidth*0.1).toFloat(), resources.displayMetrics).toInt()
        editHBK.addView(_progress_tip_text,params)
    }

    /**
     * Sets the overlay text before showing it. Every caller is paired with hideLoading in the
     * matching task's onPostExecute.
     */
    fun showLoading(str:String){
        _progress_tip_text.setText(str)
        loading_node_bg.setVisibility(View.VISIBLE)
    }

    fun hideLoading(){
        loading_node_bg.setVisibility(View.GONE)
    }


    /**
     * translationX is an offset from the indicator's laid-out position, so index 0 returns it
     * home. Index 1 moves it by segWidth converted to pixels: 108 dp at density 3 is 324 px.
     */
    fun selectedItem(index:Int){
        var animator:ObjectAnimator = ObjectAnimator.ofFloat(this.indicator,"translationX",
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(segWidth * index).toFloat(), resources.displayMetrics))
        animator.setDuration(200)
        animator.start()
        // Any index other than 1 shows the account panel and its banner text; only 1 shows the
        // phone panel.
        selectIndex = index
        if(selectIndex == 1){
            this.phone_bg.setVisibility(View.VISIBLE)
            this.account_bg.setVisibility(View.GONE)
            this.lineTip.setText("手机登录:仅限国内手机号登录")
        }else{
            this.phone_bg.setVisibility(View.GONE)
            this.account_bg.setVisibility(View.VISIBLE)
            this.lineTip.setText("账号登录:直接填写账号密码即可注册")
        }
    }
    /**
     * The order of the layout calls sets the drawing order. The overlay must come last so it
     * covers everything, and selectedItem must come after all the layout calls because it uses
     * their views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_line)
        //显示Head
        head_layout()
        //填写表单
        phone_layout()
        account_layout()
        //添加进度对话框
        loading_layout()

        ////填入默认内容
        var loginmodeString:String = CommUrlApi.getLocalKV(this,"loginmode_default")

        // An empty string means no mode was saved, and the account tab is shown.
        if(loginmodeString!=""){

            // Only 0 and 1 are accepted; any other stored number falls back to the account tab.
            if(loginmodeString.toInt() >=0 && loginmodeString.toInt() <2){
                selectedItem(loginmodeString.toInt())
            }else{
                selectedItem(0)
            }
        }else{
            selectedItem(0)
        }

    }

    fun showLines(line_str: String) {
    }
}
