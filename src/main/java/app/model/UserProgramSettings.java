/*
 * Keeps a user's program settings twice: as raw strings, and as parsed collections marked
 * @JsonIgnore. Each string setter stores its text, then clears and refills the matching
 * collection, using CryptoUtils to split comma-separated ids or JsonUtil to read a JSON list of
 * ProgramPlaylist. The collections therefore match the strings only when the values arrive through
 * these setters. The getters hand out the live collections, so changes made through them are never
 * written back to the strings.
 */
package app.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.JsonUtil;

public class UserProgramSettings extends BaseModel{
	/**
	 * These are the values for gender and goal. Neither setter checks them, and a new object
	 * starts at 0, which is the UNKNOWN value of each.
	 */
	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	
	public static final int GOAL_UNKNOWN = 0;
	public static final int GOAL_JIAN_ZHI = 1;
	public static final int GOAL_SU_XING = 2;
	public static final int GOAL_ZENG_JI = 3;

	private int id;
	private int gender;
	private int goal;
	
	/**
	 * These are the raw stored forms. All but programSubjects are parsed as comma-separated ids,
	 * and programSubjects is parsed as JSON.
	 */
	private String freePrograms;
	private String vipPrograms;
	private String autoPrograms;
	private String trainingPlans;
	private String programSubjects;
	private String ignorePrograms;
	private String autoStTrainings;
	
	/**
	 * Boxed, so it is null until set. It is not parsed into, or tied to, any collection.
	 */
	private Integer autoTpId;

	public int getId() {
		return id;
	}

	public int getGender() {
		return gender;
	}

	public int getGoal() {
		return goal;
	}

	
	@JsonIgnore
	private List<Integer> autoProgramIds = new ArrayList<Integer>();
	@JsonIgnore
	private List<Long> autoStTrainingIds = new ArrayList<Long>();
	
	@JsonIgnore
	private List<Integer> trainingPlanIds = new ArrayList<Integer>();
	@JsonIgnore
	private List<Integer> freeProgramIds = new ArrayList<Integer>();
	@JsonIgnore
	private List<Integer> vipProgramIds = new ArrayList<Integer>();
	/**
	 * Held as a Set, so an id that the parser returns twice is kept once, and iteration order is
	 * not preserved.
	 */
	@JsonIgnore
	private Set<Integer> ignoreProgramIds = new HashSet<Integer>();
	@JsonIgnore
	private List<ProgramPlaylist> programSubjectObjs = new ArrayList<ProgramPlaylist>();
	
	@JsonIgnore
	public List<Integer> getAutoProgramIds() {
		return autoProgramIds;
	}

	public String getAutoPrograms() {
		return autoPrograms;
	}
	
	@JsonIgnore
	public List<Long> getAutoStTrainingIds() {
		return autoStTrainingIds;
	}

	public String getAutoStTrainings() {
		return autoStTrainings;
	}
	
	public Integer getAutoTpId() {
		return autoTpId;
	}

	@JsonIgnore
	public List<Integer> getFreeProgramIds() {
		return freeProgramIds;
	}

	public String getFreePrograms() {
		return freePrograms;
	}

	@JsonIgnore
	public Set<Integer> getIgnoreProgramIds() {
		return ignoreProgramIds;
	}
	public String getIgnorePrograms() {
		return ignorePrograms;
	}
	
	@JsonIgnore
	public List<ProgramPlaylist> getProgramSubjectObjs() {
		return programSubjectObjs;
	}

	public String getProgramSubjects() {
		return programSubjects;
	}

	@JsonIgnore
	public List<Integer> getTrainingPlanIds() {
		return trainingPlanIds;
	}

	public String getTrainingPlans() {
		return trainingPlans;
	}

	@JsonIgnore
	public List<Integer> getVipProgramIds() {
		return vipProgramIds;
	}

	public String getVipPrograms() {
		return vipPrograms;
	}

	/**
	 * The list is cleared before parsing, so new text replaces the old ids rather than adding to
	 * them. If parsing throws, the exception is swallowed: the list stays empty while autoPrograms
	 * keeps the new text.
	 */
	public void setAutoPrograms(String autoPrograms) {
		this.autoPrograms = autoPrograms;
		try {
			this.autoProgramIds.clear();
			this.autoProgramIds.addAll(CryptoUtils.getIntList(autoPrograms, ","));
		} catch (Exception e) {
		}
	}

	/**
	 * Follows the same pattern, but uses getLongList because these ids are held as Long.
	 */
	public void setAutoStTrainings(String autoStTrainings) {
		this.autoStTrainings = autoStTrainings;
		try {
			this.autoStTrainingIds.clear();
			this.autoStTrainingIds.addAll(CryptoUtils.getLongList(autoStTrainings, ","));
		} catch (Exception e) {
		}
	}
	
	public void setAutoTpId(Integer autoTpId) {
		this.autoTpId = autoTpId;
	}

	public void setFreePrograms(String freePrograms) {
		this.freePrograms = freePrograms;
		try {
			this.freeProgramIds.clear();
			this.freeProgramIds.addAll(CryptoUtils.getIntList(freePrograms, ","));
		} catch (Exception e) {
		}
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIgnorePrograms(String ignorePrograms) {
		this.ignorePrograms = ignorePrograms;
		try {
			this.ignoreProgramIds.clear();
			this.ignoreProgramIds.addAll(CryptoUtils.getIntList(ignorePrograms, ","));
		} catch (Exception e) {
		}
	}

	/**
	 * Reads programSubjects as a JSON list of ProgramPlaylist. Malformed JSON leaves
	 * programSubjectObjs empty instead of making the setter fail.
	 */
	public void setProgramSubjects(String programSubjects) {
		this.programSubjects = programSubjects;
		try {
			this.programSubjectObjs.clear();
			this.programSubjectObjs.addAll(JsonUtil.fromJsonStringToList(programSubjects, ProgramPlaylist.class));
		} catch (Exception e) {
		}
	}

	public void setTrainingPlans(String trainingPlans) {
		this.trainingPlans = trainingPlans;
		try {
			this.trainingPlanIds.clear();
			this.trainingPlanIds.addAll(CryptoUtils.getIntList(trainingPlans, ","));
		} catch (Exception e) {
		}

	}

	public void setVipPrograms(String vipPrograms) {
		this.vipPrograms = vipPrograms;
		try {
			this.vipProgramIds.clear();
			this.vipProgramIds.addAll(CryptoUtils.getIntList(vipPrograms, ","));
		} catch (Exception e) {
		}
	}

	
}
