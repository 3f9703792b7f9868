/*
 * Orders DashCamFile objects newest first by comparing their time text.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.Comparator;

import cn.com.jalnenor.azdome.constant.DashCamFile;

/**
 * Newest file first ("yyyy/MM/dd HH:mm:ss" times sort as text).
 */
public class SortClass implements Comparator<DashCamFile> {

    @Override
    public int compare(DashCamFile a, DashCamFile b) {
        // Swapping the operands puts the larger text first. With zero-padded yyyy/MM/dd HH:mm:ss
        // text, the larger text is the later time.
        return b.getTime().compareTo(a.getTime());
    }
}
