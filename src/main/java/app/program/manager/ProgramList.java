/*
 * Holds programs keyed by id in a concurrent map, with a separate linked list of ids that gives
 * their order. Writers (put, set, clear) lock the instance. The list readers walk a copy of the
 * ids taken under the same lock and look each id up in the map, while search and the plain getters
 * read the fields directly.
 */
package app.program.manager;

import app.cache.Matcher;
import app.config.UserManager;
import app.model.BaseModel;
import app.model.Program;

import com.talrizo.core.util.PinyinUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ProgramList extends BaseModel{
	
	@JsonIgnore
	public Program get(Integer programId) {
		return this.programs.get(programId);
	}
	
	public LinkedList<Integer> getIds() {
		return ids;
	}

	
	@Deprecated
	public List<Program> getLastSetPrograms() {
		return lastSetPrograms;
	}

	public Map<Integer, Program> getPrograms() {
		return programs;
	}

	public void setIds(LinkedList<Integer> ids) {
		this.ids = ids;
	}

	@Deprecated
	public void setLastSetPrograms(List<Program> lastSetPrograms) {
		if(lastSetPrograms!=null) this.lastSetPrograms = lastSetPrograms;
	}

	public void setPrograms(Map<Integer, Program> programs) {
		this.programs = programs;
	}
	
	/**
	 * Returns an empty list for a null or blank keyword. The keyword and each title both go
	 * through toPinyin and lower-casing, and a program matches when either string contains the
	 * other, so a keyword that includes a whole title also matches. With the flag true, pre-online
	 * programs are dropped for users who are not VIP.
	 */
	public List<Program> search(String keyword, boolean alwaysPreOnline) {
		List<Program> list = new ArrayList<Program>();
		if(keyword==null || keyword.trim().length()<=0) return list;
		keyword = PinyinUtil.toPinyin(keyword).toLowerCase();
		for(Program p : this.programs.values()) {
			if(alwaysPreOnline && Program.isPreOnline(p) && !UserManager.getInstance().isVip()) continue;
			String t = PinyinUtil.toPinyin(p.getTitle()).toLowerCase();
			if(keyword.contains(t) || t.contains(keyword)) list.add(p);
		}
		return list;
	}
	
	/**
	 * The ids in order, copied under the monitor that put, set and clear hold.
	 */
	private synchronized List<Integer> copyIds() {
		return new ArrayList<Integer>(this.ids);
	}

	@JsonIgnore
	public List<Program> getAllOnlineAndPreOnlinePrograms() {
		List<Program> list = new ArrayList<Program>();
		for(Integer lid : copyIds()) {
			Program p = this.programs.get(lid);
			if(Program.isOnline(p) || Program.isPreOnline(p)) {
				list.add(p);
			}
		}
		return list;
	}
	
	/**
	 * With no status values every stored program is returned; otherwise a program is kept when its
	 * status equals any one of them.
	 */
	@JsonIgnore
	public List<Program> getAllPrograms(int ... status) {
		List<Program> list = new ArrayList<Program>();
		for(Integer lid : copyIds()) {
			Program p = this.programs.get(lid);
			if(p==null) continue;
			if(status==null || status.length==0) {
				list.add(p);
			}
			else {
				for(int i=0;i<status.length;i++) {
					if(p.getStatus()==status[i]) {
						list.add(p);
						break;
					}
				}
			}
		}
		return list;
	}
	
	@JsonIgnore
	public void put(Program program) {
		// A null program or an id of 0 is ignored. Removing the id before appending moves a
		// program that is already present to the end, so it is not listed twice and the latest put
		// comes last.
		if(program==null || program.getId()==0) return;
		synchronized (this) {
			this.ids.remove(Integer.valueOf(program.getId()));
			this.ids.add(program.getId());
			this.programs.put(program.getId(), program);
		}
	}
	
	@JsonIgnore
	public void put(List<Program> programs) {
		// Applies the same move-to-end rule to each program under one lock and skips null entries.
		if(programs==null || programs.size() <= 0) return;
		synchronized (this) {
			for(Program p : programs) {
				if(p==null) continue;
				this.ids.remove(Integer.valueOf(p.getId()));
				this.ids.add(p.getId());
				this.programs.put(p.getId(), p);
			}
		}
	}
	
	@JsonIgnore
	public void clear() {
		synchronized (this) {
			this.programs.clear();
			this.ids.clear();
		}
	}
	
	@JsonIgnore
	public void set(ProgramList programList) {
		// Adopts the other list's map and id list as its own objects rather than copying them, so
		// later changes made through either instance show in both.
		if(programList==null || programList.getPrograms()==null || programList.getIds()==null) return;
		synchronized (this) {
			this.programs = programList.getPrograms();
			this.ids = programList.getIds();
		}
		if(programList.lastSetPrograms!=null) this.lastSetPrograms = programList.lastSetPrograms;
	}
	
	@JsonIgnore
	public void set(List<Program> programList) {
		// A null or empty list leaves the contents unchanged instead of clearing them; otherwise
		// the ids are rebuilt in the list's order.
		if(programList==null || programList.size() <= 0) return;
		synchronized (this) {
			this.ids.clear();
			this.programs.clear();
			for(Program p : programList) {
				if(p==null) continue;
				this.ids.add(p.getId());
				this.programs.put(p.getId(), p);
			}
		}
	}
	
	@JsonIgnore
	public int size() {
		return this.ids.size();
	}
	
	@JsonIgnore
	public List<Program> getAllPrograms(Matcher<Program> matcher) {
		List<Program> list = new ArrayList<Program>();
		for(Integer lid : copyIds()) {
			Program p = this.programs.get(lid);
			if(p==null) continue;
			if(matcher==null || matcher.isMatch(p)) {
				list.add(p);
			}
		}
		return list;
	}
	
	private Map<Integer, Program> programs = new ConcurrentHashMap<Integer, Program>();
	private LinkedList<Integer> ids = new LinkedList<Integer>();
	@Deprecated
	private List<Program> lastSetPrograms = new ArrayList<Program>();

}
