/*
 * App-wide holder, reached through a lazily created singleton, for a label, a list of item maps
 * and a list of key strings. DownloadManager adds a downloaded file's name to the keys and removes
 * it when the download fails.
 */
package cn.ixrotia.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SessionStore {
	
	private static SessionStore instance;
	private String label;
	/**
	 * Null until addItem or setItems, so getItems can return null.
	 */
	private Vector<HashMap<String, Object>> items;
	private ArrayList<String> keys = new ArrayList<String>();
	public static SessionStore getInstance(){
		if(instance==null){
			instance = new SessionStore();
		}
		return instance;
	}

	public void addItem(HashMap<String, Object> hashMap) {
		if (items == null){
			items = new Vector<HashMap<String, Object>>();
		}
		// New items go to the front, so the newest comes first.
		items.add(0, hashMap);
	}
	public void removeItem(HashMap<String, Object> hashMap) {
		if(items!=null){
			items.remove(hashMap);
		}
	}

	public void setItems(Vector<HashMap<String, Object>> items){
		this.items = items;
	}
	
	public Vector<HashMap<String, Object>> getItems() {
		return items;
	}
	public ArrayList<String> getKeys() {
		return keys;
	}
	public void removeKey(String key){
		// Removes the first equal entry only; addKey allows duplicates.
		keys.remove(key);
	}
	public void addKey(String key) {
		keys.add(key);
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
}
