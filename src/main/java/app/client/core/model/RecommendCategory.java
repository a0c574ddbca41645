package app.client.core.model;

import app.model.BaseModel;

/**
 * A recommended program category, cached as the list that the program subjects give.
 */
public class RecommendCategory extends BaseModel {
}
