/*
 * Container fragment that places a CamFragment into its fl_container view.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.CamFragment;
import cn.com.library.base.fragment.BaseCompatFragment;

public class CamRootFragment extends BaseCompatFragment {

    public static CamRootFragment newInstance() {
        Bundle args = new Bundle();
        CamRootFragment fragment = new CamRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cam;
    }

    @Override
    public void initView(View view, @Nullable Bundle saveInstance) {
        // Loads only when no CamFragment child exists yet, so a repeated initView never adds a
        // second one.
        if (findChildFragment(CamFragment.class) == null)
            loadRootFragment(R.id.fl_container, CamFragment.newInstance());
    }
}
