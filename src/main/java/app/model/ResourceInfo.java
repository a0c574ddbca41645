/*
 * Pairs a resource's display name with its string id; both can be null and are set through plain
 * accessors.
 */
package app.model;

/**
 * 资源信息
 */
public class ResourceInfo extends BaseModel{

    private String name;

    private String resId;

    public String getName() {
        return name;
    }

    public String getResId() {
        return resId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
