// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	// 本应用没有建群的界面，群组列表始终为空
	private final List<EMGroup> groups = new ArrayList<EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public List<EMGroup> getAllGroups() {
		return groups;
	}
}
