package com.welderex.room7th.util;

import android.content.Context;

import com.fendafen.lib.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Function : 文件操作帮助类
 * 
 */

public class FileHelper {
	
	/**
	 * Filled by the last searchFileSize call; deleteFiles removes only what that search collected.
	 */
	private static List<File> filePathList = new ArrayList<File>();
	private static List<File> dirPathList = new ArrayList<File>();
	private static long filesSize=0;
	
	
	/**
	 * 文件搜索
	 * */
	public static String searchFileSize(Context context){
		String totalSize;
		filePathList.clear();
		dirPathList.clear();
		filesSize=0;
			final File root = FileUtils.getExternalCacheDir(context);
			// A missing cache dir returns null, unlike the empty string returned for about 0.1 KB or less.
			if(!root.exists()){
				return null;
			}
			searchFile(dirPathList,filePathList,root);
			totalSize = "";
			float sizeKb = filesSize/1024f;
			float sizeMb = sizeKb/1024;
			
			// Both units divide as floats, shown to one decimal: 1,945,600 bytes as "1.9MB", 3,072
			// bytes as "3.0KB", 512 bytes as "0.5KB"; about 0.1 KB or less gives the empty string.
			if(sizeMb>0.5){
				totalSize = String.format("%.1fMB", sizeMb);
			}else if(sizeKb>0.1){
				totalSize = String.format("%.1fKB", sizeKb);
			}
		return totalSize;
	}
	
	private static void searchFile(List<File> dirPathList,List<File> filePathList,File file){
		for(File file2:file.listFiles()){
			if (file2.isFile()) {   
                filePathList.add(file2);//添加文件路径  
                filesSize += file2.length();
            }else if (file2.isDirectory()) {    
                 searchFile(dirPathList,filePathList,file2);  
            	dirPathList.add(file2); //添加文件夹路径  
            }else {
            	filePathList.add(file2);//添加文件路径  
            	filesSize += file2.length();
    		}
		}
	}
	
	/**
	 * Files go first because File.delete removes a directory only when it is empty; for the same
	 * reason searchFile lists each folder after the folders inside it.
	 */
	public static void deleteFiles(){
		try{
			for(File file:filePathList){
				file.delete();
			}
			for(File file:dirPathList){
				file.delete();
			}
			filesSize=0;
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
