package app.model;

/**
 * A training union chosen for the rank snapshot.
 */
public class Union extends BaseModel {
}
