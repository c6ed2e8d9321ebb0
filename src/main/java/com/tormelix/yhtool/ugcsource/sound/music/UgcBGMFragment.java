/*
 * Hosts the music library screen: a TabLayout over a ViewPager whose pages come from
 * SimpleFragmentPagerAdapter. Each page change reports a tab event, posts MusicPageTurnEvent with
 * the new index, and stops any playing music on a pool thread. The title button and system back
 * both report leaving, stop the preview and post NoSelMusicEvent on a pool thread, while the
 * activity switches back to the music screen at once. On show, the selection controller is paused
 * if it is playing.
 */
package com.tormelix.yhtool.ugcsource.sound.music;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ThreadPoolUtils;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcLibAllEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcLibBackEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcLibRecordEvent;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.MusicPageTurnEvent;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.NoSelMusicEvent;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class UgcBGMFragment extends UplineFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private TabLayout tabLayout;
	private SimpleFragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageButton backButton;
	private final String  logTag      = "UgcVideoCutFragment";
	/**
	 * Loader id set in initLoaderId; UgcMusicMainFragment uses 3009.
	 */
	private final int     requestCode = 3010;

	@Override
	public LoaderPresenter getPresenter() {
		return getMusicPresenter();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static UgcBGMFragment newInstance() {
		return new UgcBGMFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_ugc_music_bgm;
	}

	@Override
	public void initData() {
		super.initData();
		prepare();
		getMusicPresenter().init();
	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		tabLayout = rootView.findViewById(R.id.tl_ugc_music_bgm);
		viewPager = rootView.findViewById(R.id.vp_ugc_music_bgm);
		backButton = rootView.findViewById(R.id.bt_title_ugc);
		backButton.setOnClickListener(this);
		// Reuses the adapter if initView runs again, instead of building new page fragments.
		if (null == pagerAdapter) {
			pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
		}
		viewPager.setAdapter(pagerAdapter);
		// Builds the tabs from the adapter's getPageTitle values.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Index 0 is all songs; any other index counts as history.
				switch (position) {
					case 0:
						MainAppManager.getInstance().send(new UgcLibAllEvent());
						break;
					default:
						MainAppManager.getInstance().send(new UgcLibRecordEvent());
						break;
				}
				final MusicPageTurnEvent musicPageTurnEvent = new MusicPageTurnEvent();
				musicPageTurnEvent.setPosition(position);
				// Tells the page fragments the new index through EventBus.
				EventBus.getDefault().post(musicPageTurnEvent);
				ThreadPoolUtils.getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						// Stops music only if it is playing; the null activity argument is passed
						// as it stands.
						if (BgmPlayerManager.getInstance().isPlaying()) {
							BgmPlayerManager.getInstance().stopMusic(null);
						}
					}
				});
				SimpleFragmentPagerAdapter adapter = pagerAdapter;

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		super.initView(savedInstanceState);
	}

	@Override
	public LoaderPresenterProvider createPresenter() {
		return new UgcBgmPresenter();
	}

	@Override
	public void initLoaderId() {
		getLoaderHelper().setLoaderId(requestCode);
	}

	@Override
	public void onClick(View view) {
		if (ClickUtils.isFastClick()){
			return;
		}
		LogUtils.d("onClick == " + view.toString());
		int i = view.getId();
		if (i == R.id.bt_title_ugc) {
			exitBgm();
			return;
		}
		super.onClick(view);
	}

	/**
	 * Does nothing when detached. The worker reports the back event, stops the preview, then posts
	 * NoSelMusicEvent, which UgcMusicMainFragment handles on the main thread; startMusic runs at
	 * once on the caller's thread.
	 */
	private void exitBgm() {
		if (null == getAttachedActivity()) {
			return;
		}
		ThreadPoolUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				MainAppManager.getInstance().send(new UgcLibBackEvent());
				//返回音乐选择页，停止预览播放
				BgmPlayerManager.getInstance().stopPreview();
				EventBus.getDefault().post(new NoSelMusicEvent());
			}
		});
		getEditActivity().startMusic(this);
	}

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
		exitBgm();
		return true;
	}

	@Override
	public void onShow() {
		// Pauses the selection controller only if it is currently playing.
		super.onShow();
		if (BgmSelectionController.getInstance().isPlaying()) {
			BgmSelectionController.getInstance().pause();
		}
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	/**
	 * Null until the base class has a presenter, so callers must handle null.
	 */
	public UgcBgmPresenter getMusicPresenter() {
		if (null != super.getPresenter()) {
			return (UgcBgmPresenter) super.getPresenter();
		}
		return null;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		LogUtils.d("onProgressChanged == " + i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
