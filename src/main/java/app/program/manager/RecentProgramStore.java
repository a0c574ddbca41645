/*
 * Remembers recently added program ids, each with the time it was added, and keeps at most three
 * after each update. update adds ids, trim drops entries outside a time window, and removeNew,
 * clear and isNew query or remove by id. Every method except the field getter and setter is
 * synchronized on the instance.
 */
package app.program.manager;

import app.model.BaseModel;

import com.talrizo.core.data.IndexedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class RecentProgramStore extends BaseModel{
	
	private IndexedSet<RecentProgram> programs = new IndexedSet<RecentProgram>();
	
	public static class RecentProgram extends BaseModel {
		int programId;
		long updateTime;
		public int getProgramId() {
			return programId;
		}
		public long getUpdateTime() {
			return updateTime;
		}
		/**
		 * Two entries are equal only when both id and time match, and equal entries build the same
		 * "id_time" string for the hash.
		 */
		@Override
		public int hashCode() {
			return (this.programId+"_"+this.updateTime).hashCode();
		}
		@Override
		public boolean equals(Object o) {
			return o instanceof RecentProgram && this.programId==((RecentProgram)o).programId && this.updateTime == ((RecentProgram)o).updateTime;  
		}
		public void setProgramId(int programId) {
			this.programId = programId;
		}
		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
	}
	
	public IndexedSet<RecentProgram> getPrograms() {
		return programs;
	}

	@JsonIgnore
	public synchronized void update(Collection<Integer> programIds) {
		long now = System.currentTimeMillis();
		for(Integer i : programIds) {
			// isNew is true when the id is already stored, so existing ids keep their original
			// time; all new ones share one timestamp.
			if(isNew(i)) continue;
			RecentProgram p = new RecentProgram();
			p.programId = i;
			p.updateTime = now;
			programs.add(p);
		}
		// The comparator returns 1 when lhs has the smaller id, so entries sort by id in
		// descending order and the trim below keeps the three highest ids regardless of time.
		// Example: with 5 stored, an update with 2, 9, 7 sorts to 9, 7, 5, 2 and trims to 9, 7, 5.
		programs.sort(new Comparator<RecentProgram>() {
			@Override
			public int compare(RecentProgram lhs, RecentProgram rhs) {
				return lhs.getProgramId()<rhs.getProgramId() ? 1 : lhs.getProgramId()==rhs.getProgramId() ? 0 : -1;
			}
			
		});
		while(programs.size()>3) {
			programs.remove(programs.size()-1);
		}
	}
	
	@JsonIgnore
	public synchronized boolean removeNew(int programId) {
		boolean removed = false;
		// Walks backwards so that removing at index i does not shift entries that are still to be
		// checked.
		for(int i=programs.size()-1;i>=0;i--) {
			if(programs.get(i).getProgramId()==programId) {
				programs.remove(i);
				removed = true;
			}
		}
		return removed;
	}
	
	@JsonIgnore
	public synchronized boolean trim(long timeLimit) {
		boolean modif = false;
		long now = System.currentTimeMillis();
		for(int i=programs.size()-1;i>=0;i--) {
			RecentProgram p = programs.get(i);
			// Drops entries older than timeLimit as well as entries stamped later than now.
			if(p.getUpdateTime()<timeLimit || p.getUpdateTime()>now) {
				programs.remove(i);
				modif = true;
			}
		}
		return modif;
	}
	
	@JsonIgnore
	public synchronized boolean isNew(int programId) {
		for(RecentProgram p : programs) {
			if(p.getProgramId()==programId) {
				return true;
			}
		}
		return false;
	}
	
	@JsonIgnore
	public synchronized List<Integer> getAllIds() {
		List<Integer> list = new ArrayList<Integer>();
		for(RecentProgram p : programs) {
			list.add(p.getProgramId());
		}
		return list;
	}

	@JsonIgnore
	public synchronized boolean clear() {
		boolean removed = programs.size()>0;
		programs.clear();
		return removed;
	}
	
	public void setPrograms(IndexedSet<RecentProgram> programs) {
		this.programs = programs;
	}

	@JsonIgnore
	public synchronized int size() {
		return this.programs.size();
	}
}
