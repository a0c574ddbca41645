/*
 * Holds one banner entry as a plain bean: an int id, an image, its description text and a url,
 * each read and written through a matching getter and setter with no checks.
 */
package app.model;

/**
 * BASE数据 横幅
 */
public class Banner extends app.model.BaseModel {
    private int id;
    private String image;
    private String imageDesc;
    private String url;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
