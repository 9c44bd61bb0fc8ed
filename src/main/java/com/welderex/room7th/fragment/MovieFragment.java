/*
 * Shows one movie, read from the "movieBean" argument, as a card whose front has the image, title
 * and score and whose back has the details. A click on the door view flips the card in two halves:
 * applyRotation turns the container edge-on, DisplayNextView posts SwapViews when that ends, and
 * SwapViews swaps which layout is visible and turns the rest of the way. isFront and isRepeat are
 * shared by onClick and these callbacks. Finishing the pull-door gesture opens CircleWaveActivity
 * for the movie.
 */
package com.welderex.room7th.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welderex.room7th.R;
import com.welderex.room7th.entity.MovieBean;
import com.welderex.room7th.ui.base.BaseFragment;
import com.welderex.room7th.ui.match.CircleWaveActivity;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.widget.PullDoorView;
import com.welderex.room7th.widget.PullDoorView.PullDoorListener;
import com.welderex.room7th.widget.anim.RotateAnimation;

import java.text.DecimalFormat;

/**
 * 电影详情页面
 */
public class MovieFragment extends BaseFragment implements OnClickListener {

	/**
	 * Both halves of the flip animate this view, and its current width and height set the pivot.
	 */
	private FrameLayout containerLayout;	//容器
	private FrameLayout frontLayout;
	private FrameLayout contraryLayout;
	private PullDoorView mPullDoorView;
	private NetworkImageView mirroringImg;	//倒影图片
	private NetworkImageView movieFrontImg;	//正面图片
	private TextView movieNameTxt, movieScoreTxt;
	private NetworkImageView movieReversImg;	//反面有色图片

	private TextView movieReverseNameTxt;
	private TextView movieReverseDirectorTxt;	//导演
	private TextView movieReverseActorsTxt;	//主演
	private TextView movieReverseTypeTxt;	//分类
	private TextView movieReverseIntroTxt;		//简介

	/**
	 * isFront is toggled in onClick as the first half starts; isRepeat is set there and cleared
	 * only when the second half ends, so clicks in between are ignored.
	 */
	private boolean isFront = true, isRepeat = false;	//是否是正面，是否执行重复
	/**
	 * Stays null when no arguments or no "movieBean" entry were given; the views then keep their
	 * defaults and the door gesture opens nothing.
	 */
	private MovieBean bean = null;

	public static Fragment getInstantiate(Bundle args) {
		Fragment fragment = new MovieFragment();
		if (args != null) fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied here.
		View rootView = inflater.inflate(R.layout.layout_movie_frame, null);
		// initView must run first, because initMainData writes into the views it looks up.
		initView(rootView);
		initMainData();

		return rootView;
	}

	private void initView(View view) {
		containerLayout = (FrameLayout) view.findViewById(R.id.movie_container);
		frontLayout = (FrameLayout) view.findViewById(R.id.movie_front_layout);
		contraryLayout = (FrameLayout) view.findViewById(R.id.movie_contrary_layout);
		// Asks that the children's animation drawing caches be kept in memory between the flip
		// animations.
		containerLayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		mPullDoorView = (PullDoorView) view.findViewById(R.id.movie_doorview);
		mirroringImg = (NetworkImageView) view.findViewById(R.id.movie_mirroring_img);
		// ImageView.setAlpha(int) takes 0 to 255, so 80 leaves the reflection about 31% opaque.
		mirroringImg.setAlpha(80);
		movieFrontImg = (NetworkImageView) view.findViewById(R.id.movie_img);
		movieNameTxt = (TextView) view.findViewById(R.id.movie_name_txt);
		movieScoreTxt = (TextView) view.findViewById(R.id.movie_score_txt);
		movieReversImg = (NetworkImageView) view.findViewById(R.id.movie_reverse_img);
		movieReverseNameTxt = (TextView) view.findViewById(R.id.movie_reverse_name_txt);
		movieReverseDirectorTxt = (TextView) view.findViewById(R.id.movie_reverse_director_txt);
		movieReverseActorsTxt = (TextView) view.findViewById(R.id.movie_reverse_actors_txt);
		movieReverseTypeTxt = (TextView) view.findViewById(R.id.movie_reverse_type_txt);
		movieReverseIntroTxt = (TextView) view.findViewById(R.id.movie_reverse_intro_txt);

		initMovieImage();	//正面，反面图片初始
		
		// A click flips the card only when getIsClick() also returns true; see onClick.
		mPullDoorView.setOnClickListener(this);
		mPullDoorView.setPullDoorListener(new PullDoorListener() {

			@Override
			public void pullDoorFinsh() {
				// Without a movie there is nothing to match on: the door just closes again.
				if (bean == null) return;
				Intent intent = new Intent(getActivity(), CircleWaveActivity.class);
				intent.putExtra("match_movie_id", bean.movie_id);
				intent.putExtra("match_movie_name", bean.title);
				startActivity(intent);
			}

			@Override
			public void isMove(boolean isMove) {
			}
		});
	}

	/**
	 * Each of the three images shows movie_default while loading, and also if loading fails.
	 */
	private void initMovieImage() {
		//正面，反面
		mirroringImg.setDefaultImageResId(R.drawable.movie_default);
		mirroringImg.setErrorImageResId(R.drawable.movie_default);
		
		movieFrontImg.setDefaultImageResId(R.drawable.movie_default);
		movieFrontImg.setErrorImageResId(R.drawable.movie_default);
		
		movieReversImg.setDefaultImageResId(R.drawable.movie_default);
		movieReversImg.setErrorImageResId(R.drawable.movie_default);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isFront = true;
	}

	protected void initMainData() {
		bean = getArguments() == null ? null : (MovieBean) getArguments().getSerializable("movieBean");
		
		if (bean != null) {
			//电影名称
			movieNameTxt.setText(bean.title);
			movieReverseNameTxt.setText(bean.title);

			movieReverseDirectorTxt.setText("导演：" + bean.director);
			movieReverseActorsTxt.setText("主演：" + bean.actors);
			movieReverseTypeTxt.setText("类型：" + bean.type);
			movieReverseIntroTxt.setText("　　" + bean.intro);	// 简介
			
			SpannableString spanScoreText = new SpannableString(formatScore(bean.remark));	//影评处理
			// formatScore always ends in one decimal digit: "8.5" styles the "5", "10.0" the last "0".
			int end = spanScoreText.length();
			// Both spans cover only the last character, shrinking it to 70% size and raising it.
			spanScoreText.setSpan(new RelativeSizeSpan(0.7f), end - 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spanScoreText.setSpan(new SuperscriptSpan(), end - 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);	//作用在小数点后的数字
			movieScoreTxt.setText(spanScoreText);

			// Front and reflection load the same imgurl through VolleyHelper's image loader, while
			// the back image loads logourl.
			mirroringImg.setImageUrl(bean.imgurl, VolleyHelper.getInstance(getActivity()).getImageLoader());
			movieFrontImg.setImageUrl(bean.imgurl, VolleyHelper.getInstance(getActivity()).getImageLoader());
			movieReversImg.setImageUrl(bean.logourl, VolleyHelper.getInstance(getActivity()).getImageLoader());
		}
	}
	
	/**
	 * Returns "0.0" for null or empty input; an unparsable string leaves score at 6f and gives
	 * "6.0". The "#0.0" pattern keeps one decimal and at least one integer digit, so "8.46"
	 * becomes "8.5" and ".5" becomes "0.5".
	 */
	private String formatScore(String scoreStr) {	//保留一位小数
		String scoreStre = "";
		if (TextUtils.isEmpty(scoreStr)) {
			scoreStre = "0.0";
		} else {
			float score = 6f;
			try {
				score = Float.parseFloat(scoreStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DecimalFormat decimalFormat = new DecimalFormat("#0.0");
			scoreStre = decimalFormat.format(score);
		}
		
		return scoreStre;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		 // Flips only when the click is on the door view, getIsClick() allows it and no flip is
		 // running.
		 if (v == mPullDoorView && mPullDoorView.getIsClick() && !isRepeat) {	//防止重复点击
				isRepeat = true;
				if (isFront) {
					// The first half turns 0 to 90 degrees, leaving the card edge-on; SwapViews
					// then shows the back and turns it from 270 to 360.
					applyRotation(0, 0, 90);	// 0为正序，时针顺序
					// Toggled at once, before the faces actually swap; a click in between is
					// blocked by isRepeat.
					isFront = false;
				} else {
					// Mirror of the forward flip: 360 to 270, then SwapViews shows the front
					// turning from 90 to 0.
					applyRotation(-1, 360, 270);	// -1为反序，逆时针顺序
					isFront = true;
				}
		 }
	}

	/**
	 * 设置旋转动画
	 * 
	 * @param position	0为正序，-1为反序
	 * @param start 从start到end
	 * @param end
	 */
	private void applyRotation(int position, float start, float end) {
		// 计算中心点
		final float centerX = containerLayout.getWidth() / 2.0f;
		final float centerY = containerLayout.getHeight() / 2.0f;
		
		// The same 310.0f value goes to both halves, with true here and false in SwapViews.
		final RotateAnimation rotation = new RotateAnimation(start, end, centerX, centerY,
				310.0f, true);
		rotation.setDuration(500);
		// Fill-after holds the container at the end angle until SwapViews starts the second half,
		// so it does not snap back.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());


		rotation.setAnimationListener(new DisplayNextView(position));

		containerLayout.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting runs the swap on a later pass of the UI message queue instead of inside the
			// animation callback.
			containerLayout.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			// The centre is read again, so the second half pivots on the container's size at swap
			// time.
			final float centerX = containerLayout.getWidth() / 2.0f;
			final float centerY = containerLayout.getHeight() / 2.0f;
			RotateAnimation rotation = null;

			// Position 0 (front shown before the click) swaps to the back; -1 swaps to the front.
			if (mPosition > -1) {	
				frontLayout.setVisibility(View.GONE);
				contraryLayout.setVisibility(View.VISIBLE);
				rotation = new RotateAnimation(270, 360, centerX, centerY, 310.0f, false);
			} else {	
				contraryLayout.setVisibility(View.GONE);
				frontLayout.setVisibility(View.VISIBLE);
				rotation = new RotateAnimation(90, 0, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			rotation.setAnimationListener(new Animation.AnimationListener() {
				
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// The only place isRepeat is cleared, so onClick accepts the next flip only
					// after this half finishes.
					isRepeat = false;
				}
			});

			containerLayout.startAnimation(rotation);
		}
	}
}
