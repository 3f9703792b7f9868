/*
 * Shows one page of locally stored recordings as a three-column grid, grouped under date header
 * rows, with multi-select and deletion. The presenter passes files to showFiles, which sorts them
 * newest date first, inserts a header before each new date and builds a fresh FileListAdapter over
 * that same list. A tap either opens NewIjkPlayerActivity or, in edit mode, toggles the item's
 * mark. selectedCount, allSelected and editMode hold the shared selection state, and selection
 * changes are posted on RxBus code 10009. Commands on RxBus code 10008 switch edit mode,
 * select-all, cancel and reload, and the bound delete button removes marked files from storage and
 * reloads.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.FileListAdapter;
import cn.com.jalnenor.azdome.contract.album.local.EmerAlbumContract;
import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.presenter.album.local.EmerAlbumPresenterFactory;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.FileUtils;
import cn.com.library.util.ViewAnimator;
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

public class LocalEmerFragment extends BaseRecycleFragment<EmerAlbumContract.EmerAlbumPresenter>
        implements FileListAdapter.FileItemListener, EmerAlbumContract.EmerAlbumView, OnRefreshListener {

    /**
     * LocalEmerFragment_ViewBinding fills these views from the layout ids and nulls them again in
     * unbind().
     */
    @BindView(R.id.rv_local)
    RecyclerView rv_local;

    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;

    @BindView(R.id.rv_srl)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.main_heading)
    LinearLayout line_heading;
    @BindView(R.id.rv_ijk_loading)
    LinearLayout rv_ijk_loading;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;

    private FileListAdapter adapter;
    /**
     * The sorted files with header entries inserted among them. showFiles replaces it with the
     * presenter's list, and the grid's span lookup reads it by position.
     */
    private List<DashCamFileLocal> files = new ArrayList<>();
    /**
     * Date of the most recently inserted header. showFiles resets it before the headers are
     * rebuilt.
     */
    private String lastDate;
    private int selectedPosition;
    /**
     * Number of marked files. Clicks, select-all, clear and delete keep it current, and it is
     * posted on RxBus code 10009 after each change.
     */
    private int selectedCount = 0;
    /**
     * Passed to the player as arg_key_file_browse_file.
     */
    private String fileType = "Ro";

    private boolean allSelected = false; // 用于标记当前全选状态
    private boolean editMode = false;   // 标记当前编辑模式

    /**
     * Bound to the looper of the thread that constructs the fragment. deleteSelected defers its
     * toast and reload through it.
     */
    private Handler handler = new Handler();


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static LocalEmerFragment newInstance() {
        Bundle args = new Bundle();

        LocalEmerFragment fragment = new LocalEmerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_emer_d;
    }

    @Override
    protected void initListener(View view) {

    }

    /**
     * Registers for RxBus events before asking the presenter for files. Pull-to-refresh starts
     * off, and only command 0 in rxBusEvent turns it back on.
     */
    @Override
    public void initData() {
        super.initData();
        RxBus.getInstance().register(this);
        mPresenter.loadFiles();
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Unregisters from RxBus so rxBusEvent no longer reaches views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public BasePresenter initPresenter() {
        return EmerAlbumPresenterFactory.create();
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Looks the refresh layout up again by the same id the binding uses, then gives it a
        // fixed-behind header and makes this fragment the refresh listener.
        mRefreshLayout = view.findViewById(R.id.rv_srl);   //刷新
        ClassicsHeader header = new ClassicsHeader(mContext);
        header.setSpinnerStyle(SpinnerStyle.FixedBehind);
        mRefreshLayout.setRefreshHeader(header.setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);

        // With no item animator, the frequent notifyDataSetChanged calls redraw without change
        // animations.
        rv_local.setItemAnimator(null);

        lien_del.setOnClickListener((View v) -> {
            // Deleting needs at least one marked file; with none, only a toast is shown. The
            // dialog's confirm button runs deleteSelected.
            if (selectedCount > 0) {
                com.kongzue.dialog.v3.MessageDialog.show((AppCompatActivity) mActivity,
                        mActivity.getResources().getString(R.string.album_note),
                        mActivity.getResources().getString(R.string.album_del_confirm),
                        mActivity.getResources().getString(R.string.album_del),
                        mActivity.getResources().getString(R.string.album_cancel))
                        .setOnOkButtonClickListener((dialog, button) -> {

                            deleteSelected();

                            return false;
                        });
            } else {
                ToastUtil.show(R.string.album_del_null);
            }
        });

    }

    /**
     * The presenter calls this with loaded files, and a new adapter is built on every call.
     * Sorting makes the given list this.files, so headers are inserted into that list itself. An
     * empty list shows rv_ijk_preview instead of the grid, and both branches hide rv_ijk_loading.
     */
    @Override
    public void showFiles(List<DashCamFileLocal> files) {
        // 重置 lastDate
        lastDate = "1980/09/21";
        sortFiles(files);
        selectedPosition = this.files.size();

        //下拉刷新
        mRefreshLayout.setEnableRefresh(false);

        if (this.files.size() != 0) {
            // 设置列表 item 的时间头
            addDateHeaders();

            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_loading.setVisibility(View.GONE);

            // 创建 Adapter
            adapter = new FileListAdapter(getActivity(), this.files, true);

            // 设置点击事件
            rv_local.setAdapter(adapter);
            adapter.setOnItemListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_ijk_loading.setVisibility(View.GONE);
            rv_local.setVisibility(View.GONE);
        }
    }

    /**
     * 数据排序
     */
    private void sortFiles(List<DashCamFileLocal> files) {
        // Sorts in place by the date string in descending order, so later dates come first when
        // the strings order like dates. The field then refers to the caller's list.
        Collections.sort(files, (a, b) -> -a.getDate().compareTo(b.getDate()));
        this.files = files;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads after a fixed 1000 ms delay, posted on the refresh layout's view.
        mRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.reloadFiles();
            }
        }, 1000L);
    }


    /**
     * Inserts a header entry before the first file of each date. The loop re-reads size, so after
     * an insert at i the next step lands on that file, whose date now matches lastDate. Example:
     * dates B, B, A become header B, B, B, header A, A.
     */
    private void addDateHeaders() {
        for (int i = 0; i < files.size(); i++) {
            if (!lastDate.contains(files.get(i).getDate())) {
                lastDate = files.get(i).getDate();
                DashCamFileLocal header = new DashCamFileLocal(lastDate, true);
                files.add(i, header);
            }
        }

        // 每排 3 个 item
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
        // Headers take all 3 spans, so each date starts a new full-width row and files fill 3 per
        // row beneath it.
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (files.get(position).isHeader()) ? 3 : 1;
            }
        });
        rv_local.setLayoutManager(mgr);
    }

    @Override
    public void onItemClick(int position, List<DashCamFileLocal> list) {
        // In edit mode a tap toggles the tapped item's mark. Otherwise it opens the player for
        // that item.
        if (editMode) {  // 当前为多选编辑模式
            try {
                this.selectedPosition = position;   // 记录选中位置
                DashCamFileLocal file = list.get(position);   // 获取选中的文件地址

                if (!file.isSelected()) {  // 当前为未选中
                    // The count is changed before select is called, so select receives the new
                    // count.
                    selectedCount++;
                    // 选中操作
                    file.select(true, selectedCount);
                    // 判断当前选中数目是否与列表中数目相等
                    if (selectedCount == list.size()) {
                        allSelected = true;
                    }
                } else {
                    selectedCount--;
                    // 取消选中操作
                    file.select(false, selectedCount);
                    allSelected = false;
                }
                // Each toggle posts the new count on code 10009 and redraws the whole list.
                RxBus.getInstance().post(10009, selectedCount);
                adapter.notifyDataSetChanged();

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else {  // 当前为非编辑模式，点击缩略图，跳转到回放界面

            if (list == null) {
                return;
            }

            // The player receives the file's path, its video time, the fileType tag and a device
            // value of 1.
            Bundle bundle = new Bundle();
            bundle.putInt("arg_key_device", 1);
            bundle.putString("arg_key_file_browse_local", list.get(position).getPath());
            bundle.putInt("arg_key_file_browse_videotime", list.get(position).getVideoTime());
            bundle.putString("arg_key_file_browse_file", fileType);
            startActivity(NewIjkPlayerActivity.class, bundle);

        }
    }

    /**
     * Posts 8888 on code 10009, then toggles the item's mark like an edit-mode tap, whether or not
     * editMode is set. editMode itself changes only in rxBusEvent.
     */
    @Override
    public void onItemLongClick(int position, List<DashCamFileLocal> list) {
        if (list == null) {
            return;
        }
        RxBus.getInstance().post(10009, 8888);
        try {
            selectedPosition = position;   // 记录选中位置
            DashCamFileLocal file = list.get(position);   // 获取选中的文件地址

            if (!file.isSelected()) {  // 当前为未选中
                // 选中操作
                selectedCount++;
                file.select(true, selectedCount);
                // 判断当前选中数目是否与列表中数目相等
                if (selectedCount == list.size()) {
                    allSelected = true;
                }
            } else {
                // 取消选中操作
                selectedCount--;

                file.select(false, selectedCount);
                allSelected = false;
            }
            RxBus.getInstance().post(10009, selectedCount);
            adapter.notifyDataSetChanged();

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空选中集合
     */
    private void clearSelection() {

        // Needs a non-null adapter, which the guard in rxBusEvent ensures for command 0. Unmarks
        // every item, headers included, and posts a count of 0.
        int count = adapter.getItems().size();
        for (int i = 0; i < count; i++) {
            adapter.getItems().get(i).setSelected(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getInstance().post(10009, selectedCount);
    }

    /**
     * 全选或取消全选
     */
    private void toggleSelectAll() {
        if (adapter == null) return;

        // 点击全选操作 (date header rows are neither marked nor counted)
        if (!allSelected) {
            // Select-all marks only non-header items and recounts from zero, so header B, B, B,
            // header A, A gives selectedCount 3. The loop bound comes from getDataList() while
            // items are read from getItems(), so both must have the same length.
            int count = adapter.getDataList().size();
            selectedCount = 0;
            for (int i = 0; i < count; i++) {
                if (adapter.getItems().get(i).isHeader()) continue;
                adapter.getItems().get(i).setSelected(true);
                selectedCount++;
            }
            allSelected = true;
        } else {
            // Deselect clears every item and resets the count.
            int count = adapter.getDataList().size();
            for (int i = 0; i < count; i++) {
                adapter.getItems().get(i).setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
        }
        RxBus.getInstance().post(10009, selectedCount);

        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        boolean isFound = false;
        // Walks files from the end, so if the adapter's data list is this same list, removing an
        // entry never shifts the entries still to be visited. Each marked file is deleted from
        // storage and removed from the adapter.
        for (int i = files.size(); i > 0; i--) {
            DashCamFileLocal file = files.get(i - 1);
            if (file.isSelected()) {
                FileUtils.delete(getActivity(), FileUtils.getFile(file.getPath()));
                adapter.getDataList().remove(file);
                adapter.notifyDataSetChanged();
                selectedCount = 0;
                isFound = true;
            }
        }

        // 9999 is posted on code 10009 whether or not anything was deleted.
        RxBus.getInstance().post(10009, 9999);

        if (isFound) {
            // Posting to the handler runs the toast and the reload after the dialog callback
            // returns.
            handler.post(() -> {
                ToastUtil.show(R.string.album_del_done);
                mPresenter.reloadFiles();
            });
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //初始化沉浸式
        mImmersionBar = ImmersionBar.with(this);
        // The dark theme gets light status-bar text, and the light theme gets dark text.
        if (AppConstants.isDarkTheme) {
            mImmersionBar.statusBarDarkFont(false);
        } else {
            mImmersionBar.statusBarDarkFont(true);
        }
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    /**
     * Commands on RxBus code 10008: 1 enters edit mode, 2 toggles select-all, 0 cancels and 6
     * reloads. Other values do nothing.
     */
    @RxSubscribe(code = 10008)
    public void rxBusEvent(Integer command) {
        // The adapter exists only after showFiles receives a non-empty list. Until then, commands
        // below 6 are dropped, but 6 still reloads.
        if (adapter == null && command < 6) return; // no files shown yet: only reload
        switch (command) {
            case 1:  // 多选操作
                adapter.notifyDataSetChanged();
                editMode = true;    //进入编辑模式
                adapter.setEditMode(editMode);   //设置adapter编辑模式
                // Pull-to-refresh stays off while marking, and the heading bar animates in over
                // 300 ms.
                mRefreshLayout.setEnableRefresh(false);  //下拉刷新为不可用状态

                ViewAnimator.getInstance().show(line_heading, 300L);  //显示选中模式下的标题栏

                break;

            case 2:  //点击全选
                if (getUserVisibleHint()) toggleSelectAll(); // the page on screen only (every page hears the host)

                break;
            case 0:  //点击取消按钮
                // 清除掉选中集合中的数据
                clearSelection();

                adapter.notifyDataSetChanged();
                editMode = false;   // 退出编辑模式
                adapter.setEditMode(editMode);   //设置adapter非编辑模式
                mRefreshLayout.setEnableRefresh(true);  //下拉刷新为可用状态

                ViewAnimator.getInstance().hide(line_heading, 300L);  //关闭选中模式下的标题栏

                break;
            case 6:  // 重新加载列表
                // The reload runs 300 ms later on the refresh layout's view.
                mRefreshLayout.getLayout().postDelayed(() -> mPresenter.reloadFiles(), 300L);
                break;
        }
    }
}
