/*
 * Holds the image picker's current selection in static fields shared by every caller: an ordered
 * list of paths, a map from each path to a value, and a separate list of entries. addSelected
 * ignores null and already listed paths, so the path list and the map gain entries together, and
 * removeSelected drops a path from both. The entry list is only replaced by setSelectedItems or
 * emptied by clearSelected.
 */
package com.baidu.message.im.imagechooser;

import com.baidu.message.R;
import android.content.Context;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.ui.material.dialog.MultiSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选中的图片pathlist
 * 
 */
public class ImageSelection {
	
	/**
	 * Insertion order is kept; this is the list that getSelectedCount and isSelected read.
	 */
	public static ArrayList<String> selectedPaths = new ArrayList<String>();
	public static HashMap<String, String> selectedMap = new HashMap<String, String>();
	public static ArrayList<ImageGroup.ImageEntry> selectedItems = new ArrayList<ImageGroup.ImageEntry>();
	public static int maxSelectCount = 9;
	

	/**
	 * Returns the live list, so changes made by the caller affect the shared selection.
	 */
	public static ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}
	
	public static int getSelectedCount() {
		return selectedPaths.size();
	}
	
	public static String getSelectedValue(String key) {
		return selectedMap.get(key);
	}

	/**
	 * 添加图片到已选中的list
	 * 
	 * @param path
	 *            图片路径
	 */
	public static void addSelected(String path, String value) {
		if(path == null)
			return;
	    try	{    
	    	// A duplicate path keeps its first value; the new value is not stored.
	    	if (!selectedPaths.contains(path)) {
				selectedPaths.add(path);
				selectedMap.put(path, value);
			}
	    }
	    catch (Exception e) {
			LogUtils.e("SelectUtil", "saveSelectedImages : " + e);
		}
	}

	/**
	 * 删除已选中list里的图片
	 * 
	 * @param path
	 *            图片路径
	 */
	public static void removeSelected(String path) {
		selectedPaths.remove(path);
		selectedMap.remove(path);
	}
	
	/**
	 * 清空已选中list里的图片
	 */
	public static void clearSelected() {
		selectedPaths.clear();
		selectedMap.clear();
		selectedItems.clear();
	}

	/**
	 * 判断是否在选中的列表里
	 * 
	 * @param path
	 *            图片路径
	 * @return 是否在选中的列表里
	 */
	public static boolean isSelected(String path) {
		if (selectedPaths.contains(path))
			return true;
		else
			return false;
	}
	
	/**
	 * Only builds and shows the dialog; it does not check the selection count.
	 */
	public static void showMaxDialog(Context context) {
		String maxStr = context.getResources().getString(R.string.im_imagechooser_max);
		String okStr = context.getResources().getString(R.string.im_imagechooser_Iknow);
    	MultiSelectDialog dialog = new MultiSelectDialog(context, maxStr,
                okStr, "cancel");
        dialog.show();
	}
	
	public static ArrayList<ImageGroup.ImageEntry> getSelectedItems() {
		return selectedItems;
	}
	
	public static void setSelectedItems(ArrayList<ImageGroup.ImageEntry> items) {
		// Replaces the reference, so a list obtained earlier from getSelectedItems is no longer
		// the one that clearSelected empties.
		selectedItems = items;
	}
}
