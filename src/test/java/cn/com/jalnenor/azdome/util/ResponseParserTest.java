/*
 * Checks the text reply parsers. ResponseParser.parse turns var key="value"; lines and bare
 * key=value lines into map entries, and parseList collects the sd// paths of a file list.
 * CamResponseParser.parseValue pulls a named value out of a reply, reading value when no name is
 * given.
 */
package cn.com.jalnenor.azdome.util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ResponseParserTest {

    @Test
    public void hiReplyBecomesKeyValueMap() {
        Map<String, String> map = new TreeMap<>();
        // The reply mixes \r\n and \n line ends, and its last line has neither var nor quotes, so
        // all three forms must parse.
        ResponseParser.parse("var softversion=\"1.0.2\";\r\nvar model=\"GS63S\";\nnetctrlmodel=GS63S-ZX\n", map);
        assertEquals("1.0.2", map.get("softversion"));
        assertEquals("GS63S", map.get("model"));
        assertEquals("GS63S-ZX", map.get("netctrlmodel"));
    }

    @Test
    public void fileListKeepsSdEntries() {
        List<String> list = new ArrayList<>();
        ResponseParser.parseList("sd//front_norm/2024_01_05_101530_0001.MP4;\r\nsd//front_norm/2024_01_05_101830_0002.MP4;\n", list);
        assertEquals(Arrays.asList("sd//front_norm/2024_01_05_101530_0001.MP4", "sd//front_norm/2024_01_05_101830_0002.MP4"), list);
    }

    @Test
    public void valueExtraction() {
        String reply = "SvrFuncResult=\"0\";\nvar value=\"3MIN\";\nvar camchnl=\"12\";";
        assertEquals("3MIN", CamResponseParser.parseValue(reply));
        assertEquals("12", CamResponseParser.parseValue(reply, "camchnl"));
        // A reply holding only SvrFuncResult has no value variable, so the result is null.
        assertNull(CamResponseParser.parseValue("SvrFuncResult=\"0\";"));
        // Text with no key=value form comes back unchanged.
        assertEquals("HIGH", ResponseParser.parseValue("HIGH"));
    }
}
