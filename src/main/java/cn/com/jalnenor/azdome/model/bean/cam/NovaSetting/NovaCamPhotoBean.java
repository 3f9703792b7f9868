package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * Nova 1001 (take photo) reply; its content is not read.
 */
public class NovaCamPhotoBean {
}
