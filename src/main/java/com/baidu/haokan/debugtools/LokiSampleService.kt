/*
 * A started, unbindable service that crashes on command. onStartCommand takes the extras from the
 * start intent and passes them to executeAction. executeAction picks a Java exception or one of
 * two native crashes by the ACTION string. Intents without extras, and unknown action values, do
 * nothing.
 */
package com.baidu.haokan.debugtools

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.baidu.disasterrecovery.jnicrash.NativeCrashHelper

class LokiSampleService : Service() {

    companion object {

        /**
         * Log tag taken from the class's simple name.
         */
        val TAG = LokiSampleService::class.java.simpleName

        /**
         * Service的进程名
         * The process name of the Service
         */
        const val PROCESS_NAME = ":loki_sample_service"

        /**
         * Service方式启动时传递的内容
         * The key of the content passed when the Service is started
         */
        const val ACTION = "action"

        /**
         * Java Crash
         */
        const val ACTION_JAVA_CRASH = "1"

        /**
         * Native Crash
         */
        const val ACTION_NATIVE_CRASH = "2"

        /**
         * Native Crash（Crashpad）
         */
        const val ACTION_NATIVE_CRASHPAD = "3"

    }

    /**
     * Returning null means the service cannot be bound; it can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * A null intent or missing extras returns START_NOT_STICKY, so the system does not restart the
     * service for that call. Otherwise the superclass's default result applies, but only when the
     * chosen action returns normally.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null)
            return START_NOT_STICKY
        val extras = intent.extras ?: return START_NOT_STICKY
        executeAction(extras)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun executeAction(extras: Bundle?) {
        // A missing key becomes "-1". Like any other unmatched value, it selects no branch, so the
        // call does nothing.
        var action = extras?.getString(ACTION);
        if (action == null) {
            action = "-1"
        }
        when (action) {
            ACTION_JAVA_CRASH -> {
                Log.i(LokiSampleService.TAG,"make java crash in service")
                // Thrown inside onStartCommand and not caught, so it crashes the process the
                // service runs in.
                throw RuntimeException("make java crash in service")
            }
            ACTION_NATIVE_CRASH -> {
                Log.i(LokiSampleService.TAG,"make native crash in service")
                NativeCrashHelper.makeCrash()
            }
            ACTION_NATIVE_CRASHPAD -> {
                Log.i(LokiSampleService.TAG,"make native crashpad crash in service")
                NativeCrashHelper.makeCrashpadCrash()
            }
        }
    }

}
