/*
 * Gson target for the 2019 reply: one stream link for movie mode and one for photo mode, both kept
 * as the text the camera sends.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * Nova 2019 reply: {"MovieLiveViewLink":"...","PhotoLiveViewLink":"..."}.
 */
public class CamRtspBean {

    private String MovieLiveViewLink;
    private String PhotoLiveViewLink;

    public String getMovieLiveViewLink() {
        return MovieLiveViewLink;
    }

    public String getPhotoLiveViewLink() {
        return PhotoLiveViewLink;
    }
}
