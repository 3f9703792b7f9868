/*
 * Shows the dash-cam videos stored on the phone in a three-column grid grouped under date headers,
 * and runs a selection mode driven by RxBus commands. The presenter hands files to showFiles.
 * showFiles sorts them with the newest date first, inserts header entries into that same list and
 * gives it to a new FileListAdapter; an empty result swaps the grid for the rv_ijk_preview layout.
 * A tap either opens the player or, in select mode, toggles a file and posts the running selected
 * count on tag 10009. Commands on tag 10008 edit, select, share, delete or reload that list, and
 * selectedCount and allSelected are kept in step with it.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.tabs;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.FileListAdapter;
import cn.com.jalnenor.azdome.adapter.FileListAdapter.FileItemListener;
import cn.com.jalnenor.azdome.contract.album.local.LocalFileContract.LocalFilePresenter;
import cn.com.jalnenor.azdome.contract.album.local.LocalFileContract.LocalFileView;
import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFilePresenters;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.util.FileUriUtils;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.FileUtils;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalVideoFragment extends BaseRecycleFragment<LocalFilePresenter> implements FileItemListener, LocalFileView,
        OnRefreshListener {
    @BindView(R.id.rv_local)
    RecyclerView rv_local;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_srl)
    RefreshLayout mRefreshLayout;

    private FileListAdapter fileAdapter;
    /**
     * Passed to the adapter and read by the span lookup; after showFiles it is the presenter's
     * list with header entries mixed in, so positions count headers too.
     */
    private List<DashCamFileLocal> fileList = new ArrayList<>();
    /**
     * Date of the last header inserted; showFiles resets it before each grouping pass.
     */
    private String currentDate;
    /**
     * Number of entries marked selected, posted on tag 10009 after every change.
     */
    private int selectedCount = 0;
    private int selectedPosition;
    private String fileType = "Movie";
    private boolean allSelected = false;
    /**
     * True between edit commands 1 and 0, and decides whether a tap selects or plays.
     */
    private boolean selectMode = false;
    /**
     * Handler bound to the thread that built the fragment, used to queue the reload after a
     * deletion.
     */
    private Handler handler = new Handler();

    public static LocalVideoFragment newInstance() {
        Bundle args = new Bundle();
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_video;
    }

    /**
     * Registers for RxBus commands before the presenter starts, and keeps pull-to-refresh off
     * until command 0 leaves edit mode.
     */
    @Override
    public void initData() {
        super.initData();
        RxBus.getDefault().register(this);
        mPresenter.onStart();
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Undoes the registration from initData so commands stop reaching this fragment once its views
     * are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return LocalFilePresenters.newInstance();
    }

    @Override
    protected void setupViews(View view) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initView(View view, @Nullable Bundle saveInstance) {
        // Looks the refresh layout up again by id and gives it a classic header; pulling it calls
        // onRefresh.
        mRefreshLayout = view.findViewById(R.id.rv_srl);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity).setSpinnerStyle(SpinnerStyle.FixedBehind)
                .setPrimaryColorId(android.R.color.white)
                .setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);
        // No item animations run, so the many notifyDataSetChanged calls simply redraw the grid.
        rv_local.setItemAnimator(null);
    }

    @Override
    public void showFiles(List<DashCamFileLocal> cameraFiles) {
        // 用来判断当天日期
        currentDate = "1980/09/21";
        // sortFiles keeps the list it is given, so the headers added below go into the presenter's
        // list as well.
        sortFiles(cameraFiles);
        // Recorded before any header is inserted, so here it equals the number of files.
        selectedPosition = fileList.size();
        mRefreshLayout.setEnableRefresh(false);
        if (fileList.size() != 0) {
            // 装入有日期头的录像文件列表
            setupGridWithDateHeaders();
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            // 装入视频列表
            fileAdapter = new FileListAdapter(getActivity(), fileList, true);
            rv_local.setAdapter(fileAdapter);
            fileAdapter.setFileItemListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_local.setVisibility(View.GONE);
        }
    }

    /**
     * @param cameraFiles 对文件列表排序
     */
    private void sortFiles(List<DashCamFileLocal> cameraFiles) {
        // Negating compareTo orders the date strings from high to low, so same-format dates come
        // newest first; the sort works in place on the caller's list.
        Collections.sort(cameraFiles, (d1, d2)-> - d1.getDate().compareTo( d2.getDate()));
        fileList = cameraFiles;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Asks the presenter to reload after a one-second delay posted on the refresh layout.
        mRefreshLayout.getLayout().postDelayed(() -> mPresenter.loadFiles(),1000);
    }

    private void setupGridWithDateHeaders() {
        // When a file's date is new, a header goes in at index i and pushes that file to i + 1,
        // where the next pass finds its date already in currentDate. For example, dates A, A, B
        // become header A, A, A, header B, B. The bound re-reads the size on each pass, so
        // inserted entries are walked too.
        for (int i = 0; i < fileList.size(); i++) {
            if (!currentDate.contains(fileList.get(i).getDate())) {
                currentDate = fileList.get(i).getDate();
                DashCamFileLocal dateHeader = new DashCamFileLocal(currentDate, true);
                fileList.add(i, dateHeader);
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Headers take all three columns so each date starts a new row; files take one column
        // each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (fileList.get(position).isHeader()) {
                    return 3;
                } else{
                    return 1;
                }
            }
        });
        rv_local.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onItemClick(int position, List<DashCamFileLocal> fileLists) {
        // In select mode a tap flips the entry's mark and moves selectedCount by one; allSelected
        // becomes true only when the count equals the size of the list passed in, and any unmark
        // clears it.
        if (selectMode) {
            try {
                selectedPosition = position;
                DashCamFileLocal file = fileLists.get(position);

                if (!file.isSelected()) {
                    selectedCount++;
                    // The mark is stored along with the running count at that moment.
                    file.setSelected(true, selectedCount);
                    if (selectedCount == fileLists.size()) {
                        allSelected = true;
                    }
                } else {
                    selectedCount--;
                    file.setSelected(false, selectedCount);
                    allSelected = false;
                }

                RxBus.getDefault().post(10009, selectedCount);
                fileAdapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // Outside select mode the tapped entry opens in NewIjkPlayerActivity, with its path,
            // video time, fileType and a fixed device value of 1 in the bundle.
            if (fileLists == null) {
                return;
            }

            Bundle args = new Bundle();
            args.putInt("arg_key_device", 1);
            args.putString("arg_key_file_browse_local", fileLists.get(position).getPath());
            args.putInt("arg_key_file_browse_videotime", fileLists.get(position).getVideoTime());
            args.putString("arg_key_file_browse_file", fileType);
            startActivity(NewIjkPlayerActivity.class, args);
        }
    }

    @Override
    public void onItemCheck(int position, List<DashCamFileLocal> fileLists) {
        if (fileLists == null) {
            return;
        }
        // Posts 8888 on tag 10009 before toggling, then posts the new count on the same tag below;
        // unlike onItemClick, this toggles whatever selectMode is.
        RxBus.getDefault().post(10009, 8888);

        try {
            selectedPosition = position;
            DashCamFileLocal file = fileLists.get(position);

            if (!file.isSelected()) {
                selectedCount++;
                file.setSelected(true, selectedCount);
                if (selectedCount == fileLists.size()) {
                    allSelected = true;
                }
            } else {
                selectedCount--;
                file.setSelected(false, selectedCount);
                allSelected = false;
            }

            RxBus.getDefault().post(10009, selectedCount);
            fileAdapter.notifyDataSetChanged();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**清除选择*/
    private void clearSelection() {
        // Unmarks every entry in the adapter's list and posts a zero count, but does not call
        // notifyDataSetChanged itself.
        int len = fileAdapter.getFileList().size();
        for (int i = 0; i < len; i++) {
            fileAdapter.getFileList().get(i).setSelected(false);
        }
        selectedCount = 0;
        allSelected = false;

        RxBus.getDefault().post(10009, selectedCount);
    }

    /**全选*/
    private void toggleSelectAll() {
        // Nothing can be selected before showFiles has created the adapter.
        if (fileAdapter == null) {
            return;
        }

        // Selects every file when not all are selected; otherwise clears them all. The count
        // becomes the number of files (date headers are neither marked nor counted) or 0.
        if (!allSelected) {
            int len = fileAdapter.getItems().size();
            selectedCount = 0;
            for (int i = 0; i < len; i++) {
                if (fileAdapter.getFileList().get(i).isHeader()) continue;
                fileAdapter.getFileList().get(i).setSelected(true);
                selectedCount++;
            }
            allSelected = true;
        } else {
            int len = fileAdapter.getItems().size();
            for (int i = 0; i < len; i++) {
                fileAdapter.getFileList().get(i).setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
        }
        RxBus.getDefault().post(10009, selectedCount);
        fileAdapter.notifyDataSetChanged();
    }

    /**删除已选择*/
    private void deleteSelected() {
        boolean done = false;
        // Walks from the last entry to the first. Each selected entry is deleted from storage and
        // removed from the adapter's items, and the grid redraws after every removal.
        for (int i = fileList.size(); i > 0; i--) {
            DashCamFileLocal selectedFile = fileList.get(i - 1);
            if (selectedFile.isSelected()) {
                FileUtils.deleteFile(getActivity(), FileUtils.getFile(selectedFile.getPath()));
                fileAdapter.getItems().remove(selectedFile);
                fileAdapter.notifyDataSetChanged();
                // 删除项目后重置已选项目数
                selectedCount = 0;
                RxBus.getDefault().post(10009, selectedCount);
                done = true;
            }
        }

        // After at least one deletion a toast confirms it, and the reload is queued on the handler
        // so it runs after this method returns.
        if (done) {
            ToastUtil.showShort(getResources().getString(R.string.album_del_done));
            handler.post(() -> mPresenter.loadFiles());
        }
    }

    private void cancelAllItems() {
        for (int i = fileAdapter.getItems().size(); i > 0; i--) {
            fileAdapter.getItems().get(i-1).getPath();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons on the toolbar colour, with content fitted inside the system
        // windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    /**
     * Commands on tag 10008: 1 enter edit mode, 0 leave it, 2 toggle select all, 3 share
     * selected, 4 delete selected, 5 cancel, 6 reload, 7 scroll to top.
     */
    @RxSubscribe(tag = 10008)
    public void rxBusEvent(Integer state) {
        if (fileAdapter == null && state < 6) return; // no files shown yet: only reload
        switch (state) {
            case 1:
                // 编辑文件
                fileAdapter.setEditMode(true);
                // Edit mode keeps pull-to-refresh off; only command 0 turns it back on.
                mRefreshLayout.setEnableRefresh(false);
                selectMode = true;

                break;
            case 0:
                // 编辑完成文件, 恢复为 未编辑
                clearSelection();
                fileAdapter.setEditMode(false);
                mRefreshLayout.setEnableRefresh(true);
                selectMode = false;

                break;
            case 7:
                // States 6 and 7 pass the guard above, so scrolling and reloading work even before
                // an adapter exists.
                rv_local.smoothScrollToPosition(0);

                break;
            case 2:
                toggleSelectAll();
                break;
            case 3:
                // Only the page on screen shares (every page hears the bar).
                if (getUserVisibleHint()) FileUriUtils.shareSelected(getActivity(), fileList, "video/*");
                break;
            case 4:
                deleteSelected();
                break;
            case 5:
                cancelAllItems();
                break;
            case 6:
                // The reload runs after a 300 ms delay posted on the refresh layout, shorter than
                // the pull-refresh delay.
                mRefreshLayout.getLayout().postDelayed(() -> mPresenter.loadFiles(),300);
                break;
            default:
                break;
        }
    }
}
