/*
 * Builds a debug screen that shows the push binding state, the device CUID and the stored push
 * channel id, lets either id be copied to the clipboard, posts a test notification from typed
 * fields, and sets or clears the launcher badge count. onCreate sets the layout, and the later
 * hooks look views up by id inside it. onFindView fetches the title bar, onBindListener sends its
 * back button to this activity's onClick, and onApplyData fills the views and attaches one
 * listener per button. Each listener reads its field when clicked, so text typed after the screen
 * opens is used.
 */
package com.baidu.haokan.debugtools

import android.app.Notification
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.baidu.haokan.Application
import com.baidu.haokan.activity.BaseSwipeActivity
import com.baidu.haokan.app.feature.bubble.BadgeManager
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs
import com.baidu.haokan.external.push.guide2.PushGuideHelper
import com.baidu.haokan.external.push.style.builder.NotificationBuilder
import com.baidu.haokan.uicommon.HkTitleBar
import com.lorvidor.elvetor.R
import common.device.CuidHelper

class PushDebugActivity : BaseSwipeActivity() , View.OnClickListener {
    /**
     * Stays null until onFindView runs, so every use goes through a safe call.
     */
    internal var mTitleBar: HkTitleBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val win = this.window
        // ADJUST_PAN shifts the window so the focused input stays visible above the keyboard,
        // instead of resizing the layout.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_debug_push_layout)
    }

    override fun onFindView() {
        super.onFindView()
        mTitleBar = findViewById<com.baidu.haokan.uicommon.HkTitleBar>(R.id.title_bar)
    }

    override fun onBindListener() {
        super.onBindListener()
        mTitleBar?.setLeftBackClickListener(this)
    }

    override fun onApplyData() {
        super.onApplyData()
        run {
            mTitleBar?.setTitleText("Push相关工具")
            mTitleBar?.setColorStyle(HkTitleBar.ColorStyle.White)
        }

        // The !! makes a missing id in the layout throw at once rather than fail later.
        val bindTv = findViewById<TextView>(R.id.push_debug_bind_tv2)!!
        bindTv.text = bindText
        val cuid = CuidHelper.getCuid(Application.get())

        val cuidTv = findViewById<TextView>(R.id.push_debug_cuid_tv2)!!
        cuidTv.text = cuid
        (findViewById<TextView>(R.id.push_debug_cuid_copy_btn)!!).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v:View) {
                copyToClip(cuidTv.text.toString())
            }
        })

        val channelTv = findViewById<TextView>(R.id.push_debug_channelid_tv2)!!
        // Shows the channel id stored under "push_channelid", or an empty line when none is
        // stored.
        channelTv.text = BaseSharedPrefs.getString("push_channelid","")
        (findViewById<TextView>(R.id.push_debug_channelid_copy_btn)!!).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v:View) {
                copyToClip(channelTv.text.toString())
            }
        })

        val titleEt = findViewById<EditText>(R.id.push_debug_push_title_et)!!
        val contentEt = findViewById<EditText>(R.id.push_debug_push_content_et)!!
        val urlEt = findViewById<EditText>(R.id.push_debug_push_url_et)!!
        val styleEt = findViewById<EditText>(R.id.push_debug_push_style_et)!!
        val imageEt = findViewById<EditText>(R.id.push_debug_push_image_et)!!
        val soundEt = findViewById<EditText>(R.id.push_debug_push_sound_et)!!
        (findViewById<TextView>(R.id.push_debug_push_btn)!!).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v:View) {
                // Raw field text is passed unchanged, and sendPush replaces empty values with
                // sample defaults.
                sendPush(titleEt.text.toString(), contentEt.text.toString(), urlEt.text.toString(), styleEt.text.toString(),
                        imageEt.text.toString(), soundEt.text.toString())
            }
        })

        val badgerEt = findViewById<EditText>(R.id.push_debug_push_badger_et)!!
        (findViewById<TextView>(R.id.push_debug_push_badger_show)!!).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v:View) {
                showBadger(badgerEt.text.toString())
            }
        })
        (findViewById<TextView>(R.id.push_debug_push_badger_remove)!!).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v:View) {
                removeBadger()
            }
        })
    }

    /**
     * Only the title bar's left image finishes the activity; clicks from any other view do nothing
     * here.
     */
    override fun onClick(view: View) {
        var id = view.id
        run {
            if (R.id.hk_titlebar_left_image == id) {
                finish()
            }
        }

    }

    // Maps the current push bind mode index to a readable label
    private val bindText: String
        /**
         * The channel state is used as an index into the labels. For example, 2 gives the third
         * label, while -1 or 7 falls outside 0..6 and gives the first label.
         */
        private get() {
            val auH = PushGuideHelper.getPushChannelState()
            val bindList = arrayOf("未绑定", "长连接", "华为代理模式", "小米代理模式", "魅族代理模式", "OPPO代理式", "VIVO代理模式")
            if (auH < 0 || auH >= 7) {
                return "未绑定"
            }
            return bindList[auH]
        }

    internal fun sendPush(title: String, content: String, url: String, style: String, imageUrl: String, soundUrl: String) {
        var title = title
        var content = content
        var url = url
        var imageUrl = imageUrl
        // Empty fields fall back to sample values
        if (title.isEmpty()) {
            title = "好看视频Push 标题 Test！"
        }

        if (content.isEmpty()) {
            content = "好看视频Push 摘要 Test！"
        }

        if (url.isEmpty()) {
            url = "baidulazymelonpush://open?target_type=video&tab=push&tag=person&source=push-040110-1021022&coin=0&vid=7004603651507234549"
        }

        // Style 8 is used when the field is empty. A value such as "12" becomes style 12, while
        // "abc" shows a toast and returns before any notification is built.
        var jignglesId = 8
        if (style == null || style.isEmpty()) {
            jignglesId = 8
        } else {
            try {
                jignglesId = Integer.parseInt(style)
            } catch (e: NumberFormatException) {
                showToastMessage("样式需为数字")
                return
            }
        }

        // The id is the current time in milliseconds, so sends made in different milliseconds get
        // different ids.
        var pushId = System.currentTimeMillis().toString()
        if (imageUrl.isEmpty()) {
            imageUrl = "http://pic.images.example/video/sample.jpeg@s_0,w_512"
        }

        // The sound field is passed as the channel id and the url as the group key. The same image
        // url serves as both thumbnail and large icon, and applyStyle receives the application
        // context with the chosen style number.
        NotificationBuilder().setTitleText(title).setContentText(content).setGroupKey(url)
                .setThumbUrl(imageUrl)
                .setLargeIconUrl(imageUrl)
                .setChannelId(soundUrl).setPushId(pushId)
                .setPriority(Notification.PRIORITY_MAX).setAutoCancel(false)
                .setSilent(false)
                .setVibrate(true)
                .applyStyle(Application.get(), jignglesId)
        showToastMessage("显示成功！")
    }

    internal fun copyToClip(content: String) {
        // The safe cast leaves clipboard null if the service is not a ClipboardManager; then
        // nothing is copied, but the toast below still appears.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setText(content)

        showToastMessage(R.string.debug_copy)
    }

    internal fun showBadger(content: String) {
        if (content == null || content.isEmpty()) {
            showToastMessage("请先输入角标数")
            return
        }

        try {
            // For example, "5" applies a badge of 5. Text that is not a number only prints the
            // stack trace, and the toast below still reports the typed text.
            val num = Integer.parseInt(content)
            BadgeManager.getInstance().applyBadge(mContext, num)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        showToastMessage("显示角标" + content)
    }

    internal fun removeBadger() {
        // Clears the badge through the same BadgeManager singleton that showBadger uses.
        BadgeManager.getInstance().removeBadger()
        showToastMessage("清除角标")
    }
}
