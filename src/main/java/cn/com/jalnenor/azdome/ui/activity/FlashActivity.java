/*
 * Shows a splash image, then opens a main screen chosen from the app's "channel" meta-data.
 * initView first deletes a file whose path is saved in the config store, then starts
 * MessageService and asks for storage and location permissions. When the permission request
 * answers, granted or not, a two-second timer runs. Its completion picks the next screen, records
 * 1, 2 or 3 under "Domestic" and finishes this activity.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.net.RxSchedulers;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.FileUtils;
import cn.com.library.utils.LanguageUtils;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class FlashActivity
  extends BaseCompatActivity {
  /**
   * Each timer tick is subtracted from this value; the mapped values 2 and 1 go to onNext, which
   * ignores them.
   */
  private int countdownSeconds = 2;
  private ConfigStore config;
  /**
   * Set only by a back press and read when the timer completes, so leaving the splash early does
   * not launch a main screen afterwards.
   */
  private boolean isExiting;

  @BindView(R.id.flash_img)
  ImageView flash_img;

  @SuppressLint({"CheckResult"})
  private void requestAppPermissions() {
    // RxPermissions emits one boolean for the whole request, true only when all three permissions
    // are granted. A denial shows a toast but still starts the countdown.
    new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION").subscribe(granted -> {
      if (!granted) {
        ToastUtil.show(this.getResources().getString(R.string.dash_power));
      }
      this.startSplashCountdown();
    });
  }

  private void startMessageService() {
    Intent intent = new Intent(this, MessageService.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.startService(intent);
  }

  // Waits two seconds, then opens the main screen that matches the build channel
  private void startSplashCountdown() {
    // interval emits 0 after one second and 1 after two, then take(2) completes, so onComplete
    // runs about two seconds after the permission answer.
    Observable.interval(1L, TimeUnit.SECONDS).take(2L).map(tick -> countdownSeconds - tick).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<Long>() {
      public void onComplete() {
        if (!isExiting) {
          // A channel other than "Domestic" or "KaCam", including the "" returned when the package
          // lookup fails, takes the MainActivity path (through GuideActivity until the guide was seen).
          if (!getChannel(FlashActivity.this).equals("Domestic") && !getChannel(FlashActivity.this).equals("KaCam")) {
            config.put("Domestic", 3);
            // GuideActivity stores 1 under "Guide" as soon as it opens, so on this path only the
            // first launch shows the guide.
            if (config.get("Guide", -1) == 1) {
              startActivity(MainActivity.class);
              finish();
              overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            } else {
              startActivity(GuideActivity.class);
              finish();
              overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }
          } else {
            if (getChannel(FlashActivity.this).equals("Domestic")) {
              config.put("Domestic", 1);
            } else if (getChannel(FlashActivity.this).equals("KaCam")) {
              config.put("Domestic", 2);
            }
            // Set before the domestic screen starts, for both the Domestic and KaCam channels.
            AppConstants.isDomestic = true;
            startActivity(DomesticMainActivity.class);
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
          }
        }
      }

      public void onError(Throwable e) {
      }

      public void onNext(Long remaining) {
      }

      public void onSubscribe(Disposable disposable) {
      }
    });
  }

  @Override
  public void onBackPressedSupport() {
    isExiting = true;
    // The transition animation is turned off before finishing, so the exit is immediate.
    setTransitionAnimEnabled(false);
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_flash;
  }

  @Override
  protected void initView(Bundle bundle) {
    config = new ConfigStore(this, true);
    // The stored value is treated as a file path only when it differs from the fallback "1" and
    // names an existing file; that file is then deleted.
    if (!config.get("arg_key_dashcam_setting_video_down", "1").equals("1") && FileUtils.isFileExists(config.get("arg_key_dashcam_setting_video_down", "1"))) {
      FileUtils.deleteFile(new File(config.get("arg_key_dashcam_setting_video_down", "1")));
    }
    startMessageService();
    requestAppPermissions();
    if (LanguageUtils.hasLanguageSetting(this)) {
      if (LanguageUtils.getLanguageType(this) == 1) {
        flash_img.setImageDrawable(getResources().getDrawable(R.drawable.splash_english));
      } else {
        flash_img.setImageDrawable(getResources().getDrawable(R.drawable.splash_english));
      }
    } else {
      flash_img.setImageDrawable(getResources().getDrawable(R.drawable.splash_english));
    }
  }

  // Reads the "channel" meta-data entry of the application
  public static String getChannel(Context context) {
    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      return appInfo.metaData.getString("channel");
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    // Hides both the status bar and the navigation bar for a full-screen splash.
    ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
  }
}
