/*
 * Generic list response holding untyped objects and an int total.
 */
package app.api.response;

import java.util.List;

/**
 * 用于数据返回格式 {data: [], total: int}
 *
 */
public class UntypedListResponse extends BaseResponse{

	/**
	 * These fields are package-private, so classes in this package can read or write them without
	 * the accessors.
	 */
	List<Object> data;

	int total;

	public List<Object> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public void setData(List<Object> data) {
		this.data = data;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
