/*
 * Backs a swipe-to-delete friend list: each row is a SlideView that wraps the chat-history row and
 * is bound with the same helpers. The delete button reports the row's position and the friend's
 * chat username to a DeleteListener, which handles removal and refreshing.
 */
package com.welderex.room7th.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welderex.room7th.R;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.widget.deletelistview.SlideView;

import java.util.List;

/**
 * 好友列表（ListViewCompat）：每行是一个 SlideView，内容同 ChatAllHistoryAdapter 的行，
 * 左滑露出的删除按钮回调 DeleteListener。
 */
public class ChatFriendsAdapter extends BaseAdapter {
	private final Context context;
	private final List<FriendBean> list;
	private final DeleteListener deleteListener;

	/** lastSlideView 为调用方记录的展开行，这里不需要：复用的行绑定时即收回 */
	public ChatFriendsAdapter(Context context, List<FriendBean> list, SlideView lastSlideView, DeleteListener deleteListener) {
		this.context = context;
		this.list = list;
		this.deleteListener = deleteListener;
	}

	public List<FriendBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FriendBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			slideView = new SlideView(context);
			slideView.setContentView(ChatAllHistoryAdapter.inflateRow(context, slideView));
		} else {
			// A recycled row may still be slid open from its previous item, so scrolling to 0,0
			// closes it before rebinding.
			slideView.scrollTo(0, 0);
		}
		final FriendBean bean = list.get(position);
		// The bean gets its current row so callers can reach the view that shows it.
		bean.slideView = slideView;
		ChatAllHistoryAdapter.bindRow(slideView, bean);
		// The click listener is replaced on every bind so that position and bean refer to this
		// item, not to the one the recycled view showed before.
		slideView.findViewById(R.id.w_slide_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteListener.onDelete(position, bean.getIm_username());
			}
		});
		return slideView;
	}

	public interface DeleteListener {
		void onDelete(int position, String im_username);
	}
}
