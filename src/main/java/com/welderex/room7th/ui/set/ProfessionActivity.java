/*
 * Lets the user pick a profession from a string-array resource and returns the choice to the
 * caller. The current value arrives as the "pro_select" extra. Its index is located, and the
 * adapter draws that row bold with a check icon. Tapping a row moves selectIndex and redraws the
 * list. Leaving through the header back image or the back key goes through onFinish, which writes
 * the chosen name, or an empty string, back under the same key with RESULT_OK.
 */
package com.welderex.room7th.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendafen.lib.utils.DataAdapter;
import com.welderex.room7th.R;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业界面
 *
 */
@ContentView(R.layout.layout_profession)
public class ProfessionActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.profession_listview)
	private ListView proListView;
	
	private List<String> proList;
	/**
	 * -1 means no row is selected. It stays -1 when the incoming value matches no entry.
	 */
	private int selectIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		initHead("职业");
		
		initMainData();
		
	} 
	
	/**
	 * 初始化数据
	 */
	private void initMainData(){
		// The header's back image returns the result too, instead of simply closing.
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		}); 
		String selectPro = getIntent().getStringExtra("pro_select");
		proList = new ArrayList<String>();
		String[] proStrs = getResources().getStringArray(R.array.jobs);
		// Every entry is copied into proList while the loop looks for the incoming value. If a
		// name appears twice, the later index wins because the loop keeps overwriting.
		for(int i=0; i<proStrs.length; i++){
			if(selectPro.equals(proStrs[i]))
				selectIndex = i;
			proList.add(proStrs[i]);
		}
		proListView.setAdapter(new DataAdapter(this,proList,
				R.layout.layout_profession_item, new DataAdapter.InitViewData<String>(){ 
					@Override
					public void initViewData(View convertView, List<String> items,int position, boolean isLastItem) {
						TextView itemTxt = (TextView) convertView.findViewById(R.id.item_txt);
						// The text comes from proList, which holds the same strings in the same
						// order as the resource array.
						itemTxt.setText(proList.get(position));
						
						//注意：ListView中Item的recycle机制
						//即当ListView滑动的时候，当前屏幕的item会被重用，所以不能每次只针对一种情况区分View元素属性，另一种情况不加判定这样会出现因重用而存在多次修改同一属性的错误
						if(selectIndex == position){
							itemTxt.getPaint().setFakeBoldText(true);
							itemTxt.setCompoundDrawablesWithIntrinsicBounds(
									null, 
									null, 
									getResources().getDrawable(R.drawable.icon_checked), 
									null);
						}else{
							itemTxt.getPaint().setFakeBoldText(false);
							itemTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
					}
		}));
		proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the index changes. notifyDataSetChanged rebinds every visible row, so the
				// old row loses its check mark and the new one gains it.
				selectIndex = position;
				((DataAdapter)proListView.getAdapter()).notifyDataSetChanged();
			}
		});
		
	}
	
	//点击返回按键也进行结果返回处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through onFinish, so the caller always receives a result.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			onFinish();
		return super.onKeyDown(keyCode, event);
	}
	
	private void onFinish(){
		Intent intent = getIntent();
		// For example, selectIndex 2 returns the third profession name; -1 returns "". The intent
		// that started this screen is reused to carry the result.
		intent.putExtra("pro_select", (selectIndex==-1?"":proList.get(selectIndex)));
		setResult(RESULT_OK, intent);
		finish();
	}
}
