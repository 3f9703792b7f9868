/*
 * Checks LocalFilePresenters.scan on a temporary folder: true selects the video files and false
 * the photos. A name of the form yyyy_MMdd_HHmmss gives the date, while other names fall back to
 * the file's modification time.
 */
package cn.com.jalnenor.azdome.presenter.album.local;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.jalnenor.azdome.constant.DashCamFileLocal;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocalFilePresentersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scanKeepsTheTabsFileTypesNewestFirstDatedByName() throws Exception {
        File dir = folder.getRoot();
        // The dot-prefixed MP4 and notes.txt must both be skipped, and the mixed-case extensions
        // show that matching ignores case.
        for (String name : new String[]{"2024_0105_101530_001.MP4", "2024_0107_080000_002.mov", "2024_0106_090000_003.JPG",
                ".2024_0108_000000_004.MP4", "notes.txt"}) {
            new File(dir, name).createNewFile();
        }
        File undated = new File(dir, "clip.mp4");
        undated.createNewFile();
        // clip.mp4 has no date in its name, so its 2023/03/09 comes from this modification time.
        // The expected order still puts it ahead of the dated files, which matches a descending
        // order of names rather than of dates.
        undated.setLastModified(new java.text.SimpleDateFormat("yyyy/MM/dd").parse("2023/03/09").getTime());

        List<String> videos = new ArrayList<>();
        for (DashCamFileLocal file : LocalFilePresenters.scan(dir, true)) {
            videos.add(file.getFileName() + " " + file.getDate());
        }
        assertEquals("[clip.mp4 2023/03/09, 2024_0107_080000_002.mov 2024/01/07, 2024_0105_101530_001.MP4 2024/01/05]", videos.toString());

        List<DashCamFileLocal> photos = LocalFilePresenters.scan(dir, false);
        assertEquals(1, photos.size());
        assertEquals(new File(dir, "2024_0106_090000_003.JPG").getPath(), photos.get(0).getPath());
        // A folder that does not exist yields an empty list rather than an exception.
        assertEquals(0, LocalFilePresenters.scan(new File(dir, "missing"), true).size());
    }
}
