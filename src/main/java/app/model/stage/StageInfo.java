package app.model.stage;

import app.model.BaseModel;
import app.model.Course;
import app.training.data.TrainingManager;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A structured training: its steps (content, the JSON of contentObj), repeated repeat times after
 * a countdown. Status 1 means the training is started and shows on the main page.
 */
public class StageInfo extends BaseModel {

	public static final int STATUS_START = 1;

	/**
	 * The movements of one body part in a training.
	 */
	public static class TrainPartGroup {
		public String part;
		public List<Course> movs = new ArrayList<Course>();
	}

	/**
	 * A null info is never started; only status 1 counts.
	 */
	public static boolean isStart(StageInfo info) {
		return info != null && info.getStatus() == STATUS_START;
	}

	/**
	 * Groups the training's cached movements by body part, in the order the parts first show;
	 * a movement used in several steps is listed once.
	 */
	public static Map<String, TrainPartGroup> filterMovs(StageInfo info) {
		// LinkedHashMap keeps the parts in the order they first appear across the steps.
		Map<String, TrainPartGroup> groups = new LinkedHashMap<String, TrainPartGroup>();
		// A null info or unparsed content gives an empty map, never null.
		if (info == null || info.getContentObj() == null) {
			return groups;
		}
		for (StageContent step : info.getContentObj()) {
			Course mov = TrainingManager.getInstance().getMovement(step.getmId());
			// Movements missing from the cache, or with no part, are skipped rather than grouped
			// under null.
			if (mov == null || mov.getPart() == null) {
				continue;
			}
			TrainPartGroup group = groups.get(mov.getPart());
			if (group == null) {
				group = new TrainPartGroup();
				group.part = mov.getPart();
				groups.put(mov.getPart(), group);
			}
			// contains() relies on Course.equals, so repeats are caught only as far as Course
			// defines equality.
			if (!group.movs.contains(mov)) {
				group.movs.add(mov);
			}
		}
		return groups;
	}

	/**
	 * The titles of the steps' cached movements joined by separator; with amounts, each title is
	 * followed by its seconds (timed movements) or its count.
	 */
	public static String getDesc(StageInfo info, String separator, boolean withAmounts) {
		StringBuilder sb = new StringBuilder();
		// Returns an empty string, not null, when there are no steps.
		if (info == null || info.getContentObj() == null) {
			return sb.toString();
		}
		for (StageContent step : info.getContentObj()) {
			Course mov = TrainingManager.getInstance().getMovement(step.getmId());
			if (mov == null) {
				continue;
			}
			// The separator goes only between titles, so skipped movements leave no doubled
			// separators.
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(mov.getTitle());
			if (withAmounts) {
				// For example, a timed movement with time 30 gives "Plank 30s"; otherwise count 12
				// gives "Squat x12".
				sb.append(mov.getType() == Course.TYPE_BY_TIME ? " " + step.getTime() + "s" : " x" + step.getCount());
			}
		}
		return sb.toString();
	}

	private long id;
	private long userId;
	private String title;
	private int countDown;
	private int repeat;
	private int status;
	private Long parentId;
	private Long driverId;
	private String content;

	@JsonIgnore
	private List<StageContent> contentObj;

	public long getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public int getCountDown() {
		return countDown;
	}

	public int getRepeat() {
		return repeat;
	}

	public int getStatus() {
		return status;
	}

	public Long getParentId() {
		return parentId;
	}

	public Long getDriverId() {
		return driverId;
	}

	public String getContent() {
		return content;
	}

	@JsonIgnore
	public List<StageContent> getContentObj() {
		return contentObj;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public void setDriverId(Long driverId) {
		this.driverId = driverId;
	}

	/**
	 * Setting content also parses it into contentObj.
	 */
	public void setContent(String content) {
		this.content = content;
		// The argument itself is parsed, so content must change through this setter to keep
		// contentObj in step.
		this.contentObj = JsonUtil.fromJsonStringToList(content, StageContent.class);
	}
}
