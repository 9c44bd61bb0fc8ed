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
			// A missing cache dir returns null, unlike the empty string returned for under 1 KB.
			if(!root.exists()){
				return null;
			}
			searchFile(dirPathList,filePathList,root);
			totalSize = "";
			long toolong = filesSize/1024;
			long tooMb = toolong/1024;
			
			// Both units truncate by integer division: 1,572,864 bytes gives 1536 KB, then 1 MB,
			// shown as "1.0MB".
			if(tooMb>0.5){
				totalSize = (float) tooMb+"MB";
			}else if(toolong>0.1){
				totalSize = (float) toolong+"KB";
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
