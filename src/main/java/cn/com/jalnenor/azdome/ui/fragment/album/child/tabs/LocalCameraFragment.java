/*
 * Shows locally stored camera photos as a three-column grid grouped under full-width date header
 * rows, and lets the user open, select, share and delete them. A loaded list arrives in
 * showLocalFiles or onRefreshFiles, is sorted by date in descending order, gets header rows
 * inserted, and is handed to a new FileListAdapter. An empty list shows the placeholder layout
 * instead of the grid. Taps either open the image browser or, in select mode, toggle a file and
 * post the running count on RxBus code 10009. Mode changes, select-all, share, delete and reload
 * arrive as integers on RxBus code 10008, received only between register in initData and
 * unregister in onDestroyView.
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
import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.contract.album.local.CameraAlbumContract;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.presenter.album.local.LocalCameraPresenter;
import cn.com.jalnenor.azdome.ui.activity.album.LocalImageBrowseActivity;
import cn.com.jalnenor.azdome.util.FileUriUtils;
import cn.com.library.base.Presenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.FileUtils;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives item callbacks from FileListAdapter, list callbacks from the album presenter contract
 * and pull-to-refresh callbacks from the refresh layout, and all three work on the same fields
 * below.
 */
public class LocalCameraFragment extends BaseRecycleFragment<CameraAlbumContract.CameraAlbumPresenter>
        implements FileListAdapter.FileItemListener, CameraAlbumContract.CameraAlbumView, OnRefreshListener {

    @BindView(R.id.rv_local)
    RecyclerView rv_local;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_srl)
    RefreshLayout mRefreshLayout;

    /**
     * A new adapter replaces this one on every non-empty display, so it stays null until the first
     * list with files has been shown.
     */
    private FileListAdapter adapter;
    /**
     * Holds the date of the most recently inserted header row; it is reset to a fixed string
     * before each rebuild so header insertion starts over.
     */
    private String lastDateHeader;
    /**
     * Set to the application's stored list size when a list is displayed, and to the tapped index
     * on each selection toggle.
     */
    private int currentPosition;
    /**
     * After sortFiles this refers to the caller's list itself, and setupGridLayout inserts header
     * rows into it, so its indexes include headers.
     */
    private List<DashCamFileLocal> fileList = new ArrayList<>();

    /**
     * Running selection count: taps move it up or down by one, while select-all, clear and delete
     * set it directly; each change is posted on code 10009.
     */
    private int selectedCount = 0;

    /**
     * Decides whether the next select-all command marks every file or clears every row.
     */
    private boolean allSelected = false;
    /**
     * Changed only by bus commands 0 and 1; while it is true, taps toggle selection instead of
     * opening the browser.
     */
    private boolean selectMode = false;

    /**
     * The handler is built when the fragment is constructed, so it posts to that thread's looper;
     * deleteSelected uses it to show the toast and reload after the current event returns.
     */
    private Handler handler = new Handler();

    public static LocalCameraFragment newInstance() {
        Bundle args = new Bundle();
        LocalCameraFragment fragment = new LocalCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();

        // 刷新列表 ++++++start
        RxBus.getInstance().register(this);

        presenter.loadFiles();
        mRefreshLayout.setEnableRefresh(false);
        // 刷新列表 ++++++end
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Presenter createPresenter() {
        return LocalCameraPresenter.newInstance();
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        mRefreshLayout = view.findViewById(R.id.rv_srl);
        final ClassicsHeader classicsHeader = new ClassicsHeader(context);
        classicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);
        classicsHeader.setPrimaryColorId(android.R.color.white);
        classicsHeader.setAccentColorId(android.R.color.black);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setOnRefreshListener(this);

        // With no item animator, each notifyDataSetChanged after a toggle redraws the grid without
        // item animations.
        rv_local.setItemAnimator(null);
    }

    @Override
    public void showLocalFiles(List<DashCamFileLocal> dashCamFileLocals) {
        // 获得当前列表下的size 更新列表定位 ++++++start
        ((DashCamApplication) activity.getApplicationContext()).setLocalFiles(dashCamFileLocals);
        // Resetting the marker here makes setupGridLayout compare the first file with this fixed
        // string rather than with the last date of the previous display.
        lastDateHeader = "1980/09/21";
        sortFiles(dashCamFileLocals);
        mRefreshLayout.setEnableRefresh(false);
        // Read before setupGridLayout runs, so this size does not include header rows.
        currentPosition = DashCamApplication.localFiles.size();
        if (fileList.size() != 0) {
            setupGridLayout();
            // 列表方式设置 --- 显示/隐藏
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            // Each display builds a new adapter, so the item listener has to be set again every
            // time.
            adapter = new FileListAdapter(this.getActivity(), fileList, true);
            rv_local.setAdapter(adapter);
            // 设置列表项目视图监听
            adapter.setOnItemListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_local.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshFiles(List<DashCamFileLocal> dashCamFileLocals) {

        // 列表信息更新 ++++start
        ((DashCamApplication) activity.getApplicationContext()).setLocalFiles(dashCamFileLocals);
        lastDateHeader = "1980/09/21";
        currentPosition = DashCamApplication.localFiles.size();
        fileList.clear();
        sortFiles(dashCamFileLocals);
        // Ends a refresh started by a pull; refresh is then disabled again until command 0 turns
        // it back on.
        mRefreshLayout.finishRefresh();
        // 收起下拉刷新
        mRefreshLayout.setEnableRefresh(false);

        if (fileList.size() != 0) {
            setupGridLayout();
            // 列表方式设置 --- 显示/隐藏
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            adapter = new FileListAdapter(this.getActivity(), fileList, true);
            rv_local.setAdapter(adapter);
            // 设置列表项目视图监听
            adapter.setOnItemListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_local.setVisibility(View.GONE);
        }

        // 刷新列表 ++++end
    }

    // 修改显示顺序
    private void sortFiles(List<DashCamFileLocal> files) {
        // Negating compareTo orders the getDate strings from greatest to least; files with equal
        // dates keep their incoming order because Collections.sort is stable.
        Collections.sort(files, (a, b) -> -a.getDate().compareTo(b.getDate()));
        fileList = files;
    }

    // 下拉刷新回调
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Waits 1000 ms on the layout's message queue before asking the presenter to reload.
        mRefreshLayout.getLayout().postDelayed(() -> presenter.reloadFiles(), 1000);
    }

    /**
     * Inserts a header row before each new date and then installs a three-column grid in which
     * headers span the whole row. The match uses contains, a substring test against the last
     * header date. Example: dates D2, D2, D1 become header D2, D2, D2, header D1, D1. After an
     * insert at i, the loop moves to i+1, which holds the file that triggered it; that file now
     * matches, so no second header is added.
     */
    private void setupGridLayout() {
        // Apply the GridLayoutManager to the RecyclerView
        for (int i = 0; i < fileList.size(); i++) {
            if (!lastDateHeader.contains(fileList.get(i).getDate())) {
                lastDateHeader = fileList.get(i).getDate();
                // 添加显示头部
                DashCamFileLocal header = new DashCamFileLocal(lastDateHeader, true);
                fileList.add(i, header);
            }
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // The lookup reads fileList by adapter position, so it depends on the adapter showing this
        // same list in the same order.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // 添加一行显示headTitle
                if (fileList.get(position).isHeader()) {
                    // A header returns the span count of 3 and fills a whole row, while each file
                    // returns 1, so three files share a row.
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        rv_local.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(int position, List<DashCamFileLocal> fileList) {
        // 多段选择模式
        if (selectMode) {
            try {
                currentPosition = position;
                DashCamFileLocal file = fileList.get(position);

                //判断是否被选
                if (!file.isSelected()) {
                    selectedCount++;
                    file.setSelected(true, selectedCount);
                    // Becomes true only when the count equals the size of the passed list, and
                    // that size includes header rows.
                    if (selectedCount == fileList.size())
                        allSelected = true;

                } else {    //取消选择
                    // Deselecting always clears allSelected, so the next select-all command marks
                    // everything again.
                    selectedCount--;
                    file.setSelected(false, selectedCount);
                    allSelected = false;
                }

                //设置当前选择总数
                RxBus.getInstance().post(10009, selectedCount);
                //刷新
                adapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // 浏览模式
        else {
            // Entries without a path open nothing.
            if (fileList.get(position).getPath() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The browse screen receives the adapter position and the file path under these two
            // keys.
            bundle.putInt("arg_key_file_browse_sele", position);
            // 文件路径地址 ++++
            bundle.putString("arg_key_file_browse_local", fileList.get(position).getPath());
            startActivity(LocalImageBrowseActivity.class, bundle);
        }
    }

    @Override
    public void onItemSelect(int position, List<DashCamFileLocal> fileList) {
        if (fileList == null) {
            return;
        }

        RxBus.getInstance().post(10009, 8888);

        try {
            currentPosition = position;
            DashCamFileLocal file = fileList.get(position);
            //判断是否被选
            if (!file.isSelected()) {
                selectedCount++;
                file.setSelected(true, selectedCount);
                if (selectedCount == fileList.size()) {
                    allSelected = true;
                }
            } else {
                //取消选择
                selectedCount--;
                file.setSelected(false, selectedCount);
                allSelected = false;
            }

            //设置当前选择总数
            RxBus.getInstance().post(10009, selectedCount);
            //刷新
            adapter.notifyDataSetChanged();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    // 文件原始列表状态 ---- > 取消选择
    private void clearSelection() {
        // Reads the size once, clears the checked flag on every adapter row including headers,
        // then zeroes the count and posts 0; command 0 calls this before turning adapter select
        // mode off.
        int size = adapter.getItems().size();
        for (int i = 0; i < size; i++) {

            adapter.getItems().get(i).setChecked(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getInstance().post(10009, selectedCount);
    }

    // 文件列表状态 ---- > 全部选择  -- 全部取消
    private void toggleSelectAll() {

        if (adapter == null) return;

        if (!allSelected) {

            final int size = adapter.getData().size();
            // Date header rows are neither marked nor counted, so the count is the files'.
            selectedCount = 0;
            for (int i = 0; i < size; i++) {

                if (adapter.getItems().get(i).isHeader()) continue;
                adapter.getItems().get(i).setChecked(true);
                selectedCount++;
            }
            allSelected = true;

        } else {

            // Clearing walks every row, headers included, and then sets the count to zero directly
            // instead of counting down.
            final int size = adapter.getData().size();
            for (int i = 0; i < size; i++) {

                adapter.getItems().get(i).setChecked(false);
            }
            selectedCount = 0;
            allSelected = false;
        }

        RxBus.getInstance().post(10009, selectedCount);

        //刷新
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks fileList from last to first. Each selected entry has its file deleted through
     * FileUtils and is removed, as an object, from the adapter's data, and the count is reset.
     * After the loop, 9999 is posted on code 10009 whether or not anything was deleted. If at
     * least one entry was deleted, the toast and a presenter reload run later through the handler.
     */
    private void deleteSelected() {

        //遍历选择项，并删除
        boolean isDelete = false;
        for (int size = fileList.size(); size > 0; size--) {
            if (fileList.get(size - 1).isSelected()) {
                isDelete = true;
                FileUtils.deleteFile(getActivity(), FileUtils.getFile(fileList.get(size - 1).getPath()));
                adapter.getData().remove(fileList.get(size - 1));
                adapter.notifyDataSetChanged();

                //清除计数总数
                selectedCount = 0;
            }
        }

        RxBus.getInstance().post(10009, 9999);

        if (isDelete) {
            handler.post(() -> {
                ToastUtil.show(R.string.album_del_done);
                // 更新刷新列表
                presenter.reloadFiles();
            });
        }
    }

    private void resetItemStates() {

        for (int size = adapter.getData().size(); size > 0; size--) {

            adapter.getData().get(size - 1).getPath();
        }
    }

    @Override
    protected void setupImmersionBar() {

        super.setupImmersionBar();

        // Gives the status bar dark icons and the toolbar color, and makes the layout fit the
        // system windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initWidget(View root) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_camera;
    }

    @Override
    protected void initListener() {

    }

    //rxBus 选择状态事件
    @RxSubscribe(code = 10008)
    public void rxBusEvent(Integer data) {

        // Code 10008 commands: 0 leaves select mode, 1 enters it, 2 toggles select-all, 3 shares and
        // 4 deletes the selection, 5 runs resetItemStates, 6 reloads after 300 ms, 7 scrolls to the
        // top; other values do nothing. A tab that has shown no files yet (no adapter) only reloads.
        if (adapter == null && data < 6) return;
        switch (data) {

            case 0:
                clearSelection();
                adapter.setSelectMode(false);
                // This is the only place where pull-to-refresh is switched back on, when select
                // mode ends.
                mRefreshLayout.setEnableRefresh(true);
                selectMode = false;
                break;

            case 1:
                adapter.setSelectMode(true);
                // Pulling is disabled for as long as select mode lasts.
                mRefreshLayout.setEnableRefresh(false);
                selectMode = true;
                break;

            case 2:
                toggleSelectAll();
                break;

            case 3:
                // Only the page on screen shares (every page hears the bar).
                if (getUserVisibleHint()) FileUriUtils.shareSelected(getActivity(), fileList, "image/*");
                break;

            case 4:
                deleteSelected();
                break;

            case 5:
                resetItemStates();
                break;

            case 6:
                // 延迟加载300ms
                mRefreshLayout.getLayout().postDelayed(() -> presenter.reloadFiles(), 300);
                break;

            case 7:
                // Scrolls to adapter position 0, which is the first header row whenever the list
                // has files.
                rv_local.smoothScrollToPosition(0);
                break;


            default:
                break;
        }
    }
}
