/*
 * Hosts the personal tab: a list of languages and an entry to the about screen. The list's
 * selected row is read from LanguageUtils. Picking another row saves the choice first, then
 * switches the locale of both the application's and the fragment's resources, then recreates the
 * activity so every screen reads its strings again.
 */
package cn.com.jalnenor.azdome.ui.fragment.personal;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.LanguageAdapter;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.library.base.fragment.BaseCompatFragment;
import cn.com.library.utils.LanguageUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * Third tab of MainActivity: the app language (index 0 Chinese, 1 English, saved through
 * LanguageUtils and applied at once) and the about entry.
 */
public class PersonalRootFragment extends BaseCompatFragment {

    /**
     * Indexed by the saved language type, so its order must match the rows of
     * R.array.personal_languages: position 0 maps to Chinese and 1 to English.
     */
    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH};

    /**
     * Arguments are empty; the bundle is set so the base class always finds one.
     */
    public static PersonalRootFragment newInstance() {
        Bundle args = new Bundle();
        PersonalRootFragment fragment = new PersonalRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        RecyclerView rv = view.findViewById(R.id.rv_language);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows come from the string array, and a row's position is the language type passed to
        // LanguageUtils.
        LanguageAdapter adapter = new LanguageAdapter(Arrays.asList(getResources().getStringArray(R.array.personal_languages)));
        adapter.setSelectedPosition(LanguageUtils.getLanguageType(mContext));
        adapter.setOnItemClickListener((v, index) -> {
            // A negative index, or a tap on the language already saved, returns early; otherwise a
            // tap on the current row would recreate the activity for nothing.
            if (index < 0 || index == LanguageUtils.getLanguageType(mContext)) return;
            LanguageUtils.setLanguageType(mContext, index);
            adapter.setSelectedPosition(index);
            // The application resources and this fragment's resources are updated separately, so
            // strings read through either context already use the new locale before recreate()
            // rebuilds the screens.
            applyLocale(mActivity.getApplicationContext().getResources(), LOCALES[index]);
            applyLocale(getResources(), LOCALES[index]);
            mActivity.recreate();
        });
        rv.setAdapter(adapter);
        view.findViewById(R.id.tv_personal_about).setOnClickListener(v -> openActivity(PersonalAboutActivity.class));
    }

    /**
     * Writes the locale into the live Configuration object of these resources and pushes it back
     * with the current display metrics.
     */
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
