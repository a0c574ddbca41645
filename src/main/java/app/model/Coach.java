/*
 * Carries a coach's profile and counters such as total energy, member count and video count, plus
 * a set of program ids; every field except the program set uses plain accessors.
 */
package app.model;

import com.talrizo.core.data.IndexedSet;

public class Coach extends BaseModel {

    private long allEnergy;
    private String coachDesc;
    private String coachName;
    private String coachPhoto;
    private long memberCount;
    /**
     * Integer program ids; null until set or until getPrograms is first called.
     */
    private IndexedSet<Integer> programs;
    private long userId;
    private int videoCount;

    public long getAllEnergy() {
        return allEnergy;
    }

    public String getCoachDesc() {
        return coachDesc;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCoachPhoto() {
        return coachPhoto;
    }

    public long getMemberCount() {
        return memberCount;
    }

    /**
     * Creates an empty set on first read and keeps it, so callers can add to the result without a
     * null check; after setPrograms(null), the next read creates a fresh set.
     */
    public IndexedSet<Integer> getPrograms() {
        if (programs == null) {
            programs = new IndexedSet<Integer>();
        }
        return programs;
    }

    public long getUserId() {
        return userId;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setAllEnergy(long allEnergy) {
        this.allEnergy = allEnergy;
    }

    public void setCoachDesc(String coachDesc) {
        this.coachDesc = coachDesc;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setCoachPhoto(String coachPhoto) {
        this.coachPhoto = coachPhoto;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public void setPrograms(IndexedSet<Integer> programs) {
        this.programs = programs;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
