/*
 * Shows locally stored videos as a three-column grid grouped under full-width date header rows,
 * and lets the user play, select, share and delete them. showFiles sorts the loaded list by date
 * in descending order, inserts header rows and hands it to a new FileListAdapter; an empty list
 * shows the placeholder layout. Taps either open NewIjkPlayerActivity or, in select mode, toggle a
 * file and post the running count on RxBus code 10009. Integer commands on RxBus code 10008 drive
 * select mode, select-all, share, delete and reload while the fragment is registered between
 * initData and onDestroyView.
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
import cn.com.jalnenor.azdome.contract.album.local.EmerAlbumContract;
import cn.com.jalnenor.azdome.presenter.album.local.LocalEmerPresenter;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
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
 * 录像文件界面
 * */
public class LocalEmerFragment extends BaseRecycleFragment<EmerAlbumContract.EmerAlbumPresenter>
        implements FileListAdapter.FileItemListener, EmerAlbumContract.EmerAlbumView, OnRefreshListener {


    @BindView(R.id.rv_srl)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_local)
    RecyclerView rv_local;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;

    /**
     * Stays null until the first list with files is displayed, and a new adapter replaces it on
     * each later display.
     */
    private FileListAdapter adapter;
    /**
     * After sortFiles this is the caller's list itself, with header rows inserted by
     * setupGridLayout.
     */
    private List<DashCamFileLocal> fileList = new ArrayList<>();
    /**
     * Date of the most recently inserted header row, reset to a fixed string before each rebuild.
     */
    private String lastDateHeader;
    private int currentPosition;
    /**
     * Moves by one on each toggle and is set directly by select-all, clear and delete; every
     * change is posted on code 10009.
     */
    private int selectedCount = 0;
    /**
     * Passed unchanged to the player under the browse-file key.
     */
    private String browseFile = "Ro";
    private boolean allSelected = false;
    /**
     * Changed only by bus commands 0 and 1; while it is true, taps toggle selection instead of
     * playing.
     */
    private boolean selectMode = false;
    /**
     * Built when the fragment is constructed, so it posts to that thread's looper; deleteSelected
     * uses it to show the toast and reload after the current event.
     */
    private Handler handler = new Handler();

    public static LocalEmerFragment newInstance() {
        Bundle args = new Bundle();
        LocalEmerFragment fragment = new LocalEmerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();

        // 刷新列表
        RxBus.getInstance().register(this);
        presenter.loadFiles();
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public Presenter createPresenter() {
        return LocalEmerPresenter.newInstance();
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

        rv_local.setItemAnimator(null);
    }

    // 显示 数据文件列表
    @Override
    public void showFiles(List<DashCamFileLocal> dashCamFileLocals) {

        lastDateHeader = "1980/09/21";
        sortFiles(dashCamFileLocals);
        // Taken before setupGridLayout, so this is the file count without header rows.
        currentPosition = fileList.size();
        mRefreshLayout.setEnableRefresh(false);

        // Headers are inserted only in this branch, so the emptiness test counts files alone.
        if (fileList.size() != 0) {
            setupGridLayout();
            // 列表方式设置 --- 显示/隐藏
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            // Each display builds a new adapter, so the item listener must be set again.
            adapter = new FileListAdapter(this.getActivity(), fileList, true);
            rv_local.setAdapter(adapter);

            adapter.setOnItemListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_local.setVisibility(View.GONE);
        }
    }

    // 修改显示顺序
    private void sortFiles(List<DashCamFileLocal> currentFileList) {
        // Negating compareTo orders the getDate strings from greatest to least, and the stable
        // sort keeps equal dates in their incoming order.
        Collections.sort(currentFileList, (a, b) -> -a.getDate().compareTo(b.getDate()));
        fileList = currentFileList;
    }

    // 下拉刷新回调
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Waits 1000 ms on the layout's message queue before asking the presenter to reload.
        mRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.reloadFiles();
            }
        }, 1000);
    }

    /**
     * Inserts a header row before each date that the last header does not contain, then installs a
     * three-column grid. Example: dates D2, D1, D1 become header D2, D2, header D1, D1, D1. After
     * an insert at i, the loop moves to i+1, which holds the matching file, so no second header is
     * added.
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
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // A header spans all 3 columns and fills a whole row, while each file takes one
                // column.
                if (fileList.get(position).isHeader()) {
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
                    // Becomes true only when the count reaches the passed list's size, header rows
                    // included.
                    if (selectedCount == fileList.size())
                        allSelected = true;

                } else {    //取消选择
                    selectedCount--;
                    file.setSelected(false, selectedCount);
                    // Deselecting always clears allSelected, so the next select-all command marks
                    // everything again.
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
            if (fileList == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // 紧急录像页面
            bundle.putInt("arg_key_device", 1);
            bundle.putString("arg_key_file_browse_local", fileList.get(position).getPath());
            // 获取时间节点
            bundle.putInt("arg_key_file_browse_videotime", fileList.get(position).getVideoTime());
            bundle.putString("arg_key_file_browse_file", browseFile);

            startActivity(NewIjkPlayerActivity.class, bundle);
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
                if (selectedCount == fileList.size())
                    allSelected = true;

            } else {    //取消选择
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
        // Clears the checked flag on every adapter row, headers included, then zeroes the count
        // and posts 0.
        int size = adapter.getItems().size();
        for (int i = 0; i < size; i++) {

            adapter.getItems().get(i).setChecked(false);
        }
        selectedCount = 0;
        allSelected = false;

        RxBus.getInstance().post(10009, selectedCount);
    }

    // 文件列表状态 ---- > 全部选择 ---- 全部取消
    private void toggleSelectAll() {

        if (adapter == null) return;

        if (!allSelected) {

            // Select-all marks only non-header rows and recounts from zero, so the posted number
            // is the file count.
            int size = adapter.getData().size();
            // Date header rows are neither marked nor counted, so the count is the files'.
            selectedCount = 0;
            for (int i = 0; i < size; i++) {

                if (adapter.getItems().get(i).isHeader()) continue;
                adapter.getItems().get(i).setChecked(true);
                selectedCount++;
            }
            allSelected = true;

        } else {

            // Clearing walks every row and then zeroes the count directly.
            int size = adapter.getData().size();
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
     * FileUtils, is removed as an object from the adapter's data, and causes a post of the reset
     * count of 0. If anything was deleted, the toast and a presenter reload run later through the
     * handler.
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

                RxBus.getInstance().post(10009, selectedCount);
            }
        }

        if (isDelete) {
            handler.post(() -> {
                ToastUtil.show(R.string.album_del_done);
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
        return R.layout.album_fragment_emer;
    }

    @Override
    protected void initListener() {

    }

    //rxBus 选择状态事件
    @RxSubscribe(code = 10008)
    public void rxBusEvent(Integer data) {

        // Code 10008 commands: 0 leaves select mode, 1 enters it, 2 toggles select-all, 3 shares,
        // 4 deletes, 5 runs resetItemStates, 6 reloads after 300 ms, 7 scrolls to the top; other
        // values do nothing. A tab that has shown no files yet (no adapter) only reloads.
        if (adapter == null && data < 6) return;
        switch (data) {

            case 0:
                clearSelection();
                adapter.setSelectMode(false);
                // Pull-to-refresh is switched back on only here, when select mode ends.
                mRefreshLayout.setEnableRefresh(true);
                selectMode = false;
                break;

            case 1:
                adapter.setSelectMode(true);
                // Pulling stays disabled for the whole of select mode.
                mRefreshLayout.setEnableRefresh(false);
                selectMode = true;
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
                resetItemStates();
                break;

            case 6:
                // 延迟加载300ms
                mRefreshLayout.getLayout().postDelayed(() -> presenter.reloadFiles(), 300);
                break;

            case 7:
                // Scrolls to adapter position 0, the first header row whenever the list has files.
                rv_local.smoothScrollToPosition(0);
                break;


            default:
                break;
        }
    }
}
