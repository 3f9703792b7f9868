package cn.com.jalnenor.azdome.constant;

/**
 * A file shown in the preview pager.
 */
public class DashCamFilePreview {
}
