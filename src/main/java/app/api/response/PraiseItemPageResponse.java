/*
 * Page of CommentThankRecordExt praise entries with a last flag for paging.
 */
package app.api.response;

import java.util.List;

import app.model.CommentThankRecordExt;

/**
 * 视频点赞列表,分页
 *
 */
public class PraiseItemPageResponse extends BaseResponse{

	private Boolean last;

	private List<CommentThankRecordExt> praises;

	public Boolean getLast() {
		return last;
	}

	public List<CommentThankRecordExt> getPraises() {
		return praises;
	}

	/**
	 * Overrides the base setLast so the value lands in this class's own last field, which getLast
	 * reads.
	 */
	@Override
	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setPraises(List<CommentThankRecordExt> praises) {
		this.praises = praises;
	}



}
