/*
 * Checks that JsonParser.fromJson maps the Nova camera's JSON replies onto the bean classes. The
 * replies covered are a file list, a pair of status arrays, single command events with numeric or
 * string values, a version string and the nested settings menu. Each assertion reads one field
 * back through the bean getters.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.junit.Test;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.parser.json.JsonParser;

import static org.junit.Assert.assertEquals;

/** Parses the JSON replies agreed with the stand-in camera (tools/NOTES.md). */
public class NovaBeanParsingTest {

    @Test
    public void fileListAndStatusReplies() {
        // The doubled backslashes are Java escaping on top of JSON escaping, so FPATH reaches the
        // bean as A:\Movie\a.MP4 with single backslashes, as the FPATH assertion expects.
        CamFileBean files = JsonParser.fromJson("{\"ALLFile\":[{\"File\":{\"Name\":\"a.MP4\",\"FPATH\":\"A:\\\\Movie\\\\a.MP4\","
                + "\"SIZE\":\"1234\",\"TIME\":\"2024/01/05 10:15:30\",\"ATTR\":\"32\"}}]}", CamFileBean.class);
        DashCamFileBean file = files.getALLFile().get(0).getFile();
        assertEquals("a.MP4", file.getName());
        assertEquals("A:\\Movie\\a.MP4", file.getFPATH());
        // SIZE stays a string in the bean, so parsing it as a long checks that it holds exactly
        // the digits 1234.
        assertEquals(1234L, Long.parseLong(file.getSIZE()));
        assertEquals("2024/01/05", file.getTIME().substring(0, 10));

        // Cmd and Status are parallel arrays: index 1 of Cmd ("2002") pairs with index 1 of Status
        // ("0").
        NovaCamGetBean status = JsonParser.fromJson("{\"Cmd\":[\"2001\",\"2002\"],\"Status\":[\"1\",\"0\"]}", NovaCamGetBean.class);
        assertEquals("2002", status.getCmd().get(1));
        assertEquals("1", status.getStatus().get(0));

        // Here Status is a bare number (-7) and is read back as an int, while Cmd is a quoted
        // string.
        CamListCmdBean event = JsonParser.fromJson("{\"Cmd\":\"3020\",\"Status\":-7}", CamListCmdBean.class);
        assertEquals("3020", event.getCmd());
        assertEquals(-7, event.getStatus());
        // Value is the quoted string "1" in the JSON, but it is compared with the int 1, so the
        // bean must turn it into a number.
        assertEquals(1, JsonParser.fromJson("{\"Cmd\":\"3024\",\"Status\":0,\"Value\":\"1\"}", CamCmdBean.class).getValue());
        assertEquals("FW-1.0", JsonParser.fromJson("{\"Cmd\":\"3012\",\"Status\":0,\"String\":\"FW-1.0\"}", CamVersionBean.class).getString());
    }

    @Test
    public void menuReply() {
        // A menu item's Cmd is an unquoted number, unlike in the event replies, and getCmd returns
        // it as an int.
        NovaCamBean menu = JsonParser.fromJson("{\"Item\":[{\"Cmd\":2002,\"Name\":\"Resolution\",\"Menu\":[{\"Option\":"
                + "[{\"Index\":\"0\",\"Id\":\"1080P\"}]}]}]}", NovaCamBean.class);
        NovaCamSettingBean setting = menu.getItem().get(0);
        assertEquals(2002, setting.getCmd());
        assertEquals("1080P", setting.getMenu().get(0).getOption().get(0).getId());
    }
}
