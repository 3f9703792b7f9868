/*
 * Shows a camera's file list as a three-column grid grouped under per-day header rows, and drives
 * multi-select, download and delete for it. The presenter loads files on lazy load and answers
 * through onFilesLoaded, onFilesRefreshed or onLoadError. Each of these switches which of the
 * list, empty and error views is visible, and the two success paths rebuild the grid through
 * setupGrid. RxBus code 10007 switches select mode; in that mode taps toggle selection and post
 * the running count under code 10004, and otherwise they open an image viewer whose result can
 * remove an item. The adapter, the span lookup and removeItem all index the same files list, which
 * holds header entries mixed in with files.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs;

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
import cn.com.jalnenor.azdome.adapter.DashCamFileAdapter;
import cn.com.jalnenor.azdome.contract.cam.file.dashcam.DashCamContract;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.presenter.dashcam.DashCamFilePresenter;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.util.ViewAnimator;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class DashCameraFragment extends BaseRecycleFragment<DashCamContract.DashCamContractPresenter> implements DashCamFileAdapter.OnDashCamItemClickListener, DashCamContract.ViewCallback, OnRefreshListener {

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
     * Backing list for the grid. After setupGrid it holds header entries between the files, and
     * the adapter and the span lookup read this same list by position.
     */
    private List<DashCamFile> files = new ArrayList<>();
    /**
     * Day prefix compared in setupGrid, which inserts a header whenever a file's ten-character day
     * is not contained in it; it is reset to a fixed string before each build.
     */
    private String lastDate;
    /**
     * Created together with the fragment, so it posts to the looper of the constructing thread;
     * onFilesChanged uses it to defer reloads.
     */
    private Handler handler = new Handler();
    private DashCamFileAdapter adapter;

    /**
     * Selection state that onItemClick, clearSelection and toggleSelectAll keep in step;
     * selectedCount is also the value posted under RxBus code 10004.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;
    private int selectedCount = 0;


    public static DashCameraFragment newInstance() {
        Bundle args = new Bundle();
        DashCameraFragment fragment = new DashCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_camera;
    }

    @Override
    public void initData() {
        super.initData();
        // Registration is what lets rxBusEvent receive code 10007; onDestroy unregisters so a
        // destroyed fragment stops receiving events.
        RxBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        //刷新布局
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled. Only onLoadError enables it, as a way to retry, and a
        // successful refresh or any select-mode change turns it off again.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void bindExtraView(View view) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits 500 ms, posting on the refresh layout's view, before asking the presenter to
        // reload; the answer comes through onFilesRefreshed or onLoadError, and both call
        // finishRefresh.
        mRefreshLayout.getLayout().postDelayed(() -> mPresenter.refreshFiles(this.mContext), 500);
    }

    @Override
    public BasePresenter createPresenter() {
        return DashCamFilePresenter.newInstance();
    }

    @Override
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // First load; the presenter reports back via onFilesLoaded or onLoadError.
        mPresenter.loadFiles(getActivity());
    }

    /**
     * Appends the new files to any already held instead of replacing them, then builds headers and
     * a new adapter; if the list ends up empty, only the empty view is shown.
     */
    @Override
    public void onFilesLoaded(List<DashCamFile> files) {
        // Reset before setupGrid so grouping restarts from the first entry.
        lastDate = "1980/09/21";
        this.files.addAll(files);
        mRefreshLayout.finishRefresh();

        if (this.files.size() != 0) {
            setupGrid();
            // Replacing the adapter keeps the adapter field, used by selection, delete and
            // download, pointing at the list now shown.
            adapter = new DashCamFileAdapter(getActivity(), this.files);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);

            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        }
    }


    /**
     * Unlike onFilesLoaded, this clears the list first, so headers from the previous build are
     * dropped before setupGrid inserts new ones.
     */
    @Override
    public void onFilesRefreshed(List<DashCamFile> recFiles) {
        mRefreshLayout.setEnableRefresh(false);
        lastDate = "1980/09/21";
        files.clear();
        files.addAll(recFiles);
        mRefreshLayout.finishRefresh();
        if (files.size() != 0) {
            setupGrid();
            adapter = new DashCamFileAdapter(getActivity(), files);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);

            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        }
    }


    /**
     * 构建网格布局
     */
    private void setupGrid() {
        for (int i = 0; i < files.size(); i++) {
            String currentDate = files.get(i).getTime().substring(0, 10);
            if (!lastDate.contains(currentDate)) {
                lastDate = files.get(i).getTime().substring(0, 10);
                files.add(i, new DashCamFile(lastDate.replaceAll("/", "-"), true));
            }
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            //合并列
            @Override
            public int getSpanSize(int position) {
                // A header fills all three columns so each day begins its own row; each file takes
                // one column.
                if (files.get(position).isHeader()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        rv_ijk_camera.setLayoutManager(layoutManager);
    }

    @Override
    public void onLoadError() {
        // Turns on pull-to-refresh as the retry path and shows only the error view.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(true);
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }

    @Override
    public void onFilesChanged() {
        // Posting through handler runs the reload later on the handler's looper instead of inside
        // the caller's stack.
        handler.post(() -> mPresenter.refreshFiles(getContext()));
    }

    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                openDownloadDialog();
                break;
            case R.id.lien_del:
                //删除前确认
                com.kongzue.dialog.v3.MessageDialog.show((AppCompatActivity) mActivity,
                        getResources().getString(R.string.album_note),
                        getResources().getString(R.string.album_del_undone),
                        getResources().getString(R.string.album_del),
                        getResources().getString(R.string.album_cancel)).setOnOkButtonClickListener((dialog, v) -> {
                    deleteSelected();
                    return false;
                });
                break;
            default:
                break;
        }

    }

    /**
     * 删除文件
     */
    private void deleteSelected() {
        // Passes the adapter, whose entries carry the selection flags set by onItemClick and
        // toggleSelectAll.
        mPresenter.deleteFiles(adapter, getActivity());
    }


    /**
     * In select mode a tap flips the tapped entry's selection and updates the count. Outside
     * select mode it opens the image viewer for entries whose URL is not null. Example: with 4
     * entries and 3 selected, selecting the fourth makes selectedCount 4, which equals
     * data.size(), so allSelected becomes true; deselecting any entry then sets it back to false.
     */
    @Override
    public void onItemClick(int position, List<?> data, ImageView image, ImageView video) {
        //** RecyclerView multi-选中状态处理 **
        if (selectMode) {
            try {
                DashCamFile selectedData = (DashCamFile) data.get(position);
                //未点击 -> 点击
                if (!selectedData.isSelected()) {
                    ++selectedCount;
                    // Gets the count after the increment, so selections are numbered 1, 2, 3 in
                    // tap order.
                    selectedData.markSelected(true, selectedCount);
                    if (selectedCount == data.size()) {
                        allSelected = true;
                    }
                } else {
                    //点击 -> 未点击
                    --selectedCount;
                    selectedData.markSelected(false, selectedCount);
                    allSelected = false;
                }
                //发送RxBus;更新选中数
                RxBus.getDefault().post(10004, selectedCount);
                // Listeners on code 10004 have just been sent the new count; this redraws the
                // checkboxes.
                adapter.notifyDataSetChanged();

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            DashCamFile dashCamFile = (DashCamFile) data.get(position);
            final String url = dashCamFile.getUrl();
            if (url != null) {

                final String orgName = dashCamFile.getFileName();
                final String filePath = dashCamFile.getFilePath();

                Intent intent = new Intent(getActivity(), NewCameraImageActivity.class);
                intent.putExtra("arg_key_device", 0);
                intent.putExtra("arg_key_file_browse_file_pos", position);
                //网络
                intent.putExtra("arg_key_file_browse_file_url", url);
                intent.putExtra("arg_key_file_browse_file_name", orgName);
                intent.putExtra("arg_key_file_browse_file_name_path", filePath);
                // Request code 23 is matched in onActivityResult so the viewer's result can remove
                // an entry.
                startActivityForResult(intent, 23);
                //进入动画
                this.mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }
        }
    }

    //根据删除后返回值，清除适配器对应位置 **
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code -8 for request 23 is handled. A missing "index" extra yields -1, which
        // removeItem ignores.
        if (requestCode == 23 && resultCode == -8) {
            int index = data.getIntExtra("index", -1);
            removeItem(index);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Removes the entry at a position in files, which counts header entries too.
     * notifyItemRangeChanged from index onward rebinds the shifted items, so the positions later
     * passed to onItemClick stay current.
     */
    private void removeItem(int index) {
        if (index != -1) {
            Logger.d(String.valueOf(files.size()));
            files.remove(index);
            rv_ijk_camera.getAdapter().notifyItemRemoved(index);
            rv_ijk_camera.getAdapter().notifyItemRangeChanged(index, files.size());
        }
    }

    /**
     * 清除选择.
     */
    private void clearSelection() {
        // Clears every adapter entry and posts a count of 0. It does not redraw; rxBusEvent
        // follows it with setShowCheckBoxes(false).
        for (int i = 0, len = adapter.getFiles().size(); i < len; i++) {
            adapter.getFiles().get(i).setSelected(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    /**
     * 全选,已经全选则取消.
     */
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }

        // When selecting all, selectedCount becomes the adapter's entry count; both branches post
        // the new count and then redraw.
        if (!allSelected) {
            for (int i = 0, len = adapter.getFiles().size(); i < len; i++) {
                adapter.getFiles().get(i).setSelected(true);
            }
            selectedCount = adapter.getFiles().size();
            allSelected = true;
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            for (int i = 0, len = adapter.getFiles().size(); i < len; i++) {
                adapter.getFiles().get(i).setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
            RxBus.getDefault().post(10004, selectedCount);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开下载对话框
     */
    private void openDownloadDialog() {
        // The presenter gets the fragment manager to show its dialog, and the adapter that holds
        // the selection.
        mPresenter.downloadFiles(getFragmentManager(), adapter);
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //根据 fragment 创建
        this.mImmersionBar = ImmersionBar.with(this);

        // The light theme gets dark status bar text, and the dark theme gets light text.
        if (AppConstants.isDarkTheme) {
            this.mImmersionBar.statusBarDarkFont(false);
        } else {
            this.mImmersionBar.statusBarDarkFont(true);
        }

        this.mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }


    /**
     * Code 0 leaves select mode, clearing the selection, hiding the checkboxes and collapsing the
     * action bar. Code 1 enters select mode. Code 2 toggles select-all. Other codes are ignored.
     */
    @RxSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        if (adapter == null) return; // no list loaded yet (tab not shown or empty): nothing to select
        switch (code) {
            //返回 -> 选中状态清空
            case 0: {
                clearSelection();
                adapter.setShowCheckBoxes(false);
                mRefreshLayout.setEnableRefresh(false);
                selectMode = false;

                ViewAnimator.getInstance().collapse(line_heading, 300);
                break;
            }
            case 1: {
                adapter.setShowCheckBoxes(true);
                mRefreshLayout.setEnableRefresh(false);
                selectMode = true;
                ViewAnimator.getInstance().expand(line_heading, 300);
                break;
            }
            case 2: {
                // Both tab fragments subscribe to this code, so select-all acts only in the tab
                // the user currently sees.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
            }

            default:
                break;
        }
    }

}
