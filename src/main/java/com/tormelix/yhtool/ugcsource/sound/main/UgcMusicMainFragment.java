/*
 * Runs the music screen of the edit activity. Its presenter loads the music list, and two seek
 * bars set the background-music volume and the original-sound volume. Seek bar drags are
 * debounced: each move stores the new level and reposts a 200 ms task on a Handler, so only the
 * last value in that window reaches BgmPlayerManager or BgmSelectionController and is reported.
 * Confirm saves the presenter selection, music, volume and controller state, then starts the
 * preview. Cancel restores them on a pool thread and re-selects the presenter's position through
 * onSelMusic. EventBus registration happens in initView and is undone in onDestroy.
 */
package com.tormelix.yhtool.ugcsource.sound.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ThreadPoolUtils;
import com.tormelix.other.view.xrecyclerview.XRecyclerView;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.manager.PlayerManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditSub;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditSubBack;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcMusicBackEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcMusicFinishEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcVolumeBackgroudEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcVolumeOriginalEvent;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.NoSelMusicEvent;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.SelMusicEvent;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcMusicMainFragment extends UplineFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	public XRecyclerView                   musicMainList;
	private final String                   logTag             = "UgcVideoCutFragment";
	/**
	 * Used as the loader id in initLoaderId; UgcBGMFragment sets 3010 on its own helper.
	 */
	private final int                      requestCode        = 3009;
	private       ImageButton              cancelButton;
	private       ImageButton              doneButton;
	private       SeekBar                  originVolumeSeekBar;
	private       SeekBar                  musicVolumeSeekBar;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the debounced volume tasks
	 * and the list selection in onSelMusic run on it.
	 */
	private       Handler                  handler            = new Handler();
	/**
	 * startTime is stamped in onShow and endTime in onClick and onHide; both are passed to the
	 * back and finish report events.
	 */
	long startTime = 0;
	long endTime = 0;
	/**
	 * Music level from 0.0 to 1.0, written by the music seek bar and read by backgroundVolumeTask
	 * when it runs.
	 */
	private float volume = 1.0f;
	/**
	 * Each task reads its bar's field when it runs, not when posted: the music task reads volume,
	 * which only the music seek bar writes, and the original task reads originalVolume, which only
	 * the original seek bar writes.
	 */
	private float originalVolume = 1.0f;
	/**
	 * Single instances so that removeCallbacks can cancel a pending post of the same object before
	 * it is posted again.
	 */
	private BackgroundVolumeTask backgroundVolumeTask = new BackgroundVolumeTask();
	private OriginalVolumeTask originalVolumeTask = new OriginalVolumeTask();

	@Override
	public LoaderPresenter getPresenter() {
		return getMusicPresenter();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static UgcMusicMainFragment newInstance() {
		return new UgcMusicMainFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_ugc_music_main;
	}

	@Override
	public void initData() {
		super.initData();
		prepare();
		getMusicPresenter().init();
		getMusicPresenter().loadMusicList("2", "10", "1");
		setVolume(false);
	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		musicMainList = (XRecyclerView) rootView.findViewById(R.id.lv_music_main_list);
		cancelButton = rootView.findViewById(R.id.iv_title_ugc_cancel);
		doneButton = rootView.findViewById(R.id.iv_title_ugc_done);
		originVolumeSeekBar = rootView.findViewById(R.id.sb_valume_origin);
		musicVolumeSeekBar = rootView.findViewById(R.id.sb_valume_music);
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		originVolumeSeekBar.setOnSeekBarChangeListener(this);
		musicVolumeSeekBar.setOnSeekBarChangeListener(this);
		// The music bar starts at 0 and disabled; setSeekbarState(true) later enables it at the
		// cached music volume.
		setSeekbarState(false);

		// EventBus throws if the same subscriber registers twice, so the check keeps a repeated
		// initView from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.initView(savedInstanceState);
	}

	@Override
	public LoaderPresenterProvider createPresenter() {
		return new MusicMainPresenter();
	}

	@Override
	public void initLoaderId() {
		getLoaderHelper().setLoaderId(requestCode);
	}

	@Override
	public void onClick(View view) {
		if (ClickUtils.isFastClick()) {
			return;
		}
		// Stamped before the branch, so both the back event and the finish event carry the same
		// end of the visit.
		endTime = System.currentTimeMillis();
		int _id = view.getId();
		if (_id == R.id.iv_title_ugc_cancel) {
			MainAppManager.getInstance().send(new UgcMusicBackEvent(startTime, endTime));
			cancelMusic();
			return;
		} else if (_id == R.id.iv_title_ugc_done) {
			BGMModel bgmModel = BgmPlayerManager.getInstance().getSelectedMusic();
			if (null != bgmModel) {
				MainAppManager.getInstance().send(new UgcMusicFinishEvent(startTime, endTime, bgmModel.getMusic_id()));
			} else {
				MainAppManager.getInstance().send(new UgcMusicFinishEvent(startTime, endTime, -1));
			}
			confirmMusic();
		}
		super.onClick(view);
	}

	/**
	 * Does nothing when detached. Otherwise it persists the presenter selection, the music, the
	 * volume and the selection-controller state before it asks the activity to preview.
	 */
	private void confirmMusic() {
		if (null != getEditActivity()) {
			getMusicPresenter().saveSelection();
			BgmPlayerManager.getInstance().saveMusic();
			BgmPlayerManager.getInstance().saveVolume();
			BgmSelectionController.getInstance().save();
			getEditActivity().startPreview(this);
		}
	}

	/**
	 * Restore work goes to a pool thread, while startPreview runs at once on the caller's thread,
	 * so the preview may begin before the restore ends.
	 */
	private void cancelMusic() {
		if (null == getAttachedActivity()) {
			return;
		}
		ThreadPoolUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BgmPlayerManager.getInstance().restoreMusic((UgcEditActivity) getActivity());
				SelMusicEvent selMusicEvent = new SelMusicEvent();
				// Rebuilds a selection event for the presenter's selected position and calls
				// onSelMusic directly rather than through EventBus; onSelMusic posts the actual
				// selection to the handler.
				selMusicEvent.setPosition(getMusicPresenter().getSelectedPosition());
				onSelMusic(selMusicEvent);
				// Pushes the restored live volumes back into the players and mirrors them on the
				// bars.
				setVolume(false);
				BgmSelectionController.getInstance().restore();
				BgmSelectionController.getInstance().resume();
			}
		});
		getEditActivity().startPreview(this);
	}

	/**
	 * Casts the host to UgcEditActivity, so this fragment must be hosted by that activity; returns
	 * null when detached.
	 */
	private UgcEditActivity getEditActivity() {
		FragmentActivity activity = getActivity();
		if (null != activity) {
			return (UgcEditActivity) activity;
		}
		return null;
	}

	/**
	 * 返回上级页面（编辑页面）
	 *
	 * @return true--- 消费此事件 false---可以继续向上传递
	 */
	@Override
	public boolean onBackPressed() {
		// Back sends UgcEditSubBack, where the cancel button sends UgcMusicBackEvent; both then
		// restore through cancelMusic.
		MainAppManager.getInstance().send(new UgcEditSubBack());
		cancelMusic();
		return true;
	}

	@Override
	public void onShow() {
		// Starts the visit timer, lets the presenter react, and reports entering the sub page.
		super.onShow();
		startTime = System.currentTimeMillis();
		if (null != getMusicPresenter()) {
			getMusicPresenter().onShow();
		}
		MainAppManager.getInstance().send(new UgcEditSub());
	}

	@Override
	public void onHide() {
		endTime = System.currentTimeMillis();
		// PlayerManager is paused only when a presenter exists.
		if (null != getMusicPresenter()) {
			getMusicPresenter().onHide();
			PlayerManager.getInstance().pause();
		}
		super.onHide();
	}

	/**
	 * Null until the base class has a presenter, which is why callers check for null before using
	 * it.
	 */
	public MusicMainPresenter getMusicPresenter() {
		if (null != super.getPresenter()) {
			return (MusicMainPresenter) super.getPresenter();
		}
		return null;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		LogUtils.d("onProgressChanged -- " + i + " " + b);
		if (null == seekBar) {
			return;
		}
		// Programmatic changes, such as setProgress in setVolume and setSeekbarState, arrive with
		// b false and are ignored, so they never feed back into the players.
		if (!b) {
			return;
		}
		// Inverse of the ×100 used in setVolume and setSeekbarState: progress 35 becomes 0.35.
		float value = i / 100.0f;
		int seekBarId = seekBar.getId();
		if (seekBarId == R.id.sb_valume_origin) {
			//原声调节
			originalVolume = value;
			// Cancelling the pending task before reposting debounces the bar: a drag that emits
			// many progress values applies and reports only once, 200 ms after the last move.
			handler.removeCallbacks(originalVolumeTask);
			handler.postDelayed(originalVolumeTask, 200);
		} else if (seekBarId == R.id.sb_valume_music) {
			//音乐调节
			LogUtils.d("onProgressChanged == " + i);
			volume = value;
			handler.removeCallbacks(backgroundVolumeTask);
			handler.postDelayed(backgroundVolumeTask, 200);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Runs its body through the bar's post on the UI thread. When true, it shows the cached music
	 * volume (0.6 gives progress 60) and enables the bar; when false, it zeroes and disables the
	 * bar. These setProgress calls are not from the user, so onProgressChanged ignores them and
	 * the player volume is kept.
	 */
	public void setSeekbarState(final boolean state) {
		LogUtils.d("setSeekbarState -- " + state);
		if (null == musicVolumeSeekBar) {
			return;
		}
		musicVolumeSeekBar.post(new Runnable() {
			@Override
			public void run() {
				if (state) {
					float rightVolume = BgmPlayerManager.getInstance().getCachedVolume();
					LogUtils.d("leftVolumeCache == " + rightVolume);
					musicVolumeSeekBar.setProgress((int) (rightVolume * 100));
					musicVolumeSeekBar.setClickable(true);
					musicVolumeSeekBar.setEnabled(true);
					musicVolumeSeekBar.setSelected(true);
					musicVolumeSeekBar.setFocusable(true);
				} else {
					musicVolumeSeekBar.setProgress(0);
					musicVolumeSeekBar.setClickable(false);
					musicVolumeSeekBar.setEnabled(false);
					musicVolumeSeekBar.setSelected(false);
					musicVolumeSeekBar.setFocusable(false);
				}
			}
		});
	}

	/**
	 * Applies the same level to both the left and the right channel, then reports it.
	 */
	class BackgroundVolumeTask implements Runnable {
		@Override
		public void run() {
			LogUtils.d("setVolume----111----" + volume);
			BgmPlayerManager.getInstance().setVolume(volume, volume);
			MainAppManager.getInstance().send(new UgcVolumeBackgroudEvent(volume));
		}
	}

	/**
	 * Applies the original-sound level to the selection controller, then reports it.
	 */
	class OriginalVolumeTask implements Runnable {
		@Override
		public void run() {
			LogUtils.d("setVolume----222----" + originalVolume);
			BgmSelectionController.getInstance().setVolume(originalVolume);
			MainAppManager.getInstance().send(new UgcVolumeOriginalEvent(originalVolume));
		}
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * isCache chooses cached or live values. They are written back to both managers and shown on
	 * the bars at ×100, with the int cast truncating: 0.555 gives 55. The fields volume and
	 * originalVolume are not updated here.
	 */
	public void setVolume(boolean isCache) {
		float _volume;
		float _bgmVolume;
		if (isCache) {
			_volume = BgmPlayerManager.getInstance().getCachedVolume();
			_bgmVolume = BgmSelectionController.getInstance().getCachedVolume();
		} else {
			_volume = BgmPlayerManager.getInstance().getVolume();
			_bgmVolume = BgmSelectionController.getInstance().getVolume();
		}
		float realVolume = _volume * 100;
		float bgmRealVolume = _bgmVolume * 100;
		LogUtils.d("setVolume----222----" + _volume);
		BgmPlayerManager.getInstance().setVolume(_volume, _volume);

		BgmSelectionController.getInstance().setVolume(_bgmVolume);
		if (null != musicVolumeSeekBar) {
			musicVolumeSeekBar.setProgress((int) realVolume);
		}
		if (null != originVolumeSeekBar) {
			originVolumeSeekBar.setProgress((int) bgmRealVolume);
		}
	}

	/**
	 * EventBus calls this on the main thread, but cancelMusic calls it from a pool thread. The
	 * selection is posted to the handler either way, and the presenter is checked again when the
	 * post runs.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelMusic(SelMusicEvent selMusicEvent) {
		LogUtils.d("onSelMusic");
		if (null == getMusicPresenter() || null == selMusicEvent) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (null == getMusicPresenter() || null == selMusicEvent) {
					return;
				}
				getMusicPresenter().selectMusic(selMusicEvent.getPosition());
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNoSelMusic(NoSelMusicEvent noSelMusicEvent) {
		if (null == getMusicPresenter()) {
			return;
		}
		LogUtils.d("onNoSelMusic " + getMusicPresenter().musicName);
		if (TextUtils.isEmpty(getMusicPresenter().musicName)) {
			setVolume(false);
			BgmPlayerManager.getInstance().stopMusic((UgcEditActivity) getActivity());
		} else {
			BgmPlayerManager.getInstance().playMusic(getMusicPresenter().musicName, this, getMusicPresenter().musicStartPosition);
			BgmSelectionController.getInstance().resume();
		}
	}
}
