/*
 * Page of CommentThankRecord praise entries with a last flag for paging.
 */
package app.api.response;

import java.util.List;

import app.model.CommentThankRecord;

/**
 * 圈子视频动态点赞列表，分页
 *
 */
public class PraiseListPageResponse extends BaseResponse{

	/**
	 * A boxed Boolean that may be null when never set, so unboxing it directly can throw.
	 */
	private Boolean last;

	private List<CommentThankRecord> praises;

	public Boolean getLast() {
		return last;
	}

	public List<CommentThankRecord> getPraises() {
		return praises;
	}

	@Override
	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setPraises(List<CommentThankRecord> praises) {
		this.praises = praises;
	}



}
