/*
 * Holds a device brand with model black and white lists, and checks whether a model string matches
 * either list. Both checks work the same way: an entry matches when it is "*" or appears inside
 * the model text, ignoring case. The brand is only stored and is not consulted by either check.
 */
package app.program;

import app.model.BaseModel;

import java.util.List;

public class DeviceFilter extends BaseModel {
    private String brand;

    private List<String> modelsBlackList;
    private List<String> modelsWhiteList;

    public static boolean isInBlackList(DeviceFilter filter, String model) {
        // A missing filter, model or list means no match, so callers get false rather than an
        // exception; null entries inside the list are skipped.
        if (filter == null || model == null || filter.getModelsBlackList() == null) {
            return false;
        }
        for (String m : filter.getModelsBlackList()) {
            if (m != null) {
                if (m.equals("*")) {
                    return true;
                }
                // Substring test, not equality: entry "ab" matches model "XAB-12" because "xab-12"
                // contains "ab".
                if (model.toLowerCase().contains(m.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInWhiteList(DeviceFilter filter, String model) {
        // Guard and matching mirror isInBlackList.
        if (filter == null || model == null || filter.getModelsWhiteList() == null) {
            return false;
        }
        for (String m : filter.getModelsWhiteList()) {
            if (m != null) {
                if (m.equals("*")) {
                    return true;
                }
                if (model.toLowerCase().contains(m.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getBrand() {
        return brand;
    }

    public List<String> getModelsBlackList() {
        return modelsBlackList;
    }

    public List<String> getModelsWhiteList() {
        return modelsWhiteList;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModelsBlackList(List<String> modelsBlackList) {
        this.modelsBlackList = modelsBlackList;
    }

    public void setModelsWhiteList(List<String> modelsWhiteList) {
        this.modelsWhiteList = modelsWhiteList;
    }
}
