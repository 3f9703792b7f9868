/*
 * Shows a camera's video files in a three-column grid, grouped under date headers, and lets the
 * user play, select, download or delete them. The presenter is started in initData and answers
 * through showFileList, showRefreshedFileList or showError; each list answer sorts the files
 * newest-first by time string, inserts header rows into the shared devices list, then builds a new
 * FileListAdapter over that same list. Selection mode is switched by bus events with code 10007,
 * and every selection change posts the running count under code 10004. Pull-to-refresh stays
 * disabled except after an error, when it calls loadFiles(true) as a retry.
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
import cn.com.jalnenor.azdome.contract.camera.chip.hisnet.DashVideoContract;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.presenter.setting.file.NovaFileListPresenter;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.library.util.ViewAnimator;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HiDashVideoFragment extends BaseRecycleFragment<DashVideoContract.DashVideoPresenterBase>
        implements FileListAdapter.OnItemClickListener, DashVideoContract.DashVideoView, OnRefreshListener {
 
    @BindView(R.id.rv_ijk_camera)
    RecyclerView rv_ijk_camera;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_ijk_error)
    LinearLayout rv_ijk_error;
    @BindView(R.id.rv_ijk_null)
    LinearLayout rv_ijk_null;

    /**
     * Grouping cursor for insertTimeHeaders, holding the time string of the last group a header
     * was made for; it is reset before each rebuild so the first file always starts a group.
     */
    private String currentDateLabel;

    @BindView(R.id.rv_ijk_swipere)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.line_heading)
    LinearLayout line_heading;
    @BindView(R.id.lien_down)
    LinearLayout lien_down;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;


    /**
     * One list shared by the adapter, the span lookup and removeItemAt, so positions in all three
     * match and include the header rows.
     */
    private List<HiCameraDevice> devices = new ArrayList<>();

    private FileListAdapter cameraAdapter;

    /**
     * Selection state kept beside the adapter; selectedCount is what gets posted to the bus, and
     * allSelected decides which way toggleSelectAll goes.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;
    private int selectedCount = 0;

    /**
     * Sent to the player activity as the browse type extra.
     */
    private String browseType = "Movie";

    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     */
    private Handler handler = new Handler();

    public static HiDashVideoFragment newInstance() {
        Bundle args = new Bundle();
        HiDashVideoFragment fragment = new HiDashVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_video;
    }


    @Override
    public void initialize() {
        super.initialize();
        // Registers so that rxBusEvent receives code 10007; the matching unregister is in
        // onDestroy.
        RxBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext)
                .setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);

        // Refresh starts off and is turned on only by showError.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvents(View view) {

    }


    @Override
    public BasePresenter createPresenter() {
        return NovaFileListPresenter.newInstance();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Files are not loaded here; the result reaches the view through one of the show callbacks
        // below.
        mPresenter.start();
    }

    @Override
    public void showFileList(List<HiCameraDevice> list) {
        // Resets the grouping cursor so that a label left from an earlier list cannot hide the
        // first header.
        currentDateLabel = "1980/09/21";
        devices.clear();
        addSortedDevices(list);

        if (devices.size() != 0) {
            insertTimeHeaders();
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            // A new adapter is built on each load instead of notifying the old one, and the item
            // click listener has to be set again on it.
            cameraAdapter = new FileListAdapter(getActivity(), devices, AppConstants.FileFilter.DEFAULT);
            rv_ijk_camera.setAdapter(cameraAdapter);
            cameraAdapter.setOnItemClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRefreshedFileList(List<HiCameraDevice> list) {

        // Turns pull-to-refresh off again once a retry has brought a list back, and unlike
        // showFileList it also hides the error view.
        mRefreshLayout.setEnableRefresh(false);

        currentDateLabel = "1980/09/21";
        devices.clear();
        addSortedDevices(list);

        mRefreshLayout.finishRefresh();

        if (devices.size() != 0) {
            insertTimeHeaders();
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.GONE);
            cameraAdapter = new FileListAdapter(getActivity(), devices, AppConstants.FileFilter.DEFAULT);
            rv_ijk_camera.setAdapter(cameraAdapter);
            cameraAdapter.setOnItemClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
    }

    private void addSortedDevices(List<HiCameraDevice> newDevices) {
        // Sorts the caller's list in place, in descending order of getStrNameTime, so equal times
        // end up next to each other; insertTimeHeaders depends on this.
        Collections.sort(newDevices, (first, second) ->
                -first.getStrNameTime().compareTo(second.getStrNameTime())
        );
        devices.addAll(newDevices);
    }

    // Inserts a full-width date header before each group of files with a new time
    private void insertTimeHeaders() {
        for (int i = 0; i < devices.size(); i++) {
            // Example with sorted times T2, T2, T1: at i=0 T2 is new, so a header goes in at 0 and
            // T2 moves to 1; the loop then steps onto that T2, finds it matches, and the result is
            // header, T2, T2, header, T1.
            if (!currentDateLabel.contains(devices.get(i).getStrNameTime())) {
                currentDateLabel = devices.get(i).getStrNameTime();
                String dateLabel = currentDateLabel.replaceAll("_", "-");
                HiCameraDevice header = new HiCameraDevice(dateLabel, true);
                // Inserting at i moves the current file to i+1, where the next pass finds it
                // matches the label, so no second header is made for it.
                devices.add(i, header);
            }
        }

        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 3);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take all three columns, so each date begins a new row; file cells
                // take one column each.
                return devices.get(position).isTime() ? 3 : 1;
            }
        });
        rv_ijk_camera.setLayoutManager(gridManager);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Waits 500 ms before reloading so the refresh header has time to show.
        mRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadFiles(true);
            }
        }, 500);
    }

    @Override
    public void showError() {
        mRefreshLayout.finishRefresh();
        // Turning refresh on here is the only way the user can retry after a failed load.
        mRefreshLayout.setEnableRefresh(true);
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:

                downloadSelected();

                break;
            case R.id.lien_del:

                com.kongzue.dialog.v3.MessageDialog.show((AppCompatActivity) mActivity, getResources().getString(R.string.album_note),
                        getResources().getString(R.string.album_del_undone),
                        getResources().getString(R.string.album_del),
                        getResources().getString(R.string.album_cancel)).setOnOkButtonClickListener((dialog, v) -> {
                    // Deletion happens only after the user confirms in the dialog.
                    deleteSelected();
                    return false;
                });

                break;
        }
    }

    @Override
    public void onItemClick(int position, List<?> list, ImageView image, ImageView check) {

        if (selectMode) {
            try {
                // The cast expects the clicked row to be a HiCameraDevice; bad positions throw
                // IndexOutOfBoundsException, which is caught below and only printed.
                HiCameraDevice selectedFile = (HiCameraDevice) list.get(position);

                if (!selectedFile.getSelect()) {
                    selectedCount++;

                    selectedFile.setFileSelectSize(true, selectedCount);
                    // The count is compared with the size of the whole list, header rows included.
                    if (selectedCount == list.size()) {
                        allSelected = true;
                    }
                } else {
                    selectedCount--;

                    selectedFile.setFileSelectSize(false, selectedCount);

                    allSelected = false;
                }

                // The count is posted on every toggle so that listeners on code 10004 stay in
                // step.
                RxBus.getDefault().post(10004, selectedCount);

                cameraAdapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            HiCameraDevice device = (HiCameraDevice) list.get(position);

            // Outside select mode only rows with a URL open the player; rows without one do
            // nothing.
            if (device.getStrUrlPath() != null) {
                Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
                intent.putExtra("arg_key_device", 0);
                intent.putExtra("arg_key_file_browse_url", device.getStrUrlPath());
                intent.putExtra("arg_key_file_browse_name", device.getStrFileName());
                intent.putExtra("arg_key_file_browse_name_", device.getStrFileName());
                intent.putExtra("arg_key_file_browse_local_file", device.getStrNamePath());
                intent.putExtra("arg_key_file_browse_file", browseType);
                // The position in devices goes out to the player and comes back as "index", which
                // removeItemAt uses.
                intent.putExtra("arg_key_file_browse_file_pos", position);
                startActivityForResult(intent, 23);
                mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 23) {
            // Only request code 23 with result code -8 removes an item; any other result falls
            // through to the superclass.
            if (resultCode == -8) {
                int index = data.getIntExtra("index", -1);

                String filePath = data.getStringExtra("mLocal");
                mPresenter.refreshLocalFile(filePath);

                // The presenter refreshes the local file first, and then the row is removed from
                // the list.
                removeItemAt(index);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void removeItemAt(int index) {
        // -1 is the default when the player sent no index, and in that case nothing is removed.
        if (index != -1) {
            devices.remove(index);
            rv_ijk_camera.getAdapter().notifyItemRemoved(index);
            // Tells the adapter that the positions after the removed row have shifted by one.
            rv_ijk_camera.getAdapter().notifyItemRangeChanged(index, this.devices.size());
        }
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);

        if (AppConstants.isDarkTheme) {
            // Uses light status-bar text on the dark theme and dark text otherwise.
            mImmersionBar.statusBarDarkFont(false);
        } else {
            mImmersionBar.statusBarDarkFont(true);
        }

        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @RxSubscribe(code = 10007)
    public void rxBusEvent(Integer modeCode) {
        if (cameraAdapter == null) return; // an empty tab has no list to mark


        switch (modeCode) {
            // Mode 0 leaves select mode: marks are cleared, the adapter leaves edit mode and the
            // action bar is hidden over 300 ms.
            case 0:
                clearSelection();

                cameraAdapter.setEditMode(false);
                mRefreshLayout.setEnableRefresh(false);
                selectMode = false;

                ViewAnimator.getInstance().hide(line_heading, 300);
                break;

            // Mode 1 enters select mode and shows the download/delete bar; refresh stays off in
            // both modes.
            case 1:
                cameraAdapter.setEditMode(true);

                mRefreshLayout.setEnableRefresh(false);
                selectMode = true;

                ViewAnimator.getInstance().show(line_heading, 300);
                break;

            case 2:
                // Select-all is done only when this fragment is the one visible to the user.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
        }


    }


    private void clearSelection() {
        // Unmarks every item the adapter holds, resets the counters and posts a count of 0, but
        // does not notify the adapter itself.
        int length = cameraAdapter.getDevices().size();
        for (int i = 0; i < length; i++) {
            cameraAdapter.getDevices().get(i).setSelect(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    //全选
    private void toggleSelectAll() {
        if (cameraAdapter == null) return;

        // allSelected sets the direction: if not all are selected, every item is marked and the
        // count becomes the adapter's item count; otherwise every item is unmarked and the count
        // becomes 0.
        if (!allSelected) {
            int length = cameraAdapter.getDevices().size();
            for (int i = 0; i < length; i++) {
                cameraAdapter.getDevices().get(i).setSelect(true);
            }
            selectedCount = cameraAdapter.getDevices().size();
            allSelected = true;
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            int length = cameraAdapter.getDevices().size();
            for (int i = 0; i < length; i++) {
                cameraAdapter.getDevices().get(i).setSelect(false);
            }
            selectedCount = 0;
            allSelected = false;
            RxBus.getDefault().post(10004, selectedCount);
        }

        cameraAdapter.notifyDataSetChanged();
    }


    //下载
    private void downloadSelected() {
        // The presenter does the downloading from the adapter's selection, using the fragment
        // manager it is given.
        mPresenter.downloadFiles(getFragmentManager(),
                cameraAdapter);
    }

    //删除
    private void deleteSelected() {
        // The presenter reads the selection from the adapter and carries out the deletion.
        mPresenter.deleteFiles(cameraAdapter
                , getActivity());
    }

    @Override
    public void reload() {
        // Posting defers the reload to the handler's looper, so this callback may be called from
        // outside that thread.
        handler.post(() -> {
            mPresenter.loadFiles(true);
        });
    }

    @Override
    public void showLoading() {

    }
}
