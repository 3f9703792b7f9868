/*
 * Shows the camera's photo files in a three-column grid and lets the user open, multi-select,
 * download or delete them. The presenter supplies data through showDevices, prependDevices,
 * showError and finishLoadMoreAnimation, while this class keeps the list, the adapter and the
 * selection state. Pull-to-refresh only redraws what is already held, and load-more asks the
 * presenter for the page in the shared currentPage counter. Selection mode is switched from
 * outside by bus events with code 10007, and each change to the selected count is posted back
 * under code 10004.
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
import cn.com.jalnenor.azdome.contract.cam.mstar.files.DashCameraContract;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.presenter.cam.mstar.files.CameraPresenterProvider;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.ViewAnimator;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MstarDashCameraFragment extends BaseRecycleFragment<DashCameraContract.DashCameraPresenter> implements MstarPhotoAdapter.OnPhotoClickListener, DashCameraContract.DashCameraItemListener, OnLoadMoreListener, OnRefreshListener {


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
    @BindView(R.id.line_heading)
    LinearLayout line_heading;
    @BindView(R.id.lien_down)
    LinearLayout lien_down;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;
    /**
     * Static, so one counter is shared by every instance of this class. registerBus sets it to 1,
     * onDestroy sets it to 0, and each load-more raises it by one after its request is sent.
     */
    private static int currentPage;


    private MstarPhotoAdapter adapter;
    /**
     * Holds the files on screen. showDevices replaces its contents, prependDevices inserts at the
     * front, and each adapter built in showDevices is given this list.
     */
    private List<MstarCameraDevice> devices = new ArrayList<>();
    private String dateFilter = "1980/09/21";
    /**
     * Set when every item is selected; toggleSelectAll reads it to choose between marking all and
     * clearing all.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;  // 统一管理图片选择删除
    /**
     * Count of selected items, kept in step by onItemClick, clearSelection and toggleSelectAll,
     * and posted under code 10004 after each change.
     */
    private int selectedCount = 0;
    private Handler handler = new Handler();


    /**
     * Builds the fragment with an empty arguments bundle, so no setup values are passed in.
     */
    public static MstarDashCameraFragment newInstance() {
        Bundle bundle = new Bundle();
        MstarDashCameraFragment fragment = new MstarDashCameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets the page counter to 1, then subscribes this instance to the bus so rxBusEvent can
     * receive code 10007 events.
     */
    @Override
    public void registerBus() {
        super.registerBus();
        currentPage = 1;
        RxBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_camera;
    }

    /**
     * Sets the shared page counter to 0 and unsubscribes, so bus events stop reaching the
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        currentPage = 0;
        RxBus.getDefault().unregister(this);

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar text is used only when isDarkTheme is false.
        ImmersionBar.with(this)
                .statusBarDarkFont(!AppConstants.isDarkTheme)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {

        //设置网格管理器
        rv_ijk_camera.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));

        //设置刷新头颜色
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        // This class implements both listeners, so it is registered once for refresh and once
        // for load-more.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        //设置没有加载更多
        mRefreshLayout.setNoMoreData(false);
    }

    @Override
    protected void initData() {

    }

    /**
     * Makes no request to the presenter. After a one-second delay it redraws the held list and
     * ends the refresh animation, and if the list is empty it swaps the grid and preview for the
     * empty view.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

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


    /**
     * Requests the page held in currentPage, then after two seconds raises the counter and ends
     * the load-more animation; for example, the first load-more after registerBus requests page 1
     * and leaves the counter at 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadMoreFiles(currentPage);
        refreshLayout.getLayout().postDelayed(() -> {
            currentPage++;
            mRefreshLayout.finishLoadMore();
        }, 2000);
    }

    /**
     * Called by the presenter when there are no more files. The footer then stays in its
     * no-more-data state until showDevices calls resetNoMoreData.
     */
    @Override
    public void finishLoadMoreAnimation() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * The activity must already be attached, because requireNonNull throws NullPointerException
     * otherwise.
     */
    @Override
    public BasePresenter createPresenter() {
        return CameraPresenterProvider.newInstance(Objects.requireNonNull(getActivity()));
    }

    /**
     * Loads the first file list once the fragment is created; the presenter answers through
     * showDevices or showError.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mPresenter.loadFileList();

    }

    /**
     * Shows a toast and leaves only the error view visible.
     */
    @Override
    public void showError() {
        ToastUtil.show(getResources().getString(R.string.dash_setting_error));
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }

    /**
     * Sends the two bottom-bar buttons, which the generated binding class wires up, to download or
     * delete.
     */
    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                downloadSelected();
                break;
            case R.id.lien_del:
                deleteSelected();
                break;
        }
    }

    /**
     * @param pos  点击条目几
     */
    @Override
    public void onItemClick(int pos, List<?> list, ImageView image, ImageView video) {
        // For example, with 3 items, tapping each one in turn raises the count to 3. That equals
        // the list size, so allSelected is set; tapping one of them again drops the count to 2 and
        // clears allSelected.
        if (selectMode) {  // 如果在选择模式下
            try {
                MstarCameraDevice device = (MstarCameraDevice) list.get(pos);
                if (!device.getSelect()) {
                    selectedCount++;
                    device.setFileSelectSize(true, selectedCount);
                    if (selectedCount == list.size()) {
                        allSelected = true;
                    }
                } else {
                    selectedCount--;
                    device.setFileSelectSize(false, selectedCount);
                    allSelected = false;
                }
                // The new count is posted under code 10004, and then the grid is redrawn to show
                // the changed checkbox.
                RxBus.getDefault().post(10004, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {

            // Outside select mode a tap opens the image viewer at this position with request code
            // 23, which onActivityResult matches.
            MstarCameraDevice device = (MstarCameraDevice) list.get(pos);
            Intent intent = new Intent(getActivity(), NewCameraImageActivity.class);
            // The viewer receives the tapped position plus the file's URL, name and local path,
            // with device index 0 as a constant.
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_file_pos", pos);
            intent.putExtra("arg_key_file_browse_file_url", device.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_file_name", device.getStrFileName());
            intent.putExtra("StrNamePath", device.getStrNamePath());
            startActivityForResult(intent, 23);
            mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code -8 for request 23 reloads the list. Any other result leaves
        // it unchanged.
        if (requestCode == 23 && resultCode == -8) {
            mPresenter.loadFileList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 清除选择，操作 adapter 持有的数据
    private void clearSelection() {
        for (int i = 0, size = adapter.getDevices().size(); i < size; i++) {
            adapter.getDevices().get(i).setSelect(false);
        }
        // Resetting the count and the flag together with the items lets onItemClick count
        // correctly from zero in the next selection.
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    // 全选或取消全选，操作 adapter 持有的数据
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // For example, with 5 items and allSelected false, all five are marked and the count
        // becomes 5; a second call unmarks them all and sets the count to 0.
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
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the held list with the presenter's result. A non-empty list shows the grid with a
     * new adapter whose clicks come back to this class. An empty list shows the empty view, and
     * any earlier adapter stays in place.
     */
    @Override
    public void showDevices(List<MstarCameraDevice> mstarCameraDeviceList) {

        devices.clear();
        devices.addAll(mstarCameraDeviceList);

        if (devices.size() != 0) {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.GONE);
            adapter = new MstarPhotoAdapter(getActivity(), devices, "photo");
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);

        }


        // Clears the no-more-data state set by finishLoadMoreAnimation, so load-more works again
        // on the new list, and ends the refresh animation one second later.
        mRefreshLayout.resetNoMoreData();
        mRefreshLayout.getLayout().postDelayed(() -> {
            mRefreshLayout.finishRefresh();
        }, 1000);

    }

    @Override
    public void prependDevices(List<MstarCameraDevice> list) {
        // New items go to the front, so each existing position shifts up by list.size(). Until a
        // page has had items there is no adapter, and these are shown as the first list.
        if (adapter == null) {
            showDevices(list);
            return;
        }
        devices.addAll(0, list);
        adapter.notifyDataSetChanged();
    }

    // 下载选中的文件，使用 adapter 持有的数据
    private void downloadSelected() {
        mPresenter.downloadFiles(getFragmentManager(), adapter);
    }

    // 删除选中的文件，使用 adapter 持有的数据
    private void deleteSelected() {
        // The delete button does nothing while no item is selected; otherwise the presenter works
        // from the selection held in the adapter.
        if (selectedCount == 0) {
            return;
        }
        mPresenter.deleteFiles(adapter, getActivity());
    }

    /**
     * Handles code 10007 events. Type 0 clears every selection, hides the checkboxes and the
     * heading bar, and turns refresh and load-more back on. Type 1 shows the checkboxes and the
     * heading bar and turns both gestures off, so neither can run while items are being selected.
     * Type 2 toggles select-all.
     */
    @RxSubscribe(code = 10007)
    public void rxBusEvent(Integer type) {
        if (adapter == null) return; // an empty tab has no list to mark
        switch (type) {
            case 0:
                clearSelection();
                adapter.setShowCheckBoxes(false);
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(true);
                selectMode = false;
                ViewAnimator.getInstance().animateHide(line_heading, 300);
                break;
            case 1:
                adapter.setShowCheckBoxes(true);
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(false);
                selectMode = true;
                ViewAnimator.getInstance().animateShow(line_heading, 300);
                break;
            case 2:
                // Only a tab that is visible to the user acts on select-all; a tab off screen
                // ignores the event.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
        }
    }

    @Override
    public void onRequestFinished() {
    }
}
