// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
