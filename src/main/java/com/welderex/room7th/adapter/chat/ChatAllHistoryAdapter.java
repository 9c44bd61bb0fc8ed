/*
 * Fills chat-list rows from FriendBean entries: an avatar loaded through Volley and cropped round,
 * the nickname, the last message with its time, and an unread badge. The row-building and
 * row-binding helpers are package-static so that ChatFriendsAdapter can reuse them inside its
 * swipe rows. The row count comes from the conversation list passed to ArrayAdapter, while the
 * content comes from friendList at the same position, so both lists have to match in length and
 * order.
 */
package com.welderex.room7th.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.fendafen.lib.utils.BitmapUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.util.VolleyHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 好友会话列表：第 i 行显示 friendList 第 i 个好友（头像、昵称）及其会话的最后一条消息、时间、未读数。
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
	private final List<FriendBean> friendList;

	public ChatAllHistoryAdapter(Context context, int resource, List<EMConversation> objects, List<FriendBean> friendList) {
		super(context, resource, objects);
		this.friendList = friendList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateRow(getContext(), parent);
		}
		bindRow(convertView, friendList.get(position));
		return convertView;
	}

	/** 建一行（row_chat_friend），头像为圆形 */
	static View inflateRow(Context context, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.row_chat_friend, parent, false);
		NetworkImageView avatar = (NetworkImageView) row.findViewById(R.id.w_chat_avatar);
		avatar.setDefaultImageResId(R.drawable.ic_avatar_middle);
		avatar.setErrorImageResId(R.drawable.ic_avatar_middle);
		// The listener returns a circle-cropped copy of each bitmap it is given.
		avatar.setIndirectBitmapListener(new NetworkImageView.IndirectBitmapListener() {
			@Override
			public Bitmap indirectBitmap(Bitmap bitmap) {
				return BitmapUtils.toRoundBitmap(bitmap);
			}
		});
		return row;
	}

	/** 把好友及其会话填进一行 */
	static void bindRow(View row, FriendBean bean) {
		// An empty or missing head URL passes null to setImageUrl, so the default avatar shows and
		// no request is made.
		String url = bean.getHeadurl();
		((NetworkImageView) row.findViewById(R.id.w_chat_avatar)).setImageUrl(TextUtils.isEmpty(url) ? null : AppUrl.getImageUrl(url),
				VolleyHelper.getInstance(row.getContext()).getImageLoader());
		((TextView) row.findViewById(R.id.w_chat_name)).setText(bean.getNickname());
		EMConversation con = bean.getConversation();
		// A conversation with no messages gives null here, and the text and time stay blank;
		// otherwise the message's millisecond timestamp is formatted as MM-dd HH:mm.
		EMMessage last = con.getLastMessage();
		((TextView) row.findViewById(R.id.w_chat_message)).setText(last == null ? "" : last.getText());
		((TextView) row.findViewById(R.id.w_chat_time)).setText(last == null ? ""
				: new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
		TextView unreadTxt = (TextView) row.findViewById(R.id.w_chat_unread);
		int unread = con.getUnreadMsgCount();
		unreadTxt.setText(String.valueOf(unread));
		// The count text is always set, but the badge is hidden at zero so a recycled row doesn't
		// keep an old count visible.
		unreadTxt.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}
}
