/*
 * Declares the HTTP calls made to dashcams of three chip families, each returning an RxJava
 * Observable that Retrofit fills from the camera's reply. Relative paths resolve against the base
 * URL of the Retrofit instance used, so each family's methods need a client built on that family's
 * base. Nova methods all hit the root path and differ only in their cmd and par or str query
 * values. Hi and MStar methods pass CGI names and key strings. Several methods are aliases that
 * issue an identical request under another name.
 */
package cn.com.jalnenor.azdome.api;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface of the three camera families. Hi: base http://192.168.0.1/cgi-bin/hisnet/,
 * raw text. Nova: base http://192.168.1.254, ?custom=1&cmd=N[&par=N|&str=S], JSON beans. MStar:
 * base http://192.72.1.1/cgi-bin/, Config.cgi?action=..&property=.., plain text.
 */
public interface CameraApi {

    // ---- Hi (hisnet) ----

    /** cmd is a CGI relative to the base, e.g. "getsdstatus.cgi" or "getfilecount.cgi?-folder=photo". */
    @GET
    Observable<String> hiSettings(@Url String cmd);

    @GET
    Observable<String> hiAction(@Url String cmd);

    /**
     * getInfo and fetchWifiInfo both send a bare GET getwifi.cgi.
     */
    @GET("getwifi.cgi")
    Observable<String> getInfo();

    @GET("getwifi.cgi")
    Observable<String> fetchWifiInfo();

    /**
     * key is sent as the -type query value; fetchCommonParameter sends the same request.
     */
    @GET("getcommparam.cgi")
    Observable<String> getSetting(@Query("-type") String key);

    @GET("getcommparam.cgi")
    Observable<String> fetchCommonParameter(@Query("-type") String key);

    /**
     * This overload puts -workmode before -type; getParam and fetchParameter send the same
     * request.
     */
    @GET("getmodeparam.cgi")
    Observable<String> getSetting(@Query("-workmode") String section, @Query("-type") String key);

    @GET("getmodeparam.cgi")
    Observable<String> getParam(@Query("-workmode") String section, @Query("-type") String key);

    @GET("getmodeparam.cgi")
    Observable<String> fetchParameter(@Query("-workmode") String section, @Query("-type") String key);

    @GET("getfilecount.cgi")
    Observable<String> getFileCount(@Query("-folder") String folder);

    /**
     * -start and -end carry from and to as given; nothing here checks that from <= to.
     */
    @GET("getfilelist.cgi")
    Observable<String> getFileList(@Query("-folder") String folder, @Query("-start") int from, @Query("-end") int to);

    /**
     * path goes into the -name query value, URL-encoded by Retrofit.
     */
    @GET("deletefile.cgi")
    Observable<String> deleteFile(@Query("-name") String path);

    // ---- Nova (called with custom = 1) ----

    @GET("/")
    Observable<CamFileBean> novaFileList(@Query("custom") int custom, @Query("cmd") int cmd);

    /**
     * Sends custom, cmd and str; Retrofit omits a query value that is null, so a null str sends
     * only custom and cmd.
     */
    @GET("/")
    Observable<CamListCmdBean> novaCmdList(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String str);

    /**
     * par carries an int argument instead of a string.
     */
    @GET("/")
    Observable<CamListCmdBean> getCamList(@Query("custom") int custom, @Query("cmd") int cmd, @Query("par") int par);

    /**
     * Only custom and cmd are sent.
     */
    @GET("/")
    Observable<CamListCmdBean> getCamListPage(@Query("custom") int custom, @Query("cmd") int cmd);

    /**
     * Same query shape as getCamListPage, but the reply is parsed as NovaCamGetBean.
     */
    @GET("/")
    Observable<NovaCamGetBean> getCamSetting(@Query("custom") int custom, @Query("cmd") int cmd);

    /**
     * Same request as novaCmdList, sendCommand(int, int, String) and executeCommand.
     */
    @GET("/")
    Observable<CamListCmdBean> sendCmd(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String str);

    /**
     * The overloads differ only in par (int) versus str (String); Java picks one by the third
     * argument's type.
     */
    @GET("/")
    Observable<CamListCmdBean> sendCommand(@Query("custom") int custom, @Query("cmd") int cmd, @Query("par") int par);

    @GET("/")
    Observable<CamListCmdBean> sendCommand(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String str);

    @GET("/")
    Observable<CamListCmdBean> executeCommand(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String str);

    // ---- MStar ----

    /** File list page: Config.cgi?action=dir&property=DCIM&format=all&from=offset&count=count. */
    @GET("Config.cgi")
    Observable<MStarCamBean> mStarCam(@Query("property") String property, @Query("format") String format, @Query("action") String action,
                                      @Query("from") int offset, @Query("count") int count);

    /**
     * A null property is omitted from the query by Retrofit.
     */
    @GET("Config.cgi")
    Observable<String> mStarText(@Query("action") String action, @Query("property") String property);

    /**
     * fileOperation and operateFile are identical: action and path become the action and property
     * values.
     */
    @GET("Config.cgi")
    Observable<String> fileOperation(@Query("action") String action, @Query("property") String path);

    @GET("Config.cgi")
    Observable<String> operateFile(@Query("action") String action, @Query("property") String path);
}
