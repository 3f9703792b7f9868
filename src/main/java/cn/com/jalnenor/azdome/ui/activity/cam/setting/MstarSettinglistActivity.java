/*
 * initView reads two intent extras and builds one ResolutionBean per entry of the matching string
 * array. It shows the beans in a RecyclerView through ResolutionAdapter. Each tap sends the chosen
 * value for the selected property and reports the outcome in a toast; nothing is stored or
 * returned to the caller here.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.setting.ResolutionAdapter;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

/**
 * MStar option list: "arg_key_mstar_setting" = "resolution" (set Videores) or "exposure" (set EV);
 * "arg_key_mstar_setting_position" is the current value, whose row starts checked. A tap sends the
 * value (the adapter moves the check). The caller re-reads the menu on resume.
 */
public class MstarSettinglistActivity extends BaseCompatActivity {

    private final CamClient client = new CamClient();
    /**
     * Filled once in initView; its indexes are the adapter positions the click listener reads.
     */
    private final ArrayList<ResolutionBean> options = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    @Override
    protected void initView() {
        // Any value other than "exposure", including a missing extra, selects the resolution list.
        boolean exposure = "exposure".equals(getIntent().getStringExtra("arg_key_mstar_setting"));
        String current = getIntent().getStringExtra("arg_key_mstar_setting_position");
        String property = exposure ? "EV" : "Videores";
        ((TextView) findViewById(R.id.hi_setting_text)).setText(exposure ? R.string.label_exposure : R.string.settings_resolution);
        for (String value : getResources().getStringArray(exposure ? R.array.mstar_exposure_list : R.array.mstar_reduction_list)) {
            // A row starts checked only if its text equals the current value exactly; a missing
            // current value leaves every row unchecked, and duplicate entries would all be
            // checked.
            options.add(new ResolutionBean(this, value, value.equals(current)));
        }
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ResolutionAdapter adapter = new ResolutionAdapter(options);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((list, itemView, position) -> {
            String value = options.get(position).getResolution();
            // Sent on every tap, including a tap on the row already checked.
            client.sendCommand("set", property, value, new ResultCallback<String>() {
                @Override
                protected void onSuccess(String reply) {
                    // Only a reply containing "OK" counts as done.
                    ToastUtil.show(reply.contains("OK") ? R.string.note_settings_done : R.string.dash_setting_error);
                }

                @Override
                protected void onError(Throwable e) {
                    ToastUtil.show(R.string.dash_setting_error);
                }
            });
        });
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.cancel();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }
}
