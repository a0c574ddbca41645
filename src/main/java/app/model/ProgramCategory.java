/*
 * Names a program category and holds its program ids in two forms: the comma-separated string
 * programs, which Jackson sees, and the parsed list programIds, which is marked JsonIgnore. Each
 * setter rebuilds the other form from its input.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ProgramCategory extends BaseModel {

    public static final String CAT_ALL_NAME = "全部";

    private String bannerDesc;

    private String bannerIcon;

    private String bannerUrl;

    private int id;

    private String image;

    private String name;

    private String programs;

    /**
     * Starts as an empty list so that setPrograms can clear and refill it in place.
     */
    @JsonIgnore
    private List<Integer> programIds = new ArrayList<Integer>();

    public ProgramCategory() {
        super();
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getBannerIcon() {
        return bannerIcon;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    @JsonIgnore
    public List<Integer> getProgramIds() {
        return programIds;
    }

    public String getPrograms() {
        return programs;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public void setBannerIcon(String bannerIcon) {
        this.bannerIcon = bannerIcon;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonIgnore
    public void setProgramIds(List<Integer> programIds) {
        // The given list is kept by reference, so a later setPrograms clears and refills that same
        // list.
        this.programIds = programIds;
        StringBuilder sb = new StringBuilder();
        if (programIds != null) {
            for (Integer pid : programIds) {
                // Null entries are dropped, so [4, null, 12] gives "4,12", and a null or empty
                // list gives an empty string.
                if (pid != null) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append("" + pid);
                }
            }
        }
        this.programs = sb.toString();
    }

    public void setPrograms(String programs) {
        this.programs = programs;
        try {
            // Parsing stops at the first bad entry and keeps the ids before it, so "3,7,x,9" gives
            // [3, 7]. An empty string gives an empty list because its single empty piece fails to
            // parse, and null also leaves the list empty.
            this.programIds.clear();
            if (programs != null) {
                String[] ss = programs.split(",");
                if (ss != null && ss.length > 0) {
                    for (String s : ss) {
                        this.programIds.add(Integer.parseInt(s));
                    }
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

}
