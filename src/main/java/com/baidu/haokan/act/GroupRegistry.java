/*
 * Holds GroupRecord entries in insertion order and looks them up by content view, by act identity
 * or by tag, each lookup returning the first match or null.
 */
package com.baidu.haokan.act;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupRegistry {
	public List<GroupRecord> groups;

	public GroupRegistry() {
		groups = new ArrayList<>();
	}

	public void addGroup(GroupRecord r) {
		groups.add(r);
	}

	public void removeGroup(GroupRecord r) {
		groups.remove(r);
	}

	public GroupRecord findByView(View view) {
		for (GroupRecord r : groups) {
			if (view.equals(r.act.getContentView())) {
				return r;
			}
		}
		return null;
	}

	public GroupRecord findByAct(Act act) {
		for (GroupRecord r : groups) {
			if (r.act == act) {
				return r;
			}
		}
		return null;
	}

	public GroupRecord findByTag(String tag) {
		for (GroupRecord r : groups) {
			if (tag.equals(r.tag)) {
				return r;
			}
		}
		return null;
	}

	public List<Act> getActs() {
		List<Act> acts = new ArrayList<>();
		for (GroupRecord r : groups) {
			acts.add(r.act);
		}
		// The acts are copied into a fresh list, so later registry changes don't show in it,
		// unlike getGroups, which wraps the live list.
		return Collections.unmodifiableList(acts);
	}

	public List<GroupRecord> getGroups() {
		return Collections.unmodifiableList(groups);
	}
}
