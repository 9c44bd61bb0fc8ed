// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.chat;

/**
 * 联系人（群组的父类）
 */
public class EMContact {
}
