/*
 * Lists the camera's photo files in a three-column grid, grouped newest first under full-width
 * date headers, and lets the user open, select, download or delete them. The presenter loads the
 * list after lazy init and answers through showFileList, showRefreshFileList or showLoadError,
 * which swap between the grid, empty and error views. Edit mode is switched by RxBus events on
 * code 10007, and every change in the selected count is posted on code 10004. Pull-to-refresh is
 * turned on only after a failed load.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.album.FileListAdapter;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.contract.setting.file.hi.HiFileListContract;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.presenter.setting.file.HiFileListPresenter;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.library.util.ViewAnimator;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HiDashCameraFragment extends BaseRecycleFragment<HiFileListContract.HiFileListPresenterBase> implements FileListAdapter.OnItemClickListener,
        HiFileListContract.HiFileView, OnRefreshListener {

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
    private FileListAdapter adapter;
    /**
     * Backing list shared with the adapter and the span lookup; it holds both file items and the
     * inserted date-header items.
     */
    private List<HiCameraDevice> devices = new ArrayList<>();
    /**
     * Date of the last header inserted by buildGridLayout; it is reset to a seed string before
     * each rebuild so the first item always gets compared afresh.
     */
    private String lastDateTag;
    private boolean allSelected = false;
    /**
     * When true, item taps toggle selection instead of opening the viewer.
     */
    private boolean editMode = false;
    /**
     * Count of selected items, kept in step with the items' select flags and posted on RxBus code
     * 10004 after each change.
     */
    private int selectedCount = 0;
    /**
     * Built with the no-argument constructor, so posts run on the looper of the thread that
     * created the fragment.
     */
    private Handler handler = new Handler();

    public static HiDashCameraFragment newInstance() {
        Bundle args = new Bundle();
        HiDashCameraFragment fragment = new HiDashCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_camera;
    }

    @Override
    protected void onErrorViewClick(View view) {
    }

    @Override
    protected void showLoading() {
    }

    @Override
    public void initData() {
        super.initData();
        // Registration lets rxBusEvent receive code 10007; it must be paired with the unregister
        // in onDestroy or the bus keeps the destroyed fragment.
        RxBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * 初始化view数据
     */
    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this.mContext).setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);
        // Refresh stays off until showLoadError enables it, so a pull is only offered as a retry.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public BasePresenter initPresenter() {
        return HiFileListPresenter.newInstance();
    }

    @Override
    public void showNoMoreData() {
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Starts the load; the presenter replies through showFileList or showLoadError.
        mPresenter.loadFileList();
    }

    @Override
    public void showFileList(List<HiCameraDevice> list) {
        // Clearing and re-seeding before each rebuild keeps headers from a previous list out of
        // the new one.
        lastDateTag = "1980/09/21";
        devices.clear();
        addDevices(list);
        // The check happens after sorting but before headers are added, so an empty list shows the
        // empty view with no headers.
        if (devices.size() != 0) {
            buildGridLayout();
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            // A new adapter is built on every load, so any selection held by the old one is lost.
            adapter = new FileListAdapter(getActivity(), devices, "photo");
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRefreshFileList(List<HiCameraDevice> list) {
        // Same as showFileList, with the refresh-layout calls before and after the rebuild, and
        // the error view of an earlier failed load hidden again.
        mRefreshLayout.setEnableRefresh(false);
        lastDateTag = "1980/09/21";
        devices.clear();
        addDevices(list);
        mRefreshLayout.finishRefresh();
        if (devices.size() != 0) {
            buildGridLayout();
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.GONE);
            adapter = new FileListAdapter(getActivity(), devices, "photo");
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the caller's list in place by getStrNameTime in descending order (the compareTo result
     * is negated), then appends it to devices; for example times B, C, A become C, B, A.
     */
    private void addDevices(List<HiCameraDevice> list) {
        //list中的数据按照降序排列
        Collections.sort(list, (first, second) -> -first.getStrNameTime().compareTo(second.getStrNameTime()));
        //将list中的数据放到本地list中
        devices.addAll(list);
    }


    /**
     * Inserts one header before each run of items sharing a time, then installs the grid.
     * Inserting at i pushes the original item to i + 1, whose time now matches lastDateTag, so it
     * gets no second header. Example: times B, B, A give header B, B, B, header A, A.
     */
    private void buildGridLayout() {
        for (int i = 0; i < devices.size(); i++) {
            if (!lastDateTag.contains(devices.get(i).getStrNameTime())) {
                lastDateTag = devices.get(i).getStrNameTime();
                // Header items carry the time with underscores turned into dashes and are flagged
                // as time entries, which the span lookup checks.
                HiCameraDevice hiCameraDevice = new HiCameraDevice(lastDateTag.replaceAll("_", "-"), true);
                devices.add(i, hiCameraDevice);
            }
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Header rows span all 3 columns so each date starts a new row; file items take 1 column
        // each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (devices.get(position).isTime()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        rv_ijk_camera.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits 500 ms before asking the presenter to reload, leaving the refresh header shown
        // meanwhile.
        mRefreshLayout.getLayout().postDelayed(() -> mPresenter.setSelectMode(true), 500);
    }

    @Override
    public void showLoadError() {
        mRefreshLayout.finishRefresh();
        // Turning refresh on here is the only way back from the error view, because the error-view
        // click handler does nothing.
        mRefreshLayout.setEnableRefresh(true);
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }

    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                showDownloadDialog();
                break;
            case R.id.lien_del:

                // Delete runs only after the user confirms in this dialog; download starts at
                // once.
                com.kongzue.dialog.v3.MessageDialog
                        .show((AppCompatActivity) mActivity, getResources().getString(R.string.album_note),
                                getResources().getString(R.string.album_del_undone),
                                getResources().getString(R.string.album_del),
                                getResources().getString(R.string.album_cancel))
                        .setOnOkButtonClickListener((dialog, v) -> {
                            deleteSelected();
                            return false;
                        });
                break;
        }
    }

    @Override
    public void onItemClick(int pos, List<?> list, ImageView image, ImageView check) {
        // In edit mode a tap flips the item's select flag and updates the running count instead of
        // opening it.
        if (editMode) {
            try {
                HiCameraDevice photoInfo = (HiCameraDevice) list.get(pos);
                if (!photoInfo.getSelect()) {
                    selectedCount++;
                    photoInfo.setFileSelectSize(true, selectedCount);
                    // allSelected is set once the count reaches the size of the list passed in,
                    // and any deselect clears it.
                    if (selectedCount == list.size()) {
                        allSelected = true;
                    }
                } else {
                    selectedCount--;
                    photoInfo.setFileSelectSize(false, selectedCount);
                    allSelected = false;
                }
                // Broadcasts the new count after each toggle, then redraws every item so the marks
                // match their flags.
                RxBus.getDefault().post(10004, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            HiCameraDevice device = (HiCameraDevice) list.get(pos);
            // Items with a null getStrUrlPath() do nothing when tapped.
            if (device.getStrUrlPath() != null) {
                Intent intent = new Intent(getActivity(), NewCameraImageActivity.class);
                intent.putExtra("arg_key_device", 0);
                intent.putExtra("arg_key_file_browse_file_pos", pos);
                intent.putExtra("arg_key_file_browse_file_url", device.getStrUrlPath());
                intent.putExtra("arg_key_file_browse_file_name", device.getStrFileName());
                intent.putExtra("arg_key_file_browse_file_name_path", device.getStrNamePath());
                // 23 must match the request code checked in onActivityResult.
                startActivityForResult(intent, 23);
                mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 23:
                // Only result code -8 from the viewer removes an item; its position comes back in
                // the "index" extra.
                if (resultCode == -8) {
                    // A missing "index" extra yields -1, which removeDevice treats as nothing to
                    // remove.
                    removeDevice(data.getIntExtra("index", -1));
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除数据
     */
    private void removeDevice(int index) {
        // The index counts positions in devices, date headers included, matching the position sent
        // to the viewer.
        if (index != -1) {
            Logger.d(String.valueOf(devices.size()));
            devices.remove(index);
            rv_ijk_camera.getAdapter().notifyItemRemoved(index);
            // Rebinds the items after the removed one so their positions match their new places in
            // the list.
            rv_ijk_camera.getAdapter().notifyItemRangeChanged(index, devices.size());
        }
    }

    /**
     * 清除选择
     */
    private void clearSelection() {
        //选择无,全部清除
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setSelect(false);
        }
        // Resets the flags only; the caller must notify the adapter for the change to show.
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    /**
     * 全选/全部清除
     */
    private void toggleSelectAll() {
        // Before the first successful load there is no adapter, so a select-all request is
        // ignored.
        if(adapter == null) return;
        // The same request selects everything when not all are selected and clears everything
        // otherwise; every item's flag is set, headers included.
        if (!allSelected) {
            //全部选择
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSelect(true);
            }
            // The count is set to the adapter's full data size, so it takes in header items too.
            selectedCount = adapter.getData().size();
            allSelected = true;
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            //全部清除
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSelect(false);
            }
            selectedCount = 0;
            allSelected = false;
            RxBus.getDefault().post(10004, selectedCount);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 下载选择的文件
     */
    private void showDownloadDialog() {
        // The presenter reads the current selection from the adapter, so the adapter must already
        // exist.
        mPresenter.downloadSelected(getFragmentManager(), adapter);
    }

    /**
     * 删除选择的文件
     */
    private void deleteSelected() {
        mPresenter.deleteSelected(adapter, getActivity());
    }

    @Override
    public void refreshFileList() {
        // Posted through the handler so the presenter's reload runs on that looper rather than
        // inside the current call.
        handler.post(() -> mPresenter.setSelectMode(true));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        // With the dark theme the status-bar text is light, otherwise dark, so it stays readable
        // against the toolbar colour.
        if (AppConstants.isDarkTheme) {
            mImmersionBar.statusBarDarkFont(false);
        } else {
            mImmersionBar.statusBarDarkFont(true);
        }
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @RxSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        // Edit-mode events arrive before any list exists when the tab is empty, so they are
        // dropped here.
        if (adapter == null) return; // an empty tab has no list to mark
        // Codes 0 and 1 leave and enter edit mode, showing or hiding the selection boxes and the
        // action bar; refresh is disabled in both.
        switch (code) {
            case 0://选择无
                clearSelection();
                adapter.notifyDataSetChanged();
                adapter.setEditMode(false);//隐藏选择框
                mRefreshLayout.setEnableRefresh(false);
                editMode = false;
                ViewAnimator.getInstance().hide(line_heading, 300);
                break;
            case 1://选择有
                adapter.notifyDataSetChanged();
                adapter.setEditMode(true);//显示选择框
                mRefreshLayout.setEnableRefresh(false);
                editMode = true;
                ViewAnimator.getInstance().show(line_heading, 300);
                break;
            case 2://全选
                // Only the visible tab acts on select-all, so other tabs registered on the bus
                // leave their selection alone.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
        }
    }
}
