/*
 * Gson target for the 3030 table. Each row keeps size and frame rate as text, as the camera sends
 * them.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

/**
 * Nova 3030 resolution table: {"Item":[{"Size":"1920x1080","FrameRate":"30"}]}.
 */
public class CamResolutionBean {

    private List<DashCamResolutionListBean> Item;

    public List<DashCamResolutionListBean> getItem() {
        return Item;
    }
}
