/*
 * Base for a centred two-button dialog whose title, message and button captions are given at
 * construction. open() builds the window, sets the texts and routes the two buttons to the
 * abstract doLeftClick and doRightClick, which subclasses implement. The layout must contain
 * titleTxt, content_txt and left_btn; right_btn is optional.
 */
package com.welderex.room7th.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendafen.lib.widget.JLDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;

public abstract class CommonDialog extends JLDialog{
	/**
	 * Defaults to the common layout; only the six-argument constructor replaces it.
	 */
	private int layoutId = R.layout.layout_dialog_common;
	private String title;
	private String content;
	private String left;
	private String right;

	/**
	 * With this constructor, title, content and button captions stay null, so open() sets null
	 * texts on the views.
	 */
	public CommonDialog(Context context) {
		super(context);
	}

	/**
	 * layoutId is passed to the parent and also kept here because open() inflates and sets it
	 * again itself.
	 */
	public CommonDialog(Context context, int layoutId, String title ,String content ,String left ,String right) {
		super(context, layoutId);
		this.title = title;
		this.content = content;
		this.left = left;
		this.right = right;
		this.layoutId = layoutId;
	}
	
	public CommonDialog(Context context ,String title ,String content ,String left ,String right) {
		super(context,  R.layout.layout_dialog_common);
		this.title = title;
		this.content = content;
		this.left = left;
		this.right = right;
	}
	
	@Override
	public void open(){
		// The window is shown before its size and content are set, so the attribute and content
		// changes below apply to a dialog that is already on screen.
		setView(getLayoutInflater().inflate(layoutId, null));
		show();
		// Touches outside do not close the dialog; it closes only through whatever the button
		// hooks do.
		this.setCanceledOnTouchOutside(false);
		Window window = getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.dialogStyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示位置
		window.setGravity(Gravity.CENTER);
		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Width is 80 percent of the stored screen width, for example 1080 gives 864 pixels.
		wl.width = (int) (AppGlobal.screenWidth * 0.8);
		window.setAttributes(wl);
		// The text and button lookups below search the window's content set here, so the ids must
		// exist in layoutId.
		window.setContentView(layoutId);
		
		TextView titleTxt = (TextView) window.findViewById(R.id.titleTxt);
		titleTxt.setText(title);
		TextView contentTxt = (TextView) window.findViewById(R.id.content_txt);
		contentTxt.setText(content);
		
		Button left_btn = (Button) window.findViewById(R.id.left_btn);
		left_btn.setText(left);
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doLeftClick();
			}
		});
		Button right_btn = (Button) window.findViewById(R.id.right_btn);
		// A layout without right_btn still works; doRightClick is then never called. left_btn has
		// no such check and must be present.
		if(right_btn != null){
			right_btn.setText(right);
			right_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doRightClick();
				}
			});
		}
		
	}

	/**
	 * The button listeners only forward to these hooks, so dismissing the dialog after a click is
	 * up to the subclass.
	 */
	public abstract void doLeftClick();

	public abstract void doRightClick();
}
