/*
 * Sends HTTP GET commands to a camera for three URL schemes: Hi CGI paths, Nova custom/cmd queries
 * and MStar Config.cgi actions. Every public method builds a URL and passes it to request. request
 * enqueues an OkHttp call from RetrofitFactory, records it in the shared calls set, and turns the
 * body into a String or a Gson bean. deliver posts the result to the main looper and fires the
 * callback only if the call is still in the set. Because of this, cancel both aborts network work
 * and drops results already on their way. Many public methods are other names that forward to one
 * URL builder.
 */
package cn.com.jalnenor.azdome.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamResolutionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersion58Bean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamPhotoBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.library.net.RetrofitFactory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous command client for the three camera families (Hi hisnet CGI, Nova cmd, MStar
 * Config.cgi). Hi and MStar calls deliver the raw reply text, Nova calls a Gson bean; results
 * arrive on the main thread. cancel() drops every pending call of this client.
 */
public class CamClient {

    /**
     * Command paths are appended directly to this prefix, so it ends with the slash before the CGI
     * name.
     */
    private static final String HI = "http://192.168.0.1/cgi-bin/hisnet/";
    /**
     * Ends with "custom=", so the number passed by nova becomes that parameter's value.
     */
    private static final String NOVA = "http://192.168.1.254/?custom=";
    /**
     * Ends with "action=", so the encoded action becomes that parameter's value.
     */
    private static final String MSTAR = "http://192.72.1.1/cgi-bin/Config.cgi?action=";
    /**
     * One Gson instance is shared by every request.
     */
    private static final Gson GSON = new Gson();

    /**
     * Every callback runs on the main thread through this handler, whatever thread OkHttp uses for
     * the reply.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Pending calls. Every access locks the set itself, because OkHttp callbacks, deliver and
     * cancel can run on different threads.
     */
    private final Set<Call> calls = new HashSet<>();

    /**
     * Form-encodes any value as UTF-8, so spaces become + and a stray & or = cannot split the
     * query. A null value becomes the text "null".
     */
    private static String enc(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    private <T> void request(String url, final Class<T> type, final ResultCallback<T> callback) {
        final Call call = RetrofitFactory.client().newCall(new Request.Builder().url(url).build());
        // The call is added before enqueue, so a fast reply cannot reach deliver while the call is
        // still missing from the set.
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Network failures and cancellations both arrive here; a cancelled call has
                // already left the set, so deliver drops it.
                deliver(call, callback, null, e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call c, Response response) {
                // Try-with-resources closes the body on every path, including the exceptions
                // thrown below.
                try (ResponseBody body = response.body()) {
                    // Any non-2xx status becomes an error whose message carries the code and the
                    // URL, e.g. "HTTP 404 ...".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + c.request().url());
                    }
                    String text = body.string();
                    // String replies pass through raw. Other types are parsed by Gson, so a body
                    // that is not the expected JSON ends in the catch below.
                    T value = type == String.class ? (T) text : GSON.fromJson(text, type);
                    // Gson returns null for an empty body, and this is reported as an error, not
                    // as a null success.
                    if (value == null) {
                        throw new IOException("empty reply " + c.request().url());
                    }
                    deliver(call, callback, value, null);
                } catch (Exception e) {
                    deliver(call, callback, null, e);
                }
            }
        });
    }

    private <T> void deliver(final Call call, final ResultCallback<T> callback, final T value, final Throwable error) {
        main.post(() -> {
            synchronized (calls) {
                // remove returns false when the call is gone, so each call reports at most once,
                // and after cancel() none report.
                if (!calls.remove(call)) {
                    return;
                }
            }
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onError(error);
            }
        });
    }

    /** Aborts every pending call; their callbacks are not invoked. */
    public void cancel() {
        synchronized (calls) {
            // Cancelled calls still fail into onFailure, but deliver finds them missing from the
            // cleared set and skips their callbacks.
            for (Call call : new ArrayList<>(calls)) {
                call.cancel();
            }
            calls.clear();
        }
    }

    // ---------------- Hi (hisnet CGI, raw text replies) ----------------

    private void hi(String cgi, ResultCallback<String> callback) {
        // The reply is the raw body text; the caller parses the CGI reply format.
        request(HI + cgi, String.class, callback);
    }

    public void getSdStatus(ResultCallback<String> callback) {
        hi("getsdstatus.cgi", callback);
    }

    public void getModeParam(String section, String key, ResultCallback<String> callback) {
        // workmode names the section and type names the key, both encoded.
        hi("getmodeparam.cgi?-workmode=" + enc(section) + "&-type=" + enc(key), callback);
    }

    public void getParameter(String section, String key, ResultCallback<String> callback) {
        // Same request as getModeParam under another name.
        getModeParam(section, key, callback);
    }

    public void getSetting(String section, String key, ResultCallback<String> callback) {
        getModeParam(section, key, callback);
    }

    public void getModeParamCapability(String section, String key, ResultCallback<String> callback) {
        // Same parameters as getModeParam, sent to getmodeparamcap.cgi.
        hi("getmodeparamcap.cgi?-workmode=" + enc(section) + "&-type=" + enc(key), callback);
    }

    public void getParameterCapability(String section, String key, ResultCallback<String> callback) {
        getModeParamCapability(section, key, callback);
    }

    public void queryValue(String section, String key, ResultCallback<String> callback) {
        // With strings this is the Hi capability query; the overload with ints asks a Nova camera
        // for SD info.
        getModeParamCapability(section, key, callback);
    }

    public void getCapability(ResultCallback<String> callback) {
        hi("getcapability.cgi", callback);
    }

    public void getFileTypes(ResultCallback<String> callback) {
        getCapability(callback);
    }

    /** command: start, stop or trigger (snapshot). */
    public void sendRecordCommand(String command, ResultCallback<String> callback) {
        hi("workmodecmd.cgi?-cmd=" + enc(command), callback);
    }

    public void sendCommand(String command, ResultCallback<String> callback) {
        // With one String this sends the Hi workmodecmd request; other overloads of sendCommand
        // reach the Nova and MStar schemes.
        sendRecordCommand(command, callback);
    }

    public void sendAction(String command, ResultCallback<String> callback) {
        sendRecordCommand(command, callback);
    }

    public void getPreviewCamera(ResultCallback<String> callback) {
        hi("getpreviewcam.cgi", callback);
    }

    public void getPreviewCamId(ResultCallback<String> callback) {
        getPreviewCamera(callback);
    }

    public void setPreviewCamera(int camId, ResultCallback<String> callback) {
        // camId is an int, so it is appended without encoding.
        hi("setpreviewcam.cgi?-camid=" + camId, callback);
    }

    public void setPreviewCamId(int camId, ResultCallback<String> callback) {
        setPreviewCamera(camId, callback);
    }

    public void getDeviceStatus(ResultCallback<String> callback) {
        hi("getdevicestatus.cgi", callback);
    }

    /** Sets a common parameter (AUDIO, BOOTSOUND, APP_SET_PAGE, CAR_NUM, ...). */
    public void setParam(String key, String value, ResultCallback<String> callback) {
        // Common parameters carry no workmode, unlike setSectionValue.
        hi("setcommparam.cgi?-type=" + enc(key) + "&-value=" + enc(value), callback);
    }

    public void setParameter(String key, String value, ResultCallback<String> callback) {
        setParam(key, value, callback);
    }

    public void setCommonParameter(String key, String value, ResultCallback<String> callback) {
        setParam(key, value, callback);
    }

    public void setSwitch(String key, String value, ResultCallback<String> callback) {
        setParam(key, value, callback);
    }

    public void setKeyValue(String key, String value, ResultCallback<String> callback) {
        setParam(key, value, callback);
    }

    public void setValue(String key, String value, ResultCallback<String> callback) {
        setParam(key, value, callback);
    }

    /** Sets a parameter of a work mode section, e.g. ("NORM_REC", "MEDIAMODE", "1080P30"). */
    public void setSectionValue(String section, String key, String value, ResultCallback<String> callback) {
        hi("setmodeparam.cgi?-workmode=" + enc(section) + "&-type=" + enc(key) + "&-value=" + enc(value), callback);
    }

    public void setParameter(String section, String key, String value, ResultCallback<String> callback) {
        // Picked by arity: three strings set a section value, while two strings go to setParam's
        // common-parameter form.
        setSectionValue(section, key, value, callback);
    }

    public void setParam(String section, String key, String value, ResultCallback<String> callback) {
        // Same arity rule: this setParam overload sets a section value, and the two-string one
        // sets a common parameter.
        setSectionValue(section, key, value, callback);
    }

    public void setValue(String section, String key, String value, ResultCallback<String> callback) {
        // The three-string setValue sets a section value; the two-string one sets a common
        // parameter.
        setSectionValue(section, key, value, callback);
    }

    public void getCommonParameter(String key, ResultCallback<String> callback) {
        hi("getcommparam.cgi?-type=" + enc(key), callback);
    }

    public void getSettingValue(String key, ResultCallback<String> callback) {
        getCommonParameter(key, callback);
    }

    public void getValue(String key, ResultCallback<String> callback) {
        getCommonParameter(key, callback);
    }

    public void getAllSettings(ResultCallback<HiGetSettingBean> callback) {
        // The reply goes through Gson into HiGetSettingBean, so it must be JSON, unlike the text
        // replies of the other Hi calls.
        request(HI + "getcurrentsettings.cgi", HiGetSettingBean.class, callback);
    }

    public void getCurrentSettings(ResultCallback<HiGetSettingBean> callback) {
        getAllSettings(callback);
    }

    public void getSettingList(ResultCallback<HiSettingListBean> callback) {
        // Parsed as JSON into HiSettingListBean, like getAllSettings.
        request(HI + "getsettinglist.cgi", HiSettingListBean.class, callback);
    }

    public void setWorkMode(String mode, ResultCallback<String> callback) {
        hi("setworkmode.cgi?-workmode=" + enc(mode), callback);
    }

    public void toggleCamera(ResultCallback<String> callback) {
        hi("switchcam.cgi", callback);
    }

    public void switchCamera(ResultCallback<String> callback) {
        toggleCamera(callback);
    }

    /** operation: register or unregister the phone at ip as the camera's client. */
    public void clientRegister(String operation, String ip, ResultCallback<String> callback) {
        hi("client.cgi?-operation=" + enc(operation) + "&-ip=" + enc(ip), callback);
    }

    public void sendRegistration(String operation, String ip, ResultCallback<String> callback) {
        clientRegister(operation, ip, callback);
    }

    public void clientCommand(String operation, String ip, ResultCallback<String> callback) {
        clientRegister(operation, ip, callback);
    }

    public void register(String operation, String ip, ResultCallback<String> callback) {
        clientRegister(operation, ip, callback);
    }

    public void getChannel(ResultCallback<String> callback) {
        hi("getcamchnl.cgi", callback);
    }

    public void getChannelInfo(ResultCallback<String> callback) {
        getChannel(callback);
    }

    public void getVersionInfo(ResultCallback<String> callback) {
        hi("getdeviceattr.cgi", callback);
    }

    public void getDeviceInfo(ResultCallback<String> callback) {
        getVersionInfo(callback);
    }

    public void getRecordState(ResultCallback<String> callback) {
        hi("getrecstate.cgi", callback);
    }

    public void getRecordTime(ResultCallback<String> callback) {
        hi("getrectime.cgi", callback);
    }

    public void syncTime(String date, String time, ResultCallback<String> callback) {
        // Date and time go as two encoded parameters, in whatever format the caller passes.
        hi("setsystime.cgi?-date=" + enc(date) + "&-time=" + enc(time), callback);
    }

    public void formatSd(ResultCallback<String> callback) {
        // The flag is sent with no value: the query is just -format.
        hi("sdcommand.cgi?-format", callback);
    }

    public void formatCard(ResultCallback<String> callback) {
        formatSd(callback);
    }

    public void setWifiAccount(String ssid, String password, ResultCallback<String> callback) {
        // SSID and password are encoded, so characters such as & or spaces reach the camera
        // intact.
        hi("setwifi.cgi?-wifissid=" + enc(ssid) + "&-wifikey=" + enc(password), callback);
    }

    // ---------------- Nova (custom=1&cmd=N[&par=N|&str=S], JSON beans) ----------------

    private <T> void nova(int custom, int cmd, String extra, Class<T> type, ResultCallback<T> callback) {
        // Builds custom=N&cmd=M followed by extra, which must be empty or start with &. E.g.
        // custom 1, cmd 3001 and extra "&par=0" give custom=1&cmd=3001&par=0.
        request(NOVA + custom + "&cmd=" + cmd + extra, type, callback);
    }

    public void sendNovaCommand(int custom, int cmd, int par, ResultCallback<CamListCmdBean> callback) {
        // par is an int, so it needs no encoding.
        nova(custom, cmd, "&par=" + par, CamListCmdBean.class, callback);
    }

    public void novaListCommand(int custom, int cmd, int par, ResultCallback<CamListCmdBean> callback) {
        sendNovaCommand(custom, cmd, par, callback);
    }

    public void sendListCommand(int custom, int cmd, int par, ResultCallback<CamListCmdBean> callback) {
        sendNovaCommand(custom, cmd, par, callback);
    }

    public void sendCommand(int custom, int cmd, int par, ResultCallback<CamListCmdBean> callback) {
        // Three ints send a Nova par command; the String overloads of sendCommand go to Hi or
        // MStar.
        sendNovaCommand(custom, cmd, par, callback);
    }

    public void setCommand(int custom, int cmd, int par, ResultCallback<CamListCmdBean> callback) {
        sendNovaCommand(custom, cmd, par, callback);
    }

    public void sendCmd(int custom, int cmd, int par, ResultCallback<CamListCmdBean> callback) {
        sendNovaCommand(custom, cmd, par, callback);
    }

    public void sendTextCmd(int custom, int cmd, String str, ResultCallback<CamListCmdBean> callback) {
        // The text argument is encoded, unlike the numeric par.
        nova(custom, cmd, "&str=" + enc(str), CamListCmdBean.class, callback);
    }

    public void sendCmd(int custom, int cmd, String str, ResultCallback<CamListCmdBean> callback) {
        sendTextCmd(custom, cmd, str, callback);
    }

    public void triggerCommand(int custom, int cmd, ResultCallback<CamListCmdBean> callback) {
        // Sends the bare command with neither par nor str.
        nova(custom, cmd, "", CamListCmdBean.class, callback);
    }

    public void novaRtspCommand(int custom, int cmd, ResultCallback<CamRtspBean> callback) {
        // Same bare-command URL as triggerCommand, but the reply is parsed into CamRtspBean.
        nova(custom, cmd, "", CamRtspBean.class, callback);
    }

    public void getRtspLink(int custom, int cmd, ResultCallback<CamRtspBean> callback) {
        novaRtspCommand(custom, cmd, callback);
    }

    public void getLiveViewLink(int custom, int cmd, ResultCallback<CamRtspBean> callback) {
        novaRtspCommand(custom, cmd, callback);
    }

    public void novaCommand(int custom, int cmd, ResultCallback<CamCmdBean> callback) {
        nova(custom, cmd, "", CamCmdBean.class, callback);
    }

    public void sendCommand(int custom, int cmd, ResultCallback<CamCmdBean> callback) {
        novaCommand(custom, cmd, callback);
    }

    public void capturePhoto(int custom, int cmd, ResultCallback<NovaCamPhotoBean> callback) {
        nova(custom, cmd, "", NovaCamPhotoBean.class, callback);
    }

    public void takePhoto(int custom, int cmd, ResultCallback<NovaCamPhotoBean> callback) {
        capturePhoto(custom, cmd, callback);
    }

    public void getAllStatus(int custom, int cmd, ResultCallback<NovaCamGetBean> callback) {
        nova(custom, cmd, "", NovaCamGetBean.class, callback);
    }

    public void getCurrentSettings(int custom, int cmd, ResultCallback<NovaCamGetBean> callback) {
        getAllStatus(custom, cmd, callback);
    }

    public void getSettingItems(int custom, int cmd, String str, ResultCallback<NovaCamBean> callback) {
        // Same URL shape as sendTextCmd, but the reply is parsed into NovaCamBean.
        nova(custom, cmd, "&str=" + enc(str), NovaCamBean.class, callback);
    }

    public void getAllSettings(int custom, int cmd, String str, ResultCallback<NovaCamBean> callback) {
        getSettingItems(custom, cmd, str, callback);
    }

    public void getSdInfo(int custom, int cmd, ResultCallback<NovaCamSDBean> callback) {
        nova(custom, cmd, "", NovaCamSDBean.class, callback);
    }

    public void queryValue(int custom, int cmd, ResultCallback<NovaCamSDBean> callback) {
        // With ints this asks a Nova camera for SD info; the string overload queries Hi
        // capabilities.
        getSdInfo(custom, cmd, callback);
    }

    public void query(int custom, int cmd, ResultCallback<NovaCamSDBean> callback) {
        getSdInfo(custom, cmd, callback);
    }

    public void getVersion(int custom, int cmd, ResultCallback<CamVersionBean> callback) {
        nova(custom, cmd, "", CamVersionBean.class, callback);
    }

    public void getCamVersion(int custom, int cmd, ResultCallback<CamVersionBean> callback) {
        getVersion(custom, cmd, callback);
    }

    public void getCamVersion58(int custom, int cmd, ResultCallback<CamVersion58Bean> callback) {
        // Same bare-command URL as getVersion, parsed into CamVersion58Bean; the caller chooses
        // the bean type.
        nova(custom, cmd, "", CamVersion58Bean.class, callback);
    }

    public void getResolutionList(int custom, int cmd, ResultCallback<CamResolutionBean> callback) {
        nova(custom, cmd, "", CamResolutionBean.class, callback);
    }

    // ---------------- MStar (Config.cgi, plain text replies) ----------------

    public void queryProperty(String action, String property, ResultCallback<String> callback) {
        // Both parts are encoded. URLEncoder leaves '.' and '*' as they are, so ("get",
        // "Camera.Menu.*") gives action=get&property=Camera.Menu.* unchanged.
        request(MSTAR + enc(action) + "&property=" + enc(property), String.class, callback);
    }

    public void mstarGet(String action, String property, ResultCallback<String> callback) {
        queryProperty(action, property, callback);
    }

    public void get(String action, String property, ResultCallback<String> callback) {
        queryProperty(action, property, callback);
    }

    public void sendCommand(String action, String property, String value, ResultCallback<String> callback) {
        // Adds an encoded value; otherwise the URL is the same as in queryProperty.
        request(MSTAR + enc(action) + "&property=" + enc(property) + "&value=" + enc(value), String.class, callback);
    }

    public void setProperty(String action, String property, String value, ResultCallback<String> callback) {
        sendCommand(action, property, value, callback);
    }

    public void mstarSet(String action, String property, String value, ResultCallback<String> callback) {
        sendCommand(action, property, value, callback);
    }

    public void set(String action, String property, String value, ResultCallback<String> callback) {
        sendCommand(action, property, value, callback);
    }

    /** One request setting property=value and then resetProperty=resetValue (e.g. "Net" = "reset"). */
    public void sendCommandAndReset(String action, String property, String value, String resetProperty, String resetValue,
                                    ResultCallback<String> callback) {
        // The query repeats the property and value names, e.g.
        // property=A&value=1&property=Net&value=reset; how the pairs are matched is up to the
        // camera.
        request(MSTAR + enc(action) + "&property=" + enc(property) + "&value=" + enc(value)
                + "&property=" + enc(resetProperty) + "&value=" + enc(resetValue), String.class, callback);
    }
}
