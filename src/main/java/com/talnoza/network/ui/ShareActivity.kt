/*
 * Builds a referral screen in code on top of the layout_share layout. The screen shows the user's
 * own code, a field for binding a referrer's code, a referral count and a QR code of a share link,
 * plus a rules table overlay. Screen values are read through getLocalKV from one SharedPreferences
 * file. Three AsyncTask subclasses call CommUrlApi on a worker thread, then refresh views from
 * preferences on the main thread. onCreate must create the views in layout_init before updateUI or
 * any click handler touches them. QRCodeUtil turns a string into a bitmap with a centred logo,
 * both for the on-screen code and for the saved image.
 */
package com.talnoza.network.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import com.talnoza.network.R

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view is added with addContentView into the window's content FrameLayout, so all layout
 * parameters are FrameLayout.LayoutParams and views added later draw above earlier ones. The
 * nested tasks keep a reference to this activity between their background step and their
 * main-thread step.
 */
@SuppressLint("StaticFieldLeak")
class ShareActivity : BaseActivity() {
    /**
     * Returns an empty string when the key is absent, because that is the default passed to
     * getString; callers throughout treat empty as not set. Mode 0 is MODE_PRIVATE.
     */
    fun getLocalKV(context: Context, key: String): String {
        val prefs = context.getSharedPreferences("com.sub.shaowsocks", 0)
        return prefs.getString(key, "").toString()
    }

    /**
     * commit updates the in-memory map at once and writes to disk before returning, so a following
     * getLocalKV sees the new value.
     */
    fun setLocalKV(context: Context, key: String, value: String) {
        val prefs = context.getSharedPreferences("com.sub.shaowsocks", 0)
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * Requests storage write and read access only when write access is not yet granted. The
     * request runs asynchronously with request code 1, so the caller carries on before the user
     * answers.
     */
    fun reqPermission(context: Context) {
        if (ContextCompat.checkSelfPermission(
                (this),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("TAG", "ActivityCompat.requestPermissions")
            ActivityCompat.requestPermissions(
                (this),
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                1
            )
        }
    }

    /**
     * Builds the top card and the QR area in code. width and height are the screen size in dp, and
     * each size is a fraction of them passed through applyDimension with COMPLEX_UNIT_DIP, which
     * multiplies by density again. A fraction f of width therefore ends up as f of the screen's
     * pixel width. On a 1080×1920 px screen at density 3, width is 360 and height 640, so the card
     * is 0.9·360 = 324 dp (972 px) wide and 180 dp (540 px) tall. Must run after setContentView
     * and before anything reads the lateinit views it creates.
     */
    fun layout_init() {
        val context: Context = this
        val width: Float = (resources.displayMetrics.widthPixels / resources.displayMetrics.density)
        val height: Float = (resources.displayMetrics.heightPixels / resources.displayMetrics.density)

        val bg_view = ImageView(context)
        // Card height is half the screen width in dp; the vertical positions of the QR code and
        // its buttons start from this value.
        val _16_9: Double = width.toDouble() * 0.5
        var params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Every item on the card is placed from the screen top, not from the card. Items stay
        // aligned with the card only because the card also starts at 0.17·width.
        params.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.17).toFloat(),
            resources.displayMetrics
        ).toInt()
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.9).toFloat(), resources.displayMetrics)).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (_16_9).toFloat(),
            resources.displayMetrics
        ).toInt()
        // Added first, so every later view added here draws above the blue card.
        addContentView(bg_view, params)
        
        //创建一个长方形的图形作为背景
        var shape: GradientDrawable
        var radius: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.02).toFloat(),
            resources.displayMetrics
        ).toInt()
        shape = GradientDrawable()
        //背景色蓝色
        shape.setColor(Color.parseColor("#4FC9FB"))
        //弧度
        shape.setCornerRadius((radius).toFloat())
        bg_view.setBackground(shape)
        //横幅标题
        val banner_title = TextView(context)
        banner_title.text = "推广信息"
        banner_title.setTextColor(Color.rgb(255, 255, 255))
        // Text sizes are in sp and scale with screen width: 0.05·360 dp gives 18 sp.
        banner_title.setTextSize((width.toDouble() * 0.05).toFloat())
        banner_title.gravity = Gravity.CENTER_VERTICAL
        var params1: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The banner title shares the card's top edge and a left inset of 0.13·width. Its height
        // is 0.3 of the card height.
        params1.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.17).toFloat(),
            resources.displayMetrics
        ).toInt()
        params1.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.13).toFloat(),
            resources.displayMetrics
        ).toInt()
        params1.gravity = Gravity.LEFT
        params1.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.3).toFloat(), resources.displayMetrics)).toInt()
        params1.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (_16_9 * 0.3).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(banner_title, params1)

        //推广码文字
        val qrcode_txt = TextView(context)
        qrcode_txt.text = "推广码"
        qrcode_txt.setTextColor(Color.rgb(255, 255, 255))
        qrcode_txt.setTextSize((width.toDouble() * 0.045).toFloat())
        qrcode_txt.gravity = Gravity.CENTER_VERTICAL
        var params2: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Rows inside the card are stacked by topMargin: the own-code row at about 0.33·width and
        // the referrer row at about 0.46·width. Each label starts at 0.13·width and each field at
        // 0.32·width.
        params2.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.325).toFloat(),
            resources.displayMetrics
        ).toInt()
        params2.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.13).toFloat(),
            resources.displayMetrics
        ).toInt()
        params2.gravity = Gravity.LEFT
        params2.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.15).toFloat(), resources.displayMetrics)).toInt()
        params2.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.1).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(qrcode_txt, params2)

        //推荐人文字
        val recomm_txt = TextView(context)
        recomm_txt.text = "推荐人"
        recomm_txt.setTextColor(Color.rgb(255, 255, 255))
        recomm_txt.setTextSize((width.toDouble() * 0.045).toFloat())
        recomm_txt.gravity = Gravity.CENTER_VERTICAL
        var params3: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params3.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.45).toFloat(),
            resources.displayMetrics
        ).toInt()
        params3.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.13).toFloat(),
            resources.displayMetrics
        ).toInt()
        params3.gravity = Gravity.LEFT
        params3.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.15).toFloat(), resources.displayMetrics)).toInt()
        params3.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.1).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(recomm_txt, params3)

        //规则图片
        val rule_img = ImageView(context)
        rule_img.setImageResource(R.drawable.rule)
        var params4: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The rule icon is a square 0.055·width wide, placed just left of the show-rules text,
        // which starts at 0.575·width.
        params4.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.22 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params4.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.535 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params4.gravity = Gravity.LEFT
        params4.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.055 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params4.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.055 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(rule_img, params4)

        //查看规则
        val show_rule_txt = TextView(context)
        show_rule_txt.text = "查看推广规则"
        show_rule_txt.setTextColor(Color.rgb(255, 255, 0))
        show_rule_txt.setTextSize((height.toDouble() * 0.025).toFloat())
        show_rule_txt.gravity = Gravity.CENTER
        var params5: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params5.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.17).toFloat(),
            resources.displayMetrics
        ).toInt()
        params5.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.575).toFloat(),
            resources.displayMetrics
        ).toInt()
        params5.gravity = Gravity.LEFT
        params5.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.35).toFloat(), resources.displayMetrics)).toInt()
        params5.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (_16_9 * 0.3).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(show_rule_txt, params5)
        // Only makes the overlay visible. rules_frame is created later in onCreate, but the lambda
        // reads the field at click time, so it is set by then.
        show_rule_txt.setOnClickListener(View.OnClickListener {
            rules_frame.setVisibility(View.VISIBLE)
        })

        //推广码
        val code: String = getLocalKV(context, "code")
        val code_edit = EditText(context)
        code_edit.setText(code)
        code_edit.setTextColor(Color.rgb(255, 255, 255))
        code_edit.setTextSize((width.toDouble() * 0.036).toFloat())
        code_edit.gravity = Gravity.CENTER
        code_edit.setSingleLine()
        // A null key listener blocks typing while the text stays selectable, so the field only
        // displays the code.
        code_edit.setKeyListener(null)
        code_edit.setPadding(0, 0, 0, 0)
        var params6: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params6.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.335).toFloat(),
            resources.displayMetrics
        ).toInt()
        params6.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.32 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params6.gravity = Gravity.LEFT
        params6.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.34).toFloat(), resources.displayMetrics)).toInt()
        params6.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.085).toFloat(),
            resources.displayMetrics
        ).toInt()

        //创建一个长方形的图形作为背景
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.045).toFloat(),
            resources.displayMetrics
        ).toInt()
        // Each field gets its own GradientDrawable with a larger 0.045·width corner radius.
        // #20000000 is black at an alpha of 32 out of 255, a faint darkening of the blue card.
        shape = GradientDrawable()
        //背景色半透明
        shape.setCornerRadius(radius.toFloat())
        shape.setColor(Color.parseColor("#20000000"))
        code_edit.setBackground(shape)
        addContentView(code_edit, params6)

        //绑定按钮
        setCommText = TextView(context)
        setCommText.text = "绑定"
        setCommText.setTextColor(Color.rgb(255, 255, 0))
        setCommText.setTextSize((width.toDouble() * 0.035).toFloat())
        setCommText.gravity = Gravity.CENTER
        val recomm_code: String = getLocalKV(context, "recomm_code")
        myRecommEdit = EditText(context)
        myRecommEdit.hint = "输入对方推广码"
        myRecommEdit.setHintTextColor(Color.parseColor("#80FFFFFF"))
        myRecommEdit.setTextColor(Color.rgb(255, 255, 255))
        myRecommEdit.setTextSize((width.toDouble() * 0.036).toFloat())
        myRecommEdit.gravity = Gravity.CENTER
        myRecommEdit.setSingleLine()
        // A text field whose keyboard starts in capitals.
        myRecommEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        // Once a referrer code is stored, the field is filled and locked and the bind button is
        // removed with GONE. updateNum repeats the same steps, so the locked state also appears
        // right after a bind.
        if (recomm_code != "") {
            myRecommEdit.setText(recomm_code)
            myRecommEdit.setKeyListener(null)
            setCommText.setVisibility(View.GONE)
        }
        myRecommEdit.setPadding(0, 0, 0, 0)

        // An empty field is rejected without a request. Otherwise the blocking loading panel is
        // shown and BindTask starts, and its onPostExecute hides the panel again. Passing this
        // matters because the task casts its parameter back to ShareActivity.
        setCommText.setOnClickListener(View.OnClickListener {
            if (myRecommEdit.getText().toString() == "") {
                Toast.makeText(this, "推广人不能为空", Toast.LENGTH_SHORT).show()
            } else {
                showLoading("提交中..")

                BindTask().execute(this);
            }
        })
        var params7: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params7.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.46).toFloat(),
            resources.displayMetrics
        ).toInt()
        params7.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.32 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params7.gravity = Gravity.LEFT
        params7.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.34).toFloat(), resources.displayMetrics)).toInt()
        params7.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.085).toFloat(),
            resources.displayMetrics
        ).toInt()

        //创建一个长方形的图形作为背景
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.045).toFloat(),
            resources.displayMetrics
        ).toInt()
        shape = GradientDrawable()
        //背景色半透明
        shape.setCornerRadius(radius.toFloat())
        shape.setColor(Color.parseColor("#20000000"))
        myRecommEdit.setBackground(shape)
        addContentView(myRecommEdit, params7)

        //复制按钮
        val copy_btn = TextView(context)
        copy_btn.text = "复制"
        copy_btn.setTextColor(Color.rgb(255, 255, 0))
        copy_btn.setTextSize((width.toDouble() * 0.04).toFloat())
        copy_btn.gravity = Gravity.CENTER
        var params8: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params8.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.34).toFloat(),
            resources.displayMetrics
        ).toInt()
        // The copy button and the bind button share the column at 0.7·width, level with the code
        // field and the referrer field respectively.
        params8.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.7).toFloat(),
            resources.displayMetrics
        ).toInt()
        params8.gravity = Gravity.LEFT
        params8.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.18).toFloat(), resources.displayMetrics)).toInt()
        params8.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.075).toFloat(),
            resources.displayMetrics
        ).toInt()

        //创建一个长方形的图形作为背景
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.75 * width * 0.05).toFloat(),
            resources.displayMetrics
        ).toInt()
        shape = GradientDrawable()
        //黄色边框
        shape.setCornerRadius(radius.toFloat())
        // Stroke width 2 is in pixels, not dp, so the border looks thinner on denser screens.
        shape.setStroke(2, Color.parseColor("#FFFF00"));
        copy_btn.setBackground(shape)
        addContentView(copy_btn, params8)
        // Copies the code captured when the layout was built, which is empty if no code was stored
        // at that time.
        copy_btn.setOnClickListener(View.OnClickListener {
            val cm: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Creates a new text clip to put on the clipboard
            val clip: ClipData = ClipData.newPlainText("Label", code)
            // Set the clipboard's primary clip.
            cm.setPrimaryClip(clip)
            Toast.makeText(this, "推广码已复制", Toast.LENGTH_SHORT).show()
        })
        // Positions the bind button, whose click handler and visibility were set above.
        var params9: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params9.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.465).toFloat(),
            resources.displayMetrics
        ).toInt()
        params9.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.7).toFloat(),
            resources.displayMetrics
        ).toInt()
        params9.gravity = Gravity.LEFT
        params9.width =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (width * 0.18).toFloat(), resources.displayMetrics)).toInt()
        params9.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.075).toFloat(),
            resources.displayMetrics
        ).toInt()

        //创建一个长方形的图形作为背景
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.75 * width * 0.05).toFloat(),
            resources.displayMetrics
        ).toInt()
        shape = GradientDrawable()
        //黄色边框
        shape.setCornerRadius(radius.toFloat())
        shape.setStroke(2, Color.parseColor("#FFFF00"));
        setCommText.setBackground(shape)
        addContentView(setCommText, params9)

        //推广数量图标
        val sharecode_ico: ImageView = ImageView(context);
        sharecode_ico.setImageResource(R.drawable.count);
        var params10: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params10.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.59).toFloat(),
            resources.displayMetrics
        ).toInt()
        params10.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.12).toFloat(),
            resources.displayMetrics
        ).toInt()
        params10.gravity = Gravity.LEFT
        params10.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.05).toFloat(),
            resources.displayMetrics
        ).toInt()
        params10.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.05).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(sharecode_ico, params10);
        //推广数量
        sharecode_txt = TextView(context);
        sharecode_txt.text = "";
        sharecode_txt.setTextColor(Color.rgb(255, 255, 255));
        sharecode_txt.setTextSize((height.toDouble() * 0.021).toFloat());
        sharecode_txt.gravity = Gravity.CENTER_VERTICAL;
        var params11: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params11.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.57).toFloat(),
            resources.displayMetrics
        ).toInt()
        params11.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.18 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params11.gravity = Gravity.LEFT
        params11.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.7 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params11.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.08 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(sharecode_txt, params11);
        //如何获得
        val sharecode_tip = TextView(context);
        sharecode_tip.text = "如何获得?";
        sharecode_tip.setTextColor(Color.parseColor("#00FF00"));
        sharecode_tip.setTextSize((width.toDouble() * 0.04).toFloat());
        sharecode_tip.gravity = Gravity.CENTER_VERTICAL;
        var params12: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params12.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.57).toFloat(),
            resources.displayMetrics
        ).toInt()
        params12.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.73).toFloat(),
            resources.displayMetrics
        ).toInt()
        params12.gravity = Gravity.LEFT
        params12.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.2).toFloat(),
            resources.displayMetrics
        ).toInt()
        params12.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width.toDouble() * 0.08).toFloat(),
            resources.displayMetrics
        ).toInt()
        sharecode_tip.setOnClickListener(View.OnClickListener {
            rules_frame.setVisibility(View.VISIBLE)
        })
        addContentView(sharecode_tip, params12);
        //二维码
        qrcodeView = ImageView(context);
        var params13: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params13.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (_16_9 + 0.12 * height).toFloat(),
            resources.displayMetrics
        ).toInt()
        params13.gravity = Gravity.CENTER_HORIZONTAL;
        params13.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (height * 0.35).toFloat(),
            resources.displayMetrics
        ).toInt()
        params13.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (height * 0.35).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(qrcodeView, params13);
        //保存二维码
        saveQr = TextView(context);
        saveQr.setText("保存二维码");
        saveQr.setTextColor(Color.rgb(247, 106, 10));
        saveQr.setTextSize((height.toDouble() * 0.022).toFloat());
        saveQr.gravity = Gravity.CENTER;
        saveQr.setBackgroundResource(R.drawable.text_border);
        var params14: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The save and copy buttons sit at _16_9 + 0.5·height, just below the QR code, which ends
        // at _16_9 + 0.47·height.
        params14.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (_16_9 + 0.5 * height).toFloat(),
            resources.displayMetrics
        ).toInt()
        // With CENTER_HORIZONTAL gravity, the left margin shifts a view off centre. −0.23·width
        // moves the save button left and +0.23·width moves the copy button right, so the two
        // buttons sit side by side.
        params14.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (-0.23 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params14.gravity = Gravity.CENTER_HORIZONTAL;
        params14.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.36 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params14.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.05 * height).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(saveQr, params14);
        //复制链接
        copyLink = TextView(context);
        copyLink.setText("复制链接");
        copyLink.setTextColor(Color.rgb(247, 106, 10));
        copyLink.setTextSize((height.toDouble() * 0.022).toFloat());
        copyLink.gravity = Gravity.CENTER;
        copyLink.setBackgroundResource(R.drawable.text_border);
        var params15: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params15.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (_16_9 + 0.5 * height).toFloat(),
            resources.displayMetrics
        ).toInt()
        params15.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.23 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params15.gravity = Gravity.CENTER_HORIZONTAL;
        params15.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.36 * width).toFloat(),
            resources.displayMetrics
        ).toInt()
        params15.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (0.05 * height).toFloat(),
            resources.displayMetrics
        ).toInt()
        addContentView(copyLink, params15);
    }

    /**
     * Refreshes the count label from share_num and share_mz, which appear as empty text inside the
     * sentence when missing. It also relocks the referrer field if recomm_code is now stored.
     * Called from updateUI and after InfoTask and BindTask finish, always on the main thread.
     */
    fun updateNum() {
        val context: Context = this
        var share_num: String = getLocalKV(context, "share_num")
        var share_mz: String = getLocalKV(context, "share_mz")
        sharecode_txt.setText("已推广" + share_num + "人,共" + share_mz + "个金币")

        var recomm_code: String = getLocalKV(context, "recomm_code")
        if (recomm_code != "") {
            myRecommEdit.setText(recomm_code)
            myRecommEdit.setKeyListener(null)
            setCommText.setVisibility(View.GONE)
        }
    }

    /**
     * Builds the share link: the api_share host preference, or a fixed host when that is empty,
     * then /redirect?code= and the stored code. With code AB12, the link is the host followed by
     * /redirect?code=AB12. It draws that link as the on-screen QR code with the c0 drawable in the
     * centre, then calls updateNum.
     */
    fun updateUI() {
        val context: Context = this
        var api_share: String = getLocalKV(context, "api_share")
        if (api_share == "") {
            api_share = "https://www.share-host.example"
        }
        // The field receives the full link, while the local keeps only the host and is used in the
        // path string below.
        this.api_share = api_share + "/redirect?code=" + getLocalKV(context, "code")
        val width: Float = (resources.displayMetrics.widthPixels / resources.displayMetrics.density)
        // Height in dp times 0.35, converted back through applyDimension, is 0.35·heightPixels;
        // for example, 672 px on a 1920 px tall screen.
        val qrcode_width: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (((resources.displayMetrics.heightPixels / resources.displayMetrics.density).toDouble()) * 0.35).toFloat(),
            resources.displayMetrics
        ).toInt()
        val qrcode_height: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (((resources.displayMetrics.heightPixels / resources.displayMetrics.density).toDouble()) * 0.35).toFloat(),
            resources.displayMetrics
        ).toInt()

        //设置自定义二维码中间图标
        var url: String = Environment.getExternalStorageDirectory()
            .toString() + File.separator + "sub" + File.separator + api_share
        var logo = BitmapFactory.decodeResource(resources, R.drawable.c0)
        // createQRImage returns the logo itself when encoding fails, so the view then shows the c0
        // image instead of a code.
        val mBitmap: Bitmap? =
            QRCodeUtil.createQRImage(this.api_share, qrcode_width, qrcode_height, logo, url)
        qrcodeView.setImageBitmap(mBitmap)

        updateNum()
    }

    /**
     * Set by updateUI and overwritten by the save and copy handlers, so it holds whichever link
     * was written last.
     */
    private lateinit var api_share: String
    /**
     * The lateinit views are assigned in layout_init or loading_layout; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var setCommText: TextView
    private lateinit var myRecommEdit: EditText
    private lateinit var _progress_tip_text: TextView
    private lateinit var sharecode_txt: TextView
    private lateinit var qrcodeView: ImageView
    private lateinit var saveQr: TextView
    private lateinit var copyLink: TextView
    /**
     * The order matters. layout_init creates the views that the click handlers and updateUI use.
     * rules_frame is added after the page so it covers it, and loading_layout comes last so the
     * loading panel sits above the rules overlay. The tasks start before loading_layout, which
     * works because their onPostExecute is posted to the main thread and runs only after onCreate
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_share)
        backButton = findViewById(R.id.shareback)
        myshare = findViewById(R.id.myshare)
        layout_init()
        backButton.setOnClickListener(View.OnClickListener {
            finish()
        })

        val context: Context = this
        // Builds a separate 250×250 px code from the api_share_qr preference, with the launcher
        // icon as logo, and inserts it into the device image store through MediaStore. The
        // permission request does not wait for the user's answer. insertImage returns null on
        // failure, which selects the failure toast. If api_share_qr is empty, ZXing refuses the
        // empty contents, so the saved image is the launcher icon alone.
        saveQr.setOnClickListener(View.OnClickListener {
            reqPermission(context)

            api_share = getLocalKV(context, "api_share_qr")

            val bitmap: Bitmap = QRCodeUtil.createQRImage(
                api_share, 250, 250,
                BitmapFactory.decodeResource(resources, R.drawable.ic_launcher), Environment.getExternalStorageDirectory()
                    .toString() + File.separator + "sub" + File.separator + api_share
            )
            val saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description")
            Toast.makeText(this, if (saved != null) "二维码已保存到相册" else "二维码保存失败", Toast.LENGTH_SHORT).show()


        })

        // Copies the share text and the api_share_url preference, joined by a space. When
        // api_share_text is empty, a fixed promotional sentence is used instead. An empty URL
        // still copies, leaving the text and a trailing space.
        copyLink.setOnClickListener(View.OnClickListener {
            api_share = getLocalKV(context, "api_share_url")
            var share_text: String = getLocalKV(context, "api_share_text")
            if (share_text == "") {
                share_text = "撸油管、刷INS、访推特,完美支持高清1080P视频,无任何流量限制,真正免费的加速器"
            }
            val cm: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Creates a new text clip to put on the clipboard
            val clip: ClipData = ClipData.newPlainText("Label", share_text + " " + api_share)
            // Set the clipboard's primary clip.
            cm.setPrimaryClip(clip)
            Toast.makeText(this, "分享链接已复制", Toast.LENGTH_SHORT).show()
        })
        updateUI()
        // A full-screen overlay in half-transparent black. Because it is clickable it consumes
        // taps, so nothing below reacts, and a tap anywhere on it hides it again. UpdateRules adds
        // the table cells to it.
        rules_frame = FrameLayout(context)
        rules_frame.setBackgroundColor(Color.argb(128, 0, 0, 0))
        rules_frame.setClickable(true)
        rules_frame.setVisibility(View.GONE)
        var params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        addContentView(rules_frame, params)
        rules_frame.setOnClickListener(View.OnClickListener {
            rules_frame.setVisibility(View.GONE)
        })
        // Both tasks receive this activity and cast it back to ShareActivity.
        InfoTask().execute(this)
        RulesTask().execute(this)
        loading_layout()
        CommUrlApi.getUpdateInterval(context)
    }

    private lateinit var loading_node_bg: FrameLayout
    private lateinit var backButton: ImageView
    private lateinit var myshare: FrameLayout

    /**
     * Sets the panel message and shows the full-screen panel. It needs loading_layout to have run,
     * since both fields are created there.
     */
    public fun showLoading(str: String) {
        _progress_tip_text.setText(str);
        loading_node_bg.setVisibility(View.VISIBLE)
    }

    public fun hideLoading() {
        loading_node_bg.setVisibility(View.GONE)
    }

    /**
     * Builds a hidden, full-screen, transparent container that swallows taps. Inside it is a
     * centred dark rounded box, 0.23·width by 0.25·width, holding a spinning image above a
     * message. The spinner starts at once and keeps turning while the panel is hidden; showLoading
     * and hideLoading only toggle the container's visibility.
     */
    fun loading_layout() {
        val width: Float = (resources.displayMetrics.widthPixels / resources.displayMetrics.density)
        val height: Float = (resources.displayMetrics.heightPixels / resources.displayMetrics.density)
        val context: Context = this

        //加载框容器
        loading_node_bg = FrameLayout(context)
        loading_node_bg.setBackgroundColor(Color.argb(0, 0, 0, 0))
        loading_node_bg.setVisibility(View.GONE)
        // 拦截下层点击
        loading_node_bg.setClickable(true);
        val _params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        _params.gravity = Gravity.CENTER
        addContentView(loading_node_bg, _params)

        //加载框背景
        val _progress_node: FrameLayout = FrameLayout(context)
        val _params1: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        _params1.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.23).toFloat(),
            resources.displayMetrics
        ).toInt()
        _params1.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.25).toFloat(),
            resources.displayMetrics
        ).toInt()
        _params1.gravity = Gravity.CENTER
        //创建一个长方形的图形作为背景
        val _radius: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.01).toFloat(),
            resources.displayMetrics
        ).toInt()
        val _shape: GradientDrawable = GradientDrawable()
        _shape.setCornerRadius(_radius.toFloat())
        //背景色半透明黑
        _shape.setColor(Color.parseColor("#80000000"))
        _progress_node.setBackground(_shape)
        // The box is a child of the container, so hiding the container hides the box, the spinner
        // and the text together.
        loading_node_bg.addView(_progress_node, _params1)

        //圆圈加载
        val _progress_img = ImageView(context)
        _progress_img.setImageResource(R.drawable.loading)
        val _objectAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(_progress_img, "rotation", 0F, 360F)
        _objectAnimator.duration = 5000 // 动画时长
        _objectAnimator.repeatCount = -1 // 无限重复
        _objectAnimator.start()
        loadingAnimator = _objectAnimator
        val _params2: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // A negative top margin with CENTER gravity lifts the spinner 0.03·width above centre. The
        // text below sits 0.075·width below centre, so the two do not overlap.
        _params2.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (-width * 0.03).toFloat(),
            resources.displayMetrics
        ).toInt()
        _params2.gravity = Gravity.CENTER
        _params2.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.12).toFloat(),
            resources.displayMetrics
        ).toInt()
        _params2.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.12).toFloat(),
            resources.displayMetrics
        ).toInt()
        _progress_node.addView(_progress_img, _params2)

        //提示文字
        _progress_tip_text = TextView(context)
        _progress_tip_text.text = "载入中..."
        _progress_tip_text.setTextColor(Color.rgb(255, 255, 255))
        _progress_tip_text.setTextSize((height * 0.015).toFloat())
        _progress_tip_text.gravity = Gravity.CENTER
        val _params3: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        _params3.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.075).toFloat(),
            resources.displayMetrics
        ).toInt()
        _params3.gravity = Gravity.CENTER
        _params3.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.25).toFloat(),
            resources.displayMetrics
        ).toInt()
        _params3.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (width * 0.1).toFloat(),
            resources.displayMetrics
        ).toInt()
        _progress_node.addView(_progress_tip_text, _params3)
    }

    private lateinit var rules_frame: FrameLayout

    /**
     * Fetches account info or public info in the background. With a stored user_token it calls
     * getUserInfo and updateUserInfo; otherwise it calls getInfo and updateInfo. Afterwards the
     * count is redrawn from preferences.
     */
    class InfoTask : AsyncTask<Context, Void, String>() {

        lateinit var _this: ShareActivity

        override fun onPreExecute() {

        }

        lateinit var jsonObj: JSONObject
        lateinit var context: Context
        /**
         * Runs on a worker thread. params[0] must be the activity itself, since it is cast to
         * ShareActivity; any other Context throws ClassCastException. The fields set here are read
         * later in onPostExecute on the main thread.
         */
        override fun doInBackground(vararg params: Context): String {
            context = params[0]
            _this = context as ShareActivity
            // An empty token selects the path that does not use the user's token.
            val user_token = CommUrlApi.getLocalKV(context, "user_token")
            var result: String = ""
            if (user_token != "") {
                result = CommUrlApi.getUserInfo(context)
                CommUrlApi.updateUserInfo(context, result)
            } else {
                result = CommUrlApi.getInfo(context)
                CommUrlApi.updateInfo(context, result)
            }
            return result
        }

        /**
         * Runs on the main thread, so updateNum may touch views.
         */
        override fun onPostExecute(result: String) {
            _this.updateNum()
        }
    }

    /**
     * Submits the referrer field's text through CommUrlApi.bindRecomm and handles the JSON reply
     * on the main thread.
     */
    private class BindTask : AsyncTask<Context, Void, String>() {

        lateinit var _this: ShareActivity

        override fun onPreExecute() {

        }

        lateinit var jsonObj: JSONObject
        lateinit var context: Context
        /**
         * Returns the raw reply body; onPostExecute treats an empty string as a failed request.
         */
        override fun doInBackground(vararg params: Context): String {//这里面的方法是执行于子线程的
            context = params[0]
            _this = context as ShareActivity
            val recomm_code: String = _this.myRecommEdit.getText().toString()
            return CommUrlApi.bindRecomm(context, recomm_code)
        }

        /**
         * An empty result shows the busy toast. A body that is not JSON hides the panel and
         * returns without a message. For a reply with code 0 and msg "ok", the field text is
         * stored under recomm_code, the field is disabled, the bind button is hidden and "ok" is
         * shown; a nonzero code only shows the message. updateNum then reads recomm_code and locks
         * the field the same way.
         */
        override fun onPostExecute(result: String) {//处理请求结果
            if (result != "") {
                if (result.length > 0) {
                    try {
                        //这里的result就是服务器返回来的数据
                        jsonObj = JSONObject(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        _this.hideLoading()
                        return
                    }
                    // code is first compared as a string and then parsed with toInt, so both the
                    // number 0 and the string "0" count as success.
                    if (jsonObj.get("code").toString() != "") {
                        if (jsonObj.get("code").toString()
                                .toInt() == 0
                        ) {
                            //保存推广码
                            CommUrlApi.setLocalKV(
                                context,
                                "recomm_code",
                                _this.myRecommEdit.getText().toString()
                            )
                            // Disabling the field here and the null key listener in updateNum both
                            // stop further editing.
                            _this.myRecommEdit.setEnabled(false)
                            _this.setCommText.setVisibility(View.GONE)
                        }
                    }
                    // msg is optional, and an empty msg shows no toast.
                    if (jsonObj.has("msg")) {
                        if (jsonObj.get("msg").toString() != "") {
                            Toast.makeText(
                                context,
                                jsonObj.get("msg").toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    _this.updateNum()
                } else {
                    Toast.makeText(context, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show()
            }
            _this.hideLoading()
        }
    }

    /**
     * Downloads the rules table and the row colours, stores each non-empty one under rules and
     * colors, then calls UpdateRules to draw from preferences. An empty result or a body that is
     * not JSON leaves the stored values and the overlay unchanged.
     */
    class RulesTask : AsyncTask<Context, Void, String>() {

        lateinit var _this: ShareActivity

        override fun onPreExecute() {

        }

        lateinit var jsonObj: JSONObject
        lateinit var context: Context
        override fun doInBackground(vararg params: Context): String {//这里面的方法是执行于子线程的
            context = params[0]
            _this = context as ShareActivity
            return CommUrlApi.getRules(context)
        }

        override fun onPostExecute(result: String) {//处理请求结果
            if (result != "") {
                try {
                    //这里的result就是服务器返回来的数据
                    jsonObj = JSONObject(result)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }
                // Only non-empty values overwrite the stored ones, so a reply with an empty field
                // keeps the earlier table or colours.
                if (jsonObj.get("rules").toString() != "") {
                    CommUrlApi.setLocalKV(context, "rules", jsonObj.get("rules").toString())
                }
                if (jsonObj.get("colors").toString() != "") {
                    CommUrlApi.setLocalKV(context, "colors", jsonObj.get("colors").toString())
                }
                // Runs even when neither value changed, drawing from whatever is stored.
                _this.UpdateRules()
            }
        }
    }

    /**
     * Draws the rules table into rules_frame from the stored rules: a JSON array whose items are
     * arrays of cell texts, one item per row. A gray box covers the table area, which is 0.8 of
     * the screen wide from 0.1·width, starts at 0.3·height and is 0.055·height tall per row. Each
     * call adds new views to rules_frame without removing earlier ones.
     */
    fun UpdateRules() {
        val context: Context = this
        var rules: String = getLocalKV(context, "rules")
        var colors: String = getLocalKV(context, "colors")
        if (rules != "") {
            // Parsed only when non-empty; stored text that is not a JSON array throws
            // JSONException here.
            val rulesList: JSONArray = JSONArray(rules)
            // This parse runs whenever rules is non-empty. No stored "colors" counts as an empty
            // array, so every row keeps the default background.
            val colorsList: JSONArray = JSONArray(colors.ifEmpty { "[]" })
            // An empty array draws nothing, not even the gray box.
            if (rulesList.length() > 0) {
                var width: Float = (resources.displayMetrics.widthPixels / resources.displayMetrics.density)
                var height: Float = (resources.displayMetrics.heightPixels / resources.displayMetrics.density)

                var banner: TextView = TextView(context)
                banner.text = ""
                banner.setTextColor(Color.rgb(255, 255, 255))
                banner.setTextSize((height.toDouble() * 0.02).toFloat())
                banner.gravity = Gravity.CENTER
                banner.setBackgroundColor(Color.parseColor("#CCCCCC"));
                var params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (height.toDouble() * 0.3).toFloat(),
                    resources.displayMetrics
                ).toInt()
                params.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (width * 0.10).toFloat(),
                    resources.displayMetrics
                ).toInt()
                params.gravity = Gravity.LEFT
                params.width =
                    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        (width * 0.8).toFloat(), resources.displayMetrics)).toInt()
                // Box height grows with the row count: 4 rows at a height of 640 dp give
                // 4·0.055·640 = 140.8 dp.
                params.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (rulesList.length() * height.toDouble() * 0.055).toFloat(),
                    resources.displayMetrics
                ).toInt()
                rules_frame.addView(
                    banner,
                    params
                );
                for (i in 0 until rulesList.length()) {
                    // Each row is parsed again from its string form, so a row stored as a nested
                    // array or as a string holding one works the same.
                    var row = JSONArray(rulesList.get(i).toString());
                    for (j in 0 until row.length()) {
                        Log.e("TAG", row.get(j).toString())
                        var txt: TextView = TextView(context)
                        txt.setText(row.get(j).toString())
                        txt.setTextColor(Color.rgb(255, 255, 255))
                        txt.gravity = Gravity.CENTER
                        // Cells split the table width evenly within their own row, so rows with
                        // different cell counts have different cell widths.
                        txt.setWidth(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                (width * 0.8).toFloat(), resources.displayMetrics
                            ).toInt() / row.length()
                        )
                        txt.setHeight(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                (height.toDouble() * 0.055).toFloat(), resources.displayMetrics
                            ).toInt()
                        )
                        txt.setTextSize((height.toDouble() * 0.02).toFloat())
                        // colorsList holds one hex colour per row, without the leading #, for
                        // example FF8800. Rows beyond the colour list get no background and show
                        // the gray box behind them. parseColor throws IllegalArgumentException on
                        // text it cannot read.
                        if (i < colorsList.length()) {
                            var color = Color.parseColor("#CACFD2")
                            var color_bg = Color.parseColor("#" + colorsList.get(i))
                            var shape: GradientDrawable = GradientDrawable()
                            shape.setColor(color_bg)
                            //直角
                            shape.setCornerRadius(0F)
                            //边框宽度，边框颜色
                            shape.setStroke(1, color);
                            txt.setBackgroundDrawable(shape)
                        }

                        var cellParams: FrameLayout.LayoutParams =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        cellParams.gravity = Gravity.LEFT
                        // The left edge is the 0.1·width side gap plus j cell widths. At a width
                        // of 360 dp with 3 cells, cells start at 36, 132 and 228 dp.
                        cellParams.leftMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            (((resources.displayMetrics.widthPixels / resources.displayMetrics.density)
                                .toDouble() * 0.8) / row.length() * j + ((resources.displayMetrics.widthPixels / resources.displayMetrics.density)
                                .toDouble() - ((resources.displayMetrics.widthPixels / resources.displayMetrics.density)
                                .toDouble() * 0.8)) / 2).toFloat(),
                            resources.displayMetrics
                        ).toInt()
                        // Each row starts 0.055·height below the previous one, beginning at
                        // 0.30·height. At a height of 640 dp, row 0 is at 192 dp and row 1 at
                        // 227.2 dp.
                        cellParams.topMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            (0.30 * height.toDouble() + i * height.toDouble() * 0.055).toFloat(), resources.displayMetrics
                        ).toInt()
                        rules_frame.addView(
                            txt,
                            cellParams
                        )
                    }

                }
            }
        }
    }

    /**
     * Holds no state; its functions are called through the companion.
     */
    class QRCodeUtil {
        companion object {

            /**
             * Renders content as a QR code of exactly widthPix × heightPix pixels and draws logoBm
             * in its centre. When encoding fails (empty or unencodable content), it returns logoBm
             * itself instead of a QR code.
             */
            fun createQRImage(
                content: String,
                widthPix: Int,
                heightPix: Int,
                logoBm: Bitmap,
                filePath: String
            ): Bitmap {
                try {
                    //配置参数
                    var hst: HashMap<EncodeHintType, Any> = HashMap<EncodeHintType, Any>()
                    // UTF-8 lets content outside ASCII be encoded as bytes. Level H is the highest
                    // QR error correction, so the code still scans when the logo covers the centre
                    // modules.
                    hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    //容错级别
                    hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)


                    //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败

                    var matrix = QRCodeWriter().encode(
                        content, BarcodeFormat.QR_CODE,
                        widthPix, heightPix, hst
                    )

                    //二维矩阵转为一维像素数组,也就是一直横着排了

                    var pixels: IntArray = IntArray(widthPix * heightPix);

                    // Fills a row-major pixel array: cell (x, y) goes to index y·widthPix + x, so
                    // with widthPix 250 the cell (3, 2) lands at 503. Set modules become opaque
                    // black and the rest opaque white. The reverse loop order has no effect,
                    // because each index is written once.
                    for (y in heightPix - 1 downTo 0) {
                        for (x in widthPix - 1 downTo 0) {
                            if (matrix.get(x, y)) {
                                pixels[y * widthPix + x] = 0xff000000.toInt()
                            } else {
                                pixels[y * widthPix + x] = 0xffffffff.toInt()
                            }
                        }
                    }
                    Log.e("TAG", widthPix.toString())
                    Log.e("TAG", heightPix.toString())
                    // ARGB_8888 matches the 32-bit ARGB values in pixels; setPixels copies them
                    // with a stride of widthPix.
                    var   mBitmap: Bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)

                    mBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

                    //添加logo
                    return addLogo(mBitmap, logoBm)
                } catch (e: Exception) {
                    e.printStackTrace();
                }
                return logoBm
            }

            /**
             * Returns a new bitmap the size of src, with logo scaled to one fifth of src's width
             * and drawn in the centre. A logo with zero width or height returns src unchanged. The
             * scale comes from width alone, so the logo keeps its aspect ratio.
             */
            fun addLogo(src: Bitmap, logo: Bitmap): Bitmap {

                //获取图片的宽高
                val srcWidth: Int = src.getWidth();
                val srcHeight: Int = src.getHeight();

                val logoWidth: Int = logo.getWidth();

                val logoHeight: Int = logo.getHeight();

                if (logoWidth == 0 || logoHeight == 0) {
                    return src;
                }

                //logo大小为二维码整体大小的1/5

                val scaleFactor: Float = srcWidth * 1.0f / 5 / logoWidth;

                var bitmap: Bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

                try {
                    val canvas = Canvas(bitmap);
                    canvas.drawBitmap(src, 0f, 0f, null);
                    // Scaling around the centre, then drawing the logo at its unscaled centred
                    // position, keeps it centred. With src 250 and logo 100 at factor 0.5, the
                    // logo drawn from 75 to 175 lands from 100 to 150, 50 px wide.
                    canvas.scale(scaleFactor, scaleFactor, srcWidth / 2f, srcHeight / 2f);

                    canvas.drawBitmap(
                        logo, (srcWidth - logoWidth) / 2f,
                        (srcHeight - logoHeight) / 2f, null
                    );
                    canvas.save();
                    canvas.restore();
                } catch (e: Exception) {
                    e.getStackTrace();
                }
                return bitmap;
            }
        }
    }
}
