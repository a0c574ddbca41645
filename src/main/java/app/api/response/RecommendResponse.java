/*
 * Bundles a list of TvRecommend entries with three single InfoItem picks, for food, action and QA,
 * in one response. Each field is set on its own and may be null; no code here ties the list to the
 * three items.
 */
package app.api.response;

import app.model.InfoItem;
import app.model.TvRecommend;
import java.util.List;

public class RecommendResponse extends BaseResponse {
	private List<TvRecommend> recommends;
	private InfoItem recommendFoodInfo;
	private InfoItem recommendActionInfo;
	private InfoItem recommendQaInfo;

	public InfoItem getRecommendActionInfo() {
		return recommendActionInfo;
	}

	public InfoItem getRecommendFoodInfo() {
		return recommendFoodInfo;
	}

	public InfoItem getRecommendQaInfo() {
		return recommendQaInfo;
	}

	public List<TvRecommend> getRecommends() {
		return recommends;
	}

	public void setRecommendActionInfo(InfoItem recommendActionInfo) {
		this.recommendActionInfo = recommendActionInfo;
	}

	public void setRecommendFoodInfo(InfoItem recommendFoodInfo) {
		this.recommendFoodInfo = recommendFoodInfo;
	}

	public void setRecommendQaInfo(InfoItem recommendQaInfo) {
		this.recommendQaInfo = recommendQaInfo;
	}

	public void setRecommends(List<TvRecommend> recommends) {
		this.recommends = recommends;
	}
}
