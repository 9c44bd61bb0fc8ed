/*
 * Home screen that loads the movie list from the server once, stores it in AppGlobal.movieList and
 * shows one MovieFragment page per movie. The shared header is reworked: a "me" text takes the
 * place of the back icon and opens the profile screen, and the right text opens the friend chat
 * list.
 */
package com.welderex.room7th.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.dao.movie.impl.MovieDaoImpl;
import com.welderex.room7th.entity.MovieBean;
import com.welderex.room7th.fragment.MovieFragment;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.ui.chat.FriendChatListActivity;
import com.welderex.room7th.ui.set.MySelfActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：电影列表，每部电影一页
 */
@ContentView(R.layout.layout_main)
public class MainActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.main_viewpager)
	private ViewPager moviePager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initHead(getString(R.string.app_name));
		// Home has nothing to go back to, so the inherited back icon is hidden and a separate left
		// text view takes its place.
		leftImg.setVisibility(View.GONE);
		TextView leftTxt = (TextView) findViewById(R.id.head_left_txt);
		leftTxt.setText("我");
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MySelfActivity.class));
			}
		});
		rightTxt.setText("好友");
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, FriendChatListActivity.class));
			}
		});
		searchMovie();
	}

	private void searchMovie() {
		Map<String, String> params = new HashMap<String, String>();
		// The movie search is authorised with the saved login user's token.
		params.put("token", SharedPreferencesHelper.getInstance(this).getLoginUser().token);
		new MovieDaoImpl() {
			@Override
			public void requestResult(List<MovieBean> result) {
				// A null result leaves the pager without an adapter, so the screen stays empty.
				if (result == null) return;
				AppGlobal.movieList = result;
				// FragmentStatePagerAdapter keeps fragments alive only for nearby pages and saves
				// the rest as state, which suits a list with one page per movie.
				moviePager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						Bundle args = new Bundle();
						// Each page receives its MovieBean through arguments, which needs
						// MovieBean to be Serializable and lets the fragment be rebuilt from its
						// saved arguments.
						args.putSerializable("movieBean", AppGlobal.movieList.get(position));
						return MovieFragment.getInstantiate(args);
					}

					@Override
					public int getCount() {
						return AppGlobal.movieList.size();
					}
				});
			}
		}.searchMovie(this, params);
	}
}
