/*
 * Keeps progress records keyed by program id in a concurrent map, with an IndexedSet of ids that
 * gives their order. getAll walks the ids and skips any id without a record. Unlike ProgramList,
 * nothing here takes a lock.
 */
package app.program.manager;

import app.model.BaseModel;
import app.model.ProgramProgressRecord;

import com.talrizo.core.data.IndexedSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ProgramPlanList extends BaseModel{
	
	public ProgramPlanList() {
		this.programs = new ConcurrentHashMap<Integer, ProgramProgressRecord>();
		this.ids = new IndexedSet<Integer>();
	}

	@JsonIgnore
	public ProgramProgressRecord get(int pid) {
		return this.programs.get(pid);
	}
	
	@JsonIgnore
	public List<ProgramProgressRecord> getAll() {
		List<ProgramProgressRecord> list = new ArrayList<ProgramProgressRecord>();
		for(Integer lid : this.ids) {
			if(this.get(lid)!=null) list.add(this.get(lid));
		}
		return list;
	}
	
	public IndexedSet<Integer> getIds() {
		return ids;
	}

	public Map<Integer, ProgramProgressRecord> getPrograms() {
		return programs;
	}

	@JsonIgnore
	public void put(ProgramProgressRecord p) {
		this.programs.put(p.getProgramId(), p);
		this.ids.add(p.getProgramId());
	}
	public void remove(int p) {
		this.ids.remove(Integer.valueOf(p));
		this.programs.remove(p);
	}

	public void setIds(IndexedSet<Integer> ids) {
		this.ids = ids;
	}

	public void setPrograms(Map<Integer, ProgramProgressRecord> programs) {
		this.programs = programs;
	}
	
	/**
	 * Does nothing for an unknown id. Otherwise it stamps the record with the new daily id and the
	 * current time, then moves its id to index 0, so the most recently updated plan comes first in
	 * getAll.
	 */
	@JsonIgnore
	public void update(int pid, int lastDailyId){
		ProgramProgressRecord planRecord = this.get(pid);
		if(planRecord != null){
			planRecord.setLastDailyId(lastDailyId);
			planRecord.setUpdateTime(new Date());
			this.ids.remove(Integer.valueOf(pid));
			this.ids.add(0, Integer.valueOf(pid));
		}
	}
	
	@JsonIgnore
	public void set(ProgramPlanList list) {
		// Copies the other list's ids and records into this instance's own containers; a null
		// argument just empties it.
		this.ids.clear();
		this.programs.clear();
		if(list!=null) {
			this.ids.addAll(list.ids);
			this.programs.putAll(list.programs);
		}
	}
	@JsonIgnore
	public void set(List<ProgramProgressRecord> list) {
		// Rebuilds through put, so the ids follow the list's order; a null list leaves it empty.
		this.ids.clear();
		this.programs.clear();
		if(list!=null) {
			for(ProgramProgressRecord plan : list) {
				this.put(plan);
			}
		}
	}
	
	@JsonIgnore
	public int size() {
		return this.ids.size();
	}
	
	private IndexedSet<Integer> ids;
	private Map<Integer, ProgramProgressRecord> programs;

}
