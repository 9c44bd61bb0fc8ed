package com.welderex.room7th.entity;

import java.io.Serializable;

public class MovieBean implements Serializable {

	/**
	 * Sent whole through fragment arguments as Serializable under "movieBean", so field changes
	 * alter the serialized form.
	 */
	private static final long serialVersionUID = 1L;
	
	public 	int sort;
	public String movie_id;
	public String title;		//电影名
	public String logourl;		//电影logo图
	public String imgurl;		//电影图片（用于展示）
	/**
	 * Kept as text. MovieFragment parses it and shows one decimal, falling back to 6 when it
	 * cannot be parsed.
	 */
	public String remark;		//电影评分

	public String director;		//导演
	public String actors;		//主演
	public String type;			//电影分类
	public String intro;		//电影简介
	public String movie_comment;		//影评
	public String online_date;	//上映时间
	
	public String mContraryThumbUrl;
	
	public boolean isRepeat = false;	//防止重复点击
	public boolean isFront = true;	//是否是正面

}
