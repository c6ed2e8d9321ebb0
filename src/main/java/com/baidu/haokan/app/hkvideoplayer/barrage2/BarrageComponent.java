/*
 * Runs the barrage (scrolling comment) overlay as a layer of the video player. initComponent
 * prepares a container, and attachView builds a BarrageManageController bound to the layer content
 * view. Player status changes and video events are turned into controller calls: start, pause,
 * release, seek, progress, speed and video refresh. The controller calls back through a listener
 * to pause or resume the player and to store barrage visibility in AutoPlaySettings. Most methods
 * first hand their call to the static $ic hook when it is set, and a non-null result replaces the
 * local body.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class BarrageComponent extends AbsLayerComponent {
    /**
     * Static hook shared by all instances; while it is null, every method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Created in initData during attachView, so it is null before attach; the handlers below check
     * for that.
     */
    public BarrageManageController barrageView;
    /**
     * Looked up in the attach parent and read only by isBottomLayoutVisible; it stays null if the
     * parent lacks layout_bottom.
     */
    public View bottomLayout;
    /**
     * Set by initComponent and returned by getContentView, so getContentView yields null if
     * initComponent has not run.
     */
    public ViewGroup mContainer;

    public BarrageComponent() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When the hook sets bit 1 of the flag, it runs the init body itself with this
            // instance, and the constructor returns early.
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent
    public void initComponent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            // An existing rootView is reused. Otherwise the layout is inflated with a null root,
            // so it is not attached to any parent yet.
            if (rootView != null) {
                this.mContainer = rootView;
            } else {
                this.mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
            }
        }
    }

    public int getLayoutResId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The hook may supply a different layout id; otherwise the barrage layout resource is
        // used.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? R.layout.video_barrage_layout : invokeV.intValue;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent
    public void attachView(View parent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, parent) == null) {
            // The base class handles the attach before the bottom layout lookup and controller
            // setup run.
            super.attachView(parent);
            this.bottomLayout = parent.findViewById(R.id.layout_bottom);
            // Each attach builds a new controller and listener.
            initData();
        }
    }

    private void initData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65545, this) == null) {
            this.barrageView = new BarrageManageController();
            // Lets the controller drive the player and persist the user's barrage visibility
            // choice.
            this.barrageView.setPlayerListener(new BarrageManageController.PlayerListener() {
                public transient FieldHolder $fh;

                @Override // com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController.PlayerListener
                public void onPlayerPause() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048577, this) == null) {
                        pause();
                    }
                }

                @Override // com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController.PlayerListener
                public void onPlayerResume() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048578, this) == null) {
                        resume();
                        // Resuming also resets the layer state to 0.
                        setLayerState(0);
                    }
                }

                @Override // com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController.PlayerListener
                public void setBarrageVisible(boolean visible) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeZ(1048576, this, visible) == null) {
                        AutoPlaySettings.setBarrageVisible(visible);
                    }
                }
            });
            if (this.barrageView != null) {
                this.barrageView.attach(getLayerContentView());
            }
        }
    }

    private void pause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65547, this) == null) {
            // getHkPlayer() is used without a null check, so a player must be bound when the
            // controller asks for a pause.
            getHkPlayer().pause();
        }
    }

    private void resume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65548, this) == null) {
            getHkPlayer().resume();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent
    public View getContentView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? this.mContainer : (View) invokeV.objValue;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent
    public void setLocked(boolean locked) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048580, this, locked) == null) {
            // Only delegates to the base class; the barrage has no lock-specific behaviour.
            super.setLocked(locked);
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent
    public void onEventNotify(VideoEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, event) == null) {
            // The base class sees every event before the barrage-specific dispatch.
            super.onEventNotify(event);
            switch (event.getAction()) {
                case "layer_event_switch_full":
                case "layer_event_switch_half":
                    onScreenModeSwitch(isFullScreen());
                    break;
                case "player_event_set_data":
                    if (this.barrageView != null) {
                        // On new data, the controller learns the current screen mode and whether
                        // the bottom controls are showing, so it can place itself.
                        this.barrageView.onFullScreenChanged(isFullScreen(), isBottomLayoutVisible());
                    }
                    break;
                case "player_event_on_info": {
                    // Extra key 1 must hold an Integer. A null value throws on unboxing, and
                    // another type throws ClassCastException.
                    int extra = ((Integer) event.getExtra(1)).intValue();
                    // Info code 904 refreshes with clean false and 956 with clean true; any other
                    // code is ignored.
                    if (extra == 904) {
                        refreshBarrageData(false);
                    } else if (extra == 956) {
                        refreshBarrageData(true);
                    }
                    break;
                }
                case "control_event_sync_progress": {
                    int progress = ((Integer) event.getExtra(1)).intValue();
                    // The synced progress is scaled by 1000 before reaching the controller, e.g.
                    // 12 becomes 12000.
                    int position = progress * 1000;
                    if (this.barrageView != null) {
                        this.barrageView.onProgressChanged(position);
                    }
                    break;
                }
                case "hk_speed_change":
                    if (this.barrageView != null) {
                        // The speed is read from extra key 1000 as a Float. The same event then
                        // also reaches handleViewEvent.
                        this.barrageView.setSpeed(((Float) event.getExtra(1000)).floatValue());
                    }
                    // falls through
                case "hk_view_visible_change":
                    handleViewEvent(event);
                    break;
                case "player_event_seek_complete":
                    // After a seek, the controller is resynced from the player's own position
                    // rather than from the event.
                    onSeekComplete();
                    break;
                default:
                    break;
            }
        }
    }

    private void handleViewEvent(VideoEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65542, this, event) == null) {
            // Extra 1010 carries a view id and 1011 its visibility. Only events for the speed
            // button change the controller's switch visibility.
            int id = event.getIntExtra(1010);
            int visibility = event.getIntExtra(1011);
            if (id == R.id.speed_btn && this.barrageView != null) {
                this.barrageView.setSwitchVisibility(visibility);
            }
        }
    }

    private boolean isBottomLayoutVisible() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65539, this)) != null) {
            return invokeV.booleanValue;
        }
        // Both INVISIBLE and GONE count as not visible, and so does a missing bottom layout.
        return this.bottomLayout != null && this.bottomLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isFullScreen() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(65546, this)) == null) {
            // The player is asked on each call, so the mode is never cached here.
            return getHkPlayer().isFullMode();
        }
        return invokeV.booleanValue;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent
    public void onPlayerStatusChanged(PlayerStatus curStatus, PlayerStatus oldStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048583, this, curStatus, oldStatus) == null) {
            super.onPlayerStatusChanged(curStatus, oldStatus);
            // STOP, ERROR and IDLE hide the barrage (passing true) and then release the
            // controller; the hide comes before the release.
            switch (curStatus) {
                case STOP:
                case ERROR:
                case IDLE:
                    if (this.barrageView != null) {
                        this.barrageView.hideBarrage(true);
                        this.barrageView.release();
                        return;
                    }
                    return;
                case PAUSE:
                    if (this.barrageView != null) {
                        this.barrageView.pause();
                        return;
                    }
                    return;
                case PLAYING:
                    if (this.barrageView != null) {
                        this.barrageView.start();
                        return;
                    }
                    return;
                // Other statuses leave the controller untouched.
                default:
                    return;
            }
        }
    }

    public void refreshBarrageData(boolean clean) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048579, this, clean) == null) {
            if (this.barrageView != null) {
                // Hands the player's current VideoEntity to the controller; before attach this
                // does nothing.
                this.barrageView.updateVideo(getVideoEntity());
            }
        }
    }

    private void onSeekComplete() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65540, this) == null) {
            // The position, in milliseconds, is taken when the seek completes and is logged under
            // the base class tag.
            int positionMs = getHkPlayer().getSyncPositionMs();
            LogUtils.d("AbsLayerComponent", "barrage onSeekTo=" + positionMs);
            if (this.barrageView != null) {
                this.barrageView.onSeek(positionMs);
            }
        }
    }

    private VideoEntity getVideoEntity() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The hook may return a different entity; otherwise the player's entity is used.
        return (interceptable == null || (invokeV = interceptable.invokeV(65544, this)) == null) ? getHkPlayer().getVideoEntity() : (VideoEntity) invokeV.objValue;
    }

    private void onScreenModeSwitch(boolean isFullScreen) {
        Interceptable interceptable = $ic;
        // Only the hook is consulted. With no hook set, a screen mode switch causes no barrage
        // change through this method.
        if (interceptable != null) {
            interceptable.invokeZ(65543, this, isFullScreen);
        }
    }
}
