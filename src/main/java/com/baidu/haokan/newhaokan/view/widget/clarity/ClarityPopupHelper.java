/*
 * Process-wide singleton that owns at most one ClarityPopup at a time and a set of ClarityListener
 * observers. show builds the popup on first use or rebinds the existing one to a new anchor, video
 * and player, then opens it; dismiss closes and drops it so the next show builds a new one.
 * getDefaultClarity decides which clarity counts as current for a video, and
 * ClarityPopup.selectClarity calls notifyClarityChanged so registered listeners learn each new
 * index.
 */
package com.baidu.haokan.newhaokan.view.widget.clarity;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.player.HkPlayer;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashSet;

public class ClarityPopupHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ClarityPopup popup;
    /**
     * Guarded by lock; being a set, adding the same listener twice registers it once.
     */
    public HashSet<ClarityListener> listeners;
    public Object lock;

    private ClarityPopupHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        listeners = new HashSet<ClarityListener>();
        lock = new Object();
    }

    /**
     * Lazy holder: the instance is created when this class is first initialized, which the JVM
     * does once under its own lock, on the first getInstance call.
     */
    private static final class InstanceHolder {
        public static ClarityPopupHelper instance;
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        static {
            ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
            clinit:
            {
                if (interceptable != null) {
                    InterceptResult result = interceptable.invokeClinit(549194744,
                            "Lcom/baidu/haokan/newhaokan/view/widget/a/a$a;");
                    if (result != null) {
                        Interceptable interceptor = result.interceptor;
                        if (interceptor != null) {
                            $ic = interceptor;
                        }
                        // When the interceptor reports initialization as handled, the default
                        // construction below is skipped.
                        if ((result.flags & 1) != 0) {
                            interceptable.invokePostClinit(549194744, "Lcom/baidu/haokan/newhaokan/view/widget/a/a$a;");
                            break clinit;
                        }
                    }
                }
                instance = new ClarityPopupHelper();
            }
        }

        public static ClarityPopupHelper getInstance() {
            return instance;
        }
    }

    public static ClarityPopupHelper getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (ClarityPopupHelper) result.objValue;
            }
        }
        return InstanceHolder.getInstance();
    }

    public void show(View anchorView, VideoEntity videoEntity, HkPlayer player, ClarityChangeListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(1048576, this, anchorView, videoEntity, player, listener) != null) {
            return;
        }

        // The popup keeps the context of the anchor it was built with; later shows reuse it until
        // dismiss clears it.
        if (popup == null) {
            popup = new ClarityPopup(anchorView.getContext(), videoEntity, player, anchorView);
        } else {
            popup.setPlayer(player).setAnchorView(anchorView).setVideoEntity(videoEntity);
        }

        // The listener is replaced on every show, and setRowsShowing recomputes the rows for the
        // new video before displaying.
        popup.setListener(listener);
        popup.setRowsShowing(true);
    }

    public void dismiss() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048581, this) != null) {
            return;
        }
        if (popup != null) {
            popup.dismiss();
            // Dropping the reference makes the next show inflate a new popup.
            popup = null;
        }
    }

    public int getDefaultClarity(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048579, this, videoEntity);
            if (result != null) {
                return result.intValue;
            }
        }
        // Fallback chain: the saved selection if this video has a raw source for it, then
        // ClarityUtils' default for the video, then the first of sd, hd, sc with a URL. For
        // example, saved 3 with only an hd URL and no usable default returns 1.
        int defaultClarity = ClarityUtils.getSelectedClarity();
        String defaultVideoSrc = ClarityUtils.getRawVideoSrc(videoEntity, defaultClarity);
        if (!TextUtils.isEmpty(defaultVideoSrc)) {
            return defaultClarity;
        }

        defaultClarity = ClarityUtils.getDefaultClarity(videoEntity, -1);
        defaultVideoSrc = ClarityUtils.getRawVideoSrc(videoEntity, defaultClarity);
        if (!TextUtils.isEmpty(defaultVideoSrc)) {
            return defaultClarity;
        }

        if (!TextUtils.isEmpty(videoEntity.getVideoSrcSd())) {
            return 0;
        } else if (!TextUtils.isEmpty(videoEntity.getVideoSrcHd())) {
            return 1;
        } else if (!TextUtils.isEmpty(videoEntity.getVideoSrcSc())) {
            return 2;
        }
        // fd is not among these last checks, so with no sd, hd or sc URL the result is 0 even when
        // an fd URL exists.
        return 0;
    }

    public String getClarityName(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048580, this, videoEntity);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Uses the application context, so a label can be produced without any popup or view.
        return ClarityUtils.getClarityLabel(Application.get(), getDefaultClarity(videoEntity));
    }

    public void addListener(ClarityListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, listener) != null) {
            return;
        }
        // Null listeners are ignored by both add and remove.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
            listeners.add(listener);
        }
    }

    public void removeListener(ClarityListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048578, this, listener) != null) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
            listeners.remove(listener);
        }
    }

    public void notifyClarityChanged(int clarityIndex) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048582, this, clarityIndex) != null) {
            return;
        }
        // Callbacks run while the lock is held, and the lock is reentrant. They walk a copy of the
        // set, so a listener may add or remove listeners inside onClarityIndexChanged.
        synchronized (lock) {
            for (ClarityListener listener : new HashSet<ClarityListener>(listeners)) {
                // addListener never stores null, so this check only guards the loop against a null
                // entry.
                if (listener == null) {
                    continue;
                }

                listener.onClarityIndexChanged(clarityIndex);
            }
        }
    }

}
