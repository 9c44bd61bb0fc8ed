/*
 * Binds a cyclic list of MovieBean cards into a cover flow, where each card shows either a poster
 * front or a details reverse side. getCount reports Integer.MAX_VALUE and every position wraps by
 * bean.size(), so the list of movies repeats endlessly. setSelectItem marks one movie; only the
 * cells showing it get click listeners. A click starts the first half of a flip through
 * newApplyRotation. DisplayNextView waits for it to end and posts SwapViews, which swaps the
 * visible side and plays the second half. Each MovieBean's isFront flag holds the side to draw
 * when the cell is rebound.
 */
package com.welderex.room7th.widget.fancycoverflow;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welderex.room7th.R;
import com.welderex.room7th.entity.MovieBean;
import com.welderex.room7th.widget.anim.RotateAnimation;

import java.text.DecimalFormat;
import java.util.List;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {

	private List<MovieBean> bean;
	private Context mContext;
	/**
	 * Raw cover-flow position; it is compared modulo bean.size(), so 7 and 1 both select the
	 * second of six movies.
	 */
	private int selectItem;
	int w1;
	int h1;

	private int[] images = { R.drawable.splash_img, R.drawable.splash_img,
			R.drawable.splash_img, R.drawable.splash_img,
			R.drawable.splash_img, R.drawable.splash_img };

	public FancyCoverFlowSampleAdapter(Context context, List<MovieBean> bean,
			int itemWidth, int itemHeight) {
		mContext = context;
		this.bean = bean;
		this.w1 = itemWidth;
		this.h1 = itemHeight;

	}

	/**
	 * 设置item选中
	 * 
	 * @param position
	 */
	public void setSelectItem(int position) {
		// Rebinding only on a real change avoids a full notifyDataSetChanged when the same
		// position is reported again.
		if (this.selectItem != position) {
			this.selectItem = position;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Integer getItem(int i) {
		return images[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(final int i, View reuseableView,
			ViewGroup viewGroup) {
		final ViewHolder holder;
		// The ViewHolder is stored as the tag, so recycled views skip all the findViewById
		// lookups.
		if (reuseableView == null) {
			reuseableView = LayoutInflater.from(mContext).inflate(
					R.layout.main_item, viewGroup, false);
			holder = new ViewHolder();
			holder.frontLayout = (FrameLayout) reuseableView
					.findViewById(R.id.main_item_front);
			holder.layout = (RelativeLayout) reuseableView
					.findViewById(R.id.main_layout);
			holder.imageView = (ImageView) reuseableView
					.findViewById(R.id.main_img);
			holder.score1 = (TextView) reuseableView
					.findViewById(R.id.main_score1);
			holder.score2 = (TextView) reuseableView
					.findViewById(R.id.main_score2);
			holder.movieNameTxt = (TextView) reuseableView
					.findViewById(R.id.movie_name_txt);
			holder.reversLayout = (FrameLayout) reuseableView
					.findViewById(R.id.movie_contrary_layout);
			holder.movieReversImg = (ImageView) reuseableView
					.findViewById(R.id.movie_reverse_img);
			holder.movieReverseNameTxt = (TextView) reuseableView
					.findViewById(R.id.movie_reverse_name_txt);
			holder.movieReverseDirectorTxt = (TextView) reuseableView
					.findViewById(R.id.movie_reverse_director_txt);
			holder.movieReverseActorsTxt = (TextView) reuseableView
					.findViewById(R.id.movie_reverse_actors_txt);
			holder.movieReverseTypeTxt = (TextView) reuseableView
					.findViewById(R.id.movie_reverse_type_txt);
			holder.movieReverseIntroTxt = (TextView) reuseableView
					.findViewById(R.id.movie_reverse_intro_txt);
			reuseableView.setTag(holder);
		} else {
			holder = (ViewHolder) reuseableView.getTag();
		}

		// bean must be non-empty, since i % 0 throws ArithmeticException. With 6 movies, position
		// 13 shows movie 1.
		final MovieBean item = bean.get(i % bean.size());
		holder.movieNameTxt.setText(item.title);

		holder.movieReverseNameTxt.setText(item.title);
		holder.movieReverseDirectorTxt.setText("导演：" + item.director);
		holder.movieReverseActorsTxt.setText("主演：" + item.actors);
		holder.movieReverseTypeTxt.setText("类型：" + item.type);
		holder.movieReverseIntroTxt.setText("　　" + item.intro);

		SpannableString spanScoreText = new SpannableString(
				formatScore(item.remark));
		spanScoreText.setSpan(new RelativeSizeSpan(0.7f), 2, 3,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 设置字体大小
		spanScoreText.setSpan(new SuperscriptSpan(), 2, 3,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 设置为上标

		Glide.with(mContext).load(item.logourl).centerCrop()
				.override(w1, h1)
				.placeholder(R.drawable.movie_default)
				.into(holder.movieReversImg);

		// Splits the raw remark into two texts, so "8.5" shows "8." and "5".
		if (item.remark != null && item.remark.length() > 0) {
			holder.score1.setText(item.remark.charAt(0) + ".");
			holder.score2.setText(item.remark.charAt(item.remark.length() - 1)
					+ "");
		} else {
			// A recycled cell would keep the previous movie's score.
			holder.score1.setText("");
			holder.score2.setText("");
		}
		Glide.with(mContext).load(item.imgurl).centerCrop()
				.override(w1, h1)
				.placeholder(R.drawable.movie_default).into(holder.imageView);

		// The cell is drawn from the stored isFront flag, so a recycled view shows whichever side
		// its movie was last left on.
		if (item.isFront) {
			holder.frontLayout.setVisibility(View.VISIBLE);
			holder.reversLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.frontLayout.setVisibility(View.INVISIBLE);
			holder.reversLayout.setVisibility(View.VISIBLE);
		}

		// Selection is compared after wrapping, so every lap's copy of the selected movie can
		// flip. Only this cell gets the click listeners; a recycled cell loses those of the movie
		// it showed before.
		if (selectItem % bean.size() == i % bean.size()) {
			// 选中
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// isFront is flipped at click time, not when the animation ends. Front goes
					// 0→90 with position 0, then SwapViews shows the reverse side with 270→360.
					// Back goes 360→270 with -1, then the front side returns with 90→0.
					if (item.isFront) {
						newApplyRotation(holder.layout, holder.frontLayout,
								holder.reversLayout, 0, 0, 90f);
						item.isFront = false;
					} else {
						newApplyRotation(holder.layout, holder.frontLayout,
								holder.reversLayout, -1, 360, 270f);
						item.isFront = true;
					}

				}
			});
			holder.movieReversImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (item.isFront) {
						newApplyRotation(holder.layout, holder.frontLayout,
								holder.reversLayout, 0, 0, 90f);
						item.isFront = false;
					} else {
						newApplyRotation(holder.layout, holder.frontLayout,
								holder.reversLayout, -1, 360, 270f);
						item.isFront = true;
					}

				}
			});

		} else {
			holder.imageView.setOnClickListener(null);
			// Setting a listener marks a view clickable, and clearing it does not undo that.
			// clickable is therefore reset by hand, so taps on unselected cards are not consumed.
			holder.imageView.setClickable(false);
			holder.movieReversImg.setOnClickListener(null);
			holder.movieReversImg.setClickable(false);
		}

		// Forcing the sizes on every bind keeps recycled cells matching the w1×h1 size that Glide
		// loads into.
		holder.imageView.getLayoutParams().width = w1;
		holder.imageView.getLayoutParams().height = h1;
		reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(w1, h1));

		return reuseableView;
	}

	/**
	 * Empty or null input gives "0.0", and "8.46" gives "8.5". Text that does not parse keeps the
	 * starting value 6 and gives "6.0".
	 */
	private String formatScore(String scoreStr) {
		String score = "";
		if (TextUtils.isEmpty(scoreStr)) {
			score = "0.0";
		} else {
			float scoreFloat = 6;
			try {
				scoreFloat = Float.parseFloat(scoreStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DecimalFormat format = new DecimalFormat("#0.0");
			score = format.format(scoreFloat);
		}
		return score;
	}

	class ViewHolder {
		FrameLayout frontLayout;
		RelativeLayout layout;
		ImageView imageView;

		FrameLayout reversLayout;
		ImageView movieReversImg;
		TextView score1;
		TextView score2;
		TextView movieNameTxt;
		TextView movieReverseNameTxt;
		TextView movieReverseDirectorTxt;
		TextView movieReverseActorsTxt;
		TextView movieReverseTypeTxt;
		TextView movieReverseIntroTxt;
	}

	/**
	 * The pivot is the container's current center, so the view must already be laid out for the
	 * flip to rotate about its middle.
	 */
	private void newApplyRotation(View view, FrameLayout frontlayout,
			FrameLayout reverslayout, int position, float start, float end) {
		// Find the center of the container
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final RotateAnimation rotation = new RotateAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// fillAfter keeps the end transform applied until SwapViews starts the second half, so the
		// card does not snap back between halves.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(view, frontlayout,
				reverslayout, position));

		view.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private View view;
		private FrameLayout frontLayout;
		private FrameLayout reversLayout;

		private DisplayNextView(View view, FrameLayout frontlayout,
				FrameLayout reverslayout, int position) {
			mPosition = position;
			this.view = view;
			frontLayout = frontlayout;
			reversLayout = reverslayout;

		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting defers the side swap and the second animation to a later pass of the view's
			// message queue, instead of running them inside the end callback.
			view.post(new SwapViews(view, frontLayout, reversLayout, mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second half
	 * of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;
		private View view;
		private FrameLayout frontLayout;
		private FrameLayout reversLayout;

		public SwapViews(View view, FrameLayout frontlayout,
				FrameLayout reverslayout, int position) {
			mPosition = position;
			this.view = view;
			frontLayout = frontlayout;
			reversLayout = reverslayout;
		}

		public void run() {
			final float centerX = view.getWidth() / 2.0f;
			final float centerY = view.getHeight() / 2.0f;
			RotateAnimation rotation;

			// Any position of 0 or more shows the reverse side; -1 shows the front. The
			// decelerating second half mirrors the accelerating first half.
			if (mPosition > -1) {
				frontLayout.setVisibility(View.GONE);
				reversLayout.setVisibility(View.VISIBLE);
				rotation = new RotateAnimation(270, 360, centerX, centerY,
						310.0f, false);
			} else {
				reversLayout.setVisibility(View.GONE);
				frontLayout.setVisibility(View.VISIBLE);
				rotation = new RotateAnimation(90, 0, centerX, centerY, 310.0f,
						false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			view.startAnimation(rotation);
		}
	}

}
