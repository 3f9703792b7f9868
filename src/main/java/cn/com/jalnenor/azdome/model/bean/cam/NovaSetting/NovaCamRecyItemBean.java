package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * A row of the Nova option list screen.
 */
public class NovaCamRecyItemBean {

    private String mIndex;
    private String mId;
    private boolean mSelected;

    public NovaCamRecyItemBean(String index, String id, boolean selected) {
        mIndex = index;
        mId = id;
        mSelected = selected;
    }

    public String getmIndex() {
        return mIndex;
    }

    public String getmId() {
        return mId;
    }

    public boolean ismSelected() {
        return mSelected;
    }
}
