/*
 * Shows the dash cam's movie files as a three-column grid grouped under full-width date headers,
 * and supports multi-select download and delete plus playback. On first lazy display it asks the
 * presenter for the list. The presenter answers through onFilesLoaded, onFilesRefreshed or
 * onLoadFailed, which rebuild the rows and choose which of the list, preview, error and empty
 * panels is visible. RxBus event 10007 turns edit mode on or off or toggles select-all, and each
 * selection change posts the count as event 10004. Tapping a file outside edit mode opens the
 * player with request 23, and a -8 result deletes that file and removes its row.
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
import cn.com.jalnenor.azdome.adapter.DashCamAdapter;
import cn.com.jalnenor.azdome.contract.cam.file.dash.DashCamContract;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.presenter.dashcam.MovieFilePresenter;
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
import java.util.List;

public class DashVideoFragment extends BaseRecycleFragment<DashCamContract.Presenter> implements DashCamAdapter.DashCamAdapterListener, DashCamContract.View, OnRefreshListener {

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
     * Stays null until the first non-empty load; rxBusEvent and toggleSelectAll return early while
     * it is null.
     */
    private DashCamAdapter adapter;
    /**
     * Holds header rows inserted by addDateHeaders mixed with file rows and is passed to each new
     * adapter; getSpanSize and removeItem index it by adapter position.
     */
    private List<DashCamFile> files = new ArrayList<>();
    /**
     * Decides which way toggleSelectAll flips; set when selectedCount reaches the data size,
     * cleared on any deselect.
     */
    private boolean allSelected = false;
    /**
     * Day key of the latest header; reset to a fixed date before each rebuild, so the first file
     * gets a header unless it has that same day.
     */
    private String lastDate;
    private boolean editMode = false;//是否多选
    /**
     * Running count of selected rows in edit mode, posted with RxBus code 10004 after each change.
     */
    private int selectedCount = 0;
    /**
     * Sent to the player as the file type extra.
     */
    private String fileType = "Movie";
    /**
     * 主线程
     */
    private Handler handler = new Handler();

    public static DashVideoFragment newInstance() {
        Bundle args = new Bundle();
        DashVideoFragment fragment = new DashVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Registration here pairs with unregister in onDestroy, so rxBusEvent receives 10007 only
        // between the two.
        RxBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        //监听刷新
        //设置 Header 样式
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.FixedBehind)
                .setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        // Pull-to-refresh starts disabled; onLoadFailed enables it as a retry gesture, and a
        // successful refresh or edit mode disables it again.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        // Light status bar text on the dark theme, dark text otherwise.
        if (AppConstants.isDarkTheme) {
            mImmersionBar.statusBarDarkFont(false);
        } else {
            mImmersionBar.statusBarDarkFont(true);
        }
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits 500 ms on the layout's view queue before asking the presenter to reload.
        mRefreshLayout.getLayout().postDelayed(() -> {
            ((DashCamContract.Presenter) mPresenter).reloadFiles(mContext);
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_video;
    }

    @Override
    public BasePresenter initPresenter() {
        return MovieFilePresenter.newInstance();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle paramBundle) {
        super.onLazyInitView(paramBundle);
        // The first load runs when the fragment is first shown, not when it is created.
        mPresenter.showMovieList();
    }

    @Override
    public void onFilesLoaded(List<DashCamFile> files) {
        lastDate = "1980/09/21";
        // Appends to files without clearing it, unlike onFilesRefreshed.
        this.files.addAll(files);
        mRefreshLayout.finishRefresh();//结束下拉刷新
        // A non-empty list gets headers and a fresh adapter; an empty one only swaps in the empty
        // panel and leaves adapter as it was.
        if (this.files.size() != 0) {
            addDateHeaders();
            adapter = new DashCamAdapter(getActivity(), this.files);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setListener(this);
            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFilesRefreshed(List<DashCamFile> files) {
        mRefreshLayout.setEnableRefresh(false);
        lastDate = "1980/09/21";
        // Clearing first makes the new result replace the old file and header rows entirely.
        this.files.clear();
        this.files.addAll(files);
        mRefreshLayout.finishRefresh();//结束下拉刷新
        if (this.files.size() != 0) {
            addDateHeaders();
            adapter = new DashCamAdapter(getActivity(), this.files);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setListener(this);
            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks files and inserts a header wherever the day key changes; size is re-read each pass, so
     * the loop also covers rows added by insertion. Files with days A, A, B become header A, A, A,
     * header B, B.
     */
    private void addDateHeaders() {
        //分组标题
        for (int i = 0; i < files.size(); i++) {
            // getTime() must have at least 10 characters or substring throws. Its first 10
            // characters are the day key, for example the "yyyy/MM/dd" part of "yyyy/MM/dd
            // hh:mm:ss".
            if (!lastDate.contains(files.get(i).getTime().substring(0, 10))) {
                lastDate = files.get(i).getTime().substring(0, 10);
                // The header title is the day key with slashes turned into dashes.
                DashCamFile file = new DashCamFile(lastDate.replaceAll("/", "-"), true);
                // Inserting at i shifts the current file to i+1, where the next pass finds its day
                // equal to lastDate and adds no second header.
                files.add(i, file);
            }
        }
        //分组
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Looks up files by adapter position, so files must stay in step with the
                // adapter's rows.
                if (files.get(position).isHeader()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        rv_ijk_camera.setLayoutManager(manager);
    }

    @Override
    public void onLoadFailed() {
        // On failure, pull-to-refresh is enabled so the user can retry, and only the error panel
        // shows.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(true);
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }

    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        // Download runs at once; delete first asks for confirmation and runs deleteSelected only
        // from the OK button.
        switch (view.getId()) {
            case R.id.lien_down:
                downloadSelected();
                break;
            case R.id.lien_del:
                com.kongzue.dialog.v3.MessageDialog.show((AppCompatActivity) mActivity, getResources().getString(R.string.album_note),
                        getResources().getString(R.string.album_del_undone), getResources().getString(R.string.album_del), getResources().getString(R.string.album_cancel))
                        .setOnOkButtonClickListener((dialog, v) -> {
                            deleteSelected();
                            return false;
                        });
                break;
        }
    }

    @Override
    public void onItemClick(int position, List<?> data, ImageView image, ImageView video) {
        // In edit mode a tap toggles the row's selection; otherwise it opens the player.
        if (editMode) {
            try {
                DashCamFile file = (DashCamFile) data.get(position);
                if (!file.isSelected()) {
                    // Selecting raises the count and passes the new value to markSelected: with 2
                    // already selected, the tapped row is marked with 3.
                    selectedCount++;
                    file.markSelected(true, selectedCount);
                    if (selectedCount == data.size()) {
                        allSelected = true;
                    }
                } else {
                    // Any deselect clears allSelected, so the next select-all selects rather than
                    // clears.
                    selectedCount--;
                    file.markSelected(false, selectedCount);
                    allSelected = false;
                }
                RxBus.getInstance().post(10004, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            DashCamFile file = (DashCamFile) data.get(position);
            // Only rows with a URL open the player; a tap on any other row does nothing.
            if (file.getUrl() != null) {
                Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
                intent.putExtra("arg_key_device", 0);//设备类型（整形常量）
                intent.putExtra("arg_key_file_browse_url", file.getUrl());//URL
                intent.putExtra("arg_key_file_browse_name", file.getName());//文件名
                intent.putExtra("arg_key_file_browse_name_", file.getFileName());//文件名
                intent.putExtra("arg_key_file_browse_local_file", file.getFilePath());//文件名
                intent.putExtra("arg_key_file_browse_file", fileType);//类型
                // The position is sent so that a later result can bring back an index for
                // removeItem.
                intent.putExtra("arg_key_file_browse_file_pos", position);
                startActivityForResult(intent, 23);
                mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 23 matches startActivityForResult above, and result -8 means delete. The file at
        // the "mLocal" path is deleted through the presenter, and the row at "index" is removed; a
        // missing index gives -1, which removeItem ignores.
        if (requestCode == 23 && resultCode == -8) {
            int index = data.getIntExtra("index", -1);
            String filePath = data.getStringExtra("mLocal");
            mPresenter.deleteFile(filePath);
            removeItem(index);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void removeItem(int pos) {
        if (pos != -1) {
            // files is updated before notifying, so getSpanSize sees the shortened list during
            // relayout.
            files.remove(pos);
            rv_ijk_camera.getAdapter().notifyItemRemoved(pos);
            // Rebinds rows from pos onward, because their positions have moved down by one.
            rv_ijk_camera.getAdapter().notifyItemRangeChanged(pos, files.size());
        }
    }

    // 取消选择
    private void clearSelection() {
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            DashCamFile item = adapter.getData().get(i);
            item.setSelected(false);
        }
        // Resets the count and posts 0 on code 10004 after unmarking every row.
        selectedCount = 0;
        allSelected = false;
        RxBus.getInstance().post(10004, selectedCount);
    }

    // 全部选择
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // Not all selected: mark every row and set the count to the data size; otherwise unmark
        // all and set it to 0. Either way the new count is posted.
        if (!allSelected) {
            int size = adapter.getData().size();
            for (int i = 0; i < size; i++) {
                DashCamFile item = adapter.getData().get(i);
                item.setSelected(true);
            }
            selectedCount = adapter.getData().size();
            allSelected = true;
            RxBus.getInstance().post(10004, selectedCount);
        } else {
            int size = adapter.getData().size();
            for (int i = 0; i < size; i++) {
                DashCamFile item = adapter.getData().get(i);
                item.setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
            RxBus.getInstance().post(10004, selectedCount);
        }
        // One full refresh redraws every checkbox after the bulk change.
        adapter.notifyDataSetChanged();
    }

    //下载
    private void downloadSelected() {
        mPresenter.downloadFiles(getFragmentManager(), adapter);
    }

    //删除
    private void deleteSelected() {
        mPresenter.deleteFiles(adapter, getActivity());
    }

    @Override
    public void onRetry() {
        // The reload is posted through the handler rather than run in the callback.
        handler.post(() -> ((DashCamContract.Presenter) mPresenter).reloadFiles(getContext()));
    }

    @RxSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        if (adapter == null) return; // no list loaded yet (tab not shown or empty): nothing to select
        // Code 0 leaves edit mode, 1 enters it, and 2 toggles select-all.
        switch (code) {
            case 0:
                clearSelection();
                adapter.setEditMode(false);
                mRefreshLayout.setEnableRefresh(false);
                editMode = false;
                // The line_heading action bar slides out over 300 ms; case 1 slides it back in.
                ViewAnimator.getInstance().animateOut(line_heading, 300);
                break;
            case 1:
                adapter.setEditMode(true);
                mRefreshLayout.setEnableRefresh(false);
                editMode = true;
                ViewAnimator.getInstance().animateIn(line_heading, 300);
                break;
            case 2:
                // Only the tab the user can see acts on select-all; a hidden tab keeps its own
                // selection.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
        }
    }

}
