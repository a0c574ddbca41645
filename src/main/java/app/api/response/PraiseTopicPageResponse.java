/*
 * Page of DefaultProgram entries under praises, plus a last flag.
 */
package app.api.response;

import java.util.List;

import app.model.DefaultProgram;

/**
 * 点赞列表，分页
 *
 */
public class PraiseTopicPageResponse extends BaseResponse{

	private Boolean last;

	private List<DefaultProgram> praises;

	public Boolean getLast() {
		return last;
	}

	public List<DefaultProgram> getPraises() {
		return praises;
	}

	/**
	 * Overrides the base setLast and stores the value in this class's own last field, read back by
	 * getLast.
	 */
	@Override
	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setPraises(List<DefaultProgram> praises) {
		this.praises = praises;
	}

}
