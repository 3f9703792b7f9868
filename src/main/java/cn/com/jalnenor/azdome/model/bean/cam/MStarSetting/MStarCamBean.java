/*
 * Gson target for one page of the MStar file listing. Only the file array is mapped. The total key
 * in the reply has no matching field, so Gson drops it.
 */
package cn.com.jalnenor.azdome.model.bean.cam.MStarSetting;

import java.util.List;

/**
 * MStar paged file listing: {"total":N,"file":[{"name":"/SD/Normal/a.MOV","format":"mov","time":"2024-01-05 10:15:30"}]}.
 */
public class MStarCamBean {

    /**
     * It is null if the reply has no file key.
     */
    private List<FileBean> file;

    public List<FileBean> getFile() {
        return file;
    }

    public static class FileBean {
        private String name;
        private String format;
        /**
         * The time is kept as the camera's text and is not parsed.
         */
        private String time;

        public String getName() {
            return name;
        }

        public String getFormat() {
            return format;
        }

        public String getTime() {
            return time;
        }
    }
}
