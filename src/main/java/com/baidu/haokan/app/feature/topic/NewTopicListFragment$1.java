/*
 * Receives video player events for a NewTopicListFragment and acts on only one of them. When
 * playback ends with type 307, it finds the current video's vid among the fragment's topic items
 * and starts playback of the item at that index. The other thirteen callbacks do nothing on their
 * own and only forward to the interceptor when $ic is set. Every method reads $ic into a local
 * once, so the whole call sees one interceptor value.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.searchbox.player.callback.IVideoPlayerCallback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewTopicListFragment$1 implements IVideoPlayerCallback {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Enclosing fragment. onEnd reads the video manager and topic items through the fragment's
     * static delegate accessors, so this field must be assigned before any callback arrives.
     */
    public NewTopicListFragment this$0;
    
    /**
     * With $ic set, the interceptor first receives the fragment argument through invokeUnInit. If
     * it sets bit 1 of context.flag, it runs its own init body on this instance and the
     * constructor returns without assigning this$0.
     */
    public NewTopicListFragment$1(NewTopicListFragment topicListFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = topicListFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = topicListFragment;
    }
    
    @Override
    public void goBackOrForeground(boolean isVideoFlow) {
        // Without an interceptor this callback is a no-op, and so is every other callback here
        // except onEnd.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeZ(1048576, this, isVideoFlow);
        }
    }
    
    @Override
    public void onBufferEnd() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048577, this);
        }
    }
    
    @Override
    public void onBufferStart() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048578, this);
        }
    }
    
    @Override
    public void onEnd(int type) {
        Interceptable interceptable = $ic;
        // The original body runs only when there is no interceptor or when the interceptor returns
        // null; a non-null result means the interceptor handled the call.
        if (interceptable == null || interceptable.invokeI(1048579, this, type) == null) {
            // Only end type 307 leads to playback. The manager is null-checked first because
            // getVideoEntity is called on it on the next line.
            if (307 == type && NewTopicListFragment.delegateGetVideoManager(this.this$0) != null) {
                VideoEntity videoEntity = NewTopicListFragment.delegateGetVideoManager(this.this$0).getVideoEntity();
                if (videoEntity != null) {
                    // Searches the fragment's current topic items for the ended video's vid. A
                    // negative index means nothing is played.
                    int index = NewTopicListFragment.delegateFindVideoIndex(this.this$0, this.this$0.getTopicItems(), videoEntity.vid);
                    if (index >= 0) {
                        NewTopicListFragment.delegatePlayVideoAt(this.this$0, index);
                    }
                }
            }
        }
    }
    
    @Override
    public void onError(int what, int extra, String message) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeIIL(1048580, this, what, extra, message);
        }
    }
    
    @Override
    public void onInfo(int what, int extra) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeII(1048581, this, what, extra);
        }
    }
    
    @Override
    public void onNetworkSpeedUpdate(int speed) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeI(1048582, this, speed);
        }
    }
    
    @Override
    public void onPause() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048583, this);
        }
    }
    
    @Override
    public void onPrepared() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048584, this);
        }
    }
    
    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048585, this);
        }
    }
    
    @Override
    public void onSeekEnd() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048586, this);
        }
    }
    
    @Override
    public void onStart() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048587, this);
        }
    }
    
    @Override
    public void onUpdateProgress(int time, int speed, int info) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeIII(1048588, this, time, speed, info);
        }
    }
    
    @Override
    public void onVideoSizeChanged(int width, int height) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeII(1048589, this, width, height);
        }
    }
}
