/*
 * Page of CommentThankRecordLite praise entries with a last flag for paging.
 */
package app.api.response;

import java.util.List;

import app.model.CommentThankRecordLite;

/**
 * 赞列表，分页
 *
 */
public class PraiseUserPageResponse extends BaseResponse{

	private Boolean last;

	private List<CommentThankRecordLite> praises;

	public Boolean getLast() {
		return last;
	}

	public List<CommentThankRecordLite> getPraises() {
		return praises;
	}

	/**
	 * Overrides the base setLast, keeping the value in this class's own field so getLast returns
	 * it.
	 */
	@Override
	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setPraises(List<CommentThankRecordLite> praises) {
		this.praises = praises;
	}

}
