/*
 * Holds a training camp's ids, name, member count, member limit and member id list, all through
 * plain accessors.
 */
package app.model;

import java.util.List;

public class TrainingCamp extends BaseModel {

    /**
     * All counters and ids are boxed Integers, so any of them may be null, and unboxing an unset
     * value throws NullPointerException.
     */
    private Integer campId;
    private Integer id;
    private Integer maxMemberCount;
    /**
     * Set independently of memberIds; nothing here keeps the count equal to the list size or at or
     * below maxMemberCount.
     */
    private Integer memberCount;
    private List<Integer> memberIds;

    private String name;

    public Integer getCampId() {
        return campId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMaxMemberCount() {
        return maxMemberCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public List<Integer> getMemberIds() {
        return memberIds;
    }

    public String getName() {
        return name;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMaxMemberCount(Integer maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberIds(List<Integer> memberIds) {
        this.memberIds = memberIds;
    }

    public void setName(String name) {
        this.name = name;
    }
}
