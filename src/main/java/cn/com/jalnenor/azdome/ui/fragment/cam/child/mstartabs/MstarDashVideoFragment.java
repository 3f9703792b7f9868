/*
 * Lists video files from a dash camera in a three-column grid and lets the user play, select,
 * download or delete them. The presenter made in initPresenter loads the first list in initData
 * and further pages on load-more. It calls back into showFiles, addFiles, onLoadComplete or
 * showError, which fill the devices list and switch between the grid, error and empty views. Edit
 * mode is entered, left and toggled by RxBus events with code 10007. While it is on, taps mark
 * items and the running count is posted under code 10004, and the lien_down and lien_del buttons
 * hand the adapter to the presenter for download or deletion. Outside edit mode a tap opens the
 * player activity, whose result can trigger a reload.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.mstar.MstarPhotoAdapter;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.contract.setting.mstar.file.CameraContract;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.presenter.setting.mstar.file.CameraPresenterFactory;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.ViewAnimator;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MstarDashVideoFragment extends BaseRecycleFragment<CameraContract.Presenter> implements MstarPhotoAdapter.OnPhotoClickListener, CameraContract.View, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.rv_ijk_camera)
    RecyclerView rv_ijk_camera;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_ijk_error)
    LinearLayout rv_ijk_error;
    @BindView(R.id.rv_ijk_null)
    LinearLayout rv_ijk_null;
    @BindView(R.id.rv_ijk_swipere)
    RefreshLayout mRefreshLayout;
    private MstarPhotoAdapter adapter;

    /**
     * Backing list for the adapter built in showFiles. showFiles replaces its contents and
     * addFiles prepends to it.
     */
    private List<MstarCameraDevice> devices = new ArrayList<>();

    @BindView(R.id.line_heading)
    LinearLayout line_heading;
    @BindView(R.id.lien_down)
    LinearLayout lien_down;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;
    /**
     * allSelected and selectedCount track the edit-mode selection. onItemClick keeps them in step,
     * and clearSelection and toggleSelectAll reset them.
     */
    private boolean allSelected = false;
    private boolean editMode = false;
    private int selectedCount = 0;

    private String fileType = "Movie";

    /**
     * Static, so every instance of this fragment shares one page counter. registerBus resets it to
     * 1 and onDestroy resets it to 0.
     */
    private static int pageNumber;//查看媒体文件时刷新的页数
    private String defaultDate = "1980/09/21";
    private Handler handler = new Handler();

    public static MstarDashVideoFragment newInstance() {
        Bundle args = new Bundle();
        MstarDashVideoFragment fragment = new MstarDashVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void registerBus() {
        super.registerBus();
        // Each new registration restarts paging at page 1, whatever an earlier instance left
        // behind.
        pageNumber = 1;
        RxBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageNumber = 0;
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Three columns, scrolling vertically, not reversed.
        rv_ijk_camera.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        // 设置下拉刷新
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        // This fragment handles both pull-down refresh and pull-up load-more itself.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setNoMoreData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh does not ask the presenter for new data. After 1000 ms it only redraws the
        // current adapter and ends the spinner; if devices is empty, it also shows the empty view
        // in place of the grid and preview.
        mRefreshLayout.getLayout().postDelayed(() -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mRefreshLayout.finishRefresh();
            if (devices.size() == 0) {
                rv_ijk_preview.setVisibility(View.GONE);
                rv_ijk_camera.setVisibility(View.GONE);
                rv_ijk_null.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The request uses the current page value, which is bumped only 2000 ms later. So the
        // first load-more after registerBus asks for page 1 and the next one for page 2.
        mPresenter.getMoreFileList(pageNumber);
        refreshLayout.getLayout().postDelayed(() -> {
            pageNumber++;
            mRefreshLayout.finishLoadMore();
        }, 2000);
    }

    @Override
    public void onLoadComplete() {
        // Ends load-more with the no-more-data state, which stays until showFiles calls
        // resetNoMoreData.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(!AppConstants.isDarkTheme).fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_video;
    }

    @Override
    public BasePresenter initPresenter() {
        // requireNonNull throws at once if the fragment is not attached to an activity.
        return CameraPresenterFactory.newInstance(Objects.requireNonNull(getActivity()));
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Initial load; results arrive through showFiles or showError.
        mPresenter.getFileList();
    }

    @Override
    public void showFiles(List<MstarCameraDevice> list) {

        // The list is replaced rather than merged, so anything earlier added by addFiles is
        // dropped.
        devices.clear();
        devices.addAll(list);
        if (devices.size() != 0) {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.GONE);
            // A new adapter is built on each non-empty result, and this fragment registers itself
            // as its click listener.
            adapter = new MstarPhotoAdapter(getActivity(), devices, AppConstants.FileFilter.VIDEO);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            // An empty result leaves the error view as it was; only the grid and preview are
            // hidden before the empty view is shown.
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
        // Clears a no-more-data state left by onLoadComplete, so load-more works again on the
        // fresh list.
        mRefreshLayout.resetNoMoreData();
        mRefreshLayout.getLayout().postDelayed(() ->
                mRefreshLayout.finishRefresh(), 1000);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void addFiles(List<MstarCameraDevice> list) {
        // New files go in at the front, so every existing position shifts by list.size(). Until a
        // page has had files there is no adapter, and these are shown as the first list.
        if (adapter == null) {
            showFiles(list);
            return;
        }
        devices.addAll(0, list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // After the toast, the error view replaces every other state view.
        ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }

    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.lien_down:
                downloadSelected();
                break;
            case R.id.lien_del:
                deleteSelected();
                break;
        }
    }

    @Override
    public void onItemClick(int position, List<?> dataList, ImageView image, ImageView video) {
        // In edit mode a tap toggles the item's selection instead of opening it.
        if (editMode) {
            try {
                if (!((MstarCameraDevice) dataList.get(position)).getSelect()) {
                    selectedCount++;
                    ((MstarCameraDevice) dataList.get(position)).setFileSelectSize(true, selectedCount);

                    // With 3 items, the third distinct selection makes selectedCount 3 and sets
                    // allSelected. Deselecting any item then clears it.
                    if (selectedCount == dataList.size()) {
                        allSelected = true;
                    }
                } else {
                    selectedCount--;
                    ((MstarCameraDevice) dataList.get(position)).setFileSelectSize(false, selectedCount);
                    allSelected = false;
                }
                // The new count is posted under code 10004 after every toggle.
                RxBus.getDefault().post(10004, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                // A stale position is logged and the tap is ignored.
                e.printStackTrace();
            }
        } else {
            MstarCameraDevice ijkCameraDevice = (MstarCameraDevice) dataList.get(position);
            Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
            // The player receives the file's URL, name, local path, the fileType string and its
            // list position. The name is sent under two keys.
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_url", ijkCameraDevice.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_name", ijkCameraDevice.getStrFileName());
            intent.putExtra("arg_key_file_browse_name_", ijkCameraDevice.getStrFileName());
            intent.putExtra("arg_key_file_browse_local_file", ijkCameraDevice.getStrNamePath());
            intent.putExtra("arg_key_file_browse_file", fileType);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            // Request code 23 is the one matched in onActivityResult.
            startActivityForResult(intent, 23);
            mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 23) {
            // Result code -8 from the player triggers a full reload of the list through the
            // presenter.
            if (resultCode == -8) {
                mPresenter.getFileList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 清除选择状态
    private void clearSelection() {
        // Assumes adapter is non-null; its only caller, rxBusEvent, returns early when adapter is
        // null.
        for (int i = 0, size = adapter.getDevices().size(); i < size; i++) {
            adapter.getDevices().get(i).setSelect(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // The first call marks every item and sets the count to the list size. The next call
        // clears them all, so calls alternate between the two states.
        if (!allSelected) {
            for (int i = 0, size = adapter.getDevices().size(); i < size; i++) {
                adapter.getDevices().get(i).setSelect(true);
            }
            selectedCount = adapter.getDevices().size();
            allSelected = true;
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            for (int i = 0, size = adapter.getDevices().size(); i < size; i++) {
                adapter.getDevices().get(i).setSelect(false);
            }
            selectedCount = 0;
            allSelected = false;
            RxBus.getDefault().post(10004, selectedCount);
        }
        // One redraw after either branch shows the new check states.
        adapter.notifyDataSetChanged();
    }

    private void downloadSelected() {
        // No selection check here; the presenter gets the whole adapter.
        mPresenter.downloadFiles(getFragmentManager(), adapter);
    }

    private void deleteSelected() {
        // Nothing is sent to the presenter when no item is selected.
        if (selectedCount == 0) return;
        mPresenter.deleteFiles(adapter, getActivity());
    }

    @RxSubscribe(code = 10007)
    public void rxBusEvent(Integer eventType) {
        if (adapter == null) return; // an empty tab has no list to mark
        switch (eventType) {
            //退出编辑
            case 0:
                // 先清除选择状态
                clearSelection();
                // Leaving edit mode hides the check boxes and turns refresh and load-more back on,
                // which entering edit mode turned off.
                adapter.setShowCheckBoxes(false);
                mRefreshLayout.setEnableRefresh(true); // 启用下拉刷新
                mRefreshLayout.setEnableLoadMore(true); // 启用上拉加载
                editMode = false;
                ViewAnimator.getInstance().hide(line_heading, 300);

                break;
            // 进入编辑
            case 1:
                adapter.setShowCheckBoxes(true);
                mRefreshLayout.setEnableRefresh(false); // 禁用下拉刷新
                mRefreshLayout.setEnableLoadMore(false); // 禁用上拉加载
                editMode = true;
                ViewAnimator.getInstance().show(line_heading, 300);
                break;
            // 全选或取消全选
            case 2:
                // Only a fragment currently visible to the user acts on select-all, so a hidden
                // instance receiving the same event leaves its selection alone.
                if (getUserVisibleHint()) toggleSelectAll();

                break;
        }
    }

}
