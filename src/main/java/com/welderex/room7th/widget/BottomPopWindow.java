/*
 * Shows a full-width bottom popup with three pick buttons and a cancel button, built from one
 * inflated layout. The three pick buttons all share the click listener passed in by the caller,
 * which tells them apart by view; only cancel, or a tap above the panel, dismisses the window.
 */
package com.welderex.room7th.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welderex.room7th.R;

public class BottomPopWindow extends PopupWindow {
	/**
	 * The views are looked up once in the constructor and only keep their listeners; nothing reads
	 * them afterwards.
	 */
	private Button pickManBtn,pickAllBtn,pickGirlBtn,cancelBtn;  
	private View mMenuView; 
		
		/**
		 * The caller still has to show the window, for example with showAtLocation; construction
		 * only wires it up.
		 */
		public BottomPopWindow(Activity context,View.OnClickListener  itemsOnClick) {
	        super(context);
	        LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        mMenuView = inflater.inflate(R.layout.layout_bottom_popwindow, null);  
	        pickManBtn = (Button) mMenuView.findViewById(R.id.btn_pick_man);  
	        pickGirlBtn = (Button) mMenuView.findViewById(R.id.btn_pick_girl);  
	        pickAllBtn = (Button) mMenuView.findViewById(R.id.btn_pick_all);  
	        cancelBtn = (Button) mMenuView.findViewById(R.id.btn_cancel);  
	        cancelBtn.setOnClickListener(new View.OnClickListener() {  
	  
	        @Override
	        public void onClick(View v) {  
	            dismiss();  
	        }  
	    });  
	        //设置按钮监听  
	        pickManBtn.setOnClickListener(itemsOnClick);
	        pickGirlBtn.setOnClickListener(itemsOnClick);
	        pickAllBtn.setOnClickListener(itemsOnClick);  
	        //设置弹出窗体的View  
	        this.setContentView(mMenuView);  
	        //设置弹出窗体的宽  
	        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
	        //设置弹出窗体的高  
	        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
	        //设置弹出窗体可点击  
	        this.setFocusable(true);  
	        //设置弹出窗体的背景  
	        ColorDrawable dw = new ColorDrawable(0x50000000);  
	        // The translucent ColorDrawable fills the whole MATCH_PARENT content area, dimming
	        // everything around the panel.
	        this.setBackgroundDrawable(dw);  
	        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框     
				mMenuView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// pop_layout is the visible panel; its top edge, in mMenuView coordinates,
						// separates the panel from the empty area above it.
						int height = mMenuView.findViewById(R.id.pop_layout).getTop();
						int y=(int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// Only a finger lifted above the panel closes the window, for example
							// y = 120 with the panel top at 800; lifts inside the panel leave it
							// open.
							if (y < height) {
								dismiss();
							}
						}
								// Returning true consumes every touch that reaches mMenuView, not
								// only the ones that dismiss.
								return true;
							}
						});  
				}  


}
