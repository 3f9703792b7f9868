/*
 * A plain holder for one option row. The row's index, label and selected flag are fixed when it is
 * built.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * A row of the Nova option list screen.
 */
public class NovaCamRecyItemBean {

    private String index;
    private String id;
    private boolean selected;

    /**
     * There are no setters, so a change of selection means building a new row.
     */
    public NovaCamRecyItemBean(String index, String id, boolean selected) {
        this.index = index;
        this.id = id;
        this.selected = selected;
    }

    public String getIndex() {
        return index;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }
}
