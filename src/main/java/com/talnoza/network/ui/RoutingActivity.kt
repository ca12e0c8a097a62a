/*
 * Shows the line-selection screen: a fixed first entry followed by one entry per language read
 * from the stored server_name JSON, plus two mode toggles. onCreate sets up the RecyclerView and
 * builds the list in initLine before wiring the toggles, which use the lateinit adapter. Each
 * toggle switches the highlighted button, the tip text and the adapter's background mode.
 */
package com.talnoza.network.ui

import android.util.Log
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.talnoza.network.R
import com.talnoza.network.adapter.LineAdapter
import com.talnoza.network.bean.LineItem
import com.talnoza.network.databinding.ActivityRoutingBinding
import com.talnoza.network.util.RestartConnect
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RoutingActivity : BaseActivity() {
    private val binding by lazy { ActivityRoutingBinding.inflate(layoutInflater) }
    /**
     * defaultMMKV is fetched when the activity is constructed, so MMKV must already be initialized
     * by then.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV()
    private lateinit var adapter: LineAdapter
    private lateinit var recyclerView: RecyclerView
    private val items = mutableListOf<LineItem>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Edge-to-edge drawing puts content behind the system bars, so the root is padded by their
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.routingLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        setLightStatus()
        binding.routingToolbar.setNavigationOnClickListener {
            finish()
        }
        recyclerView = binding.lineRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val videoRouting = binding.videoRouting
        val playRouting = binding.playRouting
        val routingTipTv = binding.routingTipTv
        initLine()
        videoRouting.setOnClickListener {
            videoRouting.setBackgroundResource(R.drawable.oval_blue_border)
            playRouting.setBackground(null)
            routingTipTv.setText(getString(R.string.video_tv))
            // The adapter is given false for the video mode and true for the play mode.
            adapter.changeBackgroundColor(false)
        }
        playRouting.setOnClickListener {
            playRouting.setBackgroundResource(R.drawable.oval_blue_border)
            videoRouting.setBackground(null)
            routingTipTv.setText(getString(R.string.play_tv))
            adapter.changeBackgroundColor(true)
        }
    }

    private fun initLine() {
        items.clear()
        // The fixed entry always sits at index 0, so a data array of three objects yields four
        // items.
        items.add(LineItem("智能选择"))
        val serverName = mmkv.decodeString("server_name")
        if (serverName != null) {
            try {
                val jsonObject = JSONObject(serverName)
                val dataArray = jsonObject.getJSONArray("data")
                for (i in 0 until dataArray.length()) {
                    val dataObject = dataArray.getJSONObject(i)
                    val language = dataObject.optString("language")
                    items.add(LineItem(language))
                }
            } catch (e: Exception) {
                // On malformed JSON, the entries added so far are kept, so the list still shows at
                // least the fixed entry.
                e.printStackTrace()
            }
        }
        // Every click posts the same RestartConnect event; the chosen item is only logged here.
        val onItemClick: (LineItem) -> Unit = { item ->
            Log.d("com.talnoza.network", "当前选择: ${item.name}")
            EventBus.getDefault().post(RestartConnect())
        }
        adapter = LineAdapter(items, onItemClick, this)
        recyclerView.adapter = adapter
    }
}
