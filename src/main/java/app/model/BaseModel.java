/*
 * Empty common supertype that the other model classes here extend, directly or through
 * TrainingTotals.
 */
package app.model;

public class BaseModel {

}
