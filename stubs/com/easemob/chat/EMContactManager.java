// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	/**
	 * 当前用户的联系人：没有加好友的流程，即与之有会话的对方
	 */
	public List<String> getContactUserNames() throws EaseMobException {
		EMChatManager manager = EMChatManager.getInstance();
		if (manager.getCurrentUser() == null) throw new EaseMobException("not logged in");
		return new ArrayList<String>(manager.conversations(manager.getCurrentUser()).keySet());
	}
}
