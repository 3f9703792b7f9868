/*
 * Checks that MstarFiles.typeOf sends JPG paths to Photo, videos under Event or Emergency folders
 * to Ro, and other videos to Movie.
 */
package cn.com.jalnenor.azdome.presenter.cam.mstar.files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MstarFilesTest {
    @Test
    public void cardEntriesAreSortedIntoPhotoEmergencyAndMovieTabs() {
        assertEquals("Photo", MstarFiles.typeOf("/SD/Photo/a.JPG", "jpg"));
        assertEquals("Ro", MstarFiles.typeOf("/SD/Event/a.MOV", "mov"));
        assertEquals("Ro", MstarFiles.typeOf("/SD/Emergency/a.MP4", "mp4"));
        assertEquals("Movie", MstarFiles.typeOf("/SD/Normal/a.MOV", "mov"));
    }
}
