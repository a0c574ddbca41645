/*
 * Pairs a gender and a goal code with an id and a programSubjects string, stored as given with no
 * parsing or validation.
 */
package app.model;

public class ProgramGoal extends BaseModel {

    private int gender;
    private int goal;
    private long id;
    /**
     * Kept as one raw string; nothing here splits it into separate subjects.
     */
    private String programSubjects;

    public int getGender() {
        return gender;
    }

    public int getGoal() {
        return goal;
    }

    public long getId() {
        return id;
    }

    public String getProgramSubjects() {
        return programSubjects;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProgramSubjects(String programSubjects) {
        this.programSubjects = programSubjects;
    }
}
