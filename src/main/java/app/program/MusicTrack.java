/*
 * Settings for one audio track: a file name, a volume and an on flag. They default to a fixed file
 * name, volume 100 and on set to 1, and the setters apply no range checks.
 */
package app.program;

import app.model.BaseModel;

public final class MusicTrack extends BaseModel {

    public MusicTrack() {

    }

    private String name = "Digital_Dreaming.mp3";

    private int volume = 100;

    private int on = 1;

    public String getName() {
        return name;
    }

    public int getOn() {
        return on;
    }

    public int getVolume() {
        return volume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

}
