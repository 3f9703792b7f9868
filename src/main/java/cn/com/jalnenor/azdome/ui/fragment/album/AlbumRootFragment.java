/*
 * Root container for the album screen: it inflates fragment_album and, in initView, places a
 * single AlbumFragment into the fl_container slot.
 */
package cn.com.jalnenor.azdome.ui.fragment.album;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.fragment.album.child.AlbumFragment;
import cn.com.library.base.fragment.BaseCompatFragment;

/**
 * @ Describe 摄像和本地根布局
 */

public class AlbumRootFragment extends BaseCompatFragment {

    public static AlbumRootFragment newInstance() {

        Bundle args = new Bundle();

        AlbumRootFragment fragment = new AlbumRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(final View view, @Nullable Bundle savedInstanceState) {
        // Loading is skipped when a restored child AlbumFragment already exists, so recreating
        // this fragment does not stack a second copy.
        if (findChildFragment(AlbumFragment.class) == null) {
            loadRootFragment(R.id.fl_container, AlbumFragment.newInstance());
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }
}
