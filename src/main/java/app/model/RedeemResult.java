package app.model;

/**
 * Result of redeeming a code.
 */
public class RedeemResult extends BaseModel {
}
