package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.talrizo.core.util.CryptoUtils;

/**
 * Holds a titled playlist whose comma-separated ids string is parsed into the programIds list.
 * When type is 1 (TYPE_GIVEN_RANDOM) the list is shuffled. Both setIds and setType shuffle, so the
 * result is random whichever of the two is called last.
 */
public class ProgramPlaylist extends BaseModel {

	public static final String CAT_VIP_NEW = "会员新课";
	public static final String CAT_VIP_RECOMMEND = "会员推荐";
	public static final String CAT_ADVANCE = "进阶课程";

	public static final int TYPE_GIVEN_IN_ORDER = 0;
	public static final int TYPE_GIVEN_RANDOM = 1;
	public static final int TYPE_OTHERS_RANDOM = 2;

	private String title;
	private String ids;
	private int type;
	
	/**
	 * getProgramIds returns this live list, not a copy.
	 */
	private List<Integer> programIds = new ArrayList<Integer>();
	
	public String getIds() {
		return ids;
	}
	public List<Integer> getProgramIds() {
		return programIds;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public void setIds(String ids) {
		this.ids = ids;
		try{
			// The list is cleared before parsing. If getIntList throws, the exception is swallowed
			// and the list stays empty even though ids keeps the new string.
			this.programIds.clear();
			this.programIds.addAll(CryptoUtils.getIntList(ids, ","));
			if(this.type == 1){
				Collections.shuffle(this.programIds);
			}
		}catch(Exception e){
			//nothing to do
		}
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
		if(this.type == 1){
			try{
				Collections.shuffle(this.programIds);
			}catch(Exception e){
				//nothing to do.
			}
		}
	}
	
}
