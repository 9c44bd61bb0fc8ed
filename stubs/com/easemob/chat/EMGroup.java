// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.chat;

public class EMGroup extends EMContact {
	private final String groupId;

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
