/*
 * Shows another camera file list as a three-column grid grouped under per-day headers, with
 * multi-select and download but with the delete row hidden. The presenter delivers files through
 * onFilesLoaded, onFilesRefreshed or onLoadError. Each switches between the list, empty and error
 * views, and the two success paths rebuild the grid. RxBus code 10007 switches select mode; in
 * that mode taps toggle selection and post the count under code 10004, and outside it they open
 * the video player. The adapter and the span lookup share the files list, which holds header
 * entries mixed with files after setupGrid.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs;

import android.content.Intent;
import android.os.Bundle;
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
import cn.com.jalnenor.azdome.adapter.cam.RoFileAdapter;
import cn.com.jalnenor.azdome.contract.cam.file.dashcam.RoFileContract;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.presenter.dashcam.RoFilePresenter;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.util.ViewAnimator;
import cn.com.library.util.LogUtil;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class DashEmerFragment extends BaseRecycleFragment<RoFileContract.RoFileContractPresenter> implements RoFileAdapter.OnRoItemClickListener, RoFileContract.ViewCallback, OnRefreshListener {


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
     * Backing list read by position by the adapter and the span lookup; setupGrid inserts header
     * entries into it.
     */
    private List<DashCamFile> files = new ArrayList<>();
    /**
     * Day prefix compared in setupGrid. onFilesLoaded and onFilesRefreshed reset it to different
     * fixed strings before each build.
     */
    private String lastDate;
    private RoFileAdapter adapter;

    /**
     * Selection state that onItemClick, clearSelection and toggleSelectAll keep in step.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;
    private int selectedCount = 0;

    public static DashEmerFragment newInstance() {
        Bundle args = new Bundle();
        DashEmerFragment fragment = new DashEmerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_emer;
    }


    /**
     * Registers for RxBus after the base setup so rxBusEvent receives code 10007; onDestroy undoes
     * this.
     */
    @Override
    public void initData() {
        super.initData();
        //注册 RxBus
        RxBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销 RxBus
        RxBus.getDefault().unregister(this);
    }


    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        //刷新布局
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);
        // Stays disabled until onLoadError enables it for a retry.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        // The delete row is hidden, and onViewClicked handles only lien_down.
        lien_del.setVisibility(View.GONE);
    }

    @Override
    protected void bindExtraView(View view) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Delays the reload by 500 ms on the refresh layout's view; the presenter answers via
        // onFilesRefreshed or onLoadError.
        mRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                DashEmerFragment.this.mPresenter.refreshFiles(DashEmerFragment.this.mContext);
            }
        }, 500);
    }

    @Override
    public BasePresenter createPresenter() {
        return RoFilePresenter.newInstance();
    }

    @Override
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // Initial load; results arrive in onFilesLoaded or onLoadError.
        mPresenter.showRoFiles();
    }

    /**
     * Appends recFiles to whatever files already holds. The emptiness test looks at this batch,
     * not at the accumulated list.
     */
    @Override
    public void onFilesLoaded(List<DashCamFile> recFiles) {
        lastDate = "2008/09/03";
        files.addAll(recFiles);

        mRefreshLayout.finishRefresh();
        if (recFiles.size() != 0) {
            //构建网格初始化数据
            setupGrid();

            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.GONE);

            // A fresh adapter keeps the field used by selection and download pointing at the list
            // now shown.
            adapter = new RoFileAdapter(getActivity(), files);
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
     * Clears the list first, so headers from the previous build are dropped before new ones are
     * inserted.
     */
    @Override
    public void onFilesRefreshed(List<DashCamFile> recFiles) {
        mRefreshLayout.setEnableRefresh(false);
        lastDate = "1980/09/21";
        files.clear();
        files.addAll(recFiles);

        mRefreshLayout.finishRefresh();
        if (files.size() != 0) {
            //构建网格初始化数据
            setupGrid();

            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.GONE);

            adapter = new RoFileAdapter(getActivity(), files);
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
     * 构建网格布局.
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
                // Headers span all three columns so each day starts a new row.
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
        // Ends the refresh spinner, enables pull-to-refresh as the retry path, and shows only the
        // error view.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(true);
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }


    /**
     * Only the download row is bound here, in line with the hidden delete row.
     */
    @OnClick({R.id.lien_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                openDownloadDialog();
                break;
            default:
                break;
        }
    }

    /**
     * In select mode a tap toggles the tapped entry and posts the new count under code 10004.
     * Otherwise it opens the video player for entries with a non-null URL. Example: with two of
     * three entries selected, a third selection makes selectedCount 3, which equals data.size(),
     * so allSelected turns true.
     */
    @Override
    public void onItemClick(int position, List<?> data, ImageView image, ImageView video) {
        //** RecyclerView RO multi-选中状态处理 **
        if (selectMode) {
            try {
                DashCamFile selectedData = (DashCamFile) data.get(position);
                //未点击 -> 点击
                if (!selectedData.isSelected()) {
                    ++selectedCount;
                    // The count after the increment is passed, so selections are numbered in tap
                    // order.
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
                Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
                intent.putExtra("arg_key_device", 0);
                //网络
                intent.putExtra("arg_key_file_browse_url", url);
                intent.putExtra("arg_key_file_browse_name", dashCamFile.getName());
                intent.putExtra("arg_key_file_browse_name_", dashCamFile.getFileName());
                //下载后 - 本地文件名称
                intent.putExtra("arg_key_file_browse_local_file", dashCamFile.getLocalPath());

                //区分类型
                intent.putExtra("arg_key_file_browse_file", "Ro");
                intent.putExtra("arg_key_file_browse_file_pos", position);

                // Started without asking for a result, so no entry is removed here when the player
                // returns.
                startActivity(intent);
                //进入动画
                this.mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }
        }
    }

    /**
     * 清除选择.
     */
    private void clearSelection() {
        // Clears every adapter entry and posts a count of 0; rxBusEvent then hides the checkboxes.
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

        // When selecting all, selectedCount becomes the adapter's entry count, the same number the
        // debug line logs.
        if (!allSelected) {
            for (int i = 0, len = adapter.getFiles().size(); i < len; i++) {
                adapter.getFiles().get(i).setSelected(true);
            }

            LogUtil.debug("nq Emer 全选", String.valueOf(adapter.getFiles().size()));

            selectedCount = adapter.getFiles().size();
            allSelected = true;
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            for (int i = 0, len = adapter.getFiles().size(); i < len; i++) {
                adapter.getFiles().get(i).setSelected(false);
            }

            LogUtil.debug("nq Emer 取消", String.valueOf(adapter.getFiles().size()));

            selectedCount = 0;
            allSelected = false;
            RxBus.getDefault().post(10004, selectedCount);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 打开下载对话框.
     */
    private void openDownloadDialog() {
        // The presenter gets the fragment manager for its dialog, and the adapter that holds the
        // selection flags.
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
     * Left empty, so change notifications do not reload this tab.
     */
    @Override
    public void onFilesChanged() {
    }

    //========== Rx 使用 start
    //有多少种事件,消费操作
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
                // Both tabs receive code 2, and only the one the user sees toggles its selection.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
            }

            default:
                break;
        }
    }
    //========== Rx 使用 end

}
