/*
 * Holds a base value plus two gender, four BMI and three goal integers as plain properties. It
 * also has a sentinel value and a static check for whether a value counts as set. None of the
 * setters run that check, so a caller must apply isValueValid itself before trusting a field.
 */
package app.model;

public class BodyGoalProfile extends BaseModel {

	/**
	 * Sentinel that isValueValid rejects, because that check accepts only zero or more.
	 */
	public static final int INVAILD_VALUE = -1 ;
	
	private int base;
	private int gender0;
	private int gender1;
	private int bmi0;
	private int bmi1;
	private int bmi2;
	private int bmi3;
	private int goal0;
	private int goal1;
	private int goal2;
	
	public int getBase() {
		return base;
	}
	public int getBmi0() {
		return bmi0;
	}
	public int getBmi1() {
		return bmi1;
	}
	public int getBmi2() {
		return bmi2;
	}
	public int getBmi3() {
		return bmi3;
	}
	public int getGender0() {
		return gender0;
	}
	public int getGender1() {
		return gender1;
	}
	public int getGoal0() {
		return goal0;
	}
	public int getGoal1() {
		return goal1;
	}
	public int getGoal2() {
		return goal2;
	}
	public void setBase(int base) {
		this.base = base;
	}
	public void setBmi0(int bmi0) {
		this.bmi0 = bmi0;
	}
	public void setBmi1(int bmi1) {
		this.bmi1 = bmi1;
	}
	public void setBmi2(int bmi2) {
		this.bmi2 = bmi2;
	}
	public void setBmi3(int bmi3) {
		this.bmi3 = bmi3;
	}
	public void setGender0(int gender0) {
		this.gender0 = gender0;
	}
	public void setGender1(int gender1) {
		this.gender1 = gender1;
	}
	public void setGoal0(int goal0) {
		this.goal0 = goal0;
	}
	public void setGoal1(int goal1) {
		this.goal1 = goal1;
	}
	public void setGoal2(int goal2) {
		this.goal2 = goal2;
	}

	/**
	 * Static check that reads no field: 0 and above pass, while INVAILD_VALUE (-1) and every other
	 * negative value fail.
	 */
	public static final boolean isValueValid(int v){
		return v >= 0; 
	}
}
