package app.model;

/**
 * Encouragement payload of EncourageResponse.
 */
public class Encourage extends BaseModel {
}
