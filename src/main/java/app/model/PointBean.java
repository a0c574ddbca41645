package app.model;

/**
 * Points granted with a response, parsed from its pointDesc JSON.
 */
public class PointBean extends BaseModel {
}
