/*
 * A debug screen whose buttons deliberately cause failures so crash and stall handling can be
 * exercised. Three buttons crash in this activity: a Java exception, and two native crashes
 * through NativeCrashHelper. Three more start LokiSampleService with an action extra naming the
 * same three crash kinds. The last freezes a thread for 8 seconds. onCreate binds each button to
 * its listener. Listeners that need a Context hold the activity. The stateless ones are shared
 * singleton objects. The freeze path runs from BlockClickListener through mHandler to
 * BlockHandler.
 */
package com.baidu.haokan.debugtools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import com.baidu.disasterrecovery.jnicrash.NativeCrashHelper
import com.lorvidor.elvetor.R

/**
 * Loki 崩溃与卡顿示例页面
 */
class LokiSampleActivity : Activity() {

    /**
     * Message code that BlockClickListener sends and BlockHandler checks. It is the only code
     * either of them uses.
     */
    private val MSG_BLOCK = 0

    private var btnJavaCrash: Button? = null
    private var btnNativeCrash: Button? = null
    private var btnNativeCrashpad: Button? = null
    private var btnJavaCrashService: Button? = null
    private var btnNativeCrashService: Button? = null
    private var btnNativeCrashpadService: Button? = null
    private var btnRuka: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_loki_sample)
        // The cast fails if the layout has no view with this id. So the let block below only runs
        // on a non-null button.
        btnJavaCrash = findViewById<View>(R.id.btn_java_crash) as Button
        btnJavaCrash?.let {
            // These are singleton objects shared by every click, because throwing or calling
            // NativeCrashHelper needs no activity state.
            it.setOnClickListener(JavaCrashClickListener)
        }
        btnNativeCrash = findViewById<View>(R.id.btn_native_crash) as Button
        btnNativeCrash?.let {
            it.setOnClickListener(NativeCrashClickListener)
        }
        btnNativeCrashpad = findViewById<View>(R.id.btn_native_crashpad) as Button
        btnNativeCrashpad?.let {
            it.setOnClickListener(NativeCrashpadClickListener)
        }

        btnJavaCrashService = findViewById<View>(R.id.btn_java_crash_service) as Button
        btnJavaCrashService?.let {
            // The service listeners keep the activity as the Context used to build the explicit
            // intent and call startService.
            it.setOnClickListener(JavaCrashServiceClickListener(this))
        }
        btnNativeCrashService = findViewById<View>(R.id.btn_native_crash_service) as Button
        btnNativeCrashService?.let {
            it.setOnClickListener(NativeCrashServiceClickListener(this))
        }
        btnNativeCrashpadService = findViewById<View>(R.id.btn_native_crashpad_service) as Button
        btnNativeCrashpadService?.let {
            it.setOnClickListener(NativeCrashpadServiceClickListener(this))
        }
        btnRuka = findViewById<View>(R.id.btn_ruka) as Button
        btnRuka?.let {
            it.setOnClickListener(BlockClickListener(this))
        }


    }

    /**
     * 收到 MSG_BLOCK 时在主线程休眠 8s，用于制造卡顿
     */
    var mHandler: Handler = BlockHandler(this)

    /**
     * Handler() with no looper binds to the thread that constructs the activity. For an activity
     * the framework creates, that is the main thread. Sleeping here blocks that thread's message
     * queue, and with it all input and drawing, for 8000 ms. Messages with any other code are
     * ignored. An interrupt only prints the trace and ends the sleep early.
     */
    class BlockHandler(private val activity: LokiSampleActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                if (msg.what == activity.MSG_BLOCK) {
                    Thread.sleep(8000)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    class BlockClickListener(private val activity: LokiSampleActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The message is queued rather than handled inline. So onClick returns first, and the
            // freeze begins when the looper reaches the message.
            activity.mHandler.sendEmptyMessage(activity.MSG_BLOCK)
        }
    }

    object JavaCrashClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The exception escapes the click callback on the main thread and is not caught here,
            // so the process crashes.
            throw RuntimeException("make java crash")
        }
    }

    object NativeCrashClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            NativeCrashHelper.makeCrash()
        }
    }

    object NativeCrashpadClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            NativeCrashHelper.makeCrashpadCrash()
        }
    }

    class JavaCrashServiceClickListener(private val activity: LokiSampleActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The crash kind travels as a string extra under LokiSampleService.ACTION. Each click
            // delivers a fresh start command, which the service's onStartCommand reads.
            val intent = Intent(activity, LokiSampleService::class.java)
            val bundle = Bundle()
            bundle.putString(LokiSampleService.ACTION, LokiSampleService.ACTION_JAVA_CRASH)
            intent.putExtras(bundle)
            activity.startService(intent)
        }
    }

    /**
     * Same as the Java variant, but the service's native crash branch runs.
     */
    class NativeCrashServiceClickListener(private val activity: LokiSampleActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(activity, LokiSampleService::class.java)
            val bundle = Bundle()
            bundle.putString(LokiSampleService.ACTION, LokiSampleService.ACTION_NATIVE_CRASH)
            intent.putExtras(bundle)
            activity.startService(intent)
        }
    }

    /**
     * Same again, but it selects the service's crashpad branch.
     */
    class NativeCrashpadServiceClickListener(private val activity: LokiSampleActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(activity, LokiSampleService::class.java)
            val bundle = Bundle()
            bundle.putString(LokiSampleService.ACTION, LokiSampleService.ACTION_NATIVE_CRASHPAD)
            intent.putExtras(bundle)
            activity.startService(intent)
        }
    }

}
